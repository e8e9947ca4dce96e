/*
 * Request and response types for checking passengers' certificates through an agent. The Request
 * sends the passengers as one flat string together with the agent's id, and the Response returns a
 * TrainAgentInfoData. Passengers is the per-passenger shape of a check result, holding the
 * certificate, the ids, the type and a check status.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.TrainAgentInfoData;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Checks the passengers' certificates with the railway through an agent (train_cert_verificate).
 * passengers is the flat list the order pages build ("id,name,certType,certNumber,type;" a passenger);
 * the answer is the agent check's result, whose passengers carry each one's check status.
 */
public class TrainCertVerificateDataNet {

    public static class Request implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.certVerificate";
        public String VERSION = "1.0";
        public boolean NEED_ECODE = true;
        public boolean NEED_SESSION = true;

        /**
         * For two passengers the string is two such groups back to back, each ending in its own
         * semicolon. An empty string names no passenger.
         */
        private String passengers;
        /**
         * agentId is a primitive long, so an unset request holds 0 rather than no agent; set it
         * before the call.
         */
        private long agentId;

        public String getPassengers() {
            return passengers;
        }

        public void setPassengers(String passengers) {
            this.passengers = passengers;
        }

        public long getAgentId() {
            return agentId;
        }

        public void setAgentId(long agentId) {
            this.agentId = agentId;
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

    /**
     * A passenger of a check. status 0 is a failed check; passengerType 1 is an adult.
     */
    public static class Passengers implements Serializable {
        /**
         * certNumber is a String, while certType, passengerId, passengerType and status are ints.
         * An int left unset reads as 0, which for status means a failed check.
         */
        public String certNumber;
        private String name;
        private int certType;
        private int passengerId;
        private int passengerType;
        private int status;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCertType() {
            return certType;
        }

        public void setCertType(int certType) {
            this.certType = certType;
        }

        public int getPassengerId() {
            return passengerId;
        }

        public void setPassengerId(int passengerId) {
            this.passengerId = passengerId;
        }

        public int getPassengerType() {
            return passengerType;
        }

        public void setPassengerType(int passengerType) {
            this.passengerType = passengerType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCertNumber() {
            return certNumber;
        }

        public void setCertNumber(String certNumber) {
            this.certNumber = certNumber;
        }
    }
}
