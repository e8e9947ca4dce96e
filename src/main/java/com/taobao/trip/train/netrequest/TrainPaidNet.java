/*
 * Describes the after-payment marketing call. Request carries the order id, trade number, payment
 * result, order type and resource holder names, and Response returns TrainPaidData. setOrderId
 * also rebuilds extraParams, so the order in which the setters run decides what extraParams holds.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.TrainPaidData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainPaidNet {
	public static class Response extends BaseOutDo implements IMTOPDataObject{
		private TrainPaidData data;

		@Override
		public TrainPaidData getData() {
			return data;
		}

		public void setData(TrainPaidData data) {
			this.data = data;
		}

	}
	/**
	 * Unlike most requests here, it does not extend TripBaseRequest. sid is therefore its own
	 * field and defaults to an empty string.
	 */
	public static class Request implements IMTOPDataObject {
		public String API_NAME = "mtop.trip.train.paidmarketing";
		public String VERSION = "1.0";
		public boolean NEED_SESSION = true;
		public boolean NEED_ECODE = true;
		private String sid = "";
		private String orderId;//订单号
		private String tradeNo;//支付宝返回的交易号
		private String extraParams;//拓展信息
		/**
		 * paidResult and orderType are primitive ints, so they read 0 until set.
		 */
		private int paidResult;//支付结果
		private int orderType;//订单类型
		/**
		 * Sent by default as a JSON array text of two resource holder names.
		 * setResourceHolderNames replaces the whole string.
		 */
		private String resourceHolderNames = "[\"crossMarketing_train_orderDetail_2\",\"crossMarketing_train_orderDetail_1\"]";

		public String getSid() {
			return sid;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}

		public String getOrderId() {
			return orderId;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
			// The id goes into the JSON text as is, so orderId "123" gives
			// {"orderId":"123","bizType":"train","clientPlatform":"android"}, and a null id gives
			// "orderId":"null". A later setExtraParams overwrites this text, and a later
			// setOrderId overwrites a custom one.
			this.extraParams = "{\"orderId\":\""+orderId+"\",\"bizType\":\"train\",\"clientPlatform\":\"android\"}";
		}


		public String getTradeNo() {
			return tradeNo;
		}

		public void setTradeNo(String tradeNo) {
			this.tradeNo = tradeNo;
		}

		public int getPaidResult() {
			return paidResult;
		}

		public void setPaidResult(int paidResult) {
			this.paidResult = paidResult;
		}

		public String getResourceHolderNames() {
			return resourceHolderNames;
		}

		public void setResourceHolderNames(String resourceHolderNames) {
			this.resourceHolderNames = resourceHolderNames;
		}

		public String getExtraParams() {
			return extraParams;
		}

		public void setExtraParams(String extraParams) {
			this.extraParams = extraParams;
		}

		public int getOrderType() {
			return orderType;
		}

		public void setOrderType(int orderType) {
			this.orderType = orderType;
		}

		/**
		 * Prints only sid, orderId, tradeNo and paidResult. extraParams, orderType and
		 * resourceHolderNames do not appear in logs.
		 */
		@Override
		public String toString() {
			return "Request{" +
					"sid='" + sid + '\'' +
					", orderId='" + orderId + '\'' +
					", tradeNo='" + tradeNo + '\'' +
					", paidResult='" + paidResult + '\'' +
					'}';
		}
	}
}
