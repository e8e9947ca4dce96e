/*
 * Request and response types for adding a passenger to the bound 12306 account and for editing
 * one. AddRequest holds the passenger's name, certificate and passenger type. EditRequest extends
 * AddRequest and adds the old name and certificate that pick out the stored passenger, so an edit
 * carries both the old and the new values. Both answers are a BooleanResult, and EditResponse
 * reuses AddResponse unchanged.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.BooleanResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Adds a passenger to the bound 12306 account, or edits one (named by its old name and certificate).
 */
public class Train12306PassengerNet {

    /**
     * Unlike the account and passenger-list requests, AddRequest has no sid or userId field, so
     * callers set only the four passenger fields.
     */
    public static class AddRequest implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.add12306Passenger";
        public String VERSION = "1.0";
        public boolean NEED_ECODE = true;
        public boolean NEED_SESSION = true;

        private String passengerName;
        private String certificateType;
        private String certificateNum;
        private String passengerType;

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

        public String getPassengerType() {
            return passengerType;
        }

        public void setPassengerType(String passengerType) {
            this.passengerType = passengerType;
        }
    }

    public static class AddResponse extends BaseOutDo implements IMTOPDataObject {
        private BooleanResult data;

        @Override
        public Object getData() {
            return data;
        }

        public void setData(BooleanResult data) {
            this.data = data;
        }
    }

    /**
     * The add request's fields, under the edit API, with the passenger's old name and certificate.
     */
    public static class EditRequest extends AddRequest {
        /**
         * This API_NAME hides AddRequest's field of the same name rather than replacing it. An
         * EditRequest object holds both strings: code that reads API_NAME through an
         * AddRequest-typed reference sees the add API, while code that reads it through
         * EditRequest sees the edit API.
         */
        public String API_NAME = "mtop.trip.train.edit12306Passenger";

        /**
         * The old values name the passenger as it is stored now, and the inherited fields carry
         * what it becomes. For example, a rename alone leaves oldcertificateNum equal to
         * certificateNum.
         */
        private String oldpassengerName;
        private String oldcertificateType;
        private String oldcertificateNum;

        public String getOldpassengerName() {
            return oldpassengerName;
        }

        public void setOldpassengerName(String oldpassengerName) {
            this.oldpassengerName = oldpassengerName;
        }

        public String getOldcertificateType() {
            return oldcertificateType;
        }

        public void setOldcertificateType(String oldcertificateType) {
            this.oldcertificateType = oldcertificateType;
        }

        public String getOldcertificateNum() {
            return oldcertificateNum;
        }

        public void setOldcertificateNum(String oldcertificateNum) {
            this.oldcertificateNum = oldcertificateNum;
        }
    }

    public static class EditResponse extends AddResponse {
    }
}
