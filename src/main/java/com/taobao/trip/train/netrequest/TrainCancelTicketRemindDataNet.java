package com.taobao.trip.train.netrequest;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Cancels the open-sale reminder of one train on one day (train_cancel_ticket_remind and the
 * detail page's sell remind). A reminder is named by its stations, train, date and open time.
 */
public class TrainCancelTicketRemindDataNet {

    public static class Request implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.cancelTicketRemind";
        public String VERSION = "1.0";
        public boolean NEED_ECODE = true;
        public boolean NEED_SESSION = true;

        private String ttid;
        private Long userId;
        private String usernick;
        private String deviceId;
        private String depCity;
        private String arrCity;
        private String trainNo;
        private String leaveDate;
        private String openTime;

        public String getTtid() {
            return ttid;
        }

        public void setTtid(String ttid) {
            this.ttid = ttid;
        }

        public Long getUserId() {
            return userId;
        }

        public void setUserId(Long userId) {
            this.userId = userId;
        }

        public String getUsernick() {
            return usernick;
        }

        public void setUsernick(String usernick) {
            this.usernick = usernick;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDepCity() {
            return depCity;
        }

        public void setDepCity(String depCity) {
            this.depCity = depCity;
        }

        public String getArrCity() {
            return arrCity;
        }

        public void setArrCity(String arrCity) {
            this.arrCity = arrCity;
        }

        public String getTrainNo() {
            return trainNo;
        }

        public void setTrainNo(String trainNo) {
            this.trainNo = trainNo;
        }

        public String getLeaveDate() {
            return leaveDate;
        }

        public void setLeaveDate(String leaveDate) {
            this.leaveDate = leaveDate;
        }

        public String getOpenTime() {
            return openTime;
        }

        public void setOpenTime(String openTime) {
            this.openTime = openTime;
        }
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private TrainCancelTicketRemindResponse data;

        @Override
        public TrainCancelTicketRemindResponse getData() {
            return data;
        }

        public void setData(TrainCancelTicketRemindResponse data) {
            this.data = data;
        }
    }

    /**
     * The answer's data: its presence is the confirmation the pages look for.
     */
    public static class TrainCancelTicketRemindResponse implements Serializable {
    }
}
