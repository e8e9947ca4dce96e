package com.taobao.trip.train.viewcontrol;

import java.io.Serializable;

/**
 * What the order detail page is handed about a just-created order (the "orderitem" extra).
 */
public class TripOrderDetailManager {

    /**
     * The trip of the order: its stations (terminals), cities, times and train number (itemNum).
     */
    public static class OrderInfo implements Serializable {
        private String departCity;
        private String departTerminal;
        private String departDate;
        private String arriveCity;
        private String arriveTerminal;
        private String arriveDate;
        private String itemNum;
        private String itemUrl;

        public void setDepartCity(String departCity) {
            this.departCity = departCity;
        }

        public void setDepartTerminal(String departTerminal) {
            this.departTerminal = departTerminal;
        }

        public void setDepartDate(String departDate) {
            this.departDate = departDate;
        }

        public void setArriveCity(String arriveCity) {
            this.arriveCity = arriveCity;
        }

        public void setArriveTerminal(String arriveTerminal) {
            this.arriveTerminal = arriveTerminal;
        }

        public void setArriveDate(String arriveDate) {
            this.arriveDate = arriveDate;
        }

        public void setItemNum(String itemNum) {
            this.itemNum = itemNum;
        }

        public void setItemUrl(String itemUrl) {
            this.itemUrl = itemUrl;
        }
    }
}
