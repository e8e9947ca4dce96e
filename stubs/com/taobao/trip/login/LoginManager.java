/*
 * Stand-in for the host's LoginManager, the app's sign-in service. No account server is had: the
 * user is signed out until the code's own login call, which signs in a local user at once and then,
 * on the main thread, tells the listeners (the host's pages, which hand it to their onLoginSuccess).
 * The sign-in lasts as long as the running Application.
 */
package com.taobao.trip.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.taobao.trip.common.util.StaticContext;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LoginManager {

    /** A page that hears a finished login, with the request code of the login call. */
    public interface LoginListener {
        void onLoginSuccess(int requestCode);
    }

    private static LoginManager instance;

    private Object application;

    private final List<LoginListener> listeners = new ArrayList<LoginListener>();
    private String sid;

    public static synchronized LoginManager getInstance() {
        Object application = StaticContext.application();
        if (instance == null || instance.application != application) {
            instance = new LoginManager();
            instance.application = application;
        }
        return instance;
    }

    public boolean hasLogin() {
        return sid != null;
    }

    public String getSid() {
        return sid;
    }

    /** Null while signed out. */
    public String getUserId() {
        return hasLogin() ? "10001" : null;
    }

    public String getUserNick() {
        return hasLogin() ? "train_user" : null;
    }

    public void login(boolean showLoginUI) {
        login(showLoginUI, null, 0);
    }

    public void login(boolean showLoginUI, Bundle bundle, final int requestCode) {
        if (sid == null) {
            sid = UUID.randomUUID().toString().replace("-", "");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (LoginListener listener : new ArrayList<LoginListener>(listeners)) {
                    listener.onLoginSuccess(requestCode);
                }
            }
        });
    }

    public void addLoginListener(LoginListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLoginListener(LoginListener listener) {
        listeners.remove(listener);
    }
}
