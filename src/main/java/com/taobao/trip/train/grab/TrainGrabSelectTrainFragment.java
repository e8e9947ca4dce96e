/*
 * Shows the trains for the grab-ticket route and date held in the shared TrainGrabInfoModel, which
 * onCreate copies into fields before any view exists. After the view is built it requests the
 * station-to-station list over MTop, and the callback either stores the result in mData and shows
 * it in a child list fragment, or reveals one of two error views. The navigation bar's filter
 * button and the child fragment only work once that first successful response has arrived.
 * setResult lets callers hand a selection back, tagged with the departure date, and then closes
 * this page.
 */
package com.taobao.trip.train.grab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvelix.commonui.navbar.components.button.ZenvelixTextComponent;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.crossbusiness.train.model.TrainListItem;
import com.taobao.trip.train.R;
import com.taobao.trip.train.grab.model.TrainGrabInfoModel;
import com.taobao.trip.train.netrequest.TrainStationToStationQueryNet;
import com.taobao.trip.train.ui.TrainBaseFragment;
import com.taobao.trip.train.widget.TrainNetErrorView;
import com.taobao.trip.train.widget.TrainNoResultView;

public class TrainGrabSelectTrainFragment extends TrainBaseFragment {
    private static final String TAG = TrainGrabSelectTrainFragment.class
            .getSimpleName();

    private NavgationbarView mNavBar;

    /**
     * Child list fragment, created on the first successful response and reused for later
     * refreshes; null until then.
     */
    private TrainGrabSelectTrainWithNumberFragment_ mTrainFragment;

    private String arrLocation;
    private String depLocation;
    private String depDate;

    private String mMultiDepDate;

    /**
     * Latest list data from the query; null until onFinish receives a non-null response.
     */
    private TrainListItem mData;

    private TrainNoResultView mNoResultView;
    private TrainNetErrorView mNetErrorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        arrLocation = TrainGrabInfoModel.getInstance().getArrLocation();
        depLocation = TrainGrabInfoModel.getInstance().getDepLocation();
        depDate = TrainGrabInfoModel.getInstance().getDepDate();
        mMultiDepDate = TrainGrabInfoModel.getInstance().getMultiDepDate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.train_grab_select_train_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupNavBar();

        // mData is still null at this point, so this call returns at once; the list only appears
        // once the request below succeeds.
        showTrainListView();

        mNoResultView = (TrainNoResultView) findViewById(R.id.grab_train_list_no_result);
        mNetErrorView = (TrainNetErrorView) findViewById(R.id.grab_train_list_net_error);

        requestTrainList();
    }

    private void setupNavBar() {

        mNavBar = (NavgationbarView) findViewById(R.id.grab_select_navigationbar);
        TrainGrabSelectTrainFragment.this.setStatusBarEnable(mNavBar);
        mNavBar.setTitle(getString(R.string.train_grab_select_train_title));
        mNavBar.setBackgroundType(NavgationbarView.BackgroundType.WHITE);
        mNavBar.setShowNavigationView();
        mNavBar.showLeftBack(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                popToBack();
            }
        });
        ZenvelixTextComponent filterTextView = new ZenvelixTextComponent(getContext());
        filterTextView.setText("筛选");
        filterTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Before the first list arrives there is no child fragment, so tapping the filter
                // does nothing.
                if (mTrainFragment != null) {
                    mTrainFragment.showFilter();
                }
            }
        });
        mNavBar.setThirdComponent(filterTextView);
    }

    /**
     * Adds the child fragment the first time data exists, handing it this fragment's own arguments
     * or an empty Bundle when there are none. Later calls push the new data into the existing
     * child and make it visible again. commitAllowingStateLoss lets the commit run even when the
     * response arrives after state was saved, at the cost of that transaction not being restored.
     */
    void showTrainListView() {
        if (mData == null) {
            return;
        }

        FragmentManager fg = getChildFragmentManager();
        FragmentTransaction tx = fg.beginTransaction();

        if (mTrainFragment == null) {
            mTrainFragment = new TrainGrabSelectTrainWithNumberFragment_();

            Bundle bundle = new Bundle();
            if (getArguments() != null) {
                bundle = getArguments();
            }
            mTrainFragment.setData(mData);
            mTrainFragment.setArguments(bundle);
            tx.add(R.id.grab_select_container, mTrainFragment);
        } else {
            mTrainFragment.setDataAndRefresh(mData);
            tx.show(mTrainFragment);
        }
        tx.commitAllowingStateLoss();
    }

    private void requestTrainList() {

        TrainStationToStationQueryNet.TrainListRequest request = new TrainStationToStationQueryNet.TrainListRequest();
        request.setArrLocation(arrLocation);
        request.setDepLocation(depLocation);

        // When no single date is set, the first entry of the comma-separated multi-date string is
        // sent, e.g. "A,B" gives "A"; if both are empty the request carries an empty date.
        String depDateParam = "";
        if (TextUtils.isEmpty(depDate)) {
            try {
                if (!TextUtils.isEmpty(mMultiDepDate)) {
                    String[] depDates = mMultiDepDate.split(",");
                    if (depDates.length > 0) {
                        depDateParam = depDates[0];
                    }
                }
            } catch (Exception e) {
            }
            request.setDepDate(depDateParam);
        } else {
            request.setDepDate(depDate);
        }
        request.setSceneType("1");

        MTopNetTaskMessage msg = new MTopNetTaskMessage(
                request, TrainStationToStationQueryNet.TrainListResponse.class);
        msg.setFusionCallBack(new TrainListCallback());
        getMtopService().sendMessage(msg);
    }

    class TrainListCallback extends FusionCallBack {

        @Override
        public void onStart() {
            showProgressDialog();
        }

        /**
         * Any finished response clears both error views first; a null response leaves the screen
         * without a list or error.
         */
        @Override
        public void onFinish(FusionMessage message) {
            dismissProgressDialog();
            hideErrorView();
            TrainStationToStationQueryNet.TrainListResponse response = (TrainStationToStationQueryNet.TrainListResponse) message
                    .getResponseData();
            if (response != null) {
                mData = response.getData();
                showTrainListView();
            }
        }

        @Override
        public void onFailed(FusionMessage message) {
            dismissProgressDialog();

            // Codes 1, 2 and 7 show the network error view; every other code shows the no-result
            // view with the server's error description.
            switch (message.getErrorCode()) {
                case 1:
                case 2:
                case 7:
                    mNetErrorView.setVisibility(View.VISIBLE);
                    mNoResultView.setVisibility(View.INVISIBLE);
                    break;
                default: // 其它返回错误
                    mNetErrorView.setVisibility(View.INVISIBLE);
                    mNoResultView.setNoResultText(message.getErrorDesp());
                    mNoResultView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Uses GONE, unlike onFailed which uses INVISIBLE, so the hidden views also give up their
     * layout space.
     */
    private void hideErrorView() {
        mNetErrorView.setVisibility(View.GONE);
        mNoResultView.setVisibility(View.GONE);
    }

    public String getDate() {
        return depDate;
    }

    /**
     * Does nothing for a null bundle; otherwise writes the departure date under "dep_date", posts
     * it as an OK result and leaves the page.
     */
    public void setResult(Bundle bundle) {
        if (bundle != null) {
            bundle.putString("dep_date", depDate);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setFragmentResult(Activity.RESULT_OK, new Intent(intent));
            popToBack();
        }
    }
}
