/*
 * Defines the request and response for mtop.trip.train.crossbordertrainalert. The request names a
 * train run by train number, departure and arrival station, and departure date. Unlike every other
 * request here, it sets NEED_ECODE to false while still requiring a session. The response carries
 * an AlertData with a text value and two int codes, alert type and need-alert.
 */
package com.taobao.trip.train.netrequest;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 跨境列车提示
 *
 */
public class CrossBorderTrainAlertNet {
    public static class Request implements IMTOPDataObject {

        public String API_NAME = "mtop.trip.train.crossbordertrainalert";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = false;

        public String trainNo;
        public String depStation;
        public String arrStation;
        public String depDate;
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {

        private AlertData data;

        /**
         * Narrows the return type to AlertData, so callers read the payload without a cast.
         */
        @Override
        public AlertData getData() {
            return data;
        }

        public void setData(AlertData data) {
            this.data = data;
        }

        public static class AlertData implements Serializable {

            private String alertValue;

            /**
             * alertType and needAlert are primitive ints, so they read 0 until their setters are
             * called.
             */
            private int alertType;

            private int needAlert;

            public String getAlertValue() {
                return alertValue;
            }

            public void setAlertValue(String alertValue) {
                this.alertValue = alertValue;
            }

            public int getAlertType() {
                return alertType;
            }

            public void setAlertType(int alertType) {
                this.alertType = alertType;
            }

            public int getNeedAlert() {
                return needAlert;
            }

            public void setNeedAlert(int needAlert) {
                this.needAlert = needAlert;
            }
        }
    }
}
