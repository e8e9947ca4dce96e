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

        public String getDepartCity() {
            return departCity;
        }

        public void setDepartCity(String departCity) {
            this.departCity = departCity;
        }

        public String getDepartTerminal() {
            return departTerminal;
        }

        public void setDepartTerminal(String departTerminal) {
            this.departTerminal = departTerminal;
        }

        public String getDepartDate() {
            return departDate;
        }

        public void setDepartDate(String departDate) {
            this.departDate = departDate;
        }

        public String getArriveCity() {
            return arriveCity;
        }

        public void setArriveCity(String arriveCity) {
            this.arriveCity = arriveCity;
        }

        public String getArriveTerminal() {
            return arriveTerminal;
        }

        public void setArriveTerminal(String arriveTerminal) {
            this.arriveTerminal = arriveTerminal;
        }

        public String getArriveDate() {
            return arriveDate;
        }

        public void setArriveDate(String arriveDate) {
            this.arriveDate = arriveDate;
        }

        public String getItemNum() {
            return itemNum;
        }

        public void setItemNum(String itemNum) {
            this.itemNum = itemNum;
        }

        public String getItemUrl() {
            return itemUrl;
        }

        public void setItemUrl(String itemUrl) {
            this.itemUrl = itemUrl;
        }
    }
}
