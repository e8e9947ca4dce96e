/*
 * Asks the server for booking information on one train, seat and price, and returns a
 * TrainBookInfo on the caller's message. getRequest turns the caller's params, keyed by the
 * constants below, into a TrainBookInfoThomasRequest. processFusionMessage wraps that request in
 * an MTop message, whose data convertToNeedObject unwraps, and sends it on the FusionBus. The
 * callback is bound to the caller's fragment when the caller's own callback has one, and is
 * created without a fragment otherwise. Both versions copy the same result or error back.
 */
package com.taobao.trip.train.actor;

import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.train.model.TrainBookInfo;
import com.taobao.trip.train.netrequest.TrainBookableAgentNet;

public class TrainBookableAgentActor extends FusionActor {
	/**
	 * Param keys that callers use when filling the message that getRequest reads.
	 */
	public static final String DEP = "dep";
	public static final String ARR = "arr";
	public static final String DEP_TIME = "depTime";
	public static final String TRAIN_NO = "trainNo";
	public static final String TRAIN_TYPE = "trainType";
	public static final String SEAT_TYPE = "seatType";
	public static final String PRICE = "price";
	public static final String USER_12306_STATUS = "user12306Status";
	public static final String NEED_12306_TOTAL = "need12306Total";
	public static final String TICKET_TYPE = "ticket_type";

	@Override
	public boolean processFusionMessage(final FusionMessage fusionMessage) {

		MTopNetTaskMessage<TrainBookableAgentNet.TrainBookInfoThomasRequest> mtopMessage = new MTopNetTaskMessage<TrainBookableAgentNet.TrainBookInfoThomasRequest>(
				getRequest(fusionMessage), TrainBookableAgentNet.TrainBookInfoThomasResponse.class) {
			@Override
			public Object convertToNeedObject(Object data) {
				if (data instanceof TrainBookableAgentNet.TrainBookInfoThomasResponse) {
					TrainBookableAgentNet.TrainBookInfoThomasResponse mResponse = ((TrainBookableAgentNet.TrainBookInfoThomasResponse) data);
					// The unwrapped data must be a TrainBookInfo, because onFinish casts it to
					// one.
					return mResponse.getData();
				}
				return null;
			}

			private static final long serialVersionUID = 1L;
		};

		TripBaseFragment fg = null;
		// The caller's callback may be absent. getFragment must return a TripBaseFragment or null,
		// or the cast throws.
		if (null != fusionMessage.getFusionCallBack()) {
			fg = (TripBaseFragment) fusionMessage.getFusionCallBack().getFragment();
		}

		if (null != fg) {
			mtopMessage.setFusionCallBack(new FusionCallBack(fg) {
				@Override
				public void onFailed(FusionMessage message) {
					super.onFailed(message);
					// A responseUrl param on the failed message is copied to the caller's message
					// only when it is present.
					if (message.getParam("responseUrl") != null)
						fusionMessage.setParam("responseUrl", message.getParam("responseUrl"));
					fusionMessage.setError(message.getErrorCode(), message.getErrorMsg(), message.getErrorDesp());
				}

				@Override
				public void onFinish(FusionMessage message) {
					super.onFinish(message);
					TrainBookInfo data = (TrainBookInfo) message.getResponseData();
					fusionMessage.setResponseData(data);
				}

			});
		} else {
			mtopMessage.setFusionCallBack(new FusionCallBack() {
				@Override
				public void onFailed(FusionMessage message) {
					super.onFailed(message);
					if (message.getParam("responseUrl") != null)
						fusionMessage.setParam("responseUrl", message.getParam("responseUrl"));
					fusionMessage.setError(message.getErrorCode(), message.getErrorMsg(), message.getErrorDesp());
				}

				@Override
				public void onFinish(FusionMessage message) {
					super.onFinish(message);
					TrainBookInfo data = (TrainBookInfo) message.getResponseData();
					fusionMessage.setResponseData(data);
				}
			});
		}
		FusionBus.getInstance(context).sendMessage(mtopMessage);
		return false;
	}

	/**
	 * Builds the request from the caller's params. A param of the wrong type throws on its cast,
	 * and the caller's message gets error code 1. Fields read before the failing cast keep their
	 * values, the rest keep their defaults, and the request is still built and returned. For
	 * example, an Integer under price leaves depStation through seatType set, while price, both
	 * counts and ticketType stay at "" or null.
	 */
	TrainBookableAgentNet.TrainBookInfoThomasRequest getRequest(final FusionMessage fusionMessage) {
		String depStation = "";
		String arrStation = "";
		String departTime = "";
		String trainNo = "";
		String trainType = "";
		String seatType = "";
		String price = "";
		String ticketType = "";
		Integer user12306Status = null;
		Integer need12306Total = null;
		try {
			// A missing param replaces the default with null, so the defaults survive only after a
			// failed cast.
			depStation = (String) fusionMessage.getParam(DEP);
			arrStation = (String) fusionMessage.getParam(ARR);
			departTime = (String) fusionMessage.getParam(DEP_TIME);
			trainNo = (String) fusionMessage.getParam(TRAIN_NO);
			trainType = (String) fusionMessage.getParam(TRAIN_TYPE);
			seatType = (String) fusionMessage.getParam(SEAT_TYPE);
			price = (String) fusionMessage.getParam(PRICE);
			user12306Status = (Integer) fusionMessage.getParam(USER_12306_STATUS);
			need12306Total = (Integer) fusionMessage.getParam(NEED_12306_TOTAL);
			ticketType = (String) fusionMessage.getParam(TICKET_TYPE);
		} catch (Exception e) {
			fusionMessage.setError(1, "params error", e.toString());
		}
		TrainBookableAgentNet.TrainBookInfoThomasRequest request = new TrainBookableAgentNet.TrainBookInfoThomasRequest();
		request.setDepStation(depStation);
		request.setArrStation(arrStation);
		request.setDepartTime(departTime);
		request.setTrainNo(trainNo);
		request.setTrainType(trainType);
		request.setSeatType(seatType);
		request.setPrice(price);
		request.setUser12306Status(user12306Status);
		request.setNeed12306Total(need12306Total);
		request.setTicketType(ticketType);
		return request;
	}
}
