/*
 * Drives the screen where a user sets up an advance ticket-grab order: stations and dates in the
 * header, trains, seats, a cutoff time, passengers and a contact phone. On creation it resets the
 * shared TrainGrabInfoModel singleton, and every cell, child page and request reads and writes
 * that model. An eligibility request enables the next button, or closes the page if grabbing is
 * not allowed. Child pages return through onActivityResult and onCellResult, which refresh the
 * cells and the success-rate estimate. Submitting runs local checks, then an optional
 * train-suggestion request and a repeat-order check, and ends in a save request or the pay page.
 */
package com.taobao.trip.train.grab;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.AtlasDataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenvelix.commonui.navbar.components.button.ZenvelixTextComponent;
import com.zenvelix.commonui.widget.ZenvelixButton;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.model.Passenger4MTOP;
import com.taobao.trip.train.config.PassengerType;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.train.ui.login.vm.BaseViewModelFactory;
import com.taobao.trip.fliggyaac.aac.RunnableWithLifecycle;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.TrainBaseActivity;
import com.taobao.trip.train.actor.TrainCreateOrderActor;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.databinding.TrainGrabCreateOrderPassengerBinding;
import com.taobao.trip.train.databinding.TrainGrabCreateOrderPassengerContactViewBinding;
import com.taobao.trip.train.databinding.TrainGrabMainFragmentBinding;
import com.taobao.trip.train.databinding.TripGrabMainAddPassenerTitleCellBinding;
import com.taobao.trip.train.grab.GrabChannels.GrabChannelsViewModel;
import com.taobao.trip.train.grab.model.TrainGrabInfoModel;
import com.taobao.trip.train.grab.respository.GrabVirtualGoodsSaveNet;
import com.taobao.trip.train.model.Train12306BuyerData;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.model.TrainGrabRecommendListBean;
import com.taobao.trip.train.model.TrainGrabWhetherSignData;
import com.taobao.trip.train.model.TrainQiangBean;
import com.taobao.trip.train.model.TrainQiangGetSeatBean;
import com.taobao.trip.train.model.TrainQiangSeatBean;
import com.taobao.trip.train.netrequest.TrainCertVerificateDataNet;
import com.taobao.trip.train.netrequest.TrainGrabGrabInsuranceNet;
import com.taobao.trip.train.netrequest.TrainGrabRepeatOrderNet;
import com.taobao.trip.train.netrequest.TrainGrabSuccessRateNet;
import com.taobao.trip.train.netrequest.TrainGrabTrainSuggestNet;
import com.taobao.trip.train.netrequest.TrainQiangQuerySeatNet;
import com.taobao.trip.train.ui.grab.traincontact.TrainContactView;
import com.taobao.trip.train.ui.grab.traincontact.TrainContactViewModel;
import com.taobao.trip.train.ui.grab.trainpassenger.TrainPassengerViewModel;
import com.taobao.trip.train.ui.login.utils.OpenPageManager;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.PassengerUtil;
import com.taobao.trip.train.utils.Preferences;
import com.taobao.trip.train.utils.Utils;
import com.taobao.trip.train.widget.CommonCellView;
import com.taobao.trip.train.widget.SelectRecommendSeatListAdapter;
import com.taobao.trip.train.widget.TrainMainHeaderView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Main entry activity for Train Grab (抢票/预约出票) flow.
 * Responsible for composing MTOP calls and orchestrating navigation.
 */
public class TrainGrabMainActivity extends TrainBaseActivity implements CommonCellView.CellCallback, TrainMainHeaderView.MainHeaderViewCallBack {
    /**
     * Title cell inside the passenger block; it switches between the adult-only layout and the
     * child-passenger layout depending on whether any passengers are selected.
     */
    private TripGrabMainAddPassenerTitleCellBinding passengerTitleBinding;

    private static final String logTag = TrainGrabMainActivity.class.getSimpleName();

    /**
     * Built in onViewChanged and bound to the main layout; onGrabInsuranceSuccess renders the
     * eligibility data into it, and its showModule flag picks the grabType tracking value.
     */
    private GrabChannelsViewModel channelsViewModel;

    private TrainGrabCreateOrderPassengerBinding orderPassengerBinding;

    /**
     * Root binding of the page; the mask dialog and passenger container used below hang off it.
     */
    private TrainGrabMainFragmentBinding mainBinding;

    private TrainPassengerViewModel passengerViewModel;

    private TrainContactViewModel contactViewModel;

    /**
     * Both success-rate labels are looked up in setupSuccessRateViews and must exist before
     * requestSuccessRate runs, because its callbacks write to them.
     */
    private TextView successRateValue;
    private TextView successRateInfo;

    /**
     * Eligibility data from the insurance request. It stays null until that request succeeds, and
     * onNextClicked does nothing while it is null.
     */
    private TrainGrabWhetherSignData whetherSignData;
    /**
     * Filled only by onNextClicked after the phone check passes; the save request and the pay page
     * both read it.
     */
    private String phoneNumber;

    /**
     * Recommended trains and seats are copied from the model when the recommendation page (request
     * 108) returns, and emptied by clearRecommendations.
     */
    private ArrayList<TrainGrabRecommendListBean.TrainsBean> recommendTrains;
    private ArrayList<SelectRecommendSeatListAdapter.SeatUIBean> recommendSeats;

    // 上次显示的乘车人数量
    private int lastPassengerCount = -1;

    // 选择车次页返回的车次类型
    private int trainType = 1;

    /**
     * Raw page arguments from parseArguments; the header view receives the stations and date.
     */
    String depStation;
    String arrStation;
    String depDate;
    String trainNo;
    TrainQiangBean.TrainInfo trainInfo;
    Train12306BuyerData account12306;
    String gotoPage;
    /**
     * Seat type to preselect; -1 means no argument was given, which skips the early seat query.
     */
    int seatType;  //优先指定的座位
    //view
    TrainMainHeaderView headerView;
    NavgationbarView navBar;
    CommonCellView trainCell, seatCell, timeCell;//三个预定入口
    View layoutLast2, layoutLast3;//隐藏的两行
    RelativeLayout tipsLayout;
    ImageView closeButton;
    ZenvelixButton nextButton;

    //预估抢票成功率
    TrainGrabSuccessRateNet.Request successRateRequest;
    //预估抢票成功率
    MTopNetTaskMessage<TrainGrabSuccessRateNet.Request> successRateMessage;

    //列车list,座席list,最晚更新时间,询价接口返回数据
    TrainGrabInfoModel grabInfoModel;

    /**
     * Maps each cell to its click handler so scheduleCellClick can replay a tap in code and send
     * the user to the cell that still needs input.
     */
    private Map<CommonCellView, OnSingleClickListener> clickListeners;

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void initView() {

    }

    /**
     * Copies whichever known keys are present in mArgs; missing keys leave the fields null. It
     * needs grabInfoModel to be assigned first, because a non-null trainInfo is also pushed into
     * the model.
     */
    private void parseArguments() {

        if (mArgs != null) {
            if (mArgs.containsKey("depStation")) {
                depStation = mArgs.getString("depStation");
            }
            if (mArgs.containsKey("arrStation")) {
                arrStation = mArgs.getString("arrStation");
            }
            if (mArgs.containsKey("depDate")) {
                depDate = mArgs.getString("depDate");
            }
            if (mArgs.containsKey("trainNo")) {
                trainNo = mArgs.getString("trainNo");
            }
            if (mArgs.containsKey("trainInfo")) {
                trainInfo = (TrainQiangBean.TrainInfo) mArgs.getSerializable("trainInfo");
                if (trainInfo != null) {
                    grabInfoModel.setTrainInfo(trainInfo);
                }
            }
            //12306信息
            if (mArgs.containsKey("account12306")) {
                account12306 = (Train12306BuyerData) mArgs.getSerializable("account12306");
            }
            if (mArgs.containsKey("goto_page")) {
                gotoPage = mArgs.getString("goto_page");
            }
        }
    }

    /***********************************初始化************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resetting before getInstance gives this page a fresh model, so selections left by an
        // earlier grab session do not leak in.
        TrainGrabInfoModel.reset();
        grabInfoModel = TrainGrabInfoModel.getInstance();
        // Must run after grabInfoModel is assigned, because parseArguments writes trainInfo into
        // it.
        parseArguments();
        mainBinding = AtlasDataBindingUtil.setContentView(this, R.layout.train_grab_main_fragment);

        onViewChanged(mainBinding.getRoot());
    }

    //初始化view和viewModel
    public void onViewChanged(View w) {
        nextButton = (ZenvelixButton) w.findViewById(R.id.bt_next_step);
        nextButton.setClickable(true);
        nextButton.setZenvelixStyle(ZenvelixButton.EZenvelixBtnStyle.EZenvelixBtnBottomRed, ZenvelixButton
                .EZenvelixBtnHeight.EZenvelixBtnHeight96);
        timeCell = (CommonCellView) w.findViewById(R.id.layout_train_choose_time);
        layoutLast2 = w.findViewById(R.id.layout_train_last_2);
        layoutLast3 = w.findViewById(R.id.layout_train_last_3);
        closeButton = (ImageView) w.findViewById(R.id.iv_close);
        headerView = (TrainMainHeaderView) w.findViewById(R.id.train_main_header_view);
        navBar = (NavgationbarView) w.findViewById(R.id.train_main_navigationbar);
        setStatusBarEnable(navBar);
        trainCell = (CommonCellView) w.findViewById(R.id.layout_train_choose_train);
        seatCell = (CommonCellView) w.findViewById(R.id.layout_train_choose_seat);
        tipsLayout = (RelativeLayout) w.findViewById(R.id.rl_multi_choose_tips);

        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Next");
                    onNextClicked();
                }
            });
        }

        if (navBar != null) {
            navBar.showLeftBack(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Back");
                    TrainGrabMainActivity.this.closePage();
                }
            });
        }

        // The factory receives the page's event center, so this view model shares events with the
        // passenger and contact view models created later.
        channelsViewModel = ViewModelProviders.of(this, new BaseViewModelFactory(this, getZenvelixEventCenter())).get
                (GrabChannelsViewModel.class);
        mainBinding.setGrabChannelsViewModel(channelsViewModel);

        setupViews();

    }

    /**
     * The order matters: the success-rate labels must exist before the first estimate request, and
     * the header cells must be set up before setupClickListeners reads the header's click pair.
     */
    void setupViews() {
        setupSuccessRateViews();
        setupNavBar();
        setupHeaderCells();
        setupCellHints();
        setupClickListeners();

        initTrainCell();

        //check 淘宝是否登录,没登录重定向
        if (!isLoginTaoBao()) {
            // A user who is not logged in is sent to login, but the rest of the setup still runs.
            gotoLoginTaoBao();
        }

        // The next button stays disabled until the eligibility request finishes in
        // GrabInsuranceCallback.onFinish.
        nextButton.setClickable(false);
        requestGrabInsurance();
        // 0 equals View.VISIBLE, so this shows the multi-choice tip only on the first launch ever,
        // as tracked in Preferences.
        updateTipsVisibility(0);
        readSeatType();
        setupPassengerView();
    }

    /**
     * Opens the night-close page with request code 109; onActivityResult closes this page when
     * that page returns.
     */
    void openNightClosePage(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("nightOrderCloseMsg", message);
        NavHelper.openPageForResult(TrainGrabMainActivity.this, MetaInfo.Page.PAGE_TRAIN_GRAB_NIGHT_CLOSE
                .openPageName, bundle, NavHelper.Anim.fade, 109);

    }

    /**
     * Inflates the passenger block into passengersLayout, wires the passenger and contact view
     * models, and observes event-center events that update the title layout, tips masks and
     * success rate.
     */
    private void setupPassengerView() {
        BaseViewModelFactory baseViewModelFactory = new BaseViewModelFactory(this, getZenvelixEventCenter());
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        orderPassengerBinding = AtlasDataBindingUtil.inflate(inflater, R.layout.train_grab_create_order_passenger,
                mainBinding.passengersLayout, true);

        passengerViewModel = ViewModelProviders.of(this, baseViewModelFactory).get(TrainPassengerViewModel.class);
        passengerViewModel.setActivity(this);

        passengerTitleBinding = AtlasDataBindingUtil.a
                (inflater, R.layout.trip_grab_main_add_passener_title_cell, orderPassengerBinding
                        .passengerContainer, true);
        passengerTitleBinding.setCallback(passengerViewModel);
        orderPassengerBinding.passengerContainer.setCallback(passengerViewModel);
        passengerViewModel.setTicketType("3");
        passengerViewModel.prepare();
        orderPassengerBinding.setViewModel(passengerViewModel);
        // With no preselected passengers, the title starts in the adult-only layout.
        if (CollectionUtils.isEmpty(passengerViewModel.getSelectedPassengers())) {
            passengerTitleBinding.childPassengerLayout.setVisibility(View.GONE);
            passengerTitleBinding.adultLayout.setVisibility(View.VISIBLE);
        }

        getZenvelixEventCenter().getEvent("SET_PASSENGERS").observe(this, new Observer<ArrayList<MostUserBean>>() {

            @Override
            public void onChanged(@Nullable ArrayList<MostUserBean> passengers) {
                if (CollectionUtils.isNotEmpty(passengers)) {
                    // The layout only flips when the count changes. lastPassengerCount starts at
                    // -1, so the first non-empty list always flips it; a second list of the same
                    // size, such as 2 then 2, leaves it alone.
                    if (lastPassengerCount != passengers.size()) {
                        passengerTitleBinding.childPassengerLayout.setVisibility(View.VISIBLE);
                        passengerTitleBinding.adultLayout.setVisibility(View.GONE);
                        lastPassengerCount = passengers.size();
                    }

                } else {
                    lastPassengerCount = 0;
                    passengerTitleBinding.childPassengerLayout.setVisibility(View.GONE);
                    passengerTitleBinding.adultLayout.setVisibility(View.VISIBLE);
                }

               updatePassengerTip(passengers);

                // Each passenger change re-estimates the success rate, because the passenger count
                // is a request field.
                requestSuccessRate();
            }

        });
        getZenvelixEventCenter().getEvent("SHOW_CHILD_TIPS_MASK").observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                //说明弹框
                Utils.hideSoftInput(TrainGrabMainActivity.this);

                mainBinding.maskInfo.setTitle("儿童票购买说明");
                mainBinding.maskInfo.setContent(getString(R.string.trip_train_child_tips));
                mainBinding.maskInfo.showMaskInfo(true);
            }
        });

        getZenvelixEventCenter().getEvent("SHOW_STUDENT_TIPS_MASK").observe(this, new Observer() {

            @Override
            public void onChanged(@Nullable Object o) {
                //说明弹框
                Utils.hideSoftInput(TrainGrabMainActivity.this);

                mainBinding.maskInfo.setTitle("学生票购买说明");
                mainBinding.maskInfo.setContent(getString(R.string.trip_train_student_tips));
                mainBinding.maskInfo.showMaskInfo(true);
            }
        });

        getZenvelixEventCenter().getEvent("REMOVE_PASSENGER").observe
                (this, new Observer<MostUserBean>() {
                    @Override
                    public void onChanged(@Nullable MostUserBean mostUserBean) {
                    }
                });

        // The passenger view model can ask for the student check through this event, so its alerts
        // can appear without pressing next.
        getZenvelixEventCenter().getEvent("CHECK_STUDENT_VALIDATE").observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                checkStudentTicketValidate();
            }
        });

        // The contact view is inflated without a parent and then added to llContactChild, after
        // its divider visibility has been adjusted for this page.
        TrainGrabCreateOrderPassengerContactViewBinding contactViewBinding = AtlasDataBindingUtil.inflate(inflater, R
                .layout.train_grab_create_order_passenger_contact_view, null, false);

        contactViewBinding.vContactTop.setVisibility(View.VISIBLE);
        contactViewBinding.vTrainDivider.setVisibility(View.GONE);
        orderPassengerBinding.vBottomGap.setVisibility(View.VISIBLE);
        orderPassengerBinding.vContactBottomDivider.setVisibility(View.GONE);
        contactViewModel = ViewModelProviders.of(this, baseViewModelFactory).get
                (TrainContactViewModel.class);
        contactViewModel.setActivity(this);
        contactViewModel.prepare();
        contactViewBinding.setViewModel(contactViewModel);
        contactViewBinding.setCallback(contactViewModel);
        orderPassengerBinding.llContactChild.addView(contactViewBinding.getRoot());
        TrainContactView contactView = new TrainContactView(contactViewBinding, getZenvelixEventCenter(), this);
        contactView.initUI();
        passengerViewModel.setIsFrom12306(true);
        // The student-time flag comes from the model's comma-joined departure dates at setup time,
        // and onDepartDateChanged recomputes it.
        passengerViewModel.setIsStudentTime(Boolean.toString(DateTool.isStudentTime(grabInfoModel
                .getMultiDepDate())));
    }

    /**
     * With more than one passenger, a yellow tip suggests placing separate orders; with one or
     * none, both the tip and the divider are hidden.
     */
    private void updatePassengerTip(ArrayList<MostUserBean> passengers) {
        if(passengers.size() > 1){
            orderPassengerBinding.commonYellowView.setNewStyle();
            orderPassengerBinding.commonYellowView.setVisibility(View.VISIBLE);
            orderPassengerBinding.commonYellowView.setYellowText("多个乘车人建议分别下单，成功率更高", null, null);
            orderPassengerBinding.commonYellowView.hideBottomDivider();
            orderPassengerBinding.vPassengerDivider.setVisibility(View.GONE);

        }else {
            orderPassengerBinding.vPassengerDivider.setVisibility(View.GONE);
            orderPassengerBinding.commonYellowView.setVisibility(View.GONE);
        }

    }

    /**
     * @return true 可以提交订单  false 不可提交订单
     */
    public boolean checkStudentTicketValidate() {

        // Returns true (no block) while passengers, seats, dates or trains are still missing, so
        // the check only runs once the order is fully specified.
        if (passengerViewModel == null || TextUtils.isEmpty(getSeatTypeParam()) || TextUtils.isEmpty(grabInfoModel
                .getMultiDepDate()) || TextUtils.isEmpty(grabInfoModel.getTrains4SuccessRate())) {
            return true;
        }

        ArrayList<MostUserBean> passengerList = passengerViewModel.getSelectedPassengers();

        boolean isDepartDateValidate = false;
        if (!TextUtils.isEmpty(grabInfoModel.getMultiDepDate())) {
            ArrayList<String> dateArray = new ArrayList<>();

            String departDate = grabInfoModel.getMultiDepDate();

            // The model joins several departure dates with commas; for example
            // "2024-06-02,2024-06-03" yields two entries, and every entry must pass
            // DateTool.allDatesValid.
            if (departDate.contains(",")) {
                String[] dates = departDate.split(",");
                for (int i = 0; i < dates.length; i++) {
                    dateArray.add(dates[i]);
                }
            } else {
                dateArray.add(departDate);
            }

            isDepartDateValidate = DateTool.allDatesValid(dateArray);
        }

        boolean result;
        //日期和席别都满足时，把按日期转成人的学生恢复为学生
        if (hasStudent2Adult() && isDepartDateValidate && !TextUtils.isEmpty(getSeatTypeParam()) && Utils
                .containsAllKeywords(CommonDefine.STUDENT_SEAT_TYPES, getSeatTypeParam())) {
            revertStudentTickets(passengerList);
        }

        if (hasStudent()) {
            // Outside the student sale periods the user is offered only the adult option;
            // accepting converts the students with the by-date flag so they can be restored later.
            if (!isDepartDateValidate) {
                alert("", "学生票购票时段为6月1日-9月30日、12月1日-3月31日，目前不可购买学生票，将为您转为成人票", "购成人票", new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //变更乘客类型，为成人票
                        changeStudent2Adult(passengerList, true);
                    }
                }, null, null, Boolean.valueOf(false));
                result = false;
            }
            //当前席别不满足学生票条件
            else if (!Utils.containsAllKeywords(CommonDefine.STUDENT_SEAT_TYPES, getSeatTypeParam())) {
                alert("", "学生票仅支持购买二等座、硬座、硬卧、无座，请修改坐席或以成人身份购买", "更换坐席", new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        scheduleCellClick(seatCell);
                    }
                }, "购成人票", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //变更乘客类型，为成人票
                        changeStudent2Adult(passengerList, true);
                    }
                }, Boolean.valueOf(false));

                result = false;
            }
            //都满足,可以提交订单
            else {
                result = true;
            }
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Builds the seat-type string from the seat cell result plus recommended seat types not
     * already found in it; for example, cell "1,3" with recommended types 3 and 4 gives "1,3,4".
     * Containment is a substring test on the cell result.
     */
    private String getSeatTypeParam() {
        StringBuilder seatTypes = new StringBuilder();
        seatTypes.append(seatCell.getCellResult());

        if (CollectionUtils.isNotEmpty(recommendSeats)) {
            for (int i = 0; i < recommendSeats.size(); i++) {
                if (!seatCell.getCellResult().contains(String.valueOf(recommendSeats.get(i).getDetail().getType()))) {
                    seatTypes.append(",");
                    seatTypes.append(String.valueOf(recommendSeats.get(i).getDetail().getType()));
                }

            }
        }

        return seatTypes.toString();
    }


    /**
     * Turns every type-3 passenger into type 0 and flags it. The by-date flag is what
     * revertStudentTickets looks for later; both callers here pass true.
     */
    public void changeStudent2Adult(ArrayList<MostUserBean> passengerList, boolean isFromDate) {
        for (MostUserBean passengerData : passengerList) {
            if (passengerData.type == 3) {
                // change type into adult
                passengerData.type = 0;
                //  mark of student 2 adult
                passengerData.isStudentToAdult = true;
                // is for date ?
                passengerData.setStudentToAdultByDate(isFromDate);
            }
        }

        refreshPassengerScope();
    }

    /**
     * Asks the passenger view model to redraw, so type changes made directly on the beans show up.
     */
    private void refreshPassengerScope() {
        if (passengerViewModel != null) {
            passengerViewModel.reDrawPassengerScope();
        }
    }

    /**
     * Only adults carrying the by-date flag are reverted, and the redraw is skipped when nothing
     * changed.
     */
    private void revertStudentTickets(ArrayList<MostUserBean> passengerList) {
        boolean shouldNotify = false;
        for (MostUserBean passengerData : passengerList) {
            // student with flag of student 2 adult, revert to be student
            if (passengerData.type == 0 && passengerData.isStudentToAdultByDate()) {
                shouldNotify = true;
                passengerData.type = 3;
                // mark of type reverted
                passengerData.isStudentToAdult = false;
                passengerData.setStudentToAdultByDate(false);
            }
        }

        if (shouldNotify) {
            // refresh
            refreshPassengerScope();
        }
    }

    /**
     * Counts come from the list stored in the event center under SET_PASSENGERS, the same event
     * the passenger observer receives, not from the view model.
     */
    public boolean hasStudent() {
        return getPassengerCount(PassengerType.TYPE_STUDENT) > 0;
    }

    /**
     * True when any passenger in the event-center list was converted to adult because of the date;
     * an absent list counts as none.
     */
    public boolean hasStudent2Adult() {
        List<MostUserBean> passengerList = getZenvelixEventCenter().getParcelableArrayList("SET_PASSENGERS");

        if (passengerList != null) {
            for (MostUserBean data : passengerList) {
                if (data.isStudentToAdultByDate()) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Counts passengers whose getPassengerType equals the given enum by identity; returns 0 when
     * no list has been stored.
     */
    public int getPassengerCount(PassengerType passengerType) {
        int ret = 0;
        List<MostUserBean> passengerList = getZenvelixEventCenter().getParcelableArrayList("SET_PASSENGERS");

        if (passengerList != null) {
            for (MostUserBean data : passengerList) {
                if (passengerType == data.getPassengerType()) {
                    ++ret;
                }
            }
        }

        return ret;
    }


    /**
     * Reads the optional seatType argument. Only an explicit value triggers an immediate seat
     * query, whose result preselects that seat.
     */
    private void readSeatType() {
        if (getArguments() != null && getArguments().containsKey("seatType")) {
            seatType = getArguments().getInt("seatType");
        } else {
            seatType = -1;
        }

        if (seatType != -1) {
            querySeats();
        }
    }

    /**
     * Marks only the first seat whose string type equals seatType, for example type "3" when
     * seatType is 3; null or empty lists are ignored.
     */
    private void selectSeatByType(
            ArrayList<TrainQiangSeatBean.SeatBean> seatList) {//为查询出来的座位列表的对象传值
        if (seatList == null || seatList.size() == 0) {
            return;
        }

        for (TrainQiangSeatBean.SeatBean seat : seatList) {
            if (seat.getType().equals(String.valueOf(seatType))) {
                seat.viewSelected = true;
                seat.setSelect(true);
                break;
            }
        }
    }

    /**
     * The estimate needs all three of dates, trains and seats; an empty string in any one blocks
     * it.
     */
    private boolean hasRequiredSearchInfo() {
        return !TextUtils.isEmpty(grabInfoModel.getMultiDepDate())
                && !TextUtils.isEmpty(grabInfoModel.getTrains4SuccessRate())
                && !TextUtils.isEmpty(grabInfoModel.getTrainSeatsResult());
    }

    private void resetSuccessRateText() {
        successRateInfo.setText("预估成功率");
        successRateValue.setText("--");
    }

    /**
     * Returns quietly while inputs are incomplete. Otherwise it cancels any earlier estimate still
     * in flight, so a slow older reply cannot overwrite a newer one, then refills the shared
     * request.
     */
    private void requestSuccessRate() {
        if (!hasRequiredSearchInfo()) {
            return;
        }

        if (successRateMessage != null) {
            getMtopService().cancelMessage(successRateMessage);
            successRateMessage = null;
        }

        if (successRateRequest == null) {
            successRateRequest = new TrainGrabSuccessRateNet.Request();
        }

        successRateRequest.setDepDates(grabInfoModel.getMultiDepDate());
        successRateRequest.setTrains(grabInfoModel.getTrains4SuccessRate());
        successRateRequest.setSeatTypes(grabInfoModel.getTrainSeatsResult());
        // Zero passengers is sent when nothing is selected, so an estimate is still requested.
        if (passengerViewModel != null && CollectionUtils.isNotEmpty(passengerViewModel.getSelectedPassengers())) {
            successRateRequest.setPassengerNumbers(passengerViewModel.getSelectedPassengers().size());
        } else {
            successRateRequest.setPassengerNumbers(0);
        }
        successRateMessage = new MTopNetTaskMessage(successRateRequest, TrainGrabSuccessRateNet.Response.class);
        successRateMessage.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                successRateInfo.setText("预估成功率");
                successRateValue.setText("计算中...");
            }

            @Override
            public void onFinish(FusionMessage message) {
                super.onFinish(message);
                TrainGrabSuccessRateNet.Response response = (TrainGrabSuccessRateNet.Response) message.getResponseData();
                // A reply without data leaves the "calculating" text from onStart in place; only a
                // failure resets the labels.
                if (response != null && response.getData() != null) {
                    TrainGrabSuccessRateNet.GrabSuccessRateData data = response.getData();
                    if (data != null) {
                        successRateInfo.setText("预估成功率");
                        successRateValue.setText(data.getSuccRateStr());
                    }
                }
            }

            @Override
            public void onFailed(FusionMessage message) {
                super.onFailed(message);
                resetSuccessRateText();
            }
        });
        sendMtopMsg(successRateMessage);
    }

    private void setupSuccessRateViews() {
        successRateValue = (TextView) mainBinding.getRoot().findViewById(R.id.tv_rate_value);
        successRateInfo = (TextView) mainBinding.getRoot().findViewById(R.id.tv_rate_info);
        requestSuccessRate();
    }

    /**
     * Fetches seat options for the chosen trains. The reply preselects seatType, is stored in the
     * model with the cutoff-time list, and updates the seat and time cells through
     * refreshSeatResult.
     */
    private void querySeats() {
        TrainQiangQuerySeatNet.Request request = new TrainQiangQuerySeatNet.Request();
        request.setArrLocation(grabInfoModel.getArrLocation());
        request.setDepDate(grabInfoModel.getMultiDepDate());
        request.setDepLocation(grabInfoModel.getDepLocation());
        request.setTrains(trainCell.getCellResult());

        // The houbu channel flag is sent as "1" only when the model reports grab channels; the
        // same rule applies in requestTrainSuggest.
        if (grabInfoModel.hasGrabChannels()) {
            request.setHoubuChannel("1");
        }

        MTopNetTaskMessage message = new MTopNetTaskMessage(request, TrainQiangQuerySeatNet.Response.class);
        message.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                // Clearing the stored seat bean at start keeps stale seats from earlier trains out
                // of view while the query runs.
                grabInfoModel.setTrainQiangGetSeatBean(null);
                showProgressDialog();
            }

            @Override
            public void onFinish(FusionMessage message) {
                super.onFinish(message);

                dismissProgressDialog();
                TrainQiangQuerySeatNet.Response response = (TrainQiangQuerySeatNet.Response) message.getResponseData();
                if (response != null && response.getData() != null) {
                    TrainQiangGetSeatBean data = response.getData();
                    if (data != null) {
                        selectSeatByType(data.getGaotie());
                        selectSeatByType(data.getPutong());

                        grabInfoModel.setTrainQiangGetSeatBean(data);


                        ArrayList<TrainQiangGetSeatBean.GrabStopTimeBean> timeList = data.getGrabStopTime();
                        grabInfoModel.setTimeList(timeList);

                        Intent intent=new Intent();
                        refreshSeatResult();
                    }
                }
            }

            @Override
            public void onFailed(FusionMessage message) {
                super.onFailed(message);
                dismissProgressDialog();
                toast(message.getErrorDesp(), Toast.LENGTH_SHORT);
            }
        });
        sendMtopMsg(message);
    }

    /**
     * Prefills the train cell from a trainInfo argument and stores it under "train_info" in the
     * cell's bundle, which the train picker receives when the cell is tapped.
     */
    private void initTrainCell() {
        if (trainInfo != null) {
            trainCell.setDataText(trainInfo.getTrNo());
            trainCell.setTagText("可多选", "#FCA500");

            Bundle bundle = new Bundle();
            bundle.putSerializable("train_info", trainInfo);
            trainCell.setExtBundle(bundle);
        }

        // When CommonDefine.A is "1" and no buyer data is cached, the buyer data is requested with
        // empty callbacks, so the result matters only to later readers of Train12306Model.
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
     * When CommonDefine.A is "0" and no account is bound, the bind state is fetched and the
     * account login opens if it is still unbound or the fetch fails. Every path dismisses the
     * progress dialog left by the eligibility request.
     */
    private void bindAccount12306() {
        if ("0".equals(CommonDefine.A) && !Train12306Model.isBind()) {
            Train12306Model.request12306BuyerData(new Train12306BuyerData.OnBindListener() {
                @Override
                public void doBindEventStart() {
                }

                @Override
                public void doBindEventFinish(FusionMessage message) {
                    dismissProgressDialog();
                    if (!Train12306Model.isBind()) {
                        openLogin12306();
                    }
                }

                @Override
                public void doBindEventFailed(FusionMessage message) {
                    dismissProgressDialog();

                    openLogin12306();
                }
            });
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * Request code 400 is checked in onActivityResult, which closes this page if the account is
     * still unbound on return.
     */
    private void openLogin12306() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_grab", true);
        openPage12306LoginForResult(bundle, TripBaseFragment.Anim.city_guide, 400);
    }

    private void requestGrabInsurance() {
        TrainGrabGrabInsuranceNet.Request request = new TrainGrabGrabInsuranceNet.Request();
        MTopNetTaskMessage message = new MTopNetTaskMessage(request, TrainGrabGrabInsuranceNet.Response.class);
        message.setFusionCallBack(new GrabInsuranceCallback());
        sendMtopMsg(message);
    }

    /**
     * Runs after the eligibility reply. The page finishes when the reply is missing or canGrab is
     * not 1. Otherwise the next button is enabled, the header date range and the channel module
     * are set, and the account binding check runs.
     */
    private void onGrabInsuranceSuccess(FusionMessage message) {

        if (message == null || message.getResponseData() == null) {
            finish();
            return;
        }

        whetherSignData = ((TrainGrabGrabInsuranceNet.Response) message.getResponseData()).getData();
        // A non-empty normal jump URL opens its H5 page before the canGrab check, so it can open
        // even when this page then finishes.
        if (whetherSignData != null && !TextUtils.isEmpty(whetherSignData.getNormalJumpUrl())) {
            openGrabInstruction(whetherSignData.getNormalJumpUrl());
        }
        grabInfoModel.setTrainGrabWhetherSignData(whetherSignData);

        if (whetherSignData == null || 1 != whetherSignData.getCanGrab()) {
            finish();
            return;
        }

        nextButton.setClickable(true);
        if (headerView != null) {
            headerView.setGrabDepartDateRange(whetherSignData.getGrabDepartdateRange());
        }
        channelsViewModel.render(whetherSignData);

        // Page tracking records grabType "1" when the channel module is shown and "2" otherwise.
        String grabType = channelsViewModel.showModule.get() ? "1" : "2";
        Map map = new HashMap<>();
        map.put("grabType", grabType);
        TripUserTrack.getInstance().trackUpdatePageProperties(this, map);

        bindAccount12306();
    }

    /**
     * A night-close message opens a dedicated page with request code 109, and returning from it
     * closes this page too. Any other failure shows the error and closes the page after 1000 ms.
     */
    private void onGrabInsuranceFailed(FusionMessage message) {

        if (message.getParam("nightOrderCloseMsg") instanceof String) {
            String nightOrderCloseMsg = (String) message.getParam("nightOrderCloseMsg");

            if (!TextUtils.isEmpty(nightOrderCloseMsg)) {
                openNightClosePage(nightOrderCloseMsg);
                return;
            }
        }

        toast(message.getErrorDesp(), Toast.LENGTH_SHORT);

        new Handler().postDelayed(new RunnableWithLifecycle(this) {
            @Override
            public void runWithLifecycle() {
                finish();
            }
        }, 1000);

    }

    /**
     * VISIBLE shows the tip only while the first-show preference is still set, clears that
     * preference, and lets a tap hide the tip. Any other value is applied directly.
     */
    private void updateTipsVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            if (Preferences.getInstance(this).isFirstShowMultiChoiceTips()) {
                tipsLayout.setVisibility(View.VISIBLE);
                Preferences.getInstance(this).disableFirstShowMultiChoiceTips();

                tipsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateTipsVisibility(View.GONE);
                    }
                });
            }
        } else {
            tipsLayout.setVisibility(visibility);
        }
    }

    /**
     * Sets the title and a white bar, and adds a text button that opens the grab instructions
     * page.
     */
    private void setupNavBar() {
        navBar.setTitle("预约购票");
        navBar.setBackgroundType(NavgationbarView.BackgroundType.WHITE);
        navBar.setShowNavigationView();

        ZenvelixTextComponent component = new ZenvelixTextComponent(this);
        component.setText("预约说明");
        component.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                openGrabInstruction("https://market.example/markets/h5/grabinstruction");
            }
        });
        navBar.setThirdComponent(component);
    }

    /**
     * Opens an H5 page through the event center, with the given URL and a title-bar menu.
     */
    private void openGrabInstruction(@NonNull String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("title_bar_has_menu", true);
        getZenvelixEventCenter().openPage(OpenPageManager.newOpenH5Data(bundle));
    }

    // 始发到终点 cell 初始化
    private void setupHeaderCells() {
        headerView.initHeaderViewData(depStation, arrStation, depDate, this, this, getPageName());
        trainCell.initWithTagInRight(this);
        trainCell.initCellSet("预约车次", "#00000000",
                "#FF202325", 0);
        seatCell.initWithTagInRight(this);
        seatCell.initCellSet("指定坐席", null,
                "#009ff0", 0);
        seatCell.setTagText("可多选", "#FCA500");

        timeCell.initWithTagInRight(this);
        timeCell.initCellSet("预约截止时间", null,
                "#A5A5A5", 0);

        layoutLast2.setVisibility(View.GONE);
        layoutLast3.setVisibility(View.GONE);
    }


    private void setupCellHints() {
        trainCell.setHint("建议多选");
        seatCell.setHint("建议多选");
        timeCell.setHint("请选择");

        trainCell.setTagText("可多选", "#FCA500");
        seatCell.setTagText("可多选", "#FCA500");
    }

    // cell 点击事件
    private void setupClickListeners() {
        // The map is rebuilt here; each helper registers its handler only if the cell has none
        // yet, so the first registration for a cell wins.
        clickListeners = new HashMap<>();

        registerHeaderClick();
        setupTrainClick();
        setupSeatClick();
        setupTimeClick();
    }

    /**
     * The header exposes its date cell and that cell's listener as a pair; the first element is
     * the cell that later date redirects point to.
     */
    private void registerHeaderClick() {
        if (!clickListeners.containsKey(headerView.getClickPair().first)) {
            clickListeners.put(headerView.getClickPair().first, headerView.getClickPair().second);
        }
    }

    private void setupTrainClick() {
        //车次
        OnSingleClickListener trainListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Without departure dates, the train picker is refused and the header date cell is
                // opened instead.
                if (TextUtils.isEmpty(grabInfoModel.getMultiDepDate())) {
                    toast(getResources().getString(R.string.train_grab_choose_date_empty_tip), Toast
                            .LENGTH_SHORT);
                    scheduleCellClick((CommonCellView) headerView.getClickPair().first);
                } else {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "PriorityNo");
                    Bundle bundle = trainCell.getExtBundle();
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    // The last train type returned by the picker (default 1) is sent back, so the
                    // picker can restore it; results come back under request code 100.
                    bundle.putInt("train_type_key", trainType);
                    openPageForResult(MetaInfo.Page.PAGE_TRAIN_12306_GRAB_SELECT_TRAIN_LIST.openPageName, bundle,
                            TripBaseFragment.Anim.city_guide, 100);
                    updateTipsVisibility(View.GONE);
                }
            }
        };
        trainCell.setOnCellClickListener(trainListener);
        if (!clickListeners.containsKey(trainCell)) {
            clickListeners.put(trainCell, trainListener);
        }
    }

    private void setupSeatClick() {
        //座席
        OnSingleClickListener seatListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                updateTipsVisibility(View.GONE);

                // Seats need both a departure date and a non-empty train list; each missing item
                // redirects to the cell that supplies it. Note that this uses getDepDate, while
                // the train click uses getMultiDepDate.
                if (TextUtils.isEmpty(grabInfoModel.getDepDate())) {
                    toast(getResources().getString(R.string.train_grab_choose_date_empty_tip), Toast
                            .LENGTH_SHORT);
                    scheduleCellClick((CommonCellView) headerView.getClickPair().first);
                } else if (CollectionUtils.isEmpty(grabInfoModel.getTrainList())) {
                    toast(getResources().getString(R.string.train_grab_choose_train_empty_tip), Toast
                            .LENGTH_SHORT);
                    scheduleCellClick(trainCell);
                } else {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Seat");
                    Bundle bundle = new Bundle();
                    openPageForResult(MetaInfo.Page.PAGE_TRAIN_GRAB_SEL_SEATS.openPageName, bundle, TripBaseFragment.Anim.present, 102);
                }
            }
        };
        seatCell.setOnCellClickListener(seatListener);
        if (!clickListeners.containsKey(seatCell)) {
            clickListeners.put(seatCell, seatListener);
        }
    }

    // 时间
    private void setupTimeClick() {

        OnSingleClickListener timeListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                updateTipsVisibility(View.GONE);

                // The cutoff picker opens only when querySeats has filled the model's time list;
                // otherwise a generic error toast is shown.
                Bundle bundle = timeCell.getExtBundle();
                if (CollectionUtils.isNotEmpty(grabInfoModel.getTimeList())) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "DeadLine");
                    openPageForResult(MetaInfo.Page.PAGE_TRAIN_GRAB_SEL_TIME.openPageName, bundle, TripBaseFragment.Anim.none, 103);
                } else {
                    toast("出错了", Toast.LENGTH_SHORT);
                }
            }
        };
        timeCell.setOnCellClickListener(timeListener);
        if (!clickListeners.containsKey(timeCell)) {
            clickListeners.put(timeCell, timeListener);
        }
    }

    void closePage() {
        finish();
    }

    /**
     * Set while a replayed tap is waiting, so several redirects fired together open only one cell.
     */
    private boolean cellClickPending = false;

    /**
     * Replays a cell's registered click 500 ms later. Requests that arrive while one is pending
     * are dropped, and cells without a registered listener are ignored.
     */
    private void scheduleCellClick(final CommonCellView cell) {
        if (!cellClickPending && cell != null) {
            cellClickPending = true;
            new Handler().postDelayed(new RunnableWithLifecycle(this) {
                @Override
                public void runWithLifecycle() {
                    cellClickPending = false;
                    if (clickListeners.containsKey(cell)) {
                        clickListeners.get(cell).onSingleClick(cell);
                    }
                }
            }, 500);
        }
    }

    // 学生乘客类型参数
    private int getPassengerTypeCode() {
        return hasStudent() || hasStudent2Adult() ? 1 : 0;
    }

    /**
     * Asks for better trains or seats for a single-choice order. A non-empty train list opens the
     * recommendation page (code 108); an empty reply, missing data or a failure all continue with
     * the repeat-order check, so the suggestion never blocks submission.
     */
    private void requestTrainSuggest() {
        TrainGrabTrainSuggestNet.Request request = new TrainGrabTrainSuggestNet.Request();
        request.setDepDate(grabInfoModel.getMultiDepDate());
        request.setFromStation(grabInfoModel.getFromTextForCreateOrder());
        request.setToStation(grabInfoModel.getToTextForCreateOrder());
        request.setTrainCode(trainCell.getCellResult());
        request.setSeatType(grabInfoModel.getTrainSeatsResult());
        if (grabInfoModel.hasGrabChannels()) {
            request.setHoubuChannel("1");
        }
        request.setPassengerType(getPassengerTypeCode());
        request.setGrabStopTimeMin(grabInfoModel.getGrabRelativeEndingTime());

        // Clearing earlier recommendations first keeps a previous session's picks from reaching
        // the next order.
        grabInfoModel.setRecommentSeats(null);
        grabInfoModel.setRecommentTrains(null);

        MTopNetTaskMessage message = new MTopNetTaskMessage(request, TrainGrabTrainSuggestNet.Response.class);
        message.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish(FusionMessage message) {
                super.onFinish(message);
                dismissProgressDialog();
                TrainGrabTrainSuggestNet.Response response = (TrainGrabTrainSuggestNet.Response) message
                        .getResponseData();
                if (response != null && response.getData() != null) {
                    TrainGrabRecommendListBean data = response.getData();
                    if (CollectionUtils.isNotEmpty(data.getTrains())) {
                        Bundle bundle = new Bundle();
                        grabInfoModel.setRecommendListBean(data);
                        openPageForResult(MetaInfo.Page.PAGE_TRAIN_GRAB_RECOMMEND_TRAIN_SEAT.openPageName, bundle,
                                TripBaseFragment.Anim.city_guide, 108);
                    } else {
                        requestRepeatOrderCheck();
                    }
                } else {
                    requestRepeatOrderCheck();
                }

            }

            @Override
            public void onFailed(FusionMessage message) {
                super.onFailed(message);
                dismissProgressDialog();
                // 请求合理车次接口失败时继续检查重复订单
                requestRepeatOrderCheck();
            }
        });

        getMtopService().sendMessage(message);
    }

    /**
     * True only when dates, trains and seats each contain no comma, meaning one value each; for
     * example, trains "G1,G3" make it false.
     */
    private boolean hasSingleChoice() {
        return !grabInfoModel.getTrains4SuccessRate().contains(",") &&
                !grabInfoModel.getTrainSeatsResult().contains(",") &&
                !grabInfoModel.getMultiDepDate().contains(",");
    }

    /**
     * When grab-for-buy2 is off, the pay page opens. Otherwise the save request is sent, unless
     * the passengers outnumber the channel's alternate maximum and a tip exists, in which case the
     * user must confirm first.
     */
    private void checkBeforeSubmit() {
        if (!whetherSignData.isGrabForBuy2()) {
            openPayPage();
            return;
            // 如果乘客数量超过限制，则弹出警告
        } else if (whetherSignData != null && whetherSignData.getChannelsModule() != null
                && whetherSignData.getChannelsModule().getAlternateMaxNumber() > 0
                && grabInfoModel != null && grabInfoModel.getPassengerListForOrder() != null
                && grabInfoModel.getPassengerListForOrder().size() > whetherSignData.getChannelsModule()
                .getAlternateMaxNumber()
                && !TextUtils.isEmpty(whetherSignData.getChannelsModule().getOverAlternateMaxNumberTips())) {
            alert(null, whetherSignData.getChannelsModule()
                    .getOverAlternateMaxNumberTips(), "我知道了", new DialogInterface
                    .OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, "继续下单", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    submitVirtualGoods();
                }
            });
            // 乘客数量合理，正常执行流程
        } else {
            submitVirtualGoods();
        }

    }

    /**
     * Stores "dep---arr" pairs as a comma list of at most four, newest last, moving a repeated
     * entry to the end. For example "A,B,C,D," plus "E" becomes "B,C,D,E,", and plus "B" becomes
     * "A,C,D,B,". Null or empty input is ignored.
     */
    public void setSearchHistory(String place) {
        if (place == null || place.equals("")) {
            return;
        }
        String history = Preferences.getInstance(this).getSearchHistory();
        List<String> historySet = new ArrayList<String>();
        if (!"".equals(history)) {
            String[] hises = history.split(",");
            for (String his : hises) {
                if (!place.equals(his)) {
                    historySet.add(his);
                }
            }
            historySet.add(place);
            if (historySet.size() > 4) {
                historySet = trimSearchHistory(historySet);
            }
            Preferences.getInstance(this).saveSearchHistory(joinWithComma(historySet));
        } else {
            List<String> newSet = new ArrayList<String>();
            newSet.add(place);
            Preferences.getInstance(this).saveSearchHistory(joinWithComma(newSet));
        }

    }

    /**
     * Removes size minus 4 entries from the front, so six entries lose the two oldest; lists of
     * four or fewer are unchanged.
     */
    private List<String> trimSearchHistory(List<String> historySet) {
        for (int i = historySet.size() - 4; i > 0; i--) {
            historySet.remove(0);
        }
        return historySet;
    }

    /**
     * Each entry is followed by a comma, including the last; String.split drops the resulting
     * trailing empty piece when the history is read back.
     */
    private String joinWithComma(List<String> historySet) {
        StringBuilder historySb = new StringBuilder();
        for (String his : historySet) {
            historySb.append(his).append(",");
        }
        return historySb.toString();
    }

    /**
     * Builds the save request from the model's train info, seats, cutoff, price and train list,
     * then adds the phone and member flag to the order params. An empty result opens the pay page;
     * a non-empty result is treated as a URL and opened as an H5 page after saving history.
     */
    private void submitVirtualGoods() {
        GrabVirtualGoodsSaveNet.Request request = new GrabVirtualGoodsSaveNet.Request();
        // This local trainInfo shadows the field and comes from the model, which parseArguments or
        // the train picker filled.
        TrainQiangBean.TrainInfo trainInfo = grabInfoModel.getTrainInfo();
        request.fromStationName = trainInfo.getDepNm();
        request.toStationName = trainInfo.getArrNm();
        request.grabSeatNamesByTrainTypeMap = grabInfoModel.getGrabSeatTypeJsonWithRecommend();
        request.grabRelativeEndingTime = grabInfoModel.getGrabRelativeEndingTime();
        request.ticketPrice = grabInfoModel.getTrainSeatsMaxPrice();
        //车次
        request.trainInfos = grabInfoModel.getTrainListStr();
        //默认车次
        request.trainNumber = trainInfo.getTrNo();
        //车次参数
        JSONObject orderParamsJson = grabInfoModel.getOrderParams();

        orderParamsJson.put("phoneNumber",phoneNumber);
        orderParamsJson.put("unimpededMember",whetherSignData.isMember());
        request.orderParams=JSON.toJSONString(orderParamsJson);


        //预约时间
        request.grabDepDates = grabInfoModel.getDepDateStr();
        MTopNetTaskMessage message = new MTopNetTaskMessage<>(request, GrabVirtualGoodsSaveNet.Response.class);
        message.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish(FusionMessage message) {
                super.onFinish(message);
                dismissProgressDialog();

                GrabVirtualGoodsSaveNet.Response response = (GrabVirtualGoodsSaveNet.Response) message
                        .getResponseData();
                if (response == null || response.getData() == null || TextUtils.isEmpty(response.getData().result)) {
                    openPayPage();
                } else {
                    setSearchHistory(headerView.getDepCurrentText() + "---" + headerView.getArrCurrentText());
                    Bundle bundle = new Bundle();
                    bundle.putString("url", response.getData().result);
                    getZenvelixEventCenter().openPage(OpenPageManager.newOpenH5Data(bundle));
                }

            }

            @Override
            public void onFailed(FusionMessage message) {
                dismissProgressDialog();
                super.onFailed(message);
                toast(message.getErrorDesp(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onCancel() {
                dismissProgressDialog();
                super.onCancel();
            }
        });
        getMtopService().sendMessage(message);
    }

    /**
     * Saves history and the last cities and date, then opens the pay page with the account data,
     * phone and a fixed train type of 1 under request code 107.
     */
    private void openPayPage() {
        setSearchHistory(headerView.getDepCurrentText() + "---" + headerView.getArrCurrentText());
        Bundle bundle = new Bundle();
        Bundle extBundle = timeCell.getExtBundle();
        bundle.putInt("train_type_key", 1);
        bundle.putSerializable("data12306", account12306);
        // from_12306 reflects whether cached buyer data exists now, not whether the account12306
        // argument was passed.
        bundle.putBoolean("from_12306", Train12306Model.get12306BuyerData() != null);
        if (account12306 != null) {
            bundle.putString("account12306Name", account12306.getAccount12306Name());
            bundle.putString("account12306Password", account12306.getAccount12306Password());
        }
        savePreferences(grabInfoModel.getDepLocation(), grabInfoModel.getArrLocation(), grabInfoModel.getDepDate());
        bundle.putString("phone", phoneNumber);

        openPageForResult(MetaInfo.Page.PAGE_TRAIN_GRAB_TO_PAY.openPageName, bundle, TripBaseFragment.Anim
                .city_guide, 107);
    }

    /**
     * Empties the recommendation lists in place; because they came from the model's getters in
     * case 108, this affects whatever shares those list objects.
     */
    private void clearRecommendations() {
        if (CollectionUtils.isNotEmpty(recommendTrains)) {
            recommendTrains.clear();
        }
        if (CollectionUtils.isNotEmpty(recommendSeats)) {
            recommendSeats.clear();
        }
    }

    /**
     * Nothing happens until the eligibility data has arrived. Checks run in a fixed order, and the
     * first failure shows a toast and often replays the tap on the missing cell, in this order:
     * children only, date, train, seat, train info, cutoff, passengers, phone, departure time,
     * student rules. Then the single-choice path asks for suggestions and the other path goes to
     * the repeat check.
     */
    void onNextClicked() {

        if (whetherSignData != null) {
            if (PassengerUtil.isChildrenOnly(passengerViewModel.getSelectedPassengers())) {
                toast("儿童不能单独乘车, 请选择同行成人", Toast.LENGTH_SHORT);
                return;
            } else if (TextUtils.isEmpty(grabInfoModel.getDepDate())) {
                toast(getResources().getString(R.string.train_grab_choose_date_empty_tip), Toast
                        .LENGTH_SHORT);
                scheduleCellClick((CommonCellView) headerView.getClickPair().first);
                return;
            }

            if (TextUtils.isEmpty(grabInfoModel.getShowTrainNo())) {
                toast(getResources().getString(R.string.train_grab_choose_train_empty_tip), Toast
                        .LENGTH_SHORT);
                scheduleCellClick(trainCell);
                return;
            }

            if (TextUtils.isEmpty(grabInfoModel.getTrainSeatsResult())) {
                toast(getResources().getString(R.string.train_grab_choose_seat_empty_tip), Toast
                        .LENGTH_SHORT);
                scheduleCellClick(seatCell);
                return;
            }

            TrainQiangBean.TrainInfo trainInfo = grabInfoModel.getTrainInfo();
            if (trainInfo == null) {
                toast("请重新选择车次", Toast.LENGTH_SHORT);
                return;
            }

            Bundle extBundle = timeCell.getExtBundle();

            if (TextUtils.isEmpty(grabInfoModel.getGrabRelativeEndingTime())) {
                toast("请选择截止时间", Toast.LENGTH_SHORT);
                scheduleCellClick(timeCell);
                return;
            }

            // Rebuilding the order passenger list here is what makes the emptiness check below
            // correct, because an empty selection clears the list.
            buildPassengerOrders((List<TrainCertVerificateDataNet.Passengers>) null);
            if (CollectionUtils.isEmpty(grabInfoModel.getPassengerListForOrder())) {
                toast(getResources().getString(R.string.trip_train_create_order_check1), Toast.LENGTH_SHORT);
                return;
            }

            if (TextUtils.isEmpty(contactViewModel.contactPhone.get()) || TextUtils.isEmpty
                    (contactViewModel.contactPhone.get().replaceAll(" ", "").trim())) {
                toast("亲，请填写联系手机，以便接收短信通知", Toast.LENGTH_SHORT);
                return;
            }

            // Spaces are removed before validation, so "138 0000 0000" is checked as eleven
            // digits.
            phoneNumber = contactViewModel.contactPhone.get().replaceAll(" ", "").trim();
            String phoneError = Utils.getPhoneNumberError(phoneNumber);
            if (!TextUtils.isEmpty(phoneError)) {
                toast(phoneError, Toast.LENGTH_SHORT);
                return;
            }

            if (!isDepartLaterThanNow(trainInfo.getDeptime())) {
                toast("亲，马上发车了，不能预约购票啦", Toast.LENGTH_SHORT);
                return;
            }

            if (!checkStudentTicketValidate()) {
                return;
            }

            // 日期、车次、座席都是单选时请求合理车次接口，否则检查重复订单
            if (hasSingleChoice()) {
                requestTrainSuggest();
            } else {
                requestRepeatOrderCheck();
            }
        }
    }

    /**
     * True only when the "yyyy-MM-dd HH:mm:ss" departure is more than one hour after the corrected
     * clock; for example 10:00 against 09:30 gives 30 minutes and false. Empty or unparseable
     * input also gives false.
     */
    private boolean isDepartLaterThanNow(String deptime) {
        if (!TextUtils.isEmpty(deptime)) {
            long currentTime = TrainApplication.getCorrectionTimeMillis();
            long departTime = 0;

            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale
                        .CHINA);
                Date date = format.parse(deptime);
                if (date != null) {
                    departTime = date.getTime();
                }
                if (departTime - currentTime > 1000 * 60 * 60) {
                    return true;
                }
            } catch (ParseException e) {
                Log.w("StackTrace", e);
                return false;
            }

        }
        return false;
    }

    /**
     * Checks for a duplicate order using the request the model builds. Missing data or a failure
     * continues to checkBeforeSubmit; a repeat shows a dead-end alert; night-time tips ask for one
     * or two confirmations before continuing.
     */
    private void requestRepeatOrderCheck() {
        TrainGrabRepeatOrderNet.Request request = grabInfoModel.getRepeatRequest();
        MTopNetTaskMessage message = new MTopNetTaskMessage(request, TrainGrabRepeatOrderNet.Response.class);
        message.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish(FusionMessage message) {
                super.onFinish(message);
                dismissProgressDialog();
                TrainGrabRepeatOrderNet.Response response = (TrainGrabRepeatOrderNet.Response)
                        message.getResponseData();
                if (response == null || response.getData() == null) {
                    checkBeforeSubmit();
                    return;
                }

                final TrainGrabRepeatOrderNet.GrabRepeatOrderData data = response.getData();
                if (data == null) {
                    checkBeforeSubmit();
                } else if ("1".equals(data.getRepeatGrabOrder())) {
                    // With the repeat flag "1" there is no continue action, so the user cannot
                    // submit the same order again from here.
                    alert("您已创建相同订单", "创建多个相同日期、车次、乘车人的订单不会提升成功率！请您耐心等待购票结果", "我知道了", null, "", null);
                } else if (!TextUtils.isEmpty(data.getNightCheckFailTips())) {
                    alert("夜间抢票", data.getNightCheckFailTips(), "重新选择", null, "继续下单",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // When both night tips exist, the end-time tip appears only
                                    // after the first continue, and both must be accepted.
                                    if (!TextUtils.isEmpty(data.getNightCheckEndTimeFailTips())) {
                                        alert("夜间抢票", data.getNightCheckEndTimeFailTips(), "重新选择", null, "继续下单",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        checkBeforeSubmit();
                                                    }
                                                });
                                    } else {
                                        checkBeforeSubmit();
                                    }

                                }
                            });
                } else if (!TextUtils.isEmpty(data.getNightCheckEndTimeFailTips())) {
                    alert("夜间抢票", data.getNightCheckEndTimeFailTips(), "重新选择", null, "继续下单",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    checkBeforeSubmit();

                                }
                            });

                } else {
                    checkBeforeSubmit();
                }
            }

            @Override
            public void onFailed(FusionMessage message) {
                super.onFailed(message);
                dismissProgressDialog();
                checkBeforeSubmit();
            }
        });

        getMtopService().sendMessage(message);

    }

    /**
     * Remembers the cities and the date in Preferences for the next visit.
     */
    private void savePreferences(String depLocation, String arrLocation, String depDate) {
        Preferences.getInstance(this).setGrabArrCity(arrLocation);
        Preferences.getInstance(this).setGrabDepCity(depLocation);
        Preferences.getInstance(this).setGrabDepDate(depDate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        headerView.onDestory();
    }

    /**
     * Every result goes to the header first, which handles its own date and station pickers, then
     * codes 100, 102 and 103 go to their cells, 107 and 108 handle returns from the pay and
     * recommendation pages, and 109 closes the page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        headerView.onFragmentResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:// 车次选择
                // The train cell is always given RESULT_OK here, while the time and seat cells get
                // the real result code.
                trainCell.onCellResult(100, RESULT_OK, data);
                break;
            case 103://抢票截止时间
                timeCell.onCellResult(requestCode, resultCode, data);
                break;
            case 102://多选座席.
                seatCell.onCellResult(requestCode, resultCode, data);
                break;
            case 107://从下单页回来
                if (data != null && data.getExtras() != null && data.getExtras().getSerializable
                        ("insurance_data") != null) {
                    TrainGrabWhetherSignData signData = (TrainGrabWhetherSignData) data.getExtras().getSerializable("insurance_data");
                }
                clearRecommendations();
                break;
            case 108://从选择合理列车页面回来
                // The model's recommendations are copied before the extras check, so they are kept
                // even when no extras come back.
                recommendTrains = grabInfoModel.getRecommentTrains();
                recommendSeats = grabInfoModel.getRecommentSeats();
                if (data == null || data.getExtras() == null) {
                    break;
                }
                // Only an explicit doNext of false stops submission; a missing key continues to
                // checkBeforeSubmit.
                if (data.getExtras().containsKey("doNext") && !data.getExtras().getBoolean("doNext")) {
                    //不需要继续下单
                    clearRecommendations();

                } else {
                    checkBeforeSubmit();
                }
                break;
            case 109:
                closePage();
                break;

        }

        // Returning from the account login (code 400) while still unbound closes the grab page.
        if (requestCode == 400 && !Train12306Model.isBind()) {
            finish();
        }
    }

    /**
     * Converts the selected passengers into order entries in the model. An empty selection clears
     * the stored list and returns. Passengers matching an entry in needCheckPassengers by the
     * first certificate's number and name are left out; the only call here passes null.
     */
    private void buildPassengerOrders(List<TrainCertVerificateDataNet.Passengers> needCheckPassengers) {
        List<MostUserBean> passengerList = passengerViewModel.getSelectedPassengers();
        List<MostUserBean> selectedPassengerList = new ArrayList<>();


        if (!passengerList.isEmpty()) {
            for (MostUserBean mostUserBean : passengerList) {
                selectedPassengerList.add(mostUserBean);
            }
        } else {
            ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> passengers = grabInfoModel
                    .getPassengerListForOrder();
            if (CollectionUtils.isNotEmpty(passengers)) {
                passengers.clear();
            }
            return;
        }

        if (needCheckPassengers != null) {
            Iterator<MostUserBean> iterator = selectedPassengerList.iterator();
            while (iterator.hasNext()) {
                MostUserBean bean = iterator.next();
                for (TrainCertVerificateDataNet.Passengers passenger : needCheckPassengers) {
                    String certId = ((Passenger4MTOP.Cert) bean.getPassenger().getCertList().get(0)).getCertNumber();
                    String name = ((Passenger4MTOP.Cert) bean.getPassenger().getCertList().get(0)).getName();
                    if (certId.equals(passenger.certNumber) && TextUtils.equals(name, passenger.getName())) {
                        iterator.remove();
                        break;
                    }
                }
            }

        }


        ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> passengers = new ArrayList<>();

        for (MostUserBean passenger : selectedPassengerList) {

            TrainCreateOrderActor.PassengersForCreateOrder passengerForOrder = new TrainCreateOrderActor
                    .PassengersForCreateOrder();

            passengerForOrder.passengerId = passenger.getPassenger().getPassengerId();
            passengerForOrder.passengerName = passenger.selectedCert.getName();
            passengerForOrder.certificateNum = passenger.selectedCert.getCertNumber();
            passengerForOrder.certificateType = passenger.selectedCert.getCertType();
            // For certificate type "0", the birthday is derived from the certificate number; other
            // types use the stored birthday.
            if (passengerForOrder.certificateType.equalsIgnoreCase("0")) {
                String birthday = Utils.getBirthdayFromIdCard(passenger.selectedCert.getCertNumber());
                passengerForOrder.passengerBirthday = birthday;
            } else {
                passengerForOrder.passengerBirthday = passenger.selectedCert.getBirthday();
            }
            // Passenger types map 3 to 2, 1 to 1 and 0 to 0; other types keep the entry's default
            // passengerType.
            if (passenger.type == 3) {
                passengerForOrder.passengerType = 2;
            } else if (passenger.type == 1) {
                passengerForOrder.passengerType = 1;
            } else if (passenger.type == 0) {
                passengerForOrder.passengerType = 0;
            }
            // Only type-3 passengers reach this branch, and school details are copied only for
            // certificate types "0" and "1".
            if (passenger.type != 0 && passenger.type != 5 && passenger.type != 1 && passenger.type == 3) {
                if (passenger.selectedCert.getCertType().equalsIgnoreCase("0") || passenger.selectedCert
                        .getCertType().equalsIgnoreCase("1")) {
                    passengerForOrder.schoolName = passenger.selectedCert.getCollegeName();
                    passengerForOrder.schoolProvince = passenger.selectedCert.getCollegeProvince();
                    passengerForOrder.toCity = passenger.selectedCert.getEndStation();
                    passengerForOrder.fromCity = passenger.selectedCert.getStartStation();
                    passengerForOrder.entranceYear = passenger.selectedCert.getEntranceYear();
                    passengerForOrder.studentNo = passenger.selectedCert.getSchoolNum();
                    passengerForOrder.eductionalSystem = passenger.selectedCert.getSchoolYearLimit();
                    passengerForOrder.card = passenger.selectedCert.getTrainCardNum();
                }
            }
            passengers.add(passengerForOrder);
        }

        grabInfoModel.setPassengerListForOrder(passengers);
    }

    /**
     * Code 105 resets the train, time and seat cells; code 100 keeps the trains and resets only
     * time and seats. Both hide the last two rows again.
     */
    private void resetCellsForCode(int code) {
        if (105 == code) {
            setChooseTrain();
            setChooseTrainNo();
            setChooseTrainBackup();

        } else if (100 == code) {
            setChooseTrainNo();
            setChooseTrainBackup();
        }

        layoutLast2.setVisibility(View.GONE);
        layoutLast3.setVisibility(View.GONE);
    }

    // 车次
    public void setChooseTrain() {
        trainCell.clear();
        trainCell.setHint(getResources().getString(R.string.train_grab_choose_train_empty_tip), "#CCCCCC");
        trainCell.setTagText("可多选", "#FCA500");
        grabInfoModel.setTrainList(new ArrayList());
        grabInfoModel.setTrainQiangGetSeatBean(null);
        resetSuccessRateText();
    }

    // 时间
    public void setChooseTrainNo() {
        timeCell.clear();
        timeCell.clearDataText();
        timeCell.setHint("请选择");
        grabInfoModel.setTimeList(new ArrayList());
    }

    /**
     * Clears seats and the stored seat bean; setTagText(null) runs before the default tag is set
     * again.
     */
    public void setChooseTrainBackup() {
        seatCell.clear();
        seatCell.setHint("建议多选");
        seatCell.setTagText(null);
        seatCell.setTagText("可多选", "#FCA500");
        grabInfoModel.setTrainQiangGetSeatBean(null);
        resetSuccessRateText();
    }

    /**
     * Both header callbacks clear everything with code 105, since changing stations or dates
     * invalidates all three cells.
     */
    @Override
    public void clearTrainData() {
        resetCellsForCode(105);
    }

    @Override
    public void clearTrainBackupData() {
        resetCellsForCode(105);
    }

    /**
     * Any cell click hides the multi-choice tip.
     */
    @Override
    public void onCellClick() {
        updateTipsVisibility(View.GONE);
    }

    @Override
    public String getPageName() {
        return "Train_GrabOrderFill";
    }

    @Override
    public String getPageSpmCnt() {
        return "181.9808958.0.0";
    }

    /**
     * When the page was opened with a goto_page argument, back finishes it at once instead of
     * using the base class handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && !TextUtils.isEmpty(gotoPage)) {
            finish();
            return true;

        } else {
            return super.onKeyDown(keyCode, event);

        }
    }

    /**
     * When set, the next onResume taps the seat cell 200 ms later and clears the flag right away.
     */
    private boolean pendingSeatClick = false;

    @Override
    public void onResume() {
        super.onResume();
        if (pendingSeatClick && seatCell != null) {
            new Handler().postDelayed(new RunnableWithLifecycle(this) {
                @Override
                public void runWithLifecycle() {
                    seatCell.performClick();
                }
            }, 200);
            pendingSeatClick = false;
        }
    }

    /**
     * Cell callback used for the results of the train, seat and time pickers; only RESULT_OK is
     * handled.
     */
    @Override
    public void onCellResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //从车次页回来
                case 100:
                    if (data != null) {
                        handleTrainResult(data);
                    }
                    // Seats are refreshed after any train result, even without data, so the seat
                    // and time cells match the model.
                    refreshSeatResult();
                    break;
                //从选座页回来
                case 102:
                    refreshSeatResult();
                    // A new seat choice can break the student seat rule, so the check runs right
                    // away instead of waiting for next.
                    checkStudentTicketValidate();
                    break;
                //从时间页回来
                case 103:
                    if (CollectionUtils.isNotEmpty(grabInfoModel.getTimeList())) {
                        handleTimeResult(data);
                    }
                    break;
                case 106:
                    if (data != null && data.hasExtra("calendar_single_list")) {
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /********************************** 数据处理区 **********************************/

    private void handleTrainResult(Intent data) {
        // Takes the picker's train type (0 if missing). When the displayed trains changed, or the
        // departure date differs from the cell's stored bundle, time and seats are reset. It then
        // stores the new extras and opens seat selection. Any exception is logged and the rest is
        // skipped.
        try {
            trainType = data.getIntExtra("train_type_key", 0);
            String resultDate = data.getStringExtra("dep_date");
            Bundle bundle = trainCell.getExtBundle();
            ArrayList list = grabInfoModel.getTrainList();
            if (trainCell.setDataText(grabInfoModel.getShowTrainNo(), grabInfoModel.getShowTrainNo()))//当更新了数据
            {
                resetCellsForCode(100);
            } else if (bundle != null && !resultDate.equals(bundle.getString("dep_date")))//当出发日期发生改变
            {
                resetCellsForCode(100);
            }

            // The "multi-select" tag stays only while exactly one train is chosen; with more, the
            // tag is cleared.
            if (list != null && list.size() == 1) {
                trainCell.setTagText("可多选", "#FCA500");
            } else {
                trainCell.setTagText("", "#A5A5A5");
            }
            trainCell.setExtBundle(data.getExtras());
            scheduleCellClick(seatCell);
        } catch (Exception exp) {
            TLog.w(logTag, "train no error.");
        }
    }

    /**
     * Updates the seat cell from the model, re-estimating only when its text actually changed. It
     * then shows the cutoff that still fits the chosen seats or clears the time cell, and reveals
     * the last two rows.
     */
    private void refreshSeatResult() {
        try {
            String seatJSON = grabInfoModel.getTrainSeatsResult();
            String seatName = grabInfoModel.getTrainSeatsShowText();
            if (TextUtils.isEmpty(seatJSON)) {
                seatCell.clear();
                seatCell.setHint("建议多选");
                seatCell.setTagText(null);
                seatCell.setTagText("可多选", "#FCA500");
            } else {
                if (seatCell.setDataText(seatJSON, seatName)) {
                    // A single seat type keeps the "multi-select" tag, while a comma-joined list
                    // such as "1,3" clears it.
                    if (!seatJSON.contains(",")) {
                        seatCell.setTagText("可多选", "#FCA500");
                    } else {
                        seatCell.setTagText("", "#A5A5A5");
                    }
                    requestSuccessRate();
                }
            }

            ArrayList<TrainQiangGetSeatBean.GrabStopTimeBean> list = grabInfoModel.getTimeList();
            grabInfoModel.setTimeList(list);
            TrainQiangGetSeatBean.GrabStopTimeBean selectEndTimeBean = grabInfoModel
                    .getGrabRelativeEndingTimeBean();
            if (selectEndTimeBean != null) {//当前选中的座席range在已有截止时间的range里面
                timeCell.setTagText("修改", "#FCA500");
                timeCell.setDataText(selectEndTimeBean.getTimeMin(), selectEndTimeBean.getTimeStr());
            } else {//当前选中的座席range不在已有截止时间的range里面
                timeCell.clear();
                timeCell.clearDataText();
                timeCell.setHint("请选择");
            }
            layoutLast2.setVisibility(View.VISIBLE);
            layoutLast3.setVisibility(View.VISIBLE);
        } catch (Exception exp) {
            TLog.w(logTag, "train seat error.");
        }
    }

    /**
     * Replaces backupDates with the header's latest backup dates; an empty or null selection
     * leaves it empty.
     */
    @Override
    public void onBackupDateSelected(List<Date> selectedList) {
        if (backupDates == null) {
            backupDates = new ArrayList<>();
        }

        backupDates.clear();


        if (selectedList != null && selectedList.size() > 0) {
            backupDates.addAll(selectedList);//填充不同Header的日期选择数据
        }
    }


    private ArrayList<Date> backupDates;

    /**
     * Shows the first time entry marked as selected in the model's list in the time cell and
     * writes the list back to the model. An empty list shows an error toast, and exceptions are
     * logged.
     */
    private void handleTimeResult(Intent data) {
        try {
            ArrayList<TrainQiangGetSeatBean.GrabStopTimeBean> list = grabInfoModel.getTimeList();
            if (CollectionUtils.isNotEmpty(list)) {
                TrainQiangGetSeatBean.GrabStopTimeBean selectedBean = null;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelected()) {
                        selectedBean = list.get(i);
                        break;
                    }
                }
                timeCell.setTagText("修改", "#FCA500");
                timeCell.setDataText(selectedBean.getTimeMin(), selectedBean.getTimeStr());
                Bundle bundle = timeCell.getExtBundle();
                grabInfoModel.setTimeList(list);
                timeCell.setExtBundle(bundle);
            } else toast("亲,出错了,请重新选择时间", Toast.LENGTH_SHORT);
        } catch (Exception exp) {
            TLog.w(logTag, "train time error.");
        }
    }

    /**
     * A non-empty date selection recomputes the student-time flag from the model's dates, then
     * re-estimates and re-runs the student check; an empty selection does nothing.
     */
    @Override
    public void onDepartDateChanged(List<Date> selectedList) {
        if (CollectionUtils.isNotEmpty(selectedList)) {//填充不同Header的日期选择数据
            StringBuilder builder = new StringBuilder();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            for (int i = 0; i < selectedList.size(); i++) {
                builder.append(format.format(selectedList.get(i)));
                if (i < selectedList.size() - 1) {
                    builder.append(",");
                }
            }
            passengerViewModel.setIsStudentTime(Boolean.toString(DateTool.isStudentTime(grabInfoModel
                    .getMultiDepDate())));
            requestSuccessRate();
            checkStudentTicketValidate();
        }
    }

    /**
     * Callback for the eligibility request: it shows a progress dialog while running, enables next
     * on finish before handing the reply to onGrabInsuranceSuccess, and sends failures to
     * onGrabInsuranceFailed.
     */
    private class GrabInsuranceCallback extends FusionCallBack {
        @Override
        public void onStart() {
            super.onStart();
            showProgressDialog();
        }

        @Override
        public void onFinish(FusionMessage message) {
            super.onFinish(message);
            dismissProgressDialog();
            nextButton.setClickable(true);
            onGrabInsuranceSuccess(message);

        }

        @Override
        public void onFailed(FusionMessage message) {
            super.onFailed(message);
            dismissProgressDialog();
            onGrabInsuranceFailed(message);
        }
    }
}
