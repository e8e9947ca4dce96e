/*
 * Shows the user's delivery addresses under an add row, lets them pick one and hands the pick back
 * to the page that opened it. onActivityCreated reads the arguments and builds the views. Only
 * when no list was passed does it send the train_service GetAddressList request, whose callback
 * filters the reply and works out the first selection. The add and edit pages, opened with request
 * codes 1 and 2, return through onFragmentResult, which updates mAddressList and the adapter
 * together. mSelectIndex indexes mAddressList, one less than the list row, and is returned with
 * the list when the confirm view is tapped.
 */
package com.taobao.trip.train.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.refreshview.RefreshListView;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TripAddress;
import com.taobao.trip.train.ui.adapter.TripAddressListAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class TripAddressListFragment extends TripBaseFragmentWithLifecycle implements View.OnClickListener,TripAddressListAdapter.AddressItemClickListener{
    private static final String TAG = TripAddressListFragment.class.getSimpleName();

    /**
     * Request code that onFragmentResult treats as a return from login, which reloads the list;
     * the add and edit pages use 1 and 2.
     */
    private static final int REQUEST_LOGIN_CODE = 0;

    private NavgationbarView mNavgationbarView;
    private RefreshListView mAddressListView;
    private TripAddressListAdapter mAdapter;
    private TextView mSureSelect;

    /**
     * Address the caller had chosen; it is used only when no index was passed, to find that
     * address's place in a fetched list.
     */
    private TripAddress mSelectAddress;
    /**
     * Index into mAddressList of the chosen address, or -1 while none is chosen; list rows are
     * this plus one because row 0 is the add row.
     */
    private int mSelectIndex;
    /**
     * Index of the address sent to the edit page, kept so that page's result can replace that
     * entry.
     */
    private int mEditIndex;
    private ArrayList<TripAddress> mAddressList;

    private Handler mHandler = new Handler();
    private LoginManager mLoginService;
    private View mNetErrorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        return inflater.inflate(R.layout.train_address_list_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // initData must run first, because the adapter built in initView takes mSelectIndex and
        // mAddressList from the arguments and the fetch reaches views that initView looks up.
        initData();
        initView(getView());
        if (mAddressList == null) {
            requireAddressList(null);
        }
    }

    public String getPageName() {
        return "Address";
    }

    /**
     * Reads the caller's list, current address and index; a select_index of -1 means none was
     * passed. A list absent from the arguments is fetched from the server once the views are made.
     */
    private void initData() {
        mLoginService = LoginManager.getInstance();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSelectAddress = bundle.getParcelable("select_address");
            mAddressList = bundle.getParcelableArrayList("address_list");
            mSelectIndex = bundle.getInt("select_index", -1);
        }
        // An index past the end of a passed list falls back to the first address, so index 3 with
        // a two-item list becomes 0; -1 is kept as "none chosen".
        if (mAddressList != null && mSelectIndex != -1 && mSelectIndex >= mAddressList.size()) {
            mSelectIndex = 0;
        }
    }

    private void initView(View rootView){
        mNetErrorView = rootView.findViewById(R.id.train_address_list_no_result);
        mNetErrorView.findViewById(R.id.train_btn_refresh).setOnClickListener(this);

        mNavgationbarView = (NavgationbarView)rootView.findViewById(R.id.train_address_list_navigationbar);
        mNavgationbarView.setTitle("配送方式");
        if (StatusBarUtils.immersiveEnable()) {
            mNavgationbarView.setStatusBarEnable(true);
        }
        mSureSelect = (TextView) rootView.findViewById(R.id.sure_select_address);
        mSureSelect.setOnClickListener(this);
        mAddressListView = (RefreshListView) rootView.findViewById(R.id.train_lv_address_list);
        // The adapter gets the starting index when it is built; later changes go through
        // setSelectedPosition.
        mAdapter = new TripAddressListAdapter(mAct, mSelectIndex);
        mAdapter.setAddresses(mAddressList);
        mAddressListView.setAdapter(mAdapter);

        mAdapter.setItemClickListener(this);
        mAddressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // Row 0 opens the add page; any other row i selects address i - 1, so row 1 is the
                // first address.
                if (i == 0) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Add");
                    gotoNewAddressFragment();
                } else {
                    mSelectIndex = i - 1;
                    mAdapter.setSelectedPosition(mSelectIndex);
                }
            }
        });
    }


    /**
     * Every call shown passes null for sellerId; the sid from LoginManager goes with the request,
     * and the reply arrives on the callback below.
     */
    private void requireAddressList(String sellerId){
        FusionMessage fusionMessage = new FusionMessage("train_service", "GetAddressList");
        fusionMessage.setParam("sellerId", sellerId);
        fusionMessage.setParam("sid", mLoginService.getSid());
        fusionMessage.setFusionCallBack(new FusionCallBack(this){
            @Override
            public void onStart() {
                super.onStart();
                // A retry from the error view hides that view before the progress dialog appears.
                hideNetError();
                showProgressDialog();
            }
            @Override
            public void onFinish(FusionMessage fusionMessage) {
                super.onFinish(fusionMessage);
                dealWithFinish(fusionMessage);
            }

            @Override
            public void onFailed(FusionMessage fusionMessage) {
                handleFailed(fusionMessage);

            }
            private void handleFailed(FusionMessage fusionMessage) {
                super.onFailed(fusionMessage);
                dismissProgressDialog();
                // Error code 9 starts a login instead of showing an error; onLoginSuccess then
                // asks for the list again.
                if (fusionMessage != null && 9 == fusionMessage.getErrorCode()) {
                    mLoginService.login(true);
                } else {
                    switch (fusionMessage.getErrorCode()) {
                        // Code 2 shows the error view, whose refresh button sends this request
                        // again.
                        case 2:
                            showNetError();
                            break;
                        default:
                            requireAddressListFail(fusionMessage);
                            break;
                    }
                }
            }
        });
        FusionBus.getInstance(getActivity()).sendMessage(fusionMessage);
    }

    private void dealWithFinish(FusionMessage fusionMessage) {
        dismissProgressDialog();
        // The response data is cast straight to a list of TripAddress and replaces any list
        // already held.
        mAddressList = (ArrayList<TripAddress>) fusionMessage.getResponseData();
        if (mAddressList != null) {
            for (int i = 0; i < mAddressList.size(); i++) {
                if (TextUtils.isEmpty(mAddressList.get(i).fullName)) {
                    // Entries without a full name are dropped, and i-- keeps the loop on the
                    // element that shifted into the gap: for [A, blank, B], removing index 1 moves
                    // B to index 1, which is checked next.
                    mAddressList.remove(i);
                    i--;
                }
            }
        }
        if (mAddressList != null && mAddressList.size() > 0) {
            handleAddressList();
        } else {
            // A null or empty list, including one the filter emptied, sends the user straight to
            // the add page.
            gotoNewAddressFragment();
        }
    }

    private void requireAddressListFail(FusionMessage fusionMessage) {
        // ADDRESS_EMPTY means the user has no addresses yet, so the add page opens; other failures
        // show the server's description in a toast.
        if (fusionMessage.getErrorMsg().equals("ADDRESS_EMPTY")) {
            gotoNewAddressFragment();
        } else {
            toast(fusionMessage.getErrorDesp(), Toast.LENGTH_SHORT);
        }
    }

    private void gotoNewAddressFragment() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("add", true);
        // Request code 1 marks the add flow in onFragmentResult, and add=true tells the edit page
        // to create an address rather than change one.
        openPageForResult("train_address_edit", bundle, TripBaseFragment.Anim.present, 1);
    }

    /**
     * Maps rows the same way as the list's item click, and also records an Option track event for
     * address rows.
     */
    private void responseSelect(int position){
        if (position == 0) {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Add");
            gotoNewAddressFragment();
        } else {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Option");
            // 0 is add button
            mSelectIndex = position -1;
            mAdapter.setSelectedPosition(mSelectIndex);
        }
    }

    private void handleAddressList(){
        if(mNetErrorView.isShown()){
            mNetErrorView.setVisibility(View.GONE);
        }
        // The selection is worked out only when the arguments gave none. The passed address is
        // matched by equals; without one, the first address whose status parses to 1 is taken. If
        // nothing matches, mSelectIndex stays -1.
        if (mSelectIndex == -1) {
            if (mSelectAddress != null) {
                for (TripAddress address : mAddressList) {
                    if (!address.equals(mSelectAddress)) {
                    } else {
                        // indexOf returns the first equal element, which is this one because the
                        // loop stops at the first match.
                        mSelectIndex = mAddressList.indexOf(address);
                        break;
                    }
                }
            } else {
                for (TripAddress address : mAddressList) {
                    if (Integer.parseInt(address.status) != 1) {
                    } else {
                        mSelectIndex = mAddressList.indexOf(address);
                        break;
                    }
                }
            }
            mAdapter.setSelectedPosition(mSelectIndex);
        }
        mAdapter.setAddresses(mAddressList);
    }

    private void showNetError(){
        mNetErrorView.setVisibility(View.VISIBLE);
    }

    private void hideNetError(){
        mNetErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The error view's refresh button sends the request again; the confirm view returns the
        // index and the full list with RESULT_OK and closes the page.
        if(v.getId() == R.id.train_btn_refresh){
            requireAddressList(null);
        } else if (v.getId() == R.id.sure_select_address) {
            Intent intent = new Intent();
            // This can be -1 when nothing was chosen, and the caller receives it as it is.
            intent.putExtra("select_index", mSelectIndex);
            intent.putParcelableArrayListExtra("address_list", mAddressList);
            setFragmentResult(Activity.RESULT_OK, intent);
            popToBack();
        }
    }

    @Override
    protected void onLoginSuccess(int requestCode) {
        super.onLoginSuccess(requestCode);
        requireAddressList(null);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent intent) {
        // A new address from the add page (request 1, result 1) is put first and selected, so a
        // list [A, B] becomes [new, A, B] with index 0.
        if (1 == requestCode && 1 == resultCode && intent != null) {
            try {
                TripAddress address = intent.getParcelableExtra("address");
                if (address != null) {
                    ArrayList<TripAddress> newAddressList = new ArrayList<>();
                    newAddressList.add(address);
                    if (mAddressList != null) {
                        newAddressList.addAll(mAddressList);
                        // The old list object is emptied after its entries are copied, leaving
                        // only the new list in use.
                        mAddressList.clear();
                    }

                    mAddressList = newAddressList;
                    mAdapter.setAddresses(mAddressList);
                    mSelectIndex = 0;
                    mAdapter.setSelectedPosition(mSelectIndex);
                }
            } catch (Exception e) {
                TLog.w(TAG, "get address error.");
            }
        } else if (requestCode == REQUEST_LOGIN_CODE) {
            requireAddressList(null);
        } else if (2 == requestCode && 1 == resultCode) {
            // An edited address takes its own place in the list, so the selection stays on it.
            try {
                TripAddress address = intent.getParcelableExtra("address");
                if (address != null) {
                    // mEditIndex was set by onitemEdit when the edit page opened.
                    mAddressList.set(mEditIndex, address);
                    mAdapter.setAddresses(mAddressList);
                }
            } catch (Exception e) {
                TLog.w(TAG, "get address error.");
            }
        }
    }
    @Override
    public void onitemClick(int position) {
        mSelectIndex = position;
    }
    @Override
    public void onitemEdit(int position) {
        // The index is kept for the result handler; request code 2 and add=false open the same
        // edit page in change mode with the chosen address.
        mEditIndex = position;
        Bundle bundle = new Bundle();
        bundle.putParcelable("select_address", mAddressList.get(position));
        bundle.putBoolean("add", false);
        openPageForResult("train_address_edit", bundle, TripBaseFragment.Anim.present, 2);
    }
}
