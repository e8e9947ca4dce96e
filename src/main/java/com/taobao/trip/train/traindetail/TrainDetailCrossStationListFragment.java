/*
 * Shows the cross-station ticket suggestions for one train. onCreate reads the departure date,
 * both stations and the train number from the arguments. onCreateView builds the navigation bar, a
 * pull-to-refresh list backed by the adapter and the header texts. onViewCreated wires the retry
 * button and sends the first request. requestData sends one network message, and its callback
 * switches the screen between the list, no-result and network-error states. Pull-down, the error
 * retry button and the no-result button all call requestData again. Tapping a row opens that
 * item's detail URL as an H5 page.
 */
package com.taobao.trip.train.traindetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.refreshview.FeatureCircleRefreshHeader;
import com.taobao.trip.commonui.refreshview.RefreshListView;
import com.taobao.trip.commonui.refreshview.RefreshViewLayout;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.traindetail.model.TrainCrossStationData;
import com.taobao.trip.train.traindetail.net.TrainCrossStationNet;
import com.taobao.trip.train.ui.TrainBaseFragment;
import com.taobao.trip.train.widget.TrainNetErrorView;
import com.taobao.trip.train.widget.TrainNoResultView;

public class TrainDetailCrossStationListFragment extends TrainBaseFragment implements OnCrossStationItemClick{  
    
    /**
     * Root of the inflated layout. All other views are found inside it.
     */
    private View mView;

    private RefreshViewLayout mRefreshViewLayout;
    private RefreshListView mRefreshListView;
    private TrainCrossStationAdapter mTrainCrossStationAdapter;

    /**
     * These four values come from the arguments and stay null if absent. They label the screen and
     * fill every request.
     */
    private String mDepDate;
    private String mDepLocation;
    private String mArrLocation;
    private String mTrainNo;

    private TextView mTrainNoTv;
    private TextView mTotalRuntimeTv;
    TrainNetErrorView mNetErrorView;
    TrainNoResultView mNoResultView;
    TextView mNoResultText;
    private NavgationbarView mNavgationbarView;
    private View trainInfoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here so the values are ready before onCreateView uses them for the
        // title and the train number.
        Bundle data = getArguments();

        if (data != null) {
            mDepDate = data.getString("depDate");
            mDepLocation = data.getString("depLocation");
            mArrLocation = data.getString("arrLocation");
            mTrainNo = data.getString("trainNo");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This runs after onCreateView, so the views that initView and the request callbacks touch
        // already exist.
        super.onViewCreated(view, savedInstanceState);
        initView();
        requestData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.train_detail_cross_station_list, null);
        trainInfoView = mView.findViewById(R.id.train_cross_info);
        mNetErrorView = (TrainNetErrorView) mView.findViewById(R.id.cross_station_net_error);
        mNoResultView = (TrainNoResultView) mView.findViewById(R.id.cross_station_no_result);
        mNoResultText = (TextView) mNoResultView.findViewById(R.id.trip_no_result_text);

        mNavgationbarView = (NavgationbarView) mView.findViewById(R.id.train_cross_list_navigationbar);
        // The title joins both stations with an arrow character. A missing station appears as the
        // text "null".
        mNavgationbarView.setTitle(mDepLocation + "\u21C0" + mArrLocation + " 跨站票");
        mNavgationbarView.setBackgroundType(NavgationbarView.BackgroundType.WHITE);
        mNavgationbarView.showLeftBack(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                popToBack();
            }
        });
        mNavgationbarView.setShowNavigationView();

        mRefreshViewLayout = (RefreshViewLayout) mView.findViewById(R.id.trip_train_detail_cross_list);
        // The list is created in code and handed to the refresh layout as its content. The adapter
        // is attached here and only gets data later.
        mRefreshListView = new RefreshListView(mAct);
        FeatureCircleRefreshHeader header = new FeatureCircleRefreshHeader(mAct);
        // A pull-down sends a fresh request. The callback ends the refresh animation on success,
        // failure or cancel.
        mRefreshViewLayout.setPullDownRefreshListener(new RefreshViewLayout.OnPullDownRefreshListener() {
            public void onPullDownRefresh() {
                requestData();
            }
        }, header);
        mRefreshViewLayout.setContentView(mRefreshListView);
        mTrainCrossStationAdapter = new TrainCrossStationAdapter();
        mRefreshListView.setAdapter(mTrainCrossStationAdapter);

        mTrainNoTv = (TextView) mView.findViewById(R.id.train_cross_station_no);
        mTrainNoTv.setText(mTrainNo);
        mTotalRuntimeTv = (TextView) mView.findViewById(R.id.train_cross_station_total_run_time);

        // The listener is set before any data arrives, so every row the adapter builds gets a
        // click handler.
        mTrainCrossStationAdapter.setItemClickListener(this);

        return mView;
    }

    /**
     * Hides both the network-error and no-result views, so each request starts from a clean state.
     */
    private void resetErrorView() {
        if (mNetErrorView.getVisibility() == View.VISIBLE) {
            mNetErrorView.setVisibility(View.GONE);
        }

        if (mNoResultView.getVisibility() == View.VISIBLE) {
            mNoResultView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a list-search request from the four argument values and sends it. The reply is parsed
     * into TrainCrossStationNet.Response. Each call creates its own callback, and that callback
     * updates the shared views.
     */
    private void requestData(){

        TrainCrossStationNet.Request request = new TrainCrossStationNet.Request();
        request.depDate = mDepDate;
        request.fromStation = mDepLocation;
        request.toStation = mArrLocation;
        request.trainNo = mTrainNo;
        request.isListSearch = true;

        MTopNetTaskMessage<TrainCrossStationNet.Request> msg = new MTopNetTaskMessage<TrainCrossStationNet.Request>(request, TrainCrossStationNet.Response.class);
        msg.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                // Error views are cleared before the progress dialog appears, so a retry does not
                // show an old error under the spinner.
                resetErrorView();
                showProgressDialog();
            }

            @Override
            public void onFinish(FusionMessage message) {
                super.onFinish(message);
                dismissProgressDialog();
                // The list and header are shown before the data is checked. nodata hides them
                // again when there is nothing to show.
                mRefreshViewLayout.setVisibility(View.VISIBLE);
                trainInfoView.setVisibility(View.VISIBLE);
                TrainCrossStationNet.Response data = (TrainCrossStationNet.Response)message.getResponseData();
                TrainCrossStationData trainCrossStationData = data.getData();
                // Null data, a null suggestion list or an empty list all lead to the no-result
                // state.
                if(null == trainCrossStationData || null == trainCrossStationData.getCrossStationSuggests() || 0 == trainCrossStationData.getCrossStationSuggests().size()){
                    nodata();
                }else{
                    mTrainCrossStationAdapter.setItems(trainCrossStationData.getCrossStationSuggests());
                    mTrainCrossStationAdapter.notifyDataSetChanged();
                    // The total run time comes from the first suggestion only.
                    mTotalRuntimeTv.setText( "实际乘车  " + trainCrossStationData.getCrossStationSuggests().get(0).getTotalRunTime());
                    mRefreshViewLayout.onPullDownRefreshComplete(true);
                }
            }

            @Override
            public void onFailed(FusionMessage message) {
                super.onFailed(message);
                dismissProgressDialog();
                mRefreshViewLayout.onPullDownRefreshComplete(true);
                // Codes 1, 2 and 7 count as network errors. They hide the list, header and
                // no-result view and show the error view. That view's text is replaced by the
                // error description only for the FAIL_SYS_SERVICE_TIMEOUT message. Any other code
                // shows the no-result view with the error description.
                switch (message.getErrorCode()) {
                    case 1:
                    case 2:
                    case 7:
                        mNetErrorView.setVisibility(View.VISIBLE);
                        trainInfoView.setVisibility(View.GONE);
                        mRefreshViewLayout.setVisibility(View.GONE);
                        mNoResultView.setVisibility(View.GONE);
                        if ("FAIL_SYS_SERVICE_TIMEOUT".equals(message.getErrorMsg())) {
                            mNetErrorView.setErrorContent(message.getErrorDesp());
                        }
                        break;
                    default:
                        mNetErrorView.setVisibility(View.GONE);
                        mNoResultText.setText(message.getErrorDesp());
                        mNoResultView.setVisibility(View.VISIBLE);
                        break;
                }

            }

            @Override
            public void onCancel() {
                super.onCancel();
                dismissProgressDialog();
                mRefreshViewLayout.onPullDownRefreshComplete(true);
            }
        });

        getMtopService().sendMessage(msg);
    }

    /**
     * Hides the list, header and network-error view, then shows the no-result view with a fixed
     * message and a button that sends the request again.
     */
    private void nodata(){
        mRefreshViewLayout.setVisibility(View.GONE);
        trainInfoView.setVisibility(View.GONE);
        mNetErrorView.setVisibility(View.GONE);
        mNoResultView.setVisibility(View.VISIBLE);
        mNoResultView.setNoResultText("亲，没有找到符合条件的车次，请重新查询");
        mNoResultView.setNoResultButtonEvent(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestData();
            }
        });
    }   

    /**
     * Gives the network-error view's refresh button its background and a retry handler. It runs
     * from onViewCreated, once the views exist.
     */
    void initView() {
        mNetErrorView.findViewById(R.id.trip_btn_refresh).setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_net_error_refresh));
        mNetErrorView.findViewById(R.id.trip_btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                requestData();
            }
        });

    }

    @Override
    public void onItemClick(TrainCrossStationData.TrainCrossStationDataItem data) {
        // Opens the tapped suggestion's detail URL as an H5 page.
        openH5Page(data.getDetailUrl());
    }


    /**
     * Page tracking id. It shares the "181.12131888" prefix with the adapter's row click ids.
     */
    protected String getPageSpmCnt() {
        return "181.12131888.0.0";
    }
    @Override
    public String getPageName() {
      return "Page_Train_crossSiteListPage"; 
    }



}
