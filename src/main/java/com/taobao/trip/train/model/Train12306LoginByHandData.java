/*
 * Serializable holder for a mobile-check flag, a mobile number and a Train12306AccountVO, reached
 * through plain getters and setters.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class Train12306LoginByHandData implements Serializable {

	private static final long serialVersionUID = -2300586539771036628L;
	
	/**
	 * 是否需要手机号核验
	 */
	private boolean isNeedMobileCheck;
	/**
	 * 手机号
	 */
	private String mobile;
	
	private Train12306AccountVO login12306AccountVO;
	
	public boolean isNeedMobileCheck() {
		return isNeedMobileCheck;
	}

	public void setIsNeedMobileCheck(boolean isNeedMobileCheck) {
		this.isNeedMobileCheck = isNeedMobileCheck;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Train12306AccountVO getLogin12306AccountVO() {
		return login12306AccountVO;
	}

	public void setLogin12306AccountVO(Train12306AccountVO login12306AccountVO) {
		this.login12306AccountVO = login12306AccountVO;
	}

	/**
	 * The text form shows the flag and the mobile number but leaves out login12306AccountVO.
	 */
	@Override
	public String toString() {
		return "Train12306LoginByHandData{" +
				"isNeedMobileCheck=" + isNeedMobileCheck +
				", mobile='" + mobile + '\'' +
				'}';
	}
}
