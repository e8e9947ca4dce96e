/*
 * Lets the user pick the seat classes they will accept for a ticket-grab task, in one group for
 * high-speed trains and one for ordinary trains. onCreate copies the route fields and a
 * JSON-cloned seat bean from the shared TrainGrabInfoModel singleton. After the views bind, the
 * fragment animates in and either renders that bean or asks the server for seats, and
 * handlerNetResult fills the two SelectSeatsView widgets. Choices live in each SeatBean's
 * viewSelected flag until the user confirms. Confirming checks them against the chosen train
 * types, commits them, writes the bean back to the model and returns a summary to the caller.
 */
package com.taobao.trip.train.grab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.train.R;
import com.taobao.trip.train.config.TrainType;
import com.taobao.trip.train.grab.model.TrainGrabInfoModel;
import com.taobao.trip.train.model.TrainGrabSeatsBean;
import com.taobao.trip.train.model.TrainQiangGetSeatBean;
import com.taobao.trip.train.model.TrainQiangSeatBean.SeatBean;
import com.taobao.trip.train.netrequest.TrainQiangQuerySeatNet;
import com.taobao.trip.train.ui.TripBaseFragmentWithLifecycle;
import com.taobao.trip.train.utils.SeatUtil;
import com.taobao.trip.train.widget.CommonYellowView;
import com.taobao.trip.train.widget.SelectSeatsView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "train_grab_select_seats")
public class TrainGrabSelectSeatFragment extends TripBaseFragmentWithLifecycle {
    @ViewById(resName = "qiang_seat_error")
    View mErrorContainer;
    @ViewById(resName = "qiang_seat_container")
    View mContentView;
    @ViewById(resName = "qiang_seat_v_no")
    View mBlurView;
    @ViewById(resName = "ssv_ktz")
    SelectSeatsView mSeatsViewKTZ;
    @ViewById(resName = "ssv_gd")
    SelectSeatsView mSeatsViewGD;
    @ViewById(resName = "qiang_seat_gap")
    View mGap;
    @ViewById(resName = "qiang_seat_yellow")
    CommonYellowView mYellowView;
    @ViewById(resName = "trip_btn_refresh")
    Button refreshButton;
    @ViewById(resName = "trip_train_net_error")
    View mNetErreView;
    @ViewById(resName = "trip_train_list_no_result")
    View mNoResultView;
    @ViewById(resName = "trip_no_result_text")
    TextView mNoResultText;
    /**
     * Set false when the view is created and true once it is destroyed; network callbacks check it
     * so they never touch views or dialogs after onDestroyView.
     */
    private boolean destroyFlag;
    public static final String TRAINS = "trains";
    public static final String DEP_DATE = "dep_date";
    public static final String DEP_LOCATION = "dep_location";
    public static final String ARR_LOCATION = "arr_location";
    public static final String FILT_ARR_LOCATION = "filtArrLocation";
    public static final String FILT_DEP_LOCATION = "filtDepLocation";
    public static final String FILT_TRAIN_TYPES = "filtTrainTypes";
    public static final String FILT_DEP_TIMESCOPE = "filtDepTimeScope";
    public static final String DEFBTIME = "defbtime";
    public static final String TRAIN_TYPE = "train_type";
    /**
     * Route and train data read once from TrainGrabInfoModel in onCreate; requestData sends them
     * as the query.
     */
    String depLocation;
    String arrLocation;
    String depDate;
    String trains;
    String trainType;
    FusionBus mtopService;
    /**
     * A separate copy of the model's seat bean, so selection edits stay local until confirm stores
     * it back at the end of clickQiangSeatTvYes.
     */
    TrainQiangGetSeatBean seatBean;

    /**
     * Filter arguments, sent only when no explicit train list is set, because requestData uses
     * either the filters or the train list.
     */
    @FragmentArg(FILT_ARR_LOCATION)
    String filtArrLocation;
    @FragmentArg(FILT_DEP_LOCATION)
    String filtDepLocation;
    @FragmentArg(FILT_DEP_TIMESCOPE)
    String filtDepTimeScope;
    @FragmentArg(FILT_TRAIN_TYPES)
    String filtTrainTypes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        depLocation = TrainGrabInfoModel.getInstance().getDepLocation();
        arrLocation = TrainGrabInfoModel.getInstance().getArrLocation();
        depDate = TrainGrabInfoModel.getInstance().getMultiDepDate();
        trains = TrainGrabInfoModel.getInstance().getShowTrainNo();
        trainType = TrainGrabInfoModel.getInstance().getTrainType();
        // A null result here makes afterViewCreated fetch seats from the server instead of
        // rendering cached data.
        seatBean = getSeatBean();
    }

    private TrainQiangGetSeatBean getSeatBean() {
        TrainQiangGetSeatBean seatBean = null;
        try {
            // Serializing to a JSON string and parsing it back builds a new object graph, so the
            // viewSelected flags changed in this fragment do not reach the model's instance. Any
            // failure, including a null model bean, leaves the result null.
            seatBean = JSON.parseObject(JSON.toJSONString(TrainGrabInfoModel.getInstance().getTrainQiangGetSeatBean()), TrainQiangGetSeatBean.class);
        } catch (Exception e) {

        }
        return seatBean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestData sends through this bus, so it must not run before onCreateView has run; both
        // of its callers come after views exist.
        mtopService = FusionBus.getInstance(StaticContext.context());
        destroyFlag = false;
        // Returning null here leaves view creation to the layout named in @EFragment.
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyFlag = true;
    }

    @AfterViews
    void afterViewCreated() {
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });

        // On first display the field and the argument are the same bean, so a null one triggers a
        // network query and a non-null one renders at once.
        showAndLoadListData(seatBean);
    }

    public void showAndLoadListData(TrainQiangGetSeatBean temp) {
        Animation animation = AnimationUtils.loadAnimation(mAct, R.anim.train_push_in_down);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the finished animation from the content view once it ends.
                mContentView.setAnimation(null);

            }
        });
        mContentView.startAnimation(animation);
        mBlurView.startAnimation(AnimationUtils.loadAnimation(mAct, R.anim.train_alpha_in));
        // handlerNetResult reads the seatBean field, not temp, so temp only chooses between the
        // two paths.
        if (temp == null) {
            requestData();
        } else {
            handlerNetResult();
        }
    }

    private void requestData() {
        TrainQiangQuerySeatNet.Request request = new TrainQiangQuerySeatNet.Request();
        request.setArrLocation(arrLocation);
        request.setDepDate(depDate);
        request.setDepLocation(depLocation);
        // An explicit train list takes precedence: with one set, the four filter fields are not
        // sent at all.
        if (TextUtils.isEmpty(trains)) {
            request.setFiltArrLocation(filtArrLocation);
            request.setFiltDepLocation(filtDepLocation);
            request.setFiltTrainTypes(filtTrainTypes);
            request.setFiltDepTimeScope(filtDepTimeScope);
        } else {
            request.setTrains(trains);
        }
        if (TrainGrabInfoModel.getInstance().hasGrabChannels()) {
            // Sent only when the model reports grab channels; otherwise the field is left unset.
            request.setHoubuChannel("1");
        }
        MTopNetTaskMessage message = new MTopNetTaskMessage(request, TrainQiangQuerySeatNet.Response.class);
        message.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                if (!destroyFlag) {
                    showProgressDialog();
                    // The error container is made visible while loading; a successful
                    // handlerNetResult hides it again with GONE.
                    mErrorContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish(FusionMessage fusionMessage) {
                super.onFinish(fusionMessage);
                if (!destroyFlag) {
                    dismissProgressDialog();
                    TrainQiangQuerySeatNet.Response response = (TrainQiangQuerySeatNet.Response) fusionMessage.getResponseData();
                    // If the response or its data is null, only the progress dialog is dismissed
                    // and the screen is otherwise left as it is.
                    if (response != null && response.getData() != null) {
                        seatBean = response.getData();
                        // A false result means neither seat group has data, so the server's error
                        // description is shown in the no-result view instead.
                        if (!handlerNetResult()) {
                            // 没有座位可以选择
                            mNetErreView.setVisibility(View.INVISIBLE);
                            mNoResultText.setText(fusionMessage.getErrorDesp());
                            mNoResultView.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }

            @Override
            public void onFailed(FusionMessage fusionMessage) {
                super.onFailed(fusionMessage);
                if (!destroyFlag) {
                    dismissProgressDialog();
                    // Codes 1, 2 and 7 show the network-error view with its refresh button, which
                    // reruns requestData. Any other code shows the error description as a
                    // no-result message.
                    switch (fusionMessage.getErrorCode()) {
                        case 1:
                        case 2:
                        case 7:
                            mNetErreView.setVisibility(View.VISIBLE);
                            mNoResultView.setVisibility(View.INVISIBLE);
                            break;
                        default:
                            mNetErreView.setVisibility(View.INVISIBLE);
                            mNoResultText.setText(fusionMessage.getErrorDesp());
                            mNoResultView.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        });
        mtopService.sendMessage(message);
    }

    /**
     * Expects seatBean to be non-null; both callers ensure this. Returns true when at least one of
     * the two seat views has data after setData, and only then hides the error container and fills
     * the yellow tip.
     */
    private boolean handlerNetResult() {
        boolean isSuccess = false;
        ArrayList<SeatBean> gaotie = null;
        ArrayList<SeatBean> ktz = null;
        gaotie = seatBean.getGaotie();
        ktz = seatBean.getPutong();
        if (gaotie != null) {
            // Seeds the on-screen selection from the server's committed select flag. The two can
            // then differ until the user confirms, which copies viewSelected back into select.
            for (SeatBean s : gaotie) {
                s.viewSelected = s.isSelect();
            }
        }
        if (ktz != null) {
            for (SeatBean s : ktz) {
                s.viewSelected = s.isSelect();
            }
        }
        String namegaotie = seatBean.getNamegaotie();

        // 全角斜杠替换为半角
        if (!TextUtils.isEmpty(namegaotie) && namegaotie.contains("／"))
            namegaotie = namegaotie.replace("／", "/");
        mSeatsViewGD.setData(seatBean.getGaotie(), namegaotie);
        mSeatsViewKTZ.setData(seatBean.getPutong(), seatBean.getNameputong());
        // The gap between the groups is shown only when both have data; with a single group, only
        // that group's view is made visible.
        if (mSeatsViewGD.isHasData() && mSeatsViewKTZ.isHasData()) {
            mGap.setVisibility(View.VISIBLE);
            mSeatsViewGD.setVisibility(View.VISIBLE);
            mSeatsViewKTZ.setVisibility(View.VISIBLE);
            mErrorContainer.setVisibility(View.GONE);
            isSuccess = true;
        } else if (mSeatsViewGD.isHasData() && !mSeatsViewKTZ.isHasData()) {
            mSeatsViewGD.setVisibility(View.VISIBLE);
            mErrorContainer.setVisibility(View.GONE);
            isSuccess = true;
        } else if (!mSeatsViewGD.isHasData() && mSeatsViewKTZ.isHasData()) {
            mSeatsViewKTZ.setVisibility(View.VISIBLE);
            mErrorContainer.setVisibility(View.GONE);
            isSuccess = true;
        }
        if (isSuccess) {
            mYellowView.setYellowText("• 多选几个坐席,成功率更高哦！\n• " + seatBean.getMark(), null, null);
            mYellowView.hideBottomDivider();
        }
        // Applied whether or not any seats were found, so the yellow view's style is set even when
        // it keeps no tip text.
        mYellowView.setNewStyle();
        return isSuccess;
    }

    @Click(resName = "qiang_seat_v_no", tagName = "")
    void clickQiangSeatVNo() {
        popToBack();
    }

    @Click(resName = "qiang_seat_tv_no", tagName = "")
    void clickQiangSeatTvNo() {
        popToBack();
    }

    /**
     * Confirm handler. It pulls the current choices from both views, builds a summary with
     * SeatUtil and returns it, but only if the per-type validation passes.
     */
    @Click(resName = "qiang_seat_tv_yes", tagName = "")
    void clickQiangSeatTvYes() {
        if (seatBean != null) {
            // The lists returned by getResult become the seat bean's groups, so the loops below
            // read their viewSelected flags.
            seatBean.setGaotie(mSeatsViewGD.getResult());
            seatBean.setPutong(mSeatsViewKTZ.getResult());
            TrainGrabSeatsBean trainGrabSeatsBean = new TrainGrabSeatsBean();
            String[] startString = SeatUtil.mergeSeatInfo(SeatUtil.buildSeatInfo(seatBean.getNamegaotie(), seatBean.getGaotie()), SeatUtil.buildSeatInfo(seatBean.getNameputong(), seatBean.getPutong()));
            // A null summary with seats on offer means nothing was picked, so the user is
            // prompted. If neither view has data, neither branch runs and the screen stays open.
            if (startString == null && (mSeatsViewGD.isHasData() || mSeatsViewKTZ.isHasData())) {
                toast("亲,请至少选择一种坐席", Toast.LENGTH_SHORT);
            } else if (startString != null && startString.length == 3) {
                ArrayList<SeatBean> gaotie = seatBean.getGaotie();
                ArrayList<SeatBean> putong = seatBean.getPutong();
                // Validation runs before the select flags are committed, so rejecting the choice
                // leaves the committed flags unchanged.
                String toastTipStr = getToastTipStr(gaotie, putong);
                if (!TextUtils.isEmpty(toastTipStr)) {
                    toast(toastTipStr, Toast.LENGTH_SHORT);
                    return;
                }
                if (gaotie != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (SeatBean info : gaotie) {
                        info.setSelect(info.viewSelected);
                        if (info.viewSelected) {
                            stringBuilder.append(",");
                            stringBuilder.append(info.getType());
                        }
                    }
                    String gaotieString = stringBuilder.toString();
                    // Each selected type is added with a leading comma, so with types A and B
                    // picked the builder holds ",A,B". Removing the first comma gives "A,B".
                    gaotieString = gaotieString.replaceFirst(",", "");
                    if (!TextUtils.isEmpty(gaotieString))
                        trainGrabSeatsBean.highSpeed = gaotieString;
                }

                if (putong != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (SeatBean info : putong) {
                        info.setSelect(info.viewSelected);
                        if (info.viewSelected) {
                            stringBuilder.append(",");
                            stringBuilder.append(info.getType());
                        }
                    }
                    String putongString = stringBuilder.toString();
                    putongString = putongString.replaceFirst(",", "");
                    if (!TextUtils.isEmpty(putongString))
                        trainGrabSeatsBean.ordinarySpeed = putongString;
                }

                Intent intent = new Intent();
                // SeatUtil's summary is read by position: display text, result value and maximum
                // price.
                intent.putExtra("showText", startString[0]);
                intent.putExtra("result", startString[1]);
                intent.putExtra("maxPrice", startString[2]);
                intent.putExtra("grabSeats", JSON.toJSONString(trainGrabSeatsBean));
                Bundle data = new Bundle();
                if (seatBean != null && CollectionUtils.isNotEmpty(seatBean.getGrabStopTime())) {
                    // Replaces the model's stop-time list only when the server sent a non-empty
                    // one; TrainGrabSelectTimeNewFragment later reads this list.
                    TrainGrabInfoModel.getInstance().setTimeList(seatBean.getGrabStopTime());
                }
                TrainGrabInfoModel.getInstance().setTrainQiangGetSeatBean(seatBean);
                intent.putExtra("time", data);
                setFragmentResult(Activity.RESULT_OK, intent);
                popToBack();
            }
        }
    }

    /**
     * Returns a prompt naming the first train category that has no seat selected, or null when the
     * choice is acceptable or no train type is known.
     */
    private String getToastTipStr(ArrayList<SeatBean> gaotie, ArrayList<SeatBean> putong) {
        if (trainType != null) {
            boolean isExitG = false;
            boolean isExitC = false;
            String[] trainTypes = trainType.split(",");
            for (int i = 0; i < trainTypes.length; i++) {
                // Each comma-separated type counts as high-speed when TrainType.isGDC accepts it,
                // and as ordinary otherwise. For "G,K", for example, both flags are set if isGDC
                // accepts only G.
                if (TrainType.isGDC(trainTypes[i])) {
                    isExitG = true;
                } else {
                    isExitC = true;
                }
            }

            boolean gtSelect = false;
            boolean ktzSelect = false;
            if (CollectionUtils.isNotEmpty(gaotie)) {
                for (SeatBean seatBean : gaotie) {
                    if (seatBean.viewSelected) {
                        gtSelect = true;
                        break;
                    }
                }
            }
            if (CollectionUtils.isNotEmpty(putong)) {
                for (SeatBean seatBean : putong) {
                    if (seatBean.viewSelected) {
                        ktzSelect = true;
                        break;
                    }
                }
            }
            // Fallback names, replaced by the seat bean's group names when the server supplied
            // them.
            String ktzTypeName = "普通列车";
            String ghTypeName = "高铁/动车";
            if (seatBean != null && !TextUtils.isEmpty(seatBean.getNameputong())) {
                ktzTypeName = seatBean.getNameputong();
            }
            if (seatBean != null && !TextUtils.isEmpty(seatBean.getNamegaotie())) {
                ghTypeName = seatBean.getNamegaotie();
            }
            // The high-speed check comes first, so when both categories lack a selection only the
            // high-speed prompt is returned.
            if (isExitG && !gtSelect) {
                return "请选择" + ghTypeName + "对应的坐席";
            }
            if (isExitC && !ktzSelect) {
                return "请选择" + ktzTypeName + "对应的坐席";
            }
        }
        return null;
    }

    protected void trackPageEnter() {

    }

    protected void trackPageLeave() {

    }

}
