/*
 * Defines a request to confirm logistics for one train order and a response that carries
 * TrainLogisticsConfirmationData. The request's only parameter is the long orderId.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.TrainLogisticsConfirmationData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainLogisticsConfirmationNet {
	public static class Request implements IMTOPDataObject {
		public String API_NAME = "mtop.trip.train.confirmLogistics";
		public String VERSION = "1.0";
		public boolean NEED_SESSION = true;
		public boolean NEED_ECODE = true;
		public long orderId;
		
		/**
		 * Prints only orderId and leaves out the endpoint fields. For example, orderId 42 gives
		 * Request{orderId=42}.
		 */
		@Override
		public String toString() {
			return "Request{" + "orderId=" + orderId + "}";
		}
	}
	
	public static class Response extends BaseOutDo implements IMTOPDataObject {
		private TrainLogisticsConfirmationData data;

		@Override
		public Object getData() {
			return data;
		}

		public void setData(TrainLogisticsConfirmationData data) {
			this.data = data;
		}
	}
}
