/*
 * Defines the data shapes for the train-number detail MTOP call. Request carries the API name, the
 * version and the query fields filled in by the repository. Response wraps a TrainNoDetailBean and
 * returns it from getData. The bean groups base train info, per-seat modules, banners, tips, a
 * prompt box and action definitions. getActionById resolves an action id into its ActionDefine,
 * and every nested type implements Serializable.
 */
package com.taobao.trip.train.traindetail.respository;

import android.text.TextUtils;

import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.train.model.Switches;
import com.taobao.trip.train.netrequest.TrainDetailQueryRescheduleNet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Only a namespace for Request and Response; it holds no state of its own.
 */
public class TrainNoDetailNet {
  public static class Request implements Serializable, IMTOPDataObject {
    /**
     * API_NAME and VERSION are ordinary instance fields with defaults, so each request object
     * carries its own copy.
     */
    public String API_NAME = "mtop.trip.train.trainnosearch2";
    public String VERSION = "1.0";
    /**
     * Defaults to 0; the order path always sends 2, and the general path sends its caller's value.
     */
    public int sceneType;
    /**
     * Stays 0 unless the repository is given a positive emilyType.
     */
    public int emilyType = 0;
    /**
     * Defaults to "0", but the repository assigns its argument unconditionally, so a null argument
     * replaces the default.
     */
    public String seat12306Types = "0";
    public String depDate = null;
    public String depStation = null;
    public String arrStation = null;
    public String trainNo = null;
    /**
     * Left null unless the repository receives a non-empty sceneDetail.
     */
    public String sceneDetail;
    /**
     * orderId and subOrderIds are set only on the order path; subOrderIds is a comma-joined list
     * of ids with no spaces.
     */
    public String orderId;
    public String subOrderIds;
    //1支持
    public int supportActive;
    /**
     * Built by buildDeviceInfo as an object with androidId and deviceId keys, either of which may
     * hold an empty string.
     */
    public String deviceInfo;  //设备信息，格式为json
  }

  public static class Response extends BaseOutDo implements Serializable, IMTOPDataObject {
    /**
     * The bean that getData exposes and setData stores.
     */
    public TrainNoDetailBean data;

    @Override
    public Object getData() {
      return data;
    }

    public void setData(TrainNoDetailBean data) {
      this.data = data;
    }

    /**
     * The payload of one detail response. Most parts are private fields with getters and setters;
     * the three no-stock and switch fields near the end are public with no accessors.
     */
    public static class TrainNoDetailBean implements Serializable {
      private BaseInfoModule baseInfoModule;
      private ArrayList<ActionDefine> actionDefines;
      private HashMap<String, String> personaliseTips;
      /**
       * Each element is what the seat popup renders as one row and posts on selection.
       */
      private ArrayList<SeatModule> seatsModules;
      private StyleText topYellowTips;
      private StyleText bottomYellowTips;
      private RemindModule remindModule;
      private TransBanner transBanner;
      private SeatSelBanner seatSelBanner;
      private PromptBoxModule promptBoxModule;
      private ArrayList<String> recommendOrder;
      private ArrayList<TrainDetailQueryRescheduleNet.RescheduleSeatPrice> rescheduleSeatPriceList;
      /**
       * 是否显示推荐方案
       */
      private boolean showRecommendPlan;
      /**
       * Public fields, unlike the private ones above, so they are read and written directly.
       */
      public String noStockPlanText;
      public String noStockPlan;
      public Switches switches;

      /**
       * Holds the train's identity, route and timing. Dates and times are strings, and duration
       * appears both as the int costTime and the preformatted costTimeStr.
       */
      public static class BaseInfoModule implements Serializable {
        public String grabDeadlineTime;//抢票截至时间
        public int trainType;
        public String trainNo;//98085
        public String trainNoLong;//G1107/G1100
        public String departTime;// 始发06:55 软卧起售时分
        public String departDate;// 11月28日星期二
        public String departDateTime;// 20171128
        public String arriveTime;// 终到12:08   软卧起售时分
        public String arriveDateTime;// 20171128
        public String crossDay;
        public String crossDayDate;
        public String departStation;// 太原南
        public String departStationStr;// TYN
        public String arriveStation;// 北京西
        public String arriveStationStr;// NJH
        public boolean busyTrain;//是否加开
        public String openTime;//开售时间
        public int costTime;//耗时
        public int offLine;//是否下线  0未下线  1下线
        public String offLineFailText;//下线型号失败的原因
        public String costTimeStr;//耗时-字符串
      }

      /**
       * A display definition of an action: text, icon, colors, toast, type and target, found by id
       * through getActionById.
       */
      public static class ActionDefine implements Serializable {
        public String toast;
        public String id;
        public String text;
        public String icon;
        public String fontColor;
        public String bgColor;
        public int type;
        public String target;
      }

      /**
       * Pairs an actionId with a params string; SeatModule.orderButton and
       * PromptBoxModule.promptInfoModules use this shape.
       */
      public static class Action implements Serializable {
        public String actionId;
        public String params;
      }

      /**
       * One seat class offered for the train; seatName is the label shown in the popup row.
       */
      public static class SeatModule implements Serializable {
        public boolean canEmily;//是否可紧张 1可以 0 不可
        public boolean sleeperSeat;
        public boolean supportStudentTicket;//是否支持学生票
        public String seatTarget;
        public String seatName;//商务座(5)
        public String grabSucRate;//抢票成功率(86%)
        public String seatIcon;//软卧icon
        public int seatType;//0  不可订  1可订 --对于不同分销渠道可以规划
        public int price;//335
        public int stock;//20
        public int stockType;//0表示按数量显示显示，  1表示按照✔或者×展示
        public StyleText stockText;//余票显示字样

        public Action orderButton;//下单按钮
      }

      /**
       * A piece of text with a color string and an optional target, used for the yellow tips and
       * seat stock text.
       */
      public static class StyleText implements Serializable {
        public String text;//当前下线
        public String color; //fc421b
        public String target;
      }

      public static class RemindModule implements Serializable {
        public String text;//席别变化提醒，免费接改签
        public boolean added;//是否添加集点
      }

      public static class TransBanner implements Serializable {
        public String departStation;//中转站出发站
        public String arriveStation;//中转站到达站
        public String text;//从太原南至北京中转
      }

      /**
       * price here is a long, while SeatModule.price is an int.
       */
      public static class SeatSelBanner implements Serializable {
        public String text;//仅抢该座位，120元，抢票成功可随心换铺
        public String title;//从太原南至北京中转
        public long price;//120抢该座位  抢票成功可随心换铺
        public String padTitle;//中转站到达站
        public int emilyType;//2抢该座位  3仅抢该座位
      }

      /**
       * Combines a single buy-reminder definition with a list of Action entries.
       */
      public static class PromptBoxModule implements Serializable {
        public ActionDefine buyRemindTips;
        public ArrayList<Action> promptInfoModules;
      }

      /**
       * Scans in list order and returns the first definition whose id equals the argument;
       * TextUtils.equals treats two nulls as equal. It returns null when the list is null or empty
       * or nothing matches. For example, with ids [a, b, a], "a" yields the first entry.
       */
      public ActionDefine getActionById(String id) {
        if (CollectionUtils.isNotEmpty(actionDefines)) {
          for (ActionDefine action : actionDefines) {
            if (TextUtils.equals(id, action.id)) {
              return action;
            }
          }
        }
        return null;
      }

      /**
       * These getters and setters hand out and store the stored references directly, with no
       * copying of lists or maps.
       */
      public BaseInfoModule getBaseInfoModule() {
        return baseInfoModule;
      }

      public void setBaseInfoModule(BaseInfoModule baseInfoModule) {
        this.baseInfoModule = baseInfoModule;
      }

      public ArrayList<ActionDefine> getActionDefines() {
        return actionDefines;
      }

      public void setActionDefines(ArrayList<ActionDefine> actionDefines) {
        this.actionDefines = actionDefines;
      }

      public ArrayList<SeatModule> getSeatsModules() {
        return seatsModules;
      }

      public void setSeatsModules(ArrayList<SeatModule> seatsModules) {
        this.seatsModules = seatsModules;
      }

      public StyleText getTopYellowTips() {
        return topYellowTips;
      }

      public void setTopYellowTips(StyleText topYellowTips) {
        this.topYellowTips = topYellowTips;
      }

      public StyleText getBottomYellowTips() {
        return bottomYellowTips;
      }

      public void setBottomYellowTips(StyleText bottomYellowTips) {
        this.bottomYellowTips = bottomYellowTips;
      }

      public RemindModule getRemindModule() {
        return remindModule;
      }

      public void setRemindModule(RemindModule remindModule) {
        this.remindModule = remindModule;
      }

      public SeatSelBanner getSeatSelBanner() {
        return seatSelBanner;
      }

      public void setSeatSelBanner(SeatSelBanner seatSelBanner) {
        this.seatSelBanner = seatSelBanner;
      }

      public TransBanner getTransBanner() {
        return transBanner;
      }

      public void setTransBanner(TransBanner transBanner) {
        this.transBanner = transBanner;
      }

      public PromptBoxModule getPromptBoxModule() {
        return promptBoxModule;
      }

      public void setPromptBoxModule(PromptBoxModule promptBoxModule) {
        this.promptBoxModule = promptBoxModule;
      }

      public ArrayList<String> getRecommendOrder() {
        return recommendOrder;
      }

      public void setRecommendOrder(ArrayList<String> recommendOrder) {
        this.recommendOrder = recommendOrder;
      }

      public HashMap<String, String> getPersonaliseTips() {
        return personaliseTips;
      }

      public void setPersonaliseTips(HashMap<String, String> personaliseTips) {
        this.personaliseTips = personaliseTips;
      }

      public ArrayList<TrainDetailQueryRescheduleNet.RescheduleSeatPrice> getRescheduleSeatPriceList() {
        return rescheduleSeatPriceList;
      }

      public void setRescheduleSeatPriceList(ArrayList<TrainDetailQueryRescheduleNet.RescheduleSeatPrice> rescheduleSeatPriceList) {
        this.rescheduleSeatPriceList = rescheduleSeatPriceList;
      }

      /**
       * Read through this accessor; the field defaults to false when absent.
       */
      public boolean isShowRecommendPlan() {
        return showRecommendPlan;
      }

      public void setShowRecommendPlan(boolean showRecommendPlan) {
        this.showRecommendPlan = showRecommendPlan;
      }
    }
  }
}
