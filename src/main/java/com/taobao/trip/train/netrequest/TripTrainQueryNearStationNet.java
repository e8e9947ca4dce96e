/*
 * Describes the near-station query. Request carries the API name, version, header flags and the
 * keyword and maxSize parameters, and Response returns a list of suggested station names.
 */
package com.taobao.trip.train.netrequest;

import java.io.Serializable;
import java.util.ArrayList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TripTrainQueryNearStationNet {
    public static class Request implements IMTOPDataObject{
        public String API_NAME = "mtop.trip.train.queryNearStation";
        public String VERSION = "1.0"; 
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = false;
        
        /**
         * sid starts as an empty string, but keyword and maxSize start as null and stay null until
         * their setters run.
         */
        private String sid= "";        
        private String keyword = null; 
        /**
         * maxSize is kept as a String, so a numeric limit must be turned into text before
         * setMaxSize.
         */
        private String maxSize = null;

        public String getSid() {
            return sid;
        }
        public void setSid(String sid) {
            this.sid = sid;
        }
        public String getKeyword() {
            return keyword;
        }
        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getMaxSize() {
            return maxSize;
        }

        public void setMaxSize(String maxSize) {
            this.maxSize = maxSize;
        }
    }
    
    public static class Response extends BaseOutDo implements IMTOPDataObject{ 
        
        private TrainNearStationListBean data;
        
        @Override
        public TrainNearStationListBean getData() {
            return data;
        }
        public void setData(TrainNearStationListBean data) {
            this.data = data;
        }
    }

    public static class TrainNearStationListBean implements Serializable{
         /**
          * Has no initializer, so it stays null unless filled; callers should check it before
          * iterating.
          */
         public ArrayList<String> nearStationSuggest;
    }
}
