/*
 * One account entry with display and review-state ints; checkAccount and checkMobile default to 2.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class Train12306AccountVO implements Serializable {

    public boolean showDelBtn;
    public String account12306Name;
    public int isActive;
    public int isCheckPass;//是否审核通过
    public int passStatus;
    public String phoneNum;
    public int checkAccount = 2;//账号审核状态
    public int checkMobile = 2;//手机号审核状态

    @Override
    public String toString() {
        // Leaves out phoneNum, checkAccount and checkMobile, and wraps the int values in single
        // quotes as if they were strings.
        return "Train12306AccountVO{" +
                "account12306Name='" + account12306Name + '\'' +
                ", isActive='" + isActive + '\'' +
                ", isCheckPass='" + isCheckPass + '\'' +
                ", passStatus='" + passStatus + '\'' +
                ", showDelBtn=" + showDelBtn +
                '}';
    }
}
