/*
 * Defines the post-payment status query for a rescheduled ticket, sent as
 * mtop.trip.train.changeticketstatus with the new main order and application IDs. Its reply reuses
 * TrainOccupySeatPollingNet.TrainOccupySeatPollingBean.
 */
package com.taobao.trip.train.netrequest;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 改签支付成功后进一步轮询查询主单详情.
 */
public class TrainTomasChangeTicketStatusNet {
	public static class Request implements IMTOPDataObject {
		
		public String API_NAME = "mtop.trip.train.changeticketstatus";
		public String VERSION = "1.0";
		public boolean NEED_SESSION = true;
		public boolean NEED_ECODE = true;

		/**
		 * 新主单
		 */
		public String orderId;
		
		/**
		 * 新申请单
		 */
		public String applyId;

		@Override
		public String toString() {
			return "Request{" +
			"orderId='" + orderId + '\'' +
			", applyId='" + applyId + '\'' +
			'}';
		}
	}
	
	public static class TrainTomasChangeTicketResponse extends BaseOutDo implements IMTOPDataObject {
		/**
		 * Shares the payload bean with TrainOccupySeatPollingNet, so any code that reads that bean
		 * can also read this reply.
		 */
		private TrainOccupySeatPollingNet.TrainOccupySeatPollingBean data;

		@Override
		public Object getData() {
			// Declared to return Object; callers cast to
			// TrainOccupySeatPollingNet.TrainOccupySeatPollingBean.
			return data;
		}

		public void setData(TrainOccupySeatPollingNet.TrainOccupySeatPollingBean data) {
			this.data = data;
		}

	}
}
