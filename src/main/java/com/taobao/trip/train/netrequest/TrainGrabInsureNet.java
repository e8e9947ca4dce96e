/*
 * Defines the bookinsure call for an order. The request carries orderId, and the response returns
 * an InSuranceResponse holding a list of TrainBookableAgent.InsurePkg entries and two URL strings.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.TrainBookableAgent;

import java.io.Serializable;
import java.util.ArrayList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainGrabInsureNet {


    public static class Request implements IMTOPDataObject {
        public  String API_NAME = "mtop.trip.train.bookinsure";
        public  String VERSION = "1.0";
        public  boolean NEED_SESSION = true;
        public  boolean NEED_ECODE = true;
        public String orderId;

    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {


        private InSuranceResponse data;

        public InSuranceResponse getData() {
            return data;
        }

        public void setData(InSuranceResponse data) {
            this.data = data;
        }

    }

    /**
     * The insurance list stays null, not empty, when never set, so check for null before iterating
     * it.
     */
    public static class InSuranceResponse implements Serializable{
        private static final long serialVersionUID = 1024015837671212811L;
        public ArrayList<TrainBookableAgent.InsurePkg> insurance;
        public String baoxianurl;
        public String fapiaourl;

    }

}
