/*
 * Pairs a request keyed by a main order id and a sub order id with a response that wraps
 * TrainOrderTicketStatusData, the per-ticket status list. The caller sets both ids, sends the
 * request, and reads getData. getData returns null until setData has stored the decoded body.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.common.network.TripBaseRequest;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 查询单订单 -- 每间车票的退款|报销状态
 * 
 */
public class TrainOrderTicketStatusNet {
	/**
	 * The covariant getData saves callers a cast to TrainOrderTicketStatusData.
	 */
	public static class TrainOrderTicketStatusResponse extends BaseOutDo implements IMTOPDataObject{
		private TrainOrderTicketStatusData data;

		@Override
		public TrainOrderTicketStatusData getData() {
			return data;
		}

		public void setData(TrainOrderTicketStatusData data) {
			this.data = data;
		}

	}
	/**
	 * Both ids start null and no constructor argument supplies them, so set them before sending.
	 */
	public static class TrainOrderTicketStatusRequest extends TripBaseRequest implements IMTOPDataObject{
		public String API_NAME= "mtop.trip.train.orderticketstatus";
		public String VERSION = "1.0";
		public boolean NEED_SESSION=true;
		public boolean NEED_ECODE=true;
		
		/**
		 * 主订单ID String
		 */
		private String orderId;
		
		/**
		 * 子订单ID String
		 */
		private String subOrderId;
		
		public TrainOrderTicketStatusRequest(){
		}
		
		public void setOrderId(String orderId){
			this.orderId=orderId;
		}
		
		public String getOrderId(){
			return orderId;
		}
		
		public String getSubOrderId() {
			return subOrderId;
		}

		public void setSubOrderId(String subOrderId) {
			this.subOrderId = subOrderId;
		}

		/**
		 * Prints the API name, version, encoding flag and both ids, which is enough to tell calls
		 * apart in logs.
		 */
		@Override
		public String toString() {
			return "TrainOrderDetailRefundTrackRequest [API_NAME=" + API_NAME
					+ ", VERSION=" + VERSION + ", NEED_ECODE=" + NEED_ECODE
					+ ", orderId=" + orderId + ", subOrderId=" + subOrderId
					+ "]";
		}
	}
}
