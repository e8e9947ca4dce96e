package com.taobao.trip.train.netrequest;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Cancels the open-sale reminder of one train on one day (train_cancel_ticket_remind and the
 * detail page's sell remind). A reminder is named by its stations, train, date and open time.
 */
public class TrainCancelTicketRemindDataNet {

    /**
     * The add request's fields, under the cancel API.
     */
    public static class Request extends TrainAddTicketRemindDataNet.Request {
        public String API_NAME = "mtop.trip.train.cancelTicketRemind";
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private TrainCancelTicketRemindResponse data;

        @Override
        public TrainCancelTicketRemindResponse getData() {
            return data;
        }

        public void setData(TrainCancelTicketRemindResponse data) {
            this.data = data;
        }
    }

    /**
     * The answer's data: its presence is the confirmation the pages look for.
     */
    public static class TrainCancelTicketRemindResponse implements Serializable {
    }
}
