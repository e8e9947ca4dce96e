/*
 * Runs the form for a ticket reservation order. A header picks stations and departure dates, three
 * cells pick trains, seats and a deadline through pages opened for a result, and view models
 * supply the passenger and contact sections. Each picker result is written into the cell's result
 * text and extension bundle, and into shared fields (trainCodes, seatTypes, multiDepDate) that
 * feed the success-rate query and the order requests. The next button stays disabled until the
 * insurance request returns data that allows booking. Submitting validates every input, then runs
 * a train suggestion check for single selections or a repeat-order check otherwise, and both paths
 * end in openPayPage.
 */
package com.taobao.trip.train.ui;

import android.app.Activity;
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
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zenvelix.commonui.widget.ZenvelixButton;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.TrainBaseActivity;
import com.taobao.trip.train.actor.TrainCreateOrderActor;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.config.PassengerType;
import com.taobao.trip.train.config.TrainType4Grab;
import com.taobao.trip.train.databinding.TrainGrabCreateOrderPassengerBinding;
import com.taobao.trip.train.databinding.TrainGrabCreateOrderPassengerContactViewBinding;
import com.taobao.trip.train.databinding.TrainGrabMainFragmentBinding;
import com.taobao.trip.train.databinding.TripGrabMainAddPassenerTitleCellBinding;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.model.Passenger4MTOP;
import com.taobao.trip.train.model.Train12306BuyerData;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.model.TrainGrabGrabSeatsBean;
import com.taobao.trip.train.model.TrainGrabRecommendListBean;
import com.taobao.trip.train.model.TrainGrabWhetherSignData;
import com.taobao.trip.crossbusiness.train.model.TrainListItem;
import com.taobao.trip.train.model.TrainQiangBean;
import com.taobao.trip.train.model.TrainQiangGetSeatBean;
import com.taobao.trip.train.model.TrainQiangSeatBean;
import com.taobao.trip.train.netrequest.TrainCertVerificateDataNet;
import com.taobao.trip.train.netrequest.TrainGrabGrabInsuranceNet;
import com.taobao.trip.train.netrequest.TrainGrabRepeatOrderNet;
import com.taobao.trip.train.netrequest.TrainGrabSuccessRateNet;
import com.taobao.trip.train.netrequest.TrainGrabTrainSuggestNet;
import com.taobao.trip.train.netrequest.TrainQiangQuerySeatNet;
import com.taobao.trip.train.ui.grab.traincontact.TrainContactCallback;
import com.taobao.trip.train.ui.grab.traincontact.TrainContactView;
import com.taobao.trip.train.ui.grab.traincontact.TrainContactViewModel;
import com.taobao.trip.train.ui.grab.trainpassenger.TrainPassengerViewModel;
import com.taobao.trip.train.ui.login.utils.OpenPageManager;
import com.taobao.trip.train.ui.login.vm.BaseViewModelFactory;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.PassengerUtil;
import com.taobao.trip.train.utils.Preferences;
import com.taobao.trip.train.utils.SeatUtil;
import com.taobao.trip.train.utils.Utils;
import com.taobao.trip.train.widget.CommonCellView;
import com.taobao.trip.train.widget.SelectRecommendSeatListAdapter;
import com.taobao.trip.train.widget.TrainMainHeaderView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TrainGrabMainActivity extends TrainBaseActivity implements CommonCellView.CellCallback,
        TrainMainHeaderView.MainHeaderViewCallBack {
    /**
     * Log tag for the TLog warnings written by the catch blocks of the apply*Result methods.
     */
    private static final String TAG = TrainGrabMainActivity.class.getSimpleName();
    TrainMainHeaderView headerView;
    NavgationbarView navigationBar;
    /**
     * Each cell keeps its chosen value in getCellResult and its extra data in getExtBundle; later
     * steps such as the seat picker, buildTrainInfo and openPayPage read those bundles back, so a
     * cell's bundle must be set before the cells that depend on it are used.
     */
    CommonCellView trainCell, seatCell, timeCell;
    /**
     * Hidden at start and by resetCells; made visible once a seat result has been applied.
     */
    View lastLayoutView;
    RelativeLayout multiChooseTips;
    ImageView closeButton;
    ZenvelixButton nextButton;
    /**
     * Maps each clickable cell, including the header's date cell, to its listener so
     * performCellClick can run a cell's click in code. Filled once by initCellClickListeners, and
     * each entry is put only if the key is absent.
     */
    private Map<CommonCellView, OnSingleClickListener> cellClickListeners;

    /**
     * depDate also seeds multiDepDate, which is later replaced by the header's multi-date
     * selection.
     */
    String departStation, arriveStation, depDate; // passed by parent, to display date / station
    String trainNo; // passed by parent
    TrainQiangBean.TrainInfo trainInfo; // passed by parent
    Train12306BuyerData buyerData12306;
    String gotoPage; // when set, the back key closes this page directly
    private String arrStationName, depStationName, multiDepDate, trainCodes, seatTypes; // selected by user
    private String selectedTrainTypes; // train types of the selected trains
    private String showFromStation, showToStation; // showFromStation, showToStation to display
    /**
     * Filled only when trains are chosen by filter conditions (trainSelectMode 2);
     * filterDepTimeScope holds "start,end" built from the condition bundle.
     */
    private String filterDepTimeScope, filterTrainTypes, filterDepStation, filterArrStation;
    private String depLocation, arrLocation;
    /**
     * Set by querySeats or from the seat result's time bundle, and passed to the pay page.
     */
    private String lastDepartTimeFull;
    /**
     * Copied from the time cell bundle's "defbtime" during submit; reset to null when no deadline
     * is chosen.
     */
    private String grabEndTime; // selected by user.
    /**
     * The validated contact phone with all spaces removed, stored just before the pay page is
     * opened.
     */
    private String contactPhone;

    /**
     * When true, onResume clicks the seat cell after 200 ms and then clears the flag.
     */
    private boolean autoClickSeat = false; // auto click seat
    /**
     * Read back from each train result's "train_type_key"; a result without that key yields 0,
     * which buildTrainInfo treats like mode 2.
     */
    private int trainSelectMode = 1; // 1: trains picked from the list, 2: filter conditions
    /**
     * True during the 500 ms window in which performCellClick ignores further calls.
     */
    private boolean clickDebouncing = false;
    /**
     * Set when the user accepts the adult-ticket conversion offered for dates outside the student
     * period.
     */
    private boolean adultTicketChosen = false;

    /**
     * Starts at -1 so the first non-empty passenger list always differs and swaps the title
     * layouts.
     */
    private int selectedPassengerCount = -1; // num of passenger selected
    private boolean orderPageOpened = true;
    /**
     * Rebuilt by removeDuplicatePassengers on each submit; serialized into the repeat-order
     * request and put into the pay page bundle.
     */
    private ArrayList<TrainCreateOrderActor.PassengersForCreateOrder> passengersForOrder;

    /**
     * The request object is reused across calls; the message is kept so a newer success-rate query
     * can cancel the one still in flight.
     */
    TrainGrabSuccessRateNet.Request successRateRequest;
    MTopNetTaskMessage<TrainGrabSuccessRateNet.Request> successRateMessage;

    /**
     * -1 means no seat type was passed in; any other value makes querySeats preselect the seat of
     * that type.
     */
    int seatType; // passed by parent

    /**
     * Recommendation lists returned by the recommendation page (request 108); sent to the pay page
     * and then emptied by clearRecommendations.
     */
    private ArrayList<TrainGrabRecommendListBean.TrainsBean> recommendTrains;
    private ArrayList<SelectRecommendSeatListAdapter.SeatUIBean> recommendSeats;
    private ArrayList<SelectRecommendSeatListAdapter.SeatUIBean> recommendSeatsAll;
    private TrainGrabWhetherSignData insuranceData;
    /**
     * Contents are replaced as a whole by onBackupDateSelected and sent to the pay page when
     * non-empty.
     */
    private ArrayList<Date> backupDates; // multi select calendar cache dates

    private TrainGrabMainFragmentBinding binding;
    private TrainGrabCreateOrderPassengerBinding createOrderBinding;
    private TripGrabMainAddPassenerTitleCellBinding passengerTitleBinding;
    private TrainPassengerViewModel passengerViewModel;
    private TrainContactViewModel contactViewModel;
    private TextView successRateValue;
    private TextView successRateInfo;

    private String grabSeatsJson; // 指定候补席别
    /**
     * Built by buildGrabSeatsJson by merging grabSeatsJson with the recommended seats; this is the
     * value the pay page receives.
     */
    private String grabSeatsResult;

    /**
     * Kept empty; views are bound in onViewChanged after the layout is set in onCreate.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initViewModel() {

    }

    /**
     * get the arguments from parent page like mypage
     */
    private void readArguments() {
        // Each key is optional; a missing key leaves its field at its previous value (null on
        // first use).
        if (mArgs != null) {
            if (mArgs.containsKey("depStation")) {
                departStation = mArgs.getString("depStation");
            }

            if (mArgs.containsKey("arrStation")) {
                arriveStation = mArgs.getString("arrStation");
            }

            if (mArgs.containsKey("depDate")) {
                depDate = mArgs.getString("depDate");
                // Until the header reports a multi-date pick, the date list is just this one date.
                multiDepDate = depDate;
            }

            if (mArgs.containsKey("trainNo")) {
                trainNo = mArgs.getString("trainNo");
            }

            if (mArgs.containsKey("trainInfo")) {
                trainInfo = (TrainQiangBean.TrainInfo) mArgs.getSerializable("trainInfo");
                // A preset train also supplies the station names and its type; the int type is
                // stored as text for the seat picker.
                if (trainInfo != null) {
                    depStationName = trainInfo.getDepNm();
                    arrStationName = trainInfo.getArrNm();
                    selectedTrainTypes = String.valueOf(trainInfo.getTrtype());
                }
            }

            if (mArgs.containsKey("account12306")) {
                buyerData12306 = (Train12306BuyerData) mArgs.getSerializable("account12306");
            }

            if (mArgs.containsKey("goto_page")) {
                gotoPage = mArgs.getString("goto_page");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be read before the layout is built, because initPage uses the stations,
        // date and train passed in.
        readArguments();
        binding = AtlasDataBindingUtil.setContentView(this, R.layout.train_grab_main_fragment);
        onViewChanged(binding.getRoot());
    }

    /**
     * Binds every view, wires the next and back buttons, then calls initPage, which needs all
     * these views already found.
     */
    public void onViewChanged(View contentView) {
        nextButton = (ZenvelixButton) contentView.findViewById(R.id.bt_next_step);
        // Made clickable here but disabled again in initPage until the insurance callback
        // finishes.
        nextButton.setClickable(true);
        nextButton.setZenvelixStyle(ZenvelixButton.EZenvelixBtnStyle.EZenvelixBtnBottomRed, ZenvelixButton.EZenvelixBtnHeight.EZenvelixBtnHeight96);

        timeCell = (CommonCellView) contentView.findViewById(R.id.layout_train_choose_time);
        lastLayoutView = contentView.findViewById(R.id.layout_train_last_2);

        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        headerView = (TrainMainHeaderView) contentView.findViewById(R.id.train_main_header_view);
        navigationBar = (NavgationbarView) contentView.findViewById(R.id.train_main_navigationbar);
        setStatusBarEnable(navigationBar);
        trainCell = (CommonCellView) contentView.findViewById(R.id.layout_train_choose_train);
        seatCell = (CommonCellView) contentView.findViewById(R.id.layout_train_choose_seat);
        multiChooseTips = (RelativeLayout) contentView.findViewById(R.id.rl_multi_choose_tips);

        if (nextButton != null) {
             nextButton.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Next");
                     submitGrabOrder();
                 }
             });
        }

        if (navigationBar != null) {
            navigationBar.setLeftItemClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Back");
                    closePage();
                }
            });
        }

        initPage();
    }

    /**
     * The order of these steps matters: success-rate views exist before anything calls
     * requestSuccessRate, the listener map is built after the cells, and initTrainSelection fills
     * the train cell before applySeatTypeArgument may query seats from it.
     */
    void initPage() {
        initSuccessRateViews();

        initNavigationBar();

        initCells();

        initCellHints();

        initCellClickListeners();

        initTrainSelection();

        // Sends the user to the login flow when not logged in; the form setup continues either
        // way.
        if (!isLoginTaoBao()) {
            gotoLoginTaoBao();
        }
        // Submission stays blocked until InsuranceFusionCallBack.onFinish re-enables the button;
        // submitGrabOrder also returns early while insuranceData is null.
        nextButton.setClickable(false);

        requestInsurance();
        setTipsVisibility(View.VISIBLE);

        // Runs after the train cell is filled, because querySeats sends the train cell result in
        // its request.
        applySeatTypeArgument();

        initPassengerViews();
    }

    /**
     * Builds the passenger and contact sections from data-binding layouts and view models that
     * share the activity's event center, and subscribes to the events those sections post.
     */
    private void initPassengerViews() {
        BaseViewModelFactory bvmf = new BaseViewModelFactory(this, this.getZenvelixEventCenter());
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        createOrderBinding = AtlasDataBindingUtil.inflate(layoutInflater,
                R.layout.train_grab_create_order_passenger, binding.passengersLayout, true);

        // Both view models come from the same factory, which gives them the shared event center.
        this.passengerViewModel = ViewModelProviders.of(this, bvmf).get(TrainPassengerViewModel.class);
        this.passengerViewModel.setActivity(this);

        this.passengerTitleBinding = AtlasDataBindingUtil.inflate(layoutInflater,
                R.layout.trip_grab_main_add_passener_title_cell, createOrderBinding.passengerContainer, true);
        this.passengerTitleBinding.setCallback(passengerViewModel);
        createOrderBinding.passengerContainer.setCallback(passengerViewModel);
        this.passengerViewModel.setTicketType("3");
        passengerViewModel.prepare();

        createOrderBinding.setViewModel(this.passengerViewModel);

        // With no passengers selected yet, only the adult title layout is shown.
        if (CollectionUtils.isEmpty(passengerViewModel.getSelectedPassengers())) {
            passengerTitleBinding.childPassengerLayout.setVisibility(View.GONE);
            passengerTitleBinding.adultLayout.setVisibility(View.VISIBLE);
        }

        // The value posted under "SET_PASSENGERS" is also what hasConvertibleStudent and
        // countPassengersOfType read later.
        getZenvelixEventCenter().getEventData("SET_PASSENGERS").observe(TrainGrabMainActivity.this, new android.arch.lifecycle.Observer<ArrayList<MostUserBean>>() {
            @Override
            public void onChanged(@Nullable ArrayList<MostUserBean> mostUserBeans) {
                onPassengersChanged(mostUserBeans);
            }

            public void onPassengersChanged(@Nullable ArrayList<MostUserBean> mostUserBeans) {
                if (CollectionUtils.isNotEmpty(mostUserBeans)) {
                    // The title layouts swap only when the count changes; for example a second
                    // list of 2 after a list of 2 leaves them as they are, but the tip and the
                    // success-rate query still run.
                    if (selectedPassengerCount != mostUserBeans.size()) {
                        passengerTitleBinding.childPassengerLayout.setVisibility(View.VISIBLE);
                        passengerTitleBinding.adultLayout.setVisibility(View.GONE);
                        selectedPassengerCount = mostUserBeans.size();
                    }
                } else {
                    selectedPassengerCount = 0; // need to reset selectedPassengerCount to zero, if all passengers are removed.

                    passengerTitleBinding.childPassengerLayout.setVisibility(View.GONE);
                    passengerTitleBinding.adultLayout.setVisibility(View.VISIBLE);
                }
                showMultiPassengerTip(mostUserBeans);
                requestSuccessRate();
            }
        });

        // Both tip events hide the keyboard first and then fill the shared mask with the matching
        // title and text resource.
        getZenvelixEventCenter().getEventData("SHOW_CHILD_TIPS_MASK").observe(this, new android.arch.lifecycle.Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                Utils.hideKeyboard(TrainGrabMainActivity.this);
                binding.maskInfo.setTitle("儿童票购买说明");
                binding.maskInfo.setContent(getString(R.string.trip_train_child_tips));
                binding.maskInfo.showMaskInfo(true);
            }
        });

        getZenvelixEventCenter().getEventData("SHOW_STUDENT_TIPS_MASK").observe(this, new android.arch.lifecycle.Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                Utils.hideKeyboard(TrainGrabMainActivity.this);
                binding.maskInfo.setTitle("学生票购买说明");
                binding.maskInfo.setContent(getString(R.string.trip_train_student_tips));
                binding.maskInfo.showMaskInfo(true);
            }
        });

        getZenvelixEventCenter().getEventData("REMOVE_PASSENGER").observe(TrainGrabMainActivity.this, new android.arch.lifecycle.Observer<MostUserBean>() {
            @Override
            public void onChanged(@Nullable MostUserBean removedPassenger) {
                onPassengerRemoved(removedPassenger);
            }

            public void onPassengerRemoved(@Nullable MostUserBean removedPassenger) {
            }
        });

        // Lets the passenger section ask for a re-check of the student rules, which may show an
        // alert.
        getZenvelixEventCenter().getEventData("CHECK_STUDENT_VALIDATE").observe(this, new android.arch.lifecycle.Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                checkStudentRules();
            }
        });

        TrainGrabCreateOrderPassengerContactViewBinding contactBinding;
        // Inflated without a parent so it can be added to the contact container below with
        // addView.
        contactBinding = AtlasDataBindingUtil.inflate(layoutInflater,
                R.layout.train_grab_create_order_passenger_contact_view, null, false);
        contactBinding.vContactTop.setVisibility(View.VISIBLE);
        contactBinding.vTrainDivider.setVisibility(View.GONE);
        createOrderBinding.vBottomGap.setVisibility(View.VISIBLE);
        createOrderBinding.vContactBottomDivider.setVisibility(View.GONE);

        contactViewModel = ViewModelProviders.of(this, bvmf).get(TrainContactViewModel.class);
        contactViewModel.setActivity(this);
        contactViewModel.prepare();
        contactBinding.setViewModel(contactViewModel);
        contactBinding.setCallback((TrainContactCallback) contactViewModel);
        this.createOrderBinding.llContactChild.addView(contactBinding.getRoot());
        // TrainContactView receives the binding and the event center and sets up the contact UI
        // itself.
        new TrainContactView(contactBinding, getZenvelixEventCenter(), this).initUI();

        passengerViewModel.setIsFrom12306(true);
        // The student-time flag is computed from the current date list, which can hold several
        // comma-joined dates.
        passengerViewModel.setIsStudentTime(Boolean.toString(DateTool.isStudentTime(multiDepDate)));

    }

    /**
     * Shows a yellow advice tip when more than one passenger is selected; the passenger divider is
     * hidden in both branches.
     */
    private void showMultiPassengerTip(ArrayList<MostUserBean> selectedPassengers) {
        if (selectedPassengers.size() > 1) {
            createOrderBinding.commonYellowView.setNewStyle();
            createOrderBinding.commonYellowView.setVisibility(View.VISIBLE);
            createOrderBinding.commonYellowView.setYellowText("多个乘车人建议分别下单，成功率更高", null, null);
            createOrderBinding.commonYellowView.hideBottomDivider();

            createOrderBinding.vPassengerDivider.setVisibility(View.GONE);
        } else {
            createOrderBinding.vPassengerDivider.setVisibility(View.GONE);
            createOrderBinding.commonYellowView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when nothing blocks submission. The check runs only when seat types, dates and
     * train codes are all known; otherwise it returns true at once. A false result means an alert
     * was shown, and the dialog's buttons then convert passengers or reopen the seat picker.
     */
    public boolean checkStudentRules() {
        if (passengerViewModel != null && !TextUtils.isEmpty(collectSeatTypes())
                && !TextUtils.isEmpty(multiDepDate) && !TextUtils.isEmpty(trainCodes)) {
            final ArrayList<MostUserBean> selectedPassengers = this.passengerViewModel.getSelectedPassengers();
            final boolean isStudentDate;
            if (!TextUtils.isEmpty(multiDepDate)) {
                final ArrayList<String> s = new ArrayList<>();
                // multiDepDate is a comma-joined list such as "d1,d2". Every date is checked, and
                // allDatesValid decides for the whole set.
                if (multiDepDate.contains(",")) {
                    for (int i = 0; i < multiDepDate.split(",").length; i++) {
                        s.add(multiDepDate.split(",")[i]);
                    }
                } else {
                    s.add(multiDepDate);
                }
                // For example "d1,d2" is split into two dates, and allDatesValid decides for both
                // together.
                isStudentDate = DateTool.allDatesValid(s);
            } else {
                isStudentDate = false;
            }

            // Undoes an earlier date-based conversion when the dates and every collected seat type
            // now allow student tickets.
            if (hasConvertibleStudent() && isStudentDate && !TextUtils.isEmpty(collectSeatTypes()) && Utils.containsAllKeywords(CommonDefine.STUDENT_SEAT_TYPES, collectSeatTypes())) {
                revertAdultToStudent(selectedPassengers);
            }

            if (hasStudentPassenger()) {
                // Outside the student period the only choice is to convert students to adult
                // tickets.
                if (!isStudentDate) {
                    alert("", "学生票购票时段为6月1日-9月30日、12月1日-3月31日，目前不可购买学生票，将为您转为成人票", "购成人票", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            convertStudentsToAdult(selectedPassengers, true);
                            adultTicketChosen = true;
                        }
                    }, null, null, false);
                } else if (!Utils.containsAllKeywords(CommonDefine.STUDENT_SEAT_TYPES, collectSeatTypes())) {
                    alert("", "学生票仅支持购买二等座、硬座、硬卧、无座，请修改坐席或以成人身份购买", "更换坐席", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            performCellClick(seatCell);
                        }
                    }, "购成人票", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            convertStudentsToAdult(selectedPassengers, true);
                        }
                    }, false);
                } else {
                    return true;
                }

                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Returns the seat cell result followed by each recommended seat type not already present; for
     * example a result "1,3" with recommended types 3 and 4 gives "1,3,4". The presence test is a
     * substring check on the cell result.
     */
    private String collectSeatTypes() {
        StringBuilder typesBuilder = new StringBuilder();
        typesBuilder.append(seatCell.getCellResult());

        if (CollectionUtils.isNotEmpty(recommendSeats)) {
            for (int i = 0; i < this.recommendSeats.size(); i++) {
                if (!seatCell.getCellResult().contains(String.valueOf(recommendSeats.get(i).getDetail().getType()))) {
                    typesBuilder.append(",");
                    typesBuilder.append(String.valueOf(recommendSeats.get(i).getDetail().getType()));
                }
            }
        }
        return typesBuilder.toString();
    }

    /**
     * Turns every student passenger (type 3) into an adult (type 0), marks it as converted,
     * records the by-date flag from bool, and redraws the passenger list.
     */
    public void convertStudentsToAdult(final ArrayList<MostUserBean> selectedPassengers, boolean bool) {
        for (final MostUserBean bean: selectedPassengers) {
            if (bean.type == 3) {
                bean.type = 0;
                bean.isStudentToAdult = true;
                bean.setStudentToAdultByDate(bool);
            }
        }

        refreshPassengers();
    }

    private void refreshPassengers(){
        if (passengerViewModel != null) {
            passengerViewModel.reDrawPassengerScope();
        }
    }

    /**
     * Reverses convertStudentsToAdult only for adults whose by-date flag is set, and redraws only
     * if at least one passenger changed.
     */
    private void revertAdultToStudent(final ArrayList<MostUserBean> selectedPassengers) {
        boolean needRefresh = false;
        for (final MostUserBean bean: selectedPassengers) {
            if (bean.type == 0) {
                if (bean.isStudentToAdultByDate()) {
                    needRefresh = true;
                    bean.type = 3;
                    bean.isStudentToAdult = false;
                    bean.setStudentToAdultByDate(false);
                }
            }
        }

        if (needRefresh) {
            refreshPassengers();
        }
    }

    public boolean hasStudentPassenger() {
        return countPassengersOfType(PassengerType.TYPE_STUDENT) > 0;
    }

    /**
     * Reads the list posted under "SET_PASSENGERS" rather than the view model, and returns true as
     * soon as one passenger has the by-date flag set.
     */
    public boolean hasConvertibleStudent() {
        List<MostUserBean> selectedPassengers = getZenvelixEventCenter().getEventValue("SET_PASSENGERS");

        if (selectedPassengers != null) {
            for (final MostUserBean bean: selectedPassengers) {
                if (bean.isStudentToAdultByDate()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A missing passenger list counts as zero.
     */
    public int countPassengersOfType(PassengerType passengerType) {
        int count = 0;
        List<MostUserBean> selectedPassengers = getZenvelixEventCenter().getEventValue("SET_PASSENGERS");

        if (selectedPassengers != null) {
            for (final MostUserBean bean: selectedPassengers) {
                if (passengerType == bean.getPassengerType()) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * 座位类型参数
     * in：外部带入的座位类型
     * out：seatType is read from arguments
     */
    private void applySeatTypeArgument() {
        // Unlike readArguments this reads getArguments(); a missing "seatType" key stores -1.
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
     * Marks the first seat whose type text equals seatType and stops; it is called once per list,
     * so each list can hold one preselected seat.
     */
    private void selectSeatOfType(ArrayList<TrainQiangSeatBean.SeatBean> seats) {
        if (seats == null || seats.size() == 0) {
            return;
        }

        for (TrainQiangSeatBean.SeatBean seatBean : seats) {
            if (seatBean.getType().equals(String.valueOf(seatType))) {
                seatBean.viewSelected = true;
                break;
            }
        }
    }

    //预估占比相关
    private boolean canQuerySuccessRate() {
        // The query needs dates, trains and seats; seatTypes is only set once a seat result has
        // been applied.
        return !TextUtils.isEmpty(multiDepDate) && !TextUtils.isEmpty(trainCodes) && !TextUtils.isEmpty(seatTypes);
    }

    private void resetSuccessRate() {
        successRateInfo.setText("预估成功率");
        successRateValue.setText("--");
    }

    /**
     * Sends the success-rate query for the current dates, trains, seats and passenger count,
     * replacing any query still in flight so an older reply cannot overwrite the display.
     */
    private void requestSuccessRate() {
        if (!canQuerySuccessRate()) {
            return;
        }

        if (successRateMessage != null) {
            getMtopService().cancelMessage(successRateMessage);
            successRateMessage = null;
        }

        if (successRateRequest == null) {
            successRateRequest = new TrainGrabSuccessRateNet.Request();
        }

        successRateRequest.setDepDates(multiDepDate);
        successRateRequest.setTrains(trainCodes);
        successRateRequest.setSeatTypes(seatTypes);

        if (passengerViewModel != null
                && CollectionUtils.isNotEmpty(passengerViewModel.getSelectedPassengers())) {
            // The passenger count is 0 when none are selected.
            successRateRequest.setPassengerNumbers(passengerViewModel.getSelectedPassengers().size());
        } else {
            successRateRequest.setPassengerNumbers(0);
        }

        successRateMessage = new MTopNetTaskMessage<>(successRateRequest, TrainGrabSuccessRateNet.Response.class);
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
                // An empty reply returns without touching the text, which still shows the
                // in-progress text set in onStart.
                if (response == null || response.getData() == null) {
                    return;
                }
                TrainGrabSuccessRateNet.GrabSuccessRateData data = response.getData();
                if (data != null) {
                    successRateInfo.setText("预估成功率");
                    successRateValue.setText(data.getSuccRateStr());
                }
            }

            @Override
            public void onFailed(FusionMessage message) {
                super.onFailed(message);
                successRateInfo.setText("预估成功率");
                successRateValue.setText("--");
            }
        });
        sendMtopMsg(successRateMessage);
    }

    /**
     * 车票和座位类型
     */
    private void querySeats() {
        // Asks the server for the seats of the chosen trains, preselects the seat type passed in,
        // and feeds applySeatResult an Intent shaped like the seat page's result.
        TrainQiangQuerySeatNet.Request request = new TrainQiangQuerySeatNet.Request();
        request.setArrLocation(headerView.getArrCurrentText());
        request.setDepDate(multiDepDate);
        request.setDepLocation(headerView.getDepCurrentText());
        request.setTrains(trainCell.getCellResult());

        MTopNetTaskMessage msg = new MTopNetTaskMessage(request,
                TrainQiangQuerySeatNet.Response.class);
        msg.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish(FusionMessage message) {
                super.onFinish(message);
                dismissProgressDialog();
                final TrainQiangQuerySeatNet.Response response = (TrainQiangQuerySeatNet.Response) message.getResponseData();
                if (response == null || response.getData() == null) {
                    return;
                }
                final TrainQiangGetSeatBean seats = response.getData();
                if (seats == null) {
                    return;
                }

                final String endTime = seats.getEndbtime();
                final String startTime = seats.getStartbtime();
                final String preTime = seats.getPreSellTime();
                TrainQiangSeatBean seatBean = new TrainQiangSeatBean();

                // Preselection runs on the server lists before they are copied into seatBean, so
                // the selected flags travel with them.
                selectSeatOfType(seats.getGaotie());
                selectSeatOfType(seats.getPutong());

                seatBean.setGaotie(seats.getGaotie());
                seatBean.setPutong(seats.getPutong());
                seatBean.setNamegaotie(seats.getNamegaotie());
                seatBean.setNameputong(seats.getNameputong());
                seatBean.setMark(seats.getMark());

                TrainGrabGrabSeatsBean grabSeatsBean = new TrainGrabGrabSeatsBean(); // 指定候补席别

                String[] seatType = SeatUtil.mergeSeatInfo(SeatUtil.buildSeatInfo(seatBean.getNamegaotie(), seatBean.getGaotie()), SeatUtil.buildSeatInfo(seatBean.getNameputong(), seatBean.getPutong()));
                // The merged seat info must hold exactly three parts, used below as show text,
                // result and maximum price; any other shape stops here.
                if (seatType == null || seatType.length != 3) {
                    return;
                }
                final ArrayList<TrainQiangSeatBean.SeatBean> gaotieList = seatBean.getGaotie();
                final ArrayList<TrainQiangSeatBean.SeatBean> putongList = seatBean.getPutong();
                if (gaotieList != null) {
                    StringBuilder builder = new StringBuilder();
                    // Copies each seat's view flag into its selection and collects the selected
                    // types; for example selected types 1 and 3 give ",1,3", and the first comma
                    // is removed to give "1,3". With none selected the field stays unset.
                    for (TrainQiangSeatBean.SeatBean i : gaotieList) {
                        i.setSelect(i.viewSelected);
                        if (i.viewSelected) {
                            builder.append(",").append(i.getType());
                        }
                    }
                    String highSpeedSeats = builder.toString().replaceFirst(",", "");
                    if (!TextUtils.isEmpty(highSpeedSeats)) {
                        grabSeatsBean.highSpeed = highSpeedSeats;
                    }
                }

                if (putongList != null) {
                    StringBuilder builder = new StringBuilder();
                    for (TrainQiangSeatBean.SeatBean i : putongList) {
                        i.setSelect(i.viewSelected);
                        if (i.viewSelected) {
                            builder.append(",").append(i.getType());
                        }
                    }
                    String ordinarySeats = builder.toString().replaceFirst(",", "");
                    if (!TextUtils.isEmpty(ordinarySeats)) {
                        grabSeatsBean.ordinarySpeed = ordinarySeats;
                    }
                }

                // These extras match the keys applySeatResult reads, including the "time" bundle
                // that fills the deadline cell.
                final Intent intent = new Intent();
                intent.putExtra("showText", seatType[0]);
                intent.putExtra("result", seatType[1]);
                intent.putExtra("maxPrice", seatType[2]);
                intent.putExtra("seats", seats);
                intent.putExtra("grabSeats", JSON.toJSONString(grabSeatsBean));

                final Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("timelist", seats.getGrabStopTime());
                bundle.putString("lastDepartTimeFull", seats.getLastDepartTimeFull());

                lastDepartTimeFull = seats.getLastDepartTimeFull();
                intent.putExtra("time", bundle);

                applySeatResult(intent);
            }

            @Override
            public void onFailed(FusionMessage message) {
                super.onFailed(message);
                dismissProgressDialog();
            }
        });
        sendMtopMsg(msg);
    }

    /**
     * With a preset train, the cell shows its number and trainCodes is set to "dep_arr_number",
     * for example "A_B_G1".
     */
    private void initTrainSelection() {
        if (trainInfo != null) {
            trainCell.setDataText(trainInfo.getTrNo());
            trainCodes = trainInfo.getDepNm() + "_" + trainInfo.getArrNm() + "_" + trainInfo.getTrNo();
            trainCell.setTagText("可多选", "#FCA500");

            Bundle trainDispalyBundle = new Bundle();
            trainDispalyBundle.putSerializable("train_info", trainInfo);
            trainCell.setExtBundle(trainDispalyBundle);
        }

        // When CommonDefine.A is "1" and no buyer data is cached yet, the data is fetched without
        // waiting for the reply.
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
     * Called after the insurance check. When CommonDefine.A is "0" and no account is bound, it
     * fetches the bind state and opens the login page if binding still fails; every path dismisses
     * the progress dialog.
     */
    private void ensure12306Bind() {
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
     * Uses request code 400; onActivityResult finishes the page if the account is still unbound
     * when it returns.
     */
    private void openLogin12306() {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("from_grab", true);
        openPage12306LoginForResult(bundle, TripBaseFragment.Anim.city_guide, 400);
    }

    /**
     * The reply to this request decides whether the page may stay open; see
     * InsuranceFusionCallBack.
     */
    private void requestInsurance() {
        TrainGrabGrabInsuranceNet.Request request = new TrainGrabGrabInsuranceNet.Request();
        MTopNetTaskMessage msg = new MTopNetTaskMessage(request,
                TrainGrabGrabInsuranceNet.Response.class);
        msg.setFusionCallBack(new InsuranceFusionCallBack());
        sendMtopMsg(msg);
    }

    /**
     * VISIBLE shows the tip only the first time ever, because the preference is turned off as soon
     * as it is shown; any other value is applied directly.
     */
    private void setTipsVisibility(int visiable) {
        if (visiable == View.VISIBLE) {
            if (Preferences.getInstance(this).isFirstShowMultiChoiceTips()) {
                multiChooseTips.setVisibility(View.VISIBLE);
                Preferences.getInstance(this).disableFirstShowMultiChoiceTips();
                multiChooseTips.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setTipsVisibility(View.GONE);
                    }
                });
            }
        } else {
            multiChooseTips.setVisibility(visiable);
        }
    }

    /**
     * The rate views are found before the first query because its callbacks write to them; this
     * first call returns early because seatTypes is still null here.
     */
    private void initSuccessRateViews() {
        View rootView = binding.getRoot();
        successRateValue = (TextView) rootView.findViewById(R.id.tv_rate_value);
        successRateInfo = (TextView) rootView.findViewById(R.id.tv_rate_info);
        requestSuccessRate();
    }

    private void initNavigationBar() {
        navigationBar.setTitle("预约购票");
        navigationBar.setShowNavigationView();
        TextView instruction = new TextView(this);
        instruction.setText("预约\n说明");
        instruction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        instruction.setTextColor(getResources().getColor(R.color.train_color_3D3D3D));
        navigationBar.setRightItem(instruction);
        // The right item opens the reservation instruction page in a web view through openH5Page.
        navigationBar.setRightChildItemClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                openH5Page("https://quamarket.m.taobao.com/markets/h5/grabinstruction");
            }
        });
    }

    /**
     * Opens a web page with a title-bar menu through the event center.
     */
    private void openH5Page(@NonNull String h5Url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", h5Url);
        bundle.putBoolean("title_bar_has_menu", true);
        getZenvelixEventCenter().openPage(OpenPageManager.newOpenH5Data(bundle));
    }

    private void initCells() {
        // The header receives the stations and date passed in and this activity as its callback.
        headerView.initHeaderViewData(departStation, arriveStation, depDate, this, this, getPageName());
        trainCell.initWithTagInRight(this);
        trainCell.initCellSet("预约车次", "#00000000", "#FF202325", 0f);
        seatCell.initWithTagInRight(this);
        seatCell.initCellSet("指定坐席", null, "#009ff0", 0f);
        seatCell.setTagText("可多选", "#FCA500");
        timeCell.initWithTagInRight(this);
        timeCell.initCellSet("预约截止时间", null, "#A5A5A5", 0f);
        // The last-time layout stays hidden until a seat result is applied.
        lastLayoutView.setVisibility(View.GONE);
    }

    private void initCellHints() {
        trainCell.setHint("建议多选");
        seatCell.setHint("建议多选");
        timeCell.setHint("请选择");
        trainCell.setTagText("可多选", "#FCA500");
        seatCell.setTagText("可多选", "#FCA500");
    }

    /**
     * Creates the listener map before any registration, since the register methods put into it.
     */
    private void initCellClickListeners() {
        cellClickListeners = new HashMap<>();

        registerHeaderClick();

        setupTrainCellClick();

        setupSeatCellClick();

        setupTimeCellClick();
    }

    private void registerHeaderClick() {
        // getClickPair gives the header's date cell and its listener; callers cast the first part
        // to CommonCellView when triggering it.
        if (!cellClickListeners.containsKey(headerView.getClickPair().first)) {
            cellClickListeners.put(headerView.getClickPair().first, headerView.getClickPair().second);
        }
    }

    private void setupTrainCellClick() {
        OnSingleClickListener l = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Trains can't be chosen without a date, so the date picker is opened instead.
                if (TextUtils.isEmpty(headerView.getDepDate())) {
                    toast(getResources().getString(R.string.train_grab_choose_date_empty_tip), Toast.LENGTH_SHORT);
                    performCellClick((CommonCellView)headerView.getClickPair().first);
                    return;
                }

                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "PriorityNo");

                Bundle bundle = trainCell.getExtBundle();
                // Without a preset train, the cell's own bundle is sent as it is, which may be the
                // previous result extras; with one, a new bundle carries just that train number as
                // "current_trains".
                if (bundle == null || bundle.getSerializable("train_info") == null || null == trainInfo) {
                    // keep the cell's own bundle
                } else {

                    // preset train: rebuild the bundle with its train number
                    ArrayList<TrainListItem.TrainsBean> lists = new ArrayList<>();
                    TrainListItem.TrainsBean trainsBean = new TrainListItem.TrainsBean();
                    trainsBean.setTrainNo(trainInfo.getTrNo());
                    lists.add(trainsBean);
                    bundle = new Bundle();
                    bundle.putSerializable("current_trains", lists);
                }
                // Nothing chosen yet still needs a bundle to hold the location and date keys.
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("dep_location", headerView.getDepCurrentText());
                bundle.putString("arr_location", headerView.getArrCurrentText());
                bundle.putString("dep_date", headerView.getDepDate());
                bundle.putString("multi_dep_date", multiDepDate);
                bundle.putInt("train_type_key", trainSelectMode);
                // Request 100; the result comes back through onActivityResult to the train cell.
                openPageForResult(MetaInfo.Page.PAGE_TRAIN_12306_GRAB_SELECT_TRAIN_LIST.openPageName, bundle, TripBaseFragment.Anim.city_guide, 100);
                setTipsVisibility(View.GONE);
            }
        };
        trainCell.setOnCellClickListener(l);

        if (!cellClickListeners.containsKey(trainCell)) {
            cellClickListeners.put(trainCell, l);
        }
    }

    /**
     * The seat picker needs a date and a train bundle; each missing step is opened first through
     * performCellClick.
     */
    private void setupSeatCellClick() {
        OnSingleClickListener l = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setTipsVisibility(View.GONE);
                if (TextUtils.isEmpty(headerView.getDepDate())) {
                    toast(getResources().getString(R.string.train_grab_choose_date_empty_tip), Toast.LENGTH_SHORT);
                    performCellClick((CommonCellView)headerView.getClickPair().first);
                    return;
                }
                if (trainCell.getExtBundle() == null) {
                    toast(getResources().getString(R.string.train_grab_choose_train_empty_tip), Toast.LENGTH_SHORT);
                    performCellClick(trainCell);
                    return;
                }

                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Seat");

                Bundle bundle = new Bundle();
                bundle.putString("dep_location", headerView.getDepCurrentText());
                bundle.putString("arr_location", headerView.getArrCurrentText());
                bundle.putString("dep_date", headerView.getDateForChooseSeat());
                bundle.putString("train_type", selectedTrainTypes);
                // Train numbers are sent only for trains picked from the list; filter mode sends
                // the filter fields below instead.
                if (trainSelectMode == 1) {
                    bundle.putString("trains", trainCell.getCellResult());
                }
                bundle.putString("filtDepTimeScope", filterDepTimeScope);
                bundle.putString("filtTrainTypes", TrainType4Grab.convertValueToIntValue(filterTrainTypes));
                bundle.putString("filtDepLocation", filterDepStation);
                bundle.putString("filtArrLocation", filterArrStation);
                // Cached seats and the default deadline let the seat page start from the earlier
                // choice.
                if (seatCell.getExtBundle() != null) {
                    bundle.putSerializable("seats_cache", (TrainQiangSeatBean) seatCell.getExtBundle().get("seats_cache"));
                }
                if (timeCell.getExtBundle() != null) {
                    bundle.putString("defbtime", timeCell.getExtBundle().getString("defbtime"));
                }

                // Request 102; the result is applied by applySeatResult.
                openPageForResult(MetaInfo.Page.PAGE_TRAIN_GRAB_SEL_SEATS.openPageName, bundle, TripBaseFragment.Anim.present, 102);
            }
        };
        seatCell.setOnCellClickListener(l);

        if (!cellClickListeners.containsKey(seatCell)) {
            cellClickListeners.put(seatCell, l);
        }
    }

    /**
     * 预约截止时间
     */
    private void setupTimeCellClick() {
        OnSingleClickListener l = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setTipsVisibility(View.GONE);
                // The time bundle and its "timelist" are set only by applySeatResult, so a
                // deadline can be chosen only after seats.
                Bundle grapStopTimeBundle = timeCell.getExtBundle();
                if (grapStopTimeBundle == null) {
                    toast("出错了", Toast.LENGTH_SHORT);
                    return;
                }
                ArrayList<TrainQiangGetSeatBean.GrabStopTimeBean> list = grapStopTimeBundle.getParcelableArrayList("timelist");
                if (CollectionUtils.isEmpty(list)) {
                    toast("出错了", Toast.LENGTH_SHORT);
                    return;
                }

                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "DeadLine");

                // The stop-time bundle is passed as it is; request 103 returns through
                // applyTimeResult.
                openPageForResult(MetaInfo.Page.PAGE_TRAIN_GRAB_SEL_TIME.openPageName, grapStopTimeBundle, TripBaseFragment.Anim.none, 103);
            }
        };
        timeCell.setOnCellClickListener(l);

        if (!cellClickListeners.containsKey(timeCell)) {
            cellClickListeners.put(timeCell, l);
        }
    }

    void closePage() {
        this.finish();
    }

    /**
     * Returns every train number after the first, comma-joined: for trains G1, G2, G3 it gives
     * "G2,G3"; for one train or none it returns null. The train cell bundle must be set.
     */
    private String buildOtherTrainNos() {
        final String otherTrainNos;
        final ArrayList<TrainListItem.TrainsBean> trainBeans = (ArrayList<TrainListItem.TrainsBean>) trainCell.getExtBundle()
                .getSerializable("current_trains");
        if (trainBeans != null && trainBeans.size() > 1) {
            StringBuilder trainNoBuilder = new StringBuilder();
            for (int i = 1; i < trainBeans.size(); i++) {
                trainNoBuilder.append(",");
                trainNoBuilder.append(trainBeans.get(i).getTrainNo());
            }
            otherTrainNos = trainNoBuilder.toString().replaceFirst(",", "");
        } else {
            otherTrainNos = null;
        }
        return otherTrainNos;
    }

    /**
     * Builds the train info the order uses and refreshes the station or filter fields as it goes.
     * In list mode it comes from the first listed train, or from the preset train when no list
     * exists; it is null when the first train has no type, which submit reports as a reselect. Any
     * other mode uses the preset train or reloads the filter fields from the cell bundle.
     */
    private TrainQiangBean.TrainInfo buildTrainInfo() {
        TrainQiangBean.TrainInfo info = new TrainQiangBean.TrainInfo();
        if (trainSelectMode == 1) {
            List<TrainListItem.TrainsBean> trainList = (ArrayList<TrainListItem.TrainsBean>) trainCell.getExtBundle().getSerializable("current_trains");
            if (trainList == null) {
                if (null != trainInfo) {
                    showFromStation = trainInfo.getDepNm();
                    showToStation = trainInfo.getArrNm();
                    info = trainInfo;
                }
            } else {
                TrainListItem.TrainsBean bean = trainList.get(0);
                this.depStationName = bean.getDepartStation();
                this.arrStationName = bean.getArriveStation();
                info.setDepNm(bean.getDepartStation());
                info.setArrNm(bean.getArriveStation());
                info.setTrNo(bean.getTrainNo());
                if (!TextUtils.isEmpty(bean.getTrainType())) {
                    info.setPreSellDateStr(bean.getPreSellDateStr());
                    // The train type arrives as text and is parsed to an int here.
                    info.setTrtype(Integer.valueOf(bean.getTrainType()));
                    info.setDeptime(bean.getDepTimeFull());
                    info.setArrtime(bean.getArrTimeFull());
                    info.setCosTm(bean.getCostTime());
                    info.setCostint(bean.getCostTimeInt());
                } else {
                    info = null;
                }
            }
        } else {
            if (null != trainInfo) {
                info = trainInfo;
            } else {
                Bundle orderCondition = trainCell.getExtBundle();
                this.filterDepTimeScope = orderCondition.getString("depart_time_start") + "," + orderCondition.getString("depart_time_end");
                this.filterTrainTypes = orderCondition.getString("train_type");
                this.filterDepStation = orderCondition.getString("depart_station");
                this.filterArrStation = orderCondition.getString("arrive_station");
            }
        }

        return info;
    }

    /**
     * 手动触发控件的点击事件,避免连续多次触发
     * @param cell 需要触发点击事件的控件
     */
    private void performCellClick(final CommonCellView cell) {
        // Drops calls made within 500 ms of the last one. The listener runs only after the delay,
        // and a cell that is not in the map does nothing.
        if (clickDebouncing || cell == null) {
            return;
        }
        clickDebouncing = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clickDebouncing = false;
                if (cellClickListeners.containsKey(cell)) {
                    cellClickListeners.get(cell).onSingleClick(cell);
                }
            }
        }, 500L);
    }

    /**
     * 1 when any student passenger is selected or a student was converted to adult by date, else
     * 0.
     */
    private int resolvePassengerType() {
        if (hasStudentPassenger() || hasConvertibleStudent()) {
            return 1;
        }

        return 0;
    }

    /**
     * Order type 3 is fixed; passengers go as the JSON of passengersForOrder, so
     * removeDuplicatePassengers must have run first.
     */
    private TrainGrabRepeatOrderNet.Request buildRepeatOrderRequest() {
        TrainGrabRepeatOrderNet.Request request;
        request = new TrainGrabRepeatOrderNet.Request();
        request.setDepStation(depStationName);
        request.setArrStation(arrStationName);
        request.setDepDates(multiDepDate);
        request.setOrderType(3);
        request.setSeats(seatTypes);
        request.setGrabSeats(grabSeatsJson); // 指定候补席别

        request.setTrainNos(trainCell.getCellResult());
        request.setPassengers(JSON.toJSONString(passengersForOrder));
        return request;
    }

    /**
     * Asks for suggested trains for a single selection. A reply with trains opens the
     * recommendation page (request 108), whose result leads to openPayPage; an empty reply or a
     * failure goes to the repeat-order check instead.
     */
    private void requestTrainSuggest() {
        TrainGrabTrainSuggestNet.Request request = new TrainGrabTrainSuggestNet.Request();
        request.setDepDate(multiDepDate);
        request.setFromStation(depStationName);
        request.setToStation(arrStationName);
        request.setTrainCode(trainCell.getCellResult());
        request.setSeatType(seatTypes);
        request.setPassengerType(resolvePassengerType());
        request.setGrabStopTimeMin(grabEndTime);
        MTopNetTaskMessage msg = new MTopNetTaskMessage(request, TrainGrabTrainSuggestNet.Response.class);
        msg.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish(FusionMessage message) {
                super.onFinish(message);
                dismissProgressDialog();
                final TrainGrabTrainSuggestNet.Response response = (TrainGrabTrainSuggestNet.Response) message.getResponseData();

                if (response == null || response.getData() == null) {
                    checkRepeatOrder();
                    return;
                }
                TrainGrabRecommendListBean data = response.getData();
                if (CollectionUtils.isNotEmpty(data.getTrains())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("train_type", selectedTrainTypes);
                    bundle.putString("seat_type", grabSeatsJson);
                    bundle.putSerializable("repeat_request", buildRepeatOrderRequest());
                    bundle.putSerializable("recommend_data", data);
                    openPageForResult(MetaInfo.Page.PAGE_TRAIN_GRAB_RECOMMEND_TRAIN_SEAT.openPageName, bundle, TripBaseFragment.Anim.city_guide, 108);
                } else {
                    checkRepeatOrder();
                }
            }

            @Override
            public void onFailed( FusionMessage message) {
                super.onFailed(message);
                dismissProgressDialog();
                checkRepeatOrder();
            }
        });
        getMtopService().sendMessage(msg);
    }

    /**
     * True only when trains, seats and dates each hold a single value (no comma); all three fields
     * must be non-null.
     */
    private boolean isSingleSelection() {
        return !(trainCodes.contains(",") || seatTypes.contains(",") || multiDepDate.contains(","));
    }

    /**
     * Fills prices only when the info has none, taking high-speed seats then ordinary seats from
     * the seat cache; without a cache it sets an empty list.
     */
    private void fillSeatPrices(TrainQiangBean.TrainInfo info) {
        if (CollectionUtils.isEmpty(info.getSeatPrice())) {
            List<TrainGrabRecommendListBean.SeatPrice> prices = new ArrayList<>();

            if (seatCell != null && seatCell.getExtBundle() != null && seatCell.getExtBundle().containsKey("seats_cache")) {
                TrainQiangGetSeatBean seatsCache = (TrainQiangGetSeatBean) seatCell.getExtBundle().getSerializable("seats_cache");

                if (seatsCache != null) {
                    if (CollectionUtils.isNotEmpty(seatsCache.getGaotie())) {
                        for (int i = 0; i < seatsCache.getGaotie().size(); i++) {
                            TrainGrabRecommendListBean.SeatPrice seatPrice = new TrainGrabRecommendListBean.SeatPrice();
                            seatPrice.setSeatPrice(seatsCache.getGaotie().get(i).getPrice());
                            seatPrice.setSeatType(seatsCache.getGaotie().get(i).getType());
                            prices.add(seatPrice);
                        }
                    }
                    if (CollectionUtils.isNotEmpty(seatsCache.getPutong())) {
                        for (int i = 0; i < seatsCache.getPutong().size(); i++) {
                            TrainGrabRecommendListBean.SeatPrice seatPrice = new TrainGrabRecommendListBean.SeatPrice();
                            seatPrice.setSeatPrice(seatsCache.getPutong().get(i).getPrice());
                            seatPrice.setSeatType(seatsCache.getPutong().get(i).getType());
                            prices.add(seatPrice);
                        }
                    }
                }
            }
            info.setSeatPrice(prices);
        }
    }

    /**
     * Collects everything the pay page needs into one bundle and opens it with request 107.
     * buildGrabSeatsJson runs first so grabSeatsResult is current, and buildTrainInfo runs again
     * to refresh the show stations.
     */
    private void openPayPage() {
        buildGrabSeatsJson(seatTypes, recommendSeats);

        final Bundle bundle = new Bundle();
        Bundle extBundle = timeCell.getExtBundle();
        TrainQiangBean.TrainInfo info = buildTrainInfo();

        fillSeatPrices(info);

        if (extBundle != null && !TextUtils.isEmpty(extBundle.getString("defbtime"))) {
            bundle.putString("grab_ending_time", extBundle.getString("defbtime"));
        }

        // Filter mode sends the whole condition bundle, adding the pre-sell time when the deadline
        // bundle has one.
        if (trainSelectMode == 2) { // have used filter.
            bundle.putInt("train_type_key", 2);
            if (extBundle != null && !TextUtils.isEmpty(extBundle.getString("defbtime_condition"))) {
                trainCell.getExtBundle().putString("grabPreSellTime", extBundle.getString("defbtime_condition"));
            }
            bundle.putBundle("condition", trainCell.getExtBundle());
        } else {
            bundle.putInt("train_type_key", 1);
            // List mode sends the trains after the first as backups, when there are any.
            final String otherTrainNos = buildOtherTrainNos();
            if (!TextUtils.isEmpty(otherTrainNos)) {
                bundle.putString("bTrains", otherTrainNos);
            }
        }
        bundle.putSerializable("data12306", buyerData12306);
        bundle.putSerializable("insurance_data", insuranceData);
        bundle.putSerializable("train_qiang_info", info);
        bundle.putString("show_from_train_info", showFromStation);
        bundle.putString("show_to_train_info", showToStation);
        bundle.putString("show_train_no", trainCell.getCellResult());
        bundle.putString("show_train_seats", seatCell.getShowText());
        bundle.putString("depCity", headerView.getDepCurrentText());
        bundle.putString("arrCity", headerView.getArrCurrentText());
        // The maximum price is stored as text in the seat cell bundle and parsed to an int here.
        bundle.putInt("ticketPrice", Integer.valueOf(seatCell.getExtBundle().getString("maxPrice")));
        bundle.putString("bSeats", seatCell.getCellResult());
        bundle.putString("grabSeats", grabSeatsResult);
        bundle.putString("depCity", headerView.getDepCurrentText());
        bundle.putString("arrCity", headerView.getArrCurrentText());
        bundle.putBoolean("from_12306", Train12306Model.get12306BuyerData() != null);
        if (buyerData12306 != null) {
            bundle.putString("account12306Name", buyerData12306.getAccount12306Name());
            bundle.putString("account12306Password", buyerData12306.getAccount12306Password());
        }
        if (this.backupDates != null && backupDates.size() > 0) {
            bundle.putSerializable("backup_date", backupDates);
        }
        bundle.putString("show_date", headerView.getShowDate());
        // Remembers the header's cities and date in preferences.
        saveCityPreferences(headerView.getDepCurrentText(), headerView.getArrCurrentText(), headerView.getDepDate());
        if (CollectionUtils.isNotEmpty(recommendTrains)) {
            bundle.putParcelableArrayList("recommend_train", recommendTrains);
        }
        if (CollectionUtils.isNotEmpty(recommendSeats)) {
            bundle.putParcelableArrayList("recommend_seat", recommendSeats);
        }
        bundle.putString("relative_grab_end_time", grabEndTime);
        bundle.putString("last_depart_time_full", lastDepartTimeFull);
        bundle.putParcelableArrayList("passenger", passengersForOrder);
        bundle.putString("phone", contactPhone);
        // pass the originally selected train list to the pay page
        if (trainCell.getExtBundle() != null && trainCell.getExtBundle().containsKey("current_trains")) {
            ArrayList<TrainListItem.TrainsBean> trainList = (ArrayList<TrainListItem.TrainsBean>) trainCell.getExtBundle().getSerializable("current_trains");
            if (CollectionUtils.isNotEmpty(trainList)) {
                bundle.putParcelableArrayList("origin_train_list", trainList);
            }
        }

        // Recommendations are cleared after the page is opened, so a later submission starts
        // without them.
        orderPageOpened = true;
        openPageForResult(MetaInfo.Page.PAGE_TRAIN_GRAB_TO_PAY.openPageName, bundle, TripBaseFragment.Anim.city_guide, 107);
        clearRecommendations();
    }

    private void clearRecommendations() {
        if (CollectionUtils.isNotEmpty(recommendTrains)) {
            recommendTrains.clear();
        }
        if (CollectionUtils.isNotEmpty(recommendSeats)) {
            recommendSeats.clear();
        }
        if (CollectionUtils.isNotEmpty(recommendSeatsAll)) {
            recommendSeatsAll.clear();
        }
    }

    /**
     * Checks the inputs in order and stops at the first problem with a toast; the date, train,
     * seat and time checks also open the matching picker. When all checks pass, a single selection
     * runs requestTrainSuggest and any multiple selection runs checkRepeatOrder.
     */
    void submitGrabOrder() {
        // Does nothing until the insurance reply has arrived.
        if (insuranceData == null) {
            return;
        }

        if (PassengerUtil.isChildrenOnly(passengerViewModel.getSelectedPassengers())) {
            toast("儿童不能单独乘车, 请选择同行成人", Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(headerView.getDepDate())) {
            toast(getResources().getString(R.string.train_grab_choose_date_empty_tip), Toast.LENGTH_SHORT);
            performCellClick((CommonCellView)headerView.getClickPair().first);
            return;
        }

        if (TextUtils.isEmpty(trainCell.getCellResult())) {
            toast(getResources().getString(R.string.train_grab_choose_train_empty_tip), Toast.LENGTH_SHORT);
            performCellClick(trainCell);
            return;
        }

        if (TextUtils.isEmpty(seatCell.getCellResult())) {
            toast(getResources().getString(R.string.train_grab_choose_seat_empty_tip), Toast.LENGTH_SHORT);
            performCellClick(seatCell);
            return;
        }

        // Must run before the later checks, since it also refreshes the station and filter fields
        // the requests use.
        TrainQiangBean.TrainInfo info = buildTrainInfo();
        if (info == null) {
            toast("请重新选择车次", Toast.LENGTH_SHORT);
            return;
        }

        Bundle endTime = timeCell.getExtBundle();
        if (endTime == null || TextUtils.isEmpty(endTime.getString("defbtime"))) {
            grabEndTime = null;
            toast("请选择截止时间", Toast.LENGTH_SHORT);
            performCellClick(timeCell);
            return;
        } else {
            // grabEndTime is read by requestTrainSuggest and sent to the pay page.
            grabEndTime = endTime.getString("defbtime");
        }

        // Passing null removes nobody; it only rebuilds passengersForOrder from the current
        // selection.
        removeDuplicatePassengers(null);

        // passengers check
        if (CollectionUtils.isEmpty(passengersForOrder)) {
            toast(getResources().getString(R.string.trip_train_create_order_check1), Toast.LENGTH_SHORT);
            return;
        }

        // phone num check
        if (TextUtils.isEmpty(contactViewModel.contactPhone.get())
                || TextUtils.isEmpty(contactViewModel.contactPhone.get().replaceAll(" ", "").trim())) {
            toast("亲，请填写联系手机，以便接收短信通知", Toast.LENGTH_SHORT);
            return;
        }
        contactPhone = contactViewModel.contactPhone.get().replaceAll(" ", "").trim();

        // A non-empty message means the number is invalid, and that message is shown.
        String msg = Utils.getPhoneNumberError(contactPhone);
        if (!TextUtils.isEmpty(msg)) {
            toast(msg, Toast.LENGTH_SHORT);
            return;
        }

        // departure time check
        if (!isDepartureAfterOneHour(info.getDeptime())) {
            toast("亲，马上发车了，不能预约购票啦", Toast.LENGTH_SHORT);
            return;
        }

        // check the rules for student tickets
        if (!checkStudentRules()) {
            return;
        }

        // pass the check, request next
        if (isSingleSelection()) {
            requestTrainSuggest(); // single selection
        } else {
            // to check if repeat order
            checkRepeatOrder();
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and compares with the corrected clock. For example, a departure
     * 90 minutes ahead gives 5,400,000 ms, which is more than 3,600,000, so it returns true;
     * exactly 60 minutes returns false. Empty or unparsable text also returns false.
     */
    private boolean isDepartureAfterOneHour(String time) {
        if (TextUtils.isEmpty(time)) {
            return false;
        }

        long timeStamp = TrainApplication.getCorrectionTimeMillis();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date date = format.parse(time);
            long t = date != null ? date.getTime() : 0;

            if ((t - timeStamp) > 60 * 60 * 1000) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            Log.w("StackTrace", e);
            return false;
        }
    }

    /**
     * With recommended seats, starts from the bean in grabSeatsJson and appends each recommended
     * type to its high-speed or ordinary list; for example highSpeed "1" plus a recommended
     * high-speed type 3 gives "1,3". Without recommendations grabSeatsResult is just
     * grabSeatsJson.
     */
    private String buildGrabSeatsJson(String seatTypes, ArrayList<SelectRecommendSeatListAdapter.SeatUIBean> seatBeanList) {
        StringBuilder seatBuilder = new StringBuilder(seatTypes);

        if (CollectionUtils.isNotEmpty(seatBeanList)) {
            TrainGrabGrabSeatsBean seatBean = null;
            if (!TextUtils.isEmpty(grabSeatsJson)) {
                seatBean = JSON.parseObject(grabSeatsJson, TrainGrabGrabSeatsBean.class);
            }
            if (seatBean == null) {
                seatBean = new TrainGrabGrabSeatsBean();
            }
            StringBuilder highSpeedBuilder = null;
            if (!TextUtils.isEmpty(seatBean.highSpeed)) {
                highSpeedBuilder = new StringBuilder(seatBean.highSpeed);
            }
            StringBuilder ordinaryBuilder = null;
            if (!TextUtils.isEmpty(seatBean.ordinarySpeed)) {
                ordinaryBuilder = new StringBuilder(seatBean.ordinarySpeed);
            }
            for (int i = 0; i < seatBeanList.size(); i++) {
                seatBuilder.append(",");
                seatBuilder.append(seatBeanList.get(i).getDetail().getType());
                // A seat that is neither high-speed nor normal is added to neither list.
                if (seatBeanList.get(i).isHighSpeed()) {
                    if (highSpeedBuilder == null) {
                        highSpeedBuilder = new StringBuilder();
                    } else {
                        highSpeedBuilder.append(",");
                    }
                    highSpeedBuilder.append(seatBeanList.get(i).getDetail().getType());
                } else if (seatBeanList.get(i).isNormal()) {
                    if (ordinaryBuilder == null) {
                        ordinaryBuilder = new StringBuilder();
                    } else {
                        ordinaryBuilder.append(",");
                    }
                    ordinaryBuilder.append(seatBeanList.get(i).getDetail().getType());
                }
            }
            if (highSpeedBuilder != null) {
                seatBean.highSpeed = highSpeedBuilder.toString();
            }
            if (ordinaryBuilder != null) {
                seatBean.ordinarySpeed = ordinaryBuilder.toString();
            }

            grabSeatsResult = JSON.toJSONString(seatBean);
        } else {
            grabSeatsResult = grabSeatsJson;
        }

        return grabSeatsResult;
    }

    /**
     * Only a reply whose repeat flag is "1" stops the flow with an alert; every other outcome,
     * including an empty reply or a failure, opens the pay page.
     */
    private void checkRepeatOrder() {
        TrainGrabRepeatOrderNet.Request request = buildRepeatOrderRequest();
        MTopNetTaskMessage msg = new MTopNetTaskMessage(request, TrainGrabRepeatOrderNet.Response.class);
        msg.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish(FusionMessage message) {
                super.onFinish(message);
                dismissProgressDialog();
                final TrainGrabRepeatOrderNet.Response response =
                        (TrainGrabRepeatOrderNet.Response) message.getResponseData();
                if (response == null || response.getData() == null) {
                    openPayPage();
                    return;
                }
                final TrainGrabRepeatOrderNet.GrabRepeatOrderData repeatOrderData = response.getData();
                if (repeatOrderData != null){
                    if ("1".equals(repeatOrderData.getRepeatGrabOrder())) {
                        alert("您已创建相同订单", "创建多个相同日期、车次、乘车人的订单不会提升成功率！请您耐心等待购票结果", "我知道了", null, "", null);
                    } else {
                        openPayPage();
                    }
                } else {
                    openPayPage();
                }
            }

            @Override
            public void onFailed(FusionMessage message) {
                super.onFailed(message);
                dismissProgressDialog();
                openPayPage();
            }
        });
        getMtopService().sendMessage(msg);
    }

    /**
     * Stores the departure city, arrival city and date for the next visit.
     */
    private void saveCityPreferences(String depart, String arrive, String date) {
        Preferences.getInstance(this).setGrabArrCity(arrive);
        Preferences.getInstance(this).setGrabDepCity(depart);
        Preferences.getInstance(this).setGrabDepDate(date);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the header release what it holds.
        headerView.onDestory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The header sees every result first, then the matching cell handles its own request code.
        headerView.onFragmentResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                headerView.onFragmentResult(requestCode, resultCode, data);
                // The train cell is given RESULT_OK in place of the received result code.
                trainCell.onCellResult(100, Activity.RESULT_OK, data);
                break;

            case 102:
                subscribeUI();
                seatCell.onCellResult(requestCode, resultCode, data);
                break;

            case 103:
                timeCell.onCellResult(requestCode, resultCode, data);
                break;

            case 107:
                if (data != null && (data.getExtras() != null) && (data.getExtras().getSerializable("insurance_data") != null)) {
                    final TrainGrabWhetherSignData signData = (TrainGrabWhetherSignData) data.getExtras().getSerializable("insurance_data");
                }
                break;

            // Replaces both recommendation lists (null when empty) and continues to the pay page;
            // a result without data does not continue.
            case 108:
                if (data != null && (data.getExtras() != null)) {
                    if (CollectionUtils.isNotEmpty(data.getExtras().getParcelableArrayList("recommend_train"))) {
                        recommendTrains = data.getExtras().getParcelableArrayList("recommend_train");
                    } else {
                        recommendTrains = null;
                    }
                    if (CollectionUtils.isNotEmpty(data.getExtras().getParcelableArrayList("recommend_seat"))) {
                        recommendSeats = data.getExtras().getParcelableArrayList("recommend_seat");
                        recommendSeatsAll = data.getExtras().getParcelableArrayList("recommend_seat_list_all");
                    } else {
                        recommendSeats = null;
                        recommendSeatsAll = null;
                    }
                    openPayPage();
                }
                break;

            default:
                break;
        }

        // Closes the page when the 12306 login returns and the account is still unbound.
        if (requestCode == 400 && !Train12306Model.isBind()) {
            finish();
        }
    }

    /**
     * Rebuilds passengersForOrder from a copy of the selection, first dropping any passenger whose
     * first certificate number and name match an entry in duplicatePassenger. An empty selection
     * clears an existing list.
     */
    private void removeDuplicatePassengers(List<TrainCertVerificateDataNet.Passengers> duplicatePassenger) {
        final List<MostUserBean> selected
                = passengerViewModel.getSelectedPassengers();
        List<MostUserBean> copy = new ArrayList<>();
        for (final MostUserBean bean : selected) {
            copy.add(bean);
        }
        if (!copy.isEmpty()) {
            if (duplicatePassenger != null) {
                for (Iterator<MostUserBean> it = copy.iterator(); it.hasNext();) {
                    final MostUserBean bean = it.next();
                    for (final TrainCertVerificateDataNet.Passengers p : duplicatePassenger) {
                        if (((Passenger4MTOP.Cert) bean.getPassenger().getCertList().get(0)).getCertNumber().equals(p.certNumber) &&
                                TextUtils.equals(((Passenger4MTOP.Cert) bean.getPassenger().getCertList().get(0)).getName(), p.getName())) {
                            it.remove();
                            break;
                        }
                    }
                }
            }
            passengersForOrder = new ArrayList<>();

            for (MostUserBean bean : copy) {
                TrainCreateOrderActor.PassengersForCreateOrder passengerFor = new TrainCreateOrderActor.PassengersForCreateOrder();
                passengerFor.passengerId = bean.getPassenger().getPassengerId();

                passengerFor.passengerName = bean.selectedCert.getName();
                passengerFor.certificateNum = bean.selectedCert.getCertNumber();
                passengerFor.certificateType = bean.selectedCert.getCertType();
                // For certificate type "0" the birthday is read from the certificate number;
                // otherwise the stored birthday is used.
                if (passengerFor.certificateType.equalsIgnoreCase("0")) {
                    passengerFor.passengerBirthday = Utils.getBirthdayFromIdCard(bean.selectedCert.getCertNumber());
                } else {
                    passengerFor.passengerBirthday = bean.selectedCert.getBirthday();
                }
                // Type mapping: 3 becomes 2, 1 stays 1 and 0 stays 0; any other type leaves
                // passengerType at its default.
                if (bean.type == 3) {
                    passengerFor.passengerType = 2;
                } else if (bean.type == 1) {
                    passengerFor.passengerType = 1;
                } else if (bean.type == 0) {
                    passengerFor.passengerType = 0;
                }

                // School details are copied only for student passengers (type 3) whose certificate
                // type is "0" or "1".
                if (bean.type != 0 && bean.type != 5 && bean.type != 1 && bean.type == 3
                        && (bean.selectedCert.getCertType().equalsIgnoreCase("0") || bean.selectedCert.getCertType().equalsIgnoreCase("1"))) {
                    passengerFor.schoolName = bean.selectedCert.getCollegeName();
                    passengerFor.schoolProvince = bean.selectedCert.getCollegeProvince();
                    passengerFor.toCity = bean.selectedCert.getEndStation();
                    passengerFor.fromCity = bean.selectedCert.getStartStation();
                    passengerFor.entranceYear = bean.selectedCert.getEntranceYear();
                    passengerFor.studentNo = bean.selectedCert.getSchoolNum();
                    passengerFor.eductionalSystem = bean.selectedCert.getSchoolYearLimit();
                    passengerFor.card = bean.selectedCert.getTrainCardNum();
                }
                passengersForOrder.add(passengerFor);
            }
        } else {
            if (CollectionUtils.isNotEmpty(passengersForOrder)) {
                passengersForOrder.clear();
            }
        }
    }

    //重置cells信息
    private void resetCells(int code) {
        // 105 clears the train, time and seat cells; 100 clears only time and seat; any code hides
        // the last-time layout.
        if (105 == code) {
            clearTrainCell();
            clearTimeCell();
            clearSeatCell();
        } else if (100 == code) {
            clearTimeCell();
            clearSeatCell();
        }
        lastLayoutView.setVisibility(View.GONE);
    }

    /**
     * Also nulls trainCodes, so no success-rate query runs until trains are chosen again.
     */
    public void clearTrainCell() {
        trainCell.clear();
        trainCell.setHint(getResources().getString(R.string.train_grab_choose_train_empty_tip), "#CCCCCC");
        trainCell.setTagText("可多选", "#FCA500");
        trainCodes = null;
        resetSuccessRate();
    }

    public void clearTimeCell() {
        timeCell.clear();
        timeCell.clearDataText();
        timeCell.setHint("请选择");
    }

    public void clearSeatCell() {
        seatCell.clear();
        seatCell.setHint("建议多选");
        seatCell.setTagText(null);
        seatCell.setTagText("可多选", "#FCA500");
        // Nulling seatTypes also stops success-rate queries until seats are chosen again.
        seatTypes = null;
        resetSuccessRate();
    }

    @Override
    public void clearTrainData() {
        // A header change clears every cell, since the trains, seats and deadline depended on the
        // old stations or dates.
        resetCells(105);
    }

    @Override
    public void clearTrainBackupData() {
        resetCells(105);
    }

    @Override
    public void onCellClick() {
        setTipsVisibility(View.GONE);
    }

    @Override
    public String getPageName() {
        return "Train_GrabOrderFill";
    }

    @Override
    public String getPageSpmCnt() {
        return "181.9808958.0.0";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When a target page was passed in, the back key closes this page directly.
            if(!TextUtils.isEmpty(gotoPage)) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The 200 ms delay lets the resumed page finish before the seat cell is clicked.
        if (autoClickSeat && seatCell != null) {
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    seatCell.performClick();
                }
            }, 200);
            autoClickSeat = false;
        }
    }

    @Override
    public void onCellResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; other result codes are ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 100:
                        if (data != null) {
                            applyTrainResult(data);
                        }
                        break;

                    case 102:
                        if (data != null && data.hasExtra("showText")
                                && data.hasExtra("result") && data.hasExtra("maxPrice")
                                && data.hasExtra("seats")) {
                            applySeatResult(data);
                        }
                        // The student rules are checked after every seat result, even when its
                        // data is incomplete.
                        checkStudentRules();
                        break;

                    case 103:
                        if (data != null && data.hasExtra("time")) {
                            applyTimeResult(data);
                        }
                        break;

                    case 106:
                        if (data == null || !data.hasExtra("calendar_single_list")) {
                            return;
                        }
                        break;

                    default:
                        break;
                }

                break;
        }

    }

    /**
     * Applies the train picker result. List mode builds trainCodes and the cell text from the
     * chosen trains; filter mode builds a summary text and stores the conditions. Either way it
     * ends by opening the seat picker. Any exception, such as a missing or empty train list, is
     * caught and logged.
     */
    private void applyTrainResult(Intent data) {
        try {
            trainSelectMode = data.getIntExtra("train_type_key", 0);
            String tempMuliDepDate = data.getStringExtra("dep_date");
            Bundle firstExtBundle = trainCell.getExtBundle();
            if (trainSelectMode == 1) {
                // trains picked from the list
                List<TrainListItem.TrainsBean> lists = (ArrayList<TrainListItem.TrainsBean>) data
                        .getSerializableExtra("current_trains");
                StringBuilder sb = new StringBuilder();
                StringBuilder fromTo = new StringBuilder();
                StringBuilder seatType = new StringBuilder();
                boolean isSameDepLoc = true;
                String depLoc = lists.get(0).getDepartStation();
                String arrLoc = lists.get(0).getArriveStation();
                boolean isSameArrLoc = true;
                // Collects "dep_arr_number" codes and numbers for each train. For example, trains
                // A→B G1 and A→C G2 give trainCodes "A_B_G1,A_C_G2", cell text "G1,G2",
                // showFromStation A, and the header's arrival text as showToStation.
                for (TrainListItem.TrainsBean b : lists) {
                    fromTo.append(",").append(b.getDepartStation()).append("_").append(b.getArriveStation()).append("_").append(b.getTrainNo());
                    sb.append(",").append(b.getTrainNo());
                    // Once a station differs the flag stays false, so a shared station is shown
                    // only when every train has it.
                    if (isSameDepLoc && depLoc.equals(b.getDepartStation())) {
                        isSameDepLoc = true;
                        depLoc = b.getDepartStation();
                    } else {
                        isSameDepLoc = false;
                    }
                    if (isSameArrLoc && arrLoc.equals(b.getArriveStation())) {
                        isSameArrLoc = true;
                        arrLoc = b.getArriveStation();
                    } else {
                        isSameArrLoc = false;
                    }
                    seatType.append(",").append(b.getTrainType());
                }

                if (isSameDepLoc) {
                    showFromStation = depLoc;
                } else {
                    showFromStation = headerView.getDepCurrentText();
                }

                if (isSameArrLoc) {
                    showToStation = arrLoc;
                } else {
                    showToStation = headerView.getArrCurrentText();
                }

                selectedTrainTypes = seatType.toString().replaceFirst(",", "");
                trainCodes = fromTo.toString().replaceFirst(",", "");
                // Seats and deadline are reset when the train text changes, or when the same
                // trains come back with another departure date.
                if (trainCell.setDataText(sb.toString().replaceFirst(",", ""), sb.toString().replaceFirst(",", ""))) {
                    resetCells(100);
                } else if ((firstExtBundle != null) && !tempMuliDepDate.equals(firstExtBundle.getString("dep_date"))) {
                    // same trains but another departure date
                    resetCells(100);
                }
                // set cell style and add train info
                if (lists != null && lists.size() == 1) {
                    trainCell.setTagText("可多选", "#FCA500");
                } else {
                    trainCell.setTagText("", "#A5A5A5");
                }
                // A seat cache sent with the trains is merged into the seat cell bundle so the
                // seat picker can reuse it.
                if (data.getExtras() != null && data.getExtras().containsKey("train_qiang_seatbean")) {
                    final TrainQiangGetSeatBean seatbean = (TrainQiangGetSeatBean) data
                            .getExtras().getSerializable("train_qiang_seatbean");
                    if (seatbean != null) {
                        Bundle bnd;
                        if (seatCell.getExtBundle() == null) {
                            bnd = new Bundle();
                        } else {
                            bnd = seatCell.getExtBundle();
                        }
                        bnd.putSerializable("seats_cache", seatbean);
                        seatCell.setExtBundle(bnd);
                    }
                }

                headerView.setDateDisplay(tempMuliDepDate);
                // The whole result replaces the train cell bundle; later steps read
                // "current_trains" and "dep_date" from it.
                trainCell.setExtBundle(data.getExtras());

            } else if (trainSelectMode == 2) {
                // filter conditions
                Bundle orderCondition = data.getExtras();
                String departTimeStart = orderCondition.getString("depart_time_start");
                String departTimeEnd = orderCondition.getString("depart_time_end");
                filterDepTimeScope = departTimeStart + "," + departTimeEnd;
                String trainTypes = orderCondition.getString("train_type");
                filterTrainTypes = trainTypes;
                String depStationName = orderCondition.getString("depart_station");
                filterDepStation = depStationName;
                String arrStationName = orderCondition.getString("arrive_station");
                filterArrStation = arrStationName;
                depLocation = orderCondition.getString("dep_location");
                arrLocation = orderCondition.getString("arr_location");

                headerView.setDateDisplay(orderCondition.getString("dep_date"));
                StringBuilder sb = new StringBuilder();
                // The summary reads "start-end  names" followed by "dep,arr"; for example start S,
                // end E, types "1,2" and stations X and Y give "S-E  N1,N2" plus a newline, then
                // "X,Y", where N1 and N2 are the names getTrainName returns. Unknown types are
                // skipped.
                if (!TextUtils.isEmpty(departTimeStart)) {
                    sb.append(departTimeStart).append("-").append(departTimeEnd).append("  ");
                }
                if (!TextUtils.isEmpty(trainTypes)) {
                    List<String> types = new ArrayList<>(
                            Arrays.asList(trainTypes.split(",")));
                    for (int i = 0; i < types.size(); i++) {
                        String trainType = TrainType4Grab.getTrainName(types.get(i));
                        if (!TextUtils.isEmpty(trainType)) {
                            sb.append(trainType);
                            // The newline is added only when the last type has a name.
                            if (i == types.size() - 1) {
                                sb.append("\n");
                            } else {
                                sb.append(",");
                            }
                        }
                    }
                }

                if (!TextUtils.isEmpty(depStationName)) {
                    sb.append(depStationName);
                }
                sb.append(",");
                if (!TextUtils.isEmpty(arrStationName)) {
                    sb.append(arrStationName);
                }

                // A comma means several stations were chosen, so the general location text is
                // shown instead.
                if (depStationName.contains(",")) {
                    showFromStation = depLocation;
                } else {
                    showFromStation = depStationName;
                }

                if (arrStationName.contains(",")) {
                    showToStation = arrLocation;
                } else {
                    showToStation = arrStationName;
                }

                // Clearing the preset train makes buildTrainInfo read the filter bundle from now
                // on.
                trainInfo = null;
                trainCell.setTagText("", "#A5A5A5");
                trainCell.setExtBundle(orderCondition);
                if (trainCell.setDataText(sb.toString(), sb.toString())) {
                    resetCells(100);
                }
            }
            // auto click seat
            performCellClick(seatCell);
        } catch (Exception e) {
            TLog.w(TAG, "train no error.");
        }
    }

    /**
     * Applies a seat result. When the seat text changes it updates the tag, seatTypes and the
     * success rate. It then rebuilds the seat cell bundle and, when a time bundle is present,
     * picks the deadline and fills the time cell. Errors are caught and logged.
     */
    private void applySeatResult(Intent data) {
        try {
            if (seatCell.setDataText(data.getStringExtra("result"), data.getStringExtra("showText"))) {
                // seats changed: update the tag and the success rate
                if (!data.getStringExtra("result").contains(",")) {
                    seatCell.setTagText("可多选", "#FCA500");
                } else {
                    seatCell.setTagText("", "#A5A5A5");
                }
                seatTypes = seatCell.getCellResult();
                requestSuccessRate();
            }

            // An empty "grabSeats" keeps the previous value.
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("grabSeats"))) {
                grabSeatsJson = data.getStringExtra("grabSeats");
            }

            // A new bundle replaces the old one, so only these three keys remain.
            Bundle bundle = new Bundle();
            bundle.putString("maxPrice", data.getStringExtra("maxPrice"));
            bundle.putSerializable("seats_cache", data.getSerializableExtra("seats"));
            bundle.putString("grabSeats", grabSeatsJson);
            seatCell.setExtBundle(bundle);
            if (data.hasExtra("time")) {
                int selectedPos = -1;
                Bundle bundleExtra = data.getBundleExtra("time");
                if (bundleExtra != null) {
                    if (bundleExtra.containsKey("lastDepartTimeFull")) {
                        lastDepartTimeFull = bundleExtra.getString("lastDepartTimeFull");
                    }

                    ArrayList<TrainQiangGetSeatBean.GrabStopTimeBean> beans = bundleExtra.getParcelableArrayList("timelist");
                    // A previously selected deadline is kept; otherwise each default entry is
                    // marked selected, and when several are defaults the last one sets the cell
                    // text and "defbtime".
                    for (int i = 0; i < beans.size(); i++) {
                        if (beans.get(i).isSelected()) {
                            selectedPos = i;
                            break;
                        }
                    }

                    if (selectedPos != -1) {
                        timeCell.setTagText("修改", "#FCA500");
                        timeCell.setDataText(beans.get(selectedPos).getTimeMin(), beans.get(selectedPos).getTimeStr());
                        bundleExtra.putString("defbtime", beans.get(selectedPos).getTimeMin());
                    } else {
                        for (int i = 0; i < beans.size(); i++) {
                            if (beans.get(i).isDefault()) {
                                beans.get(i).setSelected(true);
                                timeCell.setTagText("修改", "#FCA500");
                                timeCell.setDataText(beans.get(i).getTimeMin(), beans.get(i).getTimeStr());
                                bundleExtra.putString("defbtime", beans.get(i).getTimeMin());
                            } else {
                                beans.get(i).setSelected(false);
                            }
                        }
                    }
                    // The time cell bundle is replaced only when the list is not empty.
                    if (CollectionUtils.isNotEmpty(beans)) {
                        bundleExtra.putParcelableArrayList("timelist", beans);
                        timeCell.setExtBundle(bundleExtra);
                    }
                }
            }

            // 显示允许最晚预约的时间
            lastLayoutView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            TLog.w(TAG, "train seat error.");
        }
    }

    @Override
    public void onBackupDateSelected(List<Date> backupDates) {
        if(this.backupDates == null) this.backupDates = new ArrayList<>();
        this.backupDates.clear();
        if(backupDates != null && backupDates.size() > 0) {
            this.backupDates.addAll(backupDates);
        }
    }

    /**
     * Joins the chosen dates as yyyy-MM-dd with commas, for example "d1,d2", then refreshes the
     * student-time flag, the success rate and the student rules. An empty list changes nothing.
     */
    @Override
    public void onDepartDateChanged(List<Date> selectedDates) {
        if(CollectionUtils.isNotEmpty(selectedDates)) {
            StringBuilder builder = new StringBuilder();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            for(int i = 0; i < selectedDates.size(); i++) {
                builder.append(sdf.format(selectedDates.get(i)));
                if(i < selectedDates.size() - 1) builder.append(",");
            }
            multiDepDate = builder.toString();
            passengerViewModel.setIsStudentTime(Boolean.toString(DateTool.isStudentTime(multiDepDate)));
            requestSuccessRate();
            checkStudentRules();
        }
    }

    /**
     * Takes the first selected entry from the returned list and stores its time as "defbtime" in
     * the existing time bundle; with no list or no bundle it shows an error toast.
     */
    private void applyTimeResult(Intent data) {
        try {
            ArrayList<TrainQiangGetSeatBean.GrabStopTimeBean> beans = data.getParcelableArrayListExtra("time");
            if (CollectionUtils.isNotEmpty(beans) && timeCell.getExtBundle() != null) {
                TrainQiangGetSeatBean.GrabStopTimeBean bean = null;
                for (int i = 0; i < beans.size(); i++) {
                    if (beans.get(i).isSelected()) {
                        bean = beans.get(i);
                        break;
                    }
                }
                timeCell.setTagText("修改", "#FCA500");
                timeCell.setDataText(bean.getTimeMin(), bean.getTimeStr());
                Bundle bnd = timeCell.getExtBundle();
                bnd.putString("defbtime", bean.getTimeMin());
                bnd.putParcelableArrayList("timelist", beans);
                timeCell.setExtBundle(bnd);
            } else {
                toast("亲,出错了,请重新选择时间", Toast.LENGTH_SHORT);
                return;
            }

        } catch (Exception e) {
            TLog.w(TAG, "train time error.");
        }
    }

    /**
     * Handles the reply that decides whether the page may be used: an empty reply or a getCanGrab
     * value other than 1 closes the page. Otherwise it enables the next button, passes the allowed
     * date range to the header and checks the account binding.
     */
    private class InsuranceFusionCallBack extends FusionCallBack {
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

            if ((message == null) || (message.getResponseData() == null)) {
                finish();
                return;
            }
            final TrainGrabGrabInsuranceNet.Response response = (TrainGrabGrabInsuranceNet.Response) message
                    .getResponseData();
            insuranceData = response.getData();

            if (insuranceData == null || 1 != insuranceData.getCanGrab()) {
                finish();
                return;
            }

            nextButton.setClickable(true);
            if (headerView != null){
                headerView.setGrabDepartDateRange(insuranceData.getGrabDepartdateRange());
            }

            ensure12306Bind();
        }

        @Override
        public void onFailed(FusionMessage message) {
            super.onFailed(message);
            dismissProgressDialog();

            // Shows the error text and closes the page one second later.
            toast(message.getErrorDesp(), Toast.LENGTH_SHORT);

            // After a failure the page closes after one second.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000L);
        }
    }



}
