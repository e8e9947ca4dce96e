/*
 * Request and response for a version 2.0 address check, which sends a division code, city,
 * province name and departure time and receives TrainCheckAddressData.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.TrainCheckAddressData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainCheckAddressNet {

    public static class TrainCheckAddressRequest implements IMTOPDataObject {
        /**
         * Unlike most requests here, this one declares no NEED_SESSION field, only NEED_ECODE.
         */
        public String API_NAME = "mtop.trip.train.checkAddress";
        public String VERSION = "2.0";
        public boolean NEED_ECODE = true;

        public String divisionCode;
        public String cityName;
        public String proName;
        public String departStationTime;
    }

    public static class TrainCheckAddressResponse extends BaseOutDo implements IMTOPDataObject {
        private TrainCheckAddressData data;

        /**
         * getData returns Object, so callers must cast the result to TrainCheckAddressData.
         */
        @Override
        public Object getData() {
            return data;
        }

        public void setData(TrainCheckAddressData data) {
            this.data = data;
        }
    }
}
