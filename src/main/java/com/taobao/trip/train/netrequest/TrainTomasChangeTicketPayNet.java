/*
 * Defines the payment check for a rescheduled ticket, sent as mtop.trip.train.changecheckpay. The
 * Request names the new main order, the change application and an external order, and the Response
 * reuses TrainCheckPayNet.TrainCheckPayBean as its payload.
 */
package com.taobao.trip.train.netrequest;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 改签支付检查
 */
public class TrainTomasChangeTicketPayNet {
	public static class Request implements IMTOPDataObject {
		
		public String API_NAME = "mtop.trip.train.changecheckpay";
		public String VERSION = "1.0";
		public boolean NEED_SESSION = true;
		public boolean NEED_ECODE = true;

		/**
		 * 新主单
		 */
		public String orderId;
		
		/**
		 * 改签申请单Id
		 */
		public String applyId;

		/**
		 * 外部订单Id
		 */
		public String outOrderId;
		
		@Override
		public String toString() {
			// outOrderId is left out of this text, so logs show only orderId and applyId.
			return "Request{" +
			"orderId='" + orderId + '\'' +
			", applyId='" + applyId + '\'' +
			'}';
		}
	}
	
	public static class Response extends BaseOutDo implements IMTOPDataObject {
		/**
		 * Reuses the bean from TrainCheckPayNet, so this reply is read in the same shape as that
		 * check-pay reply.
		 */
		private TrainCheckPayNet.TrainCheckPayBean data;

		@Override
		public Object getData() {
			return data;
		}

		public void setData(TrainCheckPayNet.TrainCheckPayBean data) {
			this.data = data;
		}

	}
}
