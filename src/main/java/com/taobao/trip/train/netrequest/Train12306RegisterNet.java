/*
 * Holds the MTOP request and response types for two 12306 registration steps: a check of the
 * entered identity, account and contact details, then the registration itself with a mobile
 * verification code. RegisterRequest inherits every field of CheckRequest, so both steps use the
 * same parameter layout, and both replies carry a Train12306RetrievePsdCommit.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.Train12306RetrievePsdCommit;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class Train12306RegisterNet {

    /**
     * 12306注册信息校验接口
     */
    public static class CheckRequest implements IMTOPDataObject {

        public String API_NAME = "mtop.trip.train.registerCheckInfo";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = true;
        /**
         * 证件类型
         */
        public String cardType;
        /**
         * 证件号
         */
        public String cardNo;
        /**
         * 乘车人
         */
        public String passengerName;
        /**
         * 旅客类型
         */
        public String passengerType;
        /**
         * 12306用户名
         */
        public String userName;
        /**
         * 12306密码
         */
        public String passWord;
        /**
         * 邮箱
         */
        public String email;
        /**
         * 11位手机号
         */
        public String mobile;

    }

    public static final class CheckResponse extends BaseOutDo implements IMTOPDataObject {

        private Train12306RetrievePsdCommit mData;

        /**
         * Narrows the return type to Train12306RetrievePsdCommit, so callers get the typed value
         * without a cast.
         */
        @Override
        public Train12306RetrievePsdCommit getData() {
            return mData;
        }

        public void setData(Train12306RetrievePsdCommit data) {
            mData = data;
        }
    }

    /**
     * 12306注册接口
     */
    public static final class RegisterRequest extends CheckRequest implements IMTOPDataObject {
        /**
         * These fields hide the same-named fields of CheckRequest rather than override them: a
         * RegisterRequest object holds both sets, and code reading through a CheckRequest
         * reference sees the parent's registerCheckInfo name.
         */
        public String API_NAME = "mtop.trip.train.registerNewUser";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = true;
        /**
         * 手机验证码
         */
        public String code;
    }

    public static final class RegisterResponse
            extends BaseOutDo implements IMTOPDataObject {
        private Train12306RetrievePsdCommit mData;

        @Override
        public Train12306RetrievePsdCommit getData() {
            return mData;
        }

        public void setData(Train12306RetrievePsdCommit mData) {
            this.mData = mData;
        }
    }
}
