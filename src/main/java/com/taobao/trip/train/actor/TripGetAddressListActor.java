/*
 * Fetches the user's delivery address list over MTOP, optionally for one seller, and returns the
 * list of TripAddress on the incoming message. The request and response types come from
 * TripGetAddressListNet; the network message unwraps GetAddressListData through
 * convertToNeedObject, and the callback stores its address list or the remote error on the
 * caller's fusionMessage.
 */
package com.taobao.trip.train.actor;

import android.text.TextUtils;

import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.train.actor.TripGetAddressListNet.GetAddressListData;
import com.taobao.trip.train.actor.TripGetAddressListNet.GetAddressListRequest;
import com.taobao.trip.train.actor.TripGetAddressListNet.GetAddressListResponse;
import com.taobao.trip.train.model.TripAddress;

import java.util.ArrayList;

public class TripGetAddressListActor extends FusionActor{

	@Override
	public boolean processFusionMessage(FusionMessage fusionMessage) {
		String sid = (String) fusionMessage.getParam("sid");
		String sellerId = (String) fusionMessage.getParam("sellerId");
		GetAddressListRequest requestData = new GetAddressListRequest();
		requestData.setSid(sid);
		// sellerId is optional: null or empty leaves it unset, so the request carries only sid.
		if (!TextUtils.isEmpty(sellerId)){
			requestData.setSellerId(sellerId);
		}
		MTopNetTaskMessage<GetAddressListRequest> netTaskMessage = new MTopNetTaskMessage<GetAddressListRequest>(
				requestData, GetAddressListResponse.class) {
			@Override
			public Object convertToNeedObject(Object object) {
				if (object instanceof GetAddressListResponse) {
					GetAddressListResponse response = (GetAddressListResponse) object;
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
				GetAddressListData data = (GetAddressListData)response.getResponseData() ;
				// The ArrayList reference from the response data is handed over as is, without
				// copying.
				ArrayList<TripAddress> addressList = data.getAddressList();
				fusionMessage.setResponseData(addressList);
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
		// False: the list arrives later through onFinish, or an error through onFailed.
		return false;
	}
	
}
