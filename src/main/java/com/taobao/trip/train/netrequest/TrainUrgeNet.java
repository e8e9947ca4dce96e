/*
 * Defines the request that asks for an order's ticket issue to be expedited, sent as
 * mtop.trip.train.urgeIssue with just an orderId. The reply is a BooleanResult.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.BooleanResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainUrgeNet {

    public static class Request implements IMTOPDataObject{
        public String API_NAME = "mtop.trip.train.urgeIssue";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = true;

        /**
         * Public field with no default; a request sent without assigning it carries a null
         * orderId.
         */
        public String orderId;
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject{
        private BooleanResult data;

        @Override
        public BooleanResult getData() {
            return data;
        }

        public void setData(BooleanResult data) {
            this.data = data;
        }
    }
}
