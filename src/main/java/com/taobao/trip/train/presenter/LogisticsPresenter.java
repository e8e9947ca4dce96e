/*
 * Loads one logistics record and drives a TrainLogisticsView through loading, content and error
 * states. fetchLogistics builds a request and hands it, with an inline FusionCallBack, to the
 * presenter's own LogisticsModel. The callback's onStart, onFinish and onFailed hooks then switch
 * the view's progress, error and content panels. The presenter keeps no result itself, since data
 * goes straight to view.setData.
 */
package com.taobao.trip.train.presenter;

import android.support.annotation.NonNull;

import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.train.model.LogisticsModel;
import com.taobao.trip.train.netrequest.TrainLogisticsNet;
import com.taobao.trip.train.ui.TrainLogisticsView;

public class LogisticsPresenter {

    private LogisticsModel model;
    private TrainLogisticsView view;

    public LogisticsPresenter(TrainLogisticsView view) {
        model = new LogisticsModel();
        this.view = view;
    }

    /**
     * Each call creates a new request and callback, and nothing here cancels an earlier one. The
     * id must be non-null, as the annotation requires.
     */
    public void fetchLogistics(@NonNull String logisticsId) {
        TrainLogisticsNet.LogisticsRequest request = new TrainLogisticsNet.LogisticsRequest();
        request.logisticsId = logisticsId;
        FusionCallBack callBack = new FusionCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                view.showProgress();
            }

            @Override
            public void onFinish(FusionMessage message) {
                super.onFinish(message);
                view.hideProgress();
                view.showNetError(false);
                view.showContentView(true);
                // A missing message or payload counts as a network error. The cast assumes the
                // payload is a LogisticsResponse and throws ClassCastException if it is any other
                // type.
                if(message != null && message.getResponseData() != null) {
                    TrainLogisticsNet.LogisticsResponse response = (TrainLogisticsNet.LogisticsResponse)message.getResponseData();
                    // A response whose data is null leaves the view's current data untouched, with
                    // content shown and no error.
                    if(response.getData() != null) {
                        view.setData(response.getData());
                    }
                } else {
                    view.showNetError(true);
                }
            }

            // On failure the content is hidden and only the error panel is shown, whereas onFinish
            // shows the content panel first.
            @Override
            public void onFailed(FusionMessage message) {
                super.onFailed(message);
                view.hideProgress();
                view.showNetError(true);
                view.showContentView(false);
            }
        };
        model.getLogisticsData(request, callBack);
    }
}
