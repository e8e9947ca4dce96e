/*
 * Holds the inputs of one train ticket grab order in a single shared instance: route, chosen
 * dates, trains, seat selections, stop-time options, passengers, and recommended trains and seats.
 * It turns them into strings, JSON and request objects. Screens fill the state through setters.
 * getRepeatRequest and getOrderParams then read it back, and the seat getters merge the seat bean
 * with the recommended seats. Some getters also change shared state while reading:
 * getGrabRelativeEndingTimeBean rewrites selection flags on timeList entries, and
 * getTrainGrabSeatsBean copies viewSelected into each seat's select flag. reset() swaps in a fresh
 * instance so a new grab starts empty.
 */
package com.taobao.trip.train.grab.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.trip.common.util.DateUtil;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.crossbusiness.train.model.TrainListItem;
import com.taobao.trip.train.actor.TrainCreateOrderActor;
import com.taobao.trip.train.model.TrainGrabRecommendListBean;
import com.taobao.trip.train.model.TrainGrabSeatsBean;
import com.taobao.trip.train.model.TrainGrabWhetherSignData;
import com.taobao.trip.train.model.TrainQiangBean;
import com.taobao.trip.train.model.TrainQiangGetSeatBean;
import com.taobao.trip.train.model.TrainQiangSeatBean;
import com.taobao.trip.train.netrequest.TrainGrabRepeatOrderNet;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.SeatUtil;
import com.taobao.trip.train.widget.SelectRecommendSeatListAdapter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TrainGrabInfoModel implements Serializable {
    /**
     * Declared volatile so the double-checked locking in getInstance hands other threads a fully
     * built object; reset replaces it under the same class lock.
     */
    private static volatile TrainGrabInfoModel mInstance = null;

    /**
     * 出发城市
     */
    private String depLocation;
    /**
     * 到达城市
     */
    private String arrLocation;
    /**
     * 出发日期
     */
    private ArrayList<Date> chooseDates;
    /**
     * Stored and returned as given; nothing in this class reads it.
     */
    private int trainSelectType;
    /**
     * 车次信息
     */
    private ArrayList<TrainListItem.TrainsBean> trainList;
    /**
     * 座位信息
     */
    private TrainQiangGetSeatBean trainQiangGetSeatBean;
    /**
     * 有效时间数组
     */
    private ArrayList<TrainQiangGetSeatBean.GrabStopTimeBean> timeList;
    /**
     * 乘客信息
     */
    private ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> passengerListForOrder;
    /**
     * 联系手机号码
     */
    private String mContactPhone;
    /**
     * 推荐车次和座位
     */
    private TrainGrabRecommendListBean recommendListBean;
    /**
     * Recommended trains are appended after trainList in getTrainListStr and getNightTrainInfos,
     * and also compete in getLastDepartTimeFull.
     */
    private ArrayList<TrainGrabRecommendListBean.TrainsBean> recommentTrains;
    /**
     * Recommended seats add their types to the grab seat bean and their prices to
     * getTrainSeatsMaxPrice.
     */
    private ArrayList<SelectRecommendSeatListAdapter.SeatUIBean> recommentSeats;
    private TrainGrabWhetherSignData trainGrabWhetherSignData;

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static TrainGrabInfoModel getInstance() {
        if (mInstance == null) {
            synchronized (TrainGrabInfoModel.class) {
                if (mInstance == null) {
                    mInstance = new TrainGrabInfoModel();
                }
            }
        }
        return mInstance;
    }

    /**
     * True only when the sign data, its channels module and a non-empty show channel list are all
     * present; any null link yields false instead of throwing.
     */
    public boolean hasGrabChannels() {
        return trainGrabWhetherSignData != null && trainGrabWhetherSignData.getChannelsModule() !=null
                && trainGrabWhetherSignData.getChannelsModule().getShowChannelList()!=null
                && trainGrabWhetherSignData.getChannelsModule().getShowChannelList().size() > 0;
    }

    public String getDepLocation() {
        return depLocation;
    }

    public void setDepLocation(String depLocation) {
        this.depLocation = depLocation;
    }

    public String getArrLocation() {
        return arrLocation;
    }

    public void setArrLocation(String arrLocation) {
        this.arrLocation = arrLocation;
    }


    /**
     * Formats only the first chosen date; an empty or null list gives "".
     */
    public String getDepDate() {
        if (CollectionUtils.isNotEmpty(chooseDates)) {
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
            return s.format(chooseDates.get(0));
        }
        return "";
    }



    /**
     * A string DateTool cannot parse leaves an empty list, so every date getter then returns ""
     * (getDepDateStr returns null).
     */
    public void setDepDate(String depDate) {
        Date tem = DateTool.parseDate(depDate);
        ArrayList<Date> dateList = new ArrayList<Date>();
        if (tem != null) {
            dateList.add(tem);
        }
        setChooseDates(dateList);
    }

    /**
     * Joins all chosen dates in list order with commas and no trailing comma, so two dates give
     * "yyyy-MM-dd,yyyy-MM-dd".
     */
    public String getMultiDepDate() {
        if (CollectionUtils.isNotEmpty(chooseDates)) {
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < chooseDates.size(); i++) {
                sb.append(s.format(chooseDates.get(i)));
                if (i != chooseDates.size() - 1) {
                    sb.append(",");
                }
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * 展示用的日期
     */
    public String getMultiDepDateForShow() {
        // Same joining as getMultiDepDate, using the month-day display pattern.
        if (CollectionUtils.isNotEmpty(chooseDates)) {
            SimpleDateFormat s = new SimpleDateFormat("MM月dd日");
            StringBuffer sBuffer = new StringBuffer();
            for (int i = 0; i < chooseDates.size(); i++) {
                sBuffer.append(s.format(chooseDates.get(i)));
                if (i != chooseDates.size() - 1) {
                    sBuffer.append(",");
                }
            }
            return sBuffer.toString();
        }
        return "";
    }

    /**
     * Formats the last date in list order, which is the latest date only if callers add dates in
     * ascending order.
     */
    public String getLastDepDate() {
        if (CollectionUtils.isNotEmpty(chooseDates)) {
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
            return s.format(chooseDates.get(chooseDates.size() - 1));
        }
        return "";
    }

    public void setChooseDates(ArrayList<Date> chooseDates) {
        this.chooseDates = chooseDates;
    }

    public int getTrainSelectType() {
        return trainSelectType;
    }

    public void setTrainSelectType(int trainSelectType) {
        this.trainSelectType = trainSelectType;
    }

    public ArrayList<TrainListItem.TrainsBean> getTrainList() {
        return trainList;
    }

    /**
     * Builds one flat JSON object per user-chosen train and then per recommended train, using the
     * same keys for both, so the server sees a single combined list; with neither list it returns
     * "[]".
     */
    public String getTrainListStr() {
        JSONArray array = new JSONArray();
        ArrayList<TrainListItem.TrainsBean> list = getTrainList();

        if (list != null && list.size() > 0) {
            for (TrainListItem.TrainsBean bean : list) {
                JSONObject item = new JSONObject();
                item.put("depDate", bean.getDepTimeFull());

                item.put("fromStation", bean.getDepartStation());
                // Cost time is sent as a string; concatenating with "" turns the int into its
                // decimal text.
                item.put("lishi", bean.getCostTimeInt() + "");
                item.put("preSaleTime", bean.getPreSellDateStr());
                item.put("toStation", bean.getArriveStation());
                item.put("trainCode", bean.getTrainNo());
                item.put("arriveTime", bean.getArrTimeFull());
                item.put("trainType", bean.getTrainType());
                List<TrainListItem.TrainsBean.SeatTypesBean> seatTypes = bean.getSeatTypes();
                // Joins the seat type codes with commas, e.g. seat types A and B give "A,B"; a
                // train with no seat types gets "".
                StringBuffer sb = new StringBuffer();
                if (seatTypes != null && seatTypes.size() > 0) {
                    int size = seatTypes.size();

                    for (int i = 0; i < size; i++) {
                        if (i > 0) {
                            sb.append(",");
                        }
                        sb.append(seatTypes.get(i).getSeatType());
                    }
                }
                item.put("seatTypesStr", sb.toString());
                array.add(item);
            }
        }

        // Repeats the mapping above for recommended trains, which expose the same getters.
        if(CollectionUtils.isNotEmpty(recommentTrains)) {
            for (TrainGrabRecommendListBean.TrainsBean bean : recommentTrains) {
                JSONObject item = new JSONObject();
                item.put("depDate", bean.getDepTimeFull());

                item.put("fromStation", bean.getDepartStation());
                item.put("lishi", bean.getCostTimeInt() + "");
                item.put("preSaleTime", bean.getPreSellDateStr());
                item.put("toStation", bean.getArriveStation());
                item.put("trainCode", bean.getTrainNo());
                item.put("arriveTime", bean.getArrTimeFull());
                item.put("trainType", bean.getTrainType());
                List<TrainListItem.TrainsBean.SeatTypesBean> seatTypes = bean.getSeatTypes();
                StringBuffer sb = new StringBuffer();
                if (seatTypes != null && seatTypes.size() > 0) {
                    int size = seatTypes.size();

                    for (int i = 0; i < size; i++) {
                        if (i > 0) {
                            sb.append(",");
                        }
                        sb.append(seatTypes.get(i).getSeatType());
                    }
                }
                item.put("seatTypesStr", sb.toString());
                array.add(item);
            }
        }



        return JSONObject.toJSONString(array);
    }

    public void setTrainList(ArrayList<TrainListItem.TrainsBean> trainList) {
        this.trainList = trainList;
    }

    public TrainQiangGetSeatBean getTrainQiangGetSeatBean() {
        return trainQiangGetSeatBean;
    }

    public void setTrainQiangGetSeatBean(TrainQiangGetSeatBean trainQiangGetSeatBean) {
        this.trainQiangGetSeatBean = trainQiangGetSeatBean;
    }

    /**
     * Always reads the first entry's minutes, whichever entry is selected; an empty list gives "".
     */
    public String getGrabMinRelativeEndTime() {
        if (CollectionUtils.isEmpty(timeList)) {
            return "";
        } else {
            return timeList.get(0).getTimeMin();
        }
    }

    public String getGrabRelativeEndingTimeStr() {
        TrainQiangGetSeatBean.GrabStopTimeBean selectedItem = getGrabRelativeEndingTimeBean();
        if (selectedItem == null) {
            return "";
        }
        return selectedItem.getTimeStr();
    }

    public String getGrabRelativeEndingTime() {
        TrainQiangGetSeatBean.GrabStopTimeBean selectedItem = getGrabRelativeEndingTimeBean();
        if (selectedItem == null) {
            return "";
        }
        return selectedItem.getTimeMin();
    }

    /**
     * Returns the first entry marked selected. If none is, it re-marks the list so that only
     * default entries are selected and returns the last default found. With no selected and no
     * default entries it clears every flag and returns null.
     */
    public TrainQiangGetSeatBean.GrabStopTimeBean getGrabRelativeEndingTimeBean() {

        TrainQiangGetSeatBean.GrabStopTimeBean selectedItem = null;
        if (!CollectionUtils.isEmpty(timeList)) {
            for (int i = 0; i < timeList.size(); i++) {
                if (timeList.get(i).isSelected()) {
                    selectedItem = timeList.get(i);
                    break;
                }
            }
            if(selectedItem==null){
                for (int j = 0; j < timeList.size(); j++) {
                    if(timeList.get(j).isDefault()){
                        selectedItem = timeList.get(j);
                        timeList.get(j).setSelected(true);
                    }else{
                        timeList.get(j).setSelected(false);
                    }
                }
            }
        }

        return selectedItem;
    }

    /**
     * 靠后的时间
     */
    public String getLastDepartTimeFull(){
        // Starts from the seat bean's latest departure and then keeps whichever recommended train
        // departs later. It compares with DateUtil.compareTime using the full date-time pattern.
        String departTimeFull = "";
        if(trainQiangGetSeatBean != null){
            departTimeFull =  trainQiangGetSeatBean.getLastDepartTimeFull();
        }

        if(CollectionUtils.isNotEmpty(recommentTrains)){
            for(TrainGrabRecommendListBean.TrainsBean recommendBean:recommentTrains){
                // When the seat bean supplies no time, the first recommended train becomes the
                // starting point, so the comparison below has a value to compare against.
                if(TextUtils.isEmpty(departTimeFull)){
                    departTimeFull = recommendBean.getDepTimeFull();
                }
                int result = DateUtil.compareTime("yyyy-MM-dd HH:mm:ss",recommendBean.getDepTimeFull(), departTimeFull);
                //推荐的更加靠后
                departTimeFull = result>0?recommendBean.getDepTimeFull():departTimeFull;
            }
        }

        return departTimeFull;
    }

    /**
     * Collects train number, full departure time and presale date for the chosen trains, then the
     * recommended ones, and serializes them with fastjson; with none it gives "[]".
     */
    public String getNightTrainInfos() {
        ArrayList<NightTrainInfo> beanList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(trainList)) {
            for (TrainListItem.TrainsBean bean : trainList) {
                NightTrainInfo item = new NightTrainInfo();
                item.preSellDateStr = bean.getPreSellDateStr();
                item.depTimeFull = bean.getDepTimeFull();
                item.trainNo = bean.getTrainNo();
                beanList.add(item);
            }
        }
        if(CollectionUtils.isNotEmpty(recommentTrains)){
            for(TrainGrabRecommendListBean.TrainsBean bean:recommentTrains){
                NightTrainInfo item = new NightTrainInfo();
                item.preSellDateStr = bean.getPreSellDateStr();
                item.depTimeFull = bean.getDepTimeFull();
                item.trainNo = bean.getTrainNo();
                beanList.add(item);
            }
        }


        return JSON.toJSONString(beanList);
    }

    /**
     * A null list yields a fresh empty list that is not stored, so adding to the returned list has
     * no effect on the model in that case.
     */
    public ArrayList<TrainQiangGetSeatBean.GrabStopTimeBean> getTimeList() {
        if (timeList == null) {
            return new ArrayList<TrainQiangGetSeatBean.GrabStopTimeBean>();
        }
        return timeList;
    }

    public void setTimeList(ArrayList<TrainQiangGetSeatBean.GrabStopTimeBean> timeList) {
        this.timeList = timeList;
    }


    /**
     * Never returns null: an empty or missing list is replaced by a new empty list that is not
     * stored.
     */
    public ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> getPassengerListForOrder() {
        if (CollectionUtils.isNotEmpty(passengerListForOrder)) {
            return passengerListForOrder;
        }
        return new ArrayList<TrainCreateOrderActor.PassengersForCreateOrder>();
    }

    /**
     * The "passengers" key is added only when there is at least one passenger; otherwise the
     * object holds just orderType.
     */
    public JSONObject getOrderParams() {
        JSONObject params = new JSONObject();
        params.put("orderType", "3");
        JSONArray passengers = new JSONArray();
        ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> passengers4Order = getPassengerListForOrder();

        if (passengers4Order != null && passengers4Order.size() > 0) {
            for (TrainCreateOrderActor.PassengersForCreateOrder bean : passengers4Order) {
                JSONObject item = new JSONObject();
                item.put("passengerId", bean.passengerId);
                // Passenger type 2 is sent as 3; every other type is sent unchanged.
                if (bean.passengerType == 2) {
                    item.put("passengerType", 3);
                } else {

                    item.put("passengerType", bean.passengerType);
                }
                item.put("certNoId", "-1");
                passengers.add(item);
            }
            params.put("passengers", passengers);

        }
        return params;
    }

    public void setPassengerListForOrder(ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> passengerListForOrder) {
        this.passengerListForOrder = passengerListForOrder;
    }

    public TrainGrabRecommendListBean getRecommendListBean() {
        return recommendListBean;
    }

    public void setRecommendListBean(TrainGrabRecommendListBean recommendListBean) {
        this.recommendListBean = recommendListBean;
    }

    public ArrayList<TrainGrabRecommendListBean.TrainsBean> getRecommentTrains() {
        return recommentTrains;
    }

    public void setRecommentTrains(ArrayList<TrainGrabRecommendListBean.TrainsBean> recommentTrains) {
        this.recommentTrains = recommentTrains;
    }

    public ArrayList<SelectRecommendSeatListAdapter.SeatUIBean> getRecommentSeats() {
        return recommentSeats;
    }

    public void setRecommentSeats(ArrayList<SelectRecommendSeatListAdapter.SeatUIBean> recommentSeats) {
        this.recommentSeats = recommentSeats;
    }

    public TrainGrabWhetherSignData getTrainGrabWhetherSignData() {
        return trainGrabWhetherSignData;
    }


    public void setTrainGrabWhetherSignData(TrainGrabWhetherSignData trainGrabWhetherSignData) {
        this.trainGrabWhetherSignData = trainGrabWhetherSignData;
    }

    /**
     * Prefixes each train number with a comma and then drops the first comma, so trains G1 and D2
     * give "G1,D2". An empty list gives "".
     */
    public String getShowTrainNo() {
        if (CollectionUtils.isEmpty(trainList)) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        for (TrainListItem.TrainsBean bean : trainList) {
            sb.append("," + bean.getTrainNo());
        }
        String result = sb.toString().replaceFirst(",", "");
        return result;

    }

    /**
     * Lists every train after the first, e.g. G1, D2, K3 gives "D2,K3"; zero or one train gives
     * "".
     */
    public String getBackupTrainNo() {
        if (CollectionUtils.isEmpty(trainList)) {
            return "";
        }
        if (trainList.size() <= 1) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 1; i < trainList.size(); i++) {
            sb.append("," + trainList.get(i).getTrainNo());
        }
        return sb.toString().replaceFirst(",", "");
    }

    /**
     * 抢票成功率统计车次用
     */
    public String getTrains4SuccessRate() {
        if (CollectionUtils.isEmpty(trainList)) {
            return "";
        }

        // Each train becomes departStation_arriveStation_trainNo, and entries are joined with
        // commas.
        StringBuilder sb = new StringBuilder();
        for (TrainListItem.TrainsBean bean : trainList) {
            sb.append(",");
            sb.append(bean.getDepartStation());
            sb.append("_");
            sb.append(bean.getArriveStation());
            sb.append("_");
            sb.append(bean.getTrainNo());
        }
        return sb.toString().replaceFirst(",", "");
    }

    public String getTrainType() {
        if (CollectionUtils.isEmpty(trainList)) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        for (TrainListItem.TrainsBean bean : trainList) {
            sb.append(",");
            sb.append(bean.getTrainType());
        }
        String result = sb.toString();
        return result.replaceFirst(",", "");
    }

    /**
     * SeatUtil.combineSeats merges the name and seat lists of each category, then merges both
     * results. This class reads index 0 as show text, 1 as this result and 2 as the max price. Any
     * other array length yields "".
     */
    public String getTrainSeatsResult() {
        if (trainQiangGetSeatBean == null) {
            return "";
        }
        String[] trainSeats = SeatUtil.combineSeats(
                SeatUtil.combineSeats(trainQiangGetSeatBean.getNamegaotie(), trainQiangGetSeatBean.getGaotie()),
                SeatUtil.combineSeats(trainQiangGetSeatBean.getNameputong(), trainQiangGetSeatBean.getPutong()));
        if (trainSeats == null || trainSeats.length != 3) {
            return "";
        }
        return trainSeats[1];
    }

    /**
     * 所有选中的座位类型，含推荐座位
     */
    public String getAllTrainSeatsResult() {
        // Uses the merged bean that includes recommended seats and joins its highSpeed and
        // ordinarySpeed strings with one comma, skipping an empty side.
        TrainGrabSeatsBean grabSeatsBean = getGrabSeatTypeJsonWithRecommendBean();
        StringBuffer sb = new StringBuffer();
        if(!TextUtils.isEmpty(grabSeatsBean.highSpeed)){
            sb.append(grabSeatsBean.highSpeed);
        }
        if(!TextUtils.isEmpty(grabSeatsBean.ordinarySpeed)){
            if(!TextUtils.isEmpty(sb.toString())){
                sb.append(",");
            }
            sb.append(grabSeatsBean.ordinarySpeed);
        }
        return sb.toString();
    }

    public String getTrainSeatsShowText() {
        if (trainQiangGetSeatBean == null) {
            return "";
        }
        String[] trainSeats = SeatUtil.combineSeats(
                SeatUtil.combineSeats(trainQiangGetSeatBean.getNamegaotie(), trainQiangGetSeatBean.getGaotie()),
                SeatUtil.combineSeats(trainQiangGetSeatBean.getNameputong(), trainQiangGetSeatBean.getPutong()));
        if (trainSeats == null || trainSeats.length != 3) {
            return "";
        }
        return trainSeats[0];
    }

    /**
     * Starts from index 2 of the combined seats and lets any recommended seat with a higher
     * numeric price replace it. For example, base "500" with recommended "650" and "abc" returns
     * "650", because "abc" fails to parse and is skipped.
     */
    public String getTrainSeatsMaxPrice() {
        if (trainQiangGetSeatBean == null) {
            return "";
        }
        String[] trainSeats = SeatUtil.combineSeats(
                SeatUtil.combineSeats(trainQiangGetSeatBean.getNamegaotie(), trainQiangGetSeatBean.getGaotie()),
                SeatUtil.combineSeats(trainQiangGetSeatBean.getNameputong(), trainQiangGetSeatBean.getPutong()));
        String maxPrice = "";
        long maxPriceNum = 0L;
        if (trainSeats != null && trainSeats.length == 3) {
            maxPrice = trainSeats[2];
            try {
                maxPriceNum = Long.parseLong(maxPrice);
            } catch (Exception e) {

            }

        }
        ArrayList<SelectRecommendSeatListAdapter.SeatUIBean> recommentSeats = getRecommentSeats();
        if (CollectionUtils.isNotEmpty(recommentSeats)) {
            for (int i = 0; i < recommentSeats.size(); i++) {
                try {
                    String price = recommentSeats.get(i).getDetail().getPrice();
                    long priceNum = Long.parseLong(price);
                    if (priceNum > maxPriceNum) {
                        maxPriceNum = priceNum;
                        maxPrice = price;
                    }
                } catch (Exception e) {

                }
            }
        }
        return maxPrice;
    }

    /**
     * Joins the types of seats whose viewSelected flag is set, per category. A category with no
     * selected seats leaves its field at the bean's default.
     */
    public TrainGrabSeatsBean getTrainGrabSeatsBean() {
        ArrayList<TrainQiangSeatBean.SeatBean> gaotie = null;
        ArrayList<TrainQiangSeatBean.SeatBean> putong = null;
        TrainGrabSeatsBean trainGrabSeatsBean = new TrainGrabSeatsBean();
        if (trainQiangGetSeatBean != null) {
            gaotie = trainQiangGetSeatBean.getGaotie();
            putong = trainQiangGetSeatBean.getPutong();
        }

        if (gaotie != null) {
            StringBuilder builder = new StringBuilder();
            for (TrainQiangSeatBean.SeatBean bean : gaotie) {
                // Copies the on-screen selection into the seat's select flag for every seat,
                // selected or not, each time this getter runs.
                bean.setSelect(bean.viewSelected);
                if (bean.viewSelected) {
                    builder.append(",");
                    builder.append(bean.getType());
                }
            }
            String highSpeedSeats = builder.toString().replaceFirst(",", "");
            if (!TextUtils.isEmpty(highSpeedSeats)) {
                trainGrabSeatsBean.highSpeed = highSpeedSeats;
            }
        }

        if (putong != null) {
            StringBuilder builder = new StringBuilder();
            for (TrainQiangSeatBean.SeatBean bean : putong) {
                bean.setSelect(bean.viewSelected);
                if (bean.viewSelected) {
                    builder.append(",");
                    builder.append(bean.getType());
                }
            }
            String ordinarySpeedSeats = builder.toString().replaceFirst(",", "");
            if (!TextUtils.isEmpty(ordinarySpeedSeats)) {
                trainGrabSeatsBean.ordinarySpeed = ordinarySpeedSeats;
            }
        }
        return trainGrabSeatsBean;
    }

    /**
     * Builds a TrainInfo from the first train only, read through getInstance() rather than this.
     * It returns null when there are no trains or the first train's type is empty.
     */
    public TrainQiangBean.TrainInfo getTrainInfo() {
        TrainQiangBean.TrainInfo traininfo = null;
        ArrayList<TrainListItem.TrainsBean> trainsBeans = getInstance().getTrainList();
        if (CollectionUtils.isNotEmpty(trainsBeans)) {
            traininfo = new TrainQiangBean.TrainInfo();
            TrainListItem.TrainsBean trainsBean = trainsBeans.get(0);

            traininfo.setDepNm(trainsBean.getDepartStation());
            traininfo.setArrNm(trainsBean.getArriveStation());
            traininfo.setTrNo(trainsBean.getTrainNo());
            if (TextUtils.isEmpty(trainsBean.getTrainType())) {
                return null;
            }
            traininfo.setPreSellDateStr(trainsBean.getPreSellDateStr());
            // Integer.valueOf throws NumberFormatException if the train type is non-empty but not
            // numeric.
            traininfo.setTrtype(Integer.valueOf(trainsBean.getTrainType()));
            traininfo.setDeptime(trainsBean.getDepTimeFull());
            traininfo.setArrtime(trainsBean.getArrTimeFull());
            traininfo.setCosTm(trainsBean.getCostTime());
            traininfo.setCostint(trainsBean.getCostTimeInt());
            traininfo.setSeatTypes(trainsBean.getSeatTypes());
        }
        // Fills seat prices from the seat bean unless the info already has some; a null info is
        // ignored.
        setGrabSeatPrice(traininfo);
        return traininfo;

    }

    /**
     * Replaces trainList with a new list holding zero or one train, the reverse of getTrainInfo. A
     * null info leaves an empty list rather than null.
     */
    public void setTrainInfo(TrainQiangBean.TrainInfo trainInfo) {
        trainList = new ArrayList<>();
        if (trainInfo != null) {
            TrainListItem.TrainsBean trainsBean = new TrainListItem.TrainsBean();
            trainsBean.setDepartStation(trainInfo.getDepNm());
            trainsBean.setArriveStation(trainInfo.getArrNm());
            trainsBean.setTrainNo(trainInfo.getTrNo());
            trainsBean.setTrainType(trainInfo.getTrtype() + "");
            trainsBean.setPreSellDateStr(trainInfo.getPreSellDateStr());
            trainsBean.setDepTimeFull(trainInfo.getDeptime());
            trainsBean.setArrTimeFull(trainInfo.getArrtime());
            trainsBean.setCostTime(trainInfo.getCosTm());
            trainsBean.setCostTimeInt(trainInfo.getCostint());
            trainsBean.setSeatTypes(trainInfo.getSeatTypes());
            trainList.add(trainsBean);
        }
    }



    /**
     * Returns the first train's departure station when every train shares it. Otherwise it falls
     * back to depLocation. With trains departing from A, A, B the third mismatch sets the flag
     * false for good, and depLocation is returned.
     */
    public String getFromTextForCreateOrder() {
        String fromText = "";
        if (CollectionUtils.isNotEmpty(trainList)) {
            fromText = trainList.get(0).getDepartStation();
            boolean theSameFromStation = true;
            for (TrainListItem.TrainsBean bean : trainList) {
                if (theSameFromStation && fromText.equals(bean.getDepartStation())) {
                    fromText = bean.getDepartStation();
                    theSameFromStation = true;
                } else {
                    theSameFromStation = false;
                }
            }
            if (!theSameFromStation) {
                fromText = getDepLocation();
            }
        }
        return fromText;
    }

    /**
     * Same rule as getFromTextForCreateOrder applied to arrival stations, falling back to
     * arrLocation.
     */
    public String getToTextForCreateOrder() {
        String toText = "";
        if (CollectionUtils.isNotEmpty(trainList)) {
            toText = trainList.get(0).getArriveStation();
            boolean theSameArriveStation = true;
            for (TrainListItem.TrainsBean bean : trainList) {
                if (theSameArriveStation && toText.equals(bean.getArriveStation())) {
                    toText = bean.getArriveStation();
                    theSameArriveStation = true;
                } else {
                    theSameArriveStation = false;
                }
            }
            if (!theSameArriveStation) {
                toText = getArrLocation();
            }
        }
        return toText;
    }

    /**
     * 获取重复抢票接口的入参
     */
    public TrainGrabRepeatOrderNet.Request getRepeatRequest() {
        // getTrainInfo decides the stations: when it yields null, the station text comes from the
        // train list or the chosen cities instead. The remaining fields come from the getters, and
        // some of them update selection flags as a side effect.
        TrainGrabRepeatOrderNet.Request request = new TrainGrabRepeatOrderNet.Request();
        TrainQiangBean.TrainInfo trainInfo = getTrainInfo();
        if (trainInfo == null) {
            request.setDepStation(getFromTextForCreateOrder());
            request.setArrStation(getToTextForCreateOrder());
        } else {
            request.setDepStation(trainInfo.getDepNm());
            request.setArrStation(trainInfo.getArrNm());
        }
        request.setDepDates(getMultiDepDate());
        request.setOrderType(3);
        request.setSeats(getTrainSeatsResult());
        // getTrainGrabSeatsBean always returns a new bean, so the grab seats are always
        // serialized; the call runs twice here and copies viewSelected into the seat flags each
        // time.
        if (getTrainGrabSeatsBean() != null) {
            request.setGrabSeats(JSON.toJSONString(getTrainGrabSeatsBean()));
        }
        request.setTrainNos(getShowTrainNo());
        request.setPassengers(JSON.toJSONString(getPassengerListForOrder()));
        request.setNightTrainInfos(getNightTrainInfos());
        request.setGrabRelativeEndingTime(getGrabRelativeEndingTime());
        request.setGrabMinRelativeEndTime(getGrabMinRelativeEndTime());
        return request;
    }

    /**
     * Returns the dates after the first as a subList view backed by chooseDates, so later changes
     * to chooseDates show through it. Fewer than two dates gives null.
     */
    public List<Date> getBackupDate() {
        if (CollectionUtils.isNotEmpty(chooseDates) && chooseDates.size() > 1) {
            return chooseDates.subList(1, chooseDates.size());
        }
        return null;
    }

    /**
     * Joins all dates like getMultiDepDate but with the default locale, and returns null instead
     * of "" when no dates are chosen.
     */
    public String getDepDateStr() {
        if (CollectionUtils.isNotEmpty(chooseDates) && chooseDates.size()>0) {
            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < chooseDates.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault()).format(chooseDates.get(i)));
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * 根据推荐和原有的车次座位来进行更新
     */
    public TrainGrabSeatsBean getGrabSeatTypeJsonWithRecommendBean(){
        // Starts from the user's selected seats per category and appends each recommended seat's
        // type to highSpeed or ordinarySpeed. For example, base highSpeed "A,B" plus recommended
        // high-speed "C" gives "A,B,C", and an empty ordinary side plus recommended normal "D"
        // gives "D".
        ArrayList<SelectRecommendSeatListAdapter.SeatUIBean> recommentSeats = getRecommentSeats();
        StringBuilder seatTypeBuilder = new StringBuilder(getTrainSeatsResult());
        TrainGrabSeatsBean trainGrabSeatsBean = getTrainGrabSeatsBean();
        if(CollectionUtils.isNotEmpty(recommentSeats)){
            StringBuilder highSpeedBuilder = null;
            StringBuilder commonBuilder = null;

            if (!TextUtils.isEmpty(trainGrabSeatsBean.highSpeed)) {
                highSpeedBuilder = new StringBuilder(trainGrabSeatsBean.highSpeed);
            }
            if (!TextUtils.isEmpty(trainGrabSeatsBean.ordinarySpeed)) {
                commonBuilder = new StringBuilder(trainGrabSeatsBean.ordinarySpeed);
            }

            for(int i =0;i<recommentSeats.size();i++){
                seatTypeBuilder.append(",");
                seatTypeBuilder.append(recommentSeats.get(i).getDetail().getType());
                // A recommended seat that is neither high-speed nor normal is left out of both
                // categories.
                if (recommentSeats.get(i).isHighSpeed()) {
                    if (highSpeedBuilder == null) {
                        highSpeedBuilder = new StringBuilder();
                    } else {
                        highSpeedBuilder.append(",");
                    }
                    highSpeedBuilder.append(recommentSeats.get(i).getDetail().getType());
                } else if (recommentSeats.get(i).isNormal()) {
                    if (commonBuilder == null) {
                        commonBuilder = new StringBuilder();
                    } else {
                        commonBuilder.append(",");
                    }
                    commonBuilder.append(recommentSeats.get(i).getDetail().getType());
                }
            }


            // Fields are overwritten only when something was collected, so a category with no base
            // and no recommended seats keeps the bean's default.
            if (highSpeedBuilder != null) {
                trainGrabSeatsBean.highSpeed = highSpeedBuilder.toString();
            }
            if (commonBuilder != null) {
                trainGrabSeatsBean.ordinarySpeed = commonBuilder.toString();
            }
        }
        return trainGrabSeatsBean;
    }

    /**
     * 根据推荐和原有的车次座位来进行更新
     */
    public String getGrabSeatTypeJsonWithRecommend() {
        // Serializes the merged bean with fastjson, using its highSpeed and ordinarySpeed fields.
        return JSON.toJSONString(getGrabSeatTypeJsonWithRecommendBean());
    }


    /**
     * Adds one price and type entry per gaotie seat and then per putong seat. Without a seat bean
     * it stores an empty list.
     */
    private void setGrabSeatPrice(TrainQiangBean.TrainInfo traininfo){
        if(traininfo == null){
            return;
        }
        if(CollectionUtils.isNotEmpty(traininfo.getSeatPrice())){
            return;
        }
        List<TrainGrabRecommendListBean.SeatPrice> seatPrices = new ArrayList<>();

        if (trainQiangGetSeatBean != null) {
            if(CollectionUtils.isNotEmpty(trainQiangGetSeatBean.getGaotie())){
                for (int i = 0;i<trainQiangGetSeatBean.getGaotie().size();i++){
                    TrainGrabRecommendListBean.SeatPrice seatPrice = new TrainGrabRecommendListBean.SeatPrice();
                    seatPrice.setSeatPrice(trainQiangGetSeatBean.getGaotie().get(i).getPrice());
                    seatPrice.setSeatType(trainQiangGetSeatBean.getGaotie().get(i).getType());
                    seatPrices.add(seatPrice);
                }
            }

            if(CollectionUtils.isNotEmpty(trainQiangGetSeatBean.getPutong())){
                for (int i = 0;i<trainQiangGetSeatBean.getPutong().size();i++){
                    TrainGrabRecommendListBean.SeatPrice seatPrice = new TrainGrabRecommendListBean.SeatPrice();
                    seatPrice.setSeatPrice(trainQiangGetSeatBean.getPutong().get(i).getPrice());
                    seatPrice.setSeatType(trainQiangGetSeatBean.getPutong().get(i).getType());
                    seatPrices.add(seatPrice);
                }
            }
        }

        traininfo.setSeatPrice(seatPrices);
    }


    /**
     * Creates the replacement under the class lock that getInstance also uses. Code still holding
     * the old instance keeps its old state.
     */
    public static void reset() {
        synchronized (TrainGrabInfoModel.class) {
            mInstance = null;
            mInstance = new TrainGrabInfoModel();
        }
    }

    /**
     * Holds the three fields that getNightTrainInfos serializes, one object per train.
     */
    public static class NightTrainInfo implements Serializable{
        public String trainNo;
        public String depTimeFull;
        public String preSellDateStr;
    }

}
