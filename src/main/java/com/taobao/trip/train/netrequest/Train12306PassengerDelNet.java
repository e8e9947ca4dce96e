/*
 * Request and response types for deleting a passenger from the bound 12306 account. The Request
 * names the user by sid and userId, and names the passenger by name, certificate type and
 * certificate number together. The Response wraps a BooleanResult.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.BooleanResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Deletes a passenger of the bound 12306 account, named by its name and certificate.
 */
public class Train12306PassengerDelNet {

    public static class Request implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.del12306Passenger";
        public String VERSION = "1.0";
        public boolean NEED_ECODE = true;
        /**
         * NEED_ECODE and NEED_SESSION are true, so the call runs with the user's signed-in
         * session. They are per-instance fields, so a caller can change them on one object without
         * affecting other objects.
         */
        public boolean NEED_SESSION = true;

        private String sid;
        private String userId;
        /**
         * Nothing here checks the three passenger fields, so a null or empty value reaches the
         * request exactly as it was set.
         */
        private String passengerName;
        private String certificateType;
        private String certificateNum;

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

        public String getPassengerName() {
            return passengerName;
        }

        public void setPassengerName(String passengerName) {
            this.passengerName = passengerName;
        }

        public String getCertificateType() {
            return certificateType;
        }

        public void setCertificateType(String certificateType) {
            this.certificateType = certificateType;
        }

        public String getCertificateNum() {
            return certificateNum;
        }

        public void setCertificateNum(String certificateNum) {
            this.certificateNum = certificateNum;
        }
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private BooleanResult data;

        /**
         * getData returns Object rather than BooleanResult, so a caller casts it; it stays null
         * until setData runs.
         */
        @Override
        public Object getData() {
            return data;
        }

        public void setData(BooleanResult data) {
            this.data = data;
        }
    }
}
