/*
 * Describes the MTOP call that submits a 12306 password reset by email. CommitRequest carries the
 * identity document, email and verification code, and CommitResponse returns the result as a
 * Train12306RetrievePsdCommit.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.Train12306RetrievePsdCommit;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 12306提交申请重置密码Javabean对应文档
 */
public class Train12306RetrivePsdNet {

    public static final class CommitRequest implements IMTOPDataObject {
        /**
         * Public instance fields name the API and its version and flag session and ecode use; the
         * four parameter fields below start null until the caller sets them.
         */
        public String API_NAME = "mtop.trip.train.findPasswordByEmail";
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
         * 邮箱
         */
        public String email;
        /**
         * 验证码
         */
        public String randCode;
    }

    public static final class CommitResponse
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
