/*
 * Defines the request and response shapes for a manual 12306 login call over MTOP. A caller fills
 * a Request through its setters, and the MTOP layer sends it under the API name and version held
 * in its public fields. The reply is parsed into a Response whose data is a
 * Train12306LoginByHandData. The two classes share no state, and the account, password and
 * verification-code fields all travel together in one call.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.Train12306LoginByHandData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 12306手动登录网络接口文档
 */
public class Train12306LoginByHandNet {

    //--------------------------------请求数据格式----------------------------------------

    public static class Request
            implements IMTOPDataObject {
        /**
         * These four public instance fields name the remote API and its version and say whether
         * the call needs a login session and ecode signing; they are not final, so a caller can
         * change them on one request without touching any other.
         */
        public String API_NAME = "mtop.trip.train.loginByHand";
        public String VERSION  = "1.0";
        public boolean   NEED_SESSION =true;
        public boolean NEED_ECODE =true;

        /**
         * 淘宝登陆凭证
         */
        private String sid = "";
        /**
         * 用户Id
         */
        private String userId;
        /**
         * 买家昵称
         */
        private String userNick;
        /**
         * 12306账号
         */
        private String account12306Name;
        /**
         * 12306密码
         */
        private String account12306Password;
        /**
         * 图片验证码
         */
        private String imageSeccode;
        /**
         * 手机验证码
         */
        private String mobileSeccode;

        /**
         * sid starts as an empty string while every other field starts null, so getSid returns
         * null only if setSid was given null.
         */
        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserNick() {
            return userNick;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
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

        public String getImageSeccode() {
            return imageSeccode;
        }

        public void setImageSeccode(String imageSeccode) {
            this.imageSeccode = imageSeccode;
        }

        public String getMobileSeccode() {
            return mobileSeccode;
        }

        public void setMobileSeccode(String mobileSeccode) {
            this.mobileSeccode = mobileSeccode;
        }

        @Override
        public String toString() {
            return "Train12306DetailRequest{" +
                    "sid='" + sid + '\'' +
                    ", userId=" + userId +
                    ", userNick='" + userNick + '\'' +
                    ", account12306Name='" + account12306Name + '\'' +
                    ", account12306Password='" + account12306Password + '\'' +
                    ", imageSeccode='" + imageSeccode + '\'' +
                    ", mobileSeccode='" + mobileSeccode + '\'' +
                    '}';
        }
    }

    //--------------------------------返回数据格式----------------------------------------

    public static class Response
            extends BaseOutDo
            implements IMTOPDataObject
    {

        private Train12306LoginByHandData data;

        /**
         * Overrides the base class's data accessor with an Object return type, so callers must
         * cast the result to Train12306LoginByHandData; setData still accepts only the typed
         * value.
         */
        @Override
        public Object getData() {
            return data;
        }

        public void setData(Train12306LoginByHandData data) {
            this.data = data;
        }

    }


}
