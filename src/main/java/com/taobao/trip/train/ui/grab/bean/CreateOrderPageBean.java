/*
 * Serializable holder of the grab-ticket order page state: chosen and recommended trains and
 * seats, stations and times, contact and account data, insurance, promotion, price and payment
 * choice. The public string constants are key names that the class itself never reads.
 * getTrainInfos turns the chosen trains, the recommended trains and the single grab train into
 * GrabTrainInfo entries in trainInfos, so those fields must be filled before it is called.
 */
package com.taobao.trip.train.ui.grab.bean;

import com.taobao.trip.commonbusiness.calculate.BaseBenefit;
import com.taobao.trip.train.ui.grab.vm.TrainGrabPayChangeListener;
import com.taobao.trip.crossbusiness.train.model.TrainListItem;
import com.taobao.trip.train.actor.TrainCreateOrderActor;
import com.taobao.trip.train.model.PriceInfo;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.model.TrainGrabRecommendListBean;
import com.taobao.trip.train.model.TrainGrabStationSuggestData;
import com.taobao.trip.train.model.TrainGrabWhetherSignData;
import com.taobao.trip.train.model.TrainQiangBean;
import com.taobao.trip.train.model.TrainStationListBean;
import com.taobao.trip.train.ui.TrainOrderActivityFragment;
import com.taobao.trip.train.widget.SelectRecommendSeatListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * 下单页面实体
 */
public class CreateOrderPageBean implements Serializable {
    public static final String IS_NORMAL_SUPPORT_NO_SEAT = "is_normal_support_no_seat";
    public static final String IS_GDC_SUPPORT_NO_SEAT = "is_gdc_support_no_seat";
    /**
     * Four fixed int codes, -1, 0, 1 and -2; nothing in this class assigns or reads them.
     */
    public  interface NoSeatConfig{
        int NOT_SELECT = -1;
        int HAVE_NOT_SEL = 0;
        int HAVE_SEL = 1;
        int NOT_TRAIN = -2;

    }

    public int normalNoSeat;
    public int gdcNoSeat;

     public boolean isNormalSupportNoSeat;//普通火车次是否支持无座
     public boolean isGDCSupportNoSeat;//高速动车次是否支持无座

    public static final String M_STATION_INFOS_ARG = "train_time_table";
    public static final String TICKET_TIME_ARG = "ticketTime";
    public static final String USER12306_STATUS_ARG = "user_12306_status";
    public static final String ACCOUNT12306_NAME_ARG = "account12306Name";
    public static final String ACCOUNT12306_PASSWORD_ARG = "account12306Password";
    public static final String PRICE_INFO_ARG = "selectpriceInfo";
    public static final String PHONE = "phone";
    public static final String M_EMAIL_ARG = "email";
    public static final String M_INSURANCE_ARG = "insurance";//基础保险包
    public static final String M_INSURE_SHOW_SWITCH_ARG = "insurance_show_switch";
    public static final String IS_FROM12306_ARG = "from_12306";
    public static final String M_YELLOW_CONTENT_ARG = "yellow_content";
    public static final String M_GRAB_TRAIN_TYPE_ARG = "train_type_key";
    public static final String M_GRAB_WHETHER_SIGN_DATA_ARG = "insurance_data";
    public static final String FROM_PAGE_NAME_ARG = "from_page_name";
    public static final String HIGH_WUZUO = "high_wuzuo";
    public static final String NORMAL_WUZUO = "normal_wuzuo";


    /**
     * Two preset payment options built from fixed texts; mCurrentPayment stays null until a caller
     * picks one.
     */
    public TrainGrabPayChangeListener.Payment paymentPayFirst = new TrainGrabPayChangeListener.Payment("先付款 再占座", "出票更快，成功率更高，购票失败全额退款", "推荐", "先付款 再占座");
    public TrainGrabPayChangeListener.Payment paymentGrabFirst = new TrainGrabPayChangeListener.Payment("先占座 后付款", "支付宝代扣，占座成功自动扣款", "", "先占座 后付款 (支付宝代扣)");
    public TrainGrabPayChangeListener.Payment mCurrentPayment;
    public String ticketTime;
    public TrainStationListBean mStationInfos;
    public int user12306Status;
    public String account12306Name;
    public String account12306Password;
    public boolean isFrom12306;
    public String phone;
    public String mEmail;
    public String lasDepartTimeFull;
    public String relativeGrabEndTime;

    public TrainQiangBean.TrainInfo mTrainQiangInfo;
    public String mShowTrainNo;//显示抢票车次 车次号
    public String mShowTrainDate;//显示抢票车次 日期
    public String mShowTrainSeats;//显示抢票车次 席别


    public TrainBookableAgent.InsurePkg mInsurance;//基础保险包

    public String mInsureShowSwitch;//是否显示基础保险包开关


    public int mInsurancePrice;
    public String mYellowContent;
    public String mFromStationText;
    public String mToStationText;
    public int mGrabTrainType;
    //条件抢票: the train page's condition (stations, date, times, types) and what is shown of it
    public android.os.Bundle mConditionBundle;
    public boolean isConditionGrab;
    public String mConditionDepartDate;
    public String mConditionTimeAndType;
    public String mConditionStation;
    public TrainGrabWhetherSignData mGrabWhetherSignData;
    public String fromPageName;

    /**
     * Starts as an empty string rather than null.
     */
    public String grabEndingTimePaySucc = "";

    //优惠活动
    public TrainOrderActivityFragment.OrderActivity mCurrentActivity;
    public ArrayList<? extends BaseBenefit> mCurrentActivities;
    public boolean hasPromotion;//有活动返回true
    public boolean showPromotion;//是否展示优惠活动
    public PriceInfo priceInfo;
    public int ticketPrice;
    public int seatType;
    public String mGrabSeats;
    public boolean isSighedAlipay;
    public String orderId;
    public int costInt;
    public String arrvieCity;
    public String arrStation;
    public String departTime;
    public String depStation;
    public String arriveTime;
    public int trainType;
    public String departCity;
    public String costTime;
    public String mSeats;
    public String mTrains;
    /**
     * Starts at 1, and nothing in this class changes it.
     */
    public int mergeOrder = 1;
    public String mGrabEndingTime;
    public int originalTicketPrice;//原始价
    public String trainNo;
    public ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> passengerListForOrder;


    //抢多车票
    public ArrayList<TrainGrabRecommendListBean.TrainsBean> recommendTrainList;
    public ArrayList<TrainListItem.TrainsBean> chooseTrainList;
    public ArrayList<SelectRecommendSeatListAdapter.SeatUIBean> recommendSeatList;//多车票推荐座位列表
    public String blurGrabDepDate;
    /**
     * Starts empty and is filled only by getTrainInfos.
     */
    public ArrayList<GrabTrainInfo> trainInfos = new ArrayList<>();

    //抢跨站
    public String grabSpeedUrl;
    public ArrayList<Date> mGrabBackupDate;//备选日期
    public ArrayList<TrainGrabStationSuggestData.TrainGrabStationSuggestItem> grabStrideStationInfo;//跨站推荐列表数据

    /**
     * Returns nothing and appends to trainInfos instead: chosen trains first, then recommended
     * trains, then mTrainQiangInfo, which is added only when no trains were chosen. Example: 2
     * chosen and 3 recommended give 5 entries; 0 chosen, 3 recommended and a grab train give 4,
     * with the grab train last.
     */
    public void getTrainInfos(){
        // trainInfos is not cleared first, so a second call appends the same entries again.
        if(chooseTrainList != null && chooseTrainList.size() > 0) {
            for(int i = 0 ; i < chooseTrainList.size(); i++) {
                GrabTrainInfo grabTrainInfo = new GrabTrainInfo();
                grabTrainInfo.trainsBeanToTrainInfo(chooseTrainList.get(i));
                trainInfos.add(grabTrainInfo);
            }
        }


        if(recommendTrainList != null && recommendTrainList.size() > 0) {
            for(int i = 0 ; i < recommendTrainList.size(); i++) {
                GrabTrainInfo grabTrainInfo = new GrabTrainInfo();
                grabTrainInfo.recommendTriansToTrainInfo(recommendTrainList.get(i));
                trainInfos.add(grabTrainInfo);
            }
        }

        // Recommended trains do not stop this step; only chosen trains do.
        if(chooseTrainList == null || chooseTrainList.size() == 0 ) {
            if(mTrainQiangInfo != null) {
                GrabTrainInfo grabTrainInfo = new GrabTrainInfo();
                grabTrainInfo.trainInfotoGrabTrainInfo(mTrainQiangInfo);
                trainInfos.add(grabTrainInfo);
            }

        }

    }

}
