/*
 * Backs the passenger section of a train order form. It holds the selected passengers and the full
 * passenger list, loads both over the network, opens picker pages, and applies the results they
 * return. prepare() starts the load: requestUserFFA runs first, and on success or failure
 * requestPassenerList follows, which then preselects passengers from the cached selection or from
 * a default adult. The add, remove and result-handling paths finish by calling
 * reDrawPassengerScope, which posts the selection and its cell models through the event center and
 * rebuilds mTrainPassengerModel. serialization writes the adult part of the selection to the cache
 * that the next load reads. A child row is a copy of an adult with type 1, placed right after that
 * adult and sharing its passenger id.
 */
package com.taobao.trip.train.ui.grab.trainpassenger;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.common.util.Utils;
import com.taobao.trip.train.model.MostPassengersInfo;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.model.Passenger4MTOP;
import com.taobao.trip.train.config.PassengerType;
import com.taobao.trip.train.model.PassengersListBean;
import com.taobao.trip.train.netrequest.TripGetMergePassengersListNet;
import com.taobao.trip.commonui.widget.UIUtils;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.bean.OpenPageData;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.netrequest.TrainCertVerificateDataNet;
import com.taobao.trip.train.netrequest.TripTrainUserFfaNet;
import com.taobao.trip.train.spm.TrainSpmTransitCreateOrder;
import com.taobao.trip.train.ui.adapter.BusinessPassengerAdapter;
import com.taobao.trip.train.utils.PassengerUtil;
import com.taobao.trip.train.utils.Preferences;
import com.taobao.trip.train.widget.ObservableScrollView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as fragment-result listener and as the callback target for the section and its cells. Every
 * picker page it opens returns through onFragmentResult, which routes by request code. The cell
 * callbacks infoClick, cellClick and delClick drive the tips, parent choice and deletion.
 */
public class TrainPassengerViewModel extends BaseViewModel implements TripBaseFragment.OnFragmentResultListener, TrainPassengerCallback, TrainPassengerCellCallback, TrainPassengerEventConstants.OnSetPassengersListener, TrainPassengerEventConstants.ViewModelEvent {
    /**
     * Sent as the "type" extra when chooseParent opens the children page.
     */
    public static final String BIZ_TYPE_PASSENER = "train";
    /**
     * Request codes are matched in onFragmentResult. Code 4 is used both by dealWithManyAdult and
     * by chooseParent, and its results go to resultForEditParent.
     */
    public static final int TRIP_TRAIN_EDIT_PARENT_REQCODE = 4;
    /**
     * Used when addAdultPassenger opens the passenger list page. Its results are merged by
     * resultForAddPassenger.
     */
    private static final int TRIP_TRAIN_ADD_PASSENER_REQCODE = 1;
    private static final String TAG = TrainPassengerViewModel.class.getSimpleName();
    /**
     * Results with this code are parsed by resultForEditPassenger.
     */
    private static final int TRIP_TRAIN_EDIT_PASSENER_REQCODE = 2;
    /**
     * A result with this code restarts the whole load chain through requestUserFFA.
     */
    private static final int TRIP_TRAIN_REQUEST_LOGIN_CODE = 3;
    /**
     * Receives a freshly built cell model list on every reDrawPassengerScope call.
     */
    public TrainPassengerModel mTrainPassengerModel;
    private Activity mMainActivity;
    /**
     * Compared against From.transit to pick between the transit and the default tracking names.
     */
    private int mFrom;
    /**
     * True while the last redraw left the selection empty, and true at the start. Network
     * callbacks show the empty tips only when it is set.
     */
    private boolean isTipViewShow;
    /**
     * Loaded from Preferences in setActivity. It is cleared and written back once the child tips
     * mask has been shown, so the mask appears only once.
     */
    private boolean mIshowChildTips;
    /**
     * Full passenger list from the server. It is null until the first load, is handed to the
     * picker, and is replaced by the list the picker returns.
     */
    private ArrayList<MostUserBean> mAllPassengerList;
    /**
     * Ordered selection, where each child row follows its adult. The cell models and the cached
     * selection are both derived from it.
     */
    private ArrayList<MostUserBean> mSelectedPassengers;
    /**
     * Handle of the pending passenger-list request. It is non-null only while that request is in
     * flight and is cancelled before a new request or before the picker opens.
     */
    private FusionMessage mPassenerMsg;
    /**
     * Set by the FFA request. checkFfa compares names only when this flag is true and mUserFfa is
     * non-null.
     */
    private boolean mGotFfaInfo;
    private TripTrainUserFfaNet.TrainUserFfa mUserFfa;
    private OnPassengergCntChangedListener mPassengerChangedListener;
    /**
     * Cached selection read through PassengerUtil when activityId is empty. After a load it is
     * rewritten to hold the matching server objects.
     */
    private ArrayList<MostUserBean> savedPassengersList;
    private String mTicketType;
    private OnSetPassengersListener onSetPassengersListener;
    private TrainBookableAgent.TourGroupInfo tourGroupInfo;
    /**
     * When non-empty, the cached selection is not read and no default passenger is picked during
     * the list load.
     */
    private String activityId;
    private boolean isFrom12306;
    private String isStudentTime;

    /**
     * Starts with an empty selection, no full list, no FFA data and isTipViewShow true. The empty
     * tips therefore appear if the first load ends with nobody selected.
     */
    public TrainPassengerViewModel(LifecycleOwner owner, ZenvelixEventCenter dispatcher) {
        super(owner, dispatcher);
        this.mUserFfa = null;
        this.mTrainPassengerModel = new TrainPassengerModel();
        this.isTipViewShow = true;
        this.mIshowChildTips = false;
        this.mAllPassengerList = null;
        this.mSelectedPassengers = new ArrayList<>();
        this.mPassenerMsg = null;
        this.mGotFfaInfo = false;
    }

    /**
     * Records the click, cancels any pending list load and hides the keyboard. It then opens the
     * passenger list page with request code 1, passing the full list, the current selection and
     * the order context. The returned OpenPageData is fed into onFragmentResult, where
     * resultForAddPassenger merges the picked passengers.
     */
    @Override
    public void addAdultPassenger(View view) {

        if (mFrom == From.transit) {
            TripUserTrack.getInstance().uploadClickProps(view, TrainSpmTransitCreateOrder.Page_Train_TransOrderFill_Button_AddPsgs.getName(), null, TrainSpmTransitCreateOrder.Page_Train_TransOrderFill_Button_AddPsgs.getSpm());
        } else {
            TripUserTrack.getInstance().uploadClickProps(view, "AddPsgs", null, "181.7406759.1998410410.03");
        }
        // If the load were still in flight, its onFinish could add default passengers to
        // mSelectedPassengers while the picker works from the same selection. Cancelling it
        // prevents that.
        if (mPassenerMsg != null) {
            FusionBus.getInstance(mMainActivity).cancelMessage(mPassenerMsg);
        }
        Utils.hideKeyboard(mMainActivity);
        Bundle bundle = new Bundle();
        bundle.putString("add_passenger_type", "add_passenger_adult");
        bundle.putParcelableArrayList("passenger_list", (ArrayList) this.mAllPassengerList);
        bundle.putParcelableArrayList("passenger_select_list", (ArrayList) this.mSelectedPassengers);
        bundle.putString("type", "train");
        bundle.putSerializable("passenger_company", tourGroupInfo);
        bundle.putString("activity_id", activityId);
        bundle.putBoolean("from_12306", isFrom12306);
        bundle.putString("is_student_time", isStudentTime);
        bundle.putString("ticket_type",getTicketType());
        Log.d(TAG,"select_passenger");

        OpenPageData openPageData = new OpenPageData();
        openPageData.action = 3;
        openPageData.requestCode = TRIP_TRAIN_ADD_PASSENER_REQCODE;
        openPageData.bundle = bundle;
        openPageData.pageName = MetaInfo.Page.PAGE_TRAIN_PASSENGER_LIST.openPageName;

        // The observer forwards the page result with its own requestCode, so routing stays in
        // onFragmentResult and is not handled here.
        getEventCenter().openPageForResult(openPageData).observe(getLifecycle(), new Observer<OpenPageData>() {
            @Override
            public void onChanged(@Nullable OpenPageData openPageData) {
                onFragmentResult(openPageData.requestCode, openPageData.resultCode, openPageData.intent);
            }
        });
    }


    /**
     * Adds a child ticket. It needs at least one selected passenger and fewer than five in total.
     * It counts adults (type 0) and type-5 passengers, then branches on the adult count. With no
     * adult it shows a toast. With exactly one adult a child row is added under that adult
     * directly. With two or more adults a page opens to choose the parent.
     */
    @Override
    public void addChildPassenger(View v) {
        int adultCnt = 0;
        int childCnt = 0;
        MostUserBean adultPerson = null;

        if (mFrom == From.transit) {
            TripUserTrack.getInstance().uploadClickProps(v, TrainSpmTransitCreateOrder.Page_Train_TransOrderFill_Button_AddChild.getName(), null, TrainSpmTransitCreateOrder.Page_Train_TransOrderFill_Button_AddChild.getSpm());
        } else {
            TripUserTrack.getInstance().uploadClickProps(v, "AddChildren", null, "181.7406759.1998410410.04");
        }

        if (mSelectedPassengers == null || mSelectedPassengers.isEmpty()) {
            getEventCenter().showToast("亲，请先添加一位成年乘车人！");
            return;
        }

        // Example: five rows already selected gives the five-passenger limit toast. Four rows
        // passes this check, and the child becomes the fifth.
        if (mSelectedPassengers.size() >= 5) {
            getEventCenter().showToast("亲，同一订单最多添加5位乘客哦！");
            return;
        }

        // The loop stops at the second adult, so adultCnt never exceeds 2 and childCnt can be
        // partial then. childCnt is only read in the zero-adult case, where the loop always runs
        // to the end.
        for (MostUserBean mostUserBean : mSelectedPassengers) {
            if (mostUserBean.type == 0) {
                adultCnt++;
                if (adultCnt > 1) {
                    break;
                } else {
                    adultPerson = mostUserBean;
                }
            } else if (mostUserBean.type == 5) {
                childCnt++;
            }
        }

        switch (adultCnt) {
            case 0:
                toastNoAdult(childCnt);
                break;
            case 1:
                dealWithOneAdult(adultCnt, adultPerson);
                break;
            default:
                dealWithManyAdult();
                break;
        }
    }

    /**
     * Must be called before any path that uses mMainActivity, such as keyboard hiding,
     * Preferences, the dip-to-pixel conversion in redraw, or findViewById on delete. It also loads
     * the show-once child tips flag.
     */
    public void setActivity(Activity mainActivity) {
        mMainActivity = mainActivity;
        mIshowChildTips = Preferences.getInstance(mMainActivity).isShowChild();
    }

    /**
     * With two or more adults, the user picks the parent on the "train_passenger_children" page.
     * Its result comes back under request code 4 and is read by resultForEditParent from the
     * "selected_parent" and "selected_child" extras.
     */
    private void dealWithManyAdult() {
        Bundle b = new Bundle();
        b.putSerializable("type", "train");
        b.putSerializable("selected_passengers", mSelectedPassengers);
        Log.d(TAG,"select_parent");

        OpenPageData openPageData = new OpenPageData();
        openPageData.action = 3;
        openPageData.requestCode = TRIP_TRAIN_EDIT_PARENT_REQCODE;
        openPageData.bundle = b;
        openPageData.pageName = "train_passenger_children";

        getEventCenter().openPageForResult(openPageData).observe(getLifecycle(), new Observer<OpenPageData>() {
            @Override
            public void onChanged(@Nullable OpenPageData openPageData) {
                onFragmentResult(openPageData.requestCode, openPageData.resultCode, openPageData.intent);
            }
        });
    }

    /**
     * Adds a type-1 copy of the only adult. When the selection holds just that adult (adultCnt
     * equals the size, so one row), the copy is appended. Otherwise it goes right after the first
     * row with the same passenger id. Example: [A, A-child] inserts at index 1, giving [A, new
     * A-child, A-child]. The count change is reported as one added, and the child tips mask is
     * shown once through the listener.
     */
    private void dealWithOneAdult(int adultCnt, MostUserBean adultPerson) {
        // The copy keeps the adult row unchanged when type is set to 1 here.
        adultPerson = MostUserBean.copy(adultPerson);
        adultPerson.type = 1;

        if (adultCnt == mSelectedPassengers.size()) {
            mSelectedPassengers.add(adultPerson);
        } else {
            for (int i = 0; i < mSelectedPassengers.size(); i++) {
                if (mSelectedPassengers.get(i).getPassenger().getPassengerId().equalsIgnoreCase(adultPerson.getPassenger().getPassengerId())) {
                    mSelectedPassengers.add(i + 1, adultPerson);
                    break;
                }
            }
        }
        if (mPassengerChangedListener != null) {
            int newSize = mSelectedPassengers.size();
            mPassengerChangedListener.onCountsChanged(newSize - 1, newSize);
        }
        reDrawPassengerScope();

        // The flag is cleared and persisted together, so the mask does not appear again in later
        // sessions.
        if (mIshowChildTips && onSetPassengersListener != null) {
            onSetPassengersListener.showChildTipsMask();
            mIshowChildTips = false;
            Preferences.getInstance(mMainActivity).setShowChild(mIshowChildTips);
        }
    }

    /**
     * A type-5 passenger without an adult gets the message that companions cannot add children
     * yet. An empty adult count otherwise asks for an adult first.
     */
    private void toastNoAdult(int childCnt) {
        if (childCnt > 0) {
            getEventCenter().showToast("亲，同伴暂不支持添加儿童！");
        } else {
            getEventCenter().showToast("亲，请先添加一位成年乘车人！");
        }
    }

    /**
     * Returns the field itself, so a caller that edits the list changes the selection without a
     * redraw or count callback.
     */
    public ArrayList<MostUserBean> getSelectedPassengers() {
        return mSelectedPassengers;
    }


    /**
     * Replaces the list reference only. No redraw or count notification follows.
     */
    public void setPassengers(ArrayList<MostUserBean> mSelectedPassengers) {
        this.mSelectedPassengers = mSelectedPassengers;
    }

    public void setOnSetPassengersListener(OnSetPassengersListener listener) {
        onSetPassengersListener = listener;
    }

    /**
     * Entry point for loading. The FFA request runs first, and the passenger list is requested
     * from its callbacks.
     */
    public void prepare() {
        requestUserFFA();
    }

    /**
     * Sends the FFA request. convertToNeedObject unwraps the response data. Both onFinish and
     * onFailed go on to requestPassenerList, so the list loads after either outcome. Only the flag
     * and mUserFfa differ between them.
     */
    private void requestUserFFA() {
        TripTrainUserFfaNet.GetUserFfaRequest request = new TripTrainUserFfaNet.GetUserFfaRequest();

        MTopNetTaskMessage<TripTrainUserFfaNet.GetUserFfaRequest> msg = new MTopNetTaskMessage<TripTrainUserFfaNet.GetUserFfaRequest>(request, TripTrainUserFfaNet.TrainUserFfaResponse.class) {

            @Override
            public Object convertToNeedObject(Object baseOutDo) {
                if (baseOutDo instanceof TripTrainUserFfaNet.TrainUserFfaResponse) {
                    return ((TripTrainUserFfaNet.TrainUserFfaResponse) baseOutDo).getData();
                }
                return null;
            }
        };

        msg.setFusionCallBack(new FusionCallBack() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(FusionMessage msg) {
                // The response data can be null when conversion returned null. checkFfa guards on
                // mUserFfa being non-null as well as on the flag.
                mUserFfa = (TripTrainUserFfaNet.TrainUserFfa) msg.getResponseData();
                mGotFfaInfo = true;
                requestPassenerList();
            }

            @Override
            public void onFailed(FusionMessage msg) {
                mGotFfaInfo = false;
                requestPassenerList();
            }

        });

        FusionBus.getInstance(TrainApplication.getContext()).sendMessage(msg);

    }

    public void release() {
    }

    /**
     * Loads the merged passenger list for the current ticket type. It converts each entry to a
     * MostUserBean, stores the full list, and preselects passengers. Cancel, failure and
     * completion all clear mPassenerMsg and may show the empty tips.
     */
    private void requestPassenerList() {

        // Cancelling the earlier message keeps at most one list request outstanding, with
        // mPassenerMsg pointing at the latest.
        if (mPassenerMsg != null) {
            FusionBus.getInstance(TrainApplication.getContext()).cancelMessage(mPassenerMsg);
        }
        TripGetMergePassengersListNet.GetMergedPassengersListRequest request = new TripGetMergePassengersListNet.GetMergedPassengersListRequest();
        request.setTicketType(getTicketType());
        mPassenerMsg = new MTopNetTaskMessage<TripGetMergePassengersListNet.GetMergedPassengersListRequest>(request, MostPassengersInfo.GetPassengersListResponse.class) {

            private static final long serialVersionUID = 2893230309753525705L;

            @Override
            public Object convertToNeedObject(Object baseOutDo) {
                if (baseOutDo instanceof MostPassengersInfo.GetPassengersListResponse) {
                    return ((MostPassengersInfo.GetPassengersListResponse) baseOutDo).getData();
                }
                return null;
            }
        };
        mPassenerMsg.setFusionCallBack(new FusionCallBack() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(FusionMessage arg0) {
                if (arg0 != null && arg0.getResponseData() != null) {
                    PassengersListBean bean = (PassengersListBean) arg0.getResponseData();
                    // 乘客列表
                    List<Passenger4MTOP> passengerList = bean.getPassengers();
                    LinkedList<MostUserBean> mUserMostList = new LinkedList<MostUserBean>();

                    // Each server passenger becomes a MostUserBean. updateCard fills its card data
                    // from the cert list.
                    for (Passenger4MTOP p : passengerList) {
                        MostUserBean item = new MostUserBean();
                        item.setPassenger(p);
                        MostUserBean.updateCard(item, p.getCertList());
                        // If no card was chosen but cards exist, the first CardType in enum
                        // declaration order that has a number becomes usedCard. Example: a map
                        // holding only the second constant selects that constant.
                        if(item.usedCard==null&&item.cardList.size()>0){
                            for(MostUserBean.CardType card:MostUserBean.CardType.values()){
                                if( item.cardList.get(card)!=null){
                                    item.usedCard=card;
                                    break;
                                }
                            }
                        }
                        mUserMostList.add(item);
                    }
                    // The full list is replaced by a fresh ArrayList on every successful load.
                    mAllPassengerList = new ArrayList<>();
                    mAllPassengerList.addAll(mUserMostList);

                    ArrayList<MostUserBean> clearList = new ArrayList<>();
                    // With activityId set the cache is not read. On a first load
                    // savedPassengersList then stays null and the else branch runs, where both
                    // selection passes also require an empty activityId, so nothing is
                    // preselected.
                    if(TextUtils.isEmpty(activityId))
                        savedPassengersList = PassengerUtil.getCachedPassengers();
                    if (savedPassengersList != null && savedPassengersList.size() > 0) {
                        // 添加select信息
                        for (MostUserBean userBean : mAllPassengerList) {
                            for (MostUserBean selectUserBean : savedPassengersList) {
                                // A cached entry is kept only when its id equals a server
                                // passenger's id and both report PassengerType.TYPE_ADULT. Server
                                // objects are collected so the selection carries fresh data.
                                if (selectUserBean.getPassenger().getPassengerId().equals(userBean.getPassenger().getPassengerId()) && selectUserBean.getPassengerType() == PassengerType.TYPE_ADULT && userBean.getPassengerType() == PassengerType.TYPE_ADULT) {
                                    clearList.add(userBean);
                                }
                            }
                        }

                        // Rewritten in place, so the field now holds only the matched server
                        // passengers.
                        savedPassengersList.clear();
                        savedPassengersList.addAll(clearList);

                        // addPassener skips ids already selected and passengers whose first cert
                        // is not flagged as default, and it redraws on each call.
                        for (MostUserBean userBean : savedPassengersList) {
                            addPassener(userBean);
                        }

                        int count = savedPassengersList.size();
                        if (mPassengerChangedListener != null) {
                            mPassengerChangedListener.onCountsChanged(0, count);
                        }

                    } else {
                        // 没有保存过的乘车人时，默认选中第一个满足条件的成人
                        for (MostUserBean userBean : mAllPassengerList) {
                            // First pass: the first type-0 passenger for which
                            // Utils.isValidCertName returns false and whose cert name passes
                            // checkFfa.
                            if (TextUtils.isEmpty(activityId) && userBean.type == 0 && !com.taobao.trip.train.utils.Utils.isValidCertName(userBean) && checkFfa(userBean)) {
                                addPassener(userBean);
                                if (mPassengerChangedListener != null) {
                                    mPassengerChangedListener.onCountsChanged(0, 1);
                                }
                                break;
                            }
                        }
                        // 仍无默认乘车人时，选中第一位成人
                        if (mSelectedPassengers != null && mSelectedPassengers.size() == 0&&TextUtils.isEmpty(activityId)) {
                            // Fallback when the first pass selected nobody: the same search
                            // without the FFA name check.
                            for (MostUserBean userBean : mAllPassengerList) {
                                if (userBean.type == 0 && !com.taobao.trip.train.utils.Utils.isValidCertName(userBean)) {
                                    addPassener(userBean);
                                    if (mPassengerChangedListener != null) {
                                        mPassengerChangedListener.onCountsChanged(0, 1);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }

                // Clearing the handle stops later calls from cancelling a finished message.
                mPassenerMsg = null;

                // When passengers were added, reDrawPassengerScope has already set isTipViewShow
                // to false, so the empty tips appear only when the selection is still empty.
                if (isTipViewShow) {
                    showEmptyTips();
                }
            }

            // On cancel or failure the selection is left unchanged. Only the handle is cleared and
            // the empty state may be shown.
            @Override
            public void onCancel() {
                mPassenerMsg = null;
                if (isTipViewShow) {
                    showEmptyTips();
                }
            }

            @Override
            public void onFailed(FusionMessage arg0) {
                mPassenerMsg = null;
                if (isTipViewShow) {
                    showEmptyTips();
                }
            }
        });
        FusionBus.getInstance(TrainApplication.getContext()).sendMessage(mPassenerMsg);
    }

    /**
     * Records the empty state and sets the empty-tips UI status to 1, the same value a redraw uses
     * for an empty selection.
     */
    private void showEmptyTips() {
        TripUserTrack.getInstance().uploadClickProps(null, "NoPerson", null, "181.7406759.1998410410.9572");
        getEventCenter().putInt("SET_EMPTY_TIPS_UI_STATUS", 1);
    }

    /**
     * Returns true unless FFA data was loaded and the selected cert name matches neither the
     * certified user name nor any entry in pinYinNames. A failed or empty FFA result therefore
     * never blocks default selection. Example: a name equal to the second pinYinNames entry
     * returns true.
     */
    private boolean checkFfa(MostUserBean item) {
        boolean correct = true;
        // 用户ffa信息
        if (mGotFfaInfo && mUserFfa != null) {
            // Reads item.selectedCert, so callers pass beans whose selected cert is set.
            if (!TextUtils.equals(item.selectedCert.getName(), mUserFfa.alipayCertifiedUserName)) {
                correct = false;
                List<String> nameList = mUserFfa.pinYinNames;
                for (int i = 0; i < nameList.size(); i++) {
                    if (TextUtils.equals(nameList.get(i), item.selectedCert.getName())) {
                        correct = true;
                        break;
                    }
                }
            }
        }
        return correct;
    }

    /**
     * Posts the selection as SET_PASSENGERS and a REMOVE_PASSENGER signal, then builds one cell
     * model for each row that has a usedCard. Each cell is also posted as REDRAW_PASSENGER. The
     * rebuilt list goes into mTrainPassengerModel. Last come the empty-tips status, the show-once
     * child tips mask and the student validation request.
     */
    public void reDrawPassengerScope() {
        getEventCenter().putParcelableArrayList("SET_PASSENGERS", mSelectedPassengers);
        getEventCenter().putString("REMOVE_PASSENGER", null);

        ObservableArrayList<TrainPassengerCellModel> cellModels = new ObservableArrayList<>();

        // The adult count is taken over the whole selection first, because child cells read it to
        // decide whether they can be tapped.
        int adultCount = 0;
        boolean hasChild = false;
        boolean hasStudent = false;
        if (null != mSelectedPassengers && mSelectedPassengers.size() > 0) {
            for (int i = 0; i < mSelectedPassengers.size(); i++) {
                if (mSelectedPassengers.get(i).type == 0) {
                    adultCount++;
                }
            }

            for (int i = 0; i < mSelectedPassengers.size(); i++) {
                MostUserBean mUserChoosed = mSelectedPassengers.get(i);

                // Rows without a usedCard get no cell, so the cell count can be lower than the
                // selection size. The split line is hidden only for selection index 0.
                if (mUserChoosed == null || mUserChoosed.usedCard==null) {
                    continue;
                }
                TrainPassengerCellModel cellModel = new TrainPassengerCellModel();
                cellModel.mSplitVisibility.set(i == 0 ? View.GONE : View.VISIBLE);
                String cardTypeStr =mUserChoosed.usedCard.cardName();
                String cardNumStr =mUserChoosed.cardList.get(mUserChoosed.usedCard);

                // Prefers the selected cert's name and falls back to the passenger's display name
                // when that name is null or empty.
                if (mUserChoosed.selectedCert != null && !TextUtils.isEmpty(mUserChoosed.selectedCert.getName())) {
                    cellModel.mNameString.set(mUserChoosed.selectedCert.getName());
                } else {
                    cellModel.mNameString.set(mUserChoosed.getPassenger().getDisplayName());
                }

                String mcardTypeAndCardStr =null;
                // ID card numbers go through StringUtils.formatIdCard, and other card numbers are
                // shown raw after the type name and a space.
                if("身份证".equals(cardTypeStr)){
                    mcardTypeAndCardStr=cardTypeStr+" "+ StringUtils.formatIdCard(cardNumStr);
                }else{
                    mcardTypeAndCardStr=cardTypeStr+" "+ cardNumStr;
                }

                // The card type name is drawn at 12dp and the rest (space plus number) at 15dp.
                // For a three-character type name, characters 0 to 3 get 12dp and the remainder
                // gets 15dp.
                SpannableString mCardNumString = new SpannableString(mcardTypeAndCardStr);
                mCardNumString.setSpan(new AbsoluteSizeSpan(12, true), 0, cardTypeStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mCardNumString.setSpan(new AbsoluteSizeSpan(15, true), cardTypeStr.length(), mcardTypeAndCardStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                cellModel.mCardNumString.set(mCardNumString);

                // Child rows get the child-ticket label. Unless isReadChild is true, the card line
                // is replaced by a note that tickets are collected with the named adult's
                // document. With one adult or fewer the cell is disabled and its arrow hidden,
                // because there is no other adult to move the child to.
                if (mUserChoosed.type == 1) {
                    if (!mUserChoosed.isReadChild()) {
                        cellModel.mCardNumString.set("用" + cellModel.mNameString.get() + "证件取票，儿童证件购票请添加乘车人");
                    }
                    TextAttr textAttr = new TextAttr();
                    textAttr.text = "儿童票";
                    textAttr.textColor = Color.parseColor("#EE9900");
                    textAttr.backgroud = R.drawable.train_create_order_student_child_bg;
                    cellModel.mTypeNameAttr.set(textAttr);
                    if (adultCount <= 1) {
                        cellModel.mPassengerCellEnable.set(false);
                        cellModel.mCellArrowVisibility.set(View.INVISIBLE);
                    } else {
                        cellModel.mPassengerCellEnable.set(true);
                        cellModel.mCellArrowVisibility.set(View.VISIBLE);
                    }
                    int secondLine = View.VISIBLE;
                    cellModel.mInfoViewVisibility.set(secondLine);
                    cellModel.mShowInfoTips.set(true);
                    hasChild = true;
                } else if (mUserChoosed.type == 3) {

                    TextAttr textAttr = new TextAttr();
                    textAttr.text = "学生票";
                    textAttr.backgroud = R.drawable.train_create_order_student_child_bg;
                    cellModel.mTypeNameAttr.set(textAttr);
                    cellModel.mInfoViewVisibility.set(View.VISIBLE);
                    cellModel.mCellArrowVisibility.set(View.INVISIBLE);
                    mUserChoosed.type = 3;
                    cellModel.mShowInfoTips.set(true);
                    hasStudent = true;
                } else {
                    // Any other type gets an empty label with no background and no arrow.
                    TextAttr textAttr = new TextAttr();
                    textAttr.text = "";
                    textAttr.backgroud = 0;
                    cellModel.mTypeNameAttr.set(textAttr);
                    cellModel.mCellArrowVisibility.set(View.INVISIBLE);
                }
                cellModel.mType.set(mUserChoosed.type);
                cellModel.mCellBean.set(mUserChoosed);
                // 60dp converted to pixels, which needs mMainActivity.
                cellModel.mPassengerHeight.set(UIUtils.dip2px(mMainActivity,60));
                cellModels.add(cellModel);

                getEventCenter().putParcelable("REDRAW_PASSENGER", cellModel);
            }
        }
        mTrainPassengerModel.setTrainPassengerCellModelList(cellModels);

        // Status 0 hides the empty tips whenever the selection is non-empty, even if every row was
        // skipped for lacking a usedCard. isTipViewShow follows the same rule.
        if (null != mSelectedPassengers && mSelectedPassengers.size() > 0) {
            getEventCenter().putInt("SET_EMPTY_TIPS_UI_STATUS", 0);
            isTipViewShow = false;
        } else {
            getEventCenter().putInt("SET_EMPTY_TIPS_UI_STATUS", 1);
            isTipViewShow = true;
        }

        // The child tips mask is posted once and the flag is persisted off, the same show-once
        // rule used in dealWithOneAdult.
        if (hasChild && mIshowChildTips) {
            getEventCenter().putString("SHOW_CHILD_TIPS_MASK", null);
            mIshowChildTips = false;
            Preferences.getInstance(mMainActivity).setShowChild(mIshowChildTips);
        }
        if(hasStudent){
            getEventCenter().putString("CHECK_STUDENT_VALIDATE", null);

        }
    }

    /**
     * Returns at once, with no redraw, when the passenger id is already selected. Otherwise it
     * adds the passenger only if its first cert's checkDefaultPassenger equals "true" ignoring
     * case, then redraws either way. It needs a non-empty cert list.
     */
    private void addPassener(MostUserBean userBean) {
        for(MostUserBean existedPassenger: mSelectedPassengers){
            if(existedPassenger.getPassenger().getPassengerId().equals(userBean.getPassenger().getPassengerId())){
                return;
            }
        }

        if("true".equalsIgnoreCase(userBean.getPassenger().certList.get(0).getCheckDefaultPassenger())){
            mSelectedPassengers.add(userBean);
        }
        reDrawPassengerScope();
    }


    /**
     * Routes page results by request code. Unknown codes are ignored, and the login code restarts
     * the FFA and list load.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TRIP_TRAIN_ADD_PASSENER_REQCODE:
                resultForAddPassenger(resultCode, data);
                break;
            case TRIP_TRAIN_EDIT_PASSENER_REQCODE:
                resultForEditPassenger(data);
                break;
            case TRIP_TRAIN_EDIT_PARENT_REQCODE:
                resultForEditParent(data);
                break;
            case TRIP_TRAIN_REQUEST_LOGIN_CODE:
                requestUserFFA();
                break;
        }
    }

    /**
     * Attaches a child to the chosen adult. When the page also returned a child, the first child
     * row with that child's id is removed first, which moves the child. Example: [A, A-child, B]
     * with parent B and child A-child becomes [A, B] and then [A, B, B-child]. The new row is a
     * copy of the parent. Cast or lookup errors are logged and ignored.
     */
    private void resultForEditParent(Intent data) {
        if (data == null) {
            return;
        }
        try {
            MostUserBean adult = (MostUserBean) data.getSerializableExtra("selected_parent");
            MostUserBean child = (MostUserBean) data.getSerializableExtra("selected_child");

            if (child == null) {
                addChild(adult);
            } else {
                removeChild(child, false);
                addChild(adult);
            }

        } catch (Exception e) {
            TLog.w(TAG, "edit parent error");
        }
    }

    /**
     * Applies an edited passenger. It rebuilds the bean from the JSON of the "passenger" extra and
     * sets type 0 or 3 from the first cert's passenger type. The bean replaces the same id in the
     * full list. In the selection, adult rows get the new bean, child rows get a type-1 copy of
     * it, and a student result also removes all of that id's child rows. A passenger id that is
     * not selected is added through addPassener.
     */
    private void resultForEditPassenger(Intent data) {
        if (data == null) {
            return;
        }
        int oldCount = mSelectedPassengers.size();
        try {
            Passenger4MTOP passenger = (Passenger4MTOP) JSON.parseObject(data.getSerializableExtra("passenger").toString(), Passenger4MTOP.class);
            final MostUserBean newPassenger = MostUserBean.translateToUserBean(passenger);

            // Only the passenger type strings "0" and "3" change the type. Any other value leaves
            // the type that translateToUserBean produced.
            if (passenger != null && passenger.getCertList() != null && passenger.getCertList().get(0) != null && passenger.getCertList().get(0).getPassengerType() != null) {
                if (passenger.getCertList().get(0).getPassengerType().equalsIgnoreCase("0")) {
                    newPassenger.type = 0;
                } else if (passenger.getCertList().get(0).getPassengerType().equalsIgnoreCase("3")) {
                    newPassenger.type = 3;
                }
            }

            // Any old entries with this id are removed, and the edited bean is appended at the end
            // of the full list.
            if (null != mAllPassengerList) {
                Iterator<MostUserBean> it = mAllPassengerList.iterator();
                while (it.hasNext()) {
                    MostUserBean bean = it.next();
                    if (bean.getPassenger().getPassengerId().equals(newPassenger.getPassenger().getPassengerId())) {
                        it.remove();
                    }
                }
                mAllPassengerList.add(newPassenger);
            }

            boolean needReDraw = false;
            // Example: [A, A-child] with A still an adult gives row 0 the new bean and row 1 a
            // fresh child copy. needReDraw is set, and the count does not change.
            for (int i = 0; i < mSelectedPassengers.size(); i++) {
                MostUserBean old = mSelectedPassengers.get(i);
                if (old.getPassenger().getPassengerId().equals(newPassenger.getPassenger().getPassengerId())) {
                    if (newPassenger.type == 0) {
                        mSelectedPassengers.set(i, newPassenger);
                    }

                    // Tests the old row's type, so a child row stays a child even though an adult
                    // replacement was just applied at this index.
                    if (old.type == 1) {
                        MostUserBean child = MostUserBean.copy(newPassenger);
                        child.type = 1;
                        mSelectedPassengers.set(i, child);
                    }

                    if (newPassenger.type == 3) {
                        mSelectedPassengers.set(i, newPassenger);
                        removeChild(newPassenger, true);
                    } else {
                        needReDraw = true;
                    }
                }
            }


            // needReDraw is set only when a selected row matched and the new type is not 3.
            // Otherwise the passenger goes through addPassener, which returns early for an id
            // already selected, and the count change is then reported.
            if (needReDraw) {
                reDrawPassengerScope();
            } else {
                addPassener(newPassenger);
                int newCount = mSelectedPassengers.size();
                if (mPassengerChangedListener != null) {
                    mPassengerChangedListener.onCountsChanged(oldCount, newCount);
                }
            }

        } catch (Exception e) {
            TLog.w(TAG, "edit passenger error");
        }
    }

    /**
     * Merges the passenger picker's result, handling only RESULT_OK with extras. It removes
     * deleted ids from the selection, then carries the existing adult and child row objects into
     * the picker's list. The selection becomes that list unless it is empty. Afterwards it
     * replaces the full list, redraws, reports counts and rewrites the cache.
     */
    private void resultForAddPassenger(int resultCode, Intent data) {
        if (null == data || data.getExtras() == null) {
            return;
        }
        try {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<BusinessPassengerAdapter.Item> mUserIdList = (ArrayList<BusinessPassengerAdapter.Item>) data.getExtras().get("delete_passenger_id");
                ArrayList<MostUserBean> mUserSelectList = (ArrayList<MostUserBean>) data.getExtras().get("passenger_select_list");
                ArrayList<MostUserBean> mAllPassangerList = (ArrayList<MostUserBean>) data.getExtras().get("passenger_list");

                if (mSelectedPassengers == null) {
                    mSelectedPassengers = new ArrayList<MostUserBean>();
                }

                if (mUserSelectList == null) {
                    mUserSelectList = new ArrayList<MostUserBean>();
                }

                // Each deleted id removes only the first selected row with that id.
                if (mUserIdList != null) {
                    for (BusinessPassengerAdapter.Item item : mUserIdList) {
                        Iterator<MostUserBean> it = mSelectedPassengers.iterator();
                        while (it.hasNext()) {
                            MostUserBean u = it.next();
                            if (u.getPassenger().getPassengerId().equals(item.mPassengerId)) {
                                it.remove();

                                break;
                            }
                        }

                    }
                }

                // Example: selection [A, A-child] with picker list [A', B]. Row A takes A' data
                // and replaces it at index 0, then A-child is inserted after it, giving [A,
                // A-child, B]. oldSize is 2 and newSize is 3.
                for (int i = 0; i < mSelectedPassengers.size(); i++) {
                    MostUserBean old = (MostUserBean) mSelectedPassengers.get(i);
                    if (old.type == 0) {
                        for (int j = 0; j < mUserSelectList.size(); j++) {
                            MostUserBean newOne = (MostUserBean) mUserSelectList.get(j);
                            if (newOne.type == 0 && newOne.getPassenger().getPassengerId().equalsIgnoreCase(old.getPassenger().getPassengerId())) {
                                old.setPassenger(newOne.getPassenger());
                                old.selectedCert = newOne.selectedCert;
                                old.cardList=newOne.cardList;
                                // Keeping the old object, not the picker's, preserves per-row
                                // state such as isStudentToAdult across the picker round trip.
                                mUserSelectList.set(j, old);
                                break;
                            }
                        }
                        // When an adult converted from a student no longer appears in the picker
                        // list, that row object goes back to type 3 with the flag cleared.
                        if(old.isStudentToAdult){
                            boolean needReset=true;
                            for (int j = 0; j < mUserSelectList.size(); j++) {
                                MostUserBean newOne = (MostUserBean) mUserSelectList.get(j);
                                if( newOne.getPassenger().getPassengerId().equalsIgnoreCase(old.getPassenger().getPassengerId())) {
                                    needReset=false;
                                    break;
                                }
                            }
                            if(needReset){
                                old.isStudentToAdult=false;
                                old.type = 3;
                            }
                        }
                    }
                    // Child rows that have no readable child document follow their adult. Each is
                    // inserted after the matching entry in the picker list, provided that entry is
                    // not a student.
                    if (old.type == 1 && !old.isReadChild()) {
                        for (int j = 0; j < mUserSelectList.size(); j++) {
                            MostUserBean newOne = (MostUserBean) mUserSelectList.get(j);
                            if (newOne.getPassenger().getPassengerId().equalsIgnoreCase(old.getPassenger().getPassengerId()) && newOne.type != 3) {
                                old.setPassenger(newOne.getPassenger());
                                old.selectedCert = newOne.selectedCert;
                                mUserSelectList.add(j + 1, old);
                                break;
                            }
                        }
                    }
                }


                int oldSize = 0;
                if (mSelectedPassengers != null) {
                    oldSize = mSelectedPassengers.size();
                    if (mUserSelectList.size() > 0) {
                        // The old list object is emptied before the field points at the picker's
                        // list. Any reference obtained earlier from getSelectedPassengers then
                        // sees an empty list.
                        mSelectedPassengers.clear();
                        mSelectedPassengers = mUserSelectList;
                    }
                }
                int newSize = 0;
                if (mUserSelectList != null && mUserSelectList.size() > 0) {
                    newSize = mUserSelectList.size();
                } else {
                    newSize = mSelectedPassengers.size();
                }

                // Takes the picker's full list, which is null when that extra is missing.
                mAllPassengerList = mAllPassangerList;

                reDrawPassengerScope();
                if (mPassengerChangedListener != null) {
                    mPassengerChangedListener.onCountsChanged(oldSize, newSize);
                }
                serialization(null);
            }
        } catch (Exception e) {
            TLog.w(TAG, "add passenger error");
        }
    }

    /**
     * Inserts a type-1 copy right after the first non-child row whose id matches, and sets
     * hasInsure to 1 on the copy's passenger. If no row matches, nothing is added, no count
     * callback fires, and the redraw still runs.
     */
    private void addChild(MostUserBean userChild) {
        int oldCount = mSelectedPassengers.size();
        for (int i = 0; i < mSelectedPassengers.size(); i++) {
            MostUserBean oldData = mSelectedPassengers.get(i);

            if (oldData.type != 1 && oldData.getPassenger().getPassengerId().equalsIgnoreCase(userChild.getPassenger().getPassengerId())) {
                MostUserBean newChild = MostUserBean.copy(userChild);
                newChild.getPassenger().setHasInsure(1);
                newChild.type = 1;
                mSelectedPassengers.add(i + 1, newChild);
                break;
            }
        }

        int newCount = mSelectedPassengers.size();
        if (null != mPassengerChangedListener && oldCount != newCount) {
            mPassengerChangedListener.onCountsChanged(oldCount, newCount);
        }

        reDrawPassengerScope();
    }

    /**
     * Removes child rows that share the given passenger id: all of them when deleteAll is set,
     * otherwise only the first. Counts are reported only when the size changed, and a redraw
     * always follows.
     */
    private void removeChild(MostUserBean userChild, boolean deleteAll) {
        int oldCount = mSelectedPassengers.size();
        for (int i = 0; i < mSelectedPassengers.size(); i++) {
            MostUserBean oldData = mSelectedPassengers.get(i);

            if (oldData.type == 1 && oldData.getPassenger().getPassengerId().equalsIgnoreCase(userChild.getPassenger().getPassengerId())) {
                mSelectedPassengers.remove(i);
                if (deleteAll) {
                    // Stepping back compensates for the shift after removal. Example: [A, A-c1,
                    // A-c2] removes index 1, revisits index 1 and removes A-c2, leaving [A].
                    i--;
                } else {
                    break;
                }
            }
        }

        int newCount = mSelectedPassengers.size();
        if (null != mPassengerChangedListener && oldCount != newCount) {
            mPassengerChangedListener.onCountsChanged(oldCount, newCount);
        }

        reDrawPassengerScope();
    }


    /**
     * Rewrites the cached selection read by the next list load. It works on a copy of the
     * selection and drops adults whose first cert number matches a failed verification. It then
     * keeps only type-0 rows that were not converted from students. A null argument skips the
     * verification filter.
     */
    public void serialization(List<TrainCertVerificateDataNet.Passengers> failedPassengers) {
        ArrayList<MostUserBean> filteredSelectedUser = new ArrayList<>();

        for (int i = 0; i < getSelectedPassengers().size(); i++) {
            filteredSelectedUser.add(getSelectedPassengers().get(i));
        }

        // 过滤掉验证失败的
        if (failedPassengers != null) {
            for (TrainCertVerificateDataNet.Passengers p : failedPassengers) {
                Iterator<MostUserBean> it = filteredSelectedUser.iterator();
                while (it.hasNext()) {
                    MostUserBean u = it.next();
                    // Each failed entry removes at most one adult row, compared by the first
                    // cert's number.
                    if (u.getPassenger().getCertList().get(0).getCertNumber().equals(p.certNumber) && u.type == 0) {
                        it.remove();
                        break;
                    }
                }
            }
        }
        // 过滤儿童和学生
        Iterator<MostUserBean> iterator = filteredSelectedUser.iterator();
        while (iterator.hasNext()) {
            MostUserBean newUserBean = iterator.next();
            if (newUserBean.type == 1 || newUserBean.type == 3 || newUserBean.type == 5) {
                iterator.remove();
            }
        }

        // 保存住记录
        List<MostUserBean> selectList = new ArrayList<MostUserBean>();
        for (MostUserBean userbean : filteredSelectedUser) {
            // 跳过由学生转为成人的乘客
            if (userbean.type == 0) {
                if (userbean.isStudentToAdult) {
                    continue;
                } else {
                    selectList.add(userbean);
                }
            }
        }
        // DisableCircularReferenceDetect makes fastjson write repeated objects in full instead of
        // as $ref references.
        String jsonString = JSON.toJSONString(selectList, SerializerFeature.DisableCircularReferenceDetect);
        PassengerUtil.saveCachedPassengers(jsonString);
    }

    /**
     * Returns a new list holding MostUserBean.copy of each element, in the same order.
     */
    public ArrayList<MostUserBean> copyPassengersList(ArrayList<MostUserBean> list) {
        ArrayList<MostUserBean> ret = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            ret.add(MostUserBean.copy(list.get(i)));
        }

        return ret;
    }

    /**
     * Sent to the passenger list page as "passenger_company".
     */
    public void setTourGroupInfo(TrainBookableAgent.TourGroupInfo tourGroupInfo) {
        this.tourGroupInfo = tourGroupInfo;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setFromPageName(String fromPageName) {
    }

    /**
     * Sent to the passenger list page as "from_12306".
     */
    public void setIsFrom12306(boolean isFrom12306) {
        this.isFrom12306 = isFrom12306;
    }

    /**
     * Sent to the passenger list page as "is_student_time".
     */
    public void setIsStudentTime(String isStudentTime) {
        this.isStudentTime = isStudentTime;
    }

    /**
     * The ticket type goes both into the passenger-list request and into the picker bundle.
     */
    public String getTicketType() {
        return mTicketType;
    }

    public void setTicketType(String mTicketType) {
        this.mTicketType = mTicketType;
    }

    /**
     * Deletes by row type. An adult removes its own row and then every child row with its id.
     * Types 5 and 3 remove their row. A child removes only its first matching child row. The root
     * scroll view is then nudged by one pixel and the cache is rewritten.
     */
    private void doDeletePassenger(MostUserBean bean) {
        if (mFrom == From.transit) {
            TripUserTrack.getInstance().uploadClickProps(null, TrainSpmTransitCreateOrder.Page_Train_TransOrderFill_Button_DeletePsgs.getName(), null, TrainSpmTransitCreateOrder.Page_Train_TransOrderFill_Button_DeletePsgs.getSpm());
        } else {
            TripUserTrack.getInstance().uploadClickProps(null, "DeletePsgs", null, "181.7406759.1998410410.9510");
        }

        // removePassener removes the first row with the id, which is the adult because its child
        // rows always follow it.
        if (bean.type == 0) {
            removePassener(bean);
            removeChild(bean, true);
        }

        if (bean.type == 5) {
            removePassener(bean);
        }
        if (bean.type == 1) {
            removeChild(bean, false);
        }
        if (bean.type == 3) {
            removePassener(bean);
        }

        if (mMainActivity.findViewById(R.id.root_scrollview) != null) {
            ((ObservableScrollView) mMainActivity
                    .findViewById(R.id.root_scrollview)).smoothScrollBy(0, 1);
        }
        serialization(null);
    }

    /**
     * Removes the first row whose passenger id matches. A row converted from a student gets type 3
     * back and loses the flag before removal. The listeners are told about the count and the
     * removed passenger, and a redraw follows. The count callback fires even when no row matched.
     */
    private void removePassener(MostUserBean bean) {
        int oldCount = mSelectedPassengers != null ? mSelectedPassengers.size() : 0;
        if (null != mSelectedPassengers) {
            Iterator<MostUserBean> it = mSelectedPassengers.iterator();
            while (it.hasNext()) {
                MostUserBean u = it.next();
                if (u.getPassenger().getPassengerId().equals(bean.getPassenger().getPassengerId())) {
                    if(u.isStudentToAdult) {
                        u.type = 3;
                        u.isStudentToAdult=false;

                    }
                    it.remove();

                    break;
                }

            }
        }

        if (null != mPassengerChangedListener) {
            int newCount = mSelectedPassengers.size();
            mPassengerChangedListener.onCountsChanged(oldCount, newCount);
        }

        if (null != onSetPassengersListener) {
            onSetPassengersListener.removePassenger(bean);
        }

        reDrawPassengerScope();

    }


    /**
     * Writes the row's type back into its first cert's passenger type ("0" or "3"). Only a child
     * row opens the children page, with request code 4 and the current selection, so its parent
     * can be changed through resultForEditParent. Other types change nothing else.
     */
    private void chooseParent(MostUserBean userBean) {
        Utils.hideKeyboard(mMainActivity);
        Bundle b = new Bundle();
        b.putSerializable("type", BIZ_TYPE_PASSENER);
        if (userBean.type == 0) {
            userBean.getPassenger().getCertList().get(0).setPassengerType("0");
        }else if(userBean.type == 3) {
            userBean.getPassenger().getCertList().get(0).setPassengerType("3");
        }
        if (userBean.type == 1) {
            b.putSerializable("passenger", userBean);
            b.putSerializable("selected_passengers", mSelectedPassengers);

            OpenPageData openPageData = new OpenPageData();
            openPageData.action = 3;
            openPageData.requestCode = TRIP_TRAIN_EDIT_PARENT_REQCODE;
            openPageData.bundle = b;
            openPageData.pageName = "train_passenger_children";

            getEventCenter().openPageForResult(openPageData).observe(getLifecycle(), new Observer<OpenPageData>() {
                @Override
                public void onChanged(@Nullable OpenPageData openPageData) {
                    onFragmentResult(openPageData.requestCode, openPageData.resultCode, openPageData.intent);
                }
            });
        }
    }

    /**
     * Type 1 posts the child tips mask event and type 3 the student tips mask event, matching the
     * info icons set up in reDrawPassengerScope. Other types are ignored.
     */
    @Override
    public void infoClick(int viewType) {
        if (viewType == 1) {
            getEventCenter().putString("SHOW_CHILD_TIPS_MASK", null);
        } else if (viewType == 3) {
            getEventCenter().putString("SHOW_STUDENT_TIPS_MASK", null);
        }
    }

    /**
     * Records the edit click, then hands the row to chooseParent, which only acts on child rows.
     */
    @Override
    public void cellClick(MostUserBean userBean) {
        TripUserTrack.getInstance().uploadClickProps(null, "EditPsgs", null, "181.7406759.1998410410.9522");
        chooseParent(userBean);
    }

    /**
     * The position is an index into mSelectedPassengers. Out-of-range values and a null selection
     * are ignored.
     */
    @Override
    public void delClick(int position) {
        if (mSelectedPassengers == null || position < 0 || position >= mSelectedPassengers.size()) {
            return;
        }
        MostUserBean userBean = mSelectedPassengers.get(position);
        doDeletePassenger(userBean);
    }

    /**
     * 选中乘客数量变化后的回调
     *
     */
    public interface OnPassengergCntChangedListener {
        /**
         * Receives the selection size before and after a change. The one-adult child shortcut
         * reports it as newSize minus one and newSize.
         */
        public void onCountsChanged(int oldCnt, int newCnt);
    }

    /**
     * This class calls removePassenger after each single-row removal and showChildTipsMask when
     * the one-adult child shortcut first fires.
     */
    public interface OnSetPassengersListener {
        public void removePassenger(MostUserBean removedUser);

        public void showChildTipsMask();

        public void showStudentTipsMask();

        public void checkStudentValidate();

        public void setPassengers(ArrayList<MostUserBean> passengers);
    }

    public interface From {
        /**
         * Matched against mFrom to send transit-specific tracking names for add, add-child and
         * delete clicks.
         */
        public static final int transit = 1;
    }
}
