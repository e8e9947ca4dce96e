/*
 * Drives the no-seat and cross-station suggestion section of a grab-ticket order page through
 * data-binding flags and event-center events. setData stores the page bean, derives which no-seat
 * layouts to show from its gdcNoSeat and normalNoSeat codes, then requests station suggestions
 * through a repository. The observer puts the response into an observable field, which the static
 * binding adapter hands to the suggestion container for drawing. When the container reports a
 * check, onCheck rebuilds the selected items, publishes them on "sel_suggest_change", stores them
 * in the bean and publishes an adjusted price on "price_change".
 */
package com.taobao.trip.train.ui.grab.traintopay.vm;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.databinding.BindingAdapter;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.Nullable;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.SingleLiveEvent;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.model.TrainGrabStationSuggestData;
import com.taobao.trip.train.netrequest.TrainGrabStationSuggestNet;
import com.taobao.trip.train.ui.grab.bean.CreateOrderPageBean;
import com.taobao.trip.train.ui.grab.traintopay.callback.TrainGrabSuggestCheckCallback;
import com.taobao.trip.train.ui.grab.traintopay.model.TrainGrabDesInfoModel;
import com.taobao.trip.train.ui.grab.traintopay.repository.TrainGrabStationSuggestRepository;
import com.taobao.trip.train.ui.grab.traintopay.view.TrainGrabSuggestStationsContainer;
import com.taobao.trip.train.ui.login.repository.BaseResultObserver;
import com.taobao.trip.train.ui.login.repository.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Acts as the container's check callback, so onCheck is the only way the selection changes; the
 * selection state lives here, not in the view.
 */
public class TrainGabStationSuggestViewModel extends BaseViewModel implements TrainGrabSuggestCheckCallback{
    /**
     * Visibility flags for data binding. Only the no-seat layout starts visible;
     * dealShowNoSeatSuggest and the suggestion response turn the others on or off.
     */
    public final ObservableBoolean mIsShowNoSeatLayout;
    public final ObservableBoolean mIsShowSuggestLayout;
    public final ObservableBoolean mIsShowNormalLayout;
    public final ObservableBoolean mIsShowGDCLayout;
    public final ObservableBoolean mIsShowSingleLayout;
    public final ObservableBoolean mIsShowAllSuggestLayout;
    public final ObservableBoolean mIsShowDoubleNoseatLayout;
    /**
     * Filled from the "show_cross_buy_data" event; nothing in this class reads it.
     */
    public TrainGrabDesInfoModel mTrainGrabDesInfoModel;
    private CreateOrderPageBean mCreateOrderPageBean;

    /**
     * Becomes 1 when gdcNoSeat is -2 and normalNoSeat is 0, and 2 when gdcNoSeat is 0 and
     * normalNoSeat is -2. Any other pair leaves the earlier value, and the setter can override it.
     */
    private int mSingleNoSeatFlag = 0;//0,1,2
    /**
     * Becomes 2 for the pair gdcNoSeat 0 and normalNoSeat 1, and 1 for gdcNoSeat 1 and
     * normalNoSeat 0. Nothing here sets it back to 0, so a value from an earlier setData call
     * persists.
     */
    private int mSingleNoSeatAnotherSel = 0;//0,1,2
    public ObservableField<TrainGrabStationSuggestData> mTrainGrabStationSuggestData;
    private SingleLiveEvent<ArrayList<TrainGrabStationSuggestData.TrainGrabStationSuggestItem>> selSuggestStationsChanged;
    /**
     * Checked positions stored as decimal strings in check order, so remove(position+"") matches
     * by string equality instead of removing by index.
     */
    private ArrayList<String> selecItemIndex;

    private ZenvelixEventCenter mEventCenter;
    private LifecycleOwner mLifecycleOwner;
    public TrainGabStationSuggestViewModel(LifecycleOwner lifecycleOwner, ZenvelixEventCenter eventCenter){
        super(lifecycleOwner, eventCenter);
        mIsShowNoSeatLayout = new ObservableBoolean(true);
        mIsShowSuggestLayout = new ObservableBoolean(false);

        mIsShowNormalLayout = new ObservableBoolean(false);
        mIsShowGDCLayout = new ObservableBoolean(false);
        mIsShowSingleLayout = new ObservableBoolean(false);
        mIsShowAllSuggestLayout = new ObservableBoolean(false);
        mIsShowDoubleNoseatLayout = new ObservableBoolean(false);


        mTrainGrabStationSuggestData = new ObservableField<>();
        selSuggestStationsChanged = new SingleLiveEvent<>();
        selecItemIndex = new ArrayList<String>();
        mLifecycleOwner = lifecycleOwner;
        mEventCenter = eventCenter;

        // The payload is cast directly, so any other type posted on this event throws
        // ClassCastException.
        getEventCenter().getEvent("show_cross_buy_data").observe(getLifecycle(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                mTrainGrabDesInfoModel = (TrainGrabDesInfoModel) o;
            }
        });
    }

    public int getSingleNoSeatAnotherSel(){
        return mSingleNoSeatAnotherSel;
    }

    public SingleLiveEvent<ArrayList<TrainGrabStationSuggestData.TrainGrabStationSuggestItem>> getSelSuggestStationsChanged() {
        return selSuggestStationsChanged;
    }

    public int getSingleNoSeatFlag(){
        return mSingleNoSeatFlag;
    }
    public void setSingleNoSeatFlag(int singleNoSeatFlag){
        mSingleNoSeatFlag = singleNoSeatFlag;
    }

    public CreateOrderPageBean getCreateOrderPageBean(){
        return mCreateOrderPageBean;
    }
    public void setCreateOrderPageBean(CreateOrderPageBean createOrderPageBean){
        mCreateOrderPageBean = createOrderPageBean;
    }

    /**
     * The bean must be assigned before dealShowNoSeatSuggest because that method reads its codes;
     * a null bean fails there.
     */
    public void setData(String startSId, String endSId
            , String date, CreateOrderPageBean createOrderPageBean){
        mCreateOrderPageBean = createOrderPageBean;
        dealShowNoSeatSuggest();
        getSuggestStions(startSId, endSId, date);
    }

    // 根据 gdcNoSeat 与 normalNoSeat 决定无座建议各布局的显示
    private void dealShowNoSeatSuggest(){
        // Each pair of codes in -2..1 selects a layout set. For example, gdcNoSeat 0 with
        // normalNoSeat 0 shows the double layout with both the GDC and normal parts. Branches that
        // hide only clear mIsShowNoSeatLayout and leave the other flags as they were. Pairs not
        // listed, such as -2 and -2, change nothing, so the initial true stays.
        if(mCreateOrderPageBean.gdcNoSeat == -2){
            if(mCreateOrderPageBean.normalNoSeat == -1){//gdc与普通都不出建议
                mIsShowNoSeatLayout.set(false);
            }else if(mCreateOrderPageBean.normalNoSeat == 0){
                // Only a normal no-seat option applies, so the single layout is shown and marked
                // with flag 1.
                mIsShowAllSuggestLayout.set(true);
                mIsShowNoSeatLayout.set(true);
                mIsShowSingleLayout.set(true);
                mSingleNoSeatFlag = 1;
                mIsShowDoubleNoseatLayout.set(false);
                mIsShowGDCLayout.set(false);
                mIsShowNormalLayout.set(false);
            }else if(mCreateOrderPageBean.normalNoSeat == 1){//gdc与普通都不出建议
                mIsShowNoSeatLayout.set(false);
            }
        }else if(mCreateOrderPageBean.gdcNoSeat == -1){
            if(mCreateOrderPageBean.normalNoSeat == -2){//gdc与普通都不出建议
                mIsShowNoSeatLayout.set(false);
            }else if(mCreateOrderPageBean.normalNoSeat == -1){//gdc与普通都不出建议

                mIsShowNoSeatLayout.set(false);
            }else if(mCreateOrderPageBean.normalNoSeat == 1){//gdc与普通都不出建议

                mIsShowNoSeatLayout.set(false);
            }else if(mCreateOrderPageBean.normalNoSeat == 0){
                mIsShowAllSuggestLayout.set(true);
                mIsShowNoSeatLayout.set(true);
                mIsShowSingleLayout.set(false);
                mIsShowDoubleNoseatLayout.set(true);
                mIsShowGDCLayout.set(false);
                mIsShowNormalLayout.set(true);
            }
        }else if(mCreateOrderPageBean.gdcNoSeat == 0){
            if(mCreateOrderPageBean.normalNoSeat == -2){
                mIsShowAllSuggestLayout.set(true);
                mIsShowNoSeatLayout.set(true);
                mIsShowSingleLayout.set(true);
                mSingleNoSeatFlag = 2;
                mIsShowDoubleNoseatLayout.set(false);
                mIsShowGDCLayout.set(false);
                mIsShowNormalLayout.set(false);
            }else if(mCreateOrderPageBean.normalNoSeat == -1){
                mIsShowAllSuggestLayout.set(true);
                mIsShowNoSeatLayout.set(true);
                mIsShowSingleLayout.set(false);
                mIsShowDoubleNoseatLayout.set(true);
                mIsShowGDCLayout.set(true);
                mIsShowNormalLayout.set(false);
            }else if(mCreateOrderPageBean.normalNoSeat == 0){
                mIsShowAllSuggestLayout.set(true);
                mIsShowNoSeatLayout.set(true);
                mIsShowSingleLayout.set(false);
                mIsShowDoubleNoseatLayout.set(true);
                mIsShowGDCLayout.set(true);
                mIsShowNormalLayout.set(true);
            }else if(mCreateOrderPageBean.normalNoSeat == 1){
                // Only the GDC side of the double layout is shown; the other selection is recorded
                // as 2.
                mIsShowAllSuggestLayout.set(true);
                mIsShowNoSeatLayout.set(true);
                mIsShowSingleLayout.set(false);
                mIsShowDoubleNoseatLayout.set(true);
                mIsShowGDCLayout.set(true);
                mSingleNoSeatAnotherSel = 2;
                mIsShowNormalLayout.set(false);
            }
        }else if(mCreateOrderPageBean.gdcNoSeat == 1){
            if(mCreateOrderPageBean.normalNoSeat == -2){
                mIsShowNoSeatLayout.set(false);
            }else if(mCreateOrderPageBean.normalNoSeat == -1){
                mIsShowNoSeatLayout.set(false);
            }else if(mCreateOrderPageBean.normalNoSeat == 0){
                // Mirror of the gdcNoSeat 0 / normalNoSeat 1 case: only the normal side is shown,
                // and the other selection is recorded as 1.
                mIsShowAllSuggestLayout.set(true);
                mIsShowNoSeatLayout.set(true);
                mIsShowSingleLayout.set(false);
                mIsShowDoubleNoseatLayout.set(true);
                mIsShowGDCLayout.set(false);
                mSingleNoSeatAnotherSel = 1;
                mIsShowNormalLayout.set(true);
            }else if(mCreateOrderPageBean.normalNoSeat == 1){
                mIsShowNoSeatLayout.set(false);
            }
        }
    }

    /**
     * Each call creates a new repository and observes its result LiveData with a new observer tied
     * to mLifecycleOwner. The request is issued before observing, and the LiveData is expected to
     * deliver the result when it arrives.
     */
    public void getSuggestStions(String startSId, String endSId, String date){
        TrainGrabStationSuggestRepository trainGrabStationSuggestRepository
                = new TrainGrabStationSuggestRepository(mLifecycleOwner.getLifecycle());
        trainGrabStationSuggestRepository.requestTrainGrabStationSuggest(startSId, endSId, date);
        trainGrabStationSuggestRepository.getResultLiveData().observe(
                mLifecycleOwner, new TrainGrabStationSuggestObserver());
    }

    @Override
    public void onCheck(boolean isCheck, int position) {
        if(isCheck){
            // The contains check keeps a position from being added twice when the same item is
            // checked again.
            if(!selecItemIndex.contains(position+"")){
                selecItemIndex.add(position+"");
            }
        }else {
            if(selecItemIndex != null){
                selecItemIndex.remove(position+"");
            }
        }

        ArrayList<TrainGrabStationSuggestData.TrainGrabStationSuggestItem> selGrabStationInfo
                = new ArrayList<TrainGrabStationSuggestData.TrainGrabStationSuggestItem>();
        // Rebuilds the selected items in check order. Indices beyond the current suggestion list,
        // for instance after a response with fewer items, are logged and skipped. The suggestion
        // field must already hold data here.
        for(int i=0; i<selecItemIndex.size(); i++){
            int index = Integer.valueOf(selecItemIndex.get(i));
            if(index > mTrainGrabStationSuggestData.get().grabStationSuggests.size()-1){
                TLog.e(TrainGabStationSuggestViewModel.class.getName(), "selecItemIndex out of index");
                continue;
            }
            selGrabStationInfo.add(
                    mTrainGrabStationSuggestData.get().grabStationSuggests.get(index));
        }
        // Listeners get the new selection before the bean is updated with the same list.
        getEventCenter().getEvent("sel_suggest_change").setValue(selGrabStationInfo);
        mCreateOrderPageBean.grabStrideStationInfo = selGrabStationInfo;

        // On check, the price is raised only when the highest seat price of the newly checked item
        // exceeds the bean's ticketPrice. For example, ticketPrice 100 and seat prices 80 and 150
        // publish 150; ticketPrice 200 publishes nothing.
        if(isCheck) {
            TrainGrabStationSuggestData.TrainGrabStationSuggestItem stationSuggestsItem
                    = mTrainGrabStationSuggestData.get().grabStationSuggests.get(position);
            int maxPrice = getMaxPriceWithSuggestStation(stationSuggestsItem);
            if (mCreateOrderPageBean.ticketPrice < maxPrice) {
                getEventCenter().getEvent("price_change").setValue(maxPrice);
            }
        }else if(!isCheck){
            // selGrabStationInfo was just built and cannot be null, so this branch runs only when
            // no selection remains. The price then falls back to originalTicketPrice.
            if(selGrabStationInfo == null || selecItemIndex.size() == 0){
                if(selGrabStationInfo == null) {
                    selGrabStationInfo = new ArrayList<TrainGrabStationSuggestData.TrainGrabStationSuggestItem>();
                }
                getEventCenter().getEvent("price_change").setValue(mCreateOrderPageBean.originalTicketPrice);
            }else {
                // Takes the largest seat price across all remaining selections, counting
                // originalTicketPrice as a floor. For example, original 100 with selections priced
                // {120, 90} and {200} sorts to [90, 100, 120, 200] and publishes 200. Because the
                // base is the original price, unchecking can lower the price.
                ArrayList<Integer> prices = new ArrayList<Integer>();
                for(int index=0; index<selecItemIndex.size(); index++) {
                    int i = Integer.valueOf(selecItemIndex.get(index));
                    if(i > mTrainGrabStationSuggestData.get().grabStationSuggests.size()-1){
                        continue;
                    }
                    TrainGrabStationSuggestData.TrainGrabStationSuggestItem stationSuggestsItem
                            = mTrainGrabStationSuggestData.get().grabStationSuggests.get(i);
                    ArrayList<TrainGrabStationSuggestData.TrainGrabStationSuggestSeatPriceItem> seatPrices = stationSuggestsItem.seatPrices;
                    // Each selected item's seatPrices list is assumed to be non-null here.
                    for (int k = 0; k < seatPrices.size(); k++) {
                        prices.add(Integer.valueOf(seatPrices.get(k).price));
                    }
                }
                prices.add(mCreateOrderPageBean.originalTicketPrice);
                Collections.sort(prices);
                getEventCenter().getEvent("price_change").setValue(prices.get(prices.size() - 1));
            }
        }
    }

    /**
     * Sorts the item's seatPrices list in place, in ascending order by numeric price, and returns
     * the last entry's price. A null item, null list or empty list returns 0. The comparator never
     * returns 0, so equal prices are simply ordered as greater.
     */
    private int getMaxPriceWithSuggestStation(TrainGrabStationSuggestData.TrainGrabStationSuggestItem stationSuggestsItem){
        int maxSeatPrice = 0;
        if(stationSuggestsItem != null
                && stationSuggestsItem.seatPrices != null
                && stationSuggestsItem.seatPrices.size() > 0){
            Collections.sort(stationSuggestsItem.seatPrices,
                    new Comparator<TrainGrabStationSuggestData.TrainGrabStationSuggestSeatPriceItem>() {
                        @Override
                        public int compare(TrainGrabStationSuggestData.TrainGrabStationSuggestSeatPriceItem a,
                                           TrainGrabStationSuggestData.TrainGrabStationSuggestSeatPriceItem b) {
                            return Integer.valueOf(a.price) >= Integer.valueOf(b.price) ? 1 : -1;
                        }
                    });

            maxSeatPrice = Integer.valueOf(
                    stationSuggestsItem.seatPrices.get(stationSuggestsItem.seatPrices.size()-1).price);
        }
        return maxSeatPrice;
    }

    /**
     * The field is set even for null data, so the bound container also receives null. An empty
     * result hides only the suggestion layout and leaves mIsShowAllSuggestLayout as
     * dealShowNoSeatSuggest set it.
     */
    private void initStationSuggests(TrainGrabStationSuggestData trainGrabStationSuggestData){
        mTrainGrabStationSuggestData.set(trainGrabStationSuggestData);
        if (trainGrabStationSuggestData != null
                && trainGrabStationSuggestData.grabStationSuggests != null
                && trainGrabStationSuggestData.grabStationSuggests.size() > 0) {
            mIsShowSuggestLayout.set(true);
            mIsShowAllSuggestLayout.set(true);
        } else {
            mIsShowSuggestLayout.set(false);
        }
    }

    /**
     * Receives the repository result. Start and cancel only defer to the base class, failure hides
     * the suggestion list, and finish feeds the data into initStationSuggests.
     */
    private class TrainGrabStationSuggestObserver extends BaseResultObserver<FusionMessage>{
        @Override
        protected void onStart() {
            super.onStart();
        }

        @Override
        protected void onFailed(Resource<FusionMessage> resource) {
            super.onFailed(resource);
            mIsShowSuggestLayout.set(false);
        }

        @Override
        protected void onCancel() {
            super.onCancel();
        }

        @Override
        protected void onFinish(Resource<FusionMessage> resource) {
            // Only the resource itself is null-checked; its data is assumed to be a FusionMessage
            // whose response data is a TrainGrabStationSuggestResponse.
            if(resource != null) {
                TrainGrabStationSuggestNet.TrainGrabStationSuggestResponse trainGrabStationSuggestResponse
                        = (TrainGrabStationSuggestNet.TrainGrabStationSuggestResponse) resource.data.getResponseData();
                initStationSuggests(trainGrabStationSuggestResponse.getData());
            }
        }
    }

    /**
     * Binds the draw_station_suggests attribute, so the container redraws whenever the bound
     * suggestion value changes, including when it changes to null.
     */
    @BindingAdapter(value = { "draw_station_suggests"}, requireAll = true)
    public static void drawStationSuggests(TrainGrabSuggestStationsContainer view, TrainGrabStationSuggestData trainGrabStationSuggestData) {
        view.drawSuggests(trainGrabStationSuggestData);
    }
}
