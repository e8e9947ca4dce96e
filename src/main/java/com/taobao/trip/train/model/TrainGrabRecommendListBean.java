/*
 * Holds a two-part result: a SeatsBean section and a list of TrainsBean entries, all Java
 * Serializable so the whole graph can be stored or passed as one object. SeatBeanDetail and
 * TrainsBean are also Android Parcelable. In each of them, writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, because a Parcel is read back by
 * position. The static getSeatPriceList turns a TrainsBean seat-price map into a List of SeatPrice
 * pairs. Apart from that method and the parcel code, every type is a plain holder with getters and
 * setters and no checks.
 */
package com.taobao.trip.train.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.trip.crossbusiness.train.model.TrainListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TrainGrabRecommendListBean implements Serializable {

    /**
     * The ID is fixed so that instances serialized earlier still deserialize after the class
     * changes; altering it makes old streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 7402113812931481500L;

    private SeatsBean seats;
    private ArrayList<TrainsBean> trains;

    public SeatsBean getSeats() {
        return seats;
    }

    public void setSeats(SeatsBean seats) {
        this.seats = seats;
    }

    /**
     * Returns the held list itself, not a copy, so changes made by a caller show up in this bean.
     * It is null until setTrains is called or deserialization fills it.
     */
    public ArrayList<TrainsBean> getTrains() {
        return trains;
    }

    public void setTrains(ArrayList<TrainsBean> trains) {
        this.trains = trains;
    }

    /**
     * Builds one SeatPrice per map entry, with the key as seat type and its value as price. A null
     * or empty map yields an empty list, never null. The order follows HashMap iteration, which is
     * unspecified, so callers that need a stable order must sort. Example: {"k1"->"120",
     * "k2"->"80"} gives two entries, each key paired with its own value, in whatever order the map
     * yields the keys.
     */
    public static List<SeatPrice> getSeatPriceList(HashMap<String, String> seatPriceMap) {
        List<SeatPrice> list = new ArrayList<>();
        if (seatPriceMap != null && !seatPriceMap.isEmpty()) {
            Iterator<String> iterator = seatPriceMap.keySet().iterator();
            while (iterator.hasNext()) {
                SeatPrice seatPrice = new SeatPrice();
                seatPrice.setSeatType(iterator.next());
                // Looks up the price by the key just stored as the seat type, so each pair stays
                // matched; a key mapped to null gives a null price.
                seatPrice.setSeatPrice(seatPriceMap.get(seatPrice.getSeatType()));
                list.add(seatPrice);
            }
        }
        return list;
    }


    /**
     * The seat-side section holds string fields passed through as received, plus two
     * SeatBeanDetail lists and a GrabStopTimeBean list. Nothing here parses the time strings or
     * checks that the lists are non-null.
     */
    public static class SeatsBean implements Serializable {

        /**
         * Has its own fixed ID, under the same compatibility rule as the outer class.
         */
        private static final long serialVersionUID = 2105531990676541696L;

        private String defbtime;
        private String endbtime;
        private String mark;
        private String namegaotie;
        private String nameputong;
        private String preSellTime;
        private String startbtime;
        private ArrayList<SeatBeanDetail> gaotie;
        private ArrayList<GrabStopTimeBean> grabStopTime;
        private ArrayList<SeatBeanDetail> putong;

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

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public String getNamegaotie() {
            return namegaotie;
        }

        public void setNamegaotie(String namegaotie) {
            this.namegaotie = namegaotie;
        }

        public String getNameputong() {
            return nameputong;
        }

        public void setNameputong(String nameputong) {
            this.nameputong = nameputong;
        }

        public String getPreSellTime() {
            return preSellTime;
        }

        public void setPreSellTime(String preSellTime) {
            this.preSellTime = preSellTime;
        }

        public String getStartbtime() {
            return startbtime;
        }

        public void setStartbtime(String startbtime) {
            this.startbtime = startbtime;
        }

        public ArrayList<SeatBeanDetail> getGaotie() {
            return gaotie;
        }

        public void setGaotie(ArrayList<SeatBeanDetail> gaotie) {
            this.gaotie = gaotie;
        }

        public ArrayList<GrabStopTimeBean> getGrabStopTime() {
            return grabStopTime;
        }

        public void setGrabStopTime(ArrayList<GrabStopTimeBean> grabStopTime) {
            this.grabStopTime = grabStopTime;
        }

        public ArrayList<SeatBeanDetail> getPutong() {
            return putong;
        }

        public void setPutong(ArrayList<SeatBeanDetail> putong) {
            this.putong = putong;
        }

        /**
         * One seat option, whose fields travel both through Java serialization and, as a
         * Parcelable, through Android Parcels.
         */
        public static class SeatBeanDetail implements Parcelable, Serializable
        {
            private static final long serialVersionUID = -6758265941450081746L;
            /**
             * Both grabRate and grabRateDouble are kept as text, so any numeric use has to parse
             * them and handle null or malformed values.
             */
            private String grabRate;
            private String grabRateDouble;
            private String name;
            private String price;
            /**
             * The only primitive field; it stays 0 when never set and is written to the parcel as
             * an int.
             */
            private int type;
            private String tag;

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getGrabRate() {
                return grabRate;
            }

            public void setGrabRate(String grabRate) {
                this.grabRate = grabRate;
            }

            public String getGrabRateDouble() {
                return grabRateDouble;
            }

            public void setGrabRateDouble(String grabRateDouble) {
                this.grabRateDouble = grabRateDouble;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }





            /**
             * 0 means none of the contents are file descriptors, which holds here because every
             * field is a String or an int.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.grabRate);
                dest.writeString(this.grabRateDouble);
                dest.writeString(this.name);
                dest.writeString(this.price);
                dest.writeInt(this.type);
                dest.writeString(this.tag);
            }

            /**
             * Plain constructor for building instances in code; all string fields start null and
             * type starts at 0.
             */
            public SeatBeanDetail() {
            }

            /**
             * Used by CREATOR below. It must read in exactly writeToParcel's order: four strings,
             * the int, then tag.
             */
            protected SeatBeanDetail(Parcel in) {
                this.grabRate = in.readString();
                this.grabRateDouble = in.readString();
                this.name = in.readString();
                this.price = in.readString();
                this.type = in.readInt();
                this.tag = in.readString();
            }

            /**
             * Android looks up this field by its exact name when unparcelling; newArray returns an
             * array of the given size filled with nulls.
             */
            public static final Parcelable.Creator<SeatBeanDetail> CREATOR = new Parcelable.Creator<SeatBeanDetail>() {
                @Override
                public SeatBeanDetail createFromParcel(Parcel source) {
                    return new SeatBeanDetail(source);
                }

                @Override
                public SeatBeanDetail[] newArray(int size) {
                    return new SeatBeanDetail[size];
                }
            };
        }

        /**
         * A stop-time choice kept as three strings. isDefault is text rather than a boolean, so
         * callers must compare its contents instead of testing it directly.
         */
        public static class GrabStopTimeBean implements Serializable {

            private static final long serialVersionUID = -176066028849308383L;
            private String isDefault;
            private String timeMin;
            private String timeStr;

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
        }
    }

    /**
     * One train entry, both Serializable and Parcelable; unlike SeatBeanDetail, it also carries a
     * nested list, a map and a boolean through the parcel.
     */
    public static class TrainsBean implements Parcelable, Serializable {

        private static final long serialVersionUID = 7614411297270699711L;
        private String arrDayTag;
        private String arrTime;
        private String arrTimeFull;
        private String arriveStation;
        private String bookable;
        private String costTime;
        /**
         * Held as a String, so numeric use needs parsing.
         */
        private String costTimeInt;
        private String depTime;
        private String depTimeFull;
        private String departStation;
        private String endStation;
        private String price;
        private String showIdIcon;
        private String startStation;
        private String trainNo;
        private String trainType;
        private String grabRateDouble;
        private String preSellDateStr;
        /**
         * Elements are TrainListItem's SeatTypesBean and are parcelled with writeList, so each
         * element must itself be a type a Parcel can write, or writeList throws.
         */
        private List<TrainListItem.TrainsBean.SeatTypesBean> seatTypes;
        /**
         * Source map for getSeatPriceList; it is parcelled as a single Serializable value rather
         * than entry by entry.
         */
        private HashMap<String,String> seatPrice;
        private String grabRate;
        /**
         * Defaults to false. It is parcelled as a byte and, since it is not transient, also
         * included in Java serialization.
         */
        private boolean isChecked = false;

        /**
         * Returns the live map, not a copy.
         */
        public HashMap<String, String> getSeatPrice() {
            return seatPrice;
        }

        public void setSeatPrice(HashMap<String, String> seatPrice) {
            this.seatPrice = seatPrice;
        }

        public List<TrainListItem.TrainsBean.SeatTypesBean> getSeatTypes() {
            return seatTypes;
        }

        public void setSeatTypes(List<TrainListItem.TrainsBean.SeatTypesBean> seatTypes) {
            this.seatTypes = seatTypes;
        }

        public String getPreSellDateStr() {
            return preSellDateStr;
        }

        public void setPreSellDateStr(String preSellDateStr) {
            this.preSellDateStr = preSellDateStr;
        }

        public String getGrabRateDouble() {
            return grabRateDouble;
        }

        public void setGrabRateDouble(String grabRateDouble) {
            this.grabRateDouble = grabRateDouble;
        }

        public String getGrabRate() {
            return grabRate;
        }

        public void setGrabRate(String grabRate) {
            this.grabRate = grabRate;
        }

        public TrainsBean() {
        }



        /**
         * Reads 22 values in the same order writeToParcel writes them: 18 strings, the list, the
         * map, grabRate and the flag byte.
         */
        protected TrainsBean(Parcel in) {
            this.arrDayTag = in.readString();
            this.arrTime = in.readString();
            this.arrTimeFull = in.readString();
            this.arriveStation = in.readString();
            this.bookable = in.readString();
            this.costTime = in.readString();
            this.costTimeInt = in.readString();
            this.depTime = in.readString();
            this.depTimeFull = in.readString();
            this.departStation = in.readString();
            this.endStation = in.readString();
            this.price = in.readString();
            this.showIdIcon = in.readString();
            this.startStation = in.readString();
            this.trainNo = in.readString();
            this.trainType = in.readString();
            this.grabRateDouble = in.readString();
            this.preSellDateStr = in.readString();
            // readList appends into an existing list, so a fresh ArrayList is created first. The
            // SeatTypesBean class loader lets the parcel resolve the element class.
            this.seatTypes = new ArrayList<>();
            in.readList(this.seatTypes,TrainListItem.TrainsBean.SeatTypesBean.class.getClassLoader());
            // Unchecked cast of whatever writeSerializable stored for seatPrice; a null map comes
            // back as null.
            this.seatPrice = (HashMap<String, String>) in.readSerializable();
            this.grabRate = in.readString();
            // Any non-zero byte counts as true, while writeToParcel only ever writes 1 or 0.
            this.isChecked = in.readByte() != 0;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getArrDayTag() {
            return arrDayTag;
        }

        public void setArrDayTag(String arrDayTag) {
            this.arrDayTag = arrDayTag;
        }

        public String getArrTime() {
            return arrTime;
        }

        public void setArrTime(String arrTime) {
            this.arrTime = arrTime;
        }

        public String getArrTimeFull() {
            return arrTimeFull;
        }

        public void setArrTimeFull(String arrTimeFull) {
            this.arrTimeFull = arrTimeFull;
        }

        public String getArriveStation() {
            return arriveStation;
        }

        public void setArriveStation(String arriveStation) {
            this.arriveStation = arriveStation;
        }

        public String getBookable() {
            return bookable;
        }

        public void setBookable(String bookable) {
            this.bookable = bookable;
        }

        public String getCostTime() {
            return costTime;
        }

        public void setCostTime(String costTime) {
            this.costTime = costTime;
        }

        public String getCostTimeInt() {
            return costTimeInt;
        }

        public void setCostTimeInt(String costTimeInt) {
            this.costTimeInt = costTimeInt;
        }

        public String getDepTime() {
            return depTime;
        }

        public void setDepTime(String depTime) {
            this.depTime = depTime;
        }

        public String getDepTimeFull() {
            return depTimeFull;
        }

        public void setDepTimeFull(String depTimeFull) {
            this.depTimeFull = depTimeFull;
        }

        public String getDepartStation() {
            return departStation;
        }

        public void setDepartStation(String departStation) {
            this.departStation = departStation;
        }

        public String getEndStation() {
            return endStation;
        }

        public void setEndStation(String endStation) {
            this.endStation = endStation;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getShowIdIcon() {
            return showIdIcon;
        }

        public void setShowIdIcon(String showIdIcon) {
            this.showIdIcon = showIdIcon;
        }

        public String getStartStation() {
            return startStation;
        }

        public void setStartStation(String startStation) {
            this.startStation = startStation;
        }

        public String getTrainNo() {
            return trainNo;
        }

        public void setTrainNo(String trainNo) {
            this.trainNo = trainNo;
        }

        public String getTrainType() {
            return trainType;
        }

        public void setTrainType(String trainType) {
            this.trainType = trainType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.arrDayTag);
            dest.writeString(this.arrTime);
            dest.writeString(this.arrTimeFull);
            dest.writeString(this.arriveStation);
            dest.writeString(this.bookable);
            dest.writeString(this.costTime);
            dest.writeString(this.costTimeInt);
            dest.writeString(this.depTime);
            dest.writeString(this.depTimeFull);
            dest.writeString(this.departStation);
            dest.writeString(this.endStation);
            dest.writeString(this.price);
            dest.writeString(this.showIdIcon);
            dest.writeString(this.startStation);
            dest.writeString(this.trainNo);
            dest.writeString(this.trainType);
            dest.writeString(this.grabRateDouble);
            dest.writeString(this.preSellDateStr);
            dest.writeList(this.seatTypes);
            dest.writeSerializable(this.seatPrice);
            dest.writeString(this.grabRate);
            dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        }

        /**
         * Same role as SeatBeanDetail's CREATOR: Android finds it by name and uses the Parcel
         * constructor to rebuild each entry.
         */
        public static final Parcelable.Creator<TrainsBean> CREATOR = new Parcelable.Creator<TrainsBean>() {
            @Override
            public TrainsBean createFromParcel(Parcel source) {
                return new TrainsBean(source);
            }

            @Override
            public TrainsBean[] newArray(int size) {
                return new TrainsBean[size];
            }
        };
    }







    /**
     * Key-value pair produced by getSeatPriceList; both parts are strings copied from the map
     * without conversion.
     */
    public static class SeatPrice implements Serializable {
        private static final long serialVersionUID = -7169361741308862787L;
        private String seatType;
        private String seatPrice;

        public String getSeatType() {
            return seatType;
        }

        public void setSeatType(String seatType) {
            this.seatType = seatType;
        }

        public String getSeatPrice() {
            return seatPrice;
        }

        public void setSeatPrice(String seatPrice) {
            this.seatPrice = seatPrice;
        }
    }



}
