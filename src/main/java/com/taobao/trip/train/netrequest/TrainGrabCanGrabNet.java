/*
 * Defines the cangrab check for an order. The request carries an orderId, and the response's
 * CanGrabResponse holds the answer as a single result string.
 */
package com.taobao.trip.train.netrequest;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainGrabCanGrabNet {
    public static class Request  implements IMTOPDataObject {

        public  String API_NAME = "mtop.trip.train.cangrab";
        public  String VERSION = "1.0";
        public  boolean NEED_SESSION = true;
        public  boolean NEED_ECODE = true;
        /**
         * orderId is a public field with no accessor; it stays null until it is assigned directly.
         */
        public String orderId;

    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private CanGrabResponse data;


        public CanGrabResponse getData() {
            return data;
        }

        public void setData(CanGrabResponse data) {
            this.data = data;
        }
    }

    public static class CanGrabResponse implements Serializable {
        private static final long serialVersionUID = 1024015837671212811L;
       /**
        * result is plain text, and this code does not restrict it to any fixed set of values.
        */
       public String result;
    }



}
