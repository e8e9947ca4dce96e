/*
 * Groups the request and response types for a passenger-list MTOP call with a helper that turns a
 * response into MostUserBean rows. The request carries bizType, subType and sid plus public API
 * name, version and flags for session and encoding, and the response wraps a PassengersListBean.
 * initMostUserBean takes that bean from a FusionMessage and appends each converted passenger to
 * the caller's list.
 */
package com.taobao.trip.train.model;

import com.taobao.trip.common.api.FusionMessage;

import java.util.ArrayList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class MostPassengersInfo {
    public static void initMostUserBean(FusionMessage responseMessage, ArrayList<MostUserBean> mostUserBeans) {
        // The cast is unchecked, so response data of another type throws ClassCastException, while
        // null data leaves the list unchanged.
        PassengersListBean listBean = (PassengersListBean) responseMessage.getResponseData();
        if (listBean != null) {
            // Appends rather than replaces, so calling twice with the same response duplicates
            // every row.
            mostUserBeans.addAll(MostUserBean.translateToUserBean(listBean));
        }
    }

    public static class GetPassengersListRequest implements IMTOPDataObject {
        private String bizType;
        private String subType;
        private String sid;
        public String API_NAME = "mtop.trip.common.getPassengers";
        public String VERSION = "1.0";
        public boolean NEED_ECODE = true;
        public boolean NEED_SESSION = true;

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getBizType() {
            return bizType;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public String getSubType() {
            return subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

        @Override
        public String toString() {
            return "GetPassengersListRequest [API_NAME=" + API_NAME + ", version=" + VERSION + ", NEED_ECODE="
                    + NEED_ECODE + ", bizType=" + bizType + ", subType=" + subType + ", sid=" + sid + "]";
        }


    }

    public static class GetPassengersListResponse extends BaseOutDo implements IMTOPDataObject {
        private PassengersListBean data;

        @Override
        public PassengersListBean getData() {
            return data;
        }

        public void setData(PassengersListBean data) {
            this.data = data;
        }
    }
}
