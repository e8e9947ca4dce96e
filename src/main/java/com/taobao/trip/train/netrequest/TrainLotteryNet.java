/*
 * Defines a lottery request and a response that carries a LotteryResponseBean. The request starts
 * with preset actId, actType, asac and issec values, and each of them can be replaced through its
 * setter. subActId and userId stay null unless the caller sets them.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.LotteryResponseBean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainLotteryNet {
	public static class TrainLotteryRequest implements IMTOPDataObject {
		public String API_NAME = "mtop.alitrip.tripmt.LotteryService.lottery";
		public String VERSION = "1.0";
		public boolean NEED_SESSION = true;
		public boolean NEED_ECODE = true;
		
		
		/**
		 * actId is a boxed Long, so setActId(null) is accepted, unlike the primitive actType.
		 */
		private Long actId = 22L;
		private int actType = 6;
		private String asac = "YOUR_ASAC_CODE";
		private String issec = "1";
		/**
		 * subActId and userId have no initial value and stay null until their setters run.
		 */
		private Long subActId;
		private String userId;
		
		public Long getActId() {
			return actId;
		}
		public void setActId(Long actId) {
			this.actId = actId;
		}
		
		public int getActType() {
			return actType;
		}
		public void setActType(int actType) {
			this.actType = actType;
		}
		public String getAsac() {
			return asac;
		}
		public void setAsac(String asac) {
			this.asac = asac;
		}
		public String getIssec() {
			return issec;
		}
		public void setIssec(String issec) {
			this.issec = issec;
		}

		public Long getSubActId() {
			return subActId;
		}

		public void setSubActId(Long subActId) {
			this.subActId = subActId;
		}
		public String getUserId() {
			return userId;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
	}
	
	public static class Response extends BaseOutDo implements IMTOPDataObject {
		private LotteryResponseBean data;

		@Override
		public LotteryResponseBean getData() {
			return data;
		}

		public void setData(LotteryResponseBean data) {
			this.data = data;
		}
	}
}
