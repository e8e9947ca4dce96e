/*
 * Shows a sheet of recommended trains and seats for a ticket-grab order, checks the user's picks
 * against what was already chosen, asks the server whether the order repeats an existing one, and
 * hands the picks back to the page that opened it. Its inputs come from the shared grab model
 * singleton, or from fragment arguments when a caller supplies them. The list adapters built in
 * handlerNetResult are the only record of what the user ticked. getSeatAndTrainToast,
 * checkRepeatOrder and gobackPage all read the adapters and treat a null adapter as nothing
 * chosen. checkRepeatOrder widens the base request and seat JSON with the ticked items, sends it,
 * and the network callbacks end in gobackPage, which sets the fragment result and pops the page.
 */
package com.taobao.trip.train.grab;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zenvelix.commonui.widget.ZenvelixButton;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.train.R;
import com.taobao.trip.train.config.SeatType;
import com.taobao.trip.train.config.TrainType;
import com.taobao.trip.train.grab.model.TrainGrabInfoModel;
import com.taobao.trip.train.model.TrainGrabRecommendListBean;
import com.taobao.trip.train.model.TrainGrabSeatsBean;
import com.taobao.trip.train.model.TrainQiangSeatBean;
import com.taobao.trip.train.netrequest.TrainGrabRepeatOrderNet;
import com.taobao.trip.train.ui.TripBaseFragmentWithLifecycle;
import com.taobao.trip.train.widget.NestListView;
import com.taobao.trip.train.widget.SelectRecommendSeatListAdapter;
import com.taobao.trip.train.widget.SelectRecommendTrainListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The layout is named by resName, and the views below are bound by name after it is inflated, so
 * afterViewCreated is the first point where they can be used.
 */
@EFragment(resName = "train_grab_select_recommend_seats")
public class TrainGrabSelectRecommendSeatFragment extends TripBaseFragmentWithLifecycle {
    /**
     * Argument keys. TRAIN_TYPE holds the comma-separated train types, SEAT_TYPE holds the seat
     * selection as a JSON string, and REPEAT_REQUEST holds a serialized repeat-order request that
     * replaces the one in the shared model.
     */
    public static final String TRAIN_TYPE = "train_type";
    public static final String SEAT_TYPE = "seat_type";
    public static final String REPEAT_REQUEST = "repeat_request";
    /**
     * Set once the view is destroyed. The network callbacks check it so they do not show or
     * dismiss dialogs on a page that is gone.
     */
    private boolean destroyFlag;
    // 验证重复下单入参
    public TrainGrabRepeatOrderNet.Request mCheckRepeatRequest;
    /**
     * The first call to checkRepeatOrder sets this after copying the request's train numbers and
     * seats and the selection's seat strings into the four fields below. Later calls restore from
     * that copy, so the ticked items are never appended twice.
     */
    private boolean mBaseSaved;
    private String mBaseTrainNos;
    private String mBaseSeats;
    private String mBaseHighSpeed;
    private String mBaseOrdinarySpeed;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Reset on each view creation so a recreated view accepts network callbacks again.
        destroyFlag=false;
        // Returns null, so the view comes from the layout named in the class annotation rather
        // than from this method.
        mtopService = FusionBus.getInstance(StaticContext.context());
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyFlag=true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectedSeatType = TrainGrabInfoModel.getInstance().getTrainGrabSeatsBean();
        mRecommendListBean = TrainGrabInfoModel.getInstance().getRecommendListBean();
        mSelectedTrainType = TrainGrabInfoModel.getInstance().getTrainType();
        // A caller that hands the recommendations in (the grab main page) names them under these keys.
        Bundle args = getArguments();
        // Arguments win over the shared model only when "recommend_data" is present. In that case
        // all three inputs are taken from the arguments, even a train type or seat type that is
        // missing there.
        if (args != null && args.containsKey("recommend_data")) {
            mRecommendListBean = (TrainGrabRecommendListBean) args.getSerializable("recommend_data");
            mSelectedTrainType = args.getString(TRAIN_TYPE);
            // The seat selection arrives as a JSON string and is parsed into a fresh bean, so
            // later edits to it in checkRepeatOrder do not touch the model's copy.
            mSelectedSeatType = JSON.parseObject(args.getString(SEAT_TYPE), TrainGrabSeatsBean.class);
        }
    }

    @ViewById(resName = "bt_next_step")
    ZenvelixButton mNextStop;

    @ViewById(resName = "trip_no_result_text")
    TextView mNoResultText;

    @ViewById(resName = "trip_train_list_no_result")
    View mNoResultView;

    @ViewById(resName = "qiang_seat_v_no")
    View mBlurView;

    @ViewById(resName = "qiang_seat_container")
    View mContentView;
    @ViewById(resName = "qiang_seat_error")
    View mErrorContainer;
    @ViewById(resName = "trip_train_net_error")
    View mNetErreView;
    @ViewById(resName = "trip_btn_refresh")
    Button refreshButton;

    @ViewById(resName = "ll_recommend_seat")
    LinearLayout mRecommendSeatLayout;

    @ViewById(resName = "train_grab_recommend_seat_list")
    NestListView mRecommendSeatList;
    @ViewById(resName = "train_grab_recommend_train_list")
    NestListView mRecommendTrainList;

    private SelectRecommendSeatListAdapter mSeatListAdapter;
    private SelectRecommendTrainListAdapter mTrainListAdapter;
    public TrainGrabSeatsBean mSelectedSeatType;//接口入参
    public String mSelectedTrainType;//接口入参
    public TrainGrabRecommendListBean mRecommendListBean;
    /**
     * Bus that sends the repeat-order check. It is set in onCreateView, before any click can reach
     * checkRepeatOrder.
     */
    FusionBus mtopService;

    /**
     * Returns a warning for the next-step button, or null or an empty string when the choice is
     * consistent. It merges the train types and seat codes chosen earlier with those ticked in
     * both lists, removing duplicates. It then checks that every kind of train has a seat of its
     * kind and the reverse. It returns null when no adapter exists or nothing is ticked in either
     * list, so choosing nothing lets the user go on.
     */
    private String getSeatAndTrainToast() {

        if (mSeatListAdapter == null) {
            return null;
        } else {

            List<String> trainType = new ArrayList<>();
            List<Integer> gaotieSeats = new ArrayList<>();
            List<Integer> normalSeats = new ArrayList<>();


            // Train types chosen before this page are split on commas and deduplicated. For
            // example, "G,D,G" gives [G, D].
            if (!TextUtils.isEmpty(mSelectedTrainType)) {
                if (mSelectedTrainType.contains(",")) {
                    for (int i = 0; i < mSelectedTrainType.split(",").length; i++) {
                        if (!trainType.contains(mSelectedTrainType.split(",")[i])) {
                            trainType.add(mSelectedTrainType.split(",")[i]);
                        }
                    }
                } else {
                    trainType.add(mSelectedTrainType);
                }
            }
            boolean select = false;

            // Seat codes chosen before this page are parsed as integers from comma lists into
            // high-speed and ordinary sets. For example, highSpeed "9,4,9" gives [9, 4].
            if (mSelectedSeatType != null) {
                String gaotie = mSelectedSeatType.highSpeed;
                String putong = mSelectedSeatType.ordinarySpeed;
                if (!TextUtils.isEmpty(gaotie)) {
                    if (gaotie.contains(",")) {
                        for (int i = 0; i < gaotie.split(",").length; i++) {
                            if (!gaotieSeats.contains(Integer.valueOf(gaotie.split(",")[i]))) {
                                gaotieSeats.add(Integer.valueOf(gaotie.split(",")[i]));
                            }
                        }
                    } else {
                        gaotieSeats.add(Integer.valueOf(gaotie));
                    }
                }
                if (!TextUtils.isEmpty(putong)) {
                    if (putong.contains(",")) {
                        for (int i = 0; i < putong.split(",").length; i++) {
                            if (!normalSeats.contains(Integer.valueOf(putong.split(",")[i]))) {
                                normalSeats.add(Integer.valueOf(putong.split(",")[i]));
                            }
                        }
                    } else {
                        normalSeats.add(Integer.valueOf(putong));
                    }
                }
            }
            // Each ticked train adds its type and marks that something was chosen on this page.
            if (mTrainListAdapter != null) {
                for (int i = 0; i < mTrainListAdapter.getCheckedTrains().size(); i++) {
                    if (!trainType.contains(mTrainListAdapter.getCheckedTrains().get(i).getTrainType())) {
                        trainType.add(mTrainListAdapter.getCheckedTrains().get(i).getTrainType());
                    }
                    select = true;
                }
            }

            // Each ticked seat goes into the high-speed or ordinary set according to the seat-type
            // tag set in handlerNetResult, and marks a selection.
            if (mSeatListAdapter != null) {
                for (int j = 0; j < mSeatListAdapter.getCheckedSeats().size(); j++) {
                    if ("Gaotie".equals(mSeatListAdapter.getCheckedSeats().get(j).getSeatType())) {
                        if (!gaotieSeats.contains(mSeatListAdapter.getCheckedSeats().get(j).getDetail().getType())) {
                            gaotieSeats.add(mSeatListAdapter.getCheckedSeats().get(j).getDetail().getType());
                        }
                    } else if ("Putong".equals(mSeatListAdapter.getCheckedSeats().get(j).getSeatType())) {
                        if (!normalSeats.contains(mSeatListAdapter.getCheckedSeats().get(j).getDetail().getType())) {
                            normalSeats.add(mSeatListAdapter.getCheckedSeats().get(j).getDetail().getType());
                        }
                    }
                    select = true;
                }
            }
            // Only picks made on this page trigger validation. If only earlier choices exist, null
            // is returned whatever they contain.
            if (!select) {
                return null;
            } else {
                String toast = "";
                boolean isHaveGTjianche = false;
                boolean isHavePTJianche = false;
                boolean isGaoTie = false;
                boolean isPutong = false;
                if (CollectionUtils.isNotEmpty(trainType)) {
                    for (int i = 0; i < trainType.size(); i++) {
                        if (TrainType.isGDC(trainType.get(i))) {
                            isHaveGTjianche = true;
                        } else {
                            isHavePTJianche = true;
                        }
                    }
                }
                if (CollectionUtils.isNotEmpty(gaotieSeats)) {
                    isGaoTie = true;
                }
                if (CollectionUtils.isNotEmpty(normalSeats)) {
                    isPutong = true;
                }
                // Default category labels, replaced by the server-supplied names when the
                // recommendation data carries them.
                String putongName = "普通列车";
                String gaotieName = "高铁/动车";
                if (mRecommendListBean != null && mRecommendListBean.getSeats() != null &&
                        !TextUtils.isEmpty(mRecommendListBean.getSeats().getNameputong())) {
                    putongName = mRecommendListBean.getSeats().getNameputong();
                }
                if (mRecommendListBean != null && mRecommendListBean.getSeats() != null &&
                        !TextUtils.isEmpty(mRecommendListBean.getSeats().getNamegaotie())) {
                    gaotieName = mRecommendListBean.getSeats().getNamegaotie();
                }

                // The four checks overwrite the same string, so the last one that matches wins.
                // For example, with ordinary trains but no ordinary seats, and high-speed seats
                // but no high-speed trains, both the first and the fourth match, and the message
                // asks for a high-speed train.
                if (isHavePTJianche && !(isPutong)) {
                    toast = "请选择" + putongName + "对应坐席";
                }
                if (isHaveGTjianche && !(isGaoTie)) {
                    toast = "请选择" + gaotieName + "对应的坐席";
                }
                if (isPutong && !(isHavePTJianche)) {
                    toast = "请选择" + putongName + "的车次";
                }
                if (isGaoTie && !(isHaveGTjianche)) {
                    toast = "请选择" + gaotieName + "的车次";
                }
                return toast;
            }
        }
    }

    @AfterViews
    void afterViewCreated() {

        // Plays the entry animations and fills both lists. The data argument is not read.
        showAndLoadListData(null);
        if (mNextStop != null) {
            mNextStop.setZenvelixStyle(ZenvelixButton.EZenvelixBtnStyle.EZenvelixBtnBottomRed, ZenvelixButton.EZenvelixBtnHeight.EZenvelixBtnHeight96);
            mNextStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A non-empty warning blocks the order. A null or empty result moves on to the
                    // repeat-order check.
                    if (!TextUtils.isEmpty(getSeatAndTrainToast())) {
                        toast(getSeatAndTrainToast(), Toast.LENGTH_SHORT);
                    } else {
                        // 验证重复下单
                        checkRepeatOrder();
                    }
                }
            });
        }


    }

    protected void trackPageEnter() {

    }

    protected void trackPageLeave() {

    }

    /**
     * 验证重复下单
     */
    private void checkRepeatOrder() {
        // The ticked items are stored in the shared model before the request, so the rest of the
        // grab flow can read them whatever the server answers.
        if (mTrainListAdapter != null) {
            TrainGrabInfoModel.getInstance().setRecommentTrains(mTrainListAdapter.getCheckedTrains());
        }
        if (mSeatListAdapter != null) {
            TrainGrabInfoModel.getInstance().setRecommentSeats(mSeatListAdapter.getCheckedSeats());
        } else {
            // With no seat adapter, an empty list is stored instead of keeping a value from an
            // earlier visit.
            TrainGrabInfoModel.getInstance().setRecommentSeats(new ArrayList<SelectRecommendSeatListAdapter.SeatUIBean>());
        }
        // A request passed in the arguments takes priority over the one in the shared model.
        mCheckRepeatRequest = getArguments() != null && getArguments().containsKey(REPEAT_REQUEST)
                ? (TrainGrabRepeatOrderNet.Request) getArguments().getSerializable(REPEAT_REQUEST)
                : TrainGrabInfoModel.getInstance().getRepeatRequest();
        // Runs only on the first tap. It snapshots the untouched train numbers, seats and seat
        // strings that every later tap restores from.
        if (!mBaseSaved) {
            mBaseSaved = true;
            mBaseTrainNos = mCheckRepeatRequest.getTrainNos();
            mBaseSeats = mCheckRepeatRequest.getSeats();
            mBaseHighSpeed = mSelectedSeatType != null ? mSelectedSeatType.highSpeed : null;
            mBaseOrdinarySpeed = mSelectedSeatType != null ? mSelectedSeatType.ordinarySpeed : null;
        }
        // The base values are restored before appending. For example, a second tap after changing
        // ticks starts again from "G1" rather than from "G1,G2".
        mCheckRepeatRequest.setTrainNos(mBaseTrainNos);
        mCheckRepeatRequest.setSeats(mBaseSeats);
        if (mSelectedSeatType != null) {
            mSelectedSeatType.highSpeed = mBaseHighSpeed;
            mSelectedSeatType.ordinarySpeed = mBaseOrdinarySpeed;
        }
        // Ticked train numbers are appended after the base list. For example, base "G1" with G2
        // and G3 ticked gives "G1,G2,G3".
        if (mTrainListAdapter != null && CollectionUtils.isNotEmpty(mTrainListAdapter.getCheckedTrains())) {
            StringBuilder trainNosBuilder = new StringBuilder(mCheckRepeatRequest.getTrainNos());
            for (int i = 0; i < mTrainListAdapter.getCheckedTrains().size(); i++) {
                trainNosBuilder.append(",");
                trainNosBuilder.append(mTrainListAdapter.getCheckedTrains().get(i).getTrainNo());
            }
            mCheckRepeatRequest.setTrainNos(trainNosBuilder.toString());
        }

        // Seat codes are appended in the same way, but the request's seats and the selection's
        // strings change only when at least one recommended seat is ticked.
        StringBuilder seatsBuilder = new StringBuilder(mCheckRepeatRequest.getSeats());
        StringBuilder gaotieBuilder = null;
        StringBuilder putongBuilder = null;
        // The existing high-speed and ordinary strings seed their builders. An empty string leaves
        // the builder null, so the first appended code gets no leading comma.
        if (mSeatListAdapter != null && CollectionUtils.isNotEmpty(mSeatListAdapter.getCheckedSeats())) {
            // 高铁选中的坐席/下单入参
            if (!TextUtils.isEmpty(mSelectedSeatType.highSpeed)) {
                gaotieBuilder = new StringBuilder(mSelectedSeatType.highSpeed);
            }
            // 普通选中的坐席/下单入参
            if (!TextUtils.isEmpty(mSelectedSeatType.ordinarySpeed)) {
                putongBuilder = new StringBuilder(mSelectedSeatType.ordinarySpeed);
            }
            // 推荐选中的坐席
            for (int i = 0; i < mSeatListAdapter.getCheckedSeats().size(); i++) {
                seatsBuilder.append(",");
                seatsBuilder.append(mSeatListAdapter.getCheckedSeats().get(i).getDetail().getType());
                if (mSeatListAdapter.getCheckedSeats().get(i).isHighSpeed()) {
                    if (gaotieBuilder == null) {
                        gaotieBuilder = new StringBuilder();
                    } else {
                        gaotieBuilder.append(",");
                    }
                    gaotieBuilder.append(mSeatListAdapter.getCheckedSeats().get(i).getDetail().getType());
                } else if (mSeatListAdapter.getCheckedSeats().get(i).isNormal()) {
                    if (putongBuilder == null) {
                        putongBuilder = new StringBuilder();
                    } else {
                        putongBuilder.append(",");
                    }
                    putongBuilder.append(mSeatListAdapter.getCheckedSeats().get(i).getDetail().getType());
                }
            }
            // A builder that is still null leaves its string unchanged, so a kind with no base
            // value and no ticked seat stays as it was.
            if (gaotieBuilder != null) {
                mSelectedSeatType.highSpeed = gaotieBuilder.toString();
            }
            if (putongBuilder != null) {
                mSelectedSeatType.ordinarySpeed = putongBuilder.toString();
            }
            mCheckRepeatRequest.setSeats(seatsBuilder.toString());
        }
        // The widened selection is sent as JSON inside the request.
        String jsonString = JSON.toJSONString(mSelectedSeatType);
        mCheckRepeatRequest.setGrabSeats(jsonString);
        MTopNetTaskMessage<TrainGrabRepeatOrderNet.Request> mtopMessage = new MTopNetTaskMessage<TrainGrabRepeatOrderNet.Request>(mCheckRepeatRequest, TrainGrabRepeatOrderNet.Response.class);
        mtopMessage.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog is shown only while the view still exists.
                if(!destroyFlag)
                    showProgressDialog();
            }

            @Override
            public void onFinish(FusionMessage message) {
                super.onFinish(message);
                if(!destroyFlag){
                    dismissProgressDialog();
                    // A missing response or missing data counts as "not a repeat", so the order
                    // goes on.
                    TrainGrabRepeatOrderNet.Response returnValue = (TrainGrabRepeatOrderNet.Response) message.getResponseData();
                    if (returnValue != null && returnValue.getData() != null) {
                        final TrainGrabRepeatOrderNet.GrabRepeatOrderData data = returnValue.getData();
                        // A repeat of an existing order shows a notice with a single button and
                        // does not close the page or continue.
                        if (data != null && "1".equals(data.getRepeatGrabOrder())) {
                            showAlertDialog("您已创建相同订单", "创建多个相同日期、车次、乘车人的订单不会提升成功率！请您耐心等待购票结果", "我知道了", null, "", null, true);
                        } else if (data != null && !TextUtils.isEmpty(data.getNightCheckFailTips())) {
                            showAlertDialog("夜间抢票", data.getNightCheckFailTips(), "重新选择", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            gobackPage(false);//false表示不继续下单，待选推荐车次坐席页面 关闭
                                        }
                                    }
                                    , "继续下单", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (data != null && !TextUtils.isEmpty(data.getNightCheckEndTimeFailTips())) {
                                                showAlertDialog("夜间抢票", data.getNightCheckEndTimeFailTips(), "重新选择", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                gobackPage(false);//false表示不继续下单，待选推荐车次坐席页面 关闭
                                                            }
                                                        }
                                                        , "继续下单", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                gobackPage();//继续下单
                                                            }
                                                        }
                                                );
                                            } else {
                                                gobackPage();//继续下单
                                            }
                                        }
                                    }
                            );
                        } else if (data != null && !TextUtils.isEmpty(data.getNightCheckEndTimeFailTips())) {
                            // The end-time notice alone offers the same two choices: close without
                            // ordering, or continue.
                            showAlertDialog("夜间抢票", data.getNightCheckEndTimeFailTips(), "重新选择", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            gobackPage(false);//false表示不继续下单，待选推荐车次坐席页面 关闭
                                        }
                                    }
                                    , "继续下单", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            gobackPage();//继续下单
                                        }
                                    }
                            );
                        } else {
                            // No repeat and no night notice, so the order goes on.
                            gobackPage();//继续下单
                        }
                    } else {
                        gobackPage();//继续下单
                    }
                }
            }

            @Override
            public void onFailed(FusionMessage message) {
                super.onFailed(message);
                if(!destroyFlag) {
                    dismissProgressDialog();
                    // A failed check does not block the user. The page closes and the order goes
                    // on.
                    gobackPage();//继续下单
                }
            }
        });
        mtopService.sendMessage(mtopMessage);
    }

    /**
     * 关闭页面
     */
    private void gobackPage() {
        // Closes the page with the order continuing.
        gobackPage(true);
    }

    /**
     * 关闭页面
     *
     * @param doNext true 继续下单，false 关闭界面
     */
    private void gobackPage(boolean doNext) {
        Bundle bundle = new Bundle();
        // The caller reads "doNext" to decide whether to place the order, and the two lists to
        // learn the ticked trains and seats. Each list is null when its adapter was never built.
        bundle.putBoolean("doNext", doNext);
        bundle.putParcelableArrayList("recommend_train", mTrainListAdapter != null ? mTrainListAdapter.getCheckedTrains() : null);
        bundle.putParcelableArrayList("recommend_seat", mSeatListAdapter != null ? mSeatListAdapter.getCheckedSeats() : null);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // The result is always RESULT_OK. The choice to order or not travels only in "doNext".
        this.setFragmentResult(Activity.RESULT_OK, new Intent(intent));
        // The result must be set before the page is popped so the caller gets it.
        popToBack();
    }

    /**
     * 页面第一次显示并且加载数据
     */
    public void showAndLoadListData(TrainQiangSeatBean data) {
        // The content slides in while the dimmed backdrop fades in.
        Animation mPushUpIn = AnimationUtils.loadAnimation(mAct, R.anim.train_push_in_down);
        mPushUpIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation is removed once it ends so it does not replay when the content is
                // laid out again.
                mContentView.setAnimation(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mContentView.startAnimation(mPushUpIn);
        mBlurView.startAnimation(AnimationUtils.loadAnimation(mAct, R.anim.train_alpha_in));
        // Tapping the backdrop closes the page without setting a result, unlike gobackPage.
        mBlurView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popToBack();
            }
        });

        // The data was already loaded in onCreate, so the lists are filled straight away without a
        // network request.
        handlerNetResult();
    }

    private boolean handlerNetResult() {
        // The error container is hidden up front. Nothing in this method shows it again.
        mErrorContainer.setVisibility(View.GONE);
        // With no recommended trains, the train adapter stays null and later steps treat that as
        // no trains ticked.
        if (mRecommendListBean == null || !CollectionUtils.isNotEmpty(mRecommendListBean.getTrains())) {

        } else {
            mTrainListAdapter = new SelectRecommendTrainListAdapter(mRecommendListBean.getTrains());
            mRecommendTrainList.setAdapter(mTrainListAdapter);
        }

        // The seat section is hidden only when neither category has recommended seats. Otherwise
        // the high-speed and ordinary seats go into one list, high-speed first.
        if (mRecommendListBean == null || mRecommendListBean.getSeats() == null
                || (!CollectionUtils.isNotEmpty(mRecommendListBean.getSeats().getGaotie())
                && !CollectionUtils.isNotEmpty(mRecommendListBean.getSeats().getPutong()))) {
            mRecommendSeatLayout.setVisibility(View.GONE);
        } else {
            mRecommendSeatLayout.setVisibility(View.VISIBLE);
            ArrayList<SelectRecommendSeatListAdapter.SeatUIBean> seatUIBeans = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(mRecommendListBean.getSeats().getGaotie())) {
                for (int i = 0; i < mRecommendListBean.getSeats().getGaotie().size(); i++) {
                    SelectRecommendSeatListAdapter.SeatUIBean seatUIBean = new SelectRecommendSeatListAdapter.SeatUIBean();
                    TrainGrabRecommendListBean.SeatsBean.SeatBeanDetail seatBeanDetail = mRecommendListBean.getSeats().getGaotie().get(i);
                    seatUIBean.setDetail(seatBeanDetail);
                    seatUIBean.setSeatType("Gaotie");
                    // The two no-seat codes exist in both categories, so their labels get the
                    // category name added. For example, a no-seat entry among high-speed seats
                    // reads "name(high-speed label)".
                    if (seatBeanDetail.getType() == SeatType.WU_ZUO.value || seatBeanDetail.getType() == SeatType.WU_ZUO_1.value) {
                        seatUIBean.setSeatName(seatBeanDetail.getName() + "(" + mRecommendListBean.getSeats().getNamegaotie() + ")");
                    } else {
                        seatUIBean.setSeatName(seatBeanDetail.getName());
                    }
                    seatUIBeans.add(seatUIBean);
                }
            }

            if (CollectionUtils.isNotEmpty(mRecommendListBean.getSeats().getPutong())) {
                for (int i = 0; i < mRecommendListBean.getSeats().getPutong().size(); i++) {
                    SelectRecommendSeatListAdapter.SeatUIBean seatUIBean = new SelectRecommendSeatListAdapter.SeatUIBean();
                    TrainGrabRecommendListBean.SeatsBean.SeatBeanDetail seatBeanDetail = mRecommendListBean.getSeats().getPutong().get(i);
                    seatUIBean.setDetail(seatBeanDetail);
                    seatUIBean.setSeatType("Putong");
                    if (seatBeanDetail.getType() == SeatType.WU_ZUO.value || seatBeanDetail.getType() == SeatType.WU_ZUO_1.value) {
                        seatUIBean.setSeatName(seatBeanDetail.getName() + "(" + mRecommendListBean.getSeats().getNameputong() + ")");
                    } else {
                        seatUIBean.setSeatName(seatBeanDetail.getName());
                    }
                    seatUIBeans.add(seatUIBean);
                }
            }
            // A new adapter replaces any earlier one, so ticks from a previous fill are dropped.
            mSeatListAdapter = new SelectRecommendSeatListAdapter(seatUIBeans);
            mRecommendSeatList.setAdapter(mSeatListAdapter);

        }
        // Always returns true. The result is not read by the caller here.
        return true;
    }

    /**
     * Page name used for page tracking.
     */
    protected String getPageName() {
        return "Train_Grab_Recommend_Seats";
    }

    /**
     * Fixed tracking code for this page.
     */
    protected String getPageSpmCnt() {
        return "181.11936634.0.0";
    }
}
