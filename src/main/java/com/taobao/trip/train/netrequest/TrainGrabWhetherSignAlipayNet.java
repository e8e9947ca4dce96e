/*
 * Pairs a request to the grab buy-now API with a response whose body is a
 * TrainGrabWhetherSignData. The request carries no parameters beyond its endpoint fields.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.TrainGrabWhetherSignData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainGrabWhetherSignAlipayNet {
	/**
	 * Only NEED_ECODE is declared here and no NEED_SESSION field.
	 */
	public static class GrabWhetherSignAlipayRequest implements IMTOPDataObject {
		public String API_NAME = "mtop.trip.train.grab.buynow";
		public String VERSION = "1.0";
		public boolean NEED_ECODE = true;
	}
	
	/**
	 * Extends BaseOutDo without IMTOPDataObject, and its getData is typed, so callers need no
	 * cast.
	 */
	public static class GrabWhetherSignAlipayResponse extends BaseOutDo{
		private TrainGrabWhetherSignData data;

		@Override
		public TrainGrabWhetherSignData getData() {
			return data;
		}

		public void setData(TrainGrabWhetherSignData data) {
			this.data = data;
		}
	}
}
