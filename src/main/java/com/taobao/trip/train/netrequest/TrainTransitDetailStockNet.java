/*
 * Defines the stock lookup for transfer trains, sent as mtop.trip.train.trainstocksearch, and
 * wraps its reply in TrainTransitStockData.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.TrainTransitStockData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainTransitDetailStockNet {

    public static class Request implements IMTOPDataObject{
        public String API_NAME = "mtop.trip.train.trainstocksearch";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = false;
        public boolean NEED_ECODE = false;

        /**
         * The only parameter is this single string. The caller must encode the whole batch as JSON
         * before assigning it here; nothing in this class builds or checks that JSON.
         */
        public String batchJsonParam;
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject{
        private TrainTransitStockData data;
        @Override
        public Object getData(){
            return data;
        }

        public void setData(TrainTransitStockData data) {
            this.data = data;
        }
    }
}
