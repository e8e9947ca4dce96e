/*
 * Defines the transfer-route detail lookup sent as mtop.trip.train.translinesearch. It describes
 * two legs: from depStation by firstTrainCode to middleStation, then by secondTrainCode to
 * arrStation. The reply is wrapped as TrainTransitDetailData.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.TrainTransitDetailData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainTransitDetailNet {

    public static class Request implements IMTOPDataObject{
        public String API_NAME = "mtop.trip.train.translinesearch";
        public String VERSION = "1.0";
        /**
         * Both flags are false here, unlike the order-related requests that set them to true.
         */
        public boolean NEED_SESSION = false;
        public boolean NEED_ECODE = false;

        /**
         * Each parameter is a public String with no default, so any field left unassigned stays
         * null.
         */
        public String depDate;

        public String depStation;
        public String arrStation;
        public String firstTrainCode;
        public String middleStation;
        public String middleDate;
        public String secondTrainCode;
        
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject{
    	
        private TrainTransitDetailData data;
        @Override
        public Object getData(){
            return data;
        }

        public void setData(TrainTransitDetailData data) {
            this.data = data;
        }
    }
}
