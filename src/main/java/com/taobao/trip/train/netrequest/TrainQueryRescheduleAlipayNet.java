/*
 * Request sends orderId and applyId for a reschedule. The response body lists
 * CreateRescheduleResultVO entries, and each entry pairs an Alipay id and its applyId with a flag
 * saying whether payment is needed. Callers cast getData to TrainQueryRescheduleAlipayData before
 * reading the list.
 */
package com.taobao.trip.train.netrequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 *  改签支付宝返回的id和需要支付的报文
 */
public class TrainQueryRescheduleAlipayNet {

	/**
	 * No NEED_SESSION field is declared here, unlike most requests in this package. userId is a
	 * boxed Long and stays null until assigned. Only orderId and applyId have accessors, so the
	 * other fields are set directly.
	 */
	public static class TrainQueryRescheduleAlipayRequest implements IMTOPDataObject {

		public String API_NAME = "mtop.trip.train.queryRescheduleAlipay";
		public String VERSION = "1.0";
		public boolean NEED_ECODE = true;

		public String orderId;
		public String applyId;

		public Long   userId;
		public String usernick;
		public String deviceId;
		public String ttid;
		
		public String getOrderId() {
			return orderId;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}
		public String getApplyId() {
			return applyId;
		}

		public void setApplyId(String applyId) {
			this.applyId = applyId;
		}

	}

	public static class TrainQueryRescheduleAlipayRequestResponse extends BaseOutDo implements IMTOPDataObject {
		private TrainQueryRescheduleAlipayData data;

		@Override
		public Object getData() {
			return data;
		}

		public void setData(TrainQueryRescheduleAlipayData data) {
			this.data = data;
		}

	}

	public static class TrainQueryRescheduleAlipayData implements Serializable {

		/**
		 * Starts as an empty list, so a freshly built instance iterates without a null check. The
		 * setter can still replace it with null.
		 */
		List<CreateRescheduleResultVO> createRescheduleResultVO = new ArrayList<CreateRescheduleResultVO>();

		public List<CreateRescheduleResultVO> getCreateRescheduleResultVO() {
			return createRescheduleResultVO;
		}

		public void setCreateRescheduleResultVO(List<CreateRescheduleResultVO> createRescheduleResultVO) {
			this.createRescheduleResultVO = createRescheduleResultVO;
		}
	}

	public static class CreateRescheduleResultVO implements Serializable {

		private static final long serialVersionUID = 8093725878291995959L;
		public String alipayId;
		public String applyId;
		/**
		 * The setter is named setNeedPay while the field is isNeedPay. Since the field is public,
		 * both reach the same value.
		 */
		public boolean isNeedPay;

		public String getAlipayId() {
			return alipayId;
		}

		public void setAlipayId(String alipayId) {
			this.alipayId = alipayId;
		}

		public String getApplyId() {
			return applyId;
		}

		public void setApplyId(String applyId) {
			this.applyId = applyId;
		}

		public boolean isNeedPay() {
			return isNeedPay;
		}

		public void setNeedPay(boolean isNeedPay) {
			this.isNeedPay = isNeedPay;
		}
	}

}
