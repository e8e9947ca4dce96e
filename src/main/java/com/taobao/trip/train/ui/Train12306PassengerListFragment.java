/*
 * Shows the signed-in user's 12306 frequent passengers in a list and lets them add, edit and
 * delete entries. The list loads when the views are ready. A header row opens the edit page to add
 * a passenger, a tapped row opens it to edit, and a long press reveals a delete button whose
 * confirmation sends a delete request. Results from the edit page and successful deletions reload
 * the list. Each in-flight request is held in a field that blocks a second identical request until
 * its callback clears it. Callbacks that arrive after the view is destroyed only clear that field
 * and touch no UI.
 */
package com.taobao.trip.train.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvelix.commonui.navbar.components.button.ZenvelixTextComponent;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.train.config.PassengerType;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.Train12306PassengersData;
import com.taobao.trip.train.model.Train12306PassengersData.Passenger12306Item;
import com.taobao.trip.train.netrequest.Train12306PassengerDelNet;
import com.taobao.trip.train.netrequest.Train12306PassengersNet;
import com.taobao.trip.train.ui.adapter.Train12306PassengerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ItemLongClick;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "train_12306_passenger_selector")
public class Train12306PassengerListFragment extends TrainBaseFragment implements Train12306PassengerAdapter.On12306PassengerDeleteListener {
    private static final String TAG = "Train12306PassengerListFragment";
    /**
     * Backing list for the adapter; the same instance is handed to the adapter, so it is cleared
     * and refilled in place and then followed by notifyDataSetChanged.
     */
    private List<Passenger12306Item> mData;
    private Train12306PassengerAdapter mTrainPassengerAdapter;
    /**
     * Set in onDestroyView and cleared in onCreateView; network callbacks check it before touching
     * dialogs or views.
     */
    private boolean destroyFlag;
    /**
     * Becomes true after any successful delete and is returned to the caller on back navigation
     * when the page was opened for a result.
     */
    private boolean isDelPsg=false;
    private boolean isForResult=false;
    /**
     * Upper limit on passengers taken from the last non-empty server response; while it is 0 the
     * add header never blocks.
     */
    private int maxPassengers;

    @ViewById(resName = "train_12306_passenger_list_navbar")
    NavgationbarView mNavBar;

    @ViewById(resName = "train_12306_passenger_list_view")
    ListView mTrainPassengerListView;

    @ViewById(resName = "train_12306_passenger_net_error")
    View mTrainPassengerErrorView;//无网络

    @ViewById(resName = "trip_tv_error_hint")
    TextView mTVErrorTipView;//无网络文字提示

    Train12306PassengersNet.Request mPassengerRequest;
    MTopNetTaskMessage<Train12306PassengersNet.Request> mPassengerTaskMessage;
    Train12306PassengerDelNet.Request mPassengerDelRequest;
    MTopNetTaskMessage<Train12306PassengerDelNet.Request> mPassengerDelMessage;

    @SystemService
    Vibrator vib;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Re-arms the callbacks for a new view, since destroyFlag stays true after a previous
        // onDestroyView.
        destroyFlag = false;
        return null;
    }

    @AfterViews
    void initView() {
        Bundle bundle=getArguments();
        // isForResult changes only when the caller passes "is_for_result"; otherwise back just
        // pops the page.
        if(null!=bundle&&bundle.containsKey("is_for_result")){
          isForResult=bundle.getBoolean("is_for_result",false);
        }
        mNavBar.setBackgroundType(NavgationbarView.BackgroundType.WHITE);
        mNavBar.setTitle("12306常用旅客管理");
        ZenvelixTextComponent textComponent = new ZenvelixTextComponent(getContext());
        textComponent.setText("核验须知");
        textComponent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://market.trip.example/markets/h5/train/checknotice");
                bundle.putBoolean("title_bar_has_menu",true);
                openH5Page(bundle);
            }
        });
        mNavBar.setThirdComponent(textComponent);
        mNavBar.showLeftBack(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // When opened for a result, back reports RESULT_OK with whether a passenger was
                // deleted, so the caller can react even if nothing else changed.
                if(isForResult){
                    Intent i=new Intent();
                    i.putExtra("id_delete_psg",isDelPsg);
                    setFragmentResult(Activity.RESULT_OK,i);
                    popToBack();
                }else{
                    popToBack();
                }
            }
        });mNavBar.setShowNavigationView();
        setStatusBarEnable(mNavBar);
     // The header is added as list item 0, which shifts every passenger row by one in the click
     // handlers below.
     View pHeader=   LayoutInflater.from(getActivity()).inflate(R.layout.train_12306_passenger_list_header, mTrainPassengerListView, false);
        mTrainPassengerListView.addHeaderView(pHeader);
        pHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit applies only after a response has set maxPassengers; for example, with
                // a limit of 15 and 15 rows, tapping shows "最多支持添加15个常用乘车人" instead of opening the
                // edit page.
                if(null!=mData&&maxPassengers>0&&mData.size()>= maxPassengers){
                  String maxMsg= String.format("最多支持添加%d个常用乘车人",maxPassengers);
                    toast(maxMsg,0);
                }else{
                    openPageForResult(MetaInfo.Page.PAGE_TRAIN_12306_PASSENGER_EDIT.openPageName,null, TripBaseFragment.Anim.city_guide,REQ_ADD_PSG);
                }
            }
        });
        // The adapter and list are created before the first request so that handlePassengerData
        // always has a non-null list to refill.
        mData = new ArrayList<>();
        mTrainPassengerAdapter = new Train12306PassengerAdapter(getActivity(), mData);
        mTrainPassengerAdapter.setDeleteListener(this);
        mTrainPassengerListView.setAdapter(mTrainPassengerAdapter);
        // The first load asks for delay 0; reloads after changes use delay 1.
        requestPassengerList(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyFlag = true;
    }

    @Click(resName = "trip_btn_refresh", tagName = "Refresh")
    void errorRefresh() {
        requestPassengerList(false);
    }

    /**
     * Request codes for the edit page; onFragmentResult reloads the list for either one when the
     * result is RESULT_OK.
     */
    private static final int REQ_EDIT_PSG = 2, REQ_ADD_PSG = 1;

    @ItemClick(resName = "train_12306_passenger_list_view", tagName = "")
    void clickItem(int position) {
        if (mTrainPassengerAdapter != null) {
            // Any delete button revealed by a long press is hidden first, whichever row is tapped.
            mTrainPassengerAdapter.hideAllDelBtns();
            // position 0 is the header view
            if (position - 1 >= 0 && position - 1 < mData.size()) {
                // For example, tapping position 3 reads mData index 2; position 0, the header,
                // fails the range check above and does nothing here.
                Passenger12306Item data = mTrainPassengerAdapter.getItem((position - 1));
                if (data != null) {
                    // Student and TYPE_POLICE passengers get a toast instead of the edit page.
                    if (!isNoSupportType(data)) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("12306_passenger_item", data);
                        openPageForResult(MetaInfo.Page.PAGE_TRAIN_12306_PASSENGER_EDIT.openPageName, bundle, TripBaseFragment.Anim.city_guide, REQ_EDIT_PSG);
                    }
                }
            }
        }
    }

    @ItemLongClick(resName = "train_12306_passenger_list_view", tagName = "")
    boolean clickLong(int position) {
        // A 20 ms vibration marks the long press.
        vib.vibrate(20);
        if (mTrainPassengerAdapter != null) {
            // Shifts by one for the header, like clickItem.
            mTrainPassengerAdapter.showDelBtnAt((position - 1));
        }
        // Returning true consumes the long press, so clickItem does not also run for it.
        return true;
    }

    @Override
    public String getPageName() {
        return "Train_Passenger";
    }

    protected String getPageSpmCnt() {
        return "181.9097796.0.0";
    }

    /**
     * Called by the adapter's delete button; the request is sent only from the dialog's positive
     * button, and cancelling just closes the dialog.
     */
    @Override
    public void deletePassenger(final int position) {
        String title = "";
        String message = "确认删除该乘车人";
        String negative = "取消";
        DialogInterface.OnClickListener onClickNegative = null;
        String positive = "确认删除";
        DialogInterface.OnClickListener onClickPositive = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int id) {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Delete");
                deletePassengerInternal(position);
            }
        };
        showAlertDialog(title, message, negative, onClickNegative, positive, onClickPositive);
    }

    private void deletePassengerInternal(int pos) {
        // A delete already in flight makes further taps no-ops until its callback clears the
        // field.
        if (mPassengerDelMessage != null) {
            return;
        }
        // Without a login there is no sid or user id to send, so the page closes instead.
        if (!getLoginService().hasLogin()) {
            popToBack();
            return;
        }
        // getCurrentItem returns null when pos is past the end of mData, and then nothing is sent.
        Passenger12306Item currentPassenger = getCurrentItem(pos);
        if (currentPassenger != null) {
            mPassengerDelRequest = new Train12306PassengerDelNet.Request();
            mPassengerDelRequest.setSid(getLoginService().getSid());
            mPassengerDelRequest.setUserId(getLoginService().getUserId());

            // The passenger is identified to the server by name, certificate type code and
            // certificate number.
            mPassengerDelRequest.setPassengerName(currentPassenger.getPassengerName());
            mPassengerDelRequest.setCertificateType(currentPassenger.getPassengerIdTypeCode());
            mPassengerDelRequest.setCertificateNum(currentPassenger.getPassengerIdNO());
            mPassengerDelMessage = new MTopNetTaskMessage<Train12306PassengerDelNet.Request>(mPassengerDelRequest,
                    Train12306PassengerDelNet.Response.class);
            mPassengerDelMessage.setFusionCallBack(new FusionCallBack(this) {
                @Override
                public void onStart() {
                    if (destroyFlag) {
                        return;
                    }
                    showProgressDialog();
                }

                @Override
                public void onFinish(FusionMessage message) {
                    // The field is cleared before the destroyFlag check so that a later delete is
                    // never blocked, even when the view is gone.
                    mPassengerDelMessage = null;
                    if (destroyFlag) {
                        return;
                    }
                    dismissProgressDialog();
                    resetDelButton();
                    isDelPsg=true;
                    showAlertDialog("删除成功", "温馨提示：新增常旅客半年内无法删除", "我知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The list reloads only after the user dismisses the success
                                    // dialog, and it uses the delayed refresh path.
                                    requestPassengerList(true);//延迟数据刷新
                                }
                            },
                            null, null);
                }

                @Override
                public void onFailed(FusionMessage message) {
                    // Same ordering as onFinish: the guard field is released even when the view is
                    // gone.
                    mPassengerDelMessage = null;
                    if (destroyFlag) {
                        return;
                    }
                    dismissProgressDialog();
                    resetDelButton();
                    // On failure the list is not reloaded; only the delete buttons are hidden and
                    // the server's error description is shown.
                    toast(message.getErrorDesp(), Toast.LENGTH_LONG);
                }
            });
            getMtopService().sendMessage(mPassengerDelMessage);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode,
                                 Intent intent) {
        super.onFragmentResult(requestCode, resultCode, intent);
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == REQ_ADD_PSG || requestCode == REQ_EDIT_PSG) {
                requestPassengerList(true);
            }
        }
    }

    private void requestPassengerList(boolean isRefresh) {
        // Only one list request can be in flight; a call made while one runs, including a retry or
        // a post-edit refresh, is dropped.
        if (mPassengerTaskMessage != null) {
            return;
        }
        if (!getLoginService().hasLogin()) {
            popToBack();
            return;
        }
        mPassengerRequest = new Train12306PassengersNet.Request();
        mPassengerRequest.setSid(getLoginService().getSid());
        mPassengerRequest.setUserId(getLoginService().getUserId());
        // isRefresh is true for reloads after an add, edit or delete, which sends delay 1 instead
        // of 0.
        if(isRefresh){
            mPassengerRequest.setDelay(1);
        }else{
            mPassengerRequest.setDelay(0);
        }
        mPassengerTaskMessage = new MTopNetTaskMessage<Train12306PassengersNet.Request>(mPassengerRequest, Train12306PassengersNet.Response.class);
        mPassengerTaskMessage.setFusionCallBack(new FusionCallBack(this) {
            @Override
            public void onStart() {
                if (destroyFlag) {
                    return;
                }
                showProgressDialog();
            }

            @Override
            public void onFinish(FusionMessage message) {
                mPassengerTaskMessage = null;
                if (destroyFlag) {
                    return;
                }
                dismissProgressDialog();
                // A successful response restores the list even if an earlier failure had replaced
                // it with the error view.
                hideErrorView();
                if(message!=null) {
                    handlePassengerData(message.getResponseData());
                }else{
                    // A null message is treated like an empty result and empties the list.
                    clearAdapterData();
                }
            }

            @Override
            public void onFailed(FusionMessage message) {
                mPassengerTaskMessage = null;
                if (destroyFlag) {
                    return;
                }
                dismissProgressDialog();
                // The list is hidden and the error view is shown with the retry button, which
                // reloads through errorRefresh.
                showErrorView(message.getErrorDesp());
            }
        });
        getMtopService().sendMessage(mPassengerTaskMessage);
    }

    private void hideErrorView() {
        if (mTrainPassengerErrorView.getVisibility() == View.VISIBLE) {
            mTrainPassengerErrorView.setVisibility(View.GONE);
        }
        if (mTrainPassengerListView.getVisibility() == View.GONE) {
            mTrainPassengerListView.setVisibility(View.VISIBLE);
        }
    }

    private void showErrorView(String errorMsg) {
        // The text is set only when the error view goes from GONE to VISIBLE, so a second failure
        // while it is already showing keeps the earlier message.
        if (mTrainPassengerErrorView.getVisibility() == View.GONE) {
            mTrainPassengerErrorView.setVisibility(View.VISIBLE);
            // An empty description leaves whatever hint text the view already has.
            if (!TextUtils.isEmpty(errorMsg) && mTVErrorTipView != null) {
                mTVErrorTipView.setText(errorMsg);
            }
        }
        if (mTrainPassengerListView.getVisibility() == View.VISIBLE) {
            mTrainPassengerListView.setVisibility(View.GONE);
        }
    }

    private Passenger12306Item getCurrentItem(int pos) {
        // Returns null for any pos at or beyond mData's size; pos is an index into mData, not a
        // list-view position.
        if (mData != null && mData.size() > pos) {
            return mData.get(pos);
        }
        return null;
    }

    private void handlePassengerData(Object data) {
        if (data != null) {
            // The response is cast to Train12306PassengersNet.Response, the class the list request
            // was built with.
            Train12306PassengersData psgData = ((Train12306PassengersNet.Response) data).getData();
            // A missing or empty passenger list empties the displayed list and leaves
            // maxPassengers at its previous value.
            if (psgData != null && psgData.getPassenger12306ItemList() != null && psgData.getPassenger12306ItemList().size() > 0) {
                TLog.d(TAG, "list size: " + psgData.getPassenger12306ItemList().size());
                mData.clear();
                mData.addAll(psgData.getPassenger12306ItemList());
                // The limit is refreshed only on a non-empty response, together with the rows.
                maxPassengers=psgData.getMaxItemNum();
                mTrainPassengerAdapter.notifyDataSetChanged();
            } else {
                clearAdapterData();
            }
        } else {
            clearAdapterData();
        }
    }

    private void clearAdapterData() {
        mData.clear();
        mTrainPassengerAdapter.notifyDataSetChanged();
    }


    private boolean isNoSupportType(Passenger12306Item item) {
        boolean flag = false;
        // The type strings are compared with equals on the PassengerType value, so a null
        // passenger type matches neither case and is allowed.
        if (PassengerType.TYPE_STUDENT.value.equals(item.getPassengerType())) {
            toast("暂不支持学生信息编辑", Toast.LENGTH_SHORT);
            flag = true;
        } else if (PassengerType.TYPE_POLICE.value.equals(item.getPassengerType())) {
            toast("暂不支持残疾军人信息编辑", Toast.LENGTH_SHORT);
            flag = true;
        }
        // True means the toast has already been shown and the caller must not open the edit page.
        return flag;
    }

    /**
     * Called after both success and failure of a delete so that no row keeps a visible delete
     * button.
     */
    private void resetDelButton() {
        if (mTrainPassengerAdapter != null) {
            mTrainPassengerAdapter.hideAllDelBtns();
        }
    }
}
