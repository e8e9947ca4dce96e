/*
 * Holds the bound state of one recommendation card on the train detail page and fills it in one of
 * two ways. The transit path copies a transfer banner straight from the train detail bean and
 * posts an event on the event center at once. The cross-sale path hides the card, then asks a
 * repository for an offer using the departure station, arrival station and date. When the reply
 * comes, dealWithCrossSaleData turns it into a flight or bus card, and the event is posted
 * afterwards. Views read the observable fields; event listeners get this view model and can read
 * href and cardTypeStr from it.
 */
package com.taobao.trip.train.traindetail.RecommentCard;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.text.TextUtils;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.train.model.TrainBusFlightData;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.fliggyaac.repository.BaseResultObserver;
import com.taobao.trip.fliggyaac.repository.Resource;
import com.taobao.trip.train.R;
import com.taobao.trip.train.netrequest.TrainBusFlightSaleNet;
import com.taobao.trip.train.traindetail.model.TrainCrossStationData;
import com.taobao.trip.train.traindetail.respository.TrainCrossSaleRespository;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet;
import com.taobao.trip.train.utils.PriceUtils;

public class RecommentCardViewModel extends BaseViewModel {

    public ObservableField<String> depStation = new ObservableField<>("");
    public ObservableField<String> arrStation = new ObservableField<>("");
    public ObservableField<String> price = new ObservableField<>("");
    public ObservableField<String> tagShowText = new ObservableField<>("");
    public ObservableField<String> tips = new ObservableField<>("");
    public ObservableInt recommentTagIcon = new ObservableInt();
    public ObservableInt recommentIcon = new ObservableInt();
    /**
     * Written with setValue, so it must be set on the main thread; the values used are
     * "transferCard", "planeCard" and "busCard".
     */
    public MutableLiveData<String> cardTypeStr = new MutableLiveData<>();
    public ObservableBoolean showModule = new ObservableBoolean();
    /**
     * Set only from a cross-sale reply and cleared to null while a cross-sale query is loading;
     * the transit path never touches it.
     */
    public String href;

    public RecommentCardViewModel(LifecycleOwner lifecycleOwner, ZenvelixEventCenter zenvelixEventCenter) {
        super(lifecycleOwner, zenvelixEventCenter);
    }

    public void renderTransitCardWithData(TrainNoDetailNet.Response.TrainNoDetailBean bean,
                                          TrainCrossStationData.TrainCrossStationDataItem item){
        // The icons are set before the visibility check, so a hidden transit card still carries
        // the transit icons.
        recommentTagIcon.set(R.drawable.ic_train_cell_transit);
        recommentIcon.set(R.drawable.ic_train_cell_transit_station);
        // The card shows only when a transfer banner exists and no cross-station item was passed;
        // a non-null item hides the card even when a banner is present.
        if(bean != null && bean.getTransBanner() != null && item == null){
            showModule.set(true);
            depStation.set(bean.getTransBanner().departStation);
            arrStation.set(bean.getTransBanner().arriveStation);
            tips.set(bean.getTransBanner().text);
            // Price and tag are cleared so values left by an earlier cross-sale render do not
            // appear on the transfer card.
            price.set("");
            tagShowText.set("");
        }else{
            showModule.set(false);
        }
        // The card type and the TRANSIT_HAS_GET event are sent on every call, whether the card
        // ended up shown or hidden.
        cardTypeStr.setValue("transferCard");
        getEventCenter().getEvent("TRANSIT_HAS_GET").setValue(this);
    }

    public void renderCrossSaleWithData(TrainNoDetailNet.Response.TrainNoDetailBean bean,
                                        TrainCrossStationData.TrainCrossStationDataItem item){
        // The card stays hidden until a flight or bus reply arrives. If the bean or its base info
        // is null, nothing is queried and CROSS_SALE_HAS_GET is never sent.
        showModule.set(false);
        if(bean != null && bean.getBaseInfoModule() != null){
            // Each call builds a new repository and observer bound to this view model's lifecycle.
            TrainCrossSaleRespository trainCrossSaleRespository = new TrainCrossSaleRespository(getLifecycle());
            trainCrossSaleRespository.queryCrossSale(bean.getBaseInfoModule().departStation,bean.getBaseInfoModule().arriveStation,bean.getBaseInfoModule().departDate);
            trainCrossSaleRespository.getResultLiveData().observe(getLifecycle(), new BaseResultObserver<FusionMessage>() {

                @Override
                protected void onSuccess(Resource<FusionMessage> crossSaleResourcrResource) {
                    // The response data is cast to TrainBusFlightSaleNet.Response, so the
                    // repository must deliver that type here.
                    if(crossSaleResourcrResource != null && crossSaleResourcrResource.data != null && crossSaleResourcrResource.data.getResponseData() != null){
                        dealWithCrossSaleData((TrainBusFlightSaleNet.Response)crossSaleResourcrResource.data.getResponseData());
                    }
                    // Sent on both success and error so listeners hear back either way. The
                    // event carries the view model, not this observer.
                    getEventCenter().getEvent("CROSS_SALE_HAS_GET").setValue(RecommentCardViewModel.this);
                }

                @Override
                protected void onError(Resource<FusionMessage> crossSaleResourcrResource) {
                    super.onError(crossSaleResourcrResource);
                    getEventCenter().getEvent("CROSS_SALE_HAS_GET").setValue(RecommentCardViewModel.this);
                }

                @Override
                protected void onLoading() {
                    super.onLoading();
                    // Clearing href while loading keeps a link from an earlier query from being
                    // used for the new one.
                    href = null;
                }
            });
        }
    }

    private void dealWithCrossSaleData(TrainBusFlightSaleNet.Response responseData){
        if(responseData != null && responseData.getData() != null) {
            TrainBusFlightData crossSaleData = responseData.getData();
            // href is stored before the type check, so a reply with an unknown hrefType still
            // replaces it while the card stays hidden.
            href = crossSaleData.href;
            if ("flight".equalsIgnoreCase(crossSaleData.hrefType)) {
                recommentTagIcon.set(R.drawable.train_cross_sale_tag_flight);
                recommentIcon.set(R.drawable.train_cross_sale_icon_plane);
                depStation.set(crossSaleData.fromCityName);
                arrStation.set(crossSaleData.destCityName);
                tips.set("");
                price.set(PriceUtils.formatPriceString(crossSaleData.price));
                // The tag text comes from the first promotion tag if there is one. Otherwise it
                // comes from the discount, or is empty when there is no discount.
                if(CollectionUtils.isNotEmpty(crossSaleData.trainPromotionTags)){
                    tagShowText.set(crossSaleData.trainPromotionTags.get(0).tagShowText);
                }else if(TextUtils.isEmpty(crossSaleData.discount)){
                    tagShowText.set("");
                }else{
                    try {
                        // A discount of 10 or more means no reduction, so "10" shows "全价". A value
                        // such as "7.5" shows "7.5折".
                        if (Double.valueOf(crossSaleData.discount) >= 10) {
                            tagShowText.set("全价");
                        } else {
                            tagShowText.set(crossSaleData.discount + "折");
                        }
                    }catch (Exception e){
                        tagShowText.set(crossSaleData.discount + "折");
                    }
                }
                showModule.set(true);
                cardTypeStr.setValue("planeCard");
            } else if ("bus".equalsIgnoreCase(crossSaleData.hrefType)) {
                recommentTagIcon.set(R.drawable.train_cross_sale_tag_bus);
                recommentIcon.set(R.drawable.train_cross_sale_icon_bus);
                depStation.set(crossSaleData.fromCityName);
                arrStation.set(crossSaleData.destCityName);
                tips.set("");
                tagShowText.set("");
                // Unlike the flight branch, cardTypeStr is set here before price and showModule,
                // so its observers run before those two fields change.
                cardTypeStr.setValue("busCard");
                price.set(PriceUtils.formatPriceString(crossSaleData.price));
                showModule.set(true);
            }
        }
    }

}
