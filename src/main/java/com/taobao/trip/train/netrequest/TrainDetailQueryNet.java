/*
 * Describes the request and response bodies for a single train-number detail query over MTOP.
 * TrainDetailRequest carries the route, date and train number. It also implements PrefetchRequest,
 * so it can hand out a MemoryPrefetchPolicy whose request key is built from those same four
 * fields. TrainDetailResponse receives the TrainDetailQueryData result. Set the route fields
 * before the first getPrefetchPolicy call, because the policy is built once and then kept.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.common.network.TripBaseRequest;
import com.taobao.trip.common.network.prefetch.MemoryPrefetchPolicy;
import com.taobao.trip.common.network.prefetch.PrefetchPolicy;
import com.taobao.trip.common.network.prefetch.PrefetchRequest;
import com.taobao.trip.train.model.TrainDetailQueryData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainDetailQueryNet {
    public static final int LATEST_ACTIVITY_ON = 1002;

    /**
     * Response envelope; getData returns the TrainDetailQueryData given to setData, or null if
     * setData was never called.
     */
    public static class TrainDetailResponse extends BaseOutDo implements IMTOPDataObject {
        private TrainDetailQueryData data;

        @Override public Object getData() {
            return data;
        }

        public void setData(TrainDetailQueryData data) {
            this.data = data;
        }
    }

    public static class TrainDetailRequest extends TripBaseRequest implements PrefetchRequest,IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.trainnosearch";
        public String VERSION = "3.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = false;
        /**
         * sid starts as the empty string, unlike the four route fields, which stay null until
         * their setters run.
         */
        private String sid = "";
        private String depStation = null;
        private String arrStation = null;
        private String depDate = null;
        private String trainNo = null;
        /**
         * supportActive and emilyType are ints and stay 0 unless their setters are called.
         */
        private int supportActive;
        private int emilyType;

        public int getEmilyType() {
            return emilyType;
        }

        public void setEmilyType(int emilyType) {
            this.emilyType = emilyType;
        }

        public void setDepStation(String depStation) {
            this.depStation = depStation;
        }

        public void setArrStation(String arrStation) {
            this.arrStation = arrStation;
        }

        public void setDepDate(String depDate) {
            this.depDate = depDate;
        }

        public void setTrainNo(String trainNo) {
            this.trainNo = trainNo;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public void setSupportActive(int supportActive){
            this.supportActive = supportActive;
        }

        @Override public String toString() {
            return "TrainDetailRequest [API_NAME=" + API_NAME + ", VERSION=" + VERSION + ", NEED_ECODE=" + NEED_ECODE
                + ", sid=" + sid + ", depStation=" + depStation + ", arrStation=" + arrStation + ", depDate=" + depDate
                + ", trainNo=" + trainNo + ",supportActivity=" + supportActive + "]";
        }
        private PrefetchPolicy prefetchPolicy;
        /**
         * Builds the policy on the first call and returns that same instance afterwards, unless
         * setPrefetchPolicy replaces it. The key joins depStation, arrStation, depDate and trainNo
         * with no separator, so "AAA", "BBB", "D1" and "G7" give "AAABBBD1G7"; an unset field adds
         * the text "null". Setters called after the first call do not change the cached key. The
         * policy does not force a refresh and times out after 2000 ms.
         */
        public PrefetchPolicy getPrefetchPolicy() {
            if(prefetchPolicy==null){
                prefetchPolicy = new MemoryPrefetchPolicy.Builder().setForceRefresh(false).setTimeoutMillis(2000).setRequestKey(
                    depStation + arrStation + depDate + trainNo

                    ).build();
            }

            return prefetchPolicy;
        }

        /**
         * Replaces the cached policy; passing null makes the next getPrefetchPolicy call build a
         * new one from the current field values.
         */
        public void setPrefetchPolicy(PrefetchPolicy prefetchPolicy) {
            this.prefetchPolicy = prefetchPolicy;
        }
    }

}
