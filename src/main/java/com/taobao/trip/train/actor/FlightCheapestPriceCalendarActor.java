/*
 * Asks the TMS resources service, through an MTop request on the FusionBus, for content tied to a
 * pair of departure and arrival cities and their dates, and hands the result back on the caller's
 * message. processFusionMessage reads the caller's params and builds a flight-list page link from
 * a FlightHotelRequestData that holds two FlightHotelCity objects. It puts that link, the cities
 * and the dates into the request's extra params, then sends the request. The callbacks copy either
 * the response data or the error onto the caller's message.
 */
package com.taobao.trip.train.actor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.train.netrequest.TrainQueryTMSResourcesNet.ExtraParamsRequest;
import com.taobao.trip.train.netrequest.TrainQueryTMSResourcesNet.TrainQueryTMSResourcesRequest;
import com.taobao.trip.train.netrequest.TrainQueryTMSResourcesNet.TrainQueryTMSResourcesResponse;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;

public class FlightCheapestPriceCalendarActor extends FusionActor {

	@Override
	public boolean processFusionMessage(final FusionMessage fusionMessage) {
		// Every param is cast to String, so a value of another type throws ClassCastException
		// here. An absent param gives null, which goes into the request unchanged.
		String depCityCode = (String) fusionMessage.getParam("dep_city_code");
		String depCityName = (String) fusionMessage.getParam("dep_city_name");
		String arrCityCode = (String) fusionMessage.getParam("arr_city_code");
		String arrCityName = (String) fusionMessage.getParam("arr_city_name");
		String beginDate = (String) fusionMessage.getParam("begin_date");
		String arriveDate = (String) fusionMessage.getParam("arrive_date");
		String mResourceHolderName = (String) fusionMessage.getParam("resource_holder");

		FlightHotelRequestData mFlightIntroParams = new FlightHotelRequestData();
		FlightHotelCity arrStation = new FlightHotelCity();
		FlightHotelCity depStation = new FlightHotelCity();
		mFlightIntroParams.setDepart_date(beginDate);
		arrStation.setCity_name(arrCityName);
		arrStation.setIata_code(arrCityCode);
		// Both cities are marked with IsInland "1", whatever codes are passed.
		arrStation.setIsInland("1");
		depStation.setCity_name(depCityName);
		depStation.setIata_code(depCityCode);
		depStation.setIsInland("1");
		mFlightIntroParams.setArrive_city(arrStation);
		mFlightIntroParams.setDepart_city(depStation);

		// The link stays empty unless both IATA codes are present. If either code is null or
		// empty, the request carries an empty href.
		String href = "";
		if (!TextUtils.isEmpty(arrCityCode) && !TextUtils.isEmpty(depCityCode)) {
			// The request data is serialized to JSON with fastjson and appended without encoding
			// here. The whole link is URL-encoded once, further below.
			href = "page://flight_list?params=" + JSON.toJSONString(mFlightIntroParams);
		}
		TrainQueryTMSResourcesRequest queryTMSResourcesRequest = new TrainQueryTMSResourcesRequest();
		ArrayList<String> resourceHolderNames = new ArrayList<String>();
		// A null or empty resource_holder falls back to the default holder, so the list always
		// holds exactly one name.
		if (TextUtils.isEmpty(mResourceHolderName)) {
			resourceHolderNames.add("train_ticket_list");//默认tms投放位
		} else {
			resourceHolderNames.add(mResourceHolderName);
		}
		queryTMSResourcesRequest.setResourceHolderNames(resourceHolderNames);

		ExtraParamsRequest extraParams = new ExtraParamsRequest();
		extraParams.setFromCityName(depCityName);
		extraParams.setFromCityCode(depCityCode);
		extraParams.setDestCityName(arrCityName);
		extraParams.setDestCityCode(arrCityCode);
		extraParams.setArriveDate(arriveDate);
		extraParams.setDepDate(beginDate);
		// The one-argument URLEncoder.encode uses the platform default charset. An empty href
		// encodes to an empty string.
		extraParams.setHref(URLEncoder.encode(href));
		queryTMSResourcesRequest.setExtraParams(extraParams);

		MTopNetTaskMessage<TrainQueryTMSResourcesRequest> mtopMessage = new MTopNetTaskMessage<TrainQueryTMSResourcesRequest>(queryTMSResourcesRequest,
				TrainQueryTMSResourcesResponse.class) {
			@Override
			public Object convertToNeedObject(Object data) {
				if (data instanceof TrainQueryTMSResourcesResponse) {
					TrainQueryTMSResourcesResponse mResponse = ((TrainQueryTMSResourcesResponse) data);
					if (mResponse.getData() != null)
						return mResponse.getData();
					return null;
				}
				return null;
			}

			private static final long serialVersionUID = 1L;
		};
		mtopMessage.setFusionCallBack(new FusionCallBack() {
			@Override
			public void onFinish(FusionMessage message) {
				// The unwrapped data is passed through as it is, null included.
				fusionMessage.setResponseData(message.getResponseData());
			}

			@Override
			public void onFailed(FusionMessage message) {
				TLog.i("train list", "can't get cheapestPrice calendar");
				// The failure is logged, and only the code, message and description are copied to
				// the caller.
				fusionMessage.setError(message.getErrorCode(), message.getErrorMsg(), message.getErrorDesp());
			}
		});
		FusionBus.getInstance(null).sendMessage(mtopMessage);
		// Returns false once the request is handed to the bus. The callbacks fill in the caller's
		// message, not this method.
		return false;
	}

	/**
	 * City entry inside the serialized flight-list params: the display name, the inland flag and
	 * the IATA code.
	 */
	public static class FlightHotelCity implements Serializable {
		String city_name;
		String IsInland;
		String iata_code;

		public String getCity_name() {
			return city_name;
		}

		public void setCity_name(String city_name) {
			this.city_name = city_name;
		}

		public String getIsInland() {
			return IsInland;
		}

		public void setIsInland(String IsInland) {
			this.IsInland = IsInland;
		}

		public String getIata_code() {
			return iata_code;
		}

		public void setIata_code(String iata_code) {
			this.iata_code = iata_code;
		}
	}

	/**
	 * Flight-list params holding the departure date and the two cities. They are serialized with
	 * fastjson to build the page link.
	 */
	public static class FlightHotelRequestData implements Serializable {
		String depart_date;
		FlightHotelCity arrive_city;

		public FlightHotelCity getArrive_city() {
			return arrive_city;
		}

		public void setArrive_city(FlightHotelCity arrive_city) {
			this.arrive_city = arrive_city;
		}

		public String getDepart_date() {
			return depart_date;
		}

		public void setDepart_date(String depart_date) {
			this.depart_date = depart_date;
		}

		FlightHotelCity depart_city;

		public FlightHotelCity getDepart_city() {
			return depart_city;
		}

		public void setDepart_city(FlightHotelCity depart_city) {
			this.depart_city = depart_city;
		}
	}
}
