/*
 * Describes the user info query named getUserFfaInfo. GetUserFfaRequest sets two string flags,
 * hasDetail and hasPoint, and TrainUserFfaResponse returns a TrainUserFfa with activation state,
 * point, names and pinyin names.
 */
package com.taobao.trip.train.netrequest;

import java.io.Serializable;
import java.util.ArrayList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TripTrainUserFfaNet {
    public static class GetUserFfaRequest implements IMTOPDataObject{
        public String API_NAME = "mtop.trip.common.getUserFfaInfo";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = true;

        /**
         * Both flags are strings that default to "0". Any other value has to be set through the
         * setters below.
         */
        private String hasDetail = "0";
        private String hasPoint = "0";

        public String getHasDetail() {
            return hasDetail;
        }

        public void setHasDetail(String hasDetail) {
            this.hasDetail = hasDetail;
        }

        public String getHasPoint() {
            return hasPoint;
        }

        public void setHasPoint(String hasPoint) {
            this.hasPoint = hasPoint;
        }
    }

    public static class TrainUserFfaResponse extends BaseOutDo implements IMTOPDataObject{

        private TrainUserFfa data;

        @Override
        public TrainUserFfa getData() {
            return data;
        }

        public void setData(TrainUserFfa data) {
            this.data = data;
        }

    }

    public static class TrainUserFfa implements Serializable{

        /**
         * The string fields default to empty strings rather than null, while pinYinNames has no
         * initializer and stays null until filled.
         */
        public String isActive = "";
        public String point = "";
        public String allowActiveUser = "";
        public String name = "";
        public String alipayCertifiedUserName = "";
        public ArrayList<String> pinYinNames;

    }

}
