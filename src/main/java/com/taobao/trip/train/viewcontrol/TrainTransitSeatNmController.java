/*
 * Fetches live seat stock for both legs of a two-train transfer and tracks which seat is chosen on
 * each leg, sending the summed price to a bottom-bar controller. refreshSeatStock builds a JSON
 * array with two leg queries and sends it through the fragment's network service. StockCallback
 * then stores the per-leg label maps in stockDetails and updates the fragment's views. It also
 * picks a default available seat for each leg from transitDetailData to show a first total. Later,
 * selectFirstSeat and selectSecondSeat replace those choices, but only for seat types that are not
 * disabled. setTransitDetailData must run before stock arrives, because the default-total step
 * reads it; while it is null, the total text is empty.
 */
package com.taobao.trip.train.viewcontrol;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.crossbusiness.train.model.TrainListItem;
import com.taobao.trip.train.model.TrainTransitDetailData;
import com.taobao.trip.train.model.TrainTransitStockData;
import com.taobao.trip.train.model.transit.TrainTransitPageBean;
import com.taobao.trip.train.model.transit.TransitSeatStockBean;
import com.taobao.trip.train.netrequest.TrainTransitDetailStockNet;
import com.taobao.trip.train.ui.TrainTransitDetailsPageFragment;
import com.taobao.trip.train.utils.PriceUtils;
import com.taobao.trip.train.utils.SeatUtil;
import com.taobao.trip.train.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 换乘座位和价格展示管理类
 */

public class TrainTransitSeatNmController {
    private TrainTransitDetailsPageFragment fragment;
    private TrainTransitDetailsPageFragment.TransitIntentArguments arguments;
    /**
     * One label map per leg: index 0 is the first train and index 1 the second. Keys are seat
     * types as decimal strings, as selectSeatPrice looks them up. A response without a result sets
     * this to null, and so does a failed request.
     */
    private ArrayList<Map<String, TrainListItem.TrainsBean.LabelsBean>> stockDetails;
    /**
     * The chosen seat for each leg. It is set either by the default pick in getTotalPriceText or
     * by selectSeatPrice, and it stays null until one of them runs.
     */
    private TrainTransitDetailData.TransitSeatPrice firstSeatPrice, secondSeatPrice;
    private TrainTransitDetailData transitDetailData;
    private TrainTransitBottomController bottomController;

    /**
     * When arguments is null, nothing is stored, so refreshSeatStock later returns without sending
     * a request.
     */
    public TrainTransitSeatNmController(TrainTransitDetailsPageFragment fragment, TrainTransitDetailsPageFragment.TransitIntentArguments arguments) {
        if (arguments != null) {
            this.fragment = fragment;
            this.arguments = arguments;
            bottomController = new TrainTransitBottomController(fragment, arguments);
        }
    }

    /**
     * showProgress decides whether a progress dialog is shown while the request runs and dismissed
     * when it ends.
     */
    public void refreshSeatStock(boolean showProgress) {
        if (fragment == null || arguments == null) {
            return;
        }
        requestSeatStock(fragment, arguments, showProgress);
    }

    /**
     * Returns 0 while no first-leg seat has been chosen.
     */
    public int getFirstPrice() {
        return firstSeatPrice != null ? firstSeatPrice.price : 0;
    }

    public String getFirstStock(){
    	return firstSeatPrice.stock;
    }
    
    public String getSecondStock(){
    	return secondSeatPrice.stock;
    }
    
    public int getFirstSeatType(){
    	return firstSeatPrice.seatType;
    }
    
    public int getSecondSeatType(){
    	return secondSeatPrice.seatType;
    }
    
    public int getSecondPrice() {
        return secondSeatPrice != null ? secondSeatPrice.price : 0;
    }

    /**
     * True only once both legs have a chosen seat with a positive price; a price of 0 counts the
     * same as no choice.
     */
    public boolean hasBothPrices() {
        return firstSeatPrice != null && secondSeatPrice != null && firstSeatPrice.price > 0 && secondSeatPrice.price > 0;
    }

    private void requestSeatStock(final TrainTransitDetailsPageFragment fragment, final TrainTransitDetailsPageFragment.TransitIntentArguments arguments, final boolean showProgress) {
        final TrainTransitDetailStockNet.Request request = new TrainTransitDetailStockNet.Request();
        request.batchJsonParam = buildStockParam(arguments);
        MTopNetTaskMessage<TrainTransitDetailStockNet.Request> message = new MTopNetTaskMessage<TrainTransitDetailStockNet.Request>(request, TrainTransitDetailStockNet.Response.class);
        message.setFusionCallBack(new StockCallback(showProgress));
        fragment.getMtopService().sendMessage(message);
    }

    /**
     * middleStation may hold two station names joined by one hyphen. For example, "A-B" makes the
     * first leg arrive at A and the second leg depart from B. Any other form, with no hyphen or
     * with more than one, uses the whole string for both legs.
     */
    private String buildStockParam(TrainTransitDetailsPageFragment.TransitIntentArguments arguments) {
        String firstStationName = arguments.middleStation, secondStationName;
        String[] transferStations = firstStationName.split("-");
        if (transferStations.length == 2) {
            firstStationName = transferStations[0];
            secondStationName = transferStations[1];
        } else {
            secondStationName = firstStationName;
        }

        // The list order is leg order. The rest of the class reads per-leg stock and line items by
        // index 0 and 1 in this same order.
        List<TransitSeatStockBean> list = new ArrayList<TransitSeatStockBean>();

        TransitSeatStockBean bean1 = new TransitSeatStockBean();
        bean1.arrStation = firstStationName;
        bean1.depDate = arguments.depDate;
        bean1.depStation = arguments.depStation;
        bean1.trainCode = arguments.firstTrainCode;
        list.add(bean1);

        TransitSeatStockBean bean2 = new TransitSeatStockBean();
        bean2.arrStation = arguments.arrStation;
        // The second leg departs on middleDate, not depDate, since the connecting train can leave
        // on a later day.
        bean2.depDate = arguments.middleDate;
        bean2.depStation = secondStationName;
        bean2.trainCode = arguments.secondTrainCode;
        list.add(bean2);

        return JSON.toJSONString(list);
    }


    /**
     * A leg counts as having tickets when any one of its labels has a style other than "disabled".
     * A null or empty map gives false, and so does a stockDetails that does not hold exactly two
     * entries.
     */
    public boolean hasBothSeatsAvailable() {
        boolean firstHasTicket = false, secondHasTicket = false;
        if (stockDetails != null && stockDetails.size() == 2) {
            if (stockDetails.get(0) != null) {
                Map<String, TrainListItem.TrainsBean.LabelsBean> labelsBeanMap = stockDetails.get(0);
                for (Map.Entry<String, TrainListItem.TrainsBean.LabelsBean> entry : labelsBeanMap.entrySet()) {
                    TrainListItem.TrainsBean.LabelsBean bean = entry.getValue();
                    if (!"disabled".equals(bean.getStyle())) {
                        firstHasTicket = true;
                        break;
                    }
                }
            }

            if (stockDetails.get(1) != null) {
                Map<String, TrainListItem.TrainsBean.LabelsBean> labelsBeanMap = stockDetails.get(1);
                for (Map.Entry<String, TrainListItem.TrainsBean.LabelsBean> entry : labelsBeanMap.entrySet()) {
                    TrainListItem.TrainsBean.LabelsBean bean = entry.getValue();
                    if (!"disabled".equals(bean.getStyle())) {
                        secondHasTicket = true;
                        break;
                    }
                }
            }
        }

        return firstHasTicket && secondHasTicket;
    }

    public void selectFirstSeat(TrainTransitDetailData.TransitSeatPrice seat) {
        selectSeatPrice(seat, 0);
    }

    public void selectSecondSeat(TrainTransitDetailData.TransitSeatPrice seat) {
        selectSeatPrice(seat, 1);
    }

    /**
     * Looks up the label for seat.seatType in the map for that leg. For example, seatType 3 reads
     * the key "3". A disabled label is ignored and keeps the previous choice. A seat type missing
     * from the map is still accepted, with its stock set to "0".
     */
    private void selectSeatPrice(TrainTransitDetailData.TransitSeatPrice seat, int index) {
        if (seat == null || stockDetails == null || stockDetails.size() != 2) {
            return;
        }
        Map<String, TrainListItem.TrainsBean.LabelsBean> labelsBeanMap = stockDetails.get(index);
        if (labelsBeanMap == null) {
            return;
        }
        TrainListItem.TrainsBean.LabelsBean bean = labelsBeanMap.get(seat.seatType + "");
        if (bean != null && "disabled".equals(bean.getStyle())) {
            return;
        }
        if(bean == null)
        {
        	seat.stock = "0";
        }
        else
        {
        	seat.stock = bean.getStock();
        }
        if (index == 0) {
            firstSeatPrice = seat;
        } else if (index == 1) {
            secondSeatPrice = seat;
        }
        // The total is pushed only once both legs have a choice. It is formatted by
        // PriceUtils.formatPrice, while the stock-callback path formats it with Utils.centsToYuan.
        if (firstSeatPrice != null && secondSeatPrice != null) {
            bottomController.setTotalPrice(PriceUtils.formatPrice(firstSeatPrice.price + secondSeatPrice.price));
        }
    }

    public void setTransitDetailData(TrainTransitDetailData transitDetailData) {
        this.transitDetailData = transitDetailData;
    }

    /**
     * The bean holds the same stockDetails list reference, so later stock refreshes replace this
     * controller's field but not the list already handed out.
     */
    public TrainTransitPageBean getPageBean() {
        TrainTransitPageBean bean = new TrainTransitPageBean();
        bean.trainTransitDetailData = this.transitDetailData;
        bean.stockDetails = this.stockDetails;
        return bean;
    }

    /**
     * Also overwrites firstSeatPrice and secondSeatPrice with the seat SeatUtil finds for each
     * leg. A leg with no seat found keeps its old choice but adds 0, which makes the result empty.
     * For example, 12000 and 8000 are passed on as the string "20000".
     */
    private String getTotalPriceText(TrainTransitDetailData transitDetailData, ArrayList<Map<String, TrainListItem.TrainsBean.LabelsBean>> stockDetails) {
        if (!isValidSeatData(transitDetailData, stockDetails)) {
            return "";
        }
        int firstPrice = 0, secondPrice = 0;
        TrainTransitDetailData.TransitSeatPrice firstSeat = SeatUtil.findAvailableSeatPrice(transitDetailData.singleLineItems.get(0).seatPrices, stockDetails.get(0));
        if (firstSeat != null) {
            firstSeatPrice = firstSeat;
            firstPrice = firstSeatPrice.price;
        }
        TrainTransitDetailData.TransitSeatPrice secondSeat = SeatUtil.findAvailableSeatPrice(transitDetailData.singleLineItems.get(1).seatPrices, stockDetails.get(1));
        if (secondSeat != null) {
            secondSeatPrice = secondSeat;
            secondPrice = secondSeatPrice.price;
        }

        if (firstPrice > 0 && secondPrice > 0) {
            return Utils.centsToYuan((firstPrice + secondPrice) + "");
        }
        return "";
    }


    /**
     * Requires exactly two line items, each with a seatPrices list, and at least two leg maps.
     */
    private boolean isValidSeatData(TrainTransitDetailData transitDetailData, ArrayList<Map<String, TrainListItem.TrainsBean.LabelsBean>> stockDetails) {

        return !(transitDetailData == null || stockDetails == null || stockDetails.size() < 2 ||
                transitDetailData.singleLineItems == null || transitDetailData.singleLineItems.size() != 2 ||
                transitDetailData.singleLineItems.get(0).seatPrices == null || transitDetailData.singleLineItems.get(1).seatPrices == null);
    }

    /**
     * Ties the optional progress dialog and the seat/error views to the lifecycle of one stock
     * request.
     */
    private class StockCallback extends FusionCallBack {

        private boolean showProgress;

        public StockCallback(boolean showProgress) {
            this.showProgress = showProgress;
        }

        @Override
        public void onStart() {
            if (showProgress) {
                fragment.showProgressDialog();
            }
        }

        @Override
        public void onFinish(FusionMessage message) {
            // Does no UI work once the activity is gone or finishing; stockDetails is also left
            // unchanged in that case.
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            if (showProgress) {
                fragment.dismissProgressDialog();
            }
            // The seat layout is shown first and hidden again below if the payload has no result.
            // A null message or null response data leaves the layout showing and keeps the old
            // stockDetails.
            fragment.hideErrorView();
            fragment.showSeatLayout();
            if (message != null && message.getResponseData() != null) {
                TrainTransitDetailStockNet.Response response = (TrainTransitDetailStockNet.Response) message.getResponseData();
                TrainTransitStockData stockData = (TrainTransitStockData) response.getData();
                //请求库存成功数据
                stockDetails = stockData != null ? stockData.result : null;
                if (stockData != null && stockData.result != null) {
                    fragment.updateSeatViewWtStock(stockData.result);
                    // getTotalPriceText reads transitDetailData, which must have been set earlier.
                    bottomController.setTotalPrice(getTotalPriceText(transitDetailData, stockData.result));
                } else {
                    fragment.showErrorView(message.getErrorDesp());
                    fragment.hideSeatLayout();
                }
            }
        }

        @Override
        public void onFailed(FusionMessage message) {
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            if (showProgress) {
                fragment.dismissProgressDialog();
            }

            //请求库存失败
            fragment.showErrorView(message.getErrorDesp());
            fragment.hideSeatLayout();
            // Cleared so that hasBothSeatsAvailable returns false and seat selections are ignored
            // until a later refresh succeeds.
            stockDetails = null;
        }
    }
}
