/*
 * Holds the state of the train home page and coordinates six child card view models, all built in
 * the constructor with the same lifecycle owner and event center. The caller runs initDefault
 * once, which stores the launch arguments, hands them to the search card and starts requestData.
 * The page repository delivers its result to HomePageObserver, which gives the same home page bean
 * to each card. It then publishes that bean on SHOW_FROM_NET_DATA and copies trainSetting into the
 * static fields of CommonDefine. The constructor also listens for scene tab clicks to open web
 * pages, and for 12306 status updates.
 */
package com.taobao.trip.train.home;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.fliggyaac.repository.BaseResultObserver;
import com.taobao.trip.fliggyaac.repository.Resource;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.home.LoginCard.LoginCardViewModel;
import com.taobao.trip.train.home.ScenesTab.ScenesTabItemViewModel;
import com.taobao.trip.train.home.ScenesTab.ScenesTabViewModel;
import com.taobao.trip.train.home.SlideBanners.SlideBannersViewModel;
import com.taobao.trip.train.home.TipsCard.TipsCardViewModel;
import com.taobao.trip.train.home.TrainTravel.TrainTravelViewModel;
import com.taobao.trip.train.home.respository.ZenvelixTrainHomePageNet;
import com.taobao.trip.train.home.respository.ZenvelixTrainHomePageRespository;
import com.taobao.trip.train.home.trainSearchCard.TrainSearchCardViewModel;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.ui.login.utils.OpenPageManager;

public class ZenvelixTrainHomeActivityViewModel extends BaseViewModel{
    /**
     * These are keys for events on the shared event center. In this class OPEN_SCENSE_TAB and
     * UPDATE_TAB12306 are observed, and SHOW_FROM_NET_DATA and SHOW_BOTTOM_TIPS are posted.
     */
    public static final String OPEN_SCENSE_TAB="OPEN_SCENSE_TAB";
    public static final String SHOW_BOTTOM_TIPS="SHOW_BOTTOM_TIPS";
    public static final String SHOW_FROM_NET_DATA="SHOW_FROM_NET_DATA";
    public static final String RESET_BIG_BG_CONTAINER="RESET_BIG_BG_CONTAINER";
    public static final String CLOSE_TIPS="CLOSE_TIPS";
    public static final String SHOW_LOGIN12306="SHOW_LOGIN12306";
    public static final String UPDATE_TAB12306="UPDATE_TAB12306";
    public static final String CLICK_TAB12306="CLICK_TAB12306";
    public static final String REFRESH="REFRESH";
    public static final String REFRESH_HISTORY="REFRESH_HISTORY";
    /**
     * Null until initDefault runs, and never null after it, because a null argument is replaced by
     * an empty Bundle.
     */
    private Bundle args;
    public ObservableField<String> bottomTips=new ObservableField<>();
    public ObservableField<String> brandImgUrl=new ObservableField<>();
    public ObservableField<String> bgImageNormalUrl=new ObservableField<>();
    public ObservableField<String> bgImageBigUrl=new ObservableField<>();
    public ObservableField<CharSequence> tab12306=new ObservableField<>();
    public ScenesTabViewModel scenesTabViewModel;
    public SlideBannersViewModel slideBannersViewModel;
    public TipsCardViewModel tipsCardViewModel;
    public TrainSearchCardViewModel trainSearchCardViewModel;
    public LoginCardViewModel loginCardViewModel;
    public TrainTravelViewModel trainTravelViewModel;
    /**
     * Holds the last bean parsed successfully, and is null before the first success. showDefault
     * posts it again when a request fails.
     */
    private ZenvelixTrainHomePageNet.HomePageBean homePageBean;
    public static final int REQUEST_CODE_CITY_SELECT_DEP=0;
    public static final int REQUEST_CODE_CITY_SELECT_ARR=1;
    public static final int REQUEST_CODE_CALENDAR_SELECT=2;
    public ZenvelixTrainHomeActivityViewModel(LifecycleOwner lifecycleOwner, ZenvelixEventCenter eventCenter) {
        super(lifecycleOwner, eventCenter);
        scenesTabViewModel=new ScenesTabViewModel(lifecycleOwner,eventCenter);
        slideBannersViewModel=new SlideBannersViewModel(lifecycleOwner,eventCenter);
        tipsCardViewModel=new TipsCardViewModel(lifecycleOwner,eventCenter);
        trainSearchCardViewModel=new TrainSearchCardViewModel(lifecycleOwner,eventCenter);
        loginCardViewModel=new LoginCardViewModel(lifecycleOwner,eventCenter);
        trainTravelViewModel=new TrainTravelViewModel(lifecycleOwner,eventCenter);
        // Only ScenesTabItemViewModel payloads are handled. A BOOKSEAT item carries the search
        // card's current stations, date and student calendar settings into the web page. For GRAB
        // or HOUBU items a user who is not logged in is sent to login, and the page does not open,
        // so the tab must be tapped again afterwards. Every other type opens the web page with
        // just the item's target URL.
        eventCenter.getEvent(OPEN_SCENSE_TAB).observe(lifecycleOwner, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                if(o instanceof ScenesTabItemViewModel){
                    ScenesTabItemViewModel sceneItem=(ScenesTabItemViewModel)o;
                    Bundle bundle=new Bundle();
                    if("BOOKSEAT".equalsIgnoreCase(sceneItem.type)){
                        bundle.putInt("student_switch",trainSearchCardViewModel.getStudentCalendarSwitch());
                        bundle.putString("student_text",trainSearchCardViewModel.getStudentCalendarText());
                        bundle.putString("current_dep",trainSearchCardViewModel.depStation);
                        bundle.putString("current_arr",trainSearchCardViewModel.arrStation);
                        bundle.putString("search_date",trainSearchCardViewModel.depDate);
                    }else if("GRAB".equalsIgnoreCase(((ScenesTabItemViewModel) o).type)||
                            "HOUBU".equalsIgnoreCase(((ScenesTabItemViewModel) o).type)){
                        LoginManager loginManager = LoginManager.getInstance();
                        if(!loginManager.hasLogin()){
                            loginManager.login(true);
                            return;
                        }
                    }
                    bundle.putString("url",((ScenesTabItemViewModel) o).target);
                    getEventCenter().openPage(OpenPageManager.newOpenData("act_webview",bundle));
                }
            }
        });
        // Only reads the 12306 status again; the event payload is ignored.
        eventCenter.getEvent(UPDATE_TAB12306).observe(lifecycleOwner, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                tab12306.set(Train12306Model.get12306Status(true));
            }
        });
    }
    /**
     * The search card gets the arguments before requestData runs, so they are in place before the
     * home page data reaches it through renderWithData.
     */
    public void initDefault(Bundle args){
        if(args!=null){
           this.args=args;
        }else{
            this.args=new Bundle();
        }
        trainSearchCardViewModel.setArgs(this.args);
        tab12306.set(Train12306Model.get12306Status(true));
        requestData();
    }

    /**
     * Each call builds a new repository and attaches a new HomePageObserver to its result, so the
     * travel card's request runs alongside the page request.
     */
    public void requestData() {
        ZenvelixTrainHomePageRespository respository=new ZenvelixTrainHomePageRespository(getLifecycle());
        respository.requestHomePage();
        respository.getResultLiveData().observe(getLifecycle(),new HomePageObserver());
        //request travel
        trainTravelViewModel.requestData(null,null);
    }

    /**
     * onLoading switches the shared loading indicator on, and both handleResult and onError switch
     * it off, so any ending of the request hides it.
     */
    private class HomePageObserver extends BaseResultObserver<FusionMessage>{
        @Override
        protected void onLoading() {
            super.onLoading();
            getEventCenter().getShowLoading().setValue(true);
        }

        protected void handleResult(Resource<FusionMessage> resource) {
            getEventCenter().getShowLoading().setValue(false);
            if(resource!=null&&resource.data!=null){
                FusionMessage message=resource.data;
                // Only a ZenvelixTrainHomePageNet.Response with data renders. Any other result posts
                // SHOW_FROM_NET_DATA with null.
                if(message!=null&&message.getResponseData() instanceof ZenvelixTrainHomePageNet.Response
                        &&((ZenvelixTrainHomePageNet.Response)message.getResponseData()).getData()!=null){
                    ZenvelixTrainHomePageNet.Response response=(ZenvelixTrainHomePageNet.Response)message.getResponseData();
                    homePageBean=response.getData();
                    // All cards render before SHOW_FROM_NET_DATA is posted, so listeners of that
                    // event find the child view models already filled in.
                    tipsCardViewModel.renderWithData(homePageBean);
                    slideBannersViewModel.renderWithData(homePageBean);
                    trainSearchCardViewModel.renderWithData(homePageBean);
                    scenesTabViewModel.renderWithData(homePageBean,0);
                    loginCardViewModel.renderWithData(homePageBean);
                    brandImgUrl.set(homePageBean.getBrandImgUrl());
                    // Runs before the background URLs are set, and any parse failure inside it is
                    // swallowed, so bad settings never stop the page from rendering.
                    updateTrainSetting(homePageBean.getTrainSetting());
                    bgImageBigUrl.set(homePageBean.getBigBgImgUrl());
                    bgImageNormalUrl.set(homePageBean.getBgImgUrl());
                    getEventCenter().getEvent(SHOW_FROM_NET_DATA).setValue(homePageBean);
                    // The bottom tips are taken only while bottomTips is still empty, from the
                    // first navigation bar, so later refreshes keep the first tip. The event is
                    // posted with the observer itself as payload.
                    if(TextUtils.isEmpty(bottomTips.get())&&homePageBean!=null&& CollectionUtils.isNotEmpty(homePageBean.getNavigationBars())
                            &&!TextUtils.isEmpty(homePageBean.getNavigationBars().get(0).getTips())){
                        bottomTips.set(homePageBean.getNavigationBars().get(0).getTips());
                        getEventCenter().getEvent(SHOW_BOTTOM_TIPS).setValue(this);
                    }
                    return;
                }
            }
            // A response that is missing or of the wrong type posts null. onError instead posts
            // the last good bean again.
            getEventCenter().getEvent(SHOW_FROM_NET_DATA).setValue(null);
        }

        @Override
        protected void onError(Resource<FusionMessage> resource) {
            super.onError(resource);
            getEventCenter().getShowLoading().setValue(false);
            // After a failure, listeners get the previously loaded bean, or null if nothing has
            // loaded yet.
            showDefault();
        }
    }
    /**
     * The raw string is stored before parsing, so CommonDefine.trainSetting is updated even when
     * parsing fails. A failure partway through leaves fields already assigned at their new values
     * and the rest unchanged.
     */
    private void updateTrainSetting(String response) {
        //保存trainSetting,读取其中的train_snatch_calendar，用来替换提前70天的配置
        CommonDefine.trainSetting = response;
        try{
            JSONObject temp=JSON.parseObject(response);
            // For example, {"train_snatch_calendar":30} gives maxBookingDays 30, TRAIN_DATE_RANGES
            // null and CommonDefine.A "0". Settings without the calendar key fall back to 70.
            if(temp.containsKey("train_snatch_calendar")){
                CommonDefine.maxBookingDays = temp.getInteger("train_snatch_calendar");
            }else {
                CommonDefine.maxBookingDays = 70;
            }
            CommonDefine.TRAIN_DATE_RANGES = temp.getString("student_date");//获取学生票切换时间
            if(temp.containsKey("train_agent_grab")){
                CommonDefine.A = temp.getString("train_agent_grab");
            }else{
                CommonDefine.A = "0";
            }
        }catch (Exception e){}
    }
    /**
     * This is the same event as a successful load, so the page can show cached data, or null,
     * without a separate path.
     */
    private void showDefault() {
        getEventCenter().getEvent(SHOW_FROM_NET_DATA).setValue(homePageBean);
    }

}
