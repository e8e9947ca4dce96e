/*
 * Runs the appointment ("grab") ticket form: a header picks stations and dates, three cells pick
 * trains, seats and a cutoff time, and the next button packs every choice into a Bundle for the
 * order-creation page. Setup registers each cell's click listener in mClickMap, disables the next
 * button and asks the server whether grabbing is allowed; only a canGrab of 1 enables the button,
 * binds insurance data and checks 12306 binding, and any other answer closes the page. Picker
 * pages report back through onFragmentResult, which forwards to the header and the cells, and
 * onCellResult parses those results into each cell's text and extras Bundle. Those per-cell
 * Bundles are the shared state: the seat picker needs a train Bundle, the time picker needs the
 * time range that arrives with the seat result, and nextStep reads all of them. Missing input
 * shows a toast and autoShowPage reopens the responsible cell after a short delay.
 */
package com.taobao.trip.train.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.zenvelix.commonui.widget.ZenvelixButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.DateUtil;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainBaseActivity;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.config.TrainType4Grab;
import com.taobao.trip.train.model.Train12306BuyerData;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.model.TrainGrabGrabSeatsBean;
import com.taobao.trip.train.model.TrainGrabWhetherSignData;
import com.taobao.trip.crossbusiness.train.model.TrainListItem;
import com.taobao.trip.train.model.TrainQiangBean;
import com.taobao.trip.train.model.TrainQiangGetSeatBean;
import com.taobao.trip.train.model.TrainQiangSeatBean;
import com.taobao.trip.train.model.TripAddress;
import com.taobao.trip.train.netrequest.TrainGrabGrabInsuranceNet;
import com.taobao.trip.train.netrequest.TrainQiangQuerySeatNet;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.PassengerUtil;
import com.taobao.trip.train.utils.Preferences;
import com.taobao.trip.train.utils.SeatUtil;
import com.taobao.trip.train.viewcontrol.TrainCreateOrderInsuranceControl;
import com.taobao.trip.train.widget.CommonCellView;
import com.taobao.trip.train.widget.TrainInsuranceInvoiceView;
import com.taobao.trip.train.widget.TrainMainHeaderView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.LeftItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "train_grab_main_fragment")
public class TrainGrabMainFragment extends TrainBaseFragment implements TrainCreateOrderInsuranceControl.onCheckChangeListener, CommonCellView.CellCallback, TrainMainHeaderView.MainHeaderViewCallBack {

    /**
     * Log tag for the warnings written when parsing a picker result throws.
     */
    private static final String TAG = TrainGrabMainFragment.class.getSimpleName();

    public static final int MAX_HOURS_BEFORE_DEP = 3600000;
    /**
     * Delay in milliseconds before autoShowPage simulates a tap, so the toast appears first; it is
     * also the window in which further auto-opens are ignored.
     */
    private static final long SHOWTOASTINTEVAL = 500;
    /**
     * Departure station, passed with the arrival station and date to the header's
     * initHeaderViewData.
     */
    @FragmentArg("depStation")
    String mDepartCity;
    @FragmentArg("arrStation")
    String mArriveCity;
    @FragmentArg("depDate")
    String mDepartDateY;
    /**
     * Preselected train; when non-null, initCell shows its number and stores it as "train_info",
     * and getTrainInfo falls back to it when no train list has been chosen. A condition (type 2)
     * result sets it to null.
     */
    @FragmentArg("trainInfo")
    TrainQiangBean.TrainInfo mTrainInfo;
    @FragmentArg("trainNo")
    String mTrainNo;
    /**
     * When non-empty, both the nav bar back item and the hardware back key pop to this page
     * instead of the previous one.
     */
    @FragmentArg("goto_page")
    String mGotoPage;
    /**
     * Sent to the order page as "data12306"; when non-null its account name and password are also
     * copied into that Bundle.
     */
    @FragmentArg("account12306")
    Train12306BuyerData train12306BuyerData;
    @ViewById(resName = "train_main_navigationbar")
    NavgationbarView mNavBar;
    @ViewById(resName = "train_grab_main_invoice")
    TrainInsuranceInvoiceView mInvoiceView;
    @ViewById(resName = "layout_train_choose_train")
    CommonCellView mChooseTrainNew;
    @ViewById(resName = "layout_train_choose_seat")
    CommonCellView mChooseSeat;
    @ViewById(resName = "layout_train_choose_time")
    CommonCellView mChooseTime;
    /**
     * Stays hidden until a seat result arrives in chooseTrainSeat; clear hides it again.
     */
    @ViewById(resName = "layout_train_last_2")
    View last2CellViews;
    /**
     * Made non-clickable at setup and enabled only when the eligibility query returns canGrab ==
     * 1.
     */
    @ViewById(resName = "bt_next_step")
    ZenvelixButton mBtnNextStep;
    @ViewById(resName = "train_main_header_view")
    TrainMainHeaderView mTrainMainHeaderView;
    @ViewById(resName = "layout_train_insure_email_divider")
    View mInsureEmailDivider;
    @ViewById(resName = "layout_train_choose_package")
    CommonCellView mChoosePackage;
    @ViewById(resName = "layout_train_choose_package_divider")
    View mChoosePackageDivider;
    /**
     * Multi-select tip, shown only while the Preferences first-show flag is set.
     */
    @ViewById(resName = "rl_multi_choose_tips")
    RelativeLayout mRLMultiChooseTips;
    @ViewById(resName = "iv_close")
    ImageView mMultiChooseTipsClose;
    /**
     * Created in afeterInitView before queryCanGrab, because the eligibility callback binds data
     * into it.
     */
    protected TrainCreateOrderInsuranceControl mInsuranceControl;
    /**
     * 1 means concrete trains were picked ("current_trains" list); 2 means a filter condition
     * (time range, train types, stations). Set from "train_type_key" in chooseTrainNo, where a
     * missing key yields 0, which neither branch there handles.
     */
    private int       mTrainSelectType = 1;
    /**
     * Seat type from the optional "seatType" argument, or -1 when absent; any other value triggers
     * requestData to preselect that seat.
     */
    int mSeatType;
    /**
     * Eligibility and insurance data from queryCanGrab; nextStep does nothing while it is null,
     * and the chosen insurance is written into it before it is sent.
     */
    private TrainGrabWhetherSignData mTrainGrabWhetherSignData;
    private String mDepLocation;
    private String mArrLocation;
    /**
     * Filter values of a condition selection; filtDepTimeScope is "start,end", and all four are
     * passed to the seat picker.
     */
    private String filtDepTimeScope;
    private String filtTrainTypes;
    private String filtDepLocation;
    private String filtArrLocation;
    /**
     * Station names shown on the order page, worked out in chooseTrainNo or getTrainInfo.
     */
    private String mFromTextForCreateOrder;
    private String mToTextForCreateOrder;
    /**
     * Maps each cell, including the header's date cell, to its click listener so autoShowPage can
     * reopen a cell as if tapped.
     */
    private Map<CommonCellView, OnSingleClickListener> mClickMap;
    private TrainBookableAgent.InsurePkg mCurrentInsurePkg;


    public static final String URL_GRAB_INTRODUCTION = "https://market.example/markets/h5/grabinstruction";

    /**
     * True while an autoShowPage tap is pending, so only one delayed open is queued at a time.
     */
    private boolean mIsAutoToastShowing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }


    /**
     * Order matters: the header must be initialised before initClickEvents reads its click pair,
     * the insurance control must exist before the eligibility callback uses it, and initSeatType
     * runs last because requestData reads the header and train cell.
     */
    @AfterViews
    void afeterInitView() {
        initTitleBar();
        initCellSets();
        initHint();
        initClickEvents();
        initCell();
        // A user who is not logged in is sent to login, but the rest of setup still runs.
        if (!isLoginTaoBao()) {
            gotoLoginTaoBao();
        }
        mBtnNextStep.setClickable(false);
        mInsuranceControl = new TrainCreateOrderInsuranceControl(this.mAct, this, this);
        queryCanGrab();
        // Asking for VISIBLE shows the tip only on the first visit; see
        // showMultiChooseTipsVisibleState.
        showMultiChooseTipsVisibleState(View.VISIBLE);
        initSeatType();
    }

    /**
     * Reads the optional int "seatType", using -1 as the absent value. For example, seatType 3
     * makes requestData fetch the seats and tick the one whose type is "3", filling the seat and
     * time cells without opening the seat picker.
     */
    private void initSeatType() {
        if(getArguments()!=null&&getArguments().containsKey("seatType")){
            mSeatType = getArguments().getInt("seatType");
        }else{
            mSeatType = -1;
        }
        if(mSeatType != -1){
            requestData();
        }
    }

    /**
     * Ticks only the first seat whose type string equals mSeatType and stops; a null or empty list
     * is left untouched.
     */
    private void setSelectSeatTypeFromParams(ArrayList<TrainQiangSeatBean.SeatBean> data){
        if(data != null && data.size() != 0){
            for(TrainQiangSeatBean.SeatBean seatBean : data){
                    if(seatBean.getType().equals(String.valueOf(mSeatType))){
                        seatBean.viewSelected = true;
                        break;
                    }
            }
        }
    }

    /**
     * Queries the seats for the header's stations and date and the train cell's result, then
     * builds the same Intent the seat picker would return and hands it to chooseTrainSeat, so the
     * seat and time cells fill in directly.
     */
    private void requestData(){
        TrainQiangQuerySeatNet.Request request=new TrainQiangQuerySeatNet.Request();
        request.setArrLocation(mTrainMainHeaderView.getArrCurrentText());
        request.setDepDate(mTrainMainHeaderView.getDateForChooseSeat());
        request.setDepLocation(mTrainMainHeaderView.getDepCurrentText());
        request.setTrains(mChooseTrainNew.getCellResult());
        MTopNetTaskMessage mtopMessage = new MTopNetTaskMessage(request, TrainQiangQuerySeatNet.Response.class);
        mtopMessage.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish(FusionMessage message) {
                super.onFinish(message);
                dismissProgressDialog();
                TrainQiangQuerySeatNet.Response resp = (TrainQiangQuerySeatNet.Response) message.getResponseData();
                if (resp != null && resp.getData() != null) {
                    TrainQiangGetSeatBean sourceSeatBean = resp.getData();
                    if (sourceSeatBean != null) {
                        String endbtime = sourceSeatBean.getEndbtime();
                        String startbtime = sourceSeatBean.getStartbtime();
                        String defbtime = sourceSeatBean.getPreSellTime();
                        TrainQiangSeatBean dataSource = new TrainQiangSeatBean();
                        // The requested seat is ticked before the lists are handed to dataSource,
                        // so the tick travels in the "seats" extra.
                        setSelectSeatTypeFromParams(sourceSeatBean.getGaotie());
                        setSelectSeatTypeFromParams(sourceSeatBean.getPutong());
                        dataSource.setGaotie(sourceSeatBean.getGaotie());
                        dataSource.setPutong(sourceSeatBean.getPutong());
                        dataSource.setNamegaotie(sourceSeatBean.getNamegaotie());
                        dataSource.setNameputong(sourceSeatBean.getNameputong());
                        dataSource.setMark(sourceSeatBean.getMark());
                        TrainGrabGrabSeatsBean grabSeatsBean=new TrainGrabGrabSeatsBean();
                        // SeatUtil builds display info for the high-speed and ordinary groups and
                        // merges them; only a three-element result goes on, used below as show
                        // text, result and max price.
                        String[] datas = SeatUtil.mergeSeatInfo(SeatUtil.buildSeatInfo(dataSource.getNamegaotie(), dataSource.getGaotie()), SeatUtil.buildSeatInfo(dataSource.getNameputong(), dataSource.getPutong()));
                        if (datas != null && datas.length == 3) {
                            ArrayList<TrainQiangSeatBean.SeatBean> gaotie = dataSource.getGaotie();
                            ArrayList<TrainQiangSeatBean.SeatBean> putong = dataSource.getPutong();
                            if(gaotie!=null){
                                // Joins the ticked type codes with commas and drops the leading
                                // one: ticks on "1" and "3" give ",1,3" and then "1,3" in
                                // highSpeed. With nothing ticked the field stays unset.
                                StringBuilder sb=new StringBuilder();
                                for(TrainQiangSeatBean.SeatBean seatBean:gaotie){
                                    // Copies the view flag into the bean's select state, so the
                                    // cached seats reflect what was preselected.
                                    seatBean.setSelect(seatBean.viewSelected);
                                    if(seatBean.viewSelected){
                                        sb.append(",").append(seatBean.getType());
                                    }
                                }
                                String s=sb.toString().replaceFirst(",","");
                                if(!TextUtils.isEmpty(s)){
                                    grabSeatsBean.highSpeed=s;
                                }
                            }
                            if(putong!=null){
                                StringBuilder sb=new StringBuilder();
                                for(TrainQiangSeatBean.SeatBean seatBean:putong){
                                    seatBean.setSelect(seatBean.viewSelected);
                                    if(seatBean.viewSelected){
                                        sb.append(",").append(seatBean.getType());
                                    }
                                }
                                String s=sb.toString().replaceFirst(",","");
                                if(!TextUtils.isEmpty(s)){
                                    grabSeatsBean.ordinarySpeed=s;
                                }
                            }
                            // These keys match the ones onCellResult requires for
                            // CHOOSE_TRAIN_SEAT and the ones chooseTrainSeat reads.
                            Intent intent = new Intent();
                            intent.putExtra("showText", datas[0]);
                            intent.putExtra("result", datas[1]);
                            intent.putExtra("maxPrice", datas[2]);
                            intent.putExtra("seats", dataSource);
                            intent.putExtra("grabSeats", JSON.toJSONString(grabSeatsBean));
                            // startbtime and endbtime bound the cutoff picker, and
                            // defbtime_condition carries the presale time; chooseTrainSeat adds
                            // defbtime from endbtime.
                            Bundle time = new Bundle();
                            time.putString("endbtime", endbtime);
                            time.putString("startbtime", startbtime);
                            time.putString("defbtime_condition", defbtime);
                            intent.putExtra("time", time);
                            chooseTrainSeat(intent);
                        }
                    }
               }
            }

            // On failure only the dialog closes, and the seat cell stays empty.
            @Override
            public void onFailed(FusionMessage message) {
                super.onFailed(message);
                dismissProgressDialog();
            }
        });
        sendMtopMsg(mtopMessage);
    }

    private void initCell() {
        if (mTrainInfo != null) {
            // Storing the preselected train under "train_info" gives the train cell a Bundle,
            // which lets the seat cell open; openPriorityTrain swaps it for a "current_trains"
            // list.
            mChooseTrainNew.setDataText(mTrainInfo.getTrNo());
            mChooseTrainNew.setTagText("可多选", "#FCA500");
            Bundle bundle = new Bundle();
            bundle.putSerializable("train_info", mTrainInfo);
            mChooseTrainNew.setExtBundle(bundle);
        }
        // Prefills the invoice email from the cached value when there is one.
        String email = PassengerUtil.getCachedEmail();
        if (!TextUtils.isEmpty(email)) {
            mInvoiceView.setEmailContent(email);
        }
        if (mCurrentInsurePkg != null && mCurrentInsurePkg.insurePkgType != 0) {
            mInvoiceView.setVisibility(View.VISIBLE);
        }
        // When CommonDefine.A equals "1" and no buyer data is cached, requests it; the listener is
        // empty, so the result is not handled here.
        if (TextUtils.equals(CommonDefine.A, "1") && Train12306Model.get12306BuyerData() == null) {
            Train12306Model.request12306BuyerData(new Train12306BuyerData.OnBindListener() {
                @Override
                public void doBindEventStart() {

                }

                @Override
                public void doBindEventFinish(FusionMessage message) {

                }

                @Override
                public void doBindEventFailed(FusionMessage message) {

                }
            });
        }
    }

    /**
     * Runs after a positive eligibility answer. When CommonDefine.A equals "0" and no account is
     * bound, it requests buyer data and opens the 12306 login if the account is still unbound
     * after the request or if the request fails; otherwise it only dismisses the dialog.
     */
    private void checkBind12306() {
        if ("0".equals(CommonDefine.A) && !Train12306Model.isBind()) {
            Train12306Model.request12306BuyerData(new Train12306BuyerData.OnBindListener() {
                @Override
                public void doBindEventStart() {

                }

                @Override
                public void doBindEventFinish(FusionMessage message) {
                    dismissProgressDialog();
                    if (!Train12306Model.isBind()) {
                        openPage12306Login();
                    }
                }

                @Override
                public void doBindEventFailed(FusionMessage message) {
                    dismissProgressDialog();
                    openPage12306Login();
                }
            });
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * Uses request code 400, which onFragmentResult checks to close this page when the login ends
     * without a binding.
     */
    private void openPage12306Login() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_grab", true);
        openPage12306LoginForResult(bundle, TripBaseFragment.Anim.city_guide, 400);
    }

    /**
     * The request carries no parameters; the response alone decides whether the form can be used.
     */
    private void queryCanGrab() {
        TrainGrabGrabInsuranceNet.Request request = new TrainGrabGrabInsuranceNet.Request();
        MTopNetTaskMessage mtopMessage = new MTopNetTaskMessage(request, TrainGrabGrabInsuranceNet.Response.class);
        mtopMessage.setFusionCallBack(new GrabInsuranceCallBack());
        sendMtopMsg(mtopMessage);
    }

    private class GrabInsuranceCallBack extends FusionCallBack {
        @Override
        public void onStart() {
            super.onStart();
            showProgressDialog();
        }

        @Override
        public void onFinish(FusionMessage message) {
            super.onFinish(message);
            dismissProgressDialog();
            if (message != null && message.getResponseData() != null) {
                mTrainGrabWhetherSignData = ((TrainGrabGrabInsuranceNet.Response) message.getResponseData()).getData();
                // Only canGrab == 1 enables the form; any other value, null data or a null
                // response closes the page.
                if (mTrainGrabWhetherSignData != null && 1 == mTrainGrabWhetherSignData.getCanGrab()) {
                    mBtnNextStep.setClickable(true);
                    if (mTrainMainHeaderView != null) {
                        // Limits the dates the header offers to the range the server allows.
                        mTrainMainHeaderView.setGrabDepartDateRange(mTrainGrabWhetherSignData.getGrabDepartdateRange());
                    }
                    // bindData must come before updateVisibility and the count refresh; the count
                    // is reset to -1, the same value used after the order page returns.
                    mInsuranceControl.bindData(mTrainGrabWhetherSignData);
                    mInsuranceControl.updateVisibility();
                    mInsuranceControl.getInsuranceView().setInsuranceCount(-1);
                    mInsuranceControl.refreshInsuranceCount();
                    // Binding is checked only after eligibility is confirmed.
                    checkBind12306();
                } else {
                    popToBack();
                }
            } else {
                popToBack();
            }
        }

        @Override
        public void onFailed(FusionMessage message) {
            super.onFailed(message);
            dismissProgressDialog();
            // Shows the error first and pops 1000 ms later so the toast is seen before the page
            // closes.
            toast(message.getErrorDesp(), Toast.LENGTH_SHORT);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    popToBack();
                }
            }, 1000);
        }
    }

    /**
     * Hiding is always applied. Showing happens only while the Preferences first-show flag is set,
     * and the flag is cleared right away, so later VISIBLE requests do nothing. Tapping the tip, a
     * cell or a picker hides it.
     */
    private void showMultiChooseTipsVisibleState(int visibleState) {
        if (visibleState != View.VISIBLE) {
            mRLMultiChooseTips.setVisibility(visibleState);
        } else {
            if (Preferences.getInstance(getContext()).isFirstShowMultiChoiceTips()) {
                mRLMultiChooseTips.setVisibility(visibleState);
                //多选提示，只展示一次
                Preferences.getInstance(getContext()).disableFirstShowMultiChoiceTips();
                mRLMultiChooseTips.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMultiChooseTipsVisibleState(View.GONE);
                    }
                });
            }
        }
    }


    /**
     * Sets the title and adds a two-line right text item that opens the introduction web page.
     */
    private void initTitleBar() {
        mNavBar.setTitle("预约购票");
        mNavBar.setShowNavigationView();
        TextView textView = new TextView(mAct);
        textView.setText("预约\n说明");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textView.setTextColor(getResources().getColor(R.color.train_color_3D3D3D));
        mNavBar.setRightItem(textView);
        mNavBar.setRightChildItemClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                openPageWebview(URL_GRAB_INTRODUCTION);
            }
        });
    }

    /**
     * Opens the shared webview page with the given url and a title-bar menu.
     */
    private void openPageWebview(@NonNull String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("title_bar_has_menu", true);
        openPage(true, "act_webview", bundle, Anim.city_guide);
    }

    /**
     * The header receives stations, date, activity and this fragment as callback; mAct must be a
     * TrainBaseActivity for the cast. Every cell also gets this fragment as callback, and the last
     * two cells start hidden.
     */
    private void initCellSets() {
        mTrainMainHeaderView.initHeaderViewData(mDepartCity, mArriveCity,mDepartDateY, (TrainBaseActivity) mAct, this,getPageName());
        mChooseTrainNew.initWithTagInRight(this);
        mChooseTrainNew.initCellSet("预约车次", "#00000000", "#FF202325", 0);
        mChooseSeat.initWithTagInRight(this);
        mChooseSeat.initCellSet("指定坐席", null, "#009ff0", 0);
        mChooseSeat.setTagText("可多选", "#FCA500");
        mChooseTime.initWithTagInRight(this);
        mChooseTime.initCellSet("预约截止时间", null, "#A5A5A5", 0);

        mChoosePackage.initWithTagInLeft(this, 15);
        mChoosePackage.initCellSet("保险套餐", R.drawable.train_btn_element_yellow_rect_normal, "#EE9900", 9);
        last2CellViews.setVisibility(View.GONE);
    }

    private void initHint() {
        mChooseTrainNew.setHint("建议多选");
        mChooseSeat.setHint("建议多选");
        mChooseTime.setHint("请选择");
        mChooseTrainNew.setTagText("可多选", "#FCA500");
        mChooseSeat.setTagText("可多选", "#FCA500");
    }

    /**
     * Creates mClickMap afresh before the four registrations that fill it.
     */
    private void initClickEvents() {
        mClickMap = new HashMap<>();
        openChooseDate();
        openPriorityTrain();
        openSeats();
        openTime();
    }


    /**
     * Only records the header's own date listener in mClickMap without attaching it, so
     * autoShowPage can reopen the date picker.
     */
    private void openChooseDate() {
        if (!mClickMap.containsKey(mTrainMainHeaderView.getClickPair().first)) {
            mClickMap.put(mTrainMainHeaderView.getClickPair().first, mTrainMainHeaderView.getClickPair().second);
        }
    }

    /**
     * Opens the train list page; without a date it shows a toast and reopens the date picker
     * instead.
     */
    private void openPriorityTrain() {
        OnSingleClickListener clickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (TextUtils.isEmpty(mTrainMainHeaderView.getDepDate())) {
                    toast(getResources().getString(R.string.train_grab_choose_date_empty_tip), Toast.LENGTH_SHORT);
                    autoShowPage((CommonCellView) mTrainMainHeaderView.getClickPair().first);
                    return;
                } else {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "PriorityNo");
                    Bundle bundle = mChooseTrainNew.getExtBundle();
                    // While the cell still holds the preselected "train_info" Bundle, it is
                    // replaced by a new Bundle with a one-element "current_trains" list so the
                    // list page sees that train as chosen. Otherwise the Bundle of the previous
                    // result is reused and the keys below are written into it.
                    if (bundle != null && bundle.getSerializable("train_info") != null && mTrainInfo != null) {
                        ArrayList<TrainListItem.TrainsBean> trainsBeen = new ArrayList<>();
                        TrainListItem.TrainsBean trainsBean = new TrainListItem.TrainsBean();
                        trainsBean.setTrainNo(mTrainInfo.getTrNo());
                        trainsBeen.add(trainsBean);
                        bundle = new Bundle();
                        bundle.putSerializable("current_trains", trainsBeen);
                    }
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putString("dep_location", mTrainMainHeaderView.getDepCurrentText());
                    bundle.putString("arr_location", mTrainMainHeaderView.getArrCurrentText());
                    bundle.putString("dep_date", mTrainMainHeaderView.getDepDate());
                    // Sends the current mode so the list page opens in the same mode.
                    bundle.putInt("train_type_key", mTrainSelectType);
                    openPageForResult(MetaInfo.Page.PAGE_TRAIN_12306_GRAB_SELECT_TRAIN_LIST.openPageName, bundle, Anim.city_guide, CHOOSE_TRAIN_NO);
                    showMultiChooseTipsVisibleState(View.GONE);
                }
            }
        };
        mChooseTrainNew.setOnCellClickListener(clickListener);
        if (!mClickMap.containsKey(mChooseTrainNew)) {
            mClickMap.put(mChooseTrainNew, clickListener);
        }
    }

    /**
     * Opens the seat picker only when a date and a train Bundle exist. Train numbers are sent only
     * in mode 1, the filters are always sent (null until set), and the earlier seat ticks and
     * chosen cutoff go along so the picker can restore them.
     */
    private void openSeats() {
        OnSingleClickListener clickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                showMultiChooseTipsVisibleState(View.GONE);
                if (TextUtils.isEmpty(mTrainMainHeaderView.getDepDate())) {
                    toast(getResources().getString(R.string.train_grab_choose_date_empty_tip), Toast.LENGTH_SHORT);
                    autoShowPage((CommonCellView) mTrainMainHeaderView.getClickPair().first);
                    return;
                } else if (mChooseTrainNew.getExtBundle() == null) {
                    toast(getResources().getString(R.string.train_grab_choose_train_empty_tip), Toast.LENGTH_SHORT);
                    autoShowPage(mChooseTrainNew);
                    return;
                } else {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Seat");
                    Bundle bundle = new Bundle();
                    bundle.putString("dep_location", mTrainMainHeaderView.getDepCurrentText());
                    bundle.putString("arr_location", mTrainMainHeaderView.getArrCurrentText());
                    bundle.putString("dep_date", mTrainMainHeaderView.getDateForChooseSeat());
                    if (mTrainSelectType == 1) {
                        bundle.putString("trains", mChooseTrainNew.getCellResult());
                    }
                    bundle.putString("filtDepTimeScope", filtDepTimeScope);
                    // The filter's train types are converted by TrainType4Grab before sending.
                    bundle.putString("filtTrainTypes", TrainType4Grab.convertValueToIntValue(filtTrainTypes));
                    bundle.putString("filtDepLocation", filtDepLocation);
                    bundle.putString("filtArrLocation", filtArrLocation);
                    if (mChooseSeat.getExtBundle() != null) {
                        bundle.putSerializable("seats_cache", (TrainQiangSeatBean) mChooseSeat.getExtBundle().get("seats_cache"));
                    }
                    if(mChooseTime.getExtBundle() != null){
                        bundle.putString("defbtime", mChooseTime.getExtBundle().getString("defbtime"));
                    }
                    openPageForResult(true, MetaInfo.Page.PAGE_TRAIN_GRAB_SEL_SEATS.openPageName, bundle, Anim.present, CHOOSE_TRAIN_SEAT);
                }
            }
        };
        mChooseSeat.setOnCellClickListener(clickListener);
        if (!mClickMap.containsKey(mChooseSeat)) {
            mClickMap.put(mChooseSeat, clickListener);
        }

    }

    /**
     * Opens the cutoff picker with the time Bundle from the seat result as its arguments; without
     * that Bundle, or with an empty start or end, it only shows an error toast.
     */
    private void openTime() {
        OnSingleClickListener clickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                showMultiChooseTipsVisibleState(View.GONE);
                Bundle extra = mChooseTime.getExtBundle();
                if (extra != null) {
                    String startTime = extra.getString("startbtime");
                    String endTime = extra.getString("endbtime");
                    if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "DeadLine");
                        openPageForResult(true, MetaInfo.Page.PAGE_TRAIN_GRAB_SEL_TIME.openPageName, extra, Anim.none, CHOOSE_TRAIN_TIME);
                    } else {
                        toast("出错了", Toast.LENGTH_SHORT);
                    }
                } else {
                    toast("出错了", Toast.LENGTH_SHORT);
                }
            }
        };
        mChooseTime.setOnCellClickListener(clickListener);
        if (!mClickMap.containsKey(mChooseTime)) {
            mClickMap.put(mChooseTime, clickListener);
        }
    }

    /**
     * Back item: pops to mGotoPage when it is set, otherwise to the previous page.
     */
    @LeftItemClick(resName = "train_main_navigationbar", tagName = "Back")
    void leftClick() {
        if (!TextUtils.isEmpty(mGotoPage)) {
            popToBack(mGotoPage, null);
        } else {
            popToBack();
        }
    }

    /**
     * Does nothing until the eligibility data exists. It validates in this order: date, train,
     * seat, email if invoice email is checked, train info and cutoff time; each failure shows a
     * toast, reopens the matching cell and stops.
     */
    @Click(resName = "bt_next_step", tagName = "Next")
    void nextStep() {
        if (mTrainGrabWhetherSignData != null) {
            if (TextUtils.isEmpty(mTrainMainHeaderView.getDepDate())) {
                toast(getResources().getString(R.string.train_grab_choose_date_empty_tip), Toast.LENGTH_SHORT);
                autoShowPage((CommonCellView) mTrainMainHeaderView.getClickPair().first);
                return;
            }
            if (TextUtils.isEmpty(mChooseTrainNew.getCellResult())) {
                toast(getResources().getString(R.string.train_grab_choose_train_empty_tip), Toast.LENGTH_SHORT);
                autoShowPage(mChooseTrainNew);
                return;
            }
            if (TextUtils.isEmpty(mChooseSeat.getCellResult())) {
                toast(getResources().getString(R.string.train_grab_choose_seat_empty_tip), Toast.LENGTH_SHORT);
                autoShowPage(mChooseSeat);
                return;
            }
            if (mInvoiceView.isEmailChecked()) {
                if (!mInvoiceView.checkEmail()) {
                    return;
                }
            }
            // null when the first chosen train has no train type.
            TrainQiangBean.TrainInfo trainInfo = getTrainInfo();
            if (trainInfo == null) {
                toast("请重新选择车次", Toast.LENGTH_SHORT);
                return;
            }
            final Bundle bundle = new Bundle();
            // In mode 2 the presale time from the time Bundle is copied into the train cell's own
            // Bundle as "grabPreSellTime", and that whole Bundle is sent as "condition".
            if (mTrainSelectType == 2) {
                bundle.putInt("train_type_key", 2);
                final Bundle extra = mChooseTime.getExtBundle();
                if (extra != null && !TextUtils.isEmpty(extra.getString("defbtime_condition"))) {
                    mChooseTrainNew.getExtBundle().putString("grabPreSellTime", extra.getString("defbtime_condition"));
                }
                bundle.putBundle("condition", mChooseTrainNew.getExtBundle());
            } else {
                bundle.putInt("train_type_key", 1);
                // In mode 1 every chosen train after the first is sent as a backup.
                String backupTrainNos = getBackupTrainNos();
                if (!TextUtils.isEmpty(backupTrainNos)) {
                    bundle.putString("bTrains", backupTrainNos);
                }
            }
            bundle.putSerializable("data12306", train12306BuyerData);
            // The cutoff is checked after the train Bundle is built, so a missing cutoff discards
            // that work and reopens the time picker.
            Bundle extra = mChooseTime.getExtBundle();
            if (extra != null && !TextUtils.isEmpty(extra.getString("defbtime"))) {
                bundle.putString("grab_ending_time", extra.getString("defbtime"));
            } else {
                toast("请选择截止时间", Toast.LENGTH_SHORT);
                autoShowPage(mChooseTime);
                return;
            }
            bundle.putSerializable("train_qiang_info", trainInfo);
            bundle.putString("show_from_train_info", mFromTextForCreateOrder);
            bundle.putString("show_to_train_info", mToTextForCreateOrder);
            bundle.putString("show_train_no", mChooseTrainNew.getCellResult());
            bundle.putString("show_train_seats", mChooseSeat.getShowText());
            bundle.putString("depCity", mTrainMainHeaderView.getDepCurrentText());
            bundle.putString("arrCity", mTrainMainHeaderView.getArrCurrentText());
            // maxPrice must be an integer string, because Integer.valueOf parses it here.
            bundle.putInt("ticketPrice", Integer.valueOf(mChooseSeat.getExtBundle().getString("maxPrice")));
            bundle.putString("bSeats", mChooseSeat.getCellResult());
            bundle.putString("grabSeats", mChooseSeat.getExtBundle().getString("grabSeats"));
            bundle.putString("depCity", mTrainMainHeaderView.getDepCurrentText());
            bundle.putString("arrCity", mTrainMainHeaderView.getArrCurrentText());
            // This flag depends on the cached buyer data in Train12306Model, not on the
            // train12306BuyerData argument.
            bundle.putBoolean("from_12306", Train12306Model.get12306BuyerData() != null);
            if (train12306BuyerData != null) {
                bundle.putString("account12306Name", train12306BuyerData.getAccount12306Name());
                bundle.putString("account12306Password", train12306BuyerData.getAccount12306Password());
            }
            // Backup dates from the header are sent only when at least one is selected.
            if (selectDateList != null && selectDateList.size() > 0) {
                bundle.putSerializable("backup_date", selectDateList);
            }
            // Writes the current insurance choice into the grab data before it is serialised.
            mTrainGrabWhetherSignData.setInsurance(mInsuranceControl.getInsurance());
            bundle.putSerializable("insurance_data", mTrainGrabWhetherSignData);
            bundle.putString("email", mInsuranceControl.getEmail());
            bundle.putString("show_date", mTrainMainHeaderView.getShowDate());
            // Remembers stations and date in Preferences before leaving for the order page.
            saveHistory(mTrainMainHeaderView.getDepCurrentText(), mTrainMainHeaderView.getArrCurrentText(), mTrainMainHeaderView.getDepDate());
            openPageForResult(MetaInfo.Page.PAGE_TRAIN_GRAB_CREATE_ORDER.openPageName, bundle, Anim.city_guide, GO_TO_CREATEORDER);
        }

    }

    /**
     * Joins all trains after the first: K1,K2,K3 gives ",K2,K3" and then "K2,K3". With one train
     * or no list it returns null.
     */
    private String getBackupTrainNos() {
        ArrayList<TrainListItem.TrainsBean> currentTrains = (ArrayList<TrainListItem.TrainsBean>) mChooseTrainNew.getExtBundle().getSerializable("current_trains");
        if (currentTrains != null && currentTrains.size() > 1) {
            StringBuilder builder = new StringBuilder();
            for (int i = 1; i < currentTrains.size(); i++) {
                builder.append(",").append(currentTrains.get(i).getTrainNo());
            }
            //throw away char ','
            return builder.toString().replaceFirst(",", "");
        }
        return null;
    }

    /**
     * In mode 1 without a list it returns the preselected train (and sets the from/to texts) or an
     * empty TrainInfo; with a list it copies the first train, parsing its type with
     * Integer.valueOf. In mode 2 it returns the preselected train if any, otherwise it reloads the
     * filter fields from the train Bundle and returns an empty TrainInfo.
     */
    private TrainQiangBean.TrainInfo getTrainInfo() {
        TrainQiangBean.TrainInfo trainInfo = new TrainQiangBean.TrainInfo();
        if (mTrainSelectType == 1) {
            ArrayList<TrainListItem.TrainsBean> currentTrains = (ArrayList<TrainListItem.TrainsBean>) mChooseTrainNew.getExtBundle().getSerializable("current_trains");
            if (currentTrains == null) {
                if (mTrainInfo != null) {
                    mFromTextForCreateOrder = mTrainInfo.getDepNm();
                    mToTextForCreateOrder = mTrainInfo.getArrNm();
                    return mTrainInfo;
                } else {
                    return trainInfo;
                }
            } else {
                TrainListItem.TrainsBean trainsBean = currentTrains.get(0);
                trainInfo.setDepNm(trainsBean.getDepartStation());
                trainInfo.setArrNm(trainsBean.getArriveStation());
                trainInfo.setTrNo(trainsBean.getTrainNo());
                if (TextUtils.isEmpty(trainsBean.getTrainType())) {
                    return null;
                }
                trainInfo.setTrtype(Integer.valueOf(trainsBean.getTrainType()));
                trainInfo.setDeptime(trainsBean.getDepTimeFull());
                trainInfo.setArrtime(trainsBean.getArrTimeFull());
                trainInfo.setCosTm(trainsBean.getCostTime());
                trainInfo.setCostint(trainsBean.getCostTimeInt());
                return trainInfo;
            }
        } else {
            if (mTrainInfo != null) {
                return mTrainInfo;
            }
            Bundle b = mChooseTrainNew.getExtBundle();
            // A start of 06:00 and an end of 12:00 give "06:00,12:00"; missing values appear as
            // "null".
            filtDepTimeScope = b.getString("depart_time_start") + "," + b.getString("depart_time_end");
            filtTrainTypes = b.getString("train_type");
            filtDepLocation = b.getString("depart_station");
            filtArrLocation = b.getString("arrive_station");
        }
        return trainInfo;
    }

    /**
     * Ignores a null cell or a tap that is already pending. After SHOWTOASTINTEVAL it clears the
     * flag and runs the cell's registered listener as if tapped; a cell missing from mClickMap is
     * not opened. The Handler posts to the calling thread's looper.
     */
    private void autoShowPage(final CommonCellView cellView) {
        if (mIsAutoToastShowing || cellView == null) {
            return;
        }
        mIsAutoToastShowing = true;
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsAutoToastShowing = false;
                if (mClickMap.containsKey(cellView)) {
                    mClickMap.get(cellView).onSingleClick(cellView);
                }
            }
        }, SHOWTOASTINTEVAL);
    }

    /**
     * Nothing is saved when mAct is null.
     */
    private void saveHistory(String depCity, String arrCity, String dateString) {
        if (mAct != null) {
            Preferences.getInstance(mAct).setGrabArrCity(arrCity);
            Preferences.getInstance(mAct).setGrabDepCity(depCity);
            Preferences.getInstance(mAct).setGrabDepDate(dateString);
        }
    }

    /**
     * Lets the header release its own resources.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mTrainMainHeaderView.onDestory();
    }


    /**
     * The header sees every result first, so it can handle its own date and station pages. Train
     * results reach the cell with -1 as resultCode whatever the page returned, which makes
     * onCellResult accept them.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        mTrainMainHeaderView.onFragmentResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOOSE_TRAIN_NO:
                mTrainMainHeaderView.onFragmentResult(requestCode, resultCode, data);
                mChooseTrainNew.onCellResult(CHOOSE_TRAIN_NO, -1, data);
                break;
            case CHOOSE_TRAIN_SEAT:
                mChooseSeat.onCellResult(requestCode, resultCode, data);
                break;
            case CHOOSE_TRAIN_TIME:
                mChooseTime.onCellResult(requestCode, resultCode, data);
                break;
            case GO_TO_CREATEORDER:
                // Restores the insurance selection and email handed back by the order page, then
                // shows the per-copy count (-1) as after the grab query. An empty email is reset to "".
                if (data != null && data.getExtras() != null) {
                    if (data.getExtras().getSerializable("insurance_data") != null) {
                        TrainGrabWhetherSignData signData = (TrainGrabWhetherSignData) data.getExtras().getSerializable("insurance_data");
                        // Restores the insurance packages; if one is selected the email is cleared
                        // here and then set from the returned email below.
                        mInsuranceControl.setInsurePkgs(signData.getInsurance());
                        if (mInsuranceControl.hasCurrentInsurance()) {
                            mInsuranceControl.setEmail("");
                        }
                    }

                    if (!TextUtils.isEmpty(data.getExtras().getString("email"))) {
                        mInsuranceControl.setEmail(data.getExtras().getString("email"));
                    } else {
                        mInsuranceControl.setEmail("");
                    }
                    mInsuranceControl.getInsuranceView().setInsuranceCount(-1);
                }
                break;
        }
        // 400: request code of the 12306 login page
        if (requestCode == 400 && !Train12306Model.isBind()) {
            popToBack();
        }
    }

    /**
     * CHOOSE_TRAIN_HEAD clears the train, time and seat cells; CHOOSE_TRAIN_NO clears the time and
     * seat cells but keeps the train. Any code hides the last two cells.
     */
    private void clear(int requestCode) {
        if (CHOOSE_TRAIN_HEAD == requestCode) {
            setChooseTrain();
            setChooseTrainNo();
            setChooseTrainBackup();
        } else if (CHOOSE_TRAIN_NO == requestCode) {
            setChooseTrainNo();
            setChooseTrainBackup();
        }
        last2CellViews.setVisibility(View.GONE);
    }

    /**
     * Empties the train cell and restores its hint and multi-select tag.
     */
    public void setChooseTrain() {
        mChooseTrainNew.clear();
        mChooseTrainNew.setHint(getResources().getString(R.string.train_grab_choose_train_empty_tip), "#CCCCCC");
        mChooseTrainNew.setTagText("可多选", "#FCA500");
    }

    /**
     * Empties the time cell's value, display text and Bundle state through clear, then restores
     * its hint.
     */
    public void setChooseTrainNo() {
        mChooseTime.clear();
        mChooseTime.clearDataText();
        mChooseTime.setHint("请选择");
    }

    /**
     * Empties the seat cell and restores its hint and multi-select tag.
     */
    public void setChooseTrainBackup() {
        mChooseSeat.clear();
        mChooseSeat.setHint("建议多选");
        mChooseSeat.setTagText(null);
        mChooseSeat.setTagText("可多选", "#FCA500");
    }

    /**
     * Resets the train, seat and time cells together.
     */
    public void clearTrainData() {
        clear(CHOOSE_TRAIN_HEAD);
    }

    /**
     * Has the same effect as clearTrainData, clearing all three cells.
     */
    public void clearTrainBackupData() {
        clear(CHOOSE_TRAIN_HEAD);
    }


    public void doNext() {

    }


    /**
     * Any cell tap hides the multi-select tip.
     */
    @Override
    public void onCellClick() {
        showMultiChooseTipsVisibleState(View.GONE);
    }

    /**
     * Used as the tracking page name and passed to the header at setup.
     */
    @Override
    public String getPageName() {
        return "Train_GrabOrderFill";
    }

    protected String getPageSpmCnt() {
        return "181.9808958.0.0";
    }

    /**
     * With mGotoPage set, the back key pops there and the event is consumed; otherwise default
     * handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(mGotoPage)) {
                popToBack(mGotoPage, null);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Backup dates from the header; null until the first callback, then reused.
     */
    private ArrayList<Date> selectDateList;

    /**
     * The first date is the header's own; this page keeps only the backup dates (onBackupDateSelected).
     */
    @Override
    public void onDepartDateChanged(List<Date> departDates) {
    }

    /**
     * Replaces the list's contents each time; a null or empty argument leaves it empty, so
     * nextStep sends no backup dates.
     */
    @Override
    public void onBackupDateSelected(List<Date> data) {
        if (selectDateList == null) {
            selectDateList = new ArrayList<>();
        }
        selectDateList.clear();
        if (data != null && data.size() > 0) {
            selectDateList.addAll(data);
        }
    }

    /**
     * Set from "need_open_seat" when the page is reset with new data, and consumed on the next
     * resume.
     */
    private boolean mNeedOpenSeat = false;

    @Override
    public void onFragmentDataReset(Bundle bundle) {
        super.onFragmentDataReset(bundle);
        mNeedOpenSeat = bundle.getBoolean("need_open_seat");
    }

    /**
     * The flag is cleared at once rather than inside the Runnable, so later resumes do not queue
     * another tap; the seat picker opens 200 ms after resume.
     */
    @Override
    public void onPageResume() {
        super.onPageResume();
        if (mNeedOpenSeat && mChooseSeat != null) {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mChooseSeat.performClick();
                }
            }, 200);
            mNeedOpenSeat = false;
        }
    }

    /**
     * Request codes of the picker and order pages, dispatched in onFragmentResult and
     * onCellResult; CHOOSE_TRAIN_HEAD is used only by clear, and the login page uses 400.
     */
    private static final int CHOOSE_TRAIN_NO = 100;
    private static final int CHOOSE_TRAIN_SEAT = 102;
    private static final int CHOOSE_TRAIN_TIME = 103;
    private static final int CHOOSE_TRAIN_HEAD = 105;
    private static final int CHOOSE_TRAIN_BACKUP_DATE = 106;
    private static final int GO_TO_CREATEORDER = 107;

    /**
     * Acts only on resultCode -1. Each case checks its required extras first; a seat result needs
     * all four of showText, result, maxPrice and seats.
     */
    @Override
    public void onCellResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == -1) {
            switch (requestCode) {
                case CHOOSE_TRAIN_NO:
                    if (data != null) {
                        chooseTrainNo(data);
                    }
                    break;
                case CHOOSE_TRAIN_SEAT:
                    if (data != null && data.hasExtra("showText") && data.hasExtra("result") && data.hasExtra("maxPrice") && data.hasExtra("seats")) {
                        chooseTrainSeat(data);
                    }
                    break;
                case CHOOSE_TRAIN_TIME:
                    if (data != null && data.hasExtra("time")) {
                        chooseTrainTime(data);
                    }
                    break;
                case CHOOSE_TRAIN_BACKUP_DATE:
                    if (data != null && data.hasExtra("calendar_single_list")) {
                    }
                    break;
            }
        }
    }

    /**
     * In mode 1 it joins the chosen train numbers for the cell and works out the station texts. In
     * mode 2 it builds a summary of the filter condition. Either way it stores the result extras
     * as the train cell's Bundle and then opens the seat picker through autoShowPage. Any
     * exception, for example from an empty train list, is only logged.
     */
    private void chooseTrainNo(Intent data) {
        try {
            mTrainSelectType = data.getIntExtra("train_type_key", 0);
            String selectDate = data.getStringExtra("dep_date");
            Bundle oldBundle = mChooseTrainNew.getExtBundle();
            if (mTrainSelectType == 1) {
                ArrayList<TrainListItem.TrainsBean> trainsBean = (ArrayList<TrainListItem.TrainsBean>) data.getSerializableExtra("current_trains");
                StringBuilder builder = new StringBuilder();
                String f = trainsBean.get(0).getDepartStation();
                String t = trainsBean.get(0).getArriveStation();
                boolean allSame1 = true;
                boolean allSame2 = true;
                // allSame1 stays true only while every departure station equals the first one and
                // never returns to true; for stations X, X, Y it ends false, so the header's
                // departure text is used. allSame2 does the same for arrival stations.
                for (TrainListItem.TrainsBean bean : trainsBean) {
                    builder.append(",").append(bean.getTrainNo());
                    if (allSame1 && f.equals(bean.getDepartStation())) {
                        allSame1 = true;
                        f = bean.getDepartStation();
                    } else {
                        allSame1 = false;
                    }
                    if (allSame2 && t.equals(bean.getArriveStation())) {
                        allSame2 = true;
                        t = bean.getArriveStation();
                    } else {
                        allSame2 = false;
                    }
                }
                if (allSame1) {
                    mFromTextForCreateOrder = f;
                } else {
                    mFromTextForCreateOrder = mTrainMainHeaderView.getDepCurrentText();
                }
                if (allSame2) {
                    mToTextForCreateOrder = t;
                } else {
                    mToTextForCreateOrder = mTrainMainHeaderView.getArrCurrentText();
                }
                // When setDataText returns true, the time and seat cells are cleared; otherwise
                // they are cleared only when the date differs from the one in the old Bundle.
                if (mChooseTrainNew.setDataText(builder.toString().replaceFirst(",", ""), builder.toString().replaceFirst(",", ""))) {
                    clear(CHOOSE_TRAIN_NO);
                } else {
                    //通过比较时间clear数据，如果时间不一样当做是新车次input
                    if (oldBundle != null && !selectDate.equals(oldBundle.getString("dep_date"))) {
                        clear(CHOOSE_TRAIN_NO);
                    }
                }
                // One train keeps the multi-select tag; several trains replace it with an empty
                // grey tag.
                if (trainsBean != null && trainsBean.size() == 1) {
                    mChooseTrainNew.setTagText("可多选", "#FCA500");
                } else {
                    mChooseTrainNew.setTagText("", "#A5A5A5");
                }
                mTrainMainHeaderView.setDateDisplay(selectDate);
                mChooseTrainNew.setExtBundle(data.getExtras());
            } else if (mTrainSelectType == 2) {

                Bundle bundle = data.getExtras();

                String startTime = bundle.getString("depart_time_start");
                String endTime = bundle.getString("depart_time_end");
                filtDepTimeScope = startTime + "," + endTime;

                String trainType = bundle.getString("train_type");
                filtTrainTypes = trainType;

                String departStation = bundle.getString("depart_station");
                filtDepLocation = departStation;

                String arriveStation = bundle.getString("arrive_station");
                filtArrLocation = arriveStation;

                mDepLocation = bundle.getString("dep_location");
                mArrLocation = bundle.getString("arr_location");
                mTrainMainHeaderView.setDateDisplay(bundle.getString("dep_date"));

                // Builds "start-end  names\nfrom,to", for example "06:00-12:00  " followed by the
                // type names, a newline, then the stations; names are joined by commas. A type
                // with no name is skipped, and if the last one has none the newline is left out.
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(startTime)) {
                    sb.append(startTime).append("-").append(endTime).append("  ");
                }

                if (!TextUtils.isEmpty(trainType)) {
                    List<String> trainTypeList = new ArrayList<>(Arrays.asList(trainType.split(",")));
                    for (int i = 0; i < trainTypeList.size(); i++) {
                        String type = TrainType4Grab.getTrainName(trainTypeList.get(i));
                        if (!TextUtils.isEmpty(type)) {
                            sb.append(type);
                            if (i == trainTypeList.size() - 1) {
                                sb.append("\n");
                            } else {
                                sb.append(",");
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(departStation)) {
                    sb.append(departStation);
                }
                sb.append(",");
                if (!TextUtils.isEmpty(arriveStation)) {
                    sb.append(arriveStation);
                }
                // A station value holding several names separated by commas is replaced by the
                // dep_location or arr_location from the result for the order page.
                if (departStation.contains(",")) {
                    mFromTextForCreateOrder = mDepLocation;
                } else {
                    mFromTextForCreateOrder = departStation;
                }
                if (arriveStation.contains(",")) {
                    mToTextForCreateOrder = mArrLocation;
                } else {
                    mToTextForCreateOrder = arriveStation;
                }
                // Clearing the preselected train makes getTrainInfo read the filter values in mode
                // 2.
                mTrainInfo = null;
                mChooseTrainNew.setTagText("", "#A5A5A5");
                mChooseTrainNew.setExtBundle(bundle);
                if (mChooseTrainNew.setDataText(sb.toString(), sb.toString())) {
                    clear(CHOOSE_TRAIN_NO);
                }
            }
            // Opens the seat picker after the usual delay so the user goes on to choose seats.
            autoShowPage(mChooseSeat);
        } catch (Exception e) {
            TLog.w(TAG, "train no error.");
        }
    }

    /**
     * Shows the seat result and tag (a result with no comma keeps the multi-select tag), then
     * replaces the seat cell's Bundle with maxPrice, seats_cache and grabSeats. When the time
     * range is present the cutoff defaults to the end time, which is shown and stored as defbtime.
     * Without a range and without an earlier time Bundle, the time cell is disabled.
     */
    private void chooseTrainSeat(Intent intent) {
        try {
            if (mChooseSeat.setDataText(intent.getStringExtra("result"), intent.getStringExtra("showText"))) {
                if (!intent.getStringExtra("result").contains(",")) {
                    mChooseSeat.setTagText("可多选", "#FCA500");
                } else {
                    mChooseSeat.setTagText("", "#A5A5A5");
                }
            }
            Bundle b = new Bundle();
            b.putString("maxPrice", intent.getStringExtra("maxPrice"));
            b.putSerializable("seats_cache", intent.getSerializableExtra("seats"));
            b.putString("grabSeats",intent.getStringExtra("grabSeats"));
            mChooseSeat.setExtBundle(b);
            if (intent.hasExtra("time")) {
                Bundle extra = intent.getBundleExtra("time");
                String defbtime = extra.getString("defbtime");
                String startbtime = extra.getString("startbtime");
                String endbtime = extra.getString("endbtime");
                if (!TextUtils.isEmpty(startbtime) && !TextUtils.isEmpty(endbtime)) {
                    String[] timeUnits = formatTime4show(endbtime, mTrainMainHeaderView.getDateForChooseSeat());
                    mChooseTime.setCellText(timeUnits[0] + " " + timeUnits[1], timeUnits[2]);
                    extra.putString("defbtime", endbtime);
                    mChooseTime.setExtBundle(extra);
                } else {
                    if (mChooseTime.getExtBundle() == null) {
                        mChooseTime.setClickable(false);
                        toast("未获取到时间区间", Toast.LENGTH_SHORT);
                    }
                }
            }
            // A seat result reveals the last two cells.
            last2CellViews.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            TLog.w(TAG, "train seat error.");
        }
        // Sits outside the try, so the insurance count refreshes even when parsing failed.
        mInsuranceControl.refreshInsuranceCount();
    }

    /**
     * The "time" extra is the chosen cutoff; it is accepted only when the seat result has already
     * created the time Bundle, and it overwrites defbtime, which nextStep sends as
     * grab_ending_time.
     */
    private void chooseTrainTime(Intent intent) {
        try {
            String defbtime = intent.getStringExtra("time");
            if (!TextUtils.isEmpty(defbtime) && mChooseTime.getExtBundle() != null) {
                String[] timeUnits = formatTime4show(defbtime, mTrainMainHeaderView.getDateForChooseSeat());
                mChooseTime.setCellText(timeUnits[0] + " " + timeUnits[1], timeUnits[2]);
                Bundle bundle = mChooseTime.getExtBundle();
                bundle.putString("defbtime", defbtime);
                mChooseTime.setExtBundle(bundle);
            } else {
                toast("亲,出错了,请重新选择时间", Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            TLog.w(TAG, "train time error.");
        }
    }


    @Override
    public void onCheckChange(boolean isChecked) {

    }

    public void onInsurenceAddressChange(TripAddress addr) {

    }

    /**
     * Expects "date time" separated by a single space; without it strings[1] throws, and the
     * callers catch that. It returns the month/day/weekday text, the time cut to five characters
     * (for example "18:30:00" becomes "18:30"), and a label: the same-day text when DateUtil
     * reports an interval of 0 from the departure date, otherwise the before-departure text with
     * that day count inserted.
     */
    private String[] formatTime4show(String grabTimeEnd, String dateForChooseSeat) {
        String[] units = new String[3];
        String[] strings = grabTimeEnd.split(" ");
        int days = DateUtil.getDateInterval(strings[0], dateForChooseSeat);
        units[0] = DateTool.formatMonthDayWeekday(grabTimeEnd);
        if (!TextUtils.isEmpty(strings[1]) && strings[1].length() >= 5) {
            units[1] = strings[1].substring(0, 5);
        } else {
            units[1] = strings[1];
        }
        if (days == 0) {
            units[2] = "发车当天";
        } else {
            units[2] = "发车前" + days + "天";
        }
        return units;
    }
}
