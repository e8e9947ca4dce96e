/*
 * Models a call that asks the hotel service to send a coupon tied to a train order. The request
 * carries the source business, destination city, arrival time, order id, seller id and consumption
 * amount. The response carries a TrainHotelSendCouponData with a title, subtitle and amount. The
 * request fields are public and can be set directly or through setters, and outBizOrderId has a
 * setter but no getter.
 */
package com.taobao.trip.train.netrequest;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainHotelSendCouponNet {
	public static class TrainHotelSendCouponRequest implements IMTOPDataObject {
		public String API_NAME = "mtop.trip.hotel.sendCoupon";
		public String VERSION = "1.0";
		public boolean NEED_ECODE = true;
		public int sourceBusiness;
		public String desCityName;
		/**
		 * arriveTime is a plain string, so its format is whatever the caller passes.
		 */
		public String arriveTime;
		public String outBizOrderId;
		public void setOutBizOrderId(String outBizOrderId) {
			this.outBizOrderId = outBizOrderId;
		}

		/**
		 * sellerId and consumptionAmount are longs that read 0 if never set.
		 */
		public long sellerId;
		
		public long consumptionAmount;
		
		public long getSellerId() {
			return sellerId;
		}
		public void setSellerId(long sellerId) {
			this.sellerId = sellerId;
		}
		public String getDesCityName() {
			return desCityName;
		}
		public void setDesCityName(String desCityName) {
			this.desCityName = desCityName;
		}
		public int getSourceBusiness() {
			return sourceBusiness;
		}
		public void setSourceBusiness(int sourceBusiness) {
			this.sourceBusiness = sourceBusiness;
		}
		public String getArriveTime() {
			return arriveTime;
		}
		public void setArriveTime(String arriveTime) {
			this.arriveTime = arriveTime;
		}
		public long getConsumptionAmount() {
			return consumptionAmount;
		}
		public void setConsumptionAmount(long consumptionAmount) {
			this.consumptionAmount = consumptionAmount;
		}
	}
	
	public static class TrainHotelSendCouponResponse extends BaseOutDo implements IMTOPDataObject{

		private TrainHotelSendCouponData data;
		
		@Override
		public Object getData() {
			return data;
		}

		public void setData(TrainHotelSendCouponData data) {
			this.data = data;
		}
	}
	
	public static class TrainHotelSendCouponData implements Serializable{
		
		public String title;
		public String subTitle;
		/**
		 * amount is an int, while the request's consumptionAmount is a long, and the two are
		 * separate values.
		 */
		public int amount;
		
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getSubTitle() {
			return subTitle;
		}
		public void setSubTitle(String subTitle) {
			this.subTitle = subTitle;
		}
		public int getAmount() {
			return amount;
		}
		public void setAmount(int amount) {
			this.amount = amount;
		}
		
	}
}
