/*
 * Holds a grab-ticket train search result as two lists of TrainInfo, result and bsearch, reached
 * through getters and setters. Each TrainInfo is a serializable record of one train's times,
 * stations, number, order status and seat data, plus a selected flag. Unlike the other getters,
 * getSeatPrice substitutes a new empty list when the stored list fails CollectionUtils.isNotEmpty.
 */
package com.taobao.trip.train.model;

import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.crossbusiness.train.model.TrainListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrainQiangBean implements Serializable {
    private static final long serialVersionUID = -3571311830000757862L;
    /**
     * Both lists start null and are stored and handed out by reference, so callers must null-check
     * them, and edits made through a getter change this bean.
     */
    private ArrayList<TrainInfo> result;
    private ArrayList<TrainInfo> bsearch;

    /**
     * Every field is private and reached only through the accessors below, which store and return
     * values exactly as given; getSeatPrice is the one exception.
     */
    public static class TrainInfo implements Serializable {
        private static final long serialVersionUID = 2570038400944374838L;
        private String depTm;// 出发时间
        private String cosTm;// 耗时
        private String arrTm;// 到达时间
        private String depNm;// 出发站
        private String arrNm;// 到达站
        private String trNo;// 车次名
        private String sta;// 出发站
        private String end;// 到达站
        private String deptime;
        private String arrtime;
        private String tag;// 是否可预约 S 可以预约
        /**
         * canorder holds a number while tag holds a string (S meaning bookable per its comment);
         * the two are set independently and nothing here keeps them consistent.
         */
        private int canorder;// 是否可预约
        private String reason;// 是否可预约
        private int trtype;
        private int costint;
        private String trdesc;// 班次星期
        private String preSellDateStr;
        private List<TrainListItem.TrainsBean.SeatTypesBean> seatTypes;

        /**
         * selected is local state changed only through setSelected; it is serialized along with
         * the data fields.
         */
        private boolean selected;

        private List<TrainGrabRecommendListBean.SeatPrice> seatPrice;

        /**
         * Returns the stored list only when CollectionUtils.isNotEmpty accepts it; otherwise each
         * call builds a new empty ArrayList, so anything added to that returned list is not stored
         * in this bean.
         */
        public List<TrainGrabRecommendListBean.SeatPrice> getSeatPrice() {
            return CollectionUtils.isNotEmpty(seatPrice) ? seatPrice : new ArrayList<TrainGrabRecommendListBean.SeatPrice>();
        }

        /**
         * Stores the reference as given, including null or an empty list, which getSeatPrice then
         * replaces with a new empty list on read.
         */
        public void setSeatPrice(List<TrainGrabRecommendListBean.SeatPrice> seatPrice) {
            this.seatPrice = seatPrice;
        }

        /**
         * Stores the list reference directly; getSeatTypes returns it unchanged, so it may be
         * null.
         */
        public void setSeatTypes(List<TrainListItem.TrainsBean.SeatTypesBean> list) {
            this.seatTypes = list;
        }

        public List<TrainListItem.TrainsBean.SeatTypesBean> getSeatTypes() {
            return seatTypes;
        }

        public String getPreSellDateStr() {
            return preSellDateStr;
        }

        public void setPreSellDateStr(String preSellDateStr) {
            this.preSellDateStr = preSellDateStr;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getArrNm() {
            return arrNm;
        }

        public void setArrNm(String arrNm) {
            this.arrNm = arrNm;
        }

        public String getArrTm() {
            return arrTm;
        }

        public void setArrTm(String arrTm) {
            this.arrTm = arrTm;
        }

        public String getCosTm() {
            return cosTm;
        }

        public void setCosTm(String cosTm) {
            this.cosTm = cosTm;
        }

        public String getDepNm() {
            return depNm;
        }

        public void setDepNm(String depNm) {
            this.depNm = depNm;
        }

        public String getDepTm() {
            return depTm;
        }

        public void setDepTm(String depTm) {
            this.depTm = depTm;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public String getSta() {
            return sta;
        }

        public void setSta(String sta) {
            this.sta = sta;
        }

        public String getTrNo() {
            return trNo;
        }

        public void setTrNo(String trNo) {
            this.trNo = trNo;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getCanorder() {
            return canorder;
        }

        public void setCanorder(int canorder) {
            this.canorder = canorder;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public int getTrtype() {
            return trtype;
        }

        public void setTrtype(int trtype) {
            this.trtype = trtype;
        }

        public String getTrdesc() {
            return trdesc;
        }

        public void setTrdesc(String trdesc) {
            this.trdesc = trdesc;
        }

        public String getDeptime() {
            return deptime;
        }

        public void setDeptime(String deptime) {
            this.deptime = deptime;
        }

        public String getArrtime() {
            return arrtime;
        }

        public void setArrtime(String arrtime) {
            this.arrtime = arrtime;
        }

        public int getCostint() {
            return costint;
        }

        public void setCostint(int costint) {
            this.costint = costint;
        }

    }

    /**
     * Returns the stored list itself, not a copy, and returns null until setResult has been
     * called.
     */
    public ArrayList<TrainInfo> getResult() {
        return result;
    }

    public void setResult(ArrayList<TrainInfo> result) {
        this.result = result;
    }

    /**
     * Behaves like getResult, but for the bsearch list.
     */
    public ArrayList<TrainInfo> getBsearch() {
        return bsearch;
    }

    public void setBsearch(ArrayList<TrainInfo> bsearch) {
        this.bsearch = bsearch;
    }
}
