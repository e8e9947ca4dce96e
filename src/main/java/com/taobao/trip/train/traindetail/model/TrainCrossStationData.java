/*
 * Models the reply of a cross-station train suggestion query: a list of suggested rides, a flag
 * for whether more can be fetched, and two message strings. Each TrainCrossStationDataItem
 * describes one ride through a start, a through and an end station, with a day, time and date for
 * each, plus seats, price text, links and tips. crossType selects which two of those stations the
 * passenger boards and leaves at, read through getStationGetOn and getStationGetOff.
 * getCrossStationModel copies the station fields into a separate CrossStationModel. All classes
 * are Serializable with fixed serialVersionUIDs, so instances can travel through Java
 * serialization.
 */
package com.taobao.trip.train.traindetail.model;

import android.text.TextUtils;

import com.taobao.trip.common.network.TripBaseResponse;
import com.taobao.trip.train.common.model.CrossStationModel;

import java.io.Serializable;
import java.util.ArrayList;

public class TrainCrossStationData extends TripBaseResponse implements Serializable {
	/**
	 * Kept fixed so serialized instances still deserialize after compatible field changes;
	 * changing it makes forms serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 8465581138765347846L;


    /**
     * One seat class of a suggested train. All four fields are strings, stock included, so no
     * number parsing happens in this model.
     */
    public static class SeatInfo implements Serializable{

        private static final long serialVersionUID = 7145312287485972817L;

        public String name;
        public String stock;
        public String stockDesc;
        public String type;
    }
	
	/**
	 * Null until set, since nothing here creates the list; callers must check before iterating.
	 */
	private ArrayList<TrainCrossStationDataItem> crossStationSuggests;
	private boolean getMore;
	private String recommendMsg;
	private String recommendTrainMsg;
	
	public ArrayList<TrainCrossStationDataItem> getCrossStationSuggests() {
		return crossStationSuggests;
	}
	public void setCrossStationSuggests(
			ArrayList<TrainCrossStationDataItem> crossStationSuggests) {
		this.crossStationSuggests = crossStationSuggests;
	}
	public boolean isGetMore() {
		return getMore;
	}
	public void setGetMore(boolean getMore) {
		this.getMore = getMore;
	}
	public String getRecommendMsg() {
		return recommendMsg;
	}
	public void setRecommendMsg(String recommendMsg) {
		this.recommendMsg = recommendMsg;
	}
	public String getRecommendTrainMsg() {
		return recommendTrainMsg;
	}
	public void setRecommendTrainMsg(String recommendTrainMsg) {
		this.recommendTrainMsg = recommendTrainMsg;
	}
	
	public static class TrainCrossStationDataItem implements Serializable {
		
		private static final long serialVersionUID = -8230930837022770910L;
		
		private String crossType; //过站类型，取值为1、2、3
		private String startStation;
		private String startStationTime;
		private String throughStation;
		private String throughStationDay;
		private String throughStationTime;
		private String endStation;
		private String endStationDay;
		private String endStationTime;
		private String crossDesc;
		private String departDate;
		private String detailUrl;
        /**
         * The getter and setter pass this array reference through as is, so a caller that changes
         * its elements changes the item too.
         */
        private SeatInfo[] seats;
		private String priceDesc;
		private String recommendMsg;
		/**
		 * totalRunTime and totalRunTimeStr are separate fields with their own accessors; neither
		 * is derived from the other here.
		 */
		private String totalRunTime;
		private String trainCode;
		private String warmTips;

		/**
		 * These three dates are declared apart from the other station fields, but
		 * getCrossStationModel copies them along with the rest.
		 */
		private String startStationDate;
		private String throughStationDate;
		private String endStationDate;
		private String totalRunTimeStr;

		public String getCrossType() {
			return crossType;
		}
		public void setCrossType(String crossType) {
			this.crossType = crossType;
		}

        /**
         * Boarding station by crossType: "1" gives throughStation, while "2" and "3" give
         * startStation. Any other value, including null, gives "", because TextUtils.equals treats
         * null as unequal to "1", "2" and "3".
         */
        public String getStationGetOn(){
            return TextUtils.equals(crossType, "1") ? throughStation : TextUtils.equals(crossType, "2") ? startStation :
                    TextUtils.equals(crossType, "3") ? startStation : "";
        }

        /**
         * Leaving station by crossType: "1" gives endStation, "2" gives throughStation and "3"
         * gives endStation. So type 1 runs through to end, type 2 runs start to through, type 3
         * runs start to end. Any other value, including null, gives "".
         */
        public String getStationGetOff(){
            return TextUtils.equals(crossType, "1") ? endStation : TextUtils.equals(crossType, "2") ? throughStation :
                    TextUtils.equals(crossType, "3") ? endStation : "";
        }

		public String getStartStation() {
			return startStation;
		}
		public void setStartStation(String startStation) {
			this.startStation = startStation;
		}
		public String getStartStationTime() {
			return startStationTime;
		}
		public void setStartStationTime(String startStationTime) {
			this.startStationTime = startStationTime;
		}
		public String getThroughStation() {
			return throughStation;
		}
		public void setThroughStation(String throughStation) {
			this.throughStation = throughStation;
		}
		public String getThroughStationDay() {
			return throughStationDay;
		}
		public void setThroughStationDay(String throughStationDay) {
			this.throughStationDay = throughStationDay;
		}
		public String getThroughStationTime() {
			return throughStationTime;
		}
		public void setThroughStationTime(String throughStationTime) {
			this.throughStationTime = throughStationTime;
		}
		public String getEndStation() {
			return endStation;
		}
		public void setEndStation(String endStation) {
			this.endStation = endStation;
		}
		public String getEndStationDay() {
			return endStationDay;
		}
		public void setEndStationDay(String endStationDay) {
			this.endStationDay = endStationDay;
		}
		public String getEndStationTime() {
			return endStationTime;
		}
		public void setEndStationTime(String endStationTime) {
			this.endStationTime = endStationTime;
		}
		public String getCrossDesc() {
			return crossDesc;
		}
		public void setCrossDesc(String crossDesc) {
			this.crossDesc = crossDesc;
		}
		public String getDepartDate() {
			return departDate;
		}
		public void setDepartDate(String departDate) {
			this.departDate = departDate;
		}
		public String getDetailUrl() {
			return detailUrl;
		}
		public void setDetailUrl(String detailUrl) {
			this.detailUrl = detailUrl;
		}

		public String getPriceDesc() {
			return priceDesc;
		}
		public void setPriceDesc(String priceDesc) {
			this.priceDesc = priceDesc;
		}
		public String getRecommendMsg() {
			return recommendMsg;
		}
		public void setRecommendMsg(String recommendMsg) {
			this.recommendMsg = recommendMsg;
		}
		public String getTotalRunTime() {
			return totalRunTime;
		}
		public void setTotalRunTime(String totalRunTime) {
			this.totalRunTime = totalRunTime;
		}
		public String getTrainCode() {
			return trainCode;
		}
		public void setTrainCode(String trainCode) {
			this.trainCode = trainCode;
		}

		public String getWarmTips() {
			return warmTips;
		}

		public void setWarmTips(String warmTips) {
			this.warmTips = warmTips;
		}

        public SeatInfo[] getSeats() {
            return this.seats;
        }

        public void setSeats(SeatInfo[] seats) {
            this.seats = seats;
        }

        /**
         * Builds a new model on every call, copying crossType, crossDesc and the name, day, time
         * and date fields of the three stations. Seats, prices, messages, trainCode, detailUrl,
         * departDate, run times and warmTips are not carried over. Changes to the returned model
         * do not flow back to this item.
         */
        public CrossStationModel getCrossStationModel(){
			CrossStationModel crossStationModel = new CrossStationModel();
			crossStationModel.setCrossType(crossType);
			crossStationModel.setCrossDesc(crossDesc);
			crossStationModel.setStartStation(startStation);
			crossStationModel.setStartStationTime(startStationTime);
			crossStationModel.setThroughStation(throughStation);
			crossStationModel.setThroughStationDay(throughStationDay);
			crossStationModel.setThroughStationTime(throughStationTime);
			crossStationModel.setEndStation(endStation);
			crossStationModel.setEndStationDay(endStationDay);
			crossStationModel.setEndStationTime(endStationTime);
			crossStationModel.setStartStationDate(startStationDate);
			crossStationModel.setThroughStationDate(throughStationDate);
			crossStationModel.setEndStationDate(endStationDate);
			return crossStationModel;
		}

		public String getStartStationDate() {
			return startStationDate;
		}

		public void setStartStationDate(String startStationDate) {
			this.startStationDate = startStationDate;
		}

		public String getThroughStationDate() {
			return throughStationDate;
		}

		public void setThroughStationDate(String throughStationDate) {
			this.throughStationDate = throughStationDate;
		}

		public String getEndStationDate() {
			return endStationDate;
		}

		public void setEndStationDate(String endStationDate) {
			this.endStationDate = endStationDate;
		}

		public String getTotalRunTimeStr() {
			return totalRunTimeStr;
		}

		public void setTotalRunTimeStr(String totalRunTimeStr) {
			this.totalRunTimeStr = totalRunTimeStr;
		}
	}

    
}
