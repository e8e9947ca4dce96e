/*
 * Stand-in for the host's FusionBus, the app's message bus. sendMessage starts a message (its callback's
 * onStart), then on the main thread hands it to its handler: an MTopNetTaskMessage to the server
 * gateway (MTopGateway; or PrefetchManager, when it keeps a prefetched answer for it), any other
 * message to a new instance of the actor that its service's @Service list names for its actor, with
 * the context set. The handler answers through the message.
 *
 * Services are registered by name: the app's own in its manifest, as
 * <meta-data android:name="fusion.service.NAME" android:value="SERVICE_CLASS"/>; the host's stand-ins for
 * other modules' services in the resource fusion_services.properties (NAME=SERVICE_CLASS).
 */
package com.taobao.trip.common.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.taobao.trip.common.api.annotation.Actor;
import com.taobao.trip.common.api.annotation.Service;
import com.taobao.trip.common.network.impl.MTopGateway;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.network.prefetch.PrefetchManager;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.TLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class FusionBus {

    private static final String TAG = "FusionBus";
    private static final String META_PREFIX = "fusion.service.";

    private static FusionBus instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Class<?>> services = new HashMap<String, Class<?>>();

    private FusionBus(Context context) {
        this.context = context;
        loadServices();
    }

    public static synchronized FusionBus getInstance(Context context) {
        Context app = StaticContext.context();
        if (instance == null || instance.context != app) {
            instance = new FusionBus(app != null ? app : context.getApplicationContext());
        }
        return instance;
    }

    public void sendMessage(final FusionMessage msg) {
        if (msg == null) {
            return;
        }
        if (msg.getContext() == null) {
            msg.setContext(context);
        }
        msg.start();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (msg.isCancel()) {
                    return;
                }
                if (msg.getSubMessage() == null) {
                    dispatch(msg);
                } else {
                    dispatchChain(msg);
                }
            }
        });
    }

    public void cancelMessage(FusionMessage msg) {
        if (msg != null) {
            msg.cancel();
        }
    }

    /**
     * A message with sub messages: each is handled; the head's callback hears onFinish once all have
     * finished (each one's data read with getResponseData(requestCode)), or onFailed with the first error.
     */
    private void dispatchChain(final FusionMessage head) {
        final FusionCallBack callBack = head.getFusionCallBack();
        final List<FusionMessage> chain = new ArrayList<FusionMessage>();
        for (FusionMessage m = head; m != null; m = m.getSubMessage()) {
            chain.add(m);
        }
        final int[] left = {chain.size()};
        FusionCallBack collector = new FusionCallBack() {
            @Override
            public void onFinish(FusionMessage m) {
                if (--left[0] == 0) {
                    head.setFusionCallBack(callBack);
                    head.setResponseData(head.getResponseData());
                }
            }

            @Override
            public void onFailed(FusionMessage m) {
                if (left[0] > 0) {
                    left[0] = -1;
                    head.setFusionCallBack(callBack);
                    head.setError(m.getErrorCode(), m.getErrorMsg(), m.getErrorDesp());
                }
            }
        };
        for (FusionMessage m : chain) {
            m.setFusionCallBack(collector);
            if (m.getContext() == null) {
                m.setContext(head.getContext());
            }
        }
        for (FusionMessage m : chain) {
            dispatch(m);
        }
    }

    private void dispatch(FusionMessage msg) {
        if (msg instanceof MTopNetTaskMessage) {
            if (!PrefetchManager.getInstance().answer((MTopNetTaskMessage<?>) msg)) {
                MTopGateway.answer((MTopNetTaskMessage<?>) msg);
            }
            return;
        }
        Class<? extends FusionActor> actorClass = findActor(msg.getService(), msg.getActor());
        if (actorClass == null) {
            TLog.w(TAG, "no actor " + msg.getService() + "/" + msg.getActor());
            msg.setError(1, "FAIL_SYS_ACTOR_NOT_FOUND", "no actor " + msg.getService() + "/" + msg.getActor());
            return;
        }
        try {
            FusionActor actor = actorClass.newInstance();
            actor.setContext(msg.getContext());
            actor.processFusionMessage(msg);
        } catch (InstantiationException | IllegalAccessException e) {
            msg.setError(1, "FAIL_SYS_ACTOR_ERROR", e.toString());
        }
    }

    private Class<? extends FusionActor> findActor(String serviceName, String actorName) {
        Class<?> serviceClass = services.get(serviceName);
        if (serviceClass == null || actorName == null) {
            return null;
        }
        Service service = serviceClass.getAnnotation(Service.class);
        if (service == null) {
            return null;
        }
        for (Actor actor : service.actorList()) {
            if (actorName.equals(actor.name())) {
                return actor.value();
            }
        }
        return null;
    }

    private void loadServices() {
        try {
            Properties properties = new Properties();
            InputStream in = FusionBus.class.getClassLoader().getResourceAsStream("fusion_services.properties");
            if (in != null) {
                properties.load(in);
                in.close();
            }
            for (String name : properties.stringPropertyNames()) {
                services.put(name, Class.forName(properties.getProperty(name)));
            }
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                for (String key : meta.keySet()) {
                    if (key.startsWith(META_PREFIX)) {
                        services.put(key.substring(META_PREFIX.length()), Class.forName(meta.getString(key)));
                    }
                }
            }
        } catch (Exception e) {
            TLog.w(TAG, e);
        }
    }
}
