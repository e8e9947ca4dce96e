/*
 * Describes the multi coupon query. Request sends only the API name, version and the session and
 * encoding flags, with no parameters of its own, and Response returns a TrainQueryCouponResult
 * through getData.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.TrainQueryCouponResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainQueryCouponNet {
	public static class Response extends BaseOutDo implements IMTOPDataObject{
		private TrainQueryCouponResult data;

		@Override
		public TrainQueryCouponResult getData() {
			return data;
		}

		public void setData(TrainQueryCouponResult data) {
			this.data = data;
		}

	}
	public static class Request implements IMTOPDataObject{
		public String API_NAME = "mtop.trip.train.querymulticouponres";
		public String VERSION = "1.0";
		public boolean NEED_SESSION = true;
		public boolean NEED_ECODE = true;
	}
}
