/*
 * Builds the request for creating a speed-up order and reads its reply. Two static builders turn
 * the chosen ZenvelixBuyGrabSpeedPadBean.Speed offer and its parent bean into JSON strings with
 * fastjson, of the kind Request's commonParams and itemParams fields hold.
 * CommonParams.getCommonParams nests an ExtensionMap that carries the order ids, the offer's
 * activityJson and skuType, and a fixed source. ItemParam.getItemParams produces a one-element
 * item list. Response wraps the server reply in ResponseData, whose public fields hold the created
 * order ids, URLs and payment flags.
 */
package com.taobao.trip.train.netrequest;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.commonbusiness.train.bean.ZenvelixBuyGrabSpeedPadBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class GrabSpeedUpCreatOrderNet {

    public static class Request implements IMTOPDataObject {
        /**
         * API name and version are public instance fields, so every Request object carries them
         * alongside its three string parameters.
         */
        public String API_NAME = "mtop.trade.zenvelix.buildAndCreatingOrders";
        public String VERSION = "1.0";

        private String commonParams;///拼接的公共数据json字符串
        private String itemParams;//完整的items数据
        /**
         * All three parameters are plain strings, so structured data must already be serialized to
         * JSON before it is set; no conversion happens in this class.
         */
        private String features;//下单的特征

        public String getCommonParams() {
            return commonParams;
        }

        public void setCommonParams(String commonParams) {
            this.commonParams = commonParams;
        }

        public String getItemParams() {
            return itemParams;
        }

        public void setItemParams(String itemParams) {
            this.itemParams = itemParams;
        }

        public String getFeatures() {
            return features;
        }

        public void setFeatures(String features) {
            this.features = features;
        }
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject{
        private ResponseData data;

        public ResponseData getData() {
            return data;
        }

        public void setData(ResponseData data) {
            this.data = data;
        }
    }
    /**
     * Fields are public with no accessors; the boolean flags default to false in Java, so a reply
     * that does not fill one reads as false.
     */
    public static class ResponseData implements Serializable{
        public String buyerId;
        public String aliPayOrderIds;
        public String bizOrderIds;
        public String backUrl;
        public String nextUrl;
        public String signStr;
        public String serviceType;
        public boolean success;
        public boolean partSuccess;
        public boolean securityPay;
        public boolean simplePay;
    }


    public static class CommonParams implements Serializable{
        private ExtensionMap extensionMap;

        /**
         * Reads tpOrderId and ttpOrderId from bean and activityJson and skuType from activity;
         * both arguments must be non-null or these reads throw NullPointerException. The result is
         * an object with a single extensionMap key, such as
         * {"extensionMap":{...,"source":"zenvelix",...}}. Fastjson by default drops properties
         * whose value is null, so an offer without activityJson yields no activityJson key.
         */
        public static String getCommonParams(ZenvelixBuyGrabSpeedPadBean.Speed activity,
                                             ZenvelixBuyGrabSpeedPadBean bean){

            CommonParams commonParams = new CommonParams();

            ExtensionMap extensionMap = new ExtensionMap();
            extensionMap.setTpOrderId(bean.tpOrderId);
            extensionMap.setTtpOrderId(bean.ttpOrderId);
            extensionMap.setSource("zenvelix");
            extensionMap.setActivityJson(activity.activityJson);
            extensionMap.setSkuType(activity.skuType);

            // The map is nested one level down, so the serialized JSON has extensionMap as its
            // outer key instead of the five fields at top level.
            commonParams.setExtensionMap(extensionMap);
            return JSON.toJSONString(commonParams);
        }


        public ExtensionMap getExtensionMap() {
            return extensionMap;
        }

        public void setExtensionMap(ExtensionMap extensionMap) {
            this.extensionMap = extensionMap;
        }
    }

    /**
     * Fastjson serializes these fields through their getters when CommonParams is turned into
     * JSON, so the getter names become the JSON keys, and renaming one changes the output.
     */
    public static class ExtensionMap implements Serializable{

        private String tpOrderId;//12306订单号
        private String ttpOrderId;//飞猪订单号
        private String skuType;//加速类型
        private String activityJson;//赠品数据
        private String source;//来源(固定值：zenvelix)


        public String getTpOrderId() {
            return tpOrderId;
        }

        public void setTpOrderId(String tpOrderId) {
            this.tpOrderId = tpOrderId;
        }

        public String getTtpOrderId() {
            return ttpOrderId;
        }

        public void setTtpOrderId(String ttpOrderId) {
            this.ttpOrderId = ttpOrderId;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getActivityJson() {
            return activityJson;
        }

        public void setActivityJson(String activityJson) {
            this.activityJson = activityJson;
        }

        public String getSkuType() {
            return skuType;
        }

        public void setSkuType(String skuType) {
            this.skuType = skuType;
        }
    }

    public static class ItemParam implements Serializable{
        private String skuId;
        /**
         * Quantity stays a string, so it is written into the JSON as a quoted value rather than a
         * number.
         */
        private String quantity;
        private String itemId;

        /**
         * Always returns a JSON array with exactly one element: itemId and skuId come from the
         * chosen offer and quantity from the parent bean. For an offer with itemId "i1" and skuId
         * "s1" and a bean quantity of "2", the array holds one object with those three values.
         * Null arguments cause NullPointerException.
         */
        public static String getItemParams(ZenvelixBuyGrabSpeedPadBean.Speed activity,
                                           ZenvelixBuyGrabSpeedPadBean bean){
            List<ItemParam> itemParams = new ArrayList<ItemParam>();
            ItemParam param = new ItemParam();
            param.setItemId(activity.itemId);
            param.setQuantity(bean.quantity);
            param.setSkuId(activity.skuId);
            itemParams.add(param);
            return JSON.toJSONString(itemParams);
        }


        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }
    }
}
