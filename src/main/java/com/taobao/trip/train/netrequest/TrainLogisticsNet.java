/*
 * Defines a request that looks up logistics by a string logisticsId and a response whose body is a
 * Logistics object, returned through a typed getData.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.Logistics;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainLogisticsNet {
	public static class LogisticsRequest implements IMTOPDataObject {
		public String API_NAME = "mtop.trip.train.getLogistics";
		public String VERSION = "1.0";
		public boolean NEED_SESSION = true;
		public boolean NEED_ECODE = true;
		/**
		 * logisticsId is public with no setter and starts as null.
		 */
		public String logisticsId;
	}
	
	public static class LogisticsResponse extends BaseOutDo implements IMTOPDataObject {
		private Logistics data;

		@Override
		public Logistics getData() {
			return data;
		}

		public void setData(Logistics data) {
			this.data = data;
		}
	}
}
