/*
 * Declares the parameterless emilyhome request and its response wrapper. The Response holds a
 * TrainEmilyHomeResponse set through setData and returned, typed only as Object, by getData.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.ui.post.model.TrainEmilyHomeResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainEmilyHomeNet {
    public static class Request implements IMTOPDataObject {


        public  String API_NAME = "mtop.trip.train.emilyhome";
        public  String VERSION = "1.0";
        /**
         * The request has no parameter fields, and both the session and ecode flags are false.
         */
        public  boolean NEED_SESSION = false;
        public  boolean NEED_ECODE = false;

        public Request() {
        }

    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {

        private TrainEmilyHomeResponse data;

        @Override
        public Object getData() {
            return data;
        }

        public void setData(TrainEmilyHomeResponse data) {
            this.data = data;
        }
    }
}
