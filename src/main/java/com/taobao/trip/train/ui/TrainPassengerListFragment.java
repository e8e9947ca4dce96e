/*
 * Sets up a passenger picker for train orders on top of a shared list fragment. onCreate fills in
 * the parent's data keys and launch arguments, then builds two listeners; getAdapter passes them
 * to an adapter it creates once and keeps. Adding, editing and 12306 login open other pages for a
 * result, and onFragmentResult reloads the list through getData. Syncing with 12306 and deleting a
 * passenger send MTOP messages whose callbacks hide the progress dialog and reload or show the
 * error. The finish button checks the selection in doCheck before checkPassenger runs.
 */
package com.taobao.trip.train.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.model.Passenger4MTOP;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.netrequest.MostPassengerOpWithUpcNet;
import com.taobao.trip.train.netrequest.Train12306SyncPassengerNet;
import com.taobao.trip.train.spm.TrainSpmList;
import com.taobao.trip.train.ui.adapter.BusinessPassengerAdapter;
import com.taobao.trip.train.ui.adapter.SelectorAdapter;
import com.taobao.trip.train.ui.adapter.TrainPassengerAdapter;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.PassengerUtil;
import com.taobao.trip.train.utils.Preferences;

public class TrainPassengerListFragment extends CommonPassengerListFragment
                                        implements View.OnClickListener,TripBaseFragment.onFragmentFinishListener,BusinessPassengerAdapter.onDeletePassengerListener {
    private static final String TAG = TrainPassengerListFragment.class.getSimpleName();
    /**
     * Request codes passed to openPageForResult; onFragmentResult compares only TRAIN_12306_LOGIN,
     * so add and edit results both go down the same reload path.
     */
    private static final int TRIP_TRAIN_FILL_IN_ORDER_ADD_PASSENER_REQCODE = 1;
    private static final int TRIP_TRAIN_FILL_IN_ORDER_EDIT_PASSENER_REQCODE = 2;
    private static final int TRAIN_12306_LOGIN = 3;

    /**
     * Created on the first getAdapter call and reused after that; onPassengersEmpty casts it to
     * BusinessPassengerAdapter, which works only because getAdapter always stores a
     * TrainPassengerAdapter here.
     */
    private SelectorAdapter mSelectorAdapter = null;
    private boolean selectTransferAgent;
    /**
     * Set to true after a delete succeeds and never set back to false in this class; it is public
     * so other code can read it.
     */
    public boolean isDeletePassenger;
    private StringBuilder mStringBuilder = new StringBuilder();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are parent-class fields, and the values set here choose the train-specific keys
        // the parent uses for the full list, the selected list and company data.
        mType = "train";
        mAllDataKey = "passenger_list";
        mSelectDataKey = "passenger_select_list";
        companyDataTag = "passenger_company";
        companyActivityIdTag = "activity_id";
        Bundle bundle = getArguments();
        // Each argument is copied only when its key is present, so missing keys leave the parent's
        // defaults in place.
        if (bundle != null) {
            if (bundle.containsKey("emilyType")) {
                mEmilyType = bundle.getInt("emilyType");
            }
            if (bundle.containsKey("maxGroupTicketCount")) {
                mMaxGroupTicketCount = bundle.getInt("maxGroupTicketCount");
            }
            if (bundle.containsKey("is_post_on")) {
                isPostOn = bundle.getBoolean("is_post_on", false);
            }
            if (bundle.containsKey("delivery_switch")) {
                deliverySwitch = bundle.getBoolean("delivery_switch", false);
            }
        }

        mListener = new PassengerListener() {

            @Override
            public void onPassengersEmpty() {
                ((BusinessPassengerAdapter)mSelectorAdapter).clearItems();
                mSelectorAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPassengerTypeSelected(int passengerType) {
                Bundle data = new Bundle();
                // Only passenger type 0 opens the add page; other types do nothing here.
                // supportTransferAgent is passed on so the edit page gets the parent's setting.
                if (passengerType == 0) {
                    TripUserTrack.getInstance().uploadClickProps(null,
                            TrainSpmList.OrderFill_PsglistAddAdults.getName(), null, TrainSpmList.OrderFill_PsglistAddAdults.getSpm());
                    data.putString("from", "train");
                    data.putString("passengerType", "0");
                    data.putInt("supportTransferAgent", supportTransferAgent);
                    openPageForResult(true, "train_usercenter_passenger_edit", data, TripBaseFragment.Anim.present,
                            TRIP_TRAIN_FILL_IN_ORDER_ADD_PASSENER_REQCODE);
                }
            }

            @Override
            public void onEditPassenger(MostUserBean info) {
                Bundle data = new Bundle();
                // The passenger is turned into a JSON string, and putSerializable accepts it
                // because String is Serializable.
                data.putSerializable("passenger", com.alibaba.fastjson.JSON.toJSONString(info.getPassenger()));
                data.putString("from", "train");
                openPageForResult(true, "train_usercenter_passenger_edit", data, TripBaseFragment.Anim.present,
                        TRIP_TRAIN_FILL_IN_ORDER_EDIT_PASSENER_REQCODE);
            }
        };

        m12306SyncListener = new Sync12306PassengerListener() {
            @Override
            public void onSync12306Result(TextView tv) {
                if(Train12306Model.get12306BuyerData() == null) {//未登陆状态,开启12306登陆
                    openPage12306LoginForResult(null, TripBaseFragment.Anim.city_guide, TRAIN_12306_LOGIN);
                }else{
                    TripUserTrack.getInstance().uploadClickProps(null,
                            TrainSpmList.OrderFill_RefreshPsglist.getName(),
                            null,
                            TrainSpmList.OrderFill_RefreshPsglist.getSpm());
                    showProgressDialog();
                    // The sync request uses the user id and sid from the current login session.
                    Train12306SyncPassengerNet.Request request = new Train12306SyncPassengerNet.Request();
                    request.setUserId(mLoginService.getUserId());
                    request.setSid(mLoginService.getSid());
                    MTopNetTaskMessage<Train12306SyncPassengerNet.Request> message = new MTopNetTaskMessage<Train12306SyncPassengerNet.Request>(
                            request, Train12306SyncPassengerNet.Response.class);
                    message.setFusionCallBack(new FusionCallBack() {
                        @Override
                        public void onFinish(FusionMessage finishedMessage) {
                            super.onFinish(finishedMessage);
                            dismissProgressDialog();
                            // The sync time is saved before the list reloads, so it is stored even
                            // if the reload later fails.
                            updateSyncTime();
                            getData(true, 1);
                            toast("同步成功", Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onFailed(FusionMessage message) {
                            // On failure the list and the saved sync time stay as they were, and
                            // only the server's error text is shown.
                            super.onFailed(message);
                            dismissProgressDialog();
                            toast(message.getErrorDesp(),Toast.LENGTH_SHORT);
                        }
                    });
                    mtopService.sendMessage(message);
                }
            }
        };
    }

    private void updateSyncTime() {
        // Stores the current time, formatted by DateTool, as the 12306 sync time in app
        // preferences.
        String formatTime = DateTool.formatMillisAsDate(System.currentTimeMillis());
        Preferences.getInstance(mAct).setSync12306Time(formatTime);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        return inflater.inflate(R.layout.train_passenger_selector, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected SelectorAdapter getAdapter() {
        // Recomputed on every call, so isFrom12306 follows the current arguments even when the
        // cached adapter is returned.
        isFrom12306 = getSupport12306();
        // The listeners are captured when the adapter is built, so this must first run after
        // onCreate has assigned mListener and m12306SyncListener; otherwise the adapter keeps
        // nulls.
        if (mSelectorAdapter == null) {
            TrainPassengerAdapter adapter = new TrainPassengerAdapter(this, this);
            adapter.setShow12306Header(true);
            adapter.setPassengerListener(mListener);
            adapter.setSync12306Listener(m12306SyncListener);
            adapter.setDeletePassengerListener(this);
            mSelectorAdapter = adapter;
        }
        return mSelectorAdapter;
    }


    private boolean getSupport12306() {
        boolean bool = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getBoolean returns false when "from_12306" is missing.
            bool = bundle.getBoolean("from_12306");
        }
        return bool;
    }

    @Override
    protected boolean checkSelectorCnt() {
        return true;
    }

    @Override
    protected boolean doCheck() {
        // Checks run in order: empty selection, children only, then the size limit. Example: a
        // normal ticket with 6 people selected is rejected with the five-person message, while a
        // posted ticket with mMaxGroupTicketCount 10 accepts up to 10 and rejects 11.
        boolean pass = false;
        int selectedCount = getSelectedCount();
        if(mSelectedUsers.size() == 0) {
            toast("亲，您还没有选择乘车人哦！", Toast.LENGTH_SHORT);
        }else if (PassengerUtil.isChildrenOnly(getSelectedUsers())) {
            toast("儿童不能单独乘车, 请选择同行成人", Toast.LENGTH_SHORT);
        }else {
            if (!isPostTicket()) {
                if(selectedCount > 5) {
                    toast("亲，同一订单最多添加5位乘客哦！", Toast.LENGTH_SHORT);
                } else {
                    pass = true;
                }
            }else{
                if (selectedCount > mMaxGroupTicketCount) {
                    toast("最多可购买" + mMaxGroupTicketCount + "人\n超过" + mMaxGroupTicketCount + "人请分批下单",
                            Toast.LENGTH_SHORT);
                } else {
                    pass = true;
                }
            }
        }
        return pass;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode,
                                 Intent data) {
        // Cancelled results and any adapter that is not a TrainPassengerAdapter are ignored, so
        // the list is not reloaded.
        if (resultCode == Activity.RESULT_OK && mAdapter instanceof TrainPassengerAdapter) {
            // After a 12306 login the header is refreshed, and the code then goes on to reload the
            // list like any other result.
            if(requestCode == TRAIN_12306_LOGIN && data != null) {
                ((TrainPassengerAdapter)mAdapter).refresh12306Header(getContext());//更新12306header
            }
            // The returned passenger id is kept in mOpPassengerID, and it is cleared when none is
            // returned so an old id is not reused.
            if (data != null && data.getStringExtra("passengerid") != null) {
                mOpPassengerID = data.getStringExtra("passengerid");
            }else{
                mOpPassengerID = null;
            }
            // When the edit page asks to switch to purchase on behalf, the list reloads with mode
            // 2 and shows no toast; otherwise it reloads with mode 1 and shows the success toast.
            if (data != null && data.getExtras() != null
                    && data.getExtras().containsKey("is_to_dai_gou")
                    && data.getExtras().getBoolean("is_to_dai_gou", false)) {
                setNeedToDaiGou(true);
                getData(true, 2);
            } else {
                getData(true, 1);
                toast("同步成功", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Walks up the parents from the tapped view until one has a SelectorAdapter.ViewHolder
        // tag, stopping when the parent is no longer a View.
        if (R.id.trip_left_container == id) {
            View view = v;
            SelectorAdapter.ViewHolder holder = null;
            while (null == holder) {
                if (!(view.getParent() instanceof View)) {
                    TLog.d("BaseSelector", "selector item doesn't get holder");
                    break;
                }
                view = (View) view.getParent();
                if (view.getTag() != null && (view.getTag() instanceof SelectorAdapter.ViewHolder)) {
                    holder = (SelectorAdapter.ViewHolder)view.getTag();
                }
            }
            if (mListener != null) {
                // The card type number becomes a string, for example 1 becomes "1", and is
                // compared case-insensitively with each cert type. The first match becomes the
                // selected cert and used card; if none match, the earlier selection stays.
                String certFirstType = holder.cardType.intValue() + "";
                for (Passenger4MTOP.Cert cert : holder.passenger.getPassenger().getCertList()) {
                    if (certFirstType.equalsIgnoreCase(cert.getCertType())) {
                        holder.passenger.selectedCert = cert;
                        holder.passenger.usedCard = holder.cardType;
                        break;
                    }
                }
                mListener.onEditPassenger(holder.passenger);
            }
        } else if (R.id.btn_finish == id) {
            // checkPassenger runs only after the count and composition checks pass.
            if (doCheck()) {
                checkPassenger();
            }
        } else {
            super.onClick(v);
        }

    }

    @Override
    public void onDeletePassenger(final BusinessPassengerAdapter.Item item) {
        // Only the confirm button deletes; the cancel button has a null listener and just closes
        // the dialog.
        showAlertDialog("", "确定删除该乘车人吗？", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deletePassenger(item);
            }
        },"取消",null,false);
    }

    public void deletePassenger(final BusinessPassengerAdapter.Item item) {
        //请求去除旅客接口
        MostPassengerOpWithUpcNet.MostPassengerOpRequest request = MostPassengerOpWithUpcNet.buildDelRequest(
                item.mPassengerId, item.mCert.getIs12306Passenger());

        MTopNetTaskMessage<MostPassengerOpWithUpcNet.MostPassengerOpRequest> message = new MTopNetTaskMessage<MostPassengerOpWithUpcNet.MostPassengerOpRequest>(
                request, MostPassengerOpWithUpcNet.ModifyPassengerResponse.class);
        message.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                // The progress dialog shown here is dismissed in both onFinish and onFailed.
                TrainPassengerListFragment.this.showProgressDialog();
            }

            @Override
            public void onFinish(FusionMessage finishedMessage) {
                // The flag and the deleted item are set before getData reloads the list.
                isDeletePassenger = true;
                TrainPassengerListFragment.this.dismissProgressDialog();
                setDeletePassenger(item);
                TrainPassengerListFragment.this.getData(true);
            }

            @Override
            public void onFailed(FusionMessage message) {
                TrainPassengerListFragment.this.dismissProgressDialog();
                // On failure nothing is marked as deleted and the list is not reloaded.
                TrainPassengerListFragment.this.toast(message.getErrorDesp(),Toast.LENGTH_SHORT);
            }
        });
        mtopService.sendMessage(message);
    }
}
