/*
 * Describes the refund-ticket call mtop.trip.train.createReturnTicket: the caller fills a
 * TrainReturnTicketRequest with order identifiers and an offline flag, and the reply comes back as
 * a TrainReturnTicketResponse wrapping a TrainReturnTicketData. The data carries only an integer
 * result.
 */
package com.taobao.trip.train.netrequest;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 退票请求
 */
public class TrainReturnTicketNet {
	public static class TrainReturnTicketData implements Serializable
	{
		private static final long serialVersionUID = -3505876917572264607L;
		/**
		 * Stays 0 unless setResult is called, so an absent value and an explicit 0 look the same.
		 */
		int result=0;
		public int getResult() {
			return result;
		}
		public void setResult(int result) {
			this.result = result;
		}
	}
	
	/**
	 * getData is declared to return Object, so callers cast to TrainReturnTicketData to read the
	 * result.
	 */
	public static class TrainReturnTicketResponse extends BaseOutDo implements IMTOPDataObject{
		private TrainReturnTicketData data;

		@Override
		public Object getData() {
			return data;
		}

		public void setData(TrainReturnTicketData data) {
			this.data = data;
		}
	}
	
	public static class TrainReturnTicketRequest implements IMTOPDataObject{
		public String API_NAME = "mtop.trip.train.createReturnTicket";
		public String VERSION = "1.0";
		public boolean NEED_SESSION = true;
		public boolean NEED_ECODE = true;
		
		/**
		 * sid starts as an empty string while the order and seller IDs start as null, so toString
		 * shows "sid=" but "sellerId=null" for unset values.
		 */
		private String sid = "";
		private String sellerId = null; 
		private String mainOrderId = null;
		private String subOrderId = null;
		/**
		 * A primitive int, so it is 0 until setOffLine is called; toString does not print it.
		 */
		private int offLine;
		
		public int getOffLine() {
			return offLine;
		}
		public void setOffLine(int offLine) {
			this.offLine = offLine;
		}
		public void setSid(String sid) {
			this.sid = sid;
		}
		public void setSellerId(String sellerId) {
			this.sellerId = sellerId;
		}
		public void setMainOrderId(String mainOrderId) {
			this.mainOrderId = mainOrderId;
		}
		public void setSubOrderId(String subOrderId) {
			this.subOrderId = subOrderId;
		}
		
		@Override
		public String toString() {
			return "TrainReturnTicketRequest [API_NAME=" + API_NAME
					+ ", VERSION=" + VERSION
					+ ", NEED_ECODE=" + NEED_ECODE + ", sid=" + sid
					+ ", sellerId=" + sellerId + ", mainOrderId=" + mainOrderId + ", subOrderId=" + subOrderId+ "]";
		}	
	}
}
