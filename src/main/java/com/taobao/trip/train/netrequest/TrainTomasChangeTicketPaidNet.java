/*
 * Defines the message sent as mtop.trip.train.changepaiddone once a rescheduled ticket's payment
 * has succeeded. Request carries the new main order, trade number, payment result code and change
 * application ID, and Response wraps a TrainTomasChangeTicketPaidData.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.TrainTomasChangeTicketPaidData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 改签支付成功后主动下发.
 */
public class TrainTomasChangeTicketPaidNet {
	/**
	 * Has public fields and no setters; callers assign orderId, tradeNo, paidResult and
	 * changeApplyId directly.
	 */
	public static class Request implements IMTOPDataObject {
		
		public String API_NAME = "mtop.trip.train.changepaiddone";
		public String VERSION = "1.0";
		public boolean NEED_SESSION = true;
		public boolean NEED_ECODE = true;

		/**
		 * 新主单
		 */
		public String orderId;
		
		public String tradeNo;
		
		/**
		 * 支付的成功失败结果码 0，失败 1，成功
		 */
		public int paidResult;		
		
		/**
		 * 改签申请单Id
		 */
		public String changeApplyId;

		@Override
		public String toString() {
			// Prints paidResult under the label "paidresult".
			return "Request{" +
			"orderId='" + orderId + '\'' +
			", tradeNo='" + tradeNo + '\'' +
			", paidresult=" + paidResult +
			", changeApplyId='" + changeApplyId + '\'' +
			'}';
		}
	}
	
	public static class Response extends BaseOutDo implements IMTOPDataObject {
		private TrainTomasChangeTicketPaidData data;

		@Override
		public Object getData() {
			return data;
		}

		public void setData(TrainTomasChangeTicketPaidData data) {
			this.data = data;
		}

	}
}
