package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.TrainPmtAward;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The award (a coupon) the user gets for binding a 12306 account at login, shown after a successful login.
 */
public class TrainPmtAwardNet {

    public static class Request implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.pmtAward";
        public String VERSION = "1.0";
        public boolean NEED_ECODE = false;
        public boolean NEED_SESSION = true;
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private TrainPmtAward data;

        @Override
        public Object getData() {
            return data;
        }

        public void setData(TrainPmtAward data) {
            this.data = data;
        }
    }
}
