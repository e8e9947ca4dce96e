/*
 * Drives a cross-station ticket suggestion card. renderWithData either hides the card or queries
 * the repository with the departure date, the stations and the train number. A successful reply
 * goes through dealWithCrossSaleData into the observable fields and crossLists. Both the success
 * and the error callbacks post the CROSS_STATION_HAS_GET event, so listeners learn that the query
 * has finished. getMore reuses trainInfo from the last render to open the full list page.
 */
package com.taobao.trip.train.traindetail.CrossStationSuggest;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Bundle;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.fliggyaac.repository.BaseResultObserver;
import com.taobao.trip.fliggyaac.repository.Resource;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.traindetail.model.TrainCrossStationData;
import com.taobao.trip.train.traindetail.net.TrainCrossStationNet;
import com.taobao.trip.train.traindetail.respository.TrainCrossStationRespository;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet;
import com.taobao.trip.train.ui.login.utils.OpenPageManager;

import java.util.ArrayList;

public class CrossStationSuggestViewModel extends BaseViewModel {
    public ObservableField<String> text = new ObservableField("text");
    public ObservableBoolean showModule = new ObservableBoolean();//交叉售票
    public ObservableBoolean hasMore = new ObservableBoolean();
    /**
     * Holds the suggestion items. It is LiveData rather than an observable field and is set only
     * when parsed data is present.
     */
    public MutableLiveData<ArrayList<TrainCrossStationData.TrainCrossStationDataItem>> crossLists = new MutableLiveData();
    public ObservableField<String> recomentStr = new ObservableField();

    public ObservableField<String> recommendTrainMsg = new ObservableField();

    /**
     * Shared by the query and getMore. It is reset on every render.
     */
    private TrainNoDetailNet.Response.TrainNoDetailBean.BaseInfoModule trainInfo;

    public CrossStationSuggestViewModel(LifecycleOwner lifecycleOwner, ZenvelixEventCenter eventCenter) {
        super(lifecycleOwner, eventCenter);
    }

    public void renderWithData(TrainNoDetailNet.Response.TrainNoDetailBean trainNoDetailBean , TrainCrossStationData.TrainCrossStationDataItem crossSaleModule){
        // The reset means a render that hides the card leaves no stale train info that getMore
        // could use to open the list page.
        trainInfo = null;
        // When a crossSaleModule is supplied, this card is hidden and no query is sent. Its
        // contents are not read here.
        if (crossSaleModule == null) {
            if(trainNoDetailBean == null || trainNoDetailBean.getBaseInfoModule() == null){

                showModule.set(false);

            }else{
                trainInfo = trainNoDetailBean.getBaseInfoModule();
                TrainCrossStationRespository trainCrossStationRespository = new TrainCrossStationRespository(getLifecycle());
                trainCrossStationRespository.queryCrossStation(trainNoDetailBean.getBaseInfoModule().departDate, trainNoDetailBean.getBaseInfoModule().departStation, trainNoDetailBean.getBaseInfoModule().arriveStation , trainNoDetailBean.getBaseInfoModule().trainNo );
                trainCrossStationRespository.getResultLiveData().observe(getLifecycle(), new BaseResultObserver<FusionMessage>() {
                    @Override
                    protected void onSuccess(Resource<FusionMessage> resource) {
                        if(resource == null || resource.data == null || resource.data.getResponseData() == null ){
                            showModule.set(false);
                        }else{
                            // The response data is cast to TrainCrossStationNet.Response, so any
                            // other payload type would throw here.
                            TrainCrossStationData trainCrossStationData = ((TrainCrossStationNet.Response)(resource.data.getResponseData())).getData();
                            dealWithCrossSaleData(trainCrossStationData);
                        }
                        // This is posted after every success, with or without data. The value is
                        // the anonymous observer itself, not the parsed data, so the event works
                        // only as a finished signal.
                        getEventCenter().getEvent("CROSS_STATION_HAS_GET").setValue(this);
                    }

                    @Override
                    protected void onError(Resource<FusionMessage> resource) {
                        super.onError(resource);
                        showModule.set(false);
                        // The same event is posted on error, so listeners waiting for the query
                        // are notified in either case.
                        getEventCenter().getEvent("CROSS_STATION_HAS_GET").setValue(this);
                    }
                });
            }
        }else{
            showModule.set(false);
        }
    }

    private void dealWithCrossSaleData(TrainCrossStationData trainCrossStationData){
        if(trainCrossStationData== null){
            showModule.set(false);
        }else{
            // hasMore decides whether getMore does anything.
            hasMore.set(trainCrossStationData.isGetMore());
            recomentStr.set(trainCrossStationData.getRecommendMsg());
            recommendTrainMsg.set(trainCrossStationData.getRecommendTrainMsg());
            showModule.set(true);
            crossLists.setValue(trainCrossStationData.getCrossStationSuggests());
        }
    }

    /**
     * Does nothing unless the last reply reported more items and the current render kept
     * trainInfo. Otherwise it passes the date, the stations and the train number to the
     * cross-station list page in a bundle.
     */
    public void getMore(){
        if(hasMore.get() && trainInfo != null){
            Bundle bundle = new Bundle();
            bundle.putString("depDate", trainInfo.departDate);
            bundle.putString("depLocation", trainInfo.departStation);
            bundle.putString("arrLocation",  trainInfo.arriveStation);
            bundle.putString("trainNo",  trainInfo.trainNo);

            getEventCenter().openPage(OpenPageManager.newOpenData(MetaInfo.Page.PAGE_TRAIN_DETAIL_CROSS_STATION_LIST.openPageName,bundle));
        }
    }

}
