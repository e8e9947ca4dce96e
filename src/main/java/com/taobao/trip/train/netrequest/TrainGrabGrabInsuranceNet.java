/*
 * Declares the grabinsurance call, which has no parameter fields beyond its API name, version and
 * flags. It returns a TrainGrabWhetherSignData through a typed getData, so no cast is needed.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.TrainGrabWhetherSignData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainGrabGrabInsuranceNet {


    public static class Request  implements IMTOPDataObject {
        public  String API_NAME = "mtop.trip.train.grabinsurance";
        public  String VERSION = "1.0";
        public  boolean NEED_SESSION = true;
        public  boolean NEED_ECODE = true;


    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {


        private TrainGrabWhetherSignData data;

        public TrainGrabWhetherSignData getData() {
            return data;
        }

        public void setData(TrainGrabWhetherSignData data) {
            this.data = data;
        }
    }
}
