/*
 * Shows the signed-in user's booking tasks in a paged list with pull-to-refresh, and lets the user
 * open, delete or speed up a task. Every list load goes through requestTaskList, which keeps only
 * one list request in flight at a time. TaskListCallBack appends each page to mData, the same list
 * the adapter reads, and moves mCurrentPage forward against mTotalPage. Pull-down, later resumes
 * and a successful removal reload from page 1, while scrolling asks for the next page. Two view
 * stubs are inflated lazily: the list stub when data first arrives, and the empty-state stub when
 * nothing has been loaded.
 */
package com.taobao.trip.train.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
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

import com.zenvelix.commonui.widget.ZenvelixButton;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.EnvironmentManager;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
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
import com.taobao.trip.train.model.BookList;
import com.taobao.trip.train.model.BookVO;
import com.taobao.trip.train.model.Train12306BuyerData;
import com.taobao.trip.train.model.TrainQiangTaskList;
import com.taobao.trip.train.netrequest.TrainGrabDeleteTaskNet;
import com.taobao.trip.train.netrequest.TrainGrabTaskListNet;
import com.taobao.trip.train.netrequest.TrainQiangTaskRemoveNet;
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
import org.androidannotations.annotations.LeftItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "train_grab_task_list_fragment")
public class TrainGrabTaskListFragment extends TrainBaseFragment implements View
        .OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, RefreshViewLayout
        .OnPullDownRefreshListener, RefreshViewLayout.OnScrollRefreshListener
        , TrainGrabTaskListAdapter.OnGrabTaskOPListener {

    private static final String TAG = "TrainGrabTaskListFragment";
    private TextView mShareGrabTip;
    private LinearLayout mGrabRaiders;
    /**
     * Root of the empty-state stub once it is inflated; set by the inflate listener registered in
     * init, and read by showDefaultView.
     */
    private View mEmptyInflatedView;
    private static final String URL_GRAB_YELLOW_TIP = "https://market.app.example/markets/h5/yygp_notice";

    /**
     * Tip data from the latest list response that carried any; a later response without it leaves
     * the old value in place.
     */
    private BookList.GrabRaidersVO mGrabRaidersVO;

    @Click(resName = "train_grab_task_bottom_add", tagName = "Add")
    void addGrabTaskClick() {
        openPage(MetaInfo.Page.PAGE_TRAIN_12306_GRAB_MAIN.openPageName, null, Anim.city_guide);
    }

    @FragmentArg("account12306")
    Train12306BuyerData train12306BuyerData;

    @FragmentArg("departDateY")
    String mDepartDateY;

    @FragmentArg("departDate")
    String mDepartDate;

    @FragmentArg("departTag")
    String mDepartTag;

    @FragmentArg("departCity")
    String mDepartCity;

    @FragmentArg("arriveCity")
    String mArriveCity;

    /**
     * Both services are looked up in onCreateView, so every request path relies on onCreateView
     * having run first.
     */
    FusionBus mtopService;
    LoginManager mLoginService;

    @ViewById(resName = "train_grab_task_main_view")
    ViewStub mTrainQiangTaskMainView;

    @ViewById(resName = "train_grab_task_empty_view")
    ViewStub mEmptyView;

    @ViewById(resName = "train_qiang_navigationbar")
    NavgationbarView mTrainTitle;

    /**
     * List container taken from the main stub; null until initContentView first inflates it, so
     * the refresh callbacks check it before use.
     */
    private RefreshViewLayout mTrainQiangLayout;

    /**
     * Non-null while a list request is in flight; requestTaskList sends nothing new until the
     * callback clears it in onFinish or onFailed.
     */
    private MTopNetTaskMessage<TrainGrabTaskListNet.Request> mGrabTaskListMsg;
    /**
     * Same single-request guard as mGrabTaskListMsg, used for removals in removeTask.
     */
    private MTopNetTaskMessage<TrainQiangTaskRemoveNet.Request> mRemoveGrabTaskMsg;

    private TrainGrabTaskListAdapter mAdapter;

    /**
     * Last page loaded, where 0 means nothing is loaded yet; TaskListCallBack shows the progress
     * dialog only in that state.
     */
    private int mCurrentPage = 0;
    /**
     * Page count from the last successful response; it stays 0 until one arrives.
     */
    private int mTotalPage;
    /**
     * Rows shown by the adapter, which is built on this same list, so callbacks change it and then
     * call notifyDataSetChanged; index 0 may be a row that holds only tip text.
     */
    private List<BookVO> mData = new ArrayList<BookVO>();

    /**
     * False until the first onPageResume, so the first resume does not reload on top of the load
     * already started in init.
     */
    private boolean mCanResume;

    @ViewById(resName = "train_grab_task_bottom_add")
    ZenvelixButton mNextStep;

    @ViewById(resName = "train_qiang_success_hint_layout")
    View mQiangHint;

    @ViewById(resName = "train_grab_net_error_view")
    View mTripNetError;

    @ViewById(resName = "trip_btn_refresh")
    Button mRefreshBtn;

    private static final String URL_PAY_SETTING_H5_PRECAST = "http://wapp.pre.example/trip/train-react/manage-alipay-agent-pay/index.html?_projVer=0.1.13";
    private static final String URL_PAY_SETTING_H5_RELEASE = "https://h5.app.example/trip/train-react/manage-alipay-agent-pay/index.html";
    private static final String URL_GRAB_SKILL = "https://market.app.example/tms/holiday2017/act/train/strategy_phone";

    /**
     * Picks the payment settings page by environment: DAILY, DAILY2 and PRECAST get the
     * pre-release page, while RELEASE and any other value get the release page.
     */
    private String getUrlPayUrl() {
        String url;
        EnvironmentManager.EnvConstant environment = EnvironmentManager.getInstance().getEnvironment().getEnvironmentName();
        switch (environment) {
            case RELEASE:
                url = URL_PAY_SETTING_H5_RELEASE;
                break;
            case DAILY:
            case DAILY2:
            case PRECAST:
                url = URL_PAY_SETTING_H5_PRECAST;
                break;
            default:
                url = URL_PAY_SETTING_H5_RELEASE;
                break;
        }
        return url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Returning null below leaves layout inflation to the @EFragment layout named on the
        // class; this method only looks up the two services.
        mLoginService = LoginManager.getInstance();
        mtopService = FusionBus.getInstance(StaticContext.context());
        return null;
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
        TextView text = new TextView(mAct);
        text.setText("支付\n设置");
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        text.setTextColor(getResources().getColor(R.color.train_color_3D3D3D));
        mTrainTitle.setRightItem(text);
        mTrainTitle.setRightChildItemClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                openNavibarRightUrl();
            }
        });
        mNextStep.setZenvelixStyle(ZenvelixButton.EZenvelixBtnStyle.EZenvelixBtnBottomRed,
                ZenvelixButton.EZenvelixBtnHeight.EZenvelixBtnHeight96);
    }


    /**
     * Passing true shows the title and the error panel and hides the empty stub. Passing false
     * only hides the error panel and leaves the empty stub as it was.
     */
    private void showNetError(boolean netError) {
        if (netError) {
            mTrainTitle.setVisibility(View.VISIBLE);
            mTripNetError.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        } else {
            mTripNetError.setVisibility(View.GONE);
        }
    }


    /**
     * Opens the web view page for the given address, with a menu shown in its title bar.
     */
    private void openPageWebview(@NonNull String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("title_bar_has_menu", true);
        openPage(true, "act_webview", bundle, Anim.city_guide);
    }

    private void initContentView() {
        // A ViewStub can be inflated only once, so this null check turns every later call into a
        // no-op.
        if (null == mTrainQiangLayout) {
            mTrainQiangLayout = (RefreshViewLayout) mTrainQiangTaskMainView.inflate().findViewById(R.id.train_qiang_task_listview);
            RefreshListView mTrainQiangListView = new RefreshListView(mAct);
            mTrainQiangListView.setSelector(R.drawable.trip_train_list_lv_item_bg);
            mTrainQiangListView.setBackgroundColor(Color.parseColor("#f2f3f4"));
            mTrainQiangListView.setCacheColorHint(Color.parseColor("#00000000"));
            mTrainQiangListView.setVerticalScrollBarEnabled(false);

            // The list view is installed only if the layout has no content yet. The footer's
            // parent then gets the list background colour, and any lookup error is only logged.
            if (mTrainQiangLayout != null && mTrainQiangLayout.getContentView() == null) {
                mTrainQiangLayout.setPullDownRefreshListener(this);
                mTrainQiangLayout.setScrollRefreshListener(this);
                mTrainQiangLayout.setContentView(mTrainQiangListView);
                try {
                    View footContent = mTrainQiangLayout.findViewById(R.id.foot_content);
                    if (footContent != null) {
                        View view = (View) footContent.getParent();
                        if (view != null) {
                            view.setBackgroundColor(Color.parseColor("#f2f3f4"));
                        }
                    }
                } catch (Exception e) {
                    TLog.w(TAG, e);
                }
            }
            mTrainQiangListView.setOnItemClickListener(this);
            mTrainQiangListView.setOnItemLongClickListener(this);
            DisplayMetrics metrics = new DisplayMetrics();
            mAct.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The adapter reads mData directly, so the callbacks never hand it new lists.
            mAdapter = new TrainGrabTaskListAdapter(getActivity(), mData);
            mAdapter.setOpListener(this);
            mTrainQiangListView.setAdapter(mAdapter);
        }
    }

    @LeftItemClick(resName = "train_qiang_navigationbar", tagName = "Back")
    void popBack() {
        gotoPage("train_home", null, Anim.none);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed here, after its click is tracked; other keys return false
        // so they are handled elsewhere.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Back");
            gotoPage("train_home", null, Anim.none);
            return true;
        }
        return false;
    }

    @Background
    synchronized void requestTaskList(boolean pullDown) {
        if (null == mGrabTaskListMsg) {
            if (!mLoginService.hasLogin()) {
                mLoginService.login(true);
            } else {
                TrainGrabTaskListNet.Request request = new TrainGrabTaskListNet.Request();
                if (pullDown) {
                    request.page = 1;
                } else {
                    request.page = mCurrentPage + 1;
                }
                mGrabTaskListMsg = new MTopNetTaskMessage<TrainGrabTaskListNet.Request>(request, TrainGrabTaskListNet.Response.class);
                mGrabTaskListMsg.setFusionCallBack(new TaskListCallBack(pullDown));
                mtopService.sendMessage(mGrabTaskListMsg);
            }
        }
    }

    @Override
    public void onScrollRefresh() {
        if (mAdapter != null && mData != null) {
            // Examples: with total 3 and current 3, the list shows no more; with total 1, only the
            // spinner stops and nothing is requested; with total 0, or with current below total,
            // the next page is requested.
            if (mCurrentPage >= mTotalPage && mTotalPage > 1) {
                mTrainQiangLayout.onScrollRefreshNoMore();
            } else if (mTotalPage == 1) {
                mTrainQiangLayout.onScrollRefreshComplete();
            } else {
                requestTaskList(false);
            }
        }
    }

    @Override
    public void deleteGrabTask(int position) {
        final int p = position;
        // Compares against the app's corrected time rather than the raw device clock.
        Date currentDate = new Date(TrainApplication.getCorrectionTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // Tasks still in progress cannot be deleted: statuses 1, 7 and 8 always, and status 11
        // only while its departure is still ahead. Any other status gets a confirm dialog whose
        // delete button calls delGrabTask with the same position.
        if (null != mData && p < mData.size()) {
            BookVO vo = mData.get(p);
            if (vo != null) {
                // preTime means departure has already passed. It stays true when departtime is
                // empty or does not parse as yyyy-MM-dd HH:mm, so such a status 11 task can still
                // be deleted.
                boolean preTime = true;
                //判断删除的是不是过期的订单
                try {
                    if (!TextUtils.isEmpty(vo.departtime)) {
                        preTime = sdf.parse(vo.departtime).before(currentDate);
                    }
                } catch (ParseException e) {
                    Log.w("StackTrace", e);
                    preTime = true;
                }
                if (vo.status == 1 || vo.status == 7 || vo.status == 8 || (vo.status == 11 && !preTime)) {
                    showAlertDialog("", "亲，订单正在进行中，请取消后再来删除", "知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closing the blocking dialog also hides any delete buttons that are
                            // showing.
                            mAdapter.hideAllDelBtns();
                            return;
                        }
                    }, "", null);
                } else {
                    showAlertDialog("", "亲，确定删除该预约任务吗？", "取消", null, "删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            delGrabTask(p);
                        }
                    });
                }

            }
        }
    }


    /**
     * 点击分享加速
     */
    @Override
    public void speedupTask(String url) {
        // Logs the share-to-speed-up click, then opens the page whose address the adapter passes
        // in.
        TripUserTrack.getInstance().uploadClickProps(null, "ShareAcce", null, "181.8279522.2018083001.2001");
        openH5Page(url);
    }

    private void showDefaultView() {
        // Has an effect at most once: after mShareGrabTip is set, later calls only hide the error
        // panel. The empty stub is shown only when mGrabRaidersVO has tip text; without it, the
        // stub stays hidden.
        showNetError(false);
        if (mShareGrabTip == null && this.mGrabRaidersVO != null && !TextUtils.isEmpty(this.mGrabRaidersVO.grabRaiders)) {
            // On the first call, making the stub visible inflates it, and the listener from init
            // sets mEmptyInflatedView before the next line reads it.
            mEmptyView.setVisibility(View.VISIBLE);
            View view = mEmptyInflatedView;
            mShareGrabTip = (TextView) view.findViewById(R.id.train_grab_list_item_tip);
            mGrabRaiders = (LinearLayout) view.findViewById(R.id.ll_grab_raiders);
            mShareGrabTip.setText(mGrabRaidersVO.grabRaiders);
            // The tip area only becomes clickable when a link comes with the tip.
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

    private void renderUI() {
        // Hides the empty stub once rows have been loaded.
        mEmptyView.setVisibility(View.GONE);
    }

    @Background
    void removeTask(TrainQiangTaskList.TrainQiangTaskItem taskItem, int type) {

        if (null == mRemoveGrabTaskMsg) {
            if (!mLoginService.hasLogin()) {
                mLoginService.login(true);
            } else {
                TrainQiangTaskRemoveNet.Request request = new TrainQiangTaskRemoveNet.Request();
                request.setSid(mLoginService.getSid());
                request.setUserId(mLoginService.getUserId());
                request.setId(taskItem.getId());
                request.setType(type);
                mRemoveGrabTaskMsg = new MTopNetTaskMessage<TrainQiangTaskRemoveNet.Request>(request, TrainQiangTaskRemoveNet.Response.class);
                mRemoveGrabTaskMsg.setFusionCallBack(new FusionCallBack(this) {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onFinish(FusionMessage message) {
                        mRemoveGrabTaskMsg = null;
                        dismissProgressDialog();
                        if (message != null && message.getResponseData() != null) {
                            TLog.d(TAG, "onFinish: " + message.getResponseData());
                            toast("任务删除成功", Toast.LENGTH_SHORT);
                            // Clearing first keeps the reloaded page 1 from being appended after
                            // the old rows.
                            mData.clear();
                            requestTaskList(true);
                        }
                    }

                    @Override
                    public void onFailed(FusionMessage message) {
                        mRemoveGrabTaskMsg = null;
                        dismissProgressDialog();
                        TLog.d(TAG, "onFailed: " + message.getErrorMsg());
                        toast("任务删除失败: " + message.getErrorDesp(), Toast.LENGTH_SHORT);
                    }
                });

                mtopService.sendMessage(mRemoveGrabTaskMsg);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The error panel's refresh button retries the page after mCurrentPage, not page 1.
        if (v == mRefreshBtn) {
            requestTaskList(false);
        }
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


    private void openPageOrderDetail(String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("from", "grab");
        openPage("train_order_detail", bundle, Anim.city_guide);
    }

    private void openNavibarRightUrl() {
        // Right title item: the click is tracked, then the payment settings page for the current
        // environment opens.
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Strategy");
        openPageWebview(getUrlPayUrl());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so onItemClick does not also fire.
        mAdapter.showDelBtnAt(position);
        return true;
    }

    @Override
    protected void onLoginSuccess(int tag) {
        // Sends the request that requestTaskList skipped while the user was logged out, for the
        // page after mCurrentPage.
        super.onLoginSuccess(tag);
        requestTaskList(false);
    }

    @Override
    public void onPullDownRefresh() {
        // The adapter is cleared before page 1 is requested, so the results replace the list
        // instead of adding to it.
        if (mAdapter != null) {
            mAdapter.clearData();
        }
        requestTaskList(true);
    }

    @Override
    public void onPageResume() {
        // Each resume after the first clears the adapter and reloads page 1, once the list exists.
        super.onPageResume();
        if (mCanResume) {
            if (mAdapter != null) {
                mAdapter.clearData();
                requestTaskList(true);
            }
        }
        mCanResume = true;
    }

    @Override
    public String getPageName() {
        return MetaInfo.Page.PAGE_TRAIN_12306_GRAB_TASK_LIST.trackPageName;
    }

    protected String getPageSpmCnt() {
        return "181.8279522.0.0";
    }

    /**
     * Sends a delete for the order at this position, and ignores positions beyond mData.
     * DeleteGrabTaskCallBack removes the same index when the call finishes.
     */
    public void delGrabTask(int position) {
        if (position < mData.size()) {
            TrainGrabDeleteTaskNet.Request request = new TrainGrabDeleteTaskNet.Request();
            request.orderId = mData.get(position).orderId;
            MTopNetTaskMessage<TrainGrabDeleteTaskNet.Request> msg = new MTopNetTaskMessage<TrainGrabDeleteTaskNet.Request>(request, TrainGrabDeleteTaskNet.Response.class);
            msg.setFusionCallBack(new DeleteGrabTaskCallBack(position));
            mtopService.sendMessage(msg);
        }
    }

    /**
     * pullDown decides which refresh indicator to stop and how mCurrentPage moves after a success.
     */
    private class TaskListCallBack extends FusionCallBack {

        private boolean pullDown;

        public TaskListCallBack(boolean pullDown) {
            this.pullDown = pullDown;
        }

        @Override
        public void onStart() {
            // The progress dialog appears only for the first load; later pages rely on the refresh
            // widget's own indicator.
            if (mCurrentPage == 0) {
                showProgressDialog();
            }
        }

        @Override
        public void onFinish(FusionMessage message) {
            if (mTrainQiangLayout != null) {
                if (pullDown) {
                    mTrainQiangLayout.onPullDownRefreshComplete();
                } else {
                    // Checked before mTotalPage is updated from this response. For example,
                    // mCurrentPage 1 and mTotalPage 2 mean this load was page 2 of 2, so no more
                    // is shown.
                    if (mCurrentPage + 1 >= mTotalPage) {
                        mTrainQiangLayout.onScrollRefreshNoMore();
                    } else {
                        mTrainQiangLayout.onScrollRefreshComplete();
                    }
                }
            }

            // Cleared so the next requestTaskList call can send.
            mGrabTaskListMsg = null;
            dismissProgressDialog();
            if (null != message && null != message.getResponseData()) {
                BookList response = (BookList) ((TrainGrabTaskListNet.Response) message.getResponseData()).getData();

                if (response != null && response.grabRaidersVO != null) {
                    mGrabRaidersVO = response.grabRaidersVO;
                }

                if (null != response && null != response.bookl) {
                    mTotalPage = response.pageTotal;
                    showNetError(false);
                    // Rows are added only while an activity is attached; otherwise only mTotalPage
                    // and the tip data are kept from this response.
                    if (mAct != null) {
                        initContentView();
                        // When the list is still empty and the response has tip text, a BookVO
                        // carrying only that text goes in front of the first page.
                        if (mData.size() <= 0) {
                            if (!TextUtils.isEmpty(response.grabRaiders)) {
                                BookVO tip = new BookVO();
                                tip.grabRaidersInternal = response.grabRaiders;
                                mData.add(tip);
                            }
                        }
                        mData.addAll(response.bookl);
                        mAdapter.notifyDataSetChanged();
                        // Pull-down resets to page 1; otherwise the count goes up by one, for
                        // example from 2 to 3.
                        if (pullDown) {
                            mCurrentPage = 1;
                        } else {
                            mCurrentPage++;
                        }
                        renderUI();
                    }
                } else if (mData.isEmpty()) {
                    showDefaultView();
                }
            } else if (mData.isEmpty()) {
                showDefaultView();
            }

        }

        @Override
        public void onFailed(FusionMessage message) {
            if (mTrainQiangLayout != null) {
                if (pullDown) {
                    mTrainQiangLayout.onPullDownRefreshComplete();
                } else {
                    mTrainQiangLayout.onScrollRefreshComplete();
                }
            }

            mGrabTaskListMsg = null;
            dismissProgressDialog();

            // The no-auto-book business error counts as an empty list, and an expired session
            // starts login, which onLoginSuccess follows with a retry. Any other failure shows the
            // error panel.
            if ("FAIL_BIZ_TRAIN_NO_TRAIN_AUTO_BOOK_ERROR".equals(message.getErrorMsg())) {
                showDefaultView();
            } else if ("FAIL_SYS_SESSION_EXPIRED".equals(message.getErrorMsg())) {
                mLoginService.login(true);
            } else {
                showNetError(true);
                // For error code 2 the panel keeps its default hint; for other codes it shows the
                // server's description when there is one.
                if (message.getErrorCode() != 2) {
                    String errorMessage = message.getErrorDesp();
                    if (!TextUtils.isEmpty(errorMessage)) {
                        ((TextView) mTripNetError.findViewById(R.id.trip_tv_error_hint)).setText(errorMessage);
                    }
                }
            }
        }
    }

    /**
     * Holds the index captured when the delete was sent, and removes that row when the call
     * finishes.
     */
    private class DeleteGrabTaskCallBack extends FusionCallBack {

        private int position;

        DeleteGrabTaskCallBack(int position) {
            this.position = position;
        }

        @Override
        public void onStart() {
            super.onStart();
            showProgressDialog();
        }

        @Override
        public void onFinish(FusionMessage message) {
            super.onFinish(message);
            dismissProgressDialog();
            // The row is removed without checking the response, and the empty stub is shown if no
            // rows remain.
            mData.remove(position);
            mAdapter.notifyDataSetChanged();
            if (mData.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailed(FusionMessage message) {
            super.onFailed(message);
            dismissProgressDialog();
            toast(message.getErrorDesp(), Toast.LENGTH_LONG);
        }
    }
}
