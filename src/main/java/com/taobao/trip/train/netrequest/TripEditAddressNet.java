package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.BooleanResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Edits a delivery address of the signed-in user (EditAddress), named by its deliverId.
 */
public class TripEditAddressNet {

    public static class EditAddressRequest implements IMTOPDataObject {
        public String API_NAME = "com.taobao.mtop.deliver.editAddress";
        public String VERSION = "*";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = true;

        private String deliverId;
        private String sid;
        private String fullName;
        private String mobile;
        private String post;
        private String divisionCode;
        private String addressDetail;

        public String getDeliverId() {
            return deliverId;
        }

        public void setDeliverId(String deliverId) {
            this.deliverId = deliverId;
        }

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

        public String getDefault() {
            return isDefault;
        }

        public void setDefault(String isDefault) {
            this.isDefault = isDefault;
        }

    }

    public static class EditAddressResponse extends BaseOutDo implements IMTOPDataObject {
        private BooleanResult data;

        @Override
        public Object getData() {
            return data;
        }

        public void setData(BooleanResult data) {
            this.data = data;
        }
    }
}
