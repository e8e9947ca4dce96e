/*
 * Models the replacement-ticket call. A TrainMiddleStationRequest names the route, date, train and
 * action, and the response returns a MainTask that holds SubTasks. Each SubTask wraps a
 * TrainMiddleModel around a TrainDetailQueryData. The action is chosen from the RequestType enum
 * and stored as its name string. The route fields have setters but no getters and are read only by
 * toString.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.TrainDetailQueryData;

import java.io.Serializable;
import java.util.ArrayList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainMiddleStationNet {
	/**
	 * setRequestType stores the constant's name, so register becomes the string "register".
	 */
	public enum RequestType {
		register(), query(), destory(), refresh();
	}

	public static class TrainMiddleStationRequest implements IMTOPDataObject {
		public String API_NAME = "mtop.trip.train.replacementTicket";
		public String VERSION = "1.0";
		public boolean NEED_SESSION = true;
		public boolean NEED_ECODE = false;
		/**
		 * excludeIds and requestId are public with no setters and are assigned directly.
		 */
		public String excludeIds;

		private String sid = "";
		private String depStation = null;
		private String arrStation = null;
		private String depDate = null;
		private String trainNo = null;
		private String requestType;
		public String requestId;

		public int supportActive;
//是否支持活动
		public int getSupportActive() {
			return supportActive;
		}

		public void setSupportActive(int supportActive) {
			this.supportActive = supportActive;
		}

		public void setDepStation(String depStation) {
			this.depStation = depStation;
		}


		public void setArrStation(String arrStation) {
			this.arrStation = arrStation;
		}


		public void setDepDate(String depDate) {
			this.depDate = depDate;
		}


		public void setTrainNo(String trainNo) {
			this.trainNo = trainNo;
		}


		public void setSid(String sid) {
			this.sid = sid;
		}


		public String getRequestType() {
			return requestType;
		}

		/**
		 * Leaves out excludeIds, requestId, requestType and NEED_SESSION, so two requests that
		 * differ only in those fields print the same.
		 */
		@Override
		public String toString() {
			return "TrainMiddleStationRequest [API_NAME=" + API_NAME + ", VERSION=" + VERSION + ", NEED_ECODE="
					+ NEED_ECODE + ", sid=" + sid + ", depStation=" + depStation + ", arrStation=" + arrStation
					+ ", depDate=" + depDate + ", trainNo=" + trainNo + ", supportActive=" + supportActive + "]";
		}


		/**
		 * Calls name() on the argument, so passing null throws a NullPointerException.
		 */
		public void setRequestType(Enum<RequestType> type) {
			this.requestType = type.name();

		}
	}


	public static class MainTask implements Serializable {
		public String requestId;
		public String deviceId;
		public int total;
		/**
		 * total and interval are ints and timestamp is a long, and nothing here ties total to the
		 * size of subTasks.
		 */
		public int interval;
		public long timestamp;
		public ArrayList<SubTask> subTasks;
	}


	public static class SubTask implements Serializable {
		public TrainMiddleModel model;
		public String uniqKey;
	}


	/**
	 * headers, httpStatusCode and success are all strings, so a status code or flag arrives as
	 * text and the caller has to parse it.
	 */
	public static class TrainMiddleModel implements Serializable {
		public TrainDetailQueryData model;
		public String headers;
		public String httpStatusCode;
		public String success;
	}


	public static class TrainMiddleStationResponse extends BaseOutDo implements IMTOPDataObject {
		private MainTask data;

		@Override
		public Object getData() {
			return data;
		}

		public void setData(MainTask data) {
			this.data = data;
		}
	}

}
