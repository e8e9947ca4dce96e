/*
 * Defines the transfer itinerary list search, sent as mtop.trip.train.translistsearch. The Request
 * carries the route, date, sort order and several filters, and the Response returns a
 * TrainTransitItemBean.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.common.network.TripBaseRequest;
import com.taobao.trip.train.model.TrainTransitItemBean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainTransitListNet {

    /**
     * Unlike most requests here, it extends TripBaseRequest and so also inherits that class's
     * members.
     */
    public static class Request extends TripBaseRequest implements IMTOPDataObject{
        public String API_NAME = "mtop.trip.train.translistsearch";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = true;

        //出发城市
        public String depLocation;
        //目的地
        public String arrLocation;
        //出发日期
        public String depDate;
        //排序方式
        public int sortType;
        //需要过滤的转站名称
        public String filtStation;
        //是否同站换乘
        public int filtSameStation;
        //中转城市
        public String filtMiddleCity;
        //换乘等待时间过滤规则
        public int filtWaitTimeType;
        //车型过滤条件
        public String filtTrainClass;

        //过滤条件
        public int needFiltItems;
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject{
        private TrainTransitItemBean data;

        public void setData(TrainTransitItemBean data) {
            this.data = data;
        }

        @Override
        public TrainTransitItemBean getData() {
            return data;
        }
    }
}
