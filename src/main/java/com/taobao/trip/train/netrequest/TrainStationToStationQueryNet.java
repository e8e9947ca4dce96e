/*
 * Describes the station-to-station search call in two request forms that use the same API name and
 * version. TrainListRequest adds sort type, scene type and the emily fields and pairs with
 * TrainListResponse, whose data is a TrainListItem. Request adds myApiTag and pairs with Response,
 * whose data is SOSQueryData. Both requests implement PrefetchRequest and lazily build a memory
 * prefetch policy from the same key, arrival plus departure plus date, so for an identical route
 * and date the two produce equal keys.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.common.network.TripBaseRequest;
import com.taobao.trip.common.network.prefetch.MemoryPrefetchPolicy;
import com.taobao.trip.common.network.prefetch.PrefetchPolicy;
import com.taobao.trip.common.network.prefetch.PrefetchRequest;
import com.taobao.trip.crossbusiness.train.model.TrainListItem;
import com.taobao.trip.train.model.SOSQueryData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainStationToStationQueryNet {

    public static class TrainListRequest extends TripBaseRequest implements  PrefetchRequest, IMTOPDataObject {

        public TrainListRequest() {
        }

        public String API_NAME = "mtop.trip.train.station2stationsearch2";
        public String VERSION="1.0";
        public boolean NEED_SESSION = false;
        public boolean NEED_ECODE = false;

        /**
         * Empty-string defaults keep an unset location or date from putting the text null into the
         * prefetch key; searchCondition also starts empty rather than null.
         */
        private String depLocation = "";
        private String arrLocation = "";
        private String depDate = "";
        private String searchCondition = "";

        //筛选排序字段
        private int sortType;
        private String sceneType;//场景类型
        /**
         * emilyType and sortType are ints and read 0 until set, while sceneType and emilyAfterTime
         * start null.
         */
        private int emilyType;
        private String emilyAfterTime;

        public String getSceneType() {
            return sceneType;
        }

        public void setSceneType(String sceneType) {
            this.sceneType = sceneType;
        }

        public int getEmilyType() {
            return emilyType;
        }

        public void setEmilyType(int emilyType) {
            this.emilyType = emilyType;
        }

        public String getEmilyAfterTime() {
            return emilyAfterTime;
        }

        public void setEmilyAfterTime(String emilyAfterTime) {
            this.emilyAfterTime = emilyAfterTime;
        }

        public String getDepLocation() {
            return depLocation;
        }

        public TrainListRequest setDepLocation(String depLocation) {
            this.depLocation = depLocation;
            return this;
        }

        public String getArrLocation() {
            return arrLocation;
        }

        public TrainListRequest setArrLocation(String arrLocation) {
            this.arrLocation = arrLocation;
            return this;
        }

        public String getDepDate() {
            return depDate;
        }

        public TrainListRequest setDepDate(String depDate) {
            this.depDate = depDate;
            return this;
        }

        public String getSearchCondition() {
            return searchCondition;
        }

        public void setSearchCondition(String searchCondition) {
            this.searchCondition = searchCondition;
        }

        public int getSortType() {
            return sortType;
        }

        public void setSortType(int sortType) {
            this.sortType = sortType;
        }

        /*********prefetch机制control begin*************/
        private PrefetchPolicy prefetchPolicy;
        public PrefetchPolicy getPrefetchPolicy() {
            // The policy is created on the first call and cached, with force refresh off and a
            // 2000 ms timeout. The key joins arrival, departure and date with no separator, so
            // "Y", "X" and "D" give "YXD". Later changes to those fields do not reach the key
            // unless setPrefetchPolicy(null) clears the cache.
            if(prefetchPolicy==null){
                prefetchPolicy=new MemoryPrefetchPolicy.Builder()
                        .setForceRefresh(false)
                        .setTimeoutMillis(2000L)
                        .setRequestKey(getArrLocation()+getDepLocation()+getDepDate())
                        .build();
            }
            return prefetchPolicy;
        }

        /**
         * A null argument clears the cached policy, so the next getPrefetchPolicy call rebuilds it
         * from the current fields.
         */
        public void setPrefetchPolicy(PrefetchPolicy policy) {
            prefetchPolicy=policy;
        }
    }

    public static class TrainListResponse extends BaseOutDo implements IMTOPDataObject{

        private TrainListItem data;

        public TrainListItem getData() {
            return data;
        }

        public void setData(TrainListItem data) {
            this.data = data;
        }
    }



    public static class Request extends TripBaseRequest implements PrefetchRequest, IMTOPDataObject{

        public Request() {
        }

        public String API_NAME="mtop.trip.train.station2stationsearch2";//接口名字
        public String VERSION="1.0";
        public boolean NEED_SESSION=false;
        public boolean NEED_ECODE=false;
        /**
         * Defaults to 1, so a request that never calls setMyApiTag holds that value.
         */
        private int myApiTag = 1;//1:旧版站站查询  ，4:筛选排序

        private String depLocation = "";
        private String arrLocation = "";
        private String depDate = "";
        private String searchCondition = "";
        //筛选排序字段
        private int sortType;

        @Override
        public String toString() {
            // Shows searchCondition as well as the locations and date, but not sortType, myApiTag
            // or the prefetch policy.
            return "SOSQueryRequest [API_NAME=" + API_NAME + ", VERSION=" + VERSION
                    + ", NEED_ECODE=" + NEED_ECODE + ", depLocation=" + depLocation
                    + ", arrLocation=" + arrLocation + ", depDate=" + depDate
                    + ", searchCondition=" + searchCondition + "]";
        }


        public String getDepLocation() {
            return depLocation;
        }

        public Request setDepLocation(String depLocation) {
            this.depLocation = depLocation;
            return this;
        }

        public String getArrLocation() {
            return arrLocation;
        }

        public Request setArrLocation(String arrLocation) {
            this.arrLocation = arrLocation;
            return this;
        }

        public String getDepDate() {
            return depDate;
        }

        public Request setDepDate(String depDate) {
            this.depDate = depDate;
            return this;
        }

        public String getSearchCondition() {
            return searchCondition;
        }

        public void setSearchCondition(String searchCondition) {
            this.searchCondition = searchCondition;
        }

        public int getMyApiTag() {
            return myApiTag;
        }

        public void setMyApiTag(int myApiTag) {
            this.myApiTag = myApiTag;
        }

        public int getSortType() {
            return sortType;
        }

        public void setSortType(int sortType) {
            this.sortType = sortType;
        }


        public PrefetchPolicy getPrefetchPolicy() {
            // Uses the same lazy policy as TrainListRequest: built once from arrival, departure
            // and date, then reused until replaced through setPrefetchPolicy.
            if(prefetchPolicy==null){
                prefetchPolicy=new MemoryPrefetchPolicy.Builder()
                        .setForceRefresh(false)
                        .setTimeoutMillis(2000L)
                        .setRequestKey(getArrLocation()+getDepLocation()+getDepDate())
                        .build();
            }
            return prefetchPolicy;
        }

        public void setPrefetchPolicy(PrefetchPolicy prefetchPolicy) {
            this.prefetchPolicy = prefetchPolicy;
        }

        /**
         * Declared after the methods that use it; its default of null is what triggers the lazy
         * build in getPrefetchPolicy.
         */
        private PrefetchPolicy prefetchPolicy;

    }

    public static class Response extends BaseOutDo implements IMTOPDataObject{

        private SOSQueryData data;

        public SOSQueryData getData() {
            return data;
        }

        public void setData(SOSQueryData data) {
            this.data = data;
        }
    }
}
