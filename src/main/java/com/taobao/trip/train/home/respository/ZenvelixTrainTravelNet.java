/*
 * Request and response types for the travel-module MTOP call. Request names the API, its version,
 * the resource ids and JSON extParams; the Response nests TrainTravelData, a map from resource id
 * to TitanBean, whose TitanData carries the items, a more-link url and the departure city.
 * TrainTravelViewModel reads the map entry under the same key that Request.rids sends.
 */
package com.taobao.trip.train.home.respository;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class ZenvelixTrainTravelNet {
    public static class Response extends BaseOutDo implements Serializable,
            IMTOPDataObject {
        private TrainTravelData data;
        /**
         * Overrides the BaseOutDo getter so callers holding the base type still get the typed
         * payload.
         */
        @Override
        public TrainTravelData getData() {
            return this.data;
        }
        public void setData(TrainTravelData data) {
            this.data = data;
        }
    }

    public static class TrainTravelData implements Serializable {
        /**
         * Keyed by resource id; TrainTravelViewModel looks up "5541", the default of Request.rids.
         */
        private HashMap<String, TitanBean> data;

        public HashMap<String, TitanBean> getData() {
            return data;
        }

        public void setData(HashMap<String, TitanBean> data) {
            this.data = data;
        }
    }

    public static class TitanBean implements Serializable {
        private ArrayList<Params> params;
        private TitanData data;

        public TitanData getData() {
            return data;
        }

        public void setData(TitanData data) {
            this.data = data;
        }
    }

    public static class TitanData implements Serializable {
        /**
         * Each element becomes one item view model, in list order.
         */
        private ArrayList<TrainTravelItemBean> itemList;
        /**
         * Opened as an H5 page by TrainTravelViewModel.showMore.
         */
        private String url;
        private TrainTravelFromBean fromCity;

        public ArrayList<TrainTravelItemBean> getItemList() {
            return itemList;
        }

        public void setItemList(ArrayList<TrainTravelItemBean> itemList) {
            this.itemList = itemList;
        }

        public TrainTravelFromBean getFromCity() {
            return fromCity;
        }

        public void setFromCity(TrainTravelFromBean fromCity) {
            this.fromCity = fromCity;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Per-destination card data handed whole to TrainTravelItemViewModel.renderWithData.
     */
    public static class TrainTravelItemBean implements Serializable {
        public String longitude;
        public String ticketPrice;
        public String cityCode;
        public String cityName;
        public String latitude;
        public String poiDesc;
        public String destDesc;
        public String title;
        public String cityLevel;
        public String trainTime;
        public String url;
        public String image;
        public Map<String, String> trackArgs;
    }

    public static class TrainTravelFromBean implements Serializable {
        /**
         * Shown in the module's departure label.
         */
        public String abbrName;
    }

    public static class Request implements Serializable, IMTOPDataObject {
        public String rids = "5541";
        /**
         * Holds ZenvelixTrainTravelRespository.ExtParams encoded as JSON.
         */
        public String extParams;
        /**
         * API_NAME and VERSION are plain instance fields, so each request object carries them
         * along with its other fields.
         */
        public String API_NAME = "mtop.trip.fcecore.api.mget";
        public String VERSION = "1.0";
    }

    public static class Params implements Serializable {
        public String fromCityCode;
        public String fromCityName;
    }

}
