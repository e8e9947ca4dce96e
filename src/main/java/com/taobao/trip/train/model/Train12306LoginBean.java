/*
 * Holds the username, password and agreement checkbox state for a login form. It provides checks
 * for empty input and a toString that masks the password.
 */
package com.taobao.trip.train.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.androidannotations.annotations.EBean;

@EBean
public class Train12306LoginBean implements Serializable {
	public boolean isChecked;
	public String userName;
	public String userPwd;

	public boolean canLogin() {
		return !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd);
	}

	/**
	 * Returns the message for the first empty field. When both fields are filled, it returns the
	 * agreement prompt instead.
	 */
	public String validateLoginParameter() {
		if (TextUtils.isEmpty(userName)) {
			return "用户名不能为空";
		} else if (TextUtils.isEmpty(userPwd)) {
			return "用户密码不能为空";
		} else {
			return "  请先阅读并同意\n《火车票12306账号授权及预订服务协议》";
		}
	}

	@Override 
	public String toString() {
		return "Train12306LoginBean{" +
				"userName='" + userName + '\'' +
				", userPwd='" + (TextUtils.isEmpty(userPwd) ? "" : "******") + '\'' +
				", isChecked=" + isChecked +
				'}';
	}
}
