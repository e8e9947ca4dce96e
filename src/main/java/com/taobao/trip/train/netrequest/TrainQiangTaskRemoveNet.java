/*
 * Request and response types for mtop.trip.train.removeGrabTask, version 1.0, with both NEED_ECODE
 * and NEED_SESSION set to true. The caller sets sid, userId, the task's numeric id and a type
 * through the setters. The response's getData gives back a BooleanResult.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.BooleanResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Removes a grab task (or a grab order, by type) of the signed-in user from the task list.
 */
public class TrainQiangTaskRemoveNet {

    public static class Request implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.removeGrabTask";
        public String VERSION = "1.0";
        public boolean NEED_ECODE = true;
        public boolean NEED_SESSION = true;

        private String sid;
        private String userId;
        /**
         * Both id (a long) and type (an int) are primitives with no null state, so either one
         * stays 0 until its setter is called.
         */
        private long id;
        private int type;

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

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private BooleanResult data;

        @Override
        public BooleanResult getData() {
            return data;
        }

        public void setData(BooleanResult data) {
            this.data = data;
        }
    }
}
