/*
 * Builds a reschedule-result request from FusionMessage parameters, sends it as an MTOP task and
 * relays the outcome onto the same message. The parameters are cast directly to String or Long
 * with no handler around them, so each one must already have that type.
 */
package com.taobao.trip.train.actor;

import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.train.netrequest.TrainCreateRescheduleResultDataNet;

public class TrainCreateRescheduleResultActor extends FusionActor {

	@Override
	public boolean processFusionMessage(final FusionMessage fusionMessage) {
		TrainCreateRescheduleResultDataNet.Request request = new TrainCreateRescheduleResultDataNet.Request();
		request.setTtid((String) fusionMessage.getParam("ttid"));
		// userId, orderId, sellerId and totalReschedulePrice must arrive as Long values; an
		// Integer would throw ClassCastException here.
		request.setUserId((Long) fusionMessage.getParam("userId"));
		request.setUsernick((String) fusionMessage.getParam("usernick"));
		request.setDeviceId((String) fusionMessage.getParam("deviceId"));
		request.setTrainNo((String) fusionMessage.getParam("trainNo"));
		request.setArriveTime((String) fusionMessage.getParam("arriveTime"));
		request.setArrStation((String) fusionMessage.getParam("arrStation"));
		request.setDepStation((String) fusionMessage.getParam("depStation"));
		request.setDepartTime((String) fusionMessage.getParam("departTime"));
		request.setSubOrderParam((String) fusionMessage.getParam("subOrderParam"));
		request.setOrderId((Long) fusionMessage.getParam("orderId"));
		request.setSeatType((String) fusionMessage.getParam("seatType"));
		request.setSellerId((Long) fusionMessage.getParam("sellerId"));
		request.setTicketPrice((String) fusionMessage.getParam("ticketPrice"));
		request.setTotalReschedulePrice((Long) fusionMessage.getParam("totalReschedulePrice"));
		MTopNetTaskMessage<TrainCreateRescheduleResultDataNet.Request> message = new MTopNetTaskMessage<TrainCreateRescheduleResultDataNet.Request>(request, TrainCreateRescheduleResultDataNet.Response.class);
		message.setFusionCallBack(new FusionCallBack() {
			@Override
			public void onFinish(FusionMessage message1) {
				// Only a non-null response is unwrapped; with null the caller's message receives
				// no response data.
				TrainCreateRescheduleResultDataNet.Response response = (TrainCreateRescheduleResultDataNet.Response) message1.getResponseData();
				if (response != null) {
					fusionMessage.setResponseData(response.getData());
				}
			}

			@Override
			public void onFailed(FusionMessage message) {
				// Besides code, message and description, both extra error descriptions are copied
				// so the caller sees the full failure detail.
				fusionMessage.setError(message.getErrorCode(), message.getErrorMsg(), message.getErrorDesp());
				fusionMessage.setErrorDesc1(message.getErrorDesc1());
				fusionMessage.setErrorDesc2(message.getErrorDesc2());
			}
		});
		// The method returns false right after handing the task to the bus; results reach
		// fusionMessage only through the callback.
		FusionBus.getInstance(null).sendMessage(message);
		return false;
	}
}
