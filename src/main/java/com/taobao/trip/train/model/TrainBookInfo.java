/*
 * Bundles the settings used when booking a train ticket: feature switches, coupon, insurance,
 * delivery, seat, agreement and student ticket values, mostly as public fields. Two fastjson
 * JSONObject maps keyed by seat type answer the seat queries in isWopu and supportNoSeat. Both
 * queries return false for a seat type that is missing from its map. TrainBookableAgent extends
 * this class and redeclares many of the same field names.
 */
package com.taobao.trip.train.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrainBookInfo implements Serializable{

        public int appSwitch;
        public int counponPrice;
        public String counponUrl;
        public int sendCounpon;
        public int directConnectionPay;

        @Deprecated
        public int directConnection; //直连开关
        public int directConnectionFinishOrder;
        /**
         * This type comes from TrainBookableAgent's nested classes. The base class therefore
         * depends on its own subclass for User12306MarkVO, TourGroupInfo and InsurePkg.
         */
        public TrainBookableAgent.User12306MarkVO user12306MarkVO;
        public int user12306Status;
        public String needMobileCheck;
        public String isNeedMobileCheck;
        public int isDefaultOffline;

        public int supportTransferAgent;
        public String responseUrl;
        public String offTickText;
        public String offTickSubText;
        public String yText;
        public String ticketTime;
        /**
         * A map from seat type to boolean, read by isWopu. It must be non-null before that call,
         * because containsKey is invoked on it directly.
         */
        public JSONObject sleepingBerthSeatMap;
        /**
         * Has the same shape as sleepingBerthSeatMap and is read by supportNoSeat under the same
         * non-null precondition.
         */
        public JSONObject supportAcceptNoSeatMap;
        public boolean deliverySwitch;
        public int deliveryMode;

        public String ticketNotice;

        public TrainBookableAgent.TourGroupInfo tourGroupInfo;

        public String holdingSeat;
        /**
         * A raw HashMap of strings that getOnlineSeat returns as is, so callers share this
         * instance and can mutate it.
         */
        public HashMap<String, String> onlineSeat;
        public String onlineBookSeat;
        /**
         * Per-train online seat entries, each pairing a train number with its own onlineBookSeat
         * string, separate from the top-level onlineBookSeat.
         */
        public List<ConnectionOnlineSeatVO> connectionOnlineSeatVOList;
        public String remark;
        public AgreementInfo agreementInfo;//预约相关协议
        public String studentTicketTime;
        public String supportStudentTicket;
        public String loginTitle;
        public Train12306BuyerData login12306AccountVO;
        public Integer maxGroupTicketCount;

        public int tbSwitch;
        public int zfbSwitch;
        public int h5OtherSwitch;
        public String showNoAccountBuy;

        public String emilySleepingBerthLowStockTips;
        public String onlineSeatTips;

        /**
         * 信用退款相关
         */
        public boolean creditRefund;
        public String creditRefundDescUrl;
        public int creditRefundFee;

        /**
         * Declared as ArrayList rather than List, so only ArrayList instances can be assigned.
         */
        public ArrayList<PromotionItem> promotionItems;

        public String insureMark;
        public String insureMarkUrl;
        public String insuranceDescUrl;
        public String insuranceDescUrlV0;
        public String insuranceSubtitle;
        public String insuranceShowSwitch;
        public ArrayList<TrainBookableAgent.InsurePkg> insurePkges;
        public int insuranceSwitch;
        public String insuranceTip;
        public String insuranceTitle;
        public int insuranceWindowSwitch;
        public String activityRuleDescUrl;
        public int count;
        public boolean openInsurance;

        public String eInvoiceEmailUrl;

        public String getOnlineBookSeat() {
            return onlineBookSeat;
        }

        public HashMap<String, String> getOnlineSeat() {
            return onlineSeat;
        }

        /**
         * This class has a serialVersionUID while the outer class does not, so the outer class's
         * serial form is computed from its shape.
         */
        public static class ConnectionOnlineSeatVO implements Serializable{
            private static final long serialVersionUID = 2977005481155834700L;

            public String trainNo;
            public String onlineBookSeat;
        }

        /**
         * Looks up seatType in sleepingBerthSeatMap. If the key is present, its value goes through
         * getBoolean and is unboxed; otherwise the result is false. For example, with a map of
         * {"3": true}, seat type "3" gives true and "4" gives false.
         */
        public boolean isWopu(String seatType){
            return sleepingBerthSeatMap.containsKey(seatType)? sleepingBerthSeatMap.getBoolean(seatType).booleanValue():false;
        }

        /**
         * Runs the same lookup as isWopu against supportAcceptNoSeatMap. A seat type absent from
         * that map therefore yields false.
         */
        public boolean supportNoSeat(String seatType){
            return supportAcceptNoSeatMap.containsKey(seatType)? supportAcceptNoSeatMap.getBoolean(seatType).booleanValue():false;
        }

        /**
         * Describes two agreements: one through defaultSelected, name and url, and a booking
         * agreement through the three bookAgree fields.
         */
        public static class AgreementInfo implements Serializable{

            private static final long serialVersionUID = 5591869349135378828L;
              private boolean defaultSelected;
              private String name;//协议名称
              private String url;//协议对应的链接

              private String bookAgreeName;
              public String getBookAgreeName() {
                  return bookAgreeName;
              }

              public void setBookAgreeName(String bookAgreeName) {
                  this.bookAgreeName = bookAgreeName;
              }

              public boolean isBookAgreeSelected() {
                  return bookAgreeSelected;
              }

              public void setBookAgreeSelected(boolean bookAgreeSelected) {
                  this.bookAgreeSelected = bookAgreeSelected;
              }

              public String getBookAgreeUrl() {
                  return bookAgreeUrl;
              }

              public void setBookAgreeUrl(String bookAgreeUrl) {
                  this.bookAgreeUrl = bookAgreeUrl;
              }

              private boolean bookAgreeSelected;
              private String bookAgreeUrl;


              public boolean isDefaultSelected() {
                    return defaultSelected;
                }
                public void setDefaultSelected(boolean defaultSelected) {
                    this.defaultSelected = defaultSelected;
                }
                public String getName() {
                    return name;
                }
                public void setName(String name) {
                    this.name = name;
                }
                public String getUrl() {
                    return url;
                }
                public void setUrl(String url) {
                    this.url = url;
                }

                /**
                 * Prints only defaultSelected, name and url, leaving the bookAgree values out of
                 * the output.
                 */
                @Override
                public String toString() {
                    return "AgreementInfo{" +
                            "defaultSelected=" + defaultSelected +
                            ", name='" + name + '\'' +
                            ", url='" + url + '\'' +
                            '}';
                }
            }


}
