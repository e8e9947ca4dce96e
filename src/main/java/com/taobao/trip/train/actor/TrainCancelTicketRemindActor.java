/*
 * Cancels a train ticket reminder through one MTop request. processFusionMessage copies the
 * caller's params into a TrainCancelTicketRemindDataNet request and sends it on the FusionBus. Its
 * callback writes the response data or the error back onto the caller's message.
 */
package com.taobao.trip.train.actor;

import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.train.netrequest.TrainCancelTicketRemindDataNet;

public class TrainCancelTicketRemindActor extends FusionActor {

	@Override
	public boolean processFusionMessage(final FusionMessage fusionMessage) {

		//参数
		TrainCancelTicketRemindDataNet.Request request = new TrainCancelTicketRemindDataNet.Request();
		request.setTtid((String) fusionMessage.getParam("ttid"));
		// userId must be a Long and the other params must be Strings, or the cast throws before
		// any request is sent.
		request.setUserId((Long) fusionMessage.getParam("userId"));
		request.setUsernick((String) fusionMessage.getParam("usernick"));
		request.setDeviceId((String) fusionMessage.getParam("deviceId"));
		request.setDepCity((String) fusionMessage.getParam("depCity"));
		request.setArrCity((String) fusionMessage.getParam("arrCity"));
		request.setTrainNo((String) fusionMessage.getParam("trainNo"));
		request.setLeaveDate((String) fusionMessage.getParam("leaveDate"));
		request.setOpenTime((String) fusionMessage.getParam("openTime"));

		MTopNetTaskMessage<TrainCancelTicketRemindDataNet.Request> trainLoginMessage = new MTopNetTaskMessage<TrainCancelTicketRemindDataNet.Request>(request, TrainCancelTicketRemindDataNet.Response.class);
		trainLoginMessage.setFusionCallBack(new FusionCallBack() {

			@Override
			public void onFinish(FusionMessage message) {
				// Only the data inside a non-null Response reaches the caller. A null response
				// leaves the caller's message without response data.
				TrainCancelTicketRemindDataNet.Response response = (TrainCancelTicketRemindDataNet.Response) message.getResponseData();
				if (response != null) {
					fusionMessage.setResponseData(response.getData());
				}
			}

			@Override
			public void onFailed(FusionMessage message) {
				// Unlike the add-reminder flow, the extra error descriptions are not copied here.
				fusionMessage.setError(message.getErrorCode(), message.getErrorMsg(), message.getErrorDesp());
			}
		});
		FusionBus.getInstance(null).sendMessage(trainLoginMessage);
		return false;
	}
}
