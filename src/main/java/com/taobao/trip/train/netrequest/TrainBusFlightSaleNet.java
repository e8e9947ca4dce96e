/*
 * Request and response types for an MTOP search keyed by departure, arrival, date and passenger
 * type, whose reply is parsed into TrainBusFlightData.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.TrainBusFlightData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainBusFlightSaleNet {

    public static class Request
            implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.navigationBarSearch";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = true;
        public String depLocation; // 出发城市
        public String arrLocation; // 到达地
        public String depDate; //出发日期
        /**
         * passengerType is a primitive int, so an unset passenger type reads as 0 rather than
         * null.
         */
        public int passengerType; //乘客类型
    }

    public static class Response
            extends BaseOutDo  {

        private TrainBusFlightData data;

        @Override
        public TrainBusFlightData getData() {
            return data;
        }

        public void setData(TrainBusFlightData data) {
            this.data = data;
        }
    }
}
