/*
 * Serializable logistics record with an image URL, express id, tpName, action text and a list of
 * transport steps, each step a description paired with a time string. All state is private and
 * reached only through plain getters and setters that do no checks, so each field stays null until
 * its setter runs.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Logistics implements Serializable {

    private static final long serialVersionUID = 7029162774311446277L;

    private String imageUrl;
    private String expressId;
    private String tpName;
    private String actionText;
    private ArrayList<LogisticsItem> transportDetailVOs;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTpName() {
        return tpName;
    }

    public void setTpName(String tpName) {
        this.tpName = tpName;
    }

    public String getExpressId() {
        return expressId;
    }

    public void setExpressId(String expressId) {
        this.expressId = expressId;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this record; it is
     * null until set.
     */
    public ArrayList<LogisticsItem> getTransportDetailVOs() {
        return transportDetailVOs;
    }

    public void setTransportDetailVOs(ArrayList<LogisticsItem> transportDetailVOs) {
        this.transportDetailVOs = transportDetailVOs;
    }

    /**
     * One transport step; both fields are free-form strings, and the time is never parsed.
     */
    public static class LogisticsItem implements Serializable {
        private String standerdDesc;
        private String time;
        private static final long serialVersionUID = -7045087474210779786L;

        public String getStanderdDesc() {
            return standerdDesc;
        }

        public void setStanderdDesc(String standerdDesc) {
            this.standerdDesc = standerdDesc;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
