/*
 * Describes the station-to-station train search used for rescheduling, sent as
 * mtop.trip.train.getRescheduleStations. The caller fills Request with departure and arrival
 * locations, the new departure date, the old departure time and train number, the passenger type
 * and an order ID. The reply arrives as Response, whose payload is a StationSearchResponse listing
 * trains and switches for the route. Request and payload share the arrLocation, depLocation and
 * depDate field names, but nothing here copies values between them.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.TrainInfo;

import java.io.Serializable;
import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainStationToStationQueryForRescheduleNet {
	/**
	 * Response payload, despite its name. Implements Serializable so it can be passed around
	 * whole; the numeric serialVersionUID must stay unchanged for serialized copies to keep
	 * reading back.
	 */
	public static class StationSearchResponse implements Serializable {
		
		private static final long serialVersionUID = -8264530417251612800L;
		private String arrLocation;
		private int buySwitch;
		/**
		 * Stored as given and never compared with trains.length, so the two can disagree. Code
		 * that walks the list should use the array's length.
		 */
		private int count;
		private String depDate;
		private String depLocation;
		/**
		 * Kept as a separate int from buySwitch; each holds whatever value the server sends and
		 * stays 0 when absent.
		 */
		private int h5buySwitch;
		/**
		 * String-to-string tips map, null when the reply has none, so callers must check for null
		 * before reading keys.
		 */
		private HashMap<String, String> tips;
		/**
		 * Remains null, not an empty array, when no trains were set.
		 */
		private TrainInfo[] trains;
		
		public String getArrLocation() {
			return arrLocation;
		}
		public void setArrLocation(String arrLocation) {
			this.arrLocation = arrLocation;
		}
		public int getBuySwitch() {
			return buySwitch;
		}
		public void setBuySwitch(int buySwitch) {
			this.buySwitch = buySwitch;
		}
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
		public String getDepDate() {
			return depDate;
		}
		public void setDepDate(String depDate) {
			this.depDate = depDate;
		}
		public String getDepLocation() {
			return depLocation;
		}
		public void setDepLocation(String depLocation) {
			this.depLocation = depLocation;
		}
		public int getH5buySwitch() {
			return h5buySwitch;
		}
		public void setH5buySwitch(int h5buySwitch) {
			this.h5buySwitch = h5buySwitch;
		}
		public TrainInfo[] getTrains() {
			return trains;
		}
		public void setTrains(TrainInfo[] trains) {
			this.trains = trains;
		}
		public HashMap<String, String> getTips() {
			return tips;
		}
		public void setTips(HashMap<String, String> tips) {
			this.tips = tips;
		}
		
	}
	
	/**
	 * getData returns Object, so callers cast the result to StationSearchResponse; it is null
	 * until setData has run.
	 */
	public static class Response extends BaseOutDo implements IMTOPDataObject {
		private StationSearchResponse mResponse;

		@Override
		public Object getData() {
			return mResponse;
		}
		
		public void setData(StationSearchResponse mResponse) {
			this.mResponse = mResponse;
		}

	}
	
	public static class Request implements IMTOPDataObject{
		public String API_NAME = "mtop.trip.train.getRescheduleStations";
		public String VERSION = "1.0";
		public boolean NEED_SESSION = true;
		public boolean NEED_ECODE = true;
		
		/**
		 * The string parameters start empty rather than null, so an unset field is still an empty
		 * string.
		 */
		private String arrLocation = "";
		private String depDate = "";
		private String depLocation = "";
		private String oldDepTime = "";
		private String oldTrainNo = "";
		/**
		 * Defaults to "0" when the caller never sets a passenger type.
		 */
		private String passengerType = "0";
		
		/**
		 * Unlike the other parameters, orderId has no initial value and stays null until
		 * setOrderId is called.
		 */
		private String orderId;
		
		public String getArrLocation() {
			return arrLocation;
		}
		public void setArrLocation(String arrLocation) {
			this.arrLocation = arrLocation;
		}

		public String getDepDate() {
			return depDate;
		}

		public void setDepDate(String depDate) {
			this.depDate = depDate;
		}
		public String getDepLocation() {
			return depLocation;
		}
		public void setDepLocation(String depLocation) {
			this.depLocation = depLocation;
		}
		public String getOldDepTime() {
			return oldDepTime;
		}
		public void setOldDepTime(String oldDepTime) {
			this.oldDepTime = oldDepTime;
		}
		public String getOldTrainNo() {
			return oldTrainNo;
		}
		public void setOldTrainNo(String oldTrainNo) {
			this.oldTrainNo = oldTrainNo;
		}
		
		public String getOrderId() {
			return orderId;
		}
		
		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}
		public String getPassengerType() {
			return passengerType;
		}
		public void setPassengerType(String passengerType) {
			this.passengerType = passengerType;
		}
		
	}
}
