/*
 * Declares a request and response pair whose response carries a single TrainListItem from the
 * crossbusiness train model, returned through a typed getData so no cast is needed.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.common.network.TripBaseRequest;
import com.taobao.trip.crossbusiness.train.model.TrainListItem;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainGrabSelectTrainNet {


    /**
     * The request adds no parameter fields to TripBaseRequest, and both the session and ecode
     * flags are false.
     */
    public static  class TrainGrabSelectTrainRequest extends TripBaseRequest implements IMTOPDataObject {

        public String API_NAME = "mtop.trip.train.xxx";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = false;
        public boolean NEED_ECODE = false;


    }

    public static  class TrainGrabSelectTrainResponse extends BaseOutDo implements IMTOPDataObject {

        private TrainListItem data;

        @Override public TrainListItem getData() {
            return data;
        }

        public void setData(TrainListItem data) {
            this.data = data;
        }
    }

}
