/*
 * Turns a historical train order detail into the list of ticket cards a detail screen shows. It
 * also offers helpers that map certificate and passenger-type codes to labels and that pick
 * sub-orders by id or by whether they can be changed. buildTicketCards sends a multi-trip order
 * through buildTicketCard once per segment and any other order through buildSingleTripCards. Each
 * buildTicketCard call builds the original-ticket card for its train and adds one card per change
 * (reschedule) application, largest application id first, through fillChangedPassenger. Two static
 * collections are shared between these calls: a map from sub-order id to passenger index that is
 * rebuilt for every card, and multiTripCards, which is filled with the change cards built so far
 * once any matched application is pending or queued. Both build entry points clear that state
 * first, so getMultiTripCards reflects the most recent build.
 */
package com.taobao.trip.train.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.model.SubOrder;
import com.taobao.trip.train.model.TicketCardModel;
import com.taobao.trip.train.model.TicketCardPassenger;
import com.taobao.trip.train.model.TicketCardTrainHead;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Has only static members; the static collections below carry state from one build call into the
 * next, so getMultiTripCards returns what the latest build left there.
 */
public class OrderDetailDataExchanger {
    /**
     * Log tag, used when parsePassengerTypeName cannot parse its input.
     */
    private static final String TAG = OrderDetailDataExchanger.class.getSimpleName();
    //子订单ID到乘客下标的映射
    private static HashMap<String, Integer> subOrderIndexMap = new HashMap<>();
    //含有改签中申请的卡片集合
    private static ArrayList<TicketCardModel> multiTripCards = new ArrayList<>();

    /**
     *
     * @param certType  证件类型 0：身份证 1：护照 4：港澳往返通行证 5：台湾往返通行证 6：港澳通行证 12：台湾通行证
     * @return certName 证件名称
     */
    private static String getCertTypeName(String certType) {
        // Maps a certificate-type code to its label, e.g. "1" gives 护照. A code not listed gives an
        // empty string, so callers then show the bare certificate number. A null code throws
        // NullPointerException, as any switch on a null String does.
        String certName = "";
        switch (certType) {
            case "0":
                certName = "身份证";
                break;
            case "1":
                certName = "护照";
                break;
            case "4":
                certName = "港澳往返内地通行证";
                break;
            case "5":
                certName = "台湾往返内地通行证";
                break;
            case "6":
                certName = "港澳通行证";
                break;
            case "12":
                certName = "台湾通行证";
                break;
        }
        return certName;
    }

    /**
     * @param passengerType 1：儿童 2：学生
     * @return 乘客类型名称
     */
    public static String getPassengerTypeName(int passengerType) {
        // Any value other than 1 or 2, including 0, gives an empty label, which the cards use as
        // an empty name tag.
        String passengerTypeName = "";
        switch (passengerType) {
            case 1:
                passengerTypeName = "儿童票";
                break;
            case 2:
                passengerTypeName = "学生票";
                break;
        }
        return passengerTypeName;
    }

    /**
     *
     * @param passengerType 1：儿童 2：学生
     * @return 乘客类型名称
     */
    public static String parsePassengerTypeName(String passengerType) {
        // String form of getPassengerTypeName: input that Integer.valueOf rejects, including null,
        // is logged and treated as 0, so "abc" yields an empty label rather than an exception.
        String passengerTypeName = "";
        int passengerTypeInt = 0;
        try {
            passengerTypeInt = Integer.valueOf(passengerType);
        } catch (NumberFormatException e) {
            Log.w(TAG, e);
        }

        switch (passengerTypeInt) {
            case 1:
                passengerTypeName = "儿童票";
                break;
            case 2:
                passengerTypeName = "学生票";
                break;
        }
        return passengerTypeName;
    }

    /**
     * 将订单详情转换为车票卡片列表
     *
     * @param historyTrainOrderDetail
     * @return
     */
    public static ArrayList<TicketCardModel> buildTicketCards(HistoryTrainOrderDetail historyTrainOrderDetail) {
        // Multi-trip orders that carry segment data get one original card per segment plus their
        // change cards. Any other order takes the single-trip path, including a multi-trip order
        // whose segmentSubOrders is null.
        ArrayList<TicketCardModel> ticketCardModels;
        if (historyTrainOrderDetail.multiTrip && historyTrainOrderDetail.segmentSubOrders != null) {
            // Resets the shared state so nothing from a previous order carries into this build.
            subOrderIndexMap.clear();
            multiTripCards.clear();
            int cardSize = historyTrainOrderDetail.segmentSubOrders.size();
            //按程展示用
            ArrayList<TicketCardModel> models = new ArrayList<>(cardSize);
            //分段展示用
            ticketCardModels = new ArrayList<>();
            //过滤后含有重复申请ID的集合，用于过滤后筛选卡片列表
            ArrayList<TicketCardModel> groupModels = new ArrayList<>();
            // Holds each segment's original card in segment order; they are kept apart so they can
            // be appended after all change cards.
            ArrayList<TicketCardModel> cardModels = new ArrayList<>();
            for (int i = 0; i < cardSize; i++) {
                // Each call appends that segment's change cards to ticketCardModels and
                // groupModels and returns the segment's original card; models is scratch space
                // that is emptied inside the call.
                cardModels.add(buildTicketCard(historyTrainOrderDetail, models, ticketCardModels, historyTrainOrderDetail.segmentSubOrders.get(i).getTrain(),
                        historyTrainOrderDetail.segmentSubOrders.get(i).subOrders, historyTrainOrderDetail.segmentSubOrders.get(i), groupModels));
            }
            // Both lists are reordered by application id, largest first, and then the original
            // segment cards are appended. The result is every change card of every segment, newest
            // application first, followed by the segment 1, 2, ... original cards. Example:
            // changes with ids 8 (segment 1) and 15 (segment 2) give [15, 8, seg1, seg2].
            if (!multiTripCards.isEmpty()) {
                //对卡片列表进行排序
                sortByApplyIdDesc(multiTripCards);
            }
            //对卡片列表进行排序
            sortByApplyIdDesc(ticketCardModels);
            //添加按程后面的卡片
            ticketCardModels.addAll(cardModels);
        } else {//非多程
            ticketCardModels = buildSingleTripCards(historyTrainOrderDetail);
        }
        return ticketCardModels;
    }

    /**
     * 对卡片列表进行排序，按申请ID倒序排列
     */
    private static void sortByApplyIdDesc(ArrayList<TicketCardModel> cardModels) {
        // Lists of size 0 or 1 are left as they are.
        if (cardModels.size() > 0) {
            Collections.sort(cardModels, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareApplyIds((TicketCardModel)o1, (TicketCardModel) o2);
                }

                // A card or apply id that is null sorts ahead of the other. Otherwise t2 is
                // compared with t1 so that larger ids come first, e.g. 7, 12, 9 becomes 12, 9, 7.
                public int compareApplyIds(TicketCardModel t1, TicketCardModel t2) {
                    if (t1 == null || t1.getApplyId() == null) {
                        return -1;
                    } else if (t2 == null || t2.getApplyId() == null) {
                        return 1;
                    } else {
                        return t2.getApplyId().compareTo(t1.getApplyId());
                    }
                }
            });
        }
    }

    /**
     * Builds the cards for an order without segments: change cards first, then the order's one
     * original card. Passing null for the segment and for groupModels makes buildTicketCard use
     * its single-trip branches.
     */
    public static ArrayList<TicketCardModel> buildSingleTripCards(HistoryTrainOrderDetail historyTrainOrderDetail) {
        subOrderIndexMap.clear();
        multiTripCards.clear();
        ArrayList<TicketCardModel> models = new ArrayList<>();
        ArrayList<TicketCardModel> ticketCardModels = new ArrayList<>();
        TicketCardModel model = buildTicketCard(historyTrainOrderDetail, models, ticketCardModels, historyTrainOrderDetail.getTrain(), historyTrainOrderDetail.getSubOrders(), null, null);
        // Cross-station info is set on the card model here as well as on its train head, which
        // buildTicketCard already fills.
        if (historyTrainOrderDetail.getCrossStationInfo() != null) {
            model.setCrossStationInfo(historyTrainOrderDetail.getCrossStationInfo());
        }
        ticketCardModels.add(model);
        return ticketCardModels;
    }

    /**
     * 票头部分按（车次/检票口） 乘客部分按（证件号/成人票）
     *
     * @param historyTrainOrderDetail 历史订单详情
     * @param models                  改签卡片集合
     * @param ticketCardModels        分段卡片集合
     * @param train                   车次信息
     * @param subOrders               子订单列表
     * @param segmentSubOrder         子订单
     * @param groupModels             过滤后含有重复申请ID的集合，用于过滤后筛选卡片列表
     * @return TicketCardModel
     */
    @NonNull
    private static TicketCardModel buildTicketCard(HistoryTrainOrderDetail historyTrainOrderDetail, ArrayList<TicketCardModel> models, ArrayList<TicketCardModel> ticketCardModels, HistoryTrainOrderDetail.Train train,
                                                   ArrayList<SubOrder> subOrders, HistoryTrainOrderDetail.SegmentSubOrder segmentSubOrder, ArrayList<TicketCardModel> groupModels) {
        // Returns the original-ticket card for one train. As side effects it appends that train's
        // change cards to ticketCardModels (and to groupModels when given), updates
        // multiTripCards, and rewrites status fields of the original passengers to reflect their
        // change applications.
        TicketCardModel ticketCardModel = new TicketCardModel();
        TicketCardTrainHead trainHead = new TicketCardTrainHead();

        // The segment train's own e-order id wins when it is non-empty; otherwise the order-level
        // id is used. Change cards whose status is changed reuse this same number.
        String ticketNo = historyTrainOrderDetail.getEOrderId();
        if (segmentSubOrder != null && segmentSubOrder.getTrain() != null
                && !TextUtils.isEmpty(segmentSubOrder.getTrain().geteOrderId())) {
            //电子票号
            ticketNo = segmentSubOrder.getTrain().geteOrderId();
        }

        // 班次信息
        String startTimeText = train.getDepartTime();
        trainHead.setFromDateYMD(DateTool.extractDatePart(startTimeText));
        trainHead.setFromTime(DateTool.extractTimeHourMinute(startTimeText));
        trainHead.setFromDate(DateTool.getOpenSaleText(startTimeText));
        trainHead.setFromStation(train.getDepartStation());
        //出发车站
        trainHead.setDepStationVOMap(train.getDepTrainStationVO());
        String endTimeText = train.getArriveTime();
        trainHead.setToDate(DateTool.getOpenSaleText(endTimeText));
        trainHead.setToTime(DateTool.extractTimeHourMinute(endTimeText));
        trainHead.setToStation(train.getArriveStation());
        //到达车站
        trainHead.setArriveStationVOMap(train.getArriveTrainStationVO());
        trainHead.setTrainNo(train.getTrainNo());
        trainHead.setCostTime(train.getCostTimeDesc());
        trainHead.setTicketNo(ticketNo);
        trainHead.setCheckNo(train.getCheckInplace());
        //是否是抢票成功订单
        trainHead.setIsGrab(historyTrainOrderDetail.blurGrab);

        if (historyTrainOrderDetail.getCrossStationInfo() != null) {
            trainHead.setCrossStationInfo(historyTrainOrderDetail.getCrossStationInfo());
        }
        if (historyTrainOrderDetail.orderDetailText != null) {
            //抢票成功城市对
            trainHead.setGrabCondition(historyTrainOrderDetail.orderDetailText.btrains);
        }
        // Only a segment with a non-empty index sets it; single-trip cards leave it unset.
        if (segmentSubOrder != null && !TextUtils.isEmpty(segmentSubOrder.getSegmentIndex())) {
            trainHead.setSegmentIndex(segmentSubOrder.getSegmentIndex());
        }
        // When the order has change applications, the flag is left untouched here; only the
        // passenger loop below sets it to true, for multi-trip sub-orders that carry a
        // rescheduleApplyId.
        if (historyTrainOrderDetail.getChangeTicketApplyVOMap() != null && historyTrainOrderDetail.getChangeTicketApplyVOMap().size() > 0) {
        } else {
            trainHead.setIncludeChanged(false);
        }

        ArrayList<TicketCardPassenger> passengers = new ArrayList<>();
        // Cleared for each card, so the lookup below finds only this train's sub-orders; an
        // application whose passengers belong to another segment adds no passenger to this card.
        subOrderIndexMap.clear();
        for (int i = 0; i < subOrders.size(); i++) {
            TicketCardPassenger passenger = new TicketCardPassenger();
            SubOrder subOrder = subOrders.get(i);

            //多程
            if (historyTrainOrderDetail.multiTrip && segmentSubOrder != null) {
                // Multi-trip passengers keep a link to their segment, which hasRescheduleApply and
                // getChangeableSubOrders later read.
                passenger.setMultiTrip(true);
                passenger.setSegmentSubOrder(segmentSubOrder);
                if (!TextUtils.isEmpty(subOrder.rescheduleApplyId)) {
                    trainHead.setIncludeChanged(true);
                }
            } else {
                passenger.setMultiTrip(false);
            }

            String certTypeName = getCertTypeName(subOrder.getCertType());
            passenger.setIdInfo(certTypeName + subOrder.getCertNum());
            passenger.setSeatType(subOrder.getSeatType());
            //座位标签
            passenger.setSeatInfo(subOrder.getSeatTag());
            //车厢及座位号
            passenger.setSeatNum(subOrder.getCoachAndSeat());
            //票价
            passenger.setPrice("\uffe5" + Utils.formatPrice(String.valueOf(subOrder.getTicketPrice())));
            passenger.setStatus(subOrder.getStatusDesc());
            passenger.setSubOrderId(subOrder.getSubOrderId());
            passenger.setLastApplyType(subOrder.lastApplyType);
            //改签信息匹配乘客使用
            subOrderIndexMap.put(subOrder.getSubOrderId(), i);
            // The flags are the ints 1 or 0. Change is offered if either a reschedule or an
            // arrival-station change is allowed, and refund is offered if either refund flag is
            // set.
            if (subOrder.isCanReschedule() || subOrder.isCanChangeArriveStation()) {
                passenger.setIsCanChange(1);
            } else {
                passenger.setIsCanChange(0);
            }
            if (subOrder.isCanRefundV1() || subOrder.isCanRefund()) {
                passenger.setIsCanRefund(1);
            } else {
                passenger.setIsCanRefund(0);
            }
            passenger.setShowCantChangeTip(subOrder.getShowCantChangeTip());
            passenger.setShowCantRefundTip(subOrder.getShowCantRefundTip());
            passenger.setCantChangeTip1(subOrder.getCantChangeTip1());
            passenger.setCantChangeTip2(subOrder.getCantChangeTip2());
            passenger.setCantRefundTip1(subOrder.getCantRefundTip1());
            passenger.setCantRefundTip2(subOrder.getCantRefundTip2());
            passenger.setName(subOrder.getPassengerName());
            // getPassengerType must hold a decimal integer here; otherwise Integer.valueOf throws
            // NumberFormatException and the whole build stops.
            String passengerTypeName = getPassengerTypeName(Integer.valueOf(subOrder.getPassengerType()));
            passenger.setNameTag(passengerTypeName);
            //乘车人状态原因
            if (subOrder.getReturnTicketApplyVO() != null && !TextUtils.isEmpty(subOrder.getReturnTicketApplyVO().getRefuseReason())) {
                passenger.setStatusReason(subOrder.getReturnTicketApplyVO().getRefuseReason());
            }

            passengers.add(passenger);
        }

        ticketCardModel.setPassengers(passengers);
        ticketCardModel.setTrainHead(trainHead);

        // A TreeMap keyed by application id in descending order, or null when the order has no
        // applications, which skips the whole change section.
        Map<Long, HistoryTrainOrderDetail.ChangeTicketApplyVO> sortMap = sortApplyVoMapDesc(historyTrainOrderDetail.getChangeTicketApplyVOMap());
        //对号码分段排序用的集合
        Map<Long, Integer> applyIdMap = new HashMap<>();
        //判断多程是否含有重复的申请ID用
        boolean hasMultiId = false;
        // applyIdMap maps each kept change card's application id to its position in models.
        // hasMultiId turns true once any matched application is pending or queued.
        if (sortMap != null) {
            Iterator<HistoryTrainOrderDetail.ChangeTicketApplyVO> iterator = sortMap.values().iterator();
            //改签中卡片列表标识
            int index = 0;
            // Applications are visited largest id first, so index 0 is the newest kept change
            // card.
            while (iterator.hasNext()) {
                TicketCardModel model = new TicketCardModel();
                HistoryTrainOrderDetail.ChangeTicketApplyVO changeTicketApplyVO = iterator.next();
                // Every application gets its own card, even if none of its passengers ride this
                // train; such a card is dropped below unless isEmpty reports it non-empty.
                model.setApplyId(changeTicketApplyVO.getApplyId());

                List<HistoryTrainOrderDetail.ChangeTicketPassenger> chanageTicketPassengerList = changeTicketApplyVO.getChanageTicketPassengerList();
                ArrayList<TicketCardPassenger> changedPassengers = new ArrayList<>();
                // chanageTicketPassengerList must not be null, since size() is called on it
                // directly.
                for (int k = 0; k < chanageTicketPassengerList.size(); k++) {
                    TicketCardPassenger changedPassenger = new TicketCardPassenger();
                    HistoryTrainOrderDetail.ChangeTicketPassenger changeTicketPassenger = chanageTicketPassengerList.get(k);

                    //乘车人改签后信息回显
                    Integer passengerIndex = subOrderIndexMap.get(changeTicketPassenger.getSubOrderId());
                    // A miss means the sub-order is not on this train, so the change passenger is
                    // skipped.
                    if (passengerIndex != null) {
                        TicketCardPassenger changedSourcePassenger = passengers.get(passengerIndex);
                        if (changedSourcePassenger != null) {
                            //多程-乘车人
                            if (changedSourcePassenger.isMultiTrip()) {
                                //仅处理有改签申请记录的子订单
                                if (hasRescheduleApply(changeTicketPassenger, changedSourcePassenger)) {
                                    // For multi-trip passengers, only sub-orders whose own segment
                                    // record carries a rescheduleApplyId are filled; single-trip
                                    // passengers are filled for every matching application.
                                    hasMultiId = fillChangedPassenger(hasMultiId, changeTicketApplyVO, changedPassengers, changedPassenger, changeTicketPassenger, changedSourcePassenger);
                                }
                            } else {
                                hasMultiId = fillChangedPassenger(hasMultiId, changeTicketApplyVO, changedPassengers, changedPassenger, changeTicketPassenger, changedSourcePassenger);
                            }
                        }
                    }
                }
                // 乘车人改签信息回显
                if (changeTicketApplyVO.getChangeTicketStatus() != changeTicket.STATUS_FAILED) {
                    //改签后车票信息
                    TicketCardTrainHead changedTrainHead = new TicketCardTrainHead();

                    // 改签后车次信息回显
                    String depTime = changeTicketApplyVO.getDepTime();
                    // Only non-failed applications get a train head and passengers. A failed one
                    // only passes its failure reason to the original passenger through
                    // fillChangedPassenger.
                    changedTrainHead.setFromDateYMD(DateTool.extractDatePart(depTime));
                    changedTrainHead.setFromTime(DateTool.extractTimeHourMinute(depTime));
                    changedTrainHead.setFromDate(DateTool.getOpenSaleText(depTime));
                    changedTrainHead.setFromStation(changeTicketApplyVO.getDepStation());
                    changedTrainHead.setToStation(changeTicketApplyVO.getArriveStation());
                    changedTrainHead.setTrainNo(changeTicketApplyVO.getTrainNumber());
                    changedTrainHead.setCostTime(changeTicketApplyVO.getCostTime());
                    String arriveTime = changeTicketApplyVO.getArriveTime();
                    changedTrainHead.setToTime(DateTool.extractTimeHourMinute(arriveTime));
                    changedTrainHead.setToDate(DateTool.getOpenSaleText(arriveTime));
                    changedTrainHead.setArriveStationVOMap(changeTicketApplyVO.getArriveTrainStationVO());
                    changedTrainHead.setDepStationVOMap(changeTicketApplyVO.getDepTrainStationVO());
                    //仅第1、2程记录改签的程序号
                    if ("1".equals(changeTicketApplyVO.getSegmentIndex()) || "2".equals(changeTicketApplyVO.getSegmentIndex())) {
                        // Segment "1" or "2" records which leg was changed and keeps changed
                        // false. Any other value, including null for single-trip applications,
                        // marks the head as changed instead.
                        changedTrainHead.setChangeSegmentIndex(changeTicketApplyVO.getSegmentIndex());
                        changedTrainHead.setChanged(false);
                    } else {
                        changedTrainHead.setChanged(true);
                    }

                    // Ticket and check-in numbers are shown only once the change has succeeded;
                    // the ticket number is the original card's, not one taken from the
                    // application.
                    if (changeTicketApplyVO.getChangeTicketStatus() == changeTicket.STATUS_CHANGED) {
                        changedTrainHead.setTicketNo(ticketNo);
                        changedTrainHead.setCheckNo(changeTicketApplyVO.getCheckInplace());
                    }

                    model.setPassengers(changedPassengers);
                    model.setTrainHead(changedTrainHead);
                }
                //过滤掉没有乘车人的‘改签后’信息
                if (!model.isEmpty()) {
                    // Kept cards get consecutive indexes, so each applyIdMap value is the card's
                    // position in models.
                    models.add(model);
                    //记录applyId对应的改签卡片下标
                    applyIdMap.put(changeTicketApplyVO.getApplyId(), index++);
                }
            }
            // Re-sorting by id in descending order yields positions 0, 1, 2 ... in order, because
            // models was already filled in descending id order; e.g. ids 30, 20, 10 map to 0, 1, 2
            // and are appended in that order.
            if (applyIdMap.size() > 1) {
                Map<Long, Integer> integerMap = sortIndexMapDesc(applyIdMap);
                Iterator<Integer> integerIterator = integerMap.values().iterator();
                while (integerIterator.hasNext()) {
                    Integer integer = integerIterator.next();
                    ticketCardModels.add(models.get(integer));
                    if (groupModels != null) {
                        groupModels.add(models.get(integer));
                    }
                }
            } else if (applyIdMap.size() == 1) {
                // With a single kept card, its position is always 0.
                ticketCardModels.add(models.get(0));
                if (groupModels != null) {
                    groupModels.add(models.get(0));
                }
            }
            //清空改签卡片列表，排序完成后添加到分段集合中去
            models.clear();

            // After a pending or queued match, the multi-trip path replaces multiTripCards with
            // every change card gathered from all segments so far. The single-trip path appends
            // ticketCardModels, which at this point holds only change cards. Without such a match,
            // a multi-trip list already in use is refreshed whenever groupModels has grown past
            // it, so later segments keep it complete.
            if (hasMultiId) {
                if (groupModels != null) {
                    multiTripCards.clear();
                    multiTripCards.addAll(groupModels);
                } else {
                    multiTripCards.addAll(ticketCardModels);
                }
            } else {
                if (groupModels != null && multiTripCards.size() > 0 && groupModels.size() > multiTripCards.size()) {
                    multiTripCards.clear();
                    multiTripCards.addAll(groupModels);
                }
            }
        }
        return ticketCardModel;
    }

    /**
     * 是否含有改签申请ID
     * @param changeTicketPassenger 改签申请人
     * @param changedSourcePassenger 乘客
     * @return 是否含有改签申请ID
     */
    private static boolean hasRescheduleApply(HistoryTrainOrderDetail.ChangeTicketPassenger changeTicketPassenger, TicketCardPassenger changedSourcePassenger) {
        // Only multi-trip passengers reach this method, and their segment link is set in
        // buildTicketCard, so getSegmentSubOrder is non-null here. It returns true when the
        // sub-order in that segment with the applicant's id has a non-empty rescheduleApplyId.
        List<SubOrder> subOrders = changedSourcePassenger.getSegmentSubOrder().getSubOrders();
        boolean hasMultiId = false;
        for (SubOrder subOrder : subOrders) {
            if (subOrder.subOrderId.equals(changeTicketPassenger.getSubOrderId()) && !TextUtils.isEmpty(subOrder.rescheduleApplyId)) {
                hasMultiId = true;
                break;
            }
        }
        return hasMultiId;
    }

    /**
     * Returns true if the incoming flag was true or this application is queued or pending; callers
     * pass the result on through all passengers. For a failed application it only annotates the
     * original passenger; for any other it fills changedPassenger and adds it to
     * changedPassengers.
     */
    private static boolean fillChangedPassenger(boolean hasMultiId, HistoryTrainOrderDetail.ChangeTicketApplyVO changeTicketApplyVO, ArrayList<TicketCardPassenger> changedPassengers, TicketCardPassenger changedPassenger, HistoryTrainOrderDetail.ChangeTicketPassenger changeTicketPassenger, TicketCardPassenger changedSourcePassenger) {
        //改签失败，乘客原状态原因提示改签失败原因
        if (changeTicketApplyVO.getChangeTicketStatus() == changeTicket.STATUS_FAILED) {
            // Applications are seen newest first, so only the newest failed application's reason
            // is kept. When lastApplyType is 1, that reason is also shown as the status reason.
            if (TextUtils.isEmpty(changedSourcePassenger.getReScheduleFailedReason())) {
                changedSourcePassenger.setReScheduleFailedReason(changeTicketApplyVO.getChangeTicketFailReason());
                if (changedSourcePassenger.getLastApplyType() == 1) {
                    //乘车人状态原因：显示改签失败的原因
                    changedSourcePassenger.setStatusReason(changeTicketApplyVO.getChangeTicketFailReason());
                }
            }
        } else {
            // Status and reason are read before the original passenger is changed below, so the
            // change card shows the status the original had when this application was reached.
            // With several applications, an older one sees the label that a newer one wrote.
            String statusBack = changedSourcePassenger.getStatus();
            String statusReasonBack = changedSourcePassenger.getStatusReason();
            changedPassenger.setIsCanChange(changedSourcePassenger.getIsCanChange());
            changedPassenger.setIsCanRefund(changedSourcePassenger.getIsCanRefund());
            changedPassenger.setShowCantChangeTip(changedSourcePassenger.getShowCantChangeTip());
            changedPassenger.setShowCantRefundTip(changedSourcePassenger.getShowCantRefundTip());
            changedPassenger.setCantChangeTip1(changedSourcePassenger.getCantChangeTip1());
            changedPassenger.setCantChangeTip2(changedSourcePassenger.getCantChangeTip2());
            changedPassenger.setCantRefundTip1(changedSourcePassenger.getCantRefundTip1());
            changedPassenger.setCantRefundTip2(changedSourcePassenger.getCantRefundTip2());
            changedPassenger.setStatus(statusBack);
            changedPassenger.setSubOrderId(changeTicketPassenger.getSubOrderId());
            //乘车人状态原因：沿用原乘客的状态原因
            if (changedSourcePassenger.getLastApplyType() == 2) {
                changedPassenger.setStatusReason(statusReasonBack);
            }
            //备份后使用完，后清空数据
            changedSourcePassenger.setStatusReason("");
            //乘车人为改签中状态，显示“改签中”
            if (changeTicketApplyVO.getChangeTicketStatus() == changeTicket.STATUS_PENDING
                    || changeTicketApplyVO.getChangeTicketStatus() == changeTicket.STATUS_PROCESSING
                    || changeTicketApplyVO.getChangeTicketStatus() == changeTicket.STATUS_WAITING) {
                // Pending, processing and queued all label the original 改签中, but only queued and
                // pending set hasMultiId.
                changedSourcePassenger.setStatus("改签中");
                if (changeTicketApplyVO.getChangeTicketStatus() == changeTicket.STATUS_WAITING
                        || changeTicketApplyVO.getChangeTicketStatus() == changeTicket.STATUS_PENDING) {
                    hasMultiId = true;
                }
            }
            //乘车人为已改签状态，显示“已改签”
            if (changeTicketApplyVO.getChangeTicketStatus() == changeTicket.STATUS_CHANGED) {
                changedSourcePassenger.setStatus("已改签");
            }
            //乘车人姓名
            changedPassenger.setName(changeTicketPassenger.getPassengerName());
            //乘车人类型
            changedPassenger.setNameTag(getPassengerTypeName(changeTicketPassenger.getPassengerTypeInt()));
            //证件类型+证件号
            String certificateType = changeTicketPassenger.getCertificateType();
            changedPassenger.setIdInfo(getCertTypeName(certificateType) + changeTicketPassenger.getCertificateNum());
            // Uses the application passenger's own ticket price, not the original's.
            changedPassenger.setPrice("\uffe5" + Utils.formatPrice(String.valueOf(changeTicketPassenger.getTicketPrice())));
            changedPassenger.setSeatType(changeTicketPassenger.getSeatName());
            changedPassenger.setSeatNum(changeTicketPassenger.getCoachAndSeat());
            changedPassenger.setSeatInfo(changeTicketPassenger.getSeatTag());
            // Marks the original passenger as valid whenever a non-failed application matched it.
            changedSourcePassenger.setIsValid(1);
            //沿用原乘客所属的分程子订单
            if (changedSourcePassenger.getSegmentSubOrder() != null) {
                changedPassenger.setSegmentSubOrder(changedSourcePassenger.getSegmentSubOrder());
            }
            changedPassengers.add(changedPassenger);
        }
        return hasMultiId;
    }

    /**
     * Returns the shared list itself; the last build filled it and the next build clears it.
     */
    public static ArrayList<TicketCardModel> getMultiTripCards() {
        return multiTripCards;
    }

    /**
     * 创建一个按申请ID（apply Id）倒序的集合索引
     *
     * @param indexMap 申请ID到卡片下标的集合
     * @return 新的indexMap
     */
    private static Map<Long, Integer> sortIndexMapDesc(Map<Long, Integer> indexMap) {
        // Returns null for null or empty input; the caller here passes maps with at least two
        // entries.
        Map<Long, Integer> card = null;
        if (indexMap != null && !indexMap.isEmpty()) {
            card = new TreeMap<>(new DescLongComparator());
            card.putAll(indexMap);
        }
        return card;
    }

    /**
     * 创建一个按申请ID（apply Id）倒序的集合
     *
     * @param applyVOMap 改签申请集合
     * @return sortApplyVoMap
     */
    private static Map<Long, HistoryTrainOrderDetail.ChangeTicketApplyVO> sortApplyVoMapDesc(Map<Long, HistoryTrainOrderDetail.ChangeTicketApplyVO> applyVOMap) {
        // Keys are application ids, largest first, so iterating the values visits the newest
        // application first; null or empty input gives null.
        Map<Long, HistoryTrainOrderDetail.ChangeTicketApplyVO> sortApplyVoMap = null;
        if (applyVOMap != null && !applyVOMap.isEmpty()) {
            sortApplyVoMap = new TreeMap<>(new DescLongComparator());
            sortApplyVoMap.putAll(applyVOMap);
        }
        return sortApplyVoMap;
    }

    /**
     * 传入的TicketCardPassenger可能为空，此时从detail中取子单
     *
     * @param detail   历史订单详情
     * @param passenger 乘客
     * @return 可以改签子单集合
     */
    public static ArrayList<SubOrder> getChangeableSubOrders(HistoryTrainOrderDetail detail, TicketCardPassenger passenger) {
        // Prefers the passenger's own segment sub-orders and falls back to the order-level
        // sub-orders only when the passenger, its segment or that segment's list is missing. A
        // sub-order qualifies if either change option is open and showCantChangeTip is 0. If none
        // qualifies, the result is an empty list, never null.
        ArrayList<SubOrder> subOrders = new ArrayList<>();
        if (passenger != null && passenger.getSegmentSubOrder() != null && passenger.getSegmentSubOrder().getSubOrders() != null) {
            for (SubOrder subOrder : passenger.getSegmentSubOrder().getSubOrders()) {
                if ((subOrder.isCanReschedule() || subOrder.isCanChangeArriveStation()) && subOrder.getShowCantChangeTip() == 0) {
                    subOrders.add(subOrder);
                }
            }
        } else if (detail != null && detail.getSubOrders() != null) {
            for (SubOrder subOrder : detail.getSubOrders()) {
                if ((subOrder.isCanReschedule() || subOrder.isCanChangeArriveStation()) && subOrder.getShowCantChangeTip() == 0) {
                    subOrders.add(subOrder);
                }
            }
        }

        return subOrders;
    }

    // 多程时收集所有匹配的子单，非多程时只取第一个匹配的子单
    public static ArrayList<SubOrder> findSubOrdersById(HistoryTrainOrderDetail detail, String subOrderId) {
        // A multi-trip order can list the same sub-order id in several segments, so every match is
        // collected. Otherwise at most one is returned, and an empty id yields an empty list. An
        // empty result means no match.
        ArrayList<SubOrder> filterSubOrders = new ArrayList<>();
        if (detail != null && detail.multiTrip && detail.segmentSubOrders != null) {
            for (int i = 0; i < detail.segmentSubOrders.size(); i++) {
                for (SubOrder subOrder : detail.segmentSubOrders.get(i).getSubOrders()) {
                    if (subOrder.getSubOrderId().equals(subOrderId)) {
                        filterSubOrders.add(subOrder);
                    }
                }
            }
        } else if (detail != null && detail.getSubOrders() != null && !TextUtils.isEmpty(subOrderId)) {
            for (SubOrder subOrder : detail.getSubOrders()) {
                if (subOrder.getSubOrderId().equals(subOrderId)) {
                    filterSubOrders.add(subOrder);
                    break;
                }
            }
        }

        return filterSubOrders;
    }

    /**
     * Uses the same label-plus-number format as the cards, e.g. "0" gives 身份证 followed by the
     * number; an unknown type gives the number alone.
     */
    public static String buildIdInfo(String certType, String certNum) {
        return getCertTypeName(certType) + certNum;
    }

    /**
     * Status codes compared against getChangeTicketStatus(). Codes 1, 2 and 5 mark the original
     * passenger as being changed, 3 marks it as changed and 4 supplies the failure reason. Only 1
     * and 5 set the flag that fills multiTripCards.
     */
    public static class changeTicket {
        // 等待后台审核
        public static int STATUS_PENDING = 1;
        // 等待后台处理
        public static int STATUS_PROCESSING = 2;
        // 改签成功
        public static int STATUS_CHANGED = 3;
        // 改签失败
        public static int STATUS_FAILED = 4;
        // 正在排队
        public static int STATUS_WAITING = 5;
        // 关闭改签申请
        public static int STATUS_CLOSED = 6;
    }

    /**
     * 倒序Long类型比较器
     */
    private static class DescLongComparator implements Comparator {
        /**
         * Reverses the natural order of Long, so a TreeMap built with it iterates keys 5, 9, 2 as
         * 9, 5, 2. Entries must be Long values, or the cast fails.
         */
        @Override
        public int compare(Object o1, Object o2) {
            return compareDesc((Long)o1, (Long)o2);
        }

        private int compareDesc(Long item1, Long item2) {
            return item2.compareTo(item1);
        }
    }
}
