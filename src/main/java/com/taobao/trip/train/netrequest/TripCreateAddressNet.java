/*
 * Request, response and result types for com.taobao.mtop.deliver.createAddress. VERSION is the
 * wildcard "*" rather than a number, and both session and ecode are required. The caller fills sid
 * and the address fields through setters. The answer's CreateAddressData holds the new id as a
 * String. TripEditAddressNet's edit request extends this request class, so every field here also
 * travels with an edit.
 */
package com.taobao.trip.train.netrequest;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Creates a delivery address of the signed-in user (CreateAddress); the answer is the new address's id.
 */
public class TripCreateAddressNet {

    public static class CreateAddressRequest implements IMTOPDataObject {
        public String API_NAME = "com.taobao.mtop.deliver.createAddress";
        public String VERSION = "*";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = true;

        private String sid;
        private String fullName;
        private String mobile;
        private String post;
        private String divisionCode;
        private String addressDetail;

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPost() {
            return post;
        }

        public void setPost(String post) {
            this.post = post;
        }

        public String getDivisionCode() {
            return divisionCode;
        }

        public void setDivisionCode(String divisionCode) {
            this.divisionCode = divisionCode;
        }

        public String getAddressDetail() {
            return addressDetail;
        }

        public void setAddressDetail(String addressDetail) {
            this.addressDetail = addressDetail;
        }

        /** "true" makes it the default address; the field is not named default, a Java keyword. */
        private String isDefault;

        /**
         * The accessors are named getDefault/setDefault while the field is isDefault, so code
         * going through the accessors sees a property called default.
         */
        public String getDefault() {
            return isDefault;
        }

        public void setDefault(String isDefault) {
            this.isDefault = isDefault;
        }

    }

    public static class CreateAddressResponse extends BaseOutDo implements IMTOPDataObject {
        private CreateAddressData data;

        /**
         * Declared to return Object rather than CreateAddressData, so callers must cast the result
         * before reading addressId.
         */
        @Override
        public Object getData() {
            return data;
        }

        public void setData(CreateAddressData data) {
            this.data = data;
        }
    }

    public static class CreateAddressData implements Serializable {
        private String addressId;

        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }
    }
}
