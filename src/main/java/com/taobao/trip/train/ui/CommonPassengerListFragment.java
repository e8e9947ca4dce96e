/*
 * Abstract fragment that shows a slide-up sheet for picking train passengers and hands the picks
 * back to its caller as a fragment result. Passengers come either from a cached list of frequent
 * travellers or, on a second tab, from trip-companion groups that the caller passes in. The call
 * arguments seed the selection map and the ticketing flags. getData then fetches the merged
 * passenger list over the message bus into the OrderSelectPassengerManager cache and re-renders
 * the adapter. Row taps go through onClick, handCheckPassenger and dealhackPassenger, which may
 * show tips, ask about child, student or group tickets, or first add the passenger to 12306 before
 * writing the choice into mSelectedUsers. On confirm, getSelectedUsers turns that id-to-card map
 * into result beans, and hide animates the sheet away before sendResultAndPopBack or a cancel
 * result runs.
 */
package com.taobao.trip.train.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.train.model.MostPassengersInfo;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.model.Passenger4MTOP;
import com.taobao.trip.train.config.PassengerType;
import com.taobao.trip.train.model.PassengersListBean;
import com.taobao.trip.train.model.OrderSelectPassengerManager;
import com.taobao.trip.train.netrequest.TripGetMergePassengersListNet;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.commonui.refreshview.RefreshListView;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.commonui.widget.SectionLayout;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.netrequest.MostPassengerOpWithUpcNet;
import com.taobao.trip.train.spm.TrainSpmList;
import com.taobao.trip.train.ui.adapter.BusinessPassengerAdapter;
import com.taobao.trip.train.ui.adapter.SelectorAdapter;
import com.taobao.trip.train.ui.adapter.TrainPassengerCompanyAdapter;
import com.taobao.trip.train.utils.LoadingUtil;
import com.taobao.trip.train.utils.PassengerUtil;
import com.taobao.trip.train.utils.TextViewUtils;
import com.taobao.trip.train.utils.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One onClick serves the finish and cancel buttons, the header, both tab labels and the row
 * controls; row controls find their data by walking up the view parents to a tagged holder.
 */
public abstract class CommonPassengerListFragment extends TrainBaseFragment implements View.OnClickListener {

    /**
     * Argument key for mType; parseCallInParameters throws IllegalArgumentException when the value
     * is missing or empty.
     */
    public static final String BIZ_TYPE = "type";
    public static final String ALL_LIST_KEY_CONTACT = "contact_list";
    public static final String SELECTED_LIST_KEY_CONTACT = "selecte_contact_list";
    /**
     * Argument key for the ticket type that getData and getDataWithDelay copy into every list
     * request.
     */
    public static final String TICKEY_TYPE = "ticket_type";
    private String mTicketType;
    public boolean isFrom12306;
    public LoginManager mLoginService;
    /**
     * The list request this fragment currently owns; a new one is only sent while this one is not
     * in the start state, and hide cancels this object.
     */
    protected FusionMessage mMsgGetPassegerList;
    protected String mAllDataKey = ALL_LIST_KEY_CONTACT;
    protected String mSelectDataKey = SELECTED_LIST_KEY_CONTACT;
    protected PassengerListener mListener;
    protected Sync12306PassengerListener m12306SyncListener;
    public FusionBus mtopService;
    protected SelectorAdapter mAdapter;
    protected View mBlurView;
    protected RefreshListView mUserListView;
    protected SectionLayout mContentView;
    /**
     * True after addTo12306 hits the 13003 error while supportTransferAgent is 1, or when set
     * through the setter; it is returned to the caller in the result intent.
     */
    public boolean isNeedToDaiGou() {
        return isNeedToDaiGou;
    }

    public void setNeedToDaiGou(boolean needToDaiGou) {
        isNeedToDaiGou = needToDaiGou;
    }

    private boolean isNeedToDaiGou = false;

    /**
     * The live selection, mapping passenger id to chosen card type. Companion entries use keys
     * containing "--" and a null card. Every adapter refresh receives this map, and
     * getSelectedUsers turns it into result beans.
     */
    protected Map<String/*passengerId*/, MostUserBean.CardType> mSelectedUsers = new HashMap<String, MostUserBean.CardType>();
    /**
     * Set after the first name-check dialog in dealhackPassenger, so that dialog appears at most
     * once per fragment instance.
     */
    protected boolean mShowedTips = false;//只显示一次tips
    /**
     * Consumed and cleared by selectEditOrAddPassenger on every successful load, whether or not
     * the id is found.
     */
    protected String mOpPassengerID;//列表刷新后需自动选中的乘客ID
    /**
     * Beans the caller passed in as already selected. Reloads prune deleted passengers from it and
     * re-put those of its ids that the new list lacks; getSelectedUsers reads its isStudentToAdult
     * flags.
     */
    protected ArrayList<MostUserBean> mSelectedBeans = new ArrayList<MostUserBean>();
    protected String mType = "";
    protected String mSubtype = "";
    protected LoadingUtil mLoadingUtil;
    /**
     * Per passenger id, how many extra times that id appeared in the incoming selection: 0 for the
     * first occurrence, plus one per duplicate. getSelectedCount adds these so duplicates count as
     * tickets.
     */
    protected Map<String, Integer> mOriginChildren = new HashMap<>();
    /**
     * Read from the emilyType argument and left at -1 when absent, in which case isPostTicket
     * depends only on the delivery flags and isToGroup.
     */
    protected int mEmilyType = -1; //大于0时按线下出票处理
    /**
     * With its default of 0, the limit check in handCheckPassenger holds for every count, so each
     * new pick on that branch is refused until the argument supplies a limit.
     */
    protected int mMaxGroupTicketCount = 0;//团购票最大张数
    protected boolean isToGroup = false;//true为团购票
    /**
     * isPostTicket needs this and deliverySwitch both true through this pair; deliverySwitch true
     * with isPostOn false is the case where handCheckPassenger offers group tickets.
     */
    protected boolean isPostOn = false;
    protected boolean deliverySwitch = false; //团购票开关
    /**
     * Set by the adult-ticket button in checkPassenger's dialog; sendResultAndPopBack then
     * converts type 3 beans through changeStudentToAdult.
     */
    private boolean isToAdult = false;
    /**
     * Companion groups from the arguments; getSelectedUsers rebuilds the companion result beans
     * from it, so companion picks produce beans only while this is set.
     */
    private TrainBookableAgent.TourGroupInfo tourGroupInfo;
    /**
     * Holds only groups with at least one passenger; it stays null when no group info was passed,
     * and then the companion tab stays hidden and its list is never built.
     */
    List<TrainBookableAgent.GetTourGroupInfo> companyData;
    private TrainPassengerCompanyAdapter companyAdapter;
    /**
     * Request code that onFragmentResult answers with a forced reload.
     */
    protected static final int REQUEST_LOGIN_CODE = 0;
    protected RefreshListView companyListView;
    public String isStudentTime;
    public String addPassengerType;
    public String companyActivityId;
    /**
     * companyActivityIdTag and companyDataTag are used as argument keys, so they must be assigned
     * before onViewCreated runs parseCallInParameters.
     */
    public String companyActivityIdTag;
    public String companyDataTag;
    /**
     * Null until setDeletePassenger is first called. A non-null list prunes mSelectedBeans on
     * reload and makes a dismissal without confirm report RESULT_OK.
     */
    protected ArrayList<BusinessPassengerAdapter.Item> deletePassengerItems;
    /**
     * Only the value 1 takes the proxy-purchase path when addTo12306 fails with the 13003 error.
     */
    protected int supportTransferAgent = 0; //不支持代购（默认）

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.train_passenger_selector, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoginService = LoginManager.getInstance();
        mtopService = FusionBus.getInstance(StaticContext.context());

        View btnConfirm = view.findViewById(R.id.btn_finish);
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(this);
        }
        View btnCancel = view.findViewById(R.id.btn_cancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(this);
        }
        // The header above the sheet dismisses it without a selection result through onClick.
        view.findViewById(R.id.trip_scroll_header).setOnClickListener(this);
        mUserListView = (RefreshListView) view.findViewById(R.id.passenger_select_listview);
        companyListView = (RefreshListView) view.findViewById(R.id.list_passenger_company);

        // mAdapter must exist before parseCallInParameters, which sets its add type and fills it
        // through setSelected.
        mAdapter = getAdapter();
        mUserListView.setAdapter(mAdapter);
        mBlurView = view.findViewById(R.id.train_blur_view);
        mContentView = (SectionLayout) view.findViewById(R.id.main_passenger_list);
        mLoadingUtil = new LoadingUtil(view, this);
        // The tab labels and passengerTypeTab are also used by parseCallInParameters, so they are
        // bound before it runs.
        normalText = (TextView) view.findViewById(R.id.text_doubletab_tab_left);
        companyText = (TextView) view.findViewById(R.id.text_doubletab_tab_right);
        normalText.setOnClickListener(this);
        companyText.setOnClickListener(this);
        mCurrentPassengerType = 0;
        passengerTypeTab = view.findViewById(R.id.layout_passenger_tab);
        // On every scroll the section layout is told whether the list is at its top.
        mUserListView.setOnRefreshScrollListener(new RefreshListView.onRefreshScrollListener() {
            @Override
            public void onRefreshScroll(AbsListView absListView, int i, int i1, int i2) {
                mContentView.setTouchMode(Utils.isListAtTop(absListView));
            }
        });

        if (companyListView != null) {
            companyListView.setOnRefreshScrollListener(new RefreshListView.onRefreshScrollListener() {
                @Override
                public void onRefreshScroll(AbsListView absListView, int i, int i1, int i2) {
                    mContentView.setTouchMode(Utils.isListAtTop(absListView));
                }
            });
        }
        // Order matters: the arguments seed mSelectedUsers, mType and the flags before the first
        // load, and that load keeps this selection when it re-renders.
        parseCallInParameters();
        showAndLoadListData(false);
    }

    /**
     * Reads the caller's arguments into fields, seeds the selection, builds companyData and picks
     * the starting tab. It throws IllegalArgumentException when mType is empty, which includes the
     * case of no arguments at all.
     */
    protected void parseCallInParameters() {
        Bundle args = getArguments();
        if (args != null) {
            ArrayList selectedBeans = args.getParcelableArrayList(mSelectDataKey);
            addPassengerType = args.getString("add_passenger_type");
            isStudentTime = args.getString("is_student_time");
            mTicketType = args.getString(TICKEY_TYPE);
            mAdapter.setAddPassengerType(addPassengerType);
            // mSelectedBeans stays empty when the arguments carry no list under mSelectDataKey.
            mSelectedBeans = selectedBeans != null ? selectedBeans : new ArrayList<MostUserBean>();
            // setSelected accepts the possibly null list; it treats null as empty and fills
            // mSelectedUsers and mOriginChildren from it.
            setSelected(OrderSelectPassengerManager.getInstance().getAllPassengers(), selectedBeans);
            mType = args.getString(BIZ_TYPE);
            // A missing value under companyDataTag leaves tourGroupInfo and companyData null.
            tourGroupInfo = (TrainBookableAgent.TourGroupInfo) args.getSerializable(companyDataTag);
            companyActivityId = args.getString(companyActivityIdTag);
            if (tourGroupInfo != null && tourGroupInfo.getTourGroupInfo != null) {
                companyData = new ArrayList<>();
                for (TrainBookableAgent.GetTourGroupInfo groupItem : tourGroupInfo.getTourGroupInfo) {
                    // Groups with no passengers are dropped, so input whose groups are all empty
                    // hides the companion tab just as no input does.
                    if (groupItem.groupPsgInfo.size() > 0) {
                        companyData.add(groupItem);
                    }
                }
            }
            if (tourGroupInfo != null && companyData != null && !companyData.isEmpty()) {
                passengerTypeTab.setVisibility(View.VISIBLE);
            }
            // Each optional value is read only when its key is present; otherwise the field
            // default stands.
            if (args.containsKey("emilyType")) {
                mEmilyType = args.getInt("emilyType");
            }
            if (args.containsKey("maxGroupTicketCount")) {
                mMaxGroupTicketCount = args.getInt("maxGroupTicketCount");
            }
            if (args.containsKey("is_post_on")) {
                isPostOn = args.getBoolean("is_post_on", false);
            }
            if (args.containsKey("delivery_switch")) {
                deliverySwitch = args.getBoolean("delivery_switch", false);
            }
            if (args.containsKey("supportTransferAgent")) {
                supportTransferAgent = args.getInt("supportTransferAgent", 0);
            }
        }
        if (TextUtils.isEmpty(mType)) {
            throw new IllegalArgumentException("mType is null");
        }
        // A preset activity id opens the sheet on the companion tab; the click runs the same tab
        // handling as a user tap.
        if (!TextUtils.isEmpty(companyActivityId)) {
            companyText.performClick();
        }
        if (mSelectedBeans != null) {
            // 已选乘客中含行程同伴时切换到同伴Tab
            for (MostUserBean bean : mSelectedBeans) {
                // A "--" in the id marks a companion entry, the same marker that getSelectedUsers,
                // onClick and dealhackPassenger split on.
                if (bean != null && bean.getPassenger() != null
                        && !TextUtils.isEmpty(bean.getPassenger().getPassengerId())
                        && bean.getPassenger().getPassengerId().contains("--")) {
                    // Set before the click so the tab switch skips the mixing warning for a
                    // selection the caller made.
                    isSelectedCompany = true;
                    if (companyText != null) {
                        companyText.performClick();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public String getPageName() {
        return "Psgslist";
    }

    /**
     * Subclasses return the list adapter. getData, getDataWithDelay and newStudentAdded cast the
     * result to BusinessPassengerAdapter, so it must be that type for them to run.
     */
    protected abstract SelectorAdapter getAdapter();

    /**
     * Marks one newly created passenger id as selected in the adapter's own id set; mSelectedUsers
     * is not changed here.
     */
    protected void newStudentAdded(String newId) {
        HashSet<String> groupIds = new HashSet<String>();
        groupIds.add(newId);
        ((BusinessPassengerAdapter) getAdapter()).setSelectedPassengerIds(groupIds);
    }

    /**
     * Same as the two-argument form with a force-update value of 0.
     */
    protected void getData(boolean forcedNew) {
        getData(forcedNew, 0);
    }

    /**
     * Loads the merged passenger list unless the shared cache already has it or a request is in
     * flight; forcedNew clears the cache first so the check passes. The result replaces the cache
     * contents, restores the caller's selection and re-renders the adapter. updateTimestamp goes
     * into the request's force-update field; addTo12306 passes 1.
     */
    protected void getData(boolean forcedNew, int updateTimestamp) {
        if (forcedNew) {
            OrderSelectPassengerManager.getInstance().clearAllPassenger();
        }
        ((BusinessPassengerAdapter) getAdapter()).resetDeleteMode();
        // Example: with the cache filled and forcedNew false, nothing is sent and the adapter
        // keeps its current rows.
        if (!OrderSelectPassengerManager.getInstance().hasAllPassengers() && (mMsgGetPassegerList == null || mMsgGetPassegerList.getState() != FusionMessage.STATE.start)) {
            Utils.hideSoftInput(mAct);
            if (mMsgGetPassegerList != null)
                mMsgGetPassegerList.reset();
            TripGetMergePassengersListNet.GetMergedPassengersListRequest request = new
                    TripGetMergePassengersListNet.GetMergedPassengersListRequest();
            request.setTicketType(mTicketType);
            request.setForceUpdate(updateTimestamp);

            mMsgGetPassegerList = new MTopNetTaskMessage<TripGetMergePassengersListNet.GetMergedPassengersListRequest>(
                    request, MostPassengersInfo.GetPassengersListResponse.class) {
                private static final long serialVersionUID = 2893230309753525705L;

                @Override
                public Object convertToNeedObject(Object originData) {
                    if (originData instanceof MostPassengersInfo.GetPassengersListResponse) {
                        MostPassengersInfo.GetPassengersListResponse response = (MostPassengersInfo.GetPassengersListResponse) originData;
                        return response.getData();
                    }
                    return null;
                }
            };

            mMsgGetPassegerList.setFusionCallBack(new FusionCallBack(this) {

                @Override
                public void onStart() {
                    super.onStart();
                    // The list is hidden while loading and shown again on finish or cancel.
                    showProgressDialog();
                    mUserListView.setVisibility(View.GONE);
                }

                @Override
                public void onFinish(FusionMessage message) {
                    dismissProgressDialog();
                    mUserListView.setVisibility(View.VISIBLE);

                    PassengersListBean listData = (PassengersListBean) message.getResponseData();
                    LinkedList<MostUserBean> allPassengers = MostUserBean.translateToUserBean(listData);

                    // An empty result only notifies the listener; the adapter keeps whatever it
                    // showed before.
                    if (allPassengers == null || allPassengers.isEmpty()) {
                        if (null != mListener) {
                            mListener.onPassengersEmpty();
                        }
                        return;
                    }

                    // The list returned by the manager is cleared and refilled in place rather
                    // than replaced.
                    if (OrderSelectPassengerManager.getInstance().getAllPassengers() != null) {
                        OrderSelectPassengerManager.getInstance().getAllPassengers().clear();
                        OrderSelectPassengerManager.getInstance().getAllPassengers().addAll(allPassengers);
                        // Passengers deleted in this session are removed from mSelectedBeans, one
                        // match per deleted item, so the step below does not restore them.
                        if (deletePassengerItems != null && !deletePassengerItems.isEmpty()) {
                            for (BusinessPassengerAdapter.Item item : deletePassengerItems) {
                                Iterator<MostUserBean> iterator = mSelectedBeans.iterator();
                                while (iterator.hasNext()) {
                                    if (iterator.next().getPassenger().getPassengerId().equals(item.mPassengerId)) {
                                        iterator.remove();
                                        break;
                                    }
                                }
                            }
                        }
                        // Each caller-selected bean whose id is absent from the new list is put
                        // back into mSelectedUsers with its card. Example: selected ids A and X
                        // with a list holding only A: X is re-put, and A keeps whatever entry it
                        // already had.
                        if (mSelectedBeans != null && !mSelectedBeans.isEmpty()) {
                            for (MostUserBean selectedUserBean : mSelectedBeans) {
                                boolean needAdd = true;
                                if (selectedUserBean != null) {
                                    for (MostUserBean item : OrderSelectPassengerManager.getInstance().getAllPassengers()) {
                                        Passenger4MTOP data = selectedUserBean.getPassenger();
                                        Passenger4MTOP timeOutData = item.getPassenger();
                                        if (data != null && timeOutData != null) {
                                            if (data.getPassengerId() != null && timeOutData.getPassengerId() != null) {
                                                String uniqueIdNew = data.getPassengerId();
                                                String uniqueIdOld = timeOutData.getPassengerId();
                                                if (uniqueIdNew.equals(uniqueIdOld)) {
                                                    needAdd = false;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    needAdd = false;
                                }
                                if (needAdd) {
                                    if (selectedUserBean != null && selectedUserBean.getPassenger() != null && selectedUserBean.getPassenger().getPassengerId() != null) {
                                        mSelectedUsers.put(selectedUserBean.getPassenger().getPassengerId(), selectedUserBean.usedCard);
                                    }
                                }
                            }
                        }

                        // Runs before the adapter refresh so the edited or added passenger shows
                        // as selected in the same render.
                        selectEditOrAddPassenger(allPassengers);
                        // Rows keep their loaded order here, unlike setSelected, which sorts
                        // selected rows first.
                        mAdapter.setSortSelectedFirst(false);
                        mAdapter.setPassengers(OrderSelectPassengerManager.getInstance().getAllPassengers(), mSelectedUsers);
                    }
                }

                @Override
                public void onCancel() {
                    dismissProgressDialog();
                    mUserListView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailed(FusionMessage message) {
                    // Error code 9 starts a login; a successful login reloads through
                    // onLoginSuccess.
                    if (message != null && 9 == message.getErrorCode()) {
                        mLoginService.login(true);
                    } else {
                        // Any other failure empties the adapter and shows the failure view.
                        mAdapter.setSortSelectedFirst(false);
                        mAdapter.setPassengers(null, null);
                        dismissProgressDialog();
                        mLoadingUtil.showFailedView();
                    }
                }
            });
            FusionBus.getInstance(TrainApplication.getContext()).sendMessage(mMsgGetPassegerList);
        }

    }

    /**
     * Slides the sheet in and fades in the backdrop, then starts the load at once; the request
     * does not wait for the animation.
     */
    public void showAndLoadListData(boolean forcedNew) {
        Animation pushUp = AnimationUtils.loadAnimation(mAct, R.anim.train_push_in_down);
        pushUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the finished animation from the content view.
                mContentView.setAnimation(null);

            }
        });
        mContentView.startAnimation(pushUp);
        mBlurView.startAnimation(AnimationUtils.loadAnimation(mAct, R.anim.train_alpha_in));

        getData(forcedNew);
    }

    /**
     * Dismisses the sheet: cancels the list request, fades the backdrop, slides the content down
     * and, once the slide ends, returns a result. With done true the selection is sent; with false
     * only deletions are reported.
     */
    protected void hide(final boolean done) {
        FusionBus.getInstance(mAct).cancelMessage(mMsgGetPassegerList);
        if (mBlurView != null)
            mBlurView.startAnimation(AnimationUtils.loadAnimation(mAct, R.anim.train_alpha_out));
        Animation pushDown = AnimationUtils.loadAnimation(mAct, R.anim.train_push_out_down);
        pushDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                FusionBus.getInstance(mAct).cancelMessage(mMsgGetPassegerList);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mContentView != null) {
                    mContentView.setVisibility(View.GONE);
                }
                if (mBlurView != null) {
                    mBlurView.setVisibility(View.GONE);
                }
                // done is true only when checkPassenger confirms after doCheck has passed.
                if (done) {
                    sendResultAndPopBack();
                } else {
                    // Posted so that the result and pop run on a later turn of the message loop,
                    // after this animation callback has returned.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra("delete_passenger_id", deletePassengerItems);
                            // RESULT_OK on this path means passengers were deleted; the intent
                            // carries only the deleted items, never the selection.
                            if (deletePassengerItems != null) {
                                setFragmentResult(Activity.RESULT_OK, intent);
                            } else {
                                setFragmentResult(Activity.RESULT_CANCELED, intent);
                            }
                            popToBack();
                        }
                    });
                }
            }
        });
        if (mContentView != null) {
            mContentView.startAnimation(pushDown);
        }
    }

    /**
     * Back always dismisses through hide(false) and is consumed; other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hide(false);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Builds result beans from mSelectedUsers in cache order, working on a copy of each cached
     * passenger. It fills usedCard and selectedCert and applies the student and child adult
     * conversions. It then appends the companion beans rebuilt from tourGroupInfo. As a side
     * effect it removes selections whose first cert has showCheckBox 0.
     */
    protected ArrayList<MostUserBean> getSelectedUsers() {
        ArrayList<MostUserBean> beans = null;
        if (OrderSelectPassengerManager.getInstance().getAllPassengers() != null) {
            beans = new ArrayList<MostUserBean>();
            // id2Count counts the selections still to match, and the scan stops once it reaches
            // zero. Example: 2 selected among 50 cached passengers, so the loop ends right after
            // the second match.
            int id2Count = mSelectedUsers.size();
            for (int i = 0; i < OrderSelectPassengerManager.getInstance().getAllPassengers().size(); i++) {
                if (id2Count <= 0) {
                    break;
                }
                // Fields set below are written on the bean returned by MostUserBean.copy, not on
                // the cached bean.
                MostUserBean user = MostUserBean.copy(OrderSelectPassengerManager.getInstance().getAllPassengers().get(i));
                String id = user.getPassenger().getPassengerId();
                if (mSelectedUsers.containsKey(id)) {
                    // A passenger whose first cert has showCheckBox 0 is removed from
                    // mSelectedUsers, so later counts and renders no longer include it.
                    if (user.getPassenger().certList != null && user.getPassenger().certList.size() > 0 &&
                            user.getPassenger().certList.get(0).getShowCheckBox() == 0) {
                        mSelectedUsers.remove(id);
                        continue;
                    }
                    MostUserBean.CardType type = mSelectedUsers.get(id);
                    // Skipped when the passenger has no number for the chosen card type; the entry
                    // stays in mSelectedUsers but not in the result.
                    if (TextUtils.isEmpty(user.cardList.get(type))) {
                        continue;
                    }
                    user.usedCard = type;
                    // The cert whose type string equals the card's int value becomes selectedCert;
                    // with no match, selectedCert keeps whatever the copy had.
                    String selectType = type.intValue() + "";
                    for (Passenger4MTOP.Cert usCard : (ArrayList<Passenger4MTOP.Cert>) user.getPassenger().getCertList()) {
                        if (selectType.equalsIgnoreCase(usCard.getCertType())) {
                            user.selectedCert = usCard;
                            break;
                        }
                    }

                    // Carries the caller's student-to-adult choice onto the result bean.
                    for (MostUserBean bean : mSelectedBeans) {
                        if (bean.isStudentToAdult && bean.getPassenger().getPassengerId().equals(id)) {
                            user.isStudentToAdult = true;
                            user.type = 0;
                        }
                    }

                    // These flags are set on cached beans by the buttons in showStudentDialog and
                    // showChildDialog.
                    if (user.student2Adult || user.child2Adult) {
                        user.type = 0;
                    }

                    beans.add(user);
                    id2Count--;
                }
            }

            // For each companion key, the part before "--" is compared, ignoring case, with
            // groupId plus the first cert number of every group passenger. A match yields a
            // minimal bean of type 5 whose id is the full key.
            for (Map.Entry<String, MostUserBean.CardType> item : mSelectedUsers.entrySet()) {
                if (item.getKey().split("--").length > 1) {
                    if (tourGroupInfo != null && tourGroupInfo.getTourGroupInfo != null) {
                        for (TrainBookableAgent.GetTourGroupInfo groupItem : tourGroupInfo.getTourGroupInfo) {
                            for (TrainBookableAgent.GroupPsgInfo groupPsgInfo : groupItem.groupPsgInfo) {
                                TrainBookableAgent.CertList certList = groupPsgInfo.certList.get(0);
                                String id = item.getKey().split("--")[0];
                                if (id.equalsIgnoreCase(groupItem.groupId + certList.certNumber)) {
                                    ArrayList<Passenger4MTOP.Cert> certs = new ArrayList<Passenger4MTOP.Cert>();
                                    Passenger4MTOP.Cert cert = new Passenger4MTOP.Cert();
                                    cert.setName(certList.name);
                                    cert.setCertNumber(certList.certNumber);
                                    cert.setCertType(certList.certType);
                                    certs.add(cert);
                                    Passenger4MTOP passenger4MTOP = new Passenger4MTOP();
                                    passenger4MTOP.setDisplayName(certList.name);
                                    passenger4MTOP.setCertList(certs);
                                    passenger4MTOP.setPassengerId(item.getKey());
                                    MostUserBean user = MostUserBean.translateToUserBean(passenger4MTOP);
                                    user.type = 5;
                                    beans.add(user);
                                }
                            }
                        }
                    }
                }
            }

            // A count above zero means some selections were skipped or unmatched in the scan; it
            // is only logged.
            if (id2Count > 0) {
                TLog.d("BaseSelector", "one id doesn't mapped to any user");
            }
        }
        // Null only when the manager has no list.
        return beans;
    }

    /**
     * Rebuilds mSelectedUsers from beans and refreshes the adapter with selected rows sorted
     * first. A null cache list is replaced with an empty one, and null beans are treated as an
     * empty list.
     */
    protected void setSelected(List<MostUserBean> mAllPassengers, ArrayList<MostUserBean> beans) {
        if (mAllPassengers == null) {
            OrderSelectPassengerManager.getInstance().setAllPassengers(new ArrayList<MostUserBean>());
        }
        if (beans == null) {
            beans = new ArrayList<MostUserBean>();
        }
        if (mSelectedUsers != null) {
            mSelectedUsers.clear();
        } else {
            mSelectedUsers = new HashMap<String, MostUserBean.CardType>();
        }

        if (!beans.isEmpty()) {
            for (MostUserBean user : beans) {
                if (user != null) {
                    // Each non-null bean is keyed by its id with its usedCard; a later duplicate
                    // overwrites the card.
                    mSelectedUsers.put(user.getPassenger().getPassengerId(), user.usedCard);

                    String id = user.getPassenger().getPassengerId();
                    // Example: incoming ids A, A, B give mOriginChildren {A: 1, B: 0}.
                    if (mOriginChildren.containsKey(id)) {
                        Integer childrenCnt = mOriginChildren.get(id);
                        mOriginChildren.put(id, ++childrenCnt);
                    } else {
                        mOriginChildren.put(id, 0);
                    }
                }
            }
            if (mSelectedUsers.keySet().size() == 0 && beans.size() == 1) {
                if (beans.get(0) != null && beans.get(0).getPassenger() != null) {
                    mSelectedUsers.put(beans.get(0).getPassenger().getPassengerId(), null);
                } else {
                    mSelectedUsers = null;
                }
            }
        }
        // Skipped while mAdapter is not yet assigned.
        if (mAdapter != null) {
            mAdapter.setSortSelectedFirst(true);
            mAdapter.setPassengers(OrderSelectPassengerManager.getInstance().getAllPassengers(), mSelectedUsers);
        }
    }

    /**
     * Leaves with RESULT_CANCELED and no data, without the hide animation.
     */
    protected void popBack() {
        setFragmentResult(Activity.RESULT_CANCELED, null);
        popToBack();
    }

    /**
     * Builds the RESULT_OK intent: the selection under mSelectDataKey, the proxy-purchase flag,
     * any deleted items and the group-ticket flag.
     */
    protected void sendResultAndPopBack() {
        Intent intent = new Intent();
        ArrayList<MostUserBean> beans = getSelectedUsers();
        // Applied only to the result beans, after getSelectedUsers has set their types.
        if (isToAdult) {
            changeStudentToAdult(beans);
        }
        intent.putExtra(mSelectDataKey, beans);
        intent.putExtra("isNeedToDaiGou", isNeedToDaiGou);
        intent.putExtra("delete_passenger_id", deletePassengerItems);
        intent.putExtra("isToGroup", isToGroup);
        setFragmentResult(Activity.RESULT_OK, intent);

        popToBack();
    }


    /**
     * Gate for the finish button; checkPassenger runs only when this returns true.
     */
    protected abstract boolean doCheck();

    protected abstract boolean checkSelectorCnt();

    /**
     * Registers the passenger's first cert with 12306 before selecting them. On success the
     * selection is recorded and a reload with force-update 1 re-applies mSelectedUsers to the new
     * rows. Failures are handled by error code and then by the text of the error message.
     */
    protected void addTo12306(final MostUserBean user, final MostUserBean.CardType cardType) {
        final Passenger4MTOP.Cert card = user.getPassenger().getCertList().get(0);
        final String id = user.getPassenger().getPassengerId();

        String cardType1 = card.getCertType();
        String credentialNO = card.getCertNumber();
        MostPassengerOpWithUpcNet.MostPassengerOpRequest addRequest = MostPassengerOpWithUpcNet.buildAddRequest(card.getName(), cardType1, card.getPassengerType(), credentialNO);
        addRequest.setIs12306Passenger(card.getIs12306Passenger());
        addRequest.setUpcPassengerId(id);
        MTopNetTaskMessage<MostPassengerOpWithUpcNet.MostPassengerOpRequest> task = new MTopNetTaskMessage<MostPassengerOpWithUpcNet.MostPassengerOpRequest>(addRequest, MostPassengerOpWithUpcNet.ModifyPassengerResponse.class);
        task.setFusionCallBack(new FusionCallBack(this) {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onFinish(FusionMessage message) {
                dismissProgressDialog();
                // Put before the reload so the refreshed adapter shows the passenger as selected.
                mSelectedUsers.put(id, cardType);
                getData(true, 1);
            }

            @Override
            public void onCancel() {
                dismissProgressDialog();
            }

            @Override
            public void onFailed(FusionMessage message) {
                dismissProgressDialog();
                // Error code 2 gets the network toast; every other code falls through to the
                // message checks.
                switch (message.getErrorCode()) {
                    case 2:
                        toast(R.string.trip_network_not_available, Toast.LENGTH_LONG);
                        break;
                    default:
                        // The error message is searched for business codes, while the description
                        // is the text shown to the user.
                        String errorCode = message.getErrorMsg();
                        String errorString = message.getErrorDesp();
                        // With no description, a generic busy toast is shown and the codes are not
                        // checked.
                        if (TextUtils.isEmpty(errorString)) {
                            toast("抱歉，当前系统繁忙，请稍后再试。", Toast.LENGTH_LONG);
                            break;
                        }
                        if (!TextUtils.isEmpty(errorCode) && errorCode.contains("FAIL_BIZ_TRAIN_13003")) {
                            // When proxy purchase is supported, the passenger is selected anyway
                            // and isNeedToDaiGou is set for the result.
                            if (supportTransferAgent == 1) {
                                isNeedToDaiGou = true;
                                mSelectedUsers.put(id, cardType);
                                mAdapter.setSortSelectedFirst(false);
                                mAdapter.setPassengers(OrderSelectPassengerManager.getInstance().getAllPassengers(), mSelectedUsers);
                            } else {
                                // Otherwise a dialog offers to open the 12306 passenger list page,
                                // and a click event is tracked for either button.
                                showAlertDialog("", errorString, "删除常旅客", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        openPage(MetaInfo.Page.PAGE_TRAIN_12306_GET_PASSENGER_LIST.openPageName, null, TripBaseFragment.Anim.city_guide);
                                        TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.OrderFill_DelPsg.getName(), null,
                                                TrainSpmList.OrderFill_DelPsg.getSpm());
                                    }
                                }, "我知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.OrderFill_LMKnown.getName(), null,
                                                TrainSpmList.OrderFill_LMKnown.getSpm());
                                    }
                                }, false);
                            }
                        } else if (!TextUtils.isEmpty(errorCode) && errorCode.contains("FAIL_BIZ_TRAIN_13002")) {
                            // The 13002 code gets a dialog that can open the check-notice web
                            // page.
                            showAlertDialog("", errorString, "核验须知", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openCheckH5Page();
                                    TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.OrderFill_MYCheckNotice.getName(), null,
                                            TrainSpmList.OrderFill_MYCheckNotice.getSpm());
                                }
                            }, "我知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.OrderFill_MYKnown.getName(), null,
                                            TrainSpmList.OrderFill_MYKnown.getSpm());
                                }
                            }, false);
                        } else {
                            toast(errorString, Toast.LENGTH_LONG);
                        }
                }
            }
        });
        FusionBus.getInstance(getAttachActivity()).sendMessage(task);
    }

    /**
     * Variant of getData that always clears the cache and sends force-update 2. After refilling,
     * if any selected passenger's first cert still has showCheckBox 1 and needAdd12306 1, it
     * toasts an add failure and skips both restoring the selection and refreshing the adapter.
     */
    private void getDataWithDelay() {
        OrderSelectPassengerManager.getInstance().clearAllPassenger();
        ((BusinessPassengerAdapter) getAdapter()).resetDeleteMode();
        if (!OrderSelectPassengerManager.getInstance().hasAllPassengers() && (mMsgGetPassegerList == null || mMsgGetPassegerList.getState() != FusionMessage.STATE.start)) {
            Utils.hideSoftInput(mAct);
            if (mMsgGetPassegerList != null)
                mMsgGetPassegerList.reset();
            TripGetMergePassengersListNet.GetMergedPassengersListRequest request = new
                    TripGetMergePassengersListNet.GetMergedPassengersListRequest();
            request.setTicketType(mTicketType);
            request.setForceUpdate(2);

            mMsgGetPassegerList = new MTopNetTaskMessage<TripGetMergePassengersListNet.GetMergedPassengersListRequest>(
                    request, MostPassengersInfo.GetPassengersListResponse.class) {
                private static final long serialVersionUID = 2893230309753525705L;

                @Override
                public Object convertToNeedObject(Object originData) {
                    if (originData instanceof MostPassengersInfo.GetPassengersListResponse) {
                        MostPassengersInfo.GetPassengersListResponse response = (MostPassengersInfo.GetPassengersListResponse) originData;
                        return response.getData();
                    }
                    return null;
                }
            };

            mMsgGetPassegerList.setFusionCallBack(new FusionCallBack(this) {

                @Override
                public void onStart() {
                    super.onStart();
                    showProgressDialog();
                    mUserListView.setVisibility(View.GONE);
                }

                @Override
                public void onFinish(FusionMessage message) {
                    dismissProgressDialog();
                    mUserListView.setVisibility(View.VISIBLE);

                    PassengersListBean listData = (PassengersListBean) message.getResponseData();
                    LinkedList<MostUserBean> allPassengers = MostUserBean.translateToUserBean(listData);

                    if (allPassengers == null || allPassengers.isEmpty()) {
                        if (null != mListener) {
                            mListener.onPassengersEmpty();
                        }
                        return;
                    }
                    if (allPassengers != null && OrderSelectPassengerManager.getInstance().hasAllPassengers()) {
                        OrderSelectPassengerManager.getInstance().clearAllPassenger();
                        OrderSelectPassengerManager.getInstance().getAllPassengers().addAll(allPassengers);
                        if (deletePassengerItems != null && !deletePassengerItems.isEmpty()) {
                            for (BusinessPassengerAdapter.Item item : deletePassengerItems) {
                                Iterator<MostUserBean> iterator = mSelectedBeans.iterator();
                                while (iterator.hasNext()) {
                                    if (iterator.next().getPassenger().getPassengerId().equals(item.mPassengerId)) {
                                        iterator.remove();
                                        break;
                                    }
                                }
                            }
                        }
                        //新添乘客添加失败
                        boolean addFail = false;
                        // Each cached passenger is checked against every selected id; the break
                        // leaves only the inner id loop, so the scan goes on over the remaining
                        // passengers.
                        if (mSelectedUsers.size() > 0) {
                            Set<String> mPassengerIds = mSelectedUsers.keySet();
                            for (MostUserBean item : OrderSelectPassengerManager.getInstance().getAllPassengers()) {
                                Passenger4MTOP data = item.getPassenger();
                                for (String newId : mPassengerIds) {
                                    if (data != null && newId.equals(data.getPassengerId())) {
                                        //已选乘客仍需添加到12306，视为添加失败
                                        if (data.getCertList().get(0).getShowCheckBox() == 1 &&
                                                data.getCertList().get(0).getNeedAdd12306() == 1) {
                                            addFail = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        //如果有新添乘客发生错误，需要提醒
                        if (addFail) {
                            toast("添加失败，请稍后重试", Toast.LENGTH_SHORT);
                        } else {
                            // Same restore and render steps as in getData, reached only when no
                            // add failure was found.
                            if (mSelectedBeans != null && !mSelectedBeans.isEmpty()) {
                                for (MostUserBean selectedUserBean : mSelectedBeans) {
                                    boolean needAdd = true;
                                    if (selectedUserBean != null) {
                                        for (MostUserBean item : OrderSelectPassengerManager.getInstance().getAllPassengers()) {
                                            Passenger4MTOP data = selectedUserBean.getPassenger();
                                            Passenger4MTOP timeOutData = item.getPassenger();
                                            if (data != null && timeOutData != null) {
                                                if (data.getPassengerId() != null && timeOutData.getPassengerId() != null) {
                                                    String uniqueIdNew = data.getPassengerId();
                                                    String uniqueIdOld = timeOutData.getPassengerId();
                                                    if (uniqueIdNew.equals(uniqueIdOld)) {
                                                        needAdd = false;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        needAdd = false;
                                    }
                                    if (needAdd) {
                                        if (selectedUserBean != null && selectedUserBean.getPassenger() != null && selectedUserBean.getPassenger().getPassengerId() != null) {
                                            mSelectedUsers.put(selectedUserBean.getPassenger().getPassengerId(), selectedUserBean.usedCard);
                                        }
                                    }
                                }
                            }

                            selectEditOrAddPassenger(allPassengers);
                            mAdapter.setSortSelectedFirst(false);
                            mAdapter.setPassengers(OrderSelectPassengerManager.getInstance().getAllPassengers(), mSelectedUsers);
                        }


                    }
                }

                @Override
                public void onCancel() {
                    dismissProgressDialog();
                    mUserListView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailed(FusionMessage message) {
                    if (message != null && 9 == message.getErrorCode()) {
                        mLoginService.login(true);
                    } else {
                        mAdapter.setSortSelectedFirst(false);
                        mAdapter.setPassengers(null, null);
                        dismissProgressDialog();
                        mLoadingUtil.showFailedView();
                    }
                }
            });
            FusionBus.getInstance(TrainApplication.getContext()).sendMessage(mMsgGetPassegerList);
        }

    }

    /**
     * Opens the check-notice web page with a menu in its title bar; it is reached from the 13002
     * dialog.
     */
    private void openCheckH5Page() {
        Bundle params = new Bundle();
        params.putString("url", "https://market.example/markets/h5/train/checknotice");
        params.putBoolean("title_bar_has_menu", true);
        openH5Page(params);
    }

    /**
     * Finds the passenger whose id is mOpPassengerID in the freshly loaded list and passes them to
     * handCheckPassenger with the card type of their first cert. Because handCheckPassenger
     * toggles, a passenger already selected with that card is deselected.
     */
    protected void selectEditOrAddPassenger(LinkedList<MostUserBean> users) {
        if (mOpPassengerID != null && !CollectionUtils.isEmpty(users)) {
            for (MostUserBean user : users) {
                Passenger4MTOP data = user.getPassenger();
                if (data != null && data.getPassengerId() != null && mOpPassengerID.equals(data.getPassengerId())) {
                    handCheckPassenger(user, switchCardType(user.getPassenger().getCertList().get(0).getCertType()));
                    break;
                }
            }
        }

        // Cleared even when nothing matched, so the auto-select applies to one load only.
        mOpPassengerID = null;
    }

    /**
     * Changes beans of type 3 to type 0 and marks them isStudentToAdult, in place on the given
     * list.
     */
    private void changeStudentToAdult(ArrayList<MostUserBean> beans) {
        for (MostUserBean bean : beans) {
            if (bean.type == 3) {
                bean.type = 0;
                bean.isStudentToAdult = true;
            }
        }
    }

    /**
     * Final gate before confirming. When the selection contains a student and isPostTicket holds,
     * the user chooses between going back and converting students to adult tickets; otherwise the
     * sheet confirms at once.
     */
    protected void checkPassenger() {
        if (PassengerUtil.hasStudent(getSelectedUsers()) && isPostTicket()) {
            showAlertDialog("", "在线选座为线下出票，暂不支持学生票，如需选座请购买成人票", "再想想", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, "购成人票", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    isToAdult = true;
                    hide(true);
                }
            }, false);
        } else {
            hide(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // On the normal tab, a click while delete mode is on only leaves delete mode and does
        // nothing else.
        if (getAdapter() instanceof BusinessPassengerAdapter && mCurrentPassengerType == 0 && ((BusinessPassengerAdapter) getAdapter()).resetDeleteMode()) {
            return;
        }
        if (R.id.btn_finish == id) {
            if (doCheck()) {
                checkPassenger();
            }
        } else if (R.id.btn_cancel == id) {
            hide(false);
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Back");
        } else if (R.id.trip_btn_refresh == id) {
            getData(true);
        } else if (R.id.trip_iv_check == id && mCurrentPassengerType == 0) {
            View v2 = v;
            SelectorAdapter.ViewHolder holder = null;
            while (holder == null) {
                if (v2.getParent() instanceof View) {
                    v2 = (View) v2.getParent();
                    if (v2.getTag() != null && v2.getTag() instanceof SelectorAdapter.ViewHolder) {
                        holder = (SelectorAdapter.ViewHolder) v2.getTag();
                    }
                } else {
                    TLog.d("BaseSelector", "selector item doesn't get holder");
                    break;
                }
            }

            if (holder != null) {
                handCheckPassenger(holder.passenger, holder.cardType);
            }
        } else if (id == R.id.image_check && mCurrentPassengerType == 1) {
            View v2 = v;
            TrainPassengerCompanyAdapter.ItemViewHolder holder = null;
            while (holder == null) {
                if (v2.getParent() instanceof View) {
                    v2 = (View) v2.getParent();
                    if (v2.getTag() != null && v2.getTag() instanceof TrainPassengerCompanyAdapter.ItemViewHolder) {
                        holder = (TrainPassengerCompanyAdapter.ItemViewHolder) v2.getTag();
                    }
                } else {
                    TLog.d("BaseSelector", "selector item doesn't get holder");
                    break;
                }
            }
            // An unselected companion joins the selection. Companion keys whose part after "--"
            // equals holder.groupIndex stay, and normal passenger keys are removed. A key from
            // another group shows a toast and returns before the new key is put.
            if (!mSelectedUsers.containsKey(holder.key)) {
                Iterator<Map.Entry<String, MostUserBean.CardType>> iterator = mSelectedUsers.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry item = iterator.next();
                    if (((String) item.getKey()).split("--").length > 1) {
                        if (((String) item.getKey()).split("--")[1].equalsIgnoreCase(String.valueOf(holder.groupIndex))) {
                            continue;
                        } else {
                            toast("亲，不可以跨活动选择乘车人噢", Toast.LENGTH_SHORT);
                            return;
                        }
                    } else {
                        iterator.remove();
                    }
                }
                // Companions are stored with a null card type.
                mSelectedUsers.put(holder.key, null);
                mAdapter.setSortSelectedFirst(false);
                mAdapter.setPassengers(OrderSelectPassengerManager.getInstance().getAllPassengers(), mSelectedUsers);
            } else {
                // Deselecting updates only the companion adapter below, not mAdapter.
                mSelectedUsers.remove(holder.key);
            }

            companyAdapter.setSelectedCards(mSelectedUsers);
        } else if (R.id.trip_left_container == id) {
            SelectorAdapter.ViewHolder holder = null;
            View v2 = v;
            while (holder == null) {
                if (v2.getParent() instanceof View) {
                    v2 = (View) v2.getParent();
                    if (v2.getTag() != null && v2.getTag() instanceof SelectorAdapter.ViewHolder) {
                        holder = (SelectorAdapter.ViewHolder) v2.getTag();
                    }
                } else {
                    TLog.d("BaseSelector", "selector item doesn't get holder");
                    break;
                }
            }
            // Opens the editor for the tapped row through the listener; with no listener the tap
            // does nothing.
            if (null != mListener) {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Edit");
                mListener.onEditPassenger(holder.passenger);
            }
        } else if (R.id.trip_scroll_header == id) {
            hide(false);
        } else if (id == R.id.text_doubletab_tab_left) {
            // isShowTabTips is shared by both tabs, so the mixing warning appears at most once per
            // fragment.
            if (!isShowTabTips && mCurrentPassengerType == 1 && !mSelectedUsers.isEmpty()) {
                toast("亲，不可以同时选择常旅客和行程同伴作为乘车人噢", Toast.LENGTH_SHORT);
                isShowTabTips = true;
            }
            mCurrentPassengerType = 0;
            normalText.setBackgroundColor(Color.parseColor("#009ff0"));
            companyText.setBackgroundColor(Color.parseColor("#ffffff"));
            normalText.setTextColor(Color.parseColor("#ffffff"));
            companyText.setTextColor(Color.parseColor("#009ff0"));
            updatePassengerListLayout();
        } else if (id == R.id.text_doubletab_tab_right) {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Companion");
            // No warning when the sheet opened for an activity or with companions preselected.
            if (TextUtils.isEmpty(companyActivityId) && !isSelectedCompany && !isShowTabTips && mCurrentPassengerType == 0 && !mSelectedUsers.isEmpty()) {
                toast("亲，不可以同时选择常旅客和行程同伴作为乘车人噢", Toast.LENGTH_SHORT);
                isShowTabTips = true;
            }
            mCurrentPassengerType = 1;
            companyText.setBackgroundColor(Color.parseColor("#009ff0"));
            normalText.setBackgroundColor(Color.parseColor("#ffffff"));
            companyText.setTextColor(Color.parseColor("#ffffff"));
            normalText.setTextColor(Color.parseColor("#009ff0"));
            updatePassengerListLayout();
        }
    }

    /**
     * A successful login forces a reload, which clears the cache first.
     */
    @Override
    protected void onLoginSuccess(int code) {
        super.onLoginSuccess(code);
        getData(true);
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only the login request code is handled; it reloads just as onLoginSuccess does.
        switch (requestCode) {
            case REQUEST_LOGIN_CODE:
                getData(true);
                break;
        }
    }

    /**
     * Toggles a normal passenger with the given card. A passenger already selected is deselected
     * or switched to the new card. A new pick first passes the group and offline ticket limits,
     * then goes on to dealhackPassenger.
     */
    private void handCheckPassenger(final MostUserBean user, final MostUserBean.CardType cardType) {
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Option");
        TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.ChoosePassenger_click_cell_Psg.getName(), null,
                TrainSpmList.ChoosePassenger_click_cell_Psg.getSpm());
        final String id = user.getPassenger().getPassengerId();
        if (mSelectedUsers.containsKey(id)) {
            // The same card deselects; a different card replaces the earlier choice.
            if (mSelectedUsers.get(id).equals(cardType)) {
                mSelectedUsers.remove(id);
                mAdapter.setSortSelectedFirst(false);
                mAdapter.setPassengers(OrderSelectPassengerManager.getInstance().getAllPassengers(), mSelectedUsers);
            } else {
                mSelectedUsers.remove(id);
                mSelectedUsers.put(id, cardType);
                mAdapter.setSortSelectedFirst(false);
                mAdapter.setPassengers(OrderSelectPassengerManager.getInstance().getAllPassengers(), mSelectedUsers);
            }
        } else {
            // This branch covers the case where isPostTicket is false: no offline type, no group
            // ticket, and the two delivery flags not both set.
            if (mEmilyType < 1 && !isToGroup && (!deliverySwitch || !isPostOn)) {
                // Example: mEmilyType -1, isToGroup false, deliverySwitch true, isPostOn false and
                // 5 already counted: the group dialog appears, and only its group button sets
                // isToGroup and continues with this pick.
                if (mEmilyType < 1 && getSelectedCount() >= 5 && !isToGroup && deliverySwitch && !isPostOn) {
                    showAlertDialog("", TextViewUtils.colorText(getResources().getString(R.string.group_ticket_info), "FCA500"),
                            "分批下单", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, "买团体票", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    isToGroup = true;
                                    dealhackPassenger(user, cardType, id);
                                }
                            });
                } else {
                    dealhackPassenger(user, cardType, id);
                }
            } else if (getSelectedCount() >= mMaxGroupTicketCount) {
                toast("最多可购买" + mMaxGroupTicketCount + "人\n超过" + mMaxGroupTicketCount + "人请分批下单", Toast.LENGTH_SHORT);
                return;
            } else {
                dealhackPassenger(user, cardType, id);
            }
        }
    }

    /**
     * Counts the result beans plus the duplicate counts from mOriginChildren. Example: incoming A,
     * A, B give {A: 1, B: 0}; with A and B still selected, the count is 2 + 1 = 3. It calls
     * getSelectedUsers, so that method's removals apply here as well.
     */
    protected int getSelectedCount() {
        int returnValue = 0;
        // This local list shadows the field of the same name; the map field is not read directly
        // here.
        ArrayList<MostUserBean> mSelectedUsers = getSelectedUsers();
        if (mSelectedUsers != null) {
            Integer originChildrenCnt = 0;
            for (MostUserBean mostUserBean : mSelectedUsers) {
                if (mostUserBean != null) {
                    String id = mostUserBean.getPassenger().getPassengerId();
                    if (mOriginChildren.containsKey(id)) {
                        originChildrenCnt += mOriginChildren.get(id);
                    }
                }
            }
            returnValue = mSelectedUsers.size() + originChildrenCnt;
        }
        return returnValue;
    }

    /**
     * Completes the pick of a normal passenger. It drops every companion key first, so normal and
     * companion passengers are never selected together. Then it shows the name tip, shows the
     * student or child dialog, adds the passenger to 12306, or selects them directly. The student
     * and child paths and the direct selection require the first cert's showCheckBox to be 1.
     */
    private void dealhackPassenger(final MostUserBean user, final MostUserBean.CardType cardType, final String id) {
        Iterator<Map.Entry<String, MostUserBean.CardType>> iterator = mSelectedUsers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry item = iterator.next();
            if (((String) item.getKey()).split("--").length > 1) {
                iterator.remove();
            }
        }
        // The name tip appears once; its confirm button selects the passenger without the student,
        // child or 12306 checks below.
        if (!mShowedTips && Utils.isValidCertName(user)) {
            showAlertDialog("", "亲，请确认乘客姓名与身份证是否一致，不要遗漏“.”或“·”", "确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mSelectedUsers.put(id, cardType);
                    mAdapter.setSortSelectedFirst(false);
                    mAdapter.setPassengers(OrderSelectPassengerManager.getInstance().getAllPassengers(), mSelectedUsers);
                }
            }, "修改", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != mListener) {
                        mListener.onEditPassenger(user);
                    }
                }
            }, false);
            mShowedTips = true;
        } else {
            // isStudentTime is compared with the string "true". A student under post ticketing
            // fails this test and falls to the last branch, handled like an adult.
            if (TextUtils.equals("true", isStudentTime) && user.getPassengerType() == PassengerType.TYPE_STUDENT && !isPostTicket()) {

                if (user.getPassenger().certList.get(0).getShowCheckBox() == 1) {
                    showStudentDialog(user, cardType);
                }
            } else if (user.getPassengerType() == PassengerType.TYPE_CHILD) {
                if (user.getPassenger().certList.get(0).getShowCheckBox() == 1) {
                    // Needs both the 12306 add flag and 12306 buyer data; otherwise the child
                    // dialog decides the ticket.
                    if ((user.getPassenger().getCertList().get(0).getNeedAdd12306() == 1) && (Train12306Model.get12306BuyerData() != null)) {
                        addTo12306(user, cardType);
                    } else {
                        showChildDialog(user, cardType);
                    }
                }
            } else {
                // This add path runs without checking showCheckBox first.
                if ((user.getPassenger().getCertList().get(0).getNeedAdd12306() == 1) && (Train12306Model.get12306BuyerData() != null)) {
                    addTo12306(user, cardType);
                } else {
                    if (user.getPassenger().certList.get(0).getShowCheckBox() == 1) {
                        mSelectedUsers.put(id, cardType);
                        mAdapter.setSortSelectedFirst(false);
                        mAdapter.setPassengers(OrderSelectPassengerManager.getInstance().getAllPassengers(), mSelectedUsers);
                    }
                }
            }
        }
    }

    /**
     * Records a deleted passenger once, using the item's equals; the list later feeds the result
     * intent and the pruning of mSelectedBeans on reload.
     */
    public void setDeletePassenger(BusinessPassengerAdapter.Item item) {
        if (deletePassengerItems == null) {
            deletePassengerItems = new ArrayList<>();
        }
        if (!deletePassengerItems.contains(item)) {
            deletePassengerItems.add(item);
        }
    }

    /**
     * Callbacks to the hosting screen. Edit requests come from the row edit control and from the
     * name tip, and onPassengersEmpty comes from a load that returns no passengers.
     */
    public interface PassengerListener {
        void onEditPassenger(MostUserBean user);

        void onPassengerTypeSelected(int passengerType);

        void onPassengersEmpty();
    }

    /**
     * Holds a source-retention marker annotation with no members; it exists only in source.
     */
    public interface CurrentPassengerType {

        @Retention(RetentionPolicy.SOURCE)
        @interface CurrentPassengerTypeDef {
        }

    }

    public TextView normalText;// 常旅客Tab
    public TextView companyText; // 行程同行人Tab
    public int mCurrentPassengerType;// 0：常旅客，1：行程同伴
    /**
     * True when the caller preselected a companion; its only effect is to suppress the tab-switch
     * warning.
     */
    private boolean isSelectedCompany = false;

    /**
     * Shows the list that matches mCurrentPassengerType. On the first switch to companions with
     * data, it builds the companion adapter and a footer, then expands one group and collapses the
     * rest.
     */
    public void updatePassengerListLayout() {
        if (mCurrentPassengerType == 0) {
            mUserListView.setVisibility(View.VISIBLE);
            companyListView.setVisibility(View.GONE);
        } else if (mCurrentPassengerType == 1) {
            mUserListView.setVisibility(View.GONE);
            companyListView.setVisibility(View.VISIBLE);
            AbsListView.LayoutParams params = null;
            LinearLayout layout = new LinearLayout(mAct);
            params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    UIUtils.dip2px(mAct, 50));
            layout.setLayoutParams(params);
            // isInitCompany limits this setup to one run, so later switches reuse the same adapter
            // and footer.
            if (!isInitCompany && companyData != null && !companyData.isEmpty()) {
                companyAdapter = new TrainPassengerCompanyAdapter(mAct, companyData, this);
                companyListView.setAdapter(companyAdapter);


                RelativeLayout relativeLayout = new RelativeLayout(mAct);
                relativeLayout.setBackgroundColor(Color.parseColor("#f2f3f4"));
                params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        UIUtils.dip2px(mAct, 50));
                relativeLayout.setLayoutParams(params);

                TextView textView = new TextView(mAct);
                textView.setText("最多选择5人");
                textView.setTextColor(Color.parseColor("#99202325"));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                relativeLayout.addView(textView, layoutParams);

                companyListView.addFooterRefreshView(relativeLayout);
                isInitCompany = true;

                // The group whose id equals companyActivityId, ignoring case, is expanded and the
                // others collapsed; without an id the first group is expanded.
                if (!TextUtils.isEmpty(companyActivityId)) {
                    for (int i = 0; i < companyData.size(); i++) {
                        if (companyData.get(i).groupId.equalsIgnoreCase(companyActivityId)) {
                            companyAdapter.expandUnit(i);
                        } else {
                            companyAdapter.shrinkUnit(i);
                        }
                    }
                } else {
                    for (int i = 0; i < companyData.size(); ++i) {
                        if (i == 0) {
                            companyAdapter.expandUnit(i);
                        } else {
                            companyAdapter.shrinkUnit(i);
                        }
                    }
                }
            }
            // Every switch to the companion tab pushes the current selection to its adapter.
            if (companyAdapter != null) {
                companyAdapter.setSelectedCards(mSelectedUsers);
            }
        }
    }

    private boolean isInitCompany;
    private View passengerTypeTab;
    private boolean isShowTabTips;

    public interface Sync12306PassengerListener {
        void onSync12306Result(TextView backBtn);
    }

    /**
     * Asks whether a child gets a child or an adult ticket. Both buttons select the passenger with
     * cardType and set child2Adult, false or true, on every cached bean with that id.
     * getSelectedUsers turns a true value into type 0.
     */
    private void showChildDialog(final MostUserBean user, final MostUserBean.CardType cardType) {
        showAlertDialog(getResources().getString(R.string.train_child_check_title), getResources().getString(R.string.train_child_check_body), "儿童票", new DialogInterface.OnClickListener() {//儿童票
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String id = user.getPassenger().getPassengerId();
                        MostUserBean.CardType current = cardType;

                        List<MostUserBean> alladBaseBull2ultsList = OrderSelectPassengerManager.getInstance().getAllPassengers();
                        for (MostUserBean adBean : alladBaseBull2ultsList) {
                            if (adBean.getPassenger().getPassengerId().equals(id)) {
                                adBean.child2Adult = false;
                            }
                        }
                        mSelectedUsers.put(id, current);
                        mAdapter.setSortSelectedFirst(false);
                        mAdapter.setPassengers(OrderSelectPassengerManager.getInstance().getAllPassengers(), mSelectedUsers);
                    }
                }, "成人票", new DialogInterface.OnClickListener() {//成人票
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String id = user.getPassenger().getPassengerId();
                        MostUserBean.CardType current = cardType;
                        List<MostUserBean> alladultsList = OrderSelectPassengerManager.getInstance().getAllPassengers();
                        for (MostUserBean adBean : alladultsList) {
                            if (adBean.getPassenger().getPassengerId().equals(id)) {
                                adBean.child2Adult = true;
                            }
                        }
                        mSelectedUsers.put(id, current);
                        mAdapter.setSortSelectedFirst(false);
                        mAdapter.setPassengers(OrderSelectPassengerManager.getInstance().getAllPassengers(), mSelectedUsers);
                    }
                }
        );
    }

    /**
     * Same flow as showChildDialog, using student2Adult instead, with a click event tracked for
     * each choice.
     */
    private void showStudentDialog(final MostUserBean user, final MostUserBean.CardType cardType) {
        showAlertDialog(getResources().getString(R.string.train_student_check_title), getResources().getString(R.string.train_student_check_body), "学生票", new DialogInterface.OnClickListener() {//学生票
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "StudentTicket");
                        final String id = user.getPassenger().getPassengerId();
                        MostUserBean.CardType current = cardType;

                        List<MostUserBean> alladBaseBull2ultsList = OrderSelectPassengerManager.getInstance().getAllPassengers();
                        for (MostUserBean adBean : alladBaseBull2ultsList) {
                            if (adBean.getPassenger().getPassengerId().equals(id)) {
                                adBean.student2Adult = false;
                            }
                        }
                        mSelectedUsers.put(id, current);
                        mAdapter.setSortSelectedFirst(false);
                        mAdapter.setPassengers(OrderSelectPassengerManager.getInstance().getAllPassengers(), mSelectedUsers);
                    }
                }, "成人票", new DialogInterface.OnClickListener() {//成人票
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "AdultTicket");
                        final String id = user.getPassenger().getPassengerId();
                        MostUserBean.CardType current = cardType;
                        List<MostUserBean> alladultsList = OrderSelectPassengerManager.getInstance().getAllPassengers();
                        for (MostUserBean adBean : alladultsList) {
                            if (adBean.getPassenger().getPassengerId().equals(id)) {
                                adBean.student2Adult = true;
                            }
                        }
                        mSelectedUsers.put(id, current);
                        mAdapter.setSortSelectedFirst(false);
                        mAdapter.setPassengers(OrderSelectPassengerManager.getInstance().getAllPassengers(), mSelectedUsers);
                    }
                }
        );
    }

    /**
     * Maps a numeric cert type string to a CardType. Codes without a case return null, and a
     * non-numeric string makes Integer.valueOf throw NumberFormatException. Example: "5" gives
     * TAIBAOCARD and "2" gives null.
     */
    protected MostUserBean.CardType switchCardType(String type) {
        MostUserBean.CardType cardType = null;
        switch (Integer.valueOf(type)) {
            case 0:
                cardType = MostUserBean.CardType.IDCARD;
                break;
            case 1:
                cardType = MostUserBean.CardType.PASSPORT;
                break;
            case 3:
                cardType = MostUserBean.CardType.GOHOMECARD;
                break;
            case 4:
                cardType = MostUserBean.CardType.HUIXIANG;
                break;
            case 5:
                cardType = MostUserBean.CardType.TAIBAOCARD;
                break;
            case 6:
                cardType = MostUserBean.CardType.HKMACAOCARD;
                break;
            case 10:
                cardType = MostUserBean.CardType.POLICECARD;
                break;
            case 11:
                cardType = MostUserBean.CardType.SOLDIERCARD;
                break;
            case 12:
                cardType = MostUserBean.CardType.TAIWANCARD;
                break;
        }
        return cardType;
    }

    /**
     * Example: mEmilyType -1, deliverySwitch true, isPostOn false and isToGroup false give false;
     * accepting the group dialog sets isToGroup and makes it true.
     */
    protected boolean isPostTicket() {
        return mEmilyType > 0 || (deliverySwitch && isPostOn) || isToGroup;
    }

}
