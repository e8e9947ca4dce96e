/*
 * Defines the request and response for the mtop.trip.common.removePassenger call. Besides the API
 * name, version, and session and ecode flags, the request holds a sid and a passenger id. The
 * response holds a CommonRemovePassengerData whose single ret string carries the result. getData
 * is declared as Object, so readers cast to CommonRemovePassengerData.
 */
package com.taobao.trip.train.netrequest;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 删除常用乘客
 *
 */
public class CommonRemovePassengerNet {
    /**
     * sid and passengerId are public and also have accessors, so the direct writes and the setters
     * change the same fields.
     */
    public static class CommonRemovePassengerRequest implements IMTOPDataObject {

        public String API_NAME = "mtop.trip.common.removePassenger";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = true;
        public String sid;
        public String passengerId;

        public String getPassengerId() {
            return passengerId;
        }

        public void setPassengerId(String passengerId) {
            this.passengerId = passengerId;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }
    }

    public static class CommonRemovePassengerData implements Serializable {
        public String ret;



        public String getRet() {
            return ret;
        }

        public void setRet(String ret) {
            this.ret = ret;
        }

    }

    public static class CommonRemovePassengerResponse extends BaseOutDo implements IMTOPDataObject {
        private CommonRemovePassengerData data;

        @Override
        public Object getData() {
            return data;
        }

        public void setData(CommonRemovePassengerData data) {
            this.data = data;
        }
    }
}
