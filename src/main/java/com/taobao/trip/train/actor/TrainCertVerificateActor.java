/*
 * Verifies passenger certificates with one agent through an MTop request. The caller's passengers
 * string and agent id go into a TrainCertVerificateDataNet request. The response is unwrapped to
 * its data, and either that data or the error is copied onto the caller's message.
 */
package com.taobao.trip.train.actor;

import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.train.netrequest.TrainCertVerificateDataNet;

public class TrainCertVerificateActor extends FusionActor {
	/**
	 * Set on each call, so they hold the last message's values and are shared by every call on
	 * this actor instance.
	 */
	public String passengers;
	public String agentId;

	@Override
	public boolean processFusionMessage(final FusionMessage fusionMessage) {
		passengers = (String) fusionMessage.getParam("passengers");
		agentId = (String) fusionMessage.getParam("agentId");
		TrainCertVerificateDataNet.Request request = new TrainCertVerificateDataNet.Request();
		request.setPassengers(passengers);
		// agentId must be a decimal long string, such as "123", which gives 123. Null or any other
		// text makes parseLong throw NumberFormatException before anything is sent.
		request.setAgentId(Long.parseLong(agentId));
		MTopNetTaskMessage<TrainCertVerificateDataNet.Request> mMessage = new MTopNetTaskMessage<TrainCertVerificateDataNet.Request>(request,
				TrainCertVerificateDataNet.Response.class){
			@Override
			public Object convertToNeedObject(Object data) {
				if (data instanceof TrainCertVerificateDataNet.Response) {
					TrainCertVerificateDataNet.Response response = ((TrainCertVerificateDataNet.Response) data);
					return response.getData();
				}
				return null;
			}

			private static final long serialVersionUID = 1L;
		};
		mMessage.setFusionCallBack(new FusionCallBack() {

			@Override
			public void onFailed(FusionMessage message) {
				fusionMessage.setError(message.getErrorCode(), message.getErrorMsg(), message.getErrorDesp());
			}

			@Override
			public void onFinish(FusionMessage message) {
				fusionMessage.setResponseData(message.getResponseData());
			}
		});
		FusionBus.getInstance(context).sendMessage(mMessage);
		return false;
	}
}
