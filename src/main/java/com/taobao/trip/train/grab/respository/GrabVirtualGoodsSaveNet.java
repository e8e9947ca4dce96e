/*
 * Defines the request and response shapes for the remote save call named in API_NAME. The request
 * names the API and its version in two fields and carries every parameter as a string. The
 * response wraps a single result string.
 */
package com.taobao.trip.train.grab.respository;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class GrabVirtualGoodsSaveNet {

    public static class Response extends BaseOutDo implements Serializable, IMTOPDataObject {
        private GoodsData data;


        public void setData(GoodsData data){
            this.data = data;
        }

        /**
         * Overrides the base getter so the parsed payload comes back typed as GoodsData.
         */
        @Override
        public GoodsData getData() {
            return this.data;
        }
    }

    public static class GoodsData implements Serializable{
        public String result;
    }

    public static class Request implements Serializable, IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.saveGrabVirtualGoods";
        public String VERSION = "1.0";

        /**
         * 参数：trainNumber,fromStationName,grabRelativeEndingTime,trainType,toStationName,orderParams,seatName,ticketPrice,grabSeatNamesByTrainTypeMap,grabDepDates,trainInfos
         */
        public String trainNumber;

        public String fromStationName;

        public String grabRelativeEndingTime;

        public String trainType;

        public String toStationName;

        public String orderParams;

        public String seatName;

        public String ticketPrice;

        public String grabSeatNamesByTrainTypeMap;

        public String grabDepDates;

        public String trainInfos;

    }
}
