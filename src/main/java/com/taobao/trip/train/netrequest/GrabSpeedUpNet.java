package com.taobao.trip.train.netrequest;

import com.taobao.trip.commonbusiness.train.bean.ZenvelixBuyGrabSpeedPadBean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class GrabSpeedUpNet {

    public static class Request implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.train.suggestXItems";
        public String VERSION = "1.0";

        private String orderId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }

    /**
     * Carries the speed-up offers for an order. The ZenvelixBuyGrabSpeedPadBean returned here is the
     * same type that the builders in GrabSpeedUpCreatOrderNet take as input.
     */
    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private ZenvelixBuyGrabSpeedPadBean data;

        public ZenvelixBuyGrabSpeedPadBean getData() {
            return data;
        }

        public void setData(ZenvelixBuyGrabSpeedPadBean data) {
            this.data = data;
        }
    }

}
