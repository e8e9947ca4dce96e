/*
 * Request and response pair for mtop.trip.train.queryPmtInfo, version 1.0. The request carries no
 * parameters of its own and needs a session but not ecode. The response's getData returns the
 * QueryPmtInfoBean typed, so no cast is needed.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.QueryPmtInfoBean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The login page's activity texts (the login button's note, the title, the tip).
 */
public class TrainqueryPmtInfoNet {

    public static class Request implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.queryPmtInfo";
        public String VERSION = "1.0";
        public boolean NEED_ECODE = false;
        public boolean NEED_SESSION = true;
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private QueryPmtInfoBean data;

        @Override
        public QueryPmtInfoBean getData() {
            return data;
        }

        public void setData(QueryPmtInfoBean data) {
            this.data = data;
        }
    }
}
