/*
 * Loads the user's frequent-passenger list over MTOP and turns each passenger into a MostUserBean
 * with a chosen card type before returning them on the incoming message. Optional bizType and
 * subType narrow the request, and a fragment taken from the caller's callback decides which
 * FusionCallBack constructor is used. Each callback builds the bean list in onFinish or copies the
 * remote error in onFailed, writing onto the caller's fusionMessage after FusionBus sends the
 * request.
 */
package com.taobao.trip.train.actor;

import android.text.TextUtils;

import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.train.model.MostPassengersInfo.GetPassengersListRequest;
import com.taobao.trip.train.model.MostPassengersInfo.GetPassengersListResponse;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.model.Passenger4MTOP;
import com.taobao.trip.train.model.PassengersListBean;

import java.util.LinkedList;

public class TripNewGetPassengersListActor extends FusionActor {
	/**
	 * Parameter keys for the optional business type and sub type.
	 */
	public static String sBIZ_TYPE = "bizType";
	public static String sSUB_TYPE = "subType";
	@Override
	public boolean processFusionMessage(FusionMessage fusionMessage) {
		String bizType;
		String subType;
		TripBaseFragment fragment = null;
		// Catching Exception here means a callback whose fragment is not a TripBaseFragment ends
		// in the params error, whereas missing type strings simply come through as null.
		try {
			bizType = (String) fusionMessage.getParam(sBIZ_TYPE);
			subType = (String) fusionMessage.getParam(sSUB_TYPE);
			if (fusionMessage.getFusionCallBack() != null)
				fragment = (TripBaseFragment) fusionMessage.getFusionCallBack()
						.getFragment();
		} catch (Exception e) {
			fusionMessage.setError(1, "params error", e.toString());
			return true;
		}
		final GetPassengersListRequest mwGetPassengersList = new GetPassengersListRequest();
		// Null or empty types are not set, so the request keeps the values it was constructed
		// with.
		if (!TextUtils.isEmpty(bizType))
			mwGetPassengersList.setBizType(bizType);
		if (!TextUtils.isEmpty(subType))
			mwGetPassengersList.setSubType(subType);
		MTopNetTaskMessage<GetPassengersListRequest> mwGetPassengersListNetTaskMessage = new MTopNetTaskMessage<GetPassengersListRequest>(
				mwGetPassengersList, GetPassengersListResponse.class) {

			@Override
			public Object convertToNeedObject(Object object) {
				if (object instanceof GetPassengersListResponse) {
					GetPassengersListResponse response = (GetPassengersListResponse) object;
					return response.getData();
				}
				return null;
			}

			private static final long serialVersionUID = 1L;
		};
		// The two branches run the same conversion and differ only in whether the callback is
		// built with the fragment, so edits to either handler belong in both.
		if (fragment != null) {
			mwGetPassengersListNetTaskMessage
					.setFusionCallBack(new FusionCallBack(fragment) {

						public void onFinish(FusionMessage response) {

							super.onFinish(response);
							// Passengers are converted in the order the server returns them, and
							// the LinkedList keeps that order.
							LinkedList<MostUserBean> mostUserBeans = new LinkedList<MostUserBean>();
							for (Passenger4MTOP passenger : ((PassengersListBean) response
									.getResponseData()).getPassengers()) {
								MostUserBean mostUserBean = new MostUserBean();
								mostUserBean.setPassenger(passenger);
								MostUserBean.updateCard(mostUserBean, passenger.getCertList());
								// default to the first card type the passenger has
								if (mostUserBean.usedCard == null && mostUserBean.cardList.size() > 0) {
									// CardType.values() is in declaration order, so the first type
									// present in cardList wins; for example, if only the second
									// and third constants have entries, usedCard becomes the
									// second. A bean whose cardList is empty keeps usedCard null.
									for (MostUserBean.CardType cardType : MostUserBean.CardType.values()) {
										if (mostUserBean.cardList.get(cardType) != null) {
											mostUserBean.usedCard = cardType;
											break;
										}
									}
								}
								mostUserBeans.add(mostUserBean);
							}
							// The caller gets MostUserBean objects, not the raw
							// PassengersListBean.
							fusionMessage.setResponseData(mostUserBeans);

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
		} else {
			mwGetPassengersListNetTaskMessage.setFusionCallBack(new FusionCallBack() {

				public void onFinish(FusionMessage response) {

					super.onFinish(response);
					LinkedList<MostUserBean> mostUserBeans = new LinkedList<MostUserBean>();
					for (Passenger4MTOP passenger : ((PassengersListBean) response
							.getResponseData()).getPassengers()) {
						MostUserBean mostUserBean = new MostUserBean();
						mostUserBean.setPassenger(passenger);
						MostUserBean.updateCard(mostUserBean, passenger.getCertList());
						// default to the first card type the passenger has
						if (mostUserBean.usedCard == null && mostUserBean.cardList.size() > 0) {
							for (MostUserBean.CardType cardType : MostUserBean.CardType.values()) {
								if (mostUserBean.cardList.get(cardType) != null) {
									mostUserBean.usedCard = cardType;
									break;
								}
							}
						}
						mostUserBeans.add(mostUserBean);
					}
					fusionMessage.setResponseData(mostUserBeans);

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
		}

		FusionBus fb = FusionBus.getInstance(context);
		fb.sendMessage(mwGetPassengersListNetTaskMessage);
		return false;
	}

}
