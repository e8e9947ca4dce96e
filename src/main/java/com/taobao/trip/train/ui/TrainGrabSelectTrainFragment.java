/*
 * Loads the trains between two stations for a departure date and shows them in one of two child
 * fragments. Route and dates are read from the arguments in onCreate, and onViewCreated sends an
 * MTop request. Its TrainListCallBack stores the response in mData and calls decideShowWhichChild.
 * The train-number child and the condition child share one container and are toggled by
 * showTrainListView and showConditionView, which both need mData and hand it to the children.
 * setResult adds the departure date to a given bundle, returns it and pops the page.
 */
package com.taobao.trip.train.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.train.R;
import com.taobao.trip.crossbusiness.train.model.TrainListItem;
import com.taobao.trip.train.netrequest.TrainStationToStationQueryNet;
import com.taobao.trip.train.widget.TrainNetErrorView;
import com.taobao.trip.train.widget.TrainNoResultView;

public class TrainGrabSelectTrainFragment extends TrainBaseFragment {
    private static final String TAG = TrainGrabSelectTrainFragment.class.getSimpleName();
    private TrainGrabSelectTrainWithNumberFragment_ mTrainFragment;
    private TrainGrabSelectTrainWithConditionFragment mConditionFragment;
    private NavgationbarView mNavBar;
    /**
     * Latest response data; null until the first successful request, and both show methods do
     * nothing while it is null.
     */
    private TrainListItem mData;
    private TrainNetErrorView mNetErrorView;
    private TrainNoResultView mNoResultView;
    private String depDate, arrLocation, depLocation;
    private String mMultiDepDate;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("arr_location")) {
                arrLocation = bundle.getString("arr_location");
            }
            if (bundle.containsKey("dep_location")) {
                depLocation = bundle.getString("dep_location");
            }

            if (bundle.containsKey("dep_date")) {
                depDate = bundle.getString("dep_date");
            }
            if (bundle.containsKey("multi_dep_date")) {
                mMultiDepDate = bundle.getString("multi_dep_date");

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.train_grab_select_train_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupNavBar();
        // On first creation mData is still null here, so this call shows nothing; the callback
        // shows the list later.
        showTrainListView();
        mNoResultView = (TrainNoResultView) findViewById(R.id.grab_train_list_no_result);
        mNetErrorView = (TrainNetErrorView) findViewById(R.id.grab_train_list_net_error);
        requestTrainList();
    }

    private void setupNavBar() {
        mNavBar = (NavgationbarView) findViewById(R.id.grab_select_navigationbar);
        setStatusBarEnable(mNavBar);
        mNavBar.setTitle(getString(R.string.train_grab_select_train_title));
        mNavBar.setShowNavigationView();
        mNavBar.setLeftItemClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                popToBack();
            }
        });
        // The filter item forwards to the train-number child; showConditionView hides it and
        // showTrainListView makes it visible again.
        mNavBar.setRightItem(getString(R.string.train_grab_select_train_filter));
        mNavBar.setRightItemClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mTrainFragment != null) {
                    mTrainFragment.showFilter();
                }
            }
        });
    }

    /**
     * Creates the train-number child on the first call and afterwards refreshes and shows it,
     * hiding the condition child in the same transaction.
     */
    void showTrainListView() {
        if (mData != null) {
            mNavBar.getRightItem().setVisibility(View.VISIBLE);
            FragmentTransaction tx = getChildFragmentManager().beginTransaction();
            if (mTrainFragment == null) {
                mTrainFragment = new TrainGrabSelectTrainWithNumberFragment_();
                Bundle bundle;
                // The child gets this fragment's own arguments bundle, so it sees the same route
                // and date keys, with "data" also written into that shared bundle.
                if (getArguments() != null) {
                    bundle = getArguments();
                } else {
                    bundle = new Bundle();
                }
                bundle.putSerializable("data", mData);
                mTrainFragment.setArguments(bundle);
                tx.add(R.id.grab_select_container, mTrainFragment);
            } else {
                mTrainFragment.setData(mData);
                tx.show(mTrainFragment);
            }

            if (mConditionFragment != null) {
                tx.hide(mConditionFragment);
            }
            // This runs from the network callback, possibly after state is saved, where commit
            // would throw and this variant does not.
            tx.commitAllowingStateLoss();
        }
    }

    /**
     * Unlike showTrainListView, an existing condition child is not given new data here;
     * decideShowWhichChild sets it right after.
     */
    void showConditionView() {
        if (mData != null) {
            FragmentTransaction tx = getChildFragmentManager().beginTransaction();
            if (mConditionFragment == null) {
                mConditionFragment = new TrainGrabSelectTrainWithConditionFragment();
                Bundle bundle;
                if (getArguments() != null) {
                    bundle = getArguments();
                } else {
                    bundle = new Bundle();
                }
                bundle.putSerializable("data", mData);
                mConditionFragment.setArguments(bundle);
                tx.add(R.id.grab_select_container, mConditionFragment);
            } else {
                tx.show(mConditionFragment);
            }
            if (mTrainFragment != null) {
                tx.hide(mTrainFragment);
            }
            tx.commitAllowingStateLoss();
            mNavBar.getRightItem().setVisibility(View.GONE);
        }
    }

    private void requestTrainList() {
        TrainStationToStationQueryNet.TrainListRequest request = new TrainStationToStationQueryNet.TrainListRequest();
        request.setArrLocation(arrLocation);
        request.setDepLocation(depLocation);
        request.setDepDate(depDate);
        request.setSceneType("1" + "");
        MTopNetTaskMessage<TrainStationToStationQueryNet.TrainListRequest> message = new MTopNetTaskMessage<>(request, TrainStationToStationQueryNet.TrainListResponse.class);
        message.setFusionCallBack(new TrainListCallBack());
        // The reply arrives in TrainListCallBack, which stores mData and picks the child to show.
        getMtopService().sendMessage(message);
    }

    /**
     * After each response, re-shows whichever child was visible, now with the new data; if
     * children exist but none is visible, nothing changes. With no child yet, train_type_key 2
     * opens the condition view, and any other value, including a missing key read as 0, opens the
     * train list.
     */
    private void decideShowWhichChild() {
        if (getChildFragmentManager().getFragments() != null
                && !getChildFragmentManager().getFragments().isEmpty()) {
            // Only the first visible child decides, hence the break.
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    if (fragment instanceof TrainGrabSelectTrainWithConditionFragment) {
                        /*
                         * 车次条件筛选页->车次无结果->新状态->条件车次列表
						 */
                        showConditionView();
                        mConditionFragment.setData(mData);
                    } else if (fragment instanceof TrainGrabSelectTrainWithNumberFragment_) {
						/*
						 * 车次条件筛选页结果车次列表有结果->新状态->车次列表
						 */
                        showTrainListView();
                    } else {
						/*
						 * 始发终到车次列表->有结果->车次列表
						 */
                        showTrainListView();
                    }
                    break;
                }
            }
        } else {
			/*
			 * 刚进入车次列表
			 */
            if (getArguments() != null && getArguments().getInt("train_type_key") == 2) {
				/*
				 * 进入筛选车次列页表
				 */
                showConditionView();
            } else {
				/*
				 * 进入车次列表页，相当于新状态车次列表
				 */
                showTrainListView();
            }
        }
    }

    private void hideErrorView() {
        mNetErrorView.setVisibility(View.GONE);
        mNoResultView.setVisibility(View.GONE);
    }

    public void hideTabView() {
    }

    private void showTabView() {
    }

    class TrainListCallBack extends FusionCallBack {

        @Override
        public void onStart() {
            showProgressDialog();
        }

        @Override
        public void onFinish(FusionMessage message) {
            // The progress and both error views are cleared before reading the response; a null
            // response leaves mData and the shown child as they were.
            dismissProgressDialog();
            showTabView();
            hideErrorView();
            TrainStationToStationQueryNet.TrainListResponse response = (TrainStationToStationQueryNet.TrainListResponse) message.getResponseData();
            if (response != null) {
                mData = response.getData();
                decideShowWhichChild();
            }
        }

        @Override
        public void onFailed(FusionMessage message) {
            dismissProgressDialog();
            hideTabView();
            // Codes 1, 2 and 7 show the network-error view; every other code shows the no-result
            // view with the message's error description.
            switch (message.getErrorCode()) {
                case 1:
                case 2:
                case 7:
                    mNetErrorView.setVisibility(View.VISIBLE);
                    mNoResultView.setVisibility(View.INVISIBLE);
                    break;

                default:
                    mNetErrorView.setVisibility(View.INVISIBLE);
                    mNoResultView.setNoResultText(message.getErrorDesp());
                    mNoResultView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    public String getDate() {
        return depDate;
    }

    public String getMultiDepDate() {
        return mMultiDepDate;
    }

    /**
     * Adds the departure date to the given bundle and returns it as the result extras before
     * closing; a null bundle sets no result and keeps the page open.
     */
    public void setResult(Bundle bundle) {
        Intent intent = null;
        if (bundle != null) {
            bundle.putString("dep_date", depDate);
            intent = new Intent();
            intent.putExtras(bundle);
            setFragmentResult(Activity.RESULT_OK, new Intent(intent));
            popToBack();
        }
    }
}
