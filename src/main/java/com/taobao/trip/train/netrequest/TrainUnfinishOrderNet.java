/*
 * Defines the unfinished-order lookup sent as mtop.trip.train.unfinishorder with a user ID. Its
 * TrainUnfinishOrderResponse carries a typed TrainUnfinishOrderBean.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.common.network.TripBaseRequest;
import com.taobao.trip.train.model.TrainUnfinishOrderBean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 
 * 获取未完成订单
 *
 */
public class TrainUnfinishOrderNet {
	public static class TrainUnfinishOrderResponse extends BaseOutDo implements IMTOPDataObject{
		
		private TrainUnfinishOrderBean data;

		@Override
		public TrainUnfinishOrderBean getData() {
			return data;
		}

		public void setData(TrainUnfinishOrderBean data) {
			this.data = data;
		}
	}
	
	public static class TrainUnfinishOrderRequest extends TripBaseRequest implements IMTOPDataObject{
		public String API_NAME = "mtop.trip.train.unfinishorder";
		public String VERSION = "1.0";
	    public boolean NEED_SESSION = true;
		public boolean NEED_ECODE = true;

		/**
		 * null until setUserId is called.
		 */
		private String userId;
		
		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getUserId() {
			return userId;
		}

		@Override
		public String toString() {
			// The text does not include NEED_SESSION.
			return "TrainUnfinishOrderRequest [API_NAME=" + API_NAME
					+ ", VERSION=" + VERSION + ", NEED_ECODE=" + NEED_ECODE
					+ ", userId=" + userId;
		}
	}
}
