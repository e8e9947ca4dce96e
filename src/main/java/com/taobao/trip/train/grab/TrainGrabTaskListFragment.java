/*
 * Shows the signed-in user's paged list of booked ticket-grab tasks, with pull-down refresh,
 * scroll loading, deletion and an empty-state tip. Loads start in requestTaskList on a background
 * thread and finish in TaskListCallback, which appends to mData, inflates the list view stub on
 * its first successful response, and advances mCurrentPage against mTotalPage. Deletion goes from
 * the adapter's deleteGrabTask hook through a confirm dialog to delGrabTask and
 * DeleteGrabTaskCallback, which drops the row from mData. mGrabTaskListMsg guards the list
 * request: while it is non-null, new list requests are dropped. Every network callback first
 * checks destroyFlag, so nothing touches the views after onDestroyView.
 */
package com.taobao.trip.train.grab;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zenvelix.commonui.navbar.components.button.ZenvelixTextComponent;
import com.zenvelix.commonui.widget.ZenvelixButton;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.EnvironmentManager;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.refreshview.RefreshListView;
import com.taobao.trip.commonui.refreshview.RefreshViewLayout;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.model.BookList;
import com.taobao.trip.train.model.BookVO;
import com.taobao.trip.train.model.Train12306BuyerData;
import com.taobao.trip.train.model.TrainHomeTabSettiingConfigBean;
import com.taobao.trip.train.model.TrainQiangTaskList;
import com.taobao.trip.train.netrequest.TrainGrabDeleteTaskNet;
import com.taobao.trip.train.netrequest.TrainGrabTaskListNet;
import com.taobao.trip.train.netrequest.TrainQiangTaskRemoveNet;
import com.taobao.trip.train.ui.TrainBaseFragment;
import com.taobao.trip.train.ui.adapter.TrainGrabTaskListAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * AndroidAnnotations generates a subclass of this fragment that injects the views, arguments and
 * click handlers, and inflates the named layout, because onCreateView here returns null. init runs
 * once that injection is done.
 */
@EFragment(resName = "train_grab_task_list_fragment")
public class TrainGrabTaskListFragment extends TrainBaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, RefreshViewLayout.OnPullDownRefreshListener,
        RefreshViewLayout.OnScrollRefreshListener, TrainGrabTaskListAdapter.OnGrabTaskOPListener {
    private static final String TAG = "TrainGrabTaskListFragment";
    /**
     * Number of list pages loaded so far. Zero means nothing has loaded yet, and
     * TaskListCallback.onStart uses that to decide whether to show a blocking progress dialog.
     */
    private int mCurrentPage = 0;
    /**
     * Page count from the last successful list response. It stays zero until the first one
     * arrives, and onScrollRefresh compares it against mCurrentPage.
     */
    private int mTotalPage;
    /**
     * Rows behind the list. This is the list given to the adapter's constructor, and every change
     * here is followed by notifyDataSetChanged. It may start with one synthetic BookVO that
     * carries only tip text.
     */
    private List<BookVO> mData = new ArrayList<>();
    private TrainGrabTaskListAdapter mAdapter;
    /**
     * Non-null while a removeTask request is pending, so a second removal is ignored until a
     * callback resets it.
     */
    private MTopNetTaskMessage<TrainQiangTaskRemoveNet.Request> mRemoveGrabTaskMsg;
    /**
     * In-flight marker for the list request, written from the background thread and reset in the
     * callbacks, hence volatile. While it is set, requestTaskList does nothing.
     */
    private volatile MTopNetTaskMessage<TrainGrabTaskListNet.Request> mGrabTaskListMsg;
    /**
     * Set in onDestroyView and cleared in onCreateView. Every callback checks it so that late
     * responses do not touch views or dialogs that are gone.
     */
    private boolean destroyFlag;
    /**
     * Stays false until the first onPageResume, so the resume that follows creation does not
     * repeat the initial load.
     */
    private boolean mCanResume;

    @ViewById(resName = "train_qiang_navigationbar")
    NavgationbarView mTrainTitle;

    @FragmentArg("account12306")
    Train12306BuyerData train12306BuyerData;

    @FragmentArg("departCity")
    String mDepartCity;

    @FragmentArg("arriveCity")
    String mArriveCity;

    @FragmentArg("departDate")
    String mDepartDate;

    @FragmentArg("departDateY")
    String mDepartDateY;

    @FragmentArg("departTag")
    String mDepartTag;

    @ViewById(resName = "train_grab_task_empty_view")
    ViewStub mEmptyView;
    /**
     * Filled by the stub's inflate listener from init, because the ViewStub reference stops being
     * useful once it is replaced by its layout.
     */
    private View mEmptyInflatedView;

    @ViewById(resName = "train_grab_task_bottom_add")
    ZenvelixButton mNextStep;

    /**
     * Inflated at most once, by initContentView, on the first successful list response.
     */
    @ViewById(resName = "train_grab_task_main_view")
    ViewStub mTrainQiangTaskMainView;

    @ViewById(resName = "train_qiang_success_hint_layout")
    View mQiangHint;

    @ViewById(resName = "trip_btn_refresh")
    Button mRefreshBtn;

    @ViewById(resName = "train_grab_net_error_view")
    View mTripNetError;

    /**
     * Both services are assigned in onCreateView and used by every request method below.
     */
    FusionBus mtopService;
    LoginManager mLoginService;
    private TextView mShareGrabTip;
    private LinearLayout mGrabRaiders;
    /**
     * Empty-state tip data from the latest response that carried it. Later responses without it
     * leave the old value in place.
     */
    private BookList.GrabRaidersVO mGrabRaidersVO;

    /**
     * Null until initContentView inflates the main stub. Callbacks null-check it so they can
     * answer refresh indicators before the list exists.
     */
    private RefreshViewLayout mTrainQiangLayout;
    /**
     * Chosen between these two by getUrlPayUrl according to the running environment.
     */
    private static final String URL_PAY_SETTING_H5_PRECAST = "http://wapp.wapa.travel.example/trip/train-react/manage-alipay-agent-pay/index.html?_projVer=0.1.13";
    private static final String URL_PAY_SETTING_H5_RELEASE = "https://h5.m.travel.example/trip/train-react/manage-alipay-agent-pay/index.html";

    private static final String URL_GRAB_SKILL = "https://market.m.travel.example/tms/holiday2017/act/train/strategy_phone";

    private static final String URL_GRAB_YELLOW_TIP = "https://market.m.travel.example/markets/h5/yygp_notice";

    /**
     * Maps the environment to the pay-setting page: DAILY, DAILY2 and PRECAST get the pre-release
     * page, and RELEASE or any other value gets the release page.
     */
    private String getUrlPayUrl() {
        EnvironmentManager.EnvConstant environmentName = EnvironmentManager.getInstance().getEnvironment().getEnvironmentName();
        String ret = "";
        switch (environmentName) {
            case DAILY:
            case DAILY2:
            case PRECAST:
                ret = URL_PAY_SETTING_H5_PRECAST;
                break;
            case RELEASE:
                ret = URL_PAY_SETTING_H5_RELEASE;
                break;
            default:
                ret = URL_PAY_SETTING_H5_RELEASE;
                break;
        }
        return ret;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset here because the same fragment instance can build a new view after an earlier
        // onDestroyView set the flag.
        destroyFlag = false;
        mLoginService = LoginManager.getInstance();
        mtopService = FusionBus.getInstance(StaticContext.context());
        // Returning null leaves inflation of the annotated layout to the generated subclass.
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyFlag = true;
    }

    @AfterViews
    void init() {
        initTitleBar();
        mRefreshBtn.setOnClickListener(this);
        mEmptyView.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                mEmptyInflatedView = inflated;
            }
        });
        requestTaskList(false);
    }

    private void initTitleBar() {
        setStatusBarEnable(mTrainTitle);
        mTrainTitle.setTitle("预约购票");
        mTrainTitle.setShowNavigationView();
        mTrainTitle.setBackgroundType(NavgationbarView.BackgroundType.WHITE);
        // The on-screen back arrow and the hardware back key in onKeyDown both leave through
        // popBack rather than the default back stack.
        mTrainTitle.showLeftBack(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                popBack();
            }
        });

        // Right-hand title button, which opens the pay-setting web page chosen by getUrlPayUrl.
        ZenvelixTextComponent rightComp = new ZenvelixTextComponent(getContext());
        rightComp.setText("支付设置");
        rightComp.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                openNavibarRightUrl();
            }
        });
        mTrainTitle.setThirdComponent(rightComp);
        mNextStep.setZenvelixStyle(ZenvelixButton.EZenvelixBtnStyle.EZenvelixBtnBottomRed, ZenvelixButton.EZenvelixBtnHeight.EZenvelixBtnHeight96);
    }

    /**
     * Showing the error also forces the title bar visible and hides the empty stub so the two
     * states never overlap. Hiding it touches only the error view.
     */
    private void showNetError(boolean show) {
        if (show) {
            mTrainTitle.setVisibility(View.VISIBLE);
            mTripNetError.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        } else {
            mTripNetError.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the given address in the shared web view page, with a title-bar menu enabled.
     */
    private void openPageWebview(@NonNull String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("title_bar_has_menu", true);
        openPage(true, "act_webview", args, TripBaseFragment.Anim.city_guide);
    }

    /**
     * Builds the list only once, on the first successful response, since mTrainQiangLayout stays
     * non-null afterwards. A second call to inflate on the same ViewStub would throw, because the
     * stub is no longer in the hierarchy.
     */
    private void initContentView() {
        if (mTrainQiangLayout == null) {
            mTrainQiangLayout = (RefreshViewLayout) mTrainQiangTaskMainView.inflate()
                    .findViewById(R.id.train_qiang_task_listview);

            RefreshListView listView = new RefreshListView(mAct);
            listView.setSelector(R.drawable.trip_train_list_lv_item_bg);
            listView.setBackgroundColor(Color.parseColor("#f2f3f4"));
            listView.setCacheColorHint(Color.parseColor("#00000000"));
            listView.setVerticalScrollBarEnabled(false);
            // Listeners and content are attached only when the refresh layout has no content yet.
            // The list gets a new RefreshListView holding the adapter over mData.
            if (mTrainQiangLayout != null && mTrainQiangLayout.getContentView() == null) {
                mTrainQiangLayout.setPullDownRefreshListener(this);
                mTrainQiangLayout.setScrollRefreshListener(this);
                mTrainQiangLayout.setContentView(listView);

                // Tints the container of the layout's footer to match the list background. Any
                // failure here is only logged, so the list still shows.
                try {
                    View footContentView = mTrainQiangLayout.findViewById(R.id.foot_content);
                    if (footContentView != null) {
                        View parentView = (View) footContentView.getParent();
                        if (parentView != null) {
                            parentView.setBackgroundColor(Color.parseColor("#f2f3f4"));
                        }
                    }
                } catch (Exception e) {
                    TLog.w(TAG, e);
                }
            }
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);
            DisplayMetrics outMetrics = new DisplayMetrics();
            mAct.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            mAdapter = new TrainGrabTaskListAdapter(getActivity(), mData);
            mAdapter.setOpListener(this);
            listView.setAdapter(mAdapter);
        }
    }

    /**
     * Goes back to the first of two search pages that the navigator can find, and to the train
     * home page otherwise. The "back" argument tells the target where the user came from.
     */
    void popBack() {
        Bundle args = new Bundle();
        args.putString("back", "train_grab_order_list");
        if (NavHelper.findPage("https://h5.m.taobao.com/trip/train-mian/search/index.html")) {
            NavHelper.gotoPage(getContext(), "https://h5.m.taobao.com/trip/train-mian/search/index.html", args, NavHelper.Anim.none);
        } else if (NavHelper.findPage("https://h5.m.taobao.com/trip/train/search/index.html")) {
            NavHelper.gotoPage(getContext(), "https://h5.m.taobao.com/trip/train/search/index.html", args, NavHelper.Anim.none);
        } else {
            NavHelper.gotoPage(getContext(), "train_home", args, NavHelper.Anim.none);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Back");
            popBack();
            return true;
        }
        return false;
    }

    @Background
    synchronized void requestTaskList(boolean isRefresh) {
        if (mGrabTaskListMsg == null) {
            if (!mLoginService.hasLogin()) {
                mLoginService.login(true);
            } else {
                final TrainGrabTaskListNet.Request request = new TrainGrabTaskListNet.Request();
                if (isRefresh) {
                    request.page = 1;
                } else {
                    request.page = mCurrentPage + 1;
                }
                mGrabTaskListMsg = new MTopNetTaskMessage<>(request, TrainGrabTaskListNet.Response.class);
                mGrabTaskListMsg.setFusionCallBack(new TaskListCallback(isRefresh));
                mtopService.sendMessage(mGrabTaskListMsg);
            }
        }
    }

    @Override
    public void onPullDownRefresh() {
        if (null != mAdapter) {
            mAdapter.clearData();
        }
        requestTaskList(true);
    }

    @Override
    public void onScrollRefresh() {
        if (null == mAdapter || null == mData) {
            return;
        }
        if (mCurrentPage >= mTotalPage && mTotalPage > 1) {
            mTrainQiangLayout.onScrollRefreshNoMore();
        } else {
            if (mTotalPage == 1) {
                mTrainQiangLayout.onScrollRefreshComplete();
            } else {
                requestTaskList(false);
            }
        }
    }

    @Override
    public void deleteGrabTask(final int position) {
        // The current time comes from the application's corrected clock, so the check below uses
        // the same clock as the rest of the module.
        Date curDate = new Date(TrainApplication.getCorrectionTimeMillis());
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        if (mData == null || position >= mData.size()) {
            return;
        }

        BookVO taskInfo = mData.get(position);
        if (taskInfo == null) {
            return;
        }
        boolean showAlertDialog = true;
        // showAlertDialog ends up true when departure is already past, and also when departtime is
        // empty or cannot be parsed, because it keeps its initial value.
        try {
            if (!TextUtils.isEmpty(taskInfo.departtime)) {
                showAlertDialog = sf.parse(taskInfo.departtime).before(curDate);
            }
        } catch (ParseException e) {
            Log.w("StackTrace", e);
        }

        // && binds tighter than ||, so statuses 1, 7 and 8 are always refused, while status 11 is
        // refused only when departure has not passed. For example, status 11 departing tomorrow is
        // refused, but status 11 that departed yesterday reaches the confirm dialog.
        if (taskInfo.status == 1 || (taskInfo.status == 7 || taskInfo.status == 8) || taskInfo.status == 11 && !showAlertDialog) {
            showAlertDialog("", "亲，订单正在进行中，请取消后再来删除", "知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mAdapter.hideAllDelBtns();
                }
            }, "", null);
            return;
        }

        // The confirm dialog's delete button passes the same position on to delGrabTask. Cancel
        // does nothing.
        showAlertDialog("", "亲，确定删除该预约任务吗？", "取消", null, "删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                delGrabTask(position);
            }
        });
    }

    @Override
    public void speedupTask(String speedupUrl) {
        TripUserTrack.getInstance().uploadClickProps(null, "ShareAcce", null, "181.8279522.2018083001.2001");
        this.openH5Page(speedupUrl);
    }

    @Click(resName = "train_grab_task_bottom_add", tagName = "Add")
    void addGrabTaskClick() {
        TrainHomeTabSettiingConfigBean trainHomeTabSettiing = null;
        try {
            trainHomeTabSettiing = JSON.parseObject(CommonDefine.TRAIN_HOME_TAB_SETTING_CONFIG, TrainHomeTabSettiingConfigBean.class);
        } catch (Exception e) {
        }
        if (trainHomeTabSettiing != null && !TextUtils.isEmpty(trainHomeTabSettiing.train_no_grab_h5_url)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", trainHomeTabSettiing.train_no_grab_h5_url);
            openH5Page(bundle);
        } else {
            openPage(MetaInfo.Page.PAGE_TRAIN_12306_GRAB_MAIN.openPageName, null, TripBaseFragment.Anim.city_guide);
        }
    }

    private void showDefaultView() {
        showNetError(false);
        // The empty view is filled at most once, with mShareGrabTip marking it done, and only
        // when tip text exists. Showing the stub inflates it unless a deletion already did.
        if (null == mShareGrabTip && mGrabRaidersVO != null && !TextUtils.isEmpty(mGrabRaidersVO.grabRaiders)) {
            mEmptyView.setVisibility(View.VISIBLE);
            View view = mEmptyInflatedView;
            // Setting the stub visible inflates it synchronously and fires the listener from init,
            // so mEmptyInflatedView is set by this point.
            mShareGrabTip = (TextView) view.findViewById(R.id.train_grab_list_item_tip);
            mGrabRaiders = (LinearLayout) view.findViewById(R.id.ll_grab_raiders);
            mShareGrabTip.setText(mGrabRaidersVO.grabRaiders);
            // The tip row becomes clickable only when the response supplied a link for it.
            if (!TextUtils.isEmpty(mGrabRaidersVO.grabRaidersUrl)) {
                mGrabRaiders.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", mGrabRaidersVO.grabRaidersUrl);
                        openH5Page(bundle);
                    }
                });
            }
        }
    }

    /**
     * Called after rows are appended, so a non-empty list is never hidden behind the empty stub.
     */
    private void renderUI() {
        mEmptyView.setVisibility(View.GONE);
    }

    @Background
    void removeTask(TrainQiangTaskList.TrainQiangTaskItem item, int orderType) {
        if (mRemoveGrabTaskMsg == null) {
            if (!mLoginService.hasLogin()) {
                mLoginService.login(true);
            } else {
                final TrainQiangTaskRemoveNet.Request request = new TrainQiangTaskRemoveNet.Request();
                request.setSid(mLoginService.getSid());
                request.setUserId(mLoginService.getUserId());
                request.setId(item.getId());
                request.setType(orderType);

                mRemoveGrabTaskMsg = new MTopNetTaskMessage<>(request, TrainQiangTaskRemoveNet.Response.class);
                // The callback is built with this fragment, passed to FusionCallBack's
                // constructor.
                mRemoveGrabTaskMsg.setFusionCallBack(new FusionCallBack(this) {
                    @Override
                    public void onStart() {
                        if (!destroyFlag) {
                            showProgressDialog();
                        }
                    }

                    @Override
                    public void onFinish(FusionMessage message) {
                        if (!destroyFlag) {
                            mRemoveGrabTaskMsg = null;
                            dismissProgressDialog();
                            if (message != null && message.getResponseData() != null) {
                                TLog.d(TAG, "onFinish: " + message.getResponseData());
                                toast("任务删除成功", Toast.LENGTH_SHORT);
                                mData.clear();
                                requestTaskList(true);
                            }
                        }
                    }

                    @Override
                    public void onFailed(FusionMessage message) {
                        if (!destroyFlag) {
                            mRemoveGrabTaskMsg = null;
                            dismissProgressDialog();
                            TLog.d(TAG, "onFailed: " + message.getErrorMsg());
                            toast("任务删除失败: " + message.getErrorDesp(), Toast.LENGTH_SHORT);
                        }
                    }
                });
                mtopService.sendMessage(mRemoveGrabTaskMsg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mRefreshBtn) {
            requestTaskList(false);
        }
    }

    private void openPageOrderDetail(String orderId) {
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putString("from", "grab");
        openPage("train_order_detail", args, TripBaseFragment.Anim.city_guide);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mAdapter.hideAllDelBtns();
        if (mAdapter.isGrabTaskItem(position)) {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "OrderDetail");
            if (position - 1 >= 0 && position - 1 < mData.size()) {
                openPageOrderDetail(mData.get(position - 1).orderId);
            }
        } else {
            openPageWebview(URL_GRAB_YELLOW_TIP);
        }
    }

    private void openNavibarRightUrl() {
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Strategy");
        openPageWebview(getUrlPayUrl());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        mAdapter.showDelBtnAt(position);
        return true;
    }

    @Override
    protected void onLoginSuccess(int loginFrom) {
        super.onLoginSuccess(loginFrom);
        requestTaskList(false);
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        if (mCanResume && null != mAdapter) {
            mAdapter.clearData();
            requestTaskList(true);
        }
        mCanResume = true;
    }

    /**
     * Captures whether the request was a refresh, because the page counter and the refresh
     * indicator react differently for the two.
     */
    private class TaskListCallback extends FusionCallBack {
        private boolean isRefresh;

        public TaskListCallback(boolean refresh) {
            isRefresh = refresh;
        }

        @Override
        public void onStart() {
            // A blocking dialog appears only for the very first load. Once data exists, the list's
            // own refresh indicators show progress instead.
            if (!destroyFlag && mCurrentPage == 0) {
                showProgressDialog();
            }
        }

        @Override
        public void onFinish(FusionMessage message) {
            if (!destroyFlag) {
                if (mTrainQiangLayout != null) {
                    if (isRefresh) {
                        mTrainQiangLayout.onPullDownRefreshComplete();
                    } else {
                        // mCurrentPage is counted up below, so + 1 includes this response.
                        if (mCurrentPage + 1 >= mTotalPage) {
                            mTrainQiangLayout.onScrollRefreshNoMore();
                        } else {
                            mTrainQiangLayout.onScrollRefreshComplete();
                        }
                    }
                }
                // Cleared before the data is handled, so any requestTaskList made from here on can
                // send again.
                mGrabTaskListMsg = null;
                dismissProgressDialog();
                if (message != null && message.getResponseData() != null) {
                    TrainGrabTaskListNet.Response res = (TrainGrabTaskListNet.Response) message.getResponseData();
                    BookList bookData = (BookList) res.getData();
                    if (bookData != null && bookData.grabRaidersVO != null) {
                        mGrabRaidersVO = bookData.grabRaidersVO;
                    }
                    // A non-null book list counts as success even when it is empty. Only then are
                    // the total and the counter updated.
                    if (bookData != null && bookData.bookl != null) {
                        mTotalPage = bookData.pageTotal;
                        showNetError(false);
                        // If the fragment is no longer attached to an activity, it stops here and
                        // leaves mData and the counters as they were.
                        if (mAct == null) {
                            return;
                        }
                        initContentView();
                        // The tip row is added only while mData is empty, so it appears once,
                        // ahead of the first page's rows.
                        if (mData.size() <= 0 && !TextUtils.isEmpty(bookData.grabRaiders)) {
                            BookVO grabRaidersVO = new BookVO();
                            grabRaidersVO.grabRaidersInternal = bookData.grabRaiders;
                            mData.add(grabRaidersVO);
                        }
                        mData.addAll(bookData.bookl);
                        mAdapter.notifyDataSetChanged();
                        // A refresh sets the counter to 1, and each appended page adds one.
                        // Loading pages 1, 2 and then 3 takes mCurrentPage from 0 to 3.
                        if (isRefresh) {
                            mCurrentPage = 1;
                        } else {
                            mCurrentPage++;
                        }
                        renderUI();
                    } else {
                        // A response with no list shows the empty state only when nothing is
                        // displayed, so rows that are already loaded stay visible.
                        if (mData.isEmpty()) {
                            showDefaultView();
                        }
                    }
                } else {
                    if (mData.isEmpty()) {
                        showDefaultView();
                    }
                }
            }
        }

        @Override
        public void onFailed(FusionMessage message) {
            if (!destroyFlag) {
                if (mTrainQiangLayout != null) {
                    if (isRefresh) {
                        mTrainQiangLayout.onPullDownRefreshComplete();
                    } else {
                        mTrainQiangLayout.onScrollRefreshComplete();
                    }
                }
                mGrabTaskListMsg = null;
                dismissProgressDialog();
                if ("FAIL_BIZ_TRAIN_NO_TRAIN_AUTO_BOOK_ERROR".equals(message.getErrorMsg())) {
                    showDefaultView();
                } else if ("FAIL_SYS_SESSION_EXPIRED".equals(message.getErrorMsg())) {
                    mLoginService.login(true);
                } else {
                    showNetError(true);
                    if (message.getErrorCode() != 2 && !TextUtils.isEmpty(message.getErrorDesp())) {
                        TextView tv = (TextView) mTripNetError.findViewById(R.id.trip_tv_error_hint);
                        tv.setText(message.getErrorDesp());
                    }
                }
            }
        }
    }

    /**
     * Uses the position directly as an index into mData, and ignores positions past the end. There
     * is no in-flight guard here, so each confirmed delete sends its own request.
     */
    public void delGrabTask(final int position) {
        if (position < mData.size()) {
            TrainGrabDeleteTaskNet.Request request = new TrainGrabDeleteTaskNet.Request();
            request.orderId = mData.get(position).orderId;

            MTopNetTaskMessage<TrainGrabDeleteTaskNet.Request> msg = new MTopNetTaskMessage<>(request, TrainGrabDeleteTaskNet.Response.class);
            msg.setFusionCallBack(new DeleteGrabTaskCallback(position));
            mtopService.sendMessage(msg);
        }
    }

    /**
     * Removes the row at the position captured when the request was sent. If that empties the
     * list, the empty stub is shown, which inflates it if nothing has yet.
     */
    private class DeleteGrabTaskCallback extends FusionCallBack {
        private int position;

        DeleteGrabTaskCallback(int position) {
            this.position = position;
        }

        @Override
        public void onStart() {
            super.onStart();
            if (!destroyFlag) {
                showProgressDialog();
            }
        }

        @Override
        public void onFinish(FusionMessage message) {
            super.onFinish(message);
            if (!destroyFlag) {
                dismissProgressDialog();
                mData.remove(position);
                mAdapter.notifyDataSetChanged();
                if (mData.isEmpty()) {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFailed(FusionMessage message) {
            // On failure the list is left unchanged, and the server's description is shown in a
            // long toast.
            super.onFailed(message);
            if (!destroyFlag) {
                dismissProgressDialog();
                toast(message.getErrorDesp(), Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public String getPageName() {
        return MetaInfo.Page.PAGE_TRAIN_12306_GRAB_TASK_LIST.trackPageName;
    }

    /**
     * Fixed tracking id for this page, given to the tracking layer as-is.
     */
    protected String getPageSpmCnt() {
        return "181.8279522.0.0";
    }
}
