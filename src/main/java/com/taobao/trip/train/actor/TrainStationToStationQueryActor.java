/*
 * Searches trains between two stations on a date, with an optional filter, over MTOP and returns
 * the SOSQueryData result on the incoming message. Parameters are read leniently: only a
 * ClassCastException is caught, and the request still goes out unless one of the three required
 * values is missing at that point. When the caller's callback carries a fragment, the outgoing
 * callback is built with that fragment; otherwise a plain callback is used, and both copy the data
 * or the remote error onto fusionMessage.
 */
package com.taobao.trip.train.actor;

import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.train.model.SOSQueryData;
import com.taobao.trip.train.netrequest.TrainStationToStationQueryNet;
import com.taobao.trip.train.netrequest.TrainStationToStationQueryNet.Request;

public class TrainStationToStationQueryActor extends FusionActor {
	public static final String DEP_LOCATION = "dep_location";
	public static final String ARR_LOCATION = "arr_location";
	public static final String DEP_DATE = "dep_date";
	public static final String FILTER = "filter";
	
	@Override
	public boolean processFusionMessage(FusionMessage fusionMessage) {
		String depLocation = null;
		String arrLocation = null;
		String depDate = null;
		String filter = null;
		TripBaseFragment fragment = null;
		try {
			// Reads happen in this order, so a cast failure on the filter leaves the three earlier
			// values set; for example an Integer filter sends the request with a null search
			// condition.
			depLocation = (String) fusionMessage.getParam(DEP_LOCATION);
			arrLocation = (String) fusionMessage.getParam(ARR_LOCATION);
			depDate = (String) fusionMessage.getParam(DEP_DATE);
			filter = (String) fusionMessage.getParam(FILTER);
			// The fragment comes from the caller's own callback, so a message sent without a
			// callback runs with fragment null.
			if (fusionMessage.getFusionCallBack() != null)
				fragment = (TripBaseFragment) fusionMessage.getFusionCallBack()
						.getFragment();
		} catch (ClassCastException cce) {
			// only the required locations and date must be present; a bad filter or fragment is tolerated
			if (depLocation == null || arrLocation == null || depDate == null) {
				// The null check runs only inside this catch, so it applies only when some cast
				// has failed.
				fusionMessage.setError(1, "params error", cce.toString());
				return true;
			}
		}
		Request requsetData = new Request();
		requsetData.setArrLocation(arrLocation);
		requsetData.setDepLocation(depLocation);
		requsetData.setDepDate(depDate);
		requsetData.setSearchCondition(filter);
		MTopNetTaskMessage<Request> trainStationToStationNetTaskMessage = new MTopNetTaskMessage<TrainStationToStationQueryNet.Request>(requsetData,
				TrainStationToStationQueryNet.Response.class) {

			@Override
			public Object convertToNeedObject(Object object) {
				if (object instanceof TrainStationToStationQueryNet.Response) {
					TrainStationToStationQueryNet.Response response = (TrainStationToStationQueryNet.Response) object;
					return response.getData();
				}
				return null;
			}

			private static final long serialVersionUID = 1L;
		};
		// Both branches carry identical handlers and differ only in the FusionCallBack
		// constructor, so any change to onFinish or onFailed must be made in both.
		if (fragment != null) {
			trainStationToStationNetTaskMessage
					.setFusionCallBack(new FusionCallBack(fragment) {

						public void onFinish(FusionMessage response) {

							super.onFinish(response);
							SOSQueryData data = (SOSQueryData) response
									.getResponseData();
							fusionMessage.setResponseData(data);

						}

						@Override
						public void onFailed(FusionMessage response) {
							super.onFailed(response);
							fusionMessage.setError(response.getErrorCode(),
									response.getErrorMsg(),
									response.getErrorDesp());
						}

					});
		} else {
			trainStationToStationNetTaskMessage
					.setFusionCallBack(new FusionCallBack() {

						public void onFinish(FusionMessage response) {

							super.onFinish(response);
							SOSQueryData data = (SOSQueryData) response
									.getResponseData();
							fusionMessage.setResponseData(data);

						}

						@Override
						public void onFailed(FusionMessage response) {
							super.onFailed(response);
							fusionMessage.setError(response.getErrorCode(),
									response.getErrorMsg(),
									response.getErrorDesp());
						}

					});
		}

		FusionBus fb = FusionBus.getInstance(context);
		fb.sendMessage(trainStationToStationNetTaskMessage);
		return false;
	}

}
