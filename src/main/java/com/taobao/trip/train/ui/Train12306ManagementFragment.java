/*
 * Shows the signed-in user's linked accounts in a list and lets the user switch the active one,
 * delete one, or add one through a login page. It also links to registration, password recovery, a
 * verification guide, passengers and orders. Every data change ends in request12306AccountData,
 * which fetches the list over MTop, refills mAccountVOList in place and refreshes the adapter;
 * switches and deletes each send their own request first. Each of the three in-flight message
 * fields acts as a guard: while it is non-null, a repeat request of that kind is dropped.
 * Callbacks check destroyFlag, and mNeedRefreshData and onFragmentResult decide when a returning
 * page triggers a reload.
 */
package com.taobao.trip.train.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.commonui.widget.LinearListView;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.Train12306AccountList;
import com.taobao.trip.train.model.Train12306AccountVO;
import com.taobao.trip.train.model.Train12306AccountsChgResult;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.netrequest.Train12306AccountsChangeNet;
import com.taobao.trip.train.netrequest.Train12306AccountsDelNet;
import com.taobao.trip.train.netrequest.Train12306AccountsNet;
import com.taobao.trip.train.ui.adapter.Train12306AccountAdapter;
import com.taobao.trip.train.ui.login.vm.Train12306LoginModel;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "train_12306_management_fragment")
public class Train12306ManagementFragment extends TrainBaseFragment
        implements LinearListView.OnItemClickListener, LinearListView.OnItemLongClickListener,
        Train12306AccountAdapter.On12306AccountDeleteListener {
    public static final String TAG = "Train12306ManagementFragment";
    public static final String CURRENT_12306_USER = "current_12306_user";

    /**
     * Request codes for pages opened for a result; onFragmentResult branches on them to decide
     * whether to reload the list.
     */
    public static final int TRAIN_12306_ADD_NEW_ACCOUNT = 1;
    public static final int TRAIN_12306_RELOGIN = 2;
    public static final int TRAIN_12306_FINDPWD = 3;
    public static final int TRAIN_12306_REGISTER = 4;

    /**
     * Passed on unchanged to the login page opened by addNewAccount.
     */
    @FragmentArg("from_transit")
    boolean mFromTransit;

    @FragmentArg(CURRENT_12306_USER)
    String mCurrent12306User;

    @ViewById(resName = "train_12306_management_navbar")
    NavgationbarView mNavBar;

    @ViewById(resName = "train_12306_account_list_view")
    LinearListView mTrain12306AccountListView;

    @ViewById(resName = "train_12306_net_error")
    View mErrorView;


    @ViewById(resName = "train_12306_management_verify")
    View mVerify;

    @ViewById(resName = "train_12306_management_reg")
    View mReg;

    @ViewById(resName = "train_12306_management_retrieve")
    View mRetrieve;

    private Train12306AccountAdapter mTrain12306AccountAdapter;

    /**
     * The same list instance is handed to the adapter, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<Train12306AccountVO> mAccountVOList;

    /**
     * Set before leaving for a login page so that onPageResume reloads once on return; handlers
     * that reload themselves reset it first.
     */
    private boolean mNeedRefreshData = false;

    /**
     * Stays 0 until a non-empty account list arrives; while it is 0 or less, addNewAccount applies
     * no limit.
     */
    private int maxAccounts;
    /**
     * View destroy 标志
     */
    private boolean destroyFlag;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        destroyFlag = false;
        mLoginService = LoginManager.getInstance();
        mtopService = FusionBus.getInstance(StaticContext.context());
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyFlag = true;
    }

    @Override
    public String getPageName() {
        return MetaInfo.Page.PAGE_TRAIN_12306_MANAGEMENT.trackPageName;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Runs once the views are bound. It wires the adapter to the empty list and then starts the
     * first load, so the list is filled only by the response.
     */
    @AfterViews
    void initView() {
        mNavBar.setTitle("12306账号管理");
        setStatusBarEnable(mNavBar);
        mNavBar.setShowNavigationView();
        mNavBar.showLeftBack(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                pop();
            }
        });
        mNavBar.setBackgroundType(NavgationbarView.BackgroundType.WHITE);
        mAccountVOList = new ArrayList<>();
        // The adapter receives this fragment as a listener twice: once through the constructor and
        // again through setDeleteListener.
        mTrain12306AccountAdapter = new Train12306AccountAdapter(getActivity(), mAccountVOList,this);
        mTrain12306AccountAdapter.setDeleteListener(this);
        mTrain12306AccountListView.setAdapter(mTrain12306AccountAdapter);
        mTrain12306AccountListView.setDividerDrawable(new ColorDrawable(Color.parseColor("#26202325")));
        mTrain12306AccountListView.setDividerThickness(UIUtils.dip2px(getActivity(), 1.0F));
        mTrain12306AccountListView.setShowDividers(LinearListView.SHOW_DIVIDER_MIDDLE);
        mTrain12306AccountListView.setOnItemLongClickListener(this);
        request12306AccountData();
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so a bundle without these flags counts as not
     * successful; both flags must equal 1.
     */
    private boolean hasH5RegisterSuccess(Bundle data) {
        return 1 == data.getInt("h5_register")
                && 1 == data.getInt("state");
    }

    /**
     * Same rule as above: both the flag and the state must be 1, and absent keys read as 0.
     */
    private boolean hasH5HeyanSuccess(Bundle data) {
        return 1 == data.getInt("h5_mobilePhone_check")
                && 1 == data.getInt("mobilePhoneCheckState");
    }

    private boolean hasH5FindPwd(Bundle data) {
        return 1 == data.getInt("h5_findpwd")
                && 1 == data.getInt("findpwdState");
    }

    protected String getPageSpmCnt() {
        return "181.8253868.0.0";
    }

    /**
     * Back calls pop to hand a result to the caller, and the event is still passed on to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                pop();
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns RESULT_OK with the current buyer account name when shared buyer data exists, and an
     * empty intent otherwise, then leaves the page.
     */
    void pop() {
        Intent intent = new Intent();
        if (Train12306Model.get12306BuyerData() != null) {
            intent.putExtra("12306accountName", Train12306Model.get12306BuyerData().getAccount12306Name());
        }
        setFragmentResult(Activity.RESULT_OK, intent);
        popToBack();
    }

    /**
     * Opens the verification guide web page with a menu in its title bar; no result is expected.
     */
    @Click(resName = "train_12306_management_verify",tagName= "Check")
    void verifyClick() {
        Bundle data = new Bundle();
        data.putString("url", "https://h5.example/markets/h5/bangdinggonglue?from=12306manage");
        data.putBoolean("title_bar_has_menu", true);
        openH5Page(data);
    }
    /**
     * Opened for a result; onFragmentResult reloads only if the returned JSON reports h5_register
     * equal to 1.
     */
    @Click(resName = "train_12306_management_reg",tagName= "Register")
    void regClick(){
        Bundle data = new Bundle();
        data.putString("url", Train12306Model.H5_REGISTER_URL_MANAGEMENT);
        openPageForResult("act_webview", data, Anim.city_guide,
                TRAIN_12306_REGISTER);
    }
    /**
     * Passengers can only be shown once at least one account is loaded; otherwise a toast asks the
     * user to add one.
     */
    @Click(resName = "train_12306_management_passengers",tagName= "PassMage")
    void clickPassengers(){
        if (mAccountVOList != null && !mAccountVOList.isEmpty()) {
            openPage(MetaInfo.Page.PAGE_TRAIN_12306_GET_PASSENGER_LIST.openPageName, null,
                    Anim.city_guide);
        } else {
            toast("请先添加登录12306账号", Toast.LENGTH_SHORT);
        }
    }
    /**
     * The returned JSON is checked in onFragmentResult for findpwd_state equal to 1 before the
     * list is reloaded.
     */
    @Click(resName = "train_12306_management_retrieve",tagName= "Forget")
    void retrieveClick() {
        Bundle data = new Bundle();
        data.putString("url", Train12306LoginModel.getFindPwdUrl());
        openPageForResult("act_webview", data, Anim.city_guide, TRAIN_12306_FINDPWD);
    }
    /**
     * Requires a loaded account. An empty order URL is silently ignored.
     */
    @Click(resName = "train_12306_management_order_list",tagName= "Order")
    void getH5OrderList() {
        if (null == mAccountVOList || mAccountVOList.isEmpty()) {
            toast("请先添加登录12306账号", Toast.LENGTH_SHORT);
            return;
        }
        String url = Train12306Model.getOrderListURL();
        if (!TextUtils.isEmpty(url)) {
            openH5Page(url);
        }
    }

    @Override
    public void onItemClick(LinearListView l, View v, int position, long id) {
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Switch");
        loginAccount(position);
    }

    /**
     * A long press only reveals the delete button on that row; deletion itself starts from the
     * adapter through deleteAccount. Returning true consumes the event.
     */
    @Override
    public boolean onItemLongClick(LinearListView parent, View view, int position, long id) {
        if (null != mTrain12306AccountAdapter) {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Del");
            mTrain12306AccountAdapter.showDelBtnAt(position);
        }
        return true;
    }

    /**
     * Any revealed delete buttons are hidden first. With a limit of 5 and 5 accounts loaded, the
     * toast reads "at most 5" and no page opens.
     */
    @Click(resName = "train_12306_mgm_add_new_account",tagName = "Add")
    void addNewAccount() {
        if (mTrain12306AccountAdapter != null) {
            mTrain12306AccountAdapter.hideAllDelBtns();
        }

        if (maxAccounts > 0) {
            if (mAccountVOList != null && mAccountVOList.size() >= maxAccounts) {
                toast(String.format("最多支持%d个12306账号", maxAccounts), Toast.LENGTH_SHORT);
                return;
            }
        }

        // Flagged before leaving so that a reload happens on resume even if the login page returns
        // no OK result.
        mNeedRefreshData = true;
        Bundle data = new Bundle();
        data.putBoolean("from_transit", mFromTransit);
        openPage12306LoginForResult(data, Anim.city_guide, TRAIN_12306_ADD_NEW_ACCOUNT);
    }

    @Click(resName = "trip_btn_refresh", tagName = "")
    void errorRefresh() {
        request12306AccountData();
    }

    /**
     * Stops early if the row is already active, a switch is already in flight, or the row has no
     * name. A logged-out user leaves the page instead of sending a request.
     */
    @Override
    public void loginAccount(int position) {
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Switch");

        if (isActiveAccount(position)) return;
        if (mAccountsChgMessage != null) return;
        String currentAccountName = getCurrentAccountName(position);
        if (TextUtils.isEmpty(currentAccountName)) return;

        if(!mLoginService.hasLogin()){
            popToBack();
            return;
        }
        loginAccountInternal(position, currentAccountName);
    }

    /**
     * OK results from add or relogin reload the list, and request code 11 reloads regardless of
     * result. Password and register results reload only when the JSON string in the "value" extra
     * reports success.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == TRAIN_12306_ADD_NEW_ACCOUNT) {
            if (Activity.RESULT_OK == resultCode) {
                mNeedRefreshData = false;
                request12306AccountData();
            }
        } else if (requestCode == TRAIN_12306_RELOGIN) {
            if (Activity.RESULT_OK == resultCode) {
                mNeedRefreshData = false;
                request12306AccountData();
            }
        } else if (requestCode == 11) {
            mNeedRefreshData = false;
            request12306AccountData();
        } else if (requestCode == TRAIN_12306_FINDPWD) {
            if (data != null && data.hasExtra("value")) {
                String jsonStr = data.getStringExtra("value");
                if (!TextUtils.isEmpty(jsonStr)) {
                    // Parses the web page's JSON result, for example {"findpwd_state":1}, which
                    // leads to a reload.
                    JSONObject jsonObject = JSON.parseObject(jsonStr);
                    if (jsonObject.containsKey("findpwd_state") && jsonObject.getIntValue("findpwd_state") == 1) {
                        mNeedRefreshData = false;
                        request12306AccountData();
                    }
                }
            }
        }else if (requestCode == TRAIN_12306_REGISTER){
            if(data!= null && data.hasExtra("value")){
                String jsonStr = data.getStringExtra("value");
                if (!TextUtils.isEmpty(jsonStr)) {
                    JSONObject jsonObject = JSON.parseObject(jsonStr);
                    if (jsonObject.containsKey("h5_register") && jsonObject.getIntValue("h5_register") == 1) {
                        mNeedRefreshData = false;
                        request12306AccountData();
                    }
                }
            }
        }
    }

    /**
     * Consumes the flag before reloading so that one return triggers at most one request.
     */
    @Override
    public void onPageResume() {
        if (mNeedRefreshData) {
            mNeedRefreshData = false;
            request12306AccountData();
        }
    }

    /**
     * Reloads when the bundle reports success from the web find-password, phone-check or
     * registration flow.
     */
    @Override
    public void onFragmentDataReset(Bundle csData) {
        super.onFragmentDataReset(csData);
        if (csData != null && (hasH5FindPwd(csData) || hasH5HeyanSuccess(csData)
                || hasH5RegisterSuccess(csData))) {
            request12306AccountData();
        }
    }

    /**
     * The confirmation text differs for the active account, but both dialogs lead to the same
     * delete on OK; cancel has no listener.
     */
    @Override
    public void deleteAccount(int position) {
        if (isActiveAccount(position)) {
            show12306MgmAlert(R.string.train_12306_active_del, R.string.dialog_cancel,null,
                    R.string.train_dialog_ok, getDelAccountsListener(position));
        } else {
            show12306MgmAlert(R.string.train_12306_del_account, R.string.dialog_cancel,null,
                    R.string.train_dialog_ok,getDelAccountsListener(position));
        }
    }

    /**
     * Captures the row position at the moment the dialog is built and deletes that position when
     * the user confirms.
     */
    private DialogInterface.OnClickListener getDelAccountsListener(final int position) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "DelConfirm");
                deleteAccountInternal(position);
            }
        };
    }

    /**
     * Builds a switch request for the named account with the session's sid and user id. The stored
     * message marks the switch as in flight until a callback clears it.
     */
    private void loginAccountInternal(final int position, String activeAccount) {
        mAccountsChgRequest = new Train12306AccountsChangeNet.Request();
        mAccountsChgRequest.setAccount12306Name(activeAccount);
        mAccountsChgRequest.setSid(mLoginService.getSid());
        mAccountsChgRequest.setUserId(mLoginService.getUserId());
        mAccountsChgMessage = new MTopNetTaskMessage<>(mAccountsChgRequest,
                Train12306AccountsChangeNet.Response.class);
        mAccountsChgMessage.setFusionCallBack(new FusionCallBack(this) {
            @Override
            public void onStart() {
                if(!destroyFlag){
                    showProgressDialog();
                }
            }

            @Override
            public void onFinish(FusionMessage message) {
                if(!destroyFlag){
                    dismissProgressDialog();
                    mAccountsChgMessage = null;
                    // With a response, the result codes are handled and the rows are redrawn. A
                    // null message is treated as success, and the row is marked active locally
                    // without a reload.
                    if(null != message) {
                        handleAccountsChgData(message,position);
                        mTrain12306AccountAdapter.notifyDataSetChanged();
                    }else{
                        toast(mAct.getString(R.string.train_12306_change_success), Toast.LENGTH_SHORT);
                        if(mTrain12306AccountAdapter != null){
                            mTrain12306AccountAdapter.setActiveAccount(position);
                        }
                    }
                }
            }

            @Override
            public void onFailed(FusionMessage message) {
                if(!destroyFlag){
                    dismissProgressDialog();
                    mAccountsChgMessage = null;
                    toast(message.getErrorDesp(), Toast.LENGTH_SHORT);
                }
            }
        });
        mtopService.sendMessage(mAccountsChgMessage);
    }

    /**
     * Drops the call if a delete is already in flight or the row has no name, and leaves the page
     * if the session has ended.
     */
    private void deleteAccountInternal(int position) {
        if (mAccountsDelMessage != null) return;
        String currentAccountName = getCurrentAccountName(position);
        if (TextUtils.isEmpty(currentAccountName)) return;

        if(!mLoginService.hasLogin()){
            popToBack();
            return;
        }
        mAccountsDelRequest = new Train12306AccountsDelNet.Request();
        mAccountsDelRequest.setAccount12306Name(currentAccountName);
        mAccountsDelRequest.setSid(mLoginService.getSid());
        mAccountsDelRequest.setUserId(mLoginService.getUserId());
        mAccountsDelMessage = new MTopNetTaskMessage<>(mAccountsDelRequest,
                Train12306AccountsDelNet.Response.class);
        mAccountsDelMessage.setFusionCallBack(new FusionCallBack(this) {
            @Override
            public void onStart() {
                if(!destroyFlag){
                    showProgressDialog();
                }
            }

            @Override
            public void onFinish(FusionMessage message) {
                // Any finished delete shows the success toast and reloads the list from the server
                // instead of removing the row locally.
                if(!destroyFlag){
                    dismissProgressDialog();
                    mAccountsDelMessage = null;
                    toast(mAct.getString(R.string.train_12306_delete_success), Toast.LENGTH_SHORT);
                    request12306AccountData();
                }
            }

            @Override
            public void onFailed(FusionMessage message) {
                if(!destroyFlag){
                    dismissProgressDialog();
                    mAccountsDelMessage = null;
                    toast(message.getErrorDesp(), Toast.LENGTH_SHORT);
                }
            }
        });
        mtopService.sendMessage(mAccountsDelMessage);
    }

    /**
     * Only checks the upper bound: with 3 rows, position 3 gives false; otherwise the row's
     * isActive flag must be 1.
     */
    private boolean isActiveAccount(int position) {
        return mAccountVOList != null && mAccountVOList.size() > position
                && 1 == mAccountVOList.get(position).isActive;
    }
    
    /**
     * An out-of-range position gives an empty string, which callers treat as a reason to return
     * early.
     */
    private String getCurrentAccountName(int position) {
        return mAccountVOList != null && mAccountVOList.size() > position
                ? mAccountVOList.get(position).account12306Name : "";
    }

    /**
     * This is the single reload path. Only one list request runs at a time, and a logged-out
     * session leaves the page instead.
     */
    private void request12306AccountData() {
        if (mAccountsTaskMessage != null) return;
        if(!mLoginService.hasLogin()){
            popToBack();
            return;
        }
        mAccountsRequest = new Train12306AccountsNet.Request();
        mAccountsRequest.setSid(mLoginService.getSid());
        mAccountsRequest.setUserId(mLoginService.getUserId());
        mAccountsTaskMessage = new MTopNetTaskMessage<>(mAccountsRequest,
                Train12306AccountsNet.Response.class);
        mAccountsTaskMessage.setFusionCallBack(new FusionCallBack(this) {
            @Override
            public void onStart() {
                if(!destroyFlag){
                    showProgressDialog();
                }
            }

            @Override
            public void onFinish(FusionMessage message) {
                if(!destroyFlag){
                    dismissProgressDialog();
                    mAccountsTaskMessage = null;
                    hideErrorView();
                    // A finished request with no message clears the shared buyer data but leaves
                    // the current rows as they are.
                    if(null != message) {
                        handleAccountsData(message.getResponseData());
                    } else {
                        Train12306Model.set12306BuyerData(null);
                    }
                }
            }

            // On failure, the server's error text is shown and the list is swapped for the error
            // view with its refresh button.
            @Override
            public void onFailed(FusionMessage message) {
                if(!destroyFlag){
                    dismissProgressDialog();
                    mAccountsTaskMessage = null;
                    toast(message.getErrorDesp(), Toast.LENGTH_SHORT);
                    showErrorView();
                }
            }
        });
        mtopService.sendMessage(mAccountsTaskMessage);
    }

    /**
     * The error view and the list are kept mutually exclusive; these two methods only change a
     * view that is in the opposite state.
     */
    private void hideErrorView() {
        if (mErrorView.getVisibility() == View.VISIBLE) {
            mErrorView.setVisibility(View.GONE);
        }

        if (mTrain12306AccountListView.getVisibility() == View.GONE) {
            mTrain12306AccountListView.setVisibility(View.VISIBLE);
        }
    }

    private void showErrorView() {
        if (mErrorView.getVisibility() == View.GONE) {
            mErrorView.setVisibility(View.VISIBLE);
        }
        if (mTrain12306AccountListView.getVisibility() == View.VISIBLE) {
            mTrain12306AccountListView.setVisibility(View.GONE);
        }
    }

    /**
     * 处理切换账号返回结果
     */
    private void handleAccountsChgData(FusionMessage message,int position) {
        if (null != message) {
            Train12306AccountsChangeNet.Response response = (Train12306AccountsChangeNet.Response)message.getResponseData();
            Train12306AccountsChgResult responseData = (Train12306AccountsChgResult)response.getData();
            if(null != responseData) {
                if(Train12306Model.get12306BuyerData() != null) {
                    Train12306Model.get12306BuyerData().setMobile(responseData.tel);
                    //配合change接口返回数据，将其余12306校验结果置为最新
                    Train12306AccountVO account12306 = mTrain12306AccountAdapter.getItem(position);
                    if(account12306 != null){
                        Train12306Model.get12306BuyerData().setPassStatus(account12306.passStatus);
                        Train12306Model.get12306BuyerData().setAccount12306Name(account12306.account12306Name);
                        Train12306Model.get12306BuyerData().setCheckAccount(account12306.checkAccount);
                        Train12306Model.get12306BuyerData().setCheckMobile(account12306.checkMobile);
                    }
                }
                // An empty code or 1002 counts as success: toast, then reload. Code 1001 reloads
                // and shows the server message.
                if(TextUtils.isEmpty(responseData.errorcode) || "1002".equals(responseData.errorcode)) {
                    toast(mAct.getString(R.string.train_12306_change_success), Toast.LENGTH_SHORT);
                    request12306AccountData();
                    return;
                } else if("1001".equals(responseData.errorcode)) {
                    request12306AccountData();
                    toast(responseData.errormsg, Toast.LENGTH_SHORT);
                } else if("1005".equals(responseData.errorcode)) {
                    mNeedRefreshData = true;
                    toast(responseData.errormsg, Toast.LENGTH_SHORT);
                    String currentAccountName = getCurrentAccountName(position);
                    Bundle data = new Bundle();
                    data.putString("account12306Name", currentAccountName);
                    openPage12306LoginForResult(data, Anim.city_guide, TRAIN_12306_RELOGIN);
                } else if("1004".equals(responseData.errorcode) || "1009".equals(responseData.errorcode)
                        || "1010".equals(responseData.errorcode) || "1011".equals(responseData.errorcode)
                        || "2107".equals(responseData.errorcode)) {
                    toast(responseData.errormsg, Toast.LENGTH_SHORT);
                    String currentAccountName = getCurrentAccountName(position);
                    Bundle data = new Bundle();
                    data.putString("account12306Name", currentAccountName);
                    openPage12306LoginForResult(data, Anim.city_guide, TRAIN_12306_RELOGIN);
                } else {
                    toast(responseData.errormsg, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * A non-empty list replaces the rows and updates maxAccounts from mostcount. An empty list
     * clears both the rows and the shared buyer data. A null response clears only the buyer data.
     */
    private void handleAccountsData(Object responseData) {
        if (responseData != null) {
            Train12306AccountList account12306DataList = (Train12306AccountList) ((Train12306AccountsNet.Response) responseData).getData();
            if (account12306DataList != null && account12306DataList.accounts !=null
                    && account12306DataList.accounts.size()>0) {
                TLog.d(TAG, "list size: " + account12306DataList.accounts.size());
                mAccountVOList.clear();
                mAccountVOList.addAll(account12306DataList.accounts);
                maxAccounts = account12306DataList.mostcount;
                mTrain12306AccountAdapter.notifyDataSetChanged();
            } else {
                Train12306Model.set12306BuyerData(null);
                mAccountVOList.clear();
                mTrain12306AccountAdapter.notifyDataSetChanged();
            }
        } else {
            Train12306Model.set12306BuyerData(null);
        }
    }

    /**
     * Shows a dialog with no title, resolving the string ids through mAct, which falls back to
     * getActivity when it is not set yet.
     */
    private void show12306MgmAlert(int msgId, int negaId,DialogInterface.OnClickListener negaListener,int posId,
                                            DialogInterface.OnClickListener posListener) {
        if (mAct == null) {
            mAct = getActivity();
        }
        showAlertDialog("", mAct.getString(msgId), mAct.getString(negaId),negaListener,
                mAct.getString(posId), posListener);
    }

    Train12306AccountsNet.Request mAccountsRequest;
    Train12306AccountsDelNet.Request mAccountsDelRequest;
    Train12306AccountsChangeNet.Request mAccountsChgRequest;

    /**
     * Each field is non-null only while its request is pending; it is cleared in onFinish or
     * onFailed, and the request methods use it to refuse a second concurrent call.
     */
    MTopNetTaskMessage<Train12306AccountsNet.Request> mAccountsTaskMessage;
    MTopNetTaskMessage<Train12306AccountsDelNet.Request> mAccountsDelMessage;
    MTopNetTaskMessage<Train12306AccountsChangeNet.Request> mAccountsChgMessage;
    /**
     * Both are assigned in onCreateView and used for the session's sid, user id and login check,
     * and for sending messages.
     */
    LoginManager mLoginService;
    FusionBus mtopService;
}
