/*
 * Describes the refund price detail call. Request names a main order and a sub order, and Response
 * wraps a TrainRefundPriceDetailResponse with order-level totals plus a list of Ticket entries.
 * All money amounts and percentages are strings, exactly as the server sends them, so callers
 * parse them before doing arithmetic.
 */
package com.taobao.trip.train.netrequest;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainRefundPriceDetailDataNet {
	/**
	 * getData narrows the return type to TrainRefundPriceDetailResponse, so callers read totals
	 * without a cast. It is null until setData runs.
	 */
	public static class Response extends BaseOutDo implements IMTOPDataObject{
		private TrainRefundPriceDetailResponse data;

		@Override
		public TrainRefundPriceDetailResponse getData() {
			return data;
		}

		public void setData(TrainRefundPriceDetailResponse data) {
			this.data = data;
		}
		
	}
	/**
	 * Holds the order-level refund, insurance, fee and ticket totals, the refund percent and a
	 * time status, all as strings. Every field is public, so its getters and direct field access
	 * are interchangeable.
	 */
	public static class TrainRefundPriceDetailResponse implements Serializable{

		private static final long serialVersionUID = 2594832340709461202L;
		public String mainOrderId;
		public String refundPrice;
		public String totalInsurancePrice;
		public String totalFactoragePrice;
		public String refundPercent;		
		public String totalTicketPrice;
		public String timeStatus;
		
		/**
		 * insuranceTitle and extAttr have no accessors and are read as public fields. extAttr is a
		 * free-form string map and may be null.
		 */
		public String insuranceTitle;
		public Map<String,String> extAttr;
		/**
		 * Null when the server sends no list, so check it before iterating.
		 */
		public List<Ticket> tickets;
		public List<Ticket> getTickets() {
			return tickets;
		}
		public void setTickets(List<Ticket> tickets) {
			this.tickets = tickets;
		}
		public String getMainOrderId() {
			return mainOrderId;
		}
		public void setMainOrderId(String mainOrderId) {
			this.mainOrderId = mainOrderId;
		}
		public String getRefundPrice() {
			return refundPrice;
		}
		public void setRefundPrice(String refundPrice) {
			this.refundPrice = refundPrice;
		}
		public String getTotalInsurancePrice() {
			return totalInsurancePrice;
		}
		public void setTotalInsurancePrice(String totalInsurancePrice) {
			this.totalInsurancePrice = totalInsurancePrice;
		}
		public String getTotalTicketPrice() {
			return totalTicketPrice;
		}
		public void setTotalTicketPrice(String totalTicketPrice) {
			this.totalTicketPrice = totalTicketPrice;
		}
		public String getRefundPercent() {
			return refundPercent;
		}
		public void setRefundPercent(String refundPercent) {
			this.refundPercent = refundPercent;
		}
		public String getTotalFactoragePrice() {
			return totalFactoragePrice;
		}
		public void setTotalFactoragePrice(String totalFactoragePrice) {
			this.totalFactoragePrice = totalFactoragePrice;
		}
		public String getTimeStatus() {
			return timeStatus;
		}
		public void setTimeStatus(String timeStatus) {
			this.timeStatus = timeStatus;
		}
	}
	
	/**
	 * One entry per ticket, carrying its own subOrderId. discountFee and refundStatus are ints
	 * that read 0 when absent, so a missing discountFee looks the same as one reported as 0.
	 */
	public static class Ticket implements Serializable{
		private static final long serialVersionUID = -3397001854275015956L;
		/**
		 * 乘客姓名
		 */
		public String passengerName;
		/**
		 * 子订单号
		 */
		public String subOrderId;
		/**
		 * 票价
		 */
		public String ticketPrice;
		/**
		 * 保险金额
		 */
		public String insurancePrice;
		/**
		 * 退款比例
		 */
		public String refundPercent;
		/**
		 * 手续费
		 */
		public String factoragePrice;
		/**
		 * 退款金额，不扣除手续费
		 */
		public String refundPrice;
		/**
		 * 已返积分，0是未返积分，非0返回积分值
		 */
		public int discountFee;
		/**
		 * 退款状态
		 */
		public int refundStatus;
		/**
		 * 描述
		 */
		public String refundDesc;
		/**
		 * 退还积分
		 */
		public String refundDiscountFee;
		
		public String getPassengerName() {
			return passengerName;
		}
		public void setPassengerName(String passengerName) {
			this.passengerName = passengerName;
		}
		public String getSubOrderId() {
			return subOrderId;
		}
		public void setSubOrderId(String subOrderId) {
			this.subOrderId = subOrderId;
		}
		public String getTicketPrice() {
			return ticketPrice;
		}
		public void setTicketPrice(String ticketPrice) {
			this.ticketPrice = ticketPrice;
		}
		public String getInsurancePrice() {
			return insurancePrice;
		}
		public void setInsurancePrice(String insurancePrice) {
			this.insurancePrice = insurancePrice;
		}
		public String getRefundPercent() {
			return refundPercent;
		}
		public void setRefundPercent(String refundPercent) {
			this.refundPercent = refundPercent;
		}
		public String getFactoragePrice() {
			return factoragePrice;
		}
		public void setFactoragePrice(String factoragePrice) {
			this.factoragePrice = factoragePrice;
		}
		public String getRefundPrice() {
			return refundPrice;
		}
		public void setRefundPrice(String refundPrice) {
			this.refundPrice = refundPrice;
		}
		public int getRefundStatus() {
			return refundStatus;
		}
		public void setRefundStatus(int refundStatus) {
			this.refundStatus = refundStatus;
		}
		public String getRefundDesc() {
			return refundDesc;
		}
		public void setRefundDesc(String refundDesc) {
			this.refundDesc = refundDesc;
		}
		/**
		 * The string refundDiscountFee has a getter and setter, while the int discountFee above
		 * has none and is read only as a public field.
		 */
		public String getRefundDiscountFee() {
			return refundDiscountFee;
		}
		public void setRefundDiscountFee(String refundDiscountFee) {
			this.refundDiscountFee = refundDiscountFee;
		}
	}
	/**
	 * Both ids are public fields that start null, so set the ones the call needs before sending.
	 * No NEED_SESSION flag is declared here.
	 */
	public static class Request implements IMTOPDataObject{
		public String API_NAME = "mtop.trip.train.refundPriceDetail";
		public String VERSION = "1.0";
		public boolean NEED_ECODE = true;
		public String mainOrderId;
		public String subOrderId;
		public String getMainOrderId() {
			return mainOrderId;
		}
		public void setMainOrderId(String mainOrderId) {
			this.mainOrderId = mainOrderId;
		}
		public String getSubOrderId() {
			return subOrderId;
		}
		public void setSubOrderId(String subOrderId) {
			this.subOrderId = subOrderId;
		}
	}
}
