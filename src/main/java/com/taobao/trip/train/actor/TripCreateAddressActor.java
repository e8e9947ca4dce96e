/*
 * Creates a delivery address over MTOP from the fields in the incoming message and returns the new
 * address id on that message. The values are copied straight into a CreateAddressRequest, the
 * network message unwraps the response body, and once FusionBus has sent the request the callback
 * stores either the id from CreateAddressData or the remote error on the caller's fusionMessage.
 */
package com.taobao.trip.train.actor;

import android.text.TextUtils;

import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.train.netrequest.TripCreateAddressNet.CreateAddressData;
import com.taobao.trip.train.netrequest.TripCreateAddressNet.CreateAddressRequest;
import com.taobao.trip.train.netrequest.TripCreateAddressNet.CreateAddressResponse;

public class TripCreateAddressActor extends FusionActor{

	@Override
	public boolean processFusionMessage(FusionMessage fusionMessage) {
		// There is no try block here: a parameter of the wrong type throws ClassCastException out
		// of this method, while a missing one is sent as null.
		String sid = (String) fusionMessage.getParam("sid");
		String fullName = (String) fusionMessage.getParam("fullName");
		String mobile = (String) fusionMessage.getParam("mobile");
		String post = (String) fusionMessage.getParam("postTo");
		String divisionCode = (String) fusionMessage.getParam("divisionCode");
		String addressDetail = (String) fusionMessage.getParam("addressDetail");
		String setDefault = (String) fusionMessage.getParam("setDefault");
		CreateAddressRequest requestData = new CreateAddressRequest();
		requestData.setSid(sid);
		requestData.setFullName(fullName);
		requestData.setMobile(mobile);
		requestData.setPost(post);
		requestData.setDivisionCode(divisionCode);
		requestData.setAddressDetail(addressDetail);
		// setDefault is applied only when non-empty, so both null and "" leave that field as the
		// request object was constructed.
		if (!TextUtils.isEmpty(setDefault)){
			requestData.setDefault(setDefault);
		}
		MTopNetTaskMessage<CreateAddressRequest> netTaskMessage = new MTopNetTaskMessage<CreateAddressRequest>(
				requestData, CreateAddressResponse.class) {
			@Override
			public Object convertToNeedObject(Object object) {
				if (object instanceof CreateAddressResponse) {
					CreateAddressResponse response = (CreateAddressResponse) object;
					return response.getData();
				}
				return null;
			}
			private static final long serialVersionUID = 1L;
		};
		netTaskMessage.setFusionCallBack(new FusionCallBack() {
			@Override
			public void onFinish(FusionMessage response) {
				super.onFinish(response);
				CreateAddressData data = (CreateAddressData)response.getResponseData() ;
				String addressId = data.getAddressId();
				// The caller receives just the address id string, not the whole CreateAddressData.
				fusionMessage.setResponseData(addressId);
			}

			@Override
			public void onFailed(FusionMessage response) {
				super.onFailed(response);
				fusionMessage.setError(
						response.getErrorCode(),
						response.getErrorMsg(),
						response.getErrorDesp());
			}
		});
		FusionBus fb = FusionBus.getInstance(context);
		fb.sendMessage(netTaskMessage);
		return false;
	}

}
