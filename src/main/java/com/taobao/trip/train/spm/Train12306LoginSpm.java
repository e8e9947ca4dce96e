/*
 * Holds name and spm pairs for the login page and its three buttons. It offers the same getName
 * and getSpm methods as ISpmWrapper but does not implement that interface, so its constants cannot
 * be passed where an ISpmWrapper is expected.
 */
package com.taobao.trip.train.spm;

public enum Train12306LoginSpm {
    /**
     * 12306登录页面
     */
    TRAIN_12306_LOGIN_PAGE_SPM("Train_12306Login", "181.7833913.0.0"),
    /**
     *注册12306
     */
    TRAIN_12306_REGISTER_SPM("register", "181.7833913.1998850330.3"),
    /**
     *找回密码
     */
    TRAIN_12306_FIND_PASSWORD_SPM("Password", "181.7833913.1998850330.2"),
    /**
     *12306登录按钮
     */
    TRAIN_12306_LOGIN_BTN_SPM("Login", "181.7833913.1998850330.02"),
    /**
     * This lone semicolon closes the constant list, which lets the last constant keep its trailing
     * comma.
     */
    ;
    private String name;
    private String spm;

    Train12306LoginSpm(String name, String spm) {
        this.name = name;
        this.spm = spm;
    }

    public  String getName() {
        return name;
    }

    public String getSpm() {
        return spm;
    }
}
