/*
 * Describes the pass-stations query for one train. GetStationListRequest carries the API name,
 * version, header flags and the departure, arrival, date and train-number parameters, and
 * TrainStationListResponse returns the result as a TrainStationListBean.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.TrainStationListBean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TripTrainStationNet {
    public static class GetStationListRequest implements IMTOPDataObject{ 
        public String API_NAME = "mtop.trip.train.passstations";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = false;
        
        /**
         * sid defaults to an empty string. Every other parameter defaults to null and changes only
         * through its setter, so any parameter left unset stays null.
         */
        private String sid= "";
        private String depStation = null;  
        private String arrStation = null; 
        private String depDate = null;  
        private String trainNo = null; 
        /**
         * Kept apart from trainNo, so both the short and the long train number can be supplied on
         * the same request.
         */
        private String trainNoLong = null;
        
        public String getSid() {
            return sid;
        }
        public void setSid(String sid) {
            this.sid = sid;
        }
        public String getDepStation() {
            return depStation;
        }
        public void setDepStation(String depStation) {
            this.depStation = depStation;
        } 
        public String getArrStation() {
            return arrStation;
        }
        public void setArrStation(String arrStation) {
            this.arrStation = arrStation;
        }
        public String getDepDate() {
            return depDate;
        }
        public void setDepDate(String depDate) {
            this.depDate = depDate;
        }  
        public String getTrainNo() {
            return trainNo;
        }
        public void setTrainNo(String trainNo) {
            this.trainNo = trainNo;
        }
        public String getTrainNoLong() {
            return trainNoLong;
        }
        public void setTrainNoLong(String trainNoLong) {
            this.trainNoLong = trainNoLong;
        }
    } 
    
    public static class TrainStationListResponse extends BaseOutDo implements IMTOPDataObject{ 
        
        private TrainStationListBean data;
        
        /**
         * Narrows BaseOutDo's getData to TrainStationListBean, so the body is read without a cast.
         */
        @Override
        public TrainStationListBean getData() {
            return data;
        }
        public void setData(TrainStationListBean data) {
            this.data = data;
        }
    }

    
}
