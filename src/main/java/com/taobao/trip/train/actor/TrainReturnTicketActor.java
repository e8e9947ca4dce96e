/*
 * Sends a train ticket-return request for one sub-order over MTOP and reports the outcome on the
 * incoming message. processFusionMessage reads the order parameters, builds a
 * TrainReturnTicketRequest, wraps it in an MTopNetTaskMessage whose convertToNeedObject unwraps
 * the response body, and posts it on the FusionBus. The callback later writes either the result
 * field of TrainReturnTicketData or the remote error onto the original fusionMessage, so the
 * caller's message is the state that gets filled in after the request completes.
 */
package com.taobao.trip.train.actor;

import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.train.netrequest.TrainReturnTicketNet.TrainReturnTicketData;
import com.taobao.trip.train.netrequest.TrainReturnTicketNet.TrainReturnTicketRequest;
import com.taobao.trip.train.netrequest.TrainReturnTicketNet.TrainReturnTicketResponse;

public class TrainReturnTicketActor  extends FusionActor{

	/**
	 * Parameter keys callers must use when putting values into the message; offLine and
	 * is_tomas_order are expected as Integer values, the others as strings.
	 */
	public static final String PARAM_MAIN_ORDER_ID = "mainOrderId";
	public static final String PARAM_IS_TOMAS_ORDER = "is_tomas_order";
	public static final String PARAM_SUB_ORDER_ID = "subOrderId";
	public static final String PARAM_SELLER_ID = "sellerId";
	public static final String PARAM_SUB_ORDER_IS_OFFLINE = "offLine";
	@Override
	public boolean processFusionMessage(FusionMessage fusionMessage) {
		String mainOrderId;
		String subOrderId;
		String sellerId;
		int offLine;
		int isTomasOrder;
		FusionMessage message = fusionMessage;
		try {
			mainOrderId = (String)message.getParam(PARAM_MAIN_ORDER_ID);
			subOrderId = (String)message.getParam(PARAM_SUB_ORDER_ID);
			// Unboxing a missing Integer throws NullPointerException and a value of another type
			// throws ClassCastException, so a bad or absent offLine or is_tomas_order ends in the
			// params error below.
			offLine = (Integer)message.getParam(PARAM_SUB_ORDER_IS_OFFLINE);
			isTomasOrder = (Integer)message.getParam(PARAM_IS_TOMAS_ORDER);
			// For a Tomas order (flag 1) the seller id is not read at all and the request is
			// switched to version 2.0 further down; any other value, such as 0, reads the seller
			// id and keeps the request's default version.
			if (isTomasOrder == 1){
				sellerId = null;
			}else {
				sellerId = (String)message.getParam(PARAM_SELLER_ID);
			}
		} catch (Exception e) {
			// Returning true ends handling here with the error already set and no network request
			// made.
			message.setError(1, "params error", e.toString());
			return true;
		}
		TrainReturnTicketRequest trainReturnTicket = new TrainReturnTicketRequest();
		if (isTomasOrder == 1) {
			trainReturnTicket.VERSION = "2.0";
		}
		trainReturnTicket.setSellerId(sellerId);
		trainReturnTicket.setMainOrderId(mainOrderId);
		trainReturnTicket.setSubOrderId(subOrderId);
		trainReturnTicket.setOffLine(offLine);
		TLog.d("request data", trainReturnTicket.toString());
		MTopNetTaskMessage<TrainReturnTicketRequest> trainReturnTicketNetTaskMessage = new MTopNetTaskMessage<TrainReturnTicketRequest>(
				trainReturnTicket, TrainReturnTicketResponse.class) {

			@Override
			public Object convertToNeedObject(Object object) {
				if (object instanceof TrainReturnTicketResponse) {
					TrainReturnTicketResponse response = (TrainReturnTicketResponse) object;
					return response.getData();
				}
				return null;
			}

			private static final long serialVersionUID = 1L;
		};
		trainReturnTicketNetTaskMessage.setFusionCallBack(new FusionCallBack() {

			public void onFailed(FusionMessage response) {
				super.onFailed(response);
				fusionMessage.setError(
						response.getErrorCode(),
						response.getErrorMsg(),
						response.getErrorDesp());
			}

			public void onFinish(FusionMessage response) {

				super.onFinish(response);
				TrainReturnTicketData data = (TrainReturnTicketData) response
						.getResponseData();
				// Only the result field of the response data is handed back, not the whole data
				// object.
				fusionMessage.setResponseData(data.getResult());

			}

		});
		FusionBus fb = FusionBus.getInstance(context);
		fb.sendMessage(trainReturnTicketNetTaskMessage);
		return false;
	}

}
