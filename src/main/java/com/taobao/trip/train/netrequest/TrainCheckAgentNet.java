/*
 * Request and response types for the agent check made before an order is created. Request extends
 * the booking request, inheriting the train, seat and price fields, and adds sid, userId,
 * megerOrder, agentType and the passengers string. The Response returns a TrainAgentInfoData, as
 * the certificate check does.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.TrainAgentInfoData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The agent check before an order is created: the train, seat and price (the booking request's
 * fields), and the passengers as one string ("id,name,certType,certNumber,type;" a passenger). The
 * answer names the agent and the result.
 */
public class TrainCheckAgentNet {

    public static class Request extends TrainBookableAgentNet.TrainBookInfoThomasRequest {
        /**
         * These three fields hide the booking request's fields of the same names, so the object
         * carries both sets and the value read depends on the reference's static type.
         * NEED_SESSION is not redeclared and keeps the inherited true.
         */
        public String API_NAME = "mtop.trip.train.checkAgent";
        public String VERSION = "1.0";
        public boolean NEED_ECODE = true;

        private String sid;
        private String userId;
        /**
         * megerOrder and agentType are primitive ints, so each holds 0 unless set.
         */
        private int megerOrder;
        private int agentType;
        private String passengers;

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getMegerOrder() {
            return megerOrder;
        }

        public void setMegerOrder(int megerOrder) {
            this.megerOrder = megerOrder;
        }

        public int getAgentType() {
            return agentType;
        }

        public void setAgentType(int agentType) {
            this.agentType = agentType;
        }

        public String getPassengers() {
            return passengers;
        }

        public void setPassengers(String passengers) {
            this.passengers = passengers;
        }
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private TrainAgentInfoData data;

        @Override
        public TrainAgentInfoData getData() {
            return data;
        }

        public void setData(TrainAgentInfoData data) {
            this.data = data;
        }
    }
}
