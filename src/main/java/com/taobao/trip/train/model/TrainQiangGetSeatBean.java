/*
 * Extends the grab seat bean with time strings and a list of GrabStopTimeBean options.
 * GrabStopTimeBean travels both through Java serialization and through an Android Parcel, so its
 * writeToParcel and its Parcel constructor must keep the same field order. clone delegates to the
 * superclass and returns null when that call throws.
 */
package com.taobao.trip.train.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class TrainQiangGetSeatBean extends TrainQiangSeatBean implements Serializable {
    private static final long serialVersionUID = -7498747738888914416L;
    /**
     * All five time values are plain strings, stored and returned as given with no parsing or
     * format check.
     */
    private String startbtime, defbtime, endbtime, preSellTime, lastDepartTimeFull;
    /**
     * Starts null and is stored and returned by reference, not copied.
     */
    private ArrayList<GrabStopTimeBean> grabStopTime;

    public String getLastDepartTimeFull() {
        return lastDepartTimeFull;
    }

    public void setLastDepartTimeFull(String lastDepartTimeFull) {
        this.lastDepartTimeFull = lastDepartTimeFull;
    }

    public String getDefbtime() {
        return defbtime;
    }

    public void setDefbtime(String defbtime) {
        this.defbtime = defbtime;
    }

    public String getEndbtime() {
        return endbtime;
    }

    public void setEndbtime(String endbtime) {
        this.endbtime = endbtime;
    }

    public String getStartbtime() {
        return startbtime;
    }

    public void setStartbtime(String startbtime) {
        this.startbtime = startbtime;
    }

    public String getPreSellTime() {
        return preSellTime;
    }

    public void setPreSellTime(String preSellTime) {
        this.preSellTime = preSellTime;
    }

    public ArrayList<GrabStopTimeBean> getGrabStopTime() {
        return grabStopTime;
    }

    public void setGrabStopTime(ArrayList<GrabStopTimeBean> grabStopTime) {
        this.grabStopTime = grabStopTime;
    }

    public static class GrabStopTimeBean implements Parcelable, Serializable {
        private static final long serialVersionUID = -683615628038316115L;
        private String isDefault, timeMin, timeStr;
        private boolean mIsSelected;

        /**
         * True only when the raw string equals "1"; null or any other value gives false, and the
         * raw string stays readable through getIsDefault.
         */
        public boolean isDefault() {
            return "1".equals(isDefault);
        }

        public boolean isSelected() {
            return mIsSelected;
        }

        public void setSelected(boolean selected) {
            this.mIsSelected = selected;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        public String getTimeMin() {
            return timeMin;
        }

        public void setTimeMin(String timeMin) {
            this.timeMin = timeMin;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes isDefault, timeMin, timeStr and then the selection flag as one byte (1 or 0); the
         * Parcel constructor reads them back in exactly this order, so adding or reordering a
         * field here needs the same change there.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(isDefault);
            dest.writeString(timeMin);
            dest.writeString(timeStr);
            dest.writeByte((byte) (this.mIsSelected ? 1 : 0));
        }

        public GrabStopTimeBean() {
        }

        /**
         * Reads the fields in the order written above; any non-zero byte restores mIsSelected as
         * true.
         */
        protected GrabStopTimeBean(Parcel in) {
            isDefault = in.readString();
            timeMin = in.readString();
            timeStr = in.readString();
            this.mIsSelected = in.readByte() != 0;
        }

        /**
         * Android looks up this static CREATOR field to rebuild instances from a Parcel; newArray
         * only allocates an array whose slots are null.
         */
        public static final Parcelable.Creator<GrabStopTimeBean> CREATOR = new Parcelable.Creator<GrabStopTimeBean>() {
            @Override
            public GrabStopTimeBean createFromParcel(Parcel source) {
                return new GrabStopTimeBean(source);
            }

            @Override
            public GrabStopTimeBean[] newArray(int size) {
                return new GrabStopTimeBean[size];
            }
        };
    }

    /**
     * Returns whatever the superclass clone gives; if that call throws, the exception is caught
     * and null is returned, so callers must check the result before casting.
     */
    @Override
    public Object clone() {

        Object o = null;
        try {
            o = super.clone();

        } catch (Exception e) {
        }
        return o;
    }


}
