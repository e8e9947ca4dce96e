/*
 * Registers a ticket reminder for a train through one MTop request. processFusionMessage copies
 * the caller's params into a TrainAddTicketRemindDataNet request and sends it on the FusionBus.
 * Its callback writes the response data or the error details back onto the caller's message.
 */
package com.taobao.trip.train.actor;

import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.train.netrequest.TrainAddTicketRemindDataNet;

public class TrainAddTicketRemindActor extends FusionActor {

	@Override
	public boolean processFusionMessage(final FusionMessage fusionMessage) {

		//参数
		TrainAddTicketRemindDataNet.Request request = new TrainAddTicketRemindDataNet.Request();
		// Params are cast directly: userId must be a Long and the rest must be Strings, or a
		// ClassCastException is thrown before anything is sent.
		request.setTtid((String) fusionMessage.getParam("ttid"));
		request.setUserId((Long) fusionMessage.getParam("userId"));
		request.setUsernick((String) fusionMessage.getParam("usernick"));
		request.setDeviceId((String) fusionMessage.getParam("deviceId"));
		request.setDepCity((String) fusionMessage.getParam("depCity"));
		request.setArrCity((String) fusionMessage.getParam("arrCity"));
		request.setTrainNo((String) fusionMessage.getParam("trainNo"));
		request.setLeaveDate((String) fusionMessage.getParam("leaveDate"));
		request.setOpenTime((String) fusionMessage.getParam("openTime"));

		MTopNetTaskMessage<TrainAddTicketRemindDataNet.Request> trainLoginMessage = new MTopNetTaskMessage<TrainAddTicketRemindDataNet.Request>(request, TrainAddTicketRemindDataNet.Response.class);
		trainLoginMessage.setFusionCallBack(new FusionCallBack() {

			@Override
			public void onFinish(FusionMessage message) {
				// The response data is cast to the whole Response, and only its data object is
				// passed on. When the response is null, the caller's message is left without
				// response data.
				TrainAddTicketRemindDataNet.Response response = (TrainAddTicketRemindDataNet.Response) message.getResponseData();
				if (response != null) {
					fusionMessage.setResponseData(response.getData());
				}
			}

			@Override
			public void onFailed(FusionMessage message) {
				// Both extra error descriptions are copied, as well as the code, message and
				// description.
				fusionMessage.setErrorDesc1(message.getErrorDesc1());
				fusionMessage.setErrorDesc2(message.getErrorDesc2());
				fusionMessage.setError(message.getErrorCode(), message.getErrorMsg(), message.getErrorDesp());
			}
		});
		FusionBus.getInstance(null).sendMessage(trainLoginMessage);
		return false;
	}
}
