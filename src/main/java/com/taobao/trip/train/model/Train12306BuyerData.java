/*
 * Holds account name, password, mobile, buyer id, pass status and two review codes, and turns each
 * review code into a status value through getAccountStatus and getMobileStatus. toString masks the
 * password. The nested OnBindListener declares start, finish and failure callbacks for a bind
 * flow, the last two carrying a FusionMessage.
 */
package com.taobao.trip.train.model;

import com.taobao.trip.common.api.FusionMessage;

import java.io.Serializable;

public class Train12306BuyerData implements Serializable {

    /**
     * 12306账号绑定 状态
     */
    public static final int STATUS_12306_UNBIND = -1;//未绑定
    public static final int STATUS_12306_NORMAL = 1;//正常
    public static final int STATUS_12306_ABNORMAL = 2;//异常


    /**
     * Fixed serialVersionUID; changing it breaks reading back data serialized earlier.
     */
    private static final long serialVersionUID = 2650623970215904027L;

    private String account12306Name;
    private String account12306Password;
    private String mobile;
    private long buyerId;
    private int passStatus;

    /**
     * The default 2 makes getAccountStatus and getMobileStatus return STATUS_12306_ABNORMAL until
     * a code is set.
     */
    private int checkAccount = 2;//账号审核状态
    private int checkMobile = 2;//手机号审核状态
    public Train12306BuyerData() {

    }

    public String getAccount12306Name() {
        return account12306Name;
    }

    public void setAccount12306Name(String account12306Name) {
        this.account12306Name = account12306Name;
    }

    public String getAccount12306Password() {
        return account12306Password;
    }

    public void setAccount12306Password(String account12306Password) {
        this.account12306Password = account12306Password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(long buyerId) {
        this.buyerId = buyerId;
    }

    public int getPassStatus() {
        return passStatus;
    }

    public void setPassStatus(int passStatus) {
        this.passStatus = passStatus;
    }

    public int getCheckAccount() {
        return checkAccount;
    }

    public void setCheckAccount(int checkAccount) {
        this.checkAccount = checkAccount;
    }

    public int getCheckMobile() {
        return checkMobile;
    }

    public void setCheckMobile(int checkMobile) {
        this.checkMobile = checkMobile;
    }

    //账号状态
    public int getAccountStatus() {
        // Maps 0 to 0, 1 to STATUS_12306_NORMAL and 2 or any other value to STATUS_12306_ABNORMAL;
        // for example checkAccount 5 gives 2. STATUS_12306_UNBIND, -1, is never returned here.
        switch (checkAccount) {
            case 0:
                return 0;
            case 1:
                return STATUS_12306_NORMAL;
            case 2:
            default:
                return STATUS_12306_ABNORMAL;
        }
    }

    //手机号状态
    public int getMobileStatus() {
        // Same mapping as getAccountStatus, applied to checkMobile: 0 gives 0, 1 gives 1,
        // everything else gives 2.
        switch (checkMobile) {
            case 0:
                return 0;
            case 1:
                return STATUS_12306_NORMAL;
            case 2:
            default:
                return STATUS_12306_ABNORMAL;
        }
    }

    @Override
    public String toString() {
        // The password shows as *** when set and as null when null; mobile and the two review
        // codes are not printed.
        return "Train12306BuyerData{" +
                "account12306Name='" + account12306Name + '\'' +
                ", account12306Password='" + (account12306Password == null ? null : "***") + '\'' +
                ", buyerId=" + buyerId +
                ", passStatus=" + passStatus +
                '}';
    }

    /**
     * Three callbacks with no ordering enforced by this type.
     */
    public interface OnBindListener {
        void doBindEventStart();
        void doBindEventFinish(FusionMessage message);
        void doBindEventFailed(FusionMessage message);
    }
}
