package com.taobao.trip.train.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The stations a train passes, in order, and bindex: "i,j", the indexes of the traveller's boarding
 * and alighting stations in that list.
 */
public class TrainStationListBean implements Serializable {

    private String bindex;
    private ArrayList<Station> station;

    public String getBindex() {
        return bindex;
    }

    public void setBindex(String bindex) {
        this.bindex = bindex;
    }

    public ArrayList<Station> getStation() {
        return station;
    }

    public void setStation(ArrayList<Station> station) {
        this.station = station;
    }

    /**
     * A station: its name, arrival and leaving times ("HH:mm") and the stop in minutes.
     */
    public static class Station implements Serializable {
        private String snm;
        private String atime;
        private String ltime;
        private String stime;

        public String getSnm() {
            return snm;
        }

        public void setSnm(String snm) {
            this.snm = snm;
        }

        public String getAtime() {
            return atime;
        }

        public void setAtime(String atime) {
            this.atime = atime;
        }

        public String getLtime() {
            return ltime;
        }

        public void setLtime(String ltime) {
            this.ltime = ltime;
        }

        public String getStime() {
            return stime;
        }

        public void setStime(String stime) {
            this.stime = stime;
        }
    }
}
