/*
 * Describes the promotion list call. Request carries a user id, a ticket price and ptype, and
 * Response returns a PromotionListBean through getData.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.PromotionListBean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainPromotionNet {
	public static class Response extends BaseOutDo implements IMTOPDataObject{
		private PromotionListBean data;

		@Override
		public PromotionListBean getData() {
			return data;
		}

		public void setData(PromotionListBean data) {
			this.data = data;
		}
		
	}

	/**
	 * Takes no arguments, so all three parameters come from setters.
	 */
	public static class Request implements IMTOPDataObject{
		public Request(){}
		public String API_NAME = "mtop.trip.train.findpromotionlist";
		public String VERSION = "1.0";
		public boolean NEED_SESSION = true;
		public boolean NEED_ECODE = true;
		private String userId;
		/**
		 * ticketPrice and ptype are primitives and read 0 until set, while userId stays null.
		 */
		private long ticketPrice;
		private int ptype;
		
		public String getUserId() {
			return userId;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
		public long getTicketPrice() {
			return ticketPrice;
		}
		public void setTicketPrice(long ticketPrice) {
			this.ticketPrice = ticketPrice;
		}
		public int getPtype() {
			return ptype;
		}
		public void setPtype(int ptype) {
			this.ptype = ptype;
		}
		
		
	}
}
