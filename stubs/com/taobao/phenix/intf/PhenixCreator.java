/*
 * Stand-in for the Phenix image library's PhenixCreator: one image request. fetch() or into(view)
 * loads the image off the main thread, over http(s) through okhttp, from a local file (file:// or an
 * absolute path) or from a resource (res://<id>), keeps it in a memory cache unless skipCache() was
 * called, runs the bitmap processors (bitmapProcessors), and then on the main thread hands a
 * SuccPhenixEvent to the success listener (and the image to the view), or a FailPhenixEvent to the
 * fail listener.
 */
package com.taobao.phenix.intf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.trip.common.util.StaticContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Every request shares the static memory cache and the two-thread loader pool. Chain skipCache,
 * the listeners and the processors before fetch or into, because the worker reads them only when
 * it runs. A cache hit delivers at once on the calling thread, while a load delivers later through
 * a main-looper post. A cached or successful bitmap goes to the target view, if any, and then to
 * the success listener. A failed load goes only to the fail listener, and the view is left
 * unchanged.
 */
public class PhenixCreator {

    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(32);
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "phenix-loader");
            t.setDaemon(true);
            return t;
        }
    });
    private static OkHttpClient client;

    private final String url;
    private boolean skipCache;
    private IPhenixListener<SuccPhenixEvent> succListener;
    private IPhenixListener<FailPhenixEvent> failListener;
    private BitmapProcessor[] processors = new BitmapProcessor[0];
    private ImageView target;

    PhenixCreator(String url) {
        this.url = url;
    }

    public PhenixCreator skipCache() {
        skipCache = true;
        return this;
    }

    public PhenixCreator succListener(IPhenixListener<SuccPhenixEvent> listener) {
        succListener = listener;
        return this;
    }

    public PhenixCreator failListener(IPhenixListener<FailPhenixEvent> listener) {
        failListener = listener;
        return this;
    }

    public PhenixCreator bitmapProcessors(BitmapProcessor... bitmapProcessors) {
        processors = bitmapProcessors;
        return this;
    }

    public void into(ImageView view) {
        target = view;
        fetch();
    }

    public void fetch() {
        Bitmap cached = skipCache || url == null ? null : CACHE.get(url);
        if (cached != null) {
            deliver(cached, null);
            return;
        }
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String error = null;
                try {
                    bitmap = decode();
                    if (bitmap == null) {
                        error = "not an image: " + url;
                    } else {
                        for (BitmapProcessor processor : processors) {
                            bitmap = processor.process(url, null, bitmap);
                        }
                        if (!skipCache) {
                            CACHE.put(url, bitmap);
                        }
                    }
                } catch (Exception e) {
                    bitmap = null;
                    error = e.toString();
                }
                final Bitmap result = bitmap;
                final String message = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result, message);
                    }
                });
            }
        });
    }

    private void deliver(Bitmap bitmap, String error) {
        if (bitmap == null) {
            if (failListener != null) {
                failListener.onHappen(new FailPhenixEvent(url, error));
            }
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(StaticContext.context().getResources(), bitmap);
        if (target != null) {
            target.setImageDrawable(drawable);
        }
        if (succListener != null) {
            succListener.onHappen(new SuccPhenixEvent(drawable, false));
        }
    }

    private Bitmap decode() throws IOException {
        if (url == null || url.length() == 0) {
            throw new IOException("no url");
        }
        if (url.startsWith("res://")) {
            int id = Integer.parseInt(url.substring("res://".length()));
            return BitmapFactory.decodeResource(StaticContext.context().getResources(), id);
        }
        if (url.startsWith("file://") || url.startsWith("/")) {
            InputStream in = new FileInputStream(new File(url.startsWith("file://") ? url.substring(7) : url));
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        }
        String httpUrl = url.startsWith("//") ? "https:" + url : url;
        Response response = client().newCall(new Request.Builder().url(httpUrl).build()).execute();
        try {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + httpUrl);
            }
            byte[] bytes = response.body().bytes();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } finally {
            response.close();
        }
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS).build();
        }
        return client;
    }
}
