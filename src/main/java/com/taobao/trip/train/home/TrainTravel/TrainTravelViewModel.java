/*
 * Drives a train-travel recommendation module: it asks a repository for travel data for a city,
 * turns the reply into a list of item view models, and exposes that list plus a visibility flag
 * and a departure-city label for data binding. The constructor subscribes to the repository's
 * result LiveData, so every requestData call ends in TrainTravelObserver and then renderWithData.
 * selectCity opens a web city picker for a result and, when it returns a city, calls requestData
 * again. cityNameSelect and cityCodeSelect are shared state: once both are non-empty, failures and
 * empty results show a toast instead of quietly hiding the module.
 */
package com.taobao.trip.train.home.TrainTravel;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.trip.common.api.EnvironmentManager;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.bean.OpenPageData;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.fliggyaac.repository.BaseResultObserver;
import com.taobao.trip.fliggyaac.repository.Resource;
import com.taobao.trip.train.home.respository.ZenvelixTrainTravelNet;
import com.taobao.trip.train.home.respository.ZenvelixTrainTravelRespository;
import com.taobao.trip.train.ui.login.utils.OpenPageManager;

import java.util.ArrayList;

public class TrainTravelViewModel extends BaseViewModel {
    /**
     * Replaced only when a reply yields at least one item; an empty or failed reply leaves the
     * earlier list in place.
     */
    public MutableLiveData<ArrayList<TrainTravelItemViewModel>> itemList = new MutableLiveData<>();

    public ObservableBoolean showModule = new ObservableBoolean();

    public ObservableField<String> fromCity = new ObservableField<>();

    /**
     * Data behind the current list, kept for showMore; set only together with a non-empty
     * itemList.
     */
    public ZenvelixTrainTravelNet.TitanData titanData;

    /**
     * Last city passed to requestData; non-empty only after a city was chosen, which switches
     * error handling to toasts.
     */
    private String cityNameSelect;

    private String cityCodeSelect;

    ZenvelixTrainTravelRespository respository;


    /**
     * The repository is built here and observed with owner, so results are delivered only while
     * owner's lifecycle is active.
     */
    public TrainTravelViewModel(LifecycleOwner owner, ZenvelixEventCenter eventCenter) {
        super(owner, eventCenter);
        respository = new ZenvelixTrainTravelRespository(owner);
        respository.getResultLiveData().observe(owner, new TrainTravelObserver());
    }


    /**
     * The city fields are stored after the request is sent; calling this with empty values keeps
     * later failures silent and lets an empty reply hide the module.
     */
    public void requestData(String cityName, String citycode) {
        respository.requestTravelData(cityName, citycode);
        cityNameSelect = cityName;
        cityCodeSelect = citycode;
    }

    public class TrainTravelObserver extends BaseResultObserver<FusionMessage> {
        protected void onSuccess(Resource<FusionMessage> resource) {
            getEventCenter().showLoading(false);
            renderWithData(resource);
        }

        @Override
        protected void onError(Resource<FusionMessage> resource) {
            getEventCenter().showLoading(false);
            super.onError(resource);
            // With a chosen city, the server's error text is preferred, then a fixed apology
            // toast; without a chosen city no toast is shown here.
            if (!TextUtils.isEmpty(cityCodeSelect) && !TextUtils.isEmpty(cityNameSelect) && resource != null && resource.data != null && !TextUtils.isEmpty(resource.data.getErrorDesp())) {
                getEventCenter().showToast(resource.data.getErrorDesp());
            } else if (!TextUtils.isEmpty(cityCodeSelect) && !TextUtils.isEmpty(cityNameSelect)) {
                getEventCenter().showToast("抱歉切换失败，旅行小助手正在全力解决中");
            }
        }

        @Override
        protected void onLoading() {
            super.onLoading();
        }
    }

    /**
     * Reads the entry under key "5541" of the nested response map. Example: an itemList of three
     * beans gives view models with pos 0, 1 and 2, sets showModule true and stores titanData; an
     * empty list with a chosen city keeps the module shown and toasts, and without a chosen city
     * hides it.
     */
    private void renderWithData(Resource<FusionMessage> resource) {
        ArrayList<TrainTravelItemViewModel> viewModels = new ArrayList<>();
        ZenvelixTrainTravelNet.TitanData titanData = null;
        if (resource != null && resource.data != null && resource.data.getResponseData() instanceof ZenvelixTrainTravelNet.Response && resource.data != null &&
                resource.data.getResponseData() != null && ((ZenvelixTrainTravelNet.Response) resource.data.getResponseData()).getData() != null &&
                ((ZenvelixTrainTravelNet.Response) resource.data.getResponseData()).getData().getData() != null &&
                ((ZenvelixTrainTravelNet.Response) resource.data.getResponseData()).getData().getData().containsKey("5541")) {
            ZenvelixTrainTravelNet.TitanBean titanBean = ((ZenvelixTrainTravelNet.Response) resource.data.getResponseData()).getData().getData().get("5541");

            // Captured even when itemList is empty, but committed to the field only at the end
            // when items were built.
            if (titanBean != null)
                titanData = titanBean.getData();

            if (titanBean != null && titanBean.getData() != null) {
                if (CollectionUtils.isNotEmpty(titanBean.getData().getItemList())) {
                    ArrayList<ZenvelixTrainTravelNet.TrainTravelItemBean> data = titanBean.getData().getItemList();
                    for (int i = 0; i < data.size(); i++) {
                        TrainTravelItemViewModel itemViewModel = new TrainTravelItemViewModel(getLifecycle(), getEventCenter());
                        itemViewModel.renderWithData(data.get(i));
                        // pos records each item's index in the server list.
                        itemViewModel.pos = i;
                        viewModels.add(itemViewModel);
                    }

                }
                // The label is the abbreviated name between a leading dot and a fixed suffix;
                // without fromCity the earlier label stays.
                if (titanBean.getData().getFromCity() != null)
                    fromCity.set( "·" + titanBean.getData().getFromCity().abbrName + "出发");
            }
        }

        if (viewModels.size() > 0) {
            showModule.set(true);
            itemList.setValue(viewModels);
            this.titanData = titanData;
        } else {
            if (!TextUtils.isEmpty(cityCodeSelect) && !TextUtils.isEmpty(cityNameSelect)) {
                showModule.set(true);
                getEventCenter().showToast("抱歉切换失败，旅行小助手正在全力解决中");
            } else {
                showModule.set(false);
            }
        }
    }

    /**
     * requestCode 1234 ties this request to the check inside the result observer.
     */
    public void selectCity() {
        OpenPageData openPageData = new OpenPageData();
        openPageData.action = 3;
        openPageData.requestCode = 1234;
        Bundle bundle = new Bundle();
        EnvironmentManager manager = EnvironmentManager.getInstance();
        // The precast environment gets its own host for the picker page; every other environment
        // uses the production host.
        if (manager != null && manager.getEnvironment() != null && manager.getEnvironment().getEnvironmentName() == EnvironmentManager.EnvConstant.PRECAST) {
            bundle.putString("url", "https://h5.precast.travel.example/trip/travel-toolpage/city-list/index.html?bizType=gaotieyouCitySelect");
        } else {
            bundle.putString("url", "https://h5.travel.example/trip/travel-toolpage/city-list/index.html?bizType=gaotieyouCitySelect");
        }
        openPageData.bundle = bundle;
        openPageData.pageName = "act_webview";
        getEventCenter().openPageForResult(openPageData).observe(getLifecycle(), new Observer<OpenPageData>() {
            @Override
            public void onChanged(@Nullable OpenPageData openPageData) {
                // Results for other request codes are ignored.
                if (openPageData.requestCode == 1234) {
                    String cityCode = null;
                    String cityName = null;
                    if (openPageData.intent != null) {
                        Intent intent = openPageData.intent;
                        Bundle resultBundle = intent.getExtras();
                        if (resultBundle != null && resultBundle.containsKey("value")) {
                            try {
                                // Expected shape is a JSON object whose rawdata object holds both
                                // cityCode and cityName; if either is missing both stay null.
                                JSONObject object = JSON.parseObject(resultBundle.getString("value"));
                                if (object.containsKey("rawdata")) {
                                    if (object.getJSONObject("rawdata").containsKey("cityCode") && object.getJSONObject("rawdata").containsKey("cityName")) {
                                        cityCode = object.getJSONObject("rawdata").getString("cityCode");
                                        cityName = object.getJSONObject("rawdata").getString("cityName");
                                    }
                                }
                            } catch (Exception e) {
                                // malformed result: keep whatever was parsed so far
                            }
                        }
                    }
                    // Loading shown here is cleared in onSuccess or onError of
                    // TrainTravelObserver.
                    if (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(cityName)) {
                        getEventCenter().showLoading(true);
                        requestData(cityName, cityCode);
                    } else {
                        // A picker that returns OK without a usable city gets a toast; any other
                        // result code stays silent.
                        if (openPageData.resultCode == Activity.RESULT_OK) {
                            getEventCenter().showToast("抱歉切换失败，旅行小助手正在全力解决中");
                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing until a reply with items has set titanData with a non-empty url.
     */
    public void showMore() {
        if (titanData != null && !TextUtils.isEmpty(titanData.getUrl())) {
            getEventCenter().openPage(OpenPageManager.newOpenH5Data(titanData.getUrl()));
        }
    }
}
