/*
 * Updates an existing delivery address over MTOP, identified by deliverId, using the same fields
 * as address creation. processFusionMessage copies the message parameters into an
 * EditAddressRequest and sends it on the FusionBus, and the callback later passes the converted
 * response body or the remote error back onto the caller's fusionMessage.
 */
package com.taobao.trip.train.actor;

import android.text.TextUtils;

import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.train.netrequest.TripEditAddressNet.EditAddressRequest;
import com.taobao.trip.train.netrequest.TripEditAddressNet.EditAddressResponse;

public class TripEditAddressActor extends FusionActor{

	@Override
	public boolean processFusionMessage(FusionMessage fusionMessage) {
		// String casts do not reject null, so absent parameters, deliverId included, are sent as
		// null, while a non-String value throws ClassCastException out of this method because
		// nothing catches it.
		String sid = (String) fusionMessage.getParam("sid");
		String deliverId = (String) fusionMessage.getParam("deliverId");
		String fullName = (String) fusionMessage.getParam("fullName");
		String mobile = (String) fusionMessage.getParam("mobile");
		String post = (String) fusionMessage.getParam("postTo");
		String divisionCode = (String) fusionMessage.getParam("divisionCode");
		String addressDetail = (String) fusionMessage.getParam("addressDetail");
		String setDefault = (String) fusionMessage.getParam("setDefault");

		EditAddressRequest requestData = new EditAddressRequest();
		requestData.setSid(sid);
		requestData.setDeliverId(deliverId);
		requestData.setFullName(fullName);
		requestData.setMobile(mobile);
		requestData.setPost(post);
		requestData.setDivisionCode(divisionCode);
		requestData.setAddressDetail(addressDetail);
		// A null or empty setDefault leaves that request field untouched instead of sending an
		// empty string.
		if (!TextUtils.isEmpty(setDefault)){
			requestData.setDefault(setDefault);
		}
		MTopNetTaskMessage<EditAddressRequest> netTaskMessage = new MTopNetTaskMessage<EditAddressRequest>(
				requestData, EditAddressResponse.class) {
			@Override
			public Object convertToNeedObject(Object object) {
				if (object instanceof EditAddressResponse) {
					EditAddressResponse response = (EditAddressResponse) object;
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
				// Unlike address creation, the converted body is passed on whole rather than
				// reduced to one field.
				fusionMessage.setResponseData(response.getResponseData());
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
		// false: the result or error is set later by the callback.
		return false;
	}

}
