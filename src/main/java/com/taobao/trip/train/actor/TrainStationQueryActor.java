/*
 * Queries the station list for a train on a given date over MTOP and hands the resulting
 * TrainStationListBean back on the incoming message. The five string parameters are copied into a
 * GetStationListRequest, the network message unwraps the response body through
 * convertToNeedObject, and after FusionBus sends it the callback copies either that body or the
 * remote error onto the caller's fusionMessage.
 */
package com.taobao.trip.train.actor;

import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.train.model.TrainStationListBean;
import com.taobao.trip.train.netrequest.TripTrainStationNet.GetStationListRequest;
import com.taobao.trip.train.netrequest.TripTrainStationNet.TrainStationListResponse;

public class TrainStationQueryActor extends FusionActor {
	public static final String DEP_LOCATION = "dep_location";
	public static final String ARR_LOCATION = "arr_location";
	public static final String DEP_DATE = "dep_date";
	public static final String TRAIN_NO = "train_no";
	public static final String TRAIN_LONG_NO = "trainNoLong";

	@Override
	public boolean processFusionMessage(FusionMessage fusionMessage) {
		String depLocation;
		String arrLocation;
		String depDate;
		String trainNo;
		String trainNoLong;
		try {
			// Casting a missing value to String yields null without throwing, so only a parameter
			// of the wrong type reaches the params error; absent values go into the request as
			// null.
			depLocation = (String) fusionMessage.getParam(DEP_LOCATION);
			arrLocation = (String) fusionMessage.getParam(ARR_LOCATION);
			depDate = (String) fusionMessage.getParam(DEP_DATE);
			trainNo = (String) fusionMessage.getParam(TRAIN_NO);
			trainNoLong = (String) fusionMessage.getParam(TRAIN_LONG_NO);
		} catch (Exception e) {
			fusionMessage.setError(1, "params error", e.toString());
			return true;
		}
		GetStationListRequest requsetData = new GetStationListRequest();
		requsetData.setArrStation(arrLocation);
		requsetData.setDepStation(depLocation);
		requsetData.setDepDate(depDate);
		requsetData.setTrainNo(trainNo);
		requsetData.setTrainNoLong(trainNoLong);
		MTopNetTaskMessage<GetStationListRequest> netTaskMessage = new MTopNetTaskMessage<GetStationListRequest>(
				requsetData, TrainStationListResponse.class) {

			private static final long serialVersionUID = 4141411742475680625L;

			@Override
			public Object convertToNeedObject(Object object) {
				// Only a TrainStationListResponse yields its data; any other object converts to
				// null.
				if (object instanceof TrainStationListResponse) {
					TrainStationListResponse response = (TrainStationListResponse) object;
					return response.getData();
				}
				return null;
			}

		};
		netTaskMessage.setFusionCallBack(new FusionCallBack() {

			public void onFinish(FusionMessage response) {

				super.onFinish(response);
					TrainStationListBean searchTrain = (TrainStationListBean) response
							.getResponseData();
					fusionMessage.setResponseData(searchTrain);
			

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
		// False means the answer is not ready yet; the callback fills fusionMessage once the
		// request completes.
		return false;
	}

}
