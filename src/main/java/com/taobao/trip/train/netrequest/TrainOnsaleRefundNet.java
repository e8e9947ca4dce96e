/*
 * Defines a request to apply for a refund on one order, identified by a string orderId, and a
 * response whose body is a TrainOnsaleRefundData holding an int result.
 */
package com.taobao.trip.train.netrequest;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainOnsaleRefundNet {
	/**
	 * Only NEED_ECODE is declared here and no NEED_SESSION field.
	 */
	public static class TrainOnsaleRefundRequest implements IMTOPDataObject {
		public String API_NAME = "mtop.trip.train.applyRefund";
		public String VERSION = "1.0";
		public boolean NEED_ECODE = true;
		public String orderId;
		
		public String getOrderId() {
			return orderId;
		}
		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}
	}
	
	public static class TrainOnsaleRefundResponse extends BaseOutDo implements IMTOPDataObject{
		private TrainOnsaleRefundData data;
		
		@Override
		public Object getData() {
			return data;
		}

		public void setData(TrainOnsaleRefundData data) {
			this.data = data;
		}
	}
	
	public static class TrainOnsaleRefundData implements Serializable{
		
		/**
		 * result is a bare int that reads 0 if never set, and no meaning for its values is defined
		 * here.
		 */
		public int result;

		public int getResult() {
			return result;
		}

		public void setResult(int result) {
			this.result = result;
		}
		
		
	}
}
