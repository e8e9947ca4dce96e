/*
 * Request and response for the MTOP call that starts a credit agreement signature. The call needs
 * a session and ecode, and its reply data is a TrainCreditSignData.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.TrainCreditSignData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 火车票信用免押服务接口
 */
public class TrainCreditSignNet {


    //--------------------------------请求数据格式----------------------------------------
    public static class Request
            implements IMTOPDataObject {
        /**
         * Apart from the API name, version and flags, the only parameter is returnUrl, which
         * starts with a default value, so a request that never sets it still carries a return
         * address.
         */
        public String API_NAME = "mtop.trip.train.agreement.signature";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = true;

        /** 签约完成后的回跳地址 */
        public String returnUrl = "http://www.travel.example";
    }

    //--------------------------------返回数据格式----------------------------------------

    public static class Response
            extends BaseOutDo
    {

        private TrainCreditSignData data;

        @Override
        public TrainCreditSignData getData() {
            return data;
        }

        public void setData(TrainCreditSignData data) {
            this.data = data;
        }

    }


}
