/*
 * Defines the order-detail call. The Request carries a string orderId, and the Response returns a
 * TrainOrderDetail through a typed getData. Response is declared before Request, which has no
 * effect on how either is used.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.TrainOrderDetail;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainOrderDetailDataNet {
	public static class Response extends BaseOutDo implements IMTOPDataObject {
		private TrainOrderDetail data;

		@Override
		public TrainOrderDetail getData() {
			return data;
		}

		public void setData(TrainOrderDetail data) {
			this.data = data;
		}
	}

	public static class Request implements IMTOPDataObject {
		public String API_NAME = "mtop.trip.train.orderDetail";
		public String VERSION = "1.0";
		public boolean NEED_SESSION = true;
		public boolean NEED_ECODE = true;

		/**
		 * orderId is private, so it is reached only through its getter and setter, unlike the
		 * public orderId fields in the other requests.
		 */
		private String orderId;

		public String getOrderId() {
			return orderId;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}
	}
}
