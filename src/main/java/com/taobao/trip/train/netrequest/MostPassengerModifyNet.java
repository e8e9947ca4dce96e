package com.taobao.trip.train.netrequest;

/**
 * Edits a frequent passenger (a student, with the student fields); forceInsert "true" when the
 * certificate type changed. The request is the add request's fields, under its own API, with the
 * passenger's id; the answer is the passenger as saved.
 */
public class MostPassengerModifyNet {

    public static class ModifyPassengerRequest extends MostPassengerAddNet.AddPassengerRequest {
        public String API_NAME = "mtop.trip.common.modifyPassenger";

        private String passengerId;
        private String forceInsert;

        public String getPassengerId() {
            return passengerId;
        }

        public void setPassengerId(String passengerId) {
            this.passengerId = passengerId;
        }

        public String getForceInsert() {
            return forceInsert;
        }

        public void setForceInsert(String forceInsert) {
            this.forceInsert = forceInsert;
        }
    }

    public static class ModifyPassengerResponse extends MostPassengerAddNet.AddPassengerResponse {
    }
}
