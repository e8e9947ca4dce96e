/*
 * Describes a train search call. Request holds departure, arrival, date and an optional trains
 * string, and Response returns a TrainQiangBean. Request also implements PrefetchRequest and
 * lazily builds a memory prefetch policy keyed on route and date. That key is fixed on first use,
 * so set the locations and the date before getPrefetchPolicy is first called.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.common.network.TripBaseRequest;
import com.taobao.trip.common.network.prefetch.MemoryPrefetchPolicy;
import com.taobao.trip.common.network.prefetch.PrefetchPolicy;
import com.taobao.trip.common.network.prefetch.PrefetchRequest;
import com.taobao.trip.train.model.TrainQiangBean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainQiangQueryTrainNet {
	
	/**
	 * These statics are mutable. A Request copies SELECT_TRAIN_API and its version into its own
	 * fields when it is constructed, so changing them later does not affect requests already
	 * created. SHOW_TRAIN_API and its version are not read by Request itself.
	 */
	public static String SELECT_TRAIN_API = "mtop.trip.train.booksearch";
	public static String SELECT_TRAIN_API_VERSION = "1.0";
	public static String SHOW_TRAIN_API = "mtop.trip.train.booktrains";
	public static String SHOW_TRAIN_API_VERSION= "1.0";

	public static class Response extends BaseOutDo implements IMTOPDataObject{
		private TrainQiangBean data;

		@Override
		public TrainQiangBean getData() {
			return data;
		}

		public void setData(TrainQiangBean data) {
			this.data = data;
		}
		
	}
	public static class Request extends TripBaseRequest implements PrefetchRequest,IMTOPDataObject{
		public String API_NAME = SELECT_TRAIN_API;
		public String VERSION = SELECT_TRAIN_API_VERSION;
		/**
		 * Both flags are false, so this call goes out without session or encoding, unlike the
		 * other requests here.
		 */
		public boolean NEED_SESSION = false;
		public boolean NEED_ECODE = false;
		
		/**
		 * The three route fields default to empty strings, so the prefetch key holds no "null"
		 * text unless a setter is passed null.
		 */
		private String depLocation = "";
		private String arrLocation = "";
		private String depDate = "";
		private String trains;
		private PrefetchPolicy prefetchPolicy;

		@Override
		public String toString() {
			return "QiangQueryTrain [API_NAME=" + API_NAME + ", VERSION="
					+ VERSION + ", NEED_ECODE=" + NEED_ECODE + ", depLocation="
					+ depLocation + ", arrLocation=" + arrLocation + ", depDate="
					+ depDate + "]";
		}

		public Request(){}

		public String getDepLocation() {
			return depLocation;
		}

		/**
		 * Setters return this so they can be chained, e.g. new
		 * Request().setDepLocation(a).setArrLocation(b).setDepDate(d).
		 */
		public Request setDepLocation(String depLocation) {
			this.depLocation = depLocation;
			return this;
		}

		public String getArrLocation() {
			return arrLocation;
		}

		public Request setArrLocation(String arrLocation) {
			this.arrLocation = arrLocation;
			return this;
		}

		public String getDepDate() {
			return depDate;
		}

		public Request setDepDate(String depDate) {
			this.depDate = depDate;
			return this;
		}

		public String getTrains() {
			return trains;
		}

		public Request setTrains(String trains) {
			this.trains = trains;
			return this;
		}

		@Override
		public PrefetchPolicy getPrefetchPolicy() {
			// Built once and cached, so later setter calls do not change the key. The key joins
			// arrival, departure and date with no separator: arrLocation "X", depLocation "Y" and
			// depDate "Z" give "XYZ". trains is not part of the key, so requests differing only in
			// trains share one key. The timeout is 2000 milliseconds and force refresh is off.
			if(prefetchPolicy == null){
				prefetchPolicy = new MemoryPrefetchPolicy.Builder()
						.setForceRefresh(false)
						.setTimeoutMillis(2000L)
						.setRequestKey(getArrLocation() + getDepLocation() + getDepDate())
						.build();
			}
			return prefetchPolicy;
		}

		/**
		 * A policy set here replaces the lazily built one. Passing null makes the next
		 * getPrefetchPolicy build a fresh one from the current fields.
		 */
		public void setPrefetchPolicy(final PrefetchPolicy prefetchPolicy) {
			this.prefetchPolicy = prefetchPolicy;
		}
	}
}
