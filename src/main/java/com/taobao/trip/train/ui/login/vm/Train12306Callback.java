/*
 * Declares callbacks for login-related actions and for updates to the entered user name and
 * password.
 */
package com.taobao.trip.train.ui.login.vm;

public interface Train12306Callback {
    void onLogin();

    void onAgreeToLogin();

    void onRegister();

    void onFindPassword();

    void onDirectBuy();

    void onRefreshToken();

    void onUserNameUpdate(String userName);

    void onUserPwdUpdate(String userPwd);
}
