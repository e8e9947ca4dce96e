/*
 * Describes one marketing request for a train order and the shape of its reply. Request carries
 * the target API name, version and header flags as public fields next to its parameters. Setting
 * the order id also fills extraParams, so setOrderId must be called before the request is used.
 * Response wraps a MarketingDetail, which holds the order itself plus resource and recommendation
 * text.
 */
package com.taobao.trip.train.netrequest;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;

import java.io.Serializable;
import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TripTrainOrderMarketingMergeNet {

    public static class Request implements IMTOPDataObject {

        public String API_NAME = "mtop.trip.train.marketing";
        public String VERSION = "3.0";

        public boolean NEED_SESSION = true;

        public boolean NEED_ECODE = true;

        public String issec;

        private String sid;

        private String orderId;

        public String extraParams;
        public String clientPlatform = "android";

        /**
         * Holds a JSON array literal of two holder names as text, so any replacement passed to
         * setResourceHolderNames should also be a JSON array string.
         */
        public String resourceHolderNames = "[\"crossMarketingV2_train_orderDetail_2\",\"crossMarketingV2_train_orderDetail_1\"]";

        private boolean refreshStatus;

        public String getIssec() {
            return issec;
        }

        public void setIssec(String issec) {
            this.issec = issec;
        }

        public boolean isRefreshStatus() {
            return refreshStatus;
        }

        public void setRefreshStatus(boolean refreshStatus) {
            this.refreshStatus = refreshStatus;
        }

        public String getClientPlatform() {
            return clientPlatform;
        }

        public void setClientPlatform(String clientPlatform) {
            this.clientPlatform = clientPlatform;
        }

        public String getResourceHolderNames() {
            return resourceHolderNames;
        }

        public void setResourceHolderNames(String resourceHolderNames) {
            this.resourceHolderNames = resourceHolderNames;
        }

        public String getOrderId() {
            return orderId;
        }

        /**
         * Besides storing the id, this rebuilds extraParams from scratch as a JSON object with
         * orderId, bizType, clientPlatform and clientSource, and it discards any value set
         * earlier. The clientPlatform written here is the literal android, not the clientPlatform
         * field, so setClientPlatform does not change it.
         */
        public void setOrderId(String orderId) {
            this.orderId = orderId;
            HashMap<String, String> extra = new HashMap<String, String>();
            extra.put("orderId", orderId);
            extra.put("bizType", "train");
            extra.put("clientPlatform", "android");
            extra.put("clientSource", "1");
            this.extraParams = JSON.toJSONString(extra);
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {


        private MarketingDetail data;

        /**
         * Narrows BaseOutDo's getData to MarketingDetail, so callers get the typed body without a
         * cast.
         */
        @Override
        public MarketingDetail getData() {
            return data;
        }

        public void setData(MarketingDetail data) {
            this.data = data;
        }


    }

    public static class MarketingDetail implements Serializable {

        public HistoryTrainOrderDetail trainOrder;

        public String queryTMSResources;

        public String recommContent;

        public String getQueryTMSResources() {
            return queryTMSResources;
        }

        public void setQueryTMSResources(String queryTMSResources) {
            this.queryTMSResources = queryTMSResources;
        }
    }
}
