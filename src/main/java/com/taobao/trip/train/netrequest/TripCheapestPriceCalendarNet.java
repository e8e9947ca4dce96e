/*
 * Defines the lowest-price calendar lookup, sent as mtop.trip.flight.getCheapestPriceCalendar. The
 * Request gives the departure and arrival city codes, a start date and a number of days. The
 * Response wraps GetCheapestPriceCalendarData, which in turn holds an array of
 * CheapestPriceCalendar entries.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.CheapestPriceCalendar;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 最低价格日历
 *
 */
public class TripCheapestPriceCalendarNet {
	public static class Response extends BaseOutDo implements IMTOPDataObject {
		private GetCheapestPriceCalendarData data;

		@Override
		public Object getData() {
			return data;
		}

		public void setData(GetCheapestPriceCalendarData data) {
			this.data = data;
		}
	}
	
	/**
	 * A nested wrapper around the calendar array, not the array itself, so the reply is read as
	 * data.cheapestPriceCalendar.
	 */
	public static class GetCheapestPriceCalendarData implements IMTOPDataObject {
		/**
		 * Remains null when the reply carries no entries, so callers must check for null before
		 * iterating.
		 */
		private CheapestPriceCalendar[] cheapestPriceCalendar;

		public CheapestPriceCalendar[] getCheapestPriceCalendar() {
			return cheapestPriceCalendar;
		}

		public void setCheapestPriceCalendar(
				CheapestPriceCalendar[] cheapestPriceCalendar) {
			this.cheapestPriceCalendar = cheapestPriceCalendar;
		}

	}
	
	public static class Request implements IMTOPDataObject {
		public String API_NAME = "mtop.trip.flight.getCheapestPriceCalendar";
		public String VERSION = "1.0";
		/**
		 * Requires a session but no ecode, a different pairing from the train requests here, which
		 * set both to true.
		 */
		public boolean NEED_ECODE = false;
		public boolean NEED_SESSION = true;
		
		//天数
		private long dayNum = 0;
		//出发日期
		private String beginDate = null;	
		//目的城市
		private String arrCityCode = null;
		//出发城市
		private String depCityCode = null;
		
		public long getDayNum() {
			return dayNum;
		}
		public void setDayNum(long dayNum) {
			this.dayNum = dayNum;
		}
		public String getBeginDate() {
			return beginDate;
		}
		public void setBeginDate(String beginDate) {
			this.beginDate = beginDate;
		}
		public String getArrCityCode() {
			return arrCityCode;
		}
		public void setArrCityCode(String arrCityCode) {
			this.arrCityCode = arrCityCode;
		}
		public String getDepCityCode() {
			return depCityCode;
		}
		public void setDepCityCode(String depCityCode) {
			this.depCityCode = depCityCode;
		}
	}
}
