/*
 * Loads JavaScript templates from a cached file package into shared static strings on a background
 * executor. preloadJs first claims a process-wide flag under a lock, so a call made while a load
 * is pending or running does nothing. The background task reads each cached file, routes its text
 * to a CommonDefine field by file name suffix, and then releases the flag.
 */
package com.taobao.trip.train.jscache;

import com.zenvelix.android.fcache.FCache;
import com.taobao.trip.common.util.FileUtil;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.common.util.executor.GlobalExecutorService;
import com.taobao.trip.train.config.CommonDefine;

import java.io.File;

public class TrainFcache {

    private static final String TAG = TrainFcache.class.getSimpleName();

    private static TrainFcache instance;

    private TrainFcache() {
    }

    public static TrainFcache getInstance() {
        if (instance == null) {
            instance = new TrainFcache();
        }
        return instance;
    }

    /**
     * Static, so it spans the whole process. Set when a load is queued; only the background task clears it.
     */
    private static volatile boolean loading = false;

    public void preloadJs() {
        //预加载js
        if (claimLoading()) {
            // Files are matched by suffix in the order below, and the first match wins. If several
            // files share a suffix, the one listed last overwrites the field, and listFiles gives
            // no ordering guarantee.
            GlobalExecutorService.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    File templateDir = FCache.newInstance().getFileCachePath("sims");
                    // A missing or empty directory still releases the flag, so a later call can
                    // try again.
                    if (templateDir == null || templateDir.listFiles() == null || templateDir.listFiles().length == 0) {
                        loading = false;
                        return;
                    }
                    for (File file : templateDir.listFiles()) {
                        if (file.getName().endsWith("login.js")) {
                            CommonDefine.linkLoginJs = readFile(file);
                        } else if (file.getName().endsWith("search.js")) {
                            CommonDefine.linkJs = readFile(file);
                        } else if (file.getName().endsWith("createOrder.js")) {
                            CommonDefine.TRAIN_ORDER_JS = readFile(file);
                            // The package version is recorded only alongside the order-creation
                            // script.
                            CommonDefine.W =  FCache.newInstance().getCachePackageInfo("sims").getCachePackageVersion();
                        } else if (file.getName().endsWith("completeOrder.js")) {
                            CommonDefine.linkCompleteJs = readFile(file);
                        } else {
                            TLog.w(TAG, "dont support js type");
                        }
                    }
                    loading = false;
                }
            });
        }
    }

    /**
     * The check and the set happen inside one synchronized method, so two callers cannot both see
     * the flag clear.
     */
    private static synchronized boolean claimLoading() {
        if (loading) {
            return false;
        }
        loading = true;
        return true;
    }

    private String readFile(File file) {
        byte[] content = FileUtil.fileToByte(file);
        // A failed read yields an empty string; bytes are decoded with the platform default
        // charset.
        return content == null ? "" : new String(content);
    }


}
