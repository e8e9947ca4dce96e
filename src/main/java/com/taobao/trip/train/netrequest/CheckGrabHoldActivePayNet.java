/*
 * Defines the request and response for the mtop call mtop.trip.train.checkGrabHoldActivePay. The
 * request carries the API name, version 1.0, and the ecode and session flags. It also carries a
 * buyer id, an order id and an int pay type, all public fields that the setters also assign. The
 * response wraps a CheckGrabHoldActivePayData but exposes it through getData typed as Object, so
 * callers must cast.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.CheckGrabHoldActivePayData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class CheckGrabHoldActivePayNet {

    public static class CheckGrabHoldActivePayRequest implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.checkGrabHoldActivePay";
        public String VERSION = "1.0";
        public boolean NEED_ECODE = true;
        public boolean NEED_SESSION = true;
        public String buyerId;
        public String orderId;
        /**
         * payType is a primitive int, so it reads 0 until setPayType is called.
         */
        public int payType;

        public void setBuyerId(String buyerId) {
            this.buyerId = buyerId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }
    }

    public static class CheckGrabHoldActivePayResponse extends BaseOutDo implements IMTOPDataObject {
        private CheckGrabHoldActivePayData data;

        @Override
        public Object getData() {
            return data;
        }

        public void setData(CheckGrabHoldActivePayData data) {
            this.data = data;
        }
    }


}
