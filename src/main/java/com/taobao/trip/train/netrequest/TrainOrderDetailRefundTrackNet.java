/*
 * Pairs a request for an order's refund and change record with a response that holds the decoded
 * TrainOrderDetailRefundTrackData. The caller sets orderId, sends the request through the mtop
 * layer, and reads the result back through getData.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.common.network.TripBaseRequest;
import com.taobao.trip.train.model.TrainOrderDetailRefundTrackData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainOrderDetailRefundTrackNet {

	/**
	 * getData narrows the base return type to TrainOrderDetailRefundTrackData, so callers need no
	 * cast. It stays null until setData runs.
	 */
	public static class TrainOrderDetailRefundTrackResponse extends BaseOutDo implements IMTOPDataObject{
		private TrainOrderDetailRefundTrackData data;

		@Override
		public TrainOrderDetailRefundTrackData getData() {
			return data;
		}

		public void setData(TrainOrderDetailRefundTrackData data) {
			this.data = data;
		}

	}
	public static class TrainOrderDetailRefundTrackRequest extends TripBaseRequest implements IMTOPDataObject{
		public String API_NAME= "mtop.trip.train.orderrefundchangerecord";
		public String VERSION = "1.0";
		public boolean NEED_SESSION=true;
		public boolean NEED_ECODE=true;
		/**
		 * The only call parameter. It is null until setOrderId is called, since the constructor
		 * takes no arguments.
		 */
		private String orderId;
		public TrainOrderDetailRefundTrackRequest(){
		}
		
		public void setOrderId(String orderId){
			this.orderId=orderId;
		}
		
		public String getOrderId(){
			return orderId;
		}
		
		
		@Override
		public String toString() {
			return "TrainOrderDetailRefundTrackRequest [API_NAME=" + API_NAME
					+ ", VERSION=" + VERSION + ", NEED_ECODE=" + NEED_ECODE
					+ ", orderId=" + orderId + "]";
		}
	}
}
