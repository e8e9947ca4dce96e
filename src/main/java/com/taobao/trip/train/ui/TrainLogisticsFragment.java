/*
 * Shows delivery tracking for one logistics id passed as a fragment argument. AndroidAnnotations
 * injects the views and the argument. onViewCreated sets the empty-state text and calls
 * requestData, which runs on a background thread and asks LogisticsPresenter to fetch the record,
 * or leaves the screen when the id is empty. The presenter is given this fragment as its
 * TrainLogisticsView, whose methods toggle the progress dialog and the content and error panels,
 * and fill the header and the timeline list. The refresh button on the error panel repeats the
 * request.
 */
package com.taobao.trip.train.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.LinearListView;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.Logistics;
import com.taobao.trip.train.presenter.LogisticsPresenter;
import com.taobao.trip.train.ui.adapter.TrainLogisticsAdapter;
import com.taobao.trip.train.utils.TextViewUtils;
import com.taobao.trip.train.utils.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "train_logistics_fragment")
public class TrainLogisticsFragment extends TripBaseFragmentWithLifecycle implements TrainLogisticsView {

    /**
     * Injected from the "logisticsId" argument; requestData and setData both read it.
     */
    @FragmentArg("logisticsId")
    String mLogisticsId;
    LogisticsPresenter mPresenter;
    TextView mEmptyText, mErrorText;

    @ViewById(resName = "trip_train_list_no_result")
    View mEmptyView;
    @ViewById(resName = "trip_train_net_error")
    View mNetErrorView;
    @ViewById(resName = "train_logistics_content_view")
    View mContentView;
    @ViewById(resName = "train_logistics_tv_express_id")
    TextView mExpressId;
    @ViewById(resName = "train_logistics_img_express_logo")
    ZenvelixImageView mExpressLogo;
    @ViewById(resName = "train_logistics_tv_express_name")
    TextView mExpressName;
    @ViewById(resName = "train_logistics_tv_express_status")
    TextView mExpressStatus;
    @ViewById(resName = "train_logistics_timeline")
    LinearListView listView;
    @ViewById(resName = "train_logistics_navigationbar")
    NavgationbarView mNavBar;
    @ViewById(resName = "trip_btn_refresh")
    Button mRefreshButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists, holding this fragment as its view.
        mPresenter = new LogisticsPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout named in @EFragment is inflated by the AndroidAnnotations-generated subclass,
        // so this returns null.
        return null;
    }

    @AfterViews
    void setNavBar() {
        mNavBar.setTitle("查看物流");
        if (StatusBarUtils.immersiveEnable()) {
            mNavBar.setStatusBarEnable(true);
        }
        mNavBar.setBackgroundType(NavgationbarView.BackgroundType.WHITE);
        mNavBar.showLeftBack(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Back goes through popBack so the soft keyboard is hidden before leaving.
                popBack();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmptyText = (TextView) view.findViewById(R.id.trip_no_result_text);
        // This text shows whenever setData finds no timeline entries.
        mEmptyText.setText("亲，暂时没有跟踪记录");
        // The fetch starts as soon as the view exists.
        requestData();
    }

    @AfterViews
    void netErrorRefresh() {
        mRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the same logistics id; an empty id closes the screen instead.
                requestData();
            }
        });
    }

    /**
     * AndroidAnnotations runs this off the main thread.
     */
    @Background
    void requestData() {
        if (!TextUtils.isEmpty(mLogisticsId)) {
            mPresenter.fetchLogistics(mLogisticsId);
        } else {
            popBack();
        }
    }

    void popBack() {
        // Hides the keyboard before popping, so it does not stay on the previous screen.
        Utils.hideSoftInput(mAct);
        popToBack();
    }

    protected String getPageName() {
        return "Train_logistics";
    }

    protected String getPageSpmCnt() {
        return "181.7943725.0.0";
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void setData(Logistics logistics) {
        // A null record changes nothing, so the views keep their earlier state.
        if (logistics != null) {
            if (!TextUtils.isEmpty(logistics.getImageUrl())) {
                mExpressLogo.setImageUrl(logistics.getImageUrl());
            }
            // The id shown is the fragment argument, not a field of the response.
            if (!TextUtils.isEmpty(mLogisticsId)) {
                mExpressId.setText(mLogisticsId);
            }

            // A missing company name shows the fixed unknown-courier label instead.
            TextViewUtils.setTextOrDefault(mExpressName, logistics.getTpName(), "未知快递");

            if (!TextUtils.isEmpty(logistics.getActionText())) {
                mExpressStatus.setText(logistics.getActionText());
            }

            // A null or empty timeline shows the empty view but keeps any adapter set earlier.
            if (logistics.getTransportDetailVOs() != null && !logistics.getTransportDetailVOs().isEmpty()) {
                mEmptyView.setVisibility(View.GONE);
                TrainLogisticsAdapter adapter = new TrainLogisticsAdapter(mAct, logistics.getTransportDetailVOs());
                listView.setAdapter(adapter);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showToast(@NonNull String msg) {
        // Null or empty messages show no toast.
        if (!TextUtils.isEmpty(msg)) {
            toast(msg, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void showNetError(boolean show) {
        // Content and error panels are exclusive: true shows only the error panel, false shows
        // only the content.
        mContentView.setVisibility(show ? View.GONE : View.VISIBLE);
        mNetErrorView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showContentView(boolean show) {
        // Changes only the content panel; the error panel keeps its state.
        mContentView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
