/*
 * Asks the server whether a seller can book a given number of seats on one train, seat type and
 * date, and returns the answer on the caller's message. processFusionMessage first checks the
 * network, then reads the String params keyed by the constants below. It builds a
 * TrainCheckBookRequest and sends it as an MTop message on the FusionBus. convertToNeedObject
 * unwraps the response to its data, and the callback passes on only the bookable flag or an error.
 */
package com.taobao.trip.train.actor;

import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.NetWorkUtils;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.train.netrequest.TrainCheckBookNet;

public class TrainCheckBookActor extends FusionActor {

	private static final String TAG = "TrainCheckBookActor";

	/**
	 * Param keys read by processFusionMessage. Every value must be a String, bookNum included.
	 */
	public static final String PARAM_SELLER_ID = "sellerId";
	public static final String PARAM_DEP_STATION = "depStation";
	public static final String PARAM_ARR_STATION = "arrStation";
	public static final String PARAM_TRAIN_NO = "trainNo";
	public static final String PARAM_SEAT_TYPE = "seatType";
	public static final String PARAM_DEPART_DATE = "departDate";
	public static final String PARAM_BOOK_NUM = "bookNum";

	@Override
	public boolean processFusionMessage(final FusionMessage fusionMessage) {
		// Without a network connection nothing is sent, and the caller's message fails with error
		// code 2 (network not available).
		if (!NetWorkUtils.isNetworkAvailable(context)) {
			TLog.w(TAG, "isNetworkAvailable:" + false);
			fusionMessage.setError(2, "network not available", "isNetworkAvailable:false");
			return true;
		}
		String sellerId = "";
		String depStation = "";
		String arrStation = "";
		String trainNo = "";
		String seatType = "";
		String departDate = "";
		String bookNum = "";
		// A value of another type makes its cast throw, while a missing param becomes null and is
		// sent as null.
		try {
			sellerId = (String) fusionMessage.getParam(PARAM_SELLER_ID);
			depStation = (String) fusionMessage.getParam(PARAM_DEP_STATION);
			arrStation = (String) fusionMessage.getParam(PARAM_ARR_STATION);
			trainNo = (String) fusionMessage.getParam(PARAM_TRAIN_NO);
			seatType = (String) fusionMessage.getParam(PARAM_SEAT_TYPE);
			departDate = (String) fusionMessage.getParam(PARAM_DEPART_DATE);
			bookNum = (String) fusionMessage.getParam(PARAM_BOOK_NUM);
		} catch (Exception e) {
			fusionMessage.setError(1, "params error", e.toString());
			// The paths that send no request return true. The path that sends the request returns
			// false.
			return true;
		}
		TrainCheckBookNet.TrainCheckBookRequest request = new TrainCheckBookNet.TrainCheckBookRequest();
		request.setSellerId(sellerId);
		request.setDepStation(depStation);
		request.setArrStation(arrStation);
		request.setTrainNo(trainNo);
		request.setSeatType(seatType);
		request.setDepartDate(departDate);
		request.setBookNum(bookNum);
		MTopNetTaskMessage<TrainCheckBookNet.TrainCheckBookRequest> mtopMessage = new MTopNetTaskMessage<TrainCheckBookNet.TrainCheckBookRequest>(
				request, TrainCheckBookNet.TrainCheckBookResponse.class) {

			@Override
			public Object convertToNeedObject(Object data) {
				// Anything other than a TrainCheckBookResponse yields null, which onFinish then
				// reports as an error.
				if (data instanceof TrainCheckBookNet.TrainCheckBookResponse) {
					TrainCheckBookNet.TrainCheckBookResponse response = (TrainCheckBookNet.TrainCheckBookResponse) data;
					return response.getData();
				} else {
					return null;
				}
			}

			private static final long serialVersionUID = 1L;
		};
		mtopMessage.setFusionCallBack(new FusionCallBack() {

			@Override
			public void onFailed(FusionMessage message) {
				// The base callback's handling runs before the error is copied to the caller's
				// message.
				super.onFailed(message);
				fusionMessage.setError(message.getErrorCode(), message.getErrorMsg(), message.getErrorDesp());
			}

			@Override
			public void onFinish(FusionMessage message) {
				super.onFinish(message);
				// When data is present, only getIsBookable goes to the caller. When data is null,
				// the finished message's error code, message and description are copied instead,
				// so the caller sees an error even though the call finished.
				TrainCheckBookNet.TrainCheckBookData responseData = (TrainCheckBookNet.TrainCheckBookData) message.getResponseData();
				if (responseData != null) {
					fusionMessage.setResponseData(responseData.getIsBookable());
				} else {
					fusionMessage.setError(message.getErrorCode(), message.getErrorMsg(), message.getErrorDesp());
				}
			}
		});
		FusionBus.getInstance(context).sendMessage(mtopMessage);
		return false;
	}

}
