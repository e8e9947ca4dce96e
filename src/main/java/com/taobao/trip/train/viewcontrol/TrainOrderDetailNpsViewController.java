/*
 * Shows the NPS rating widget on the train order detail screen only when the order carries a
 * non-empty NPS value, and hides it otherwise. When shown, the widget's commit action sends its
 * own request. Progress is shown when the request starts and dismissed when it finishes or fails.
 * Only a finished request shows a thank-you toast and hides the widget.
 */
package com.taobao.trip.train.viewcontrol;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zenvelix.commonui.widget.ZenvelixNPSView;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.ui.TrainOrderDetailFragment;

public class TrainOrderDetailNpsViewController extends TrainOrderDetailBaseController {
    
    public TrainOrderDetailNpsViewController(@NonNull TrainOrderDetailFragment fragment) {
        super(fragment);
    }
    
    /**
     * A null detail returns at once without touching npsView, so the widget keeps whatever
     * visibility it had. For a non-null detail, npsView must be non-null.
     */
    public void bindNps(HistoryTrainOrderDetail detail, final ZenvelixNPSView npsView) {
        if (detail == null) {
            return;
        }

        if (TextUtils.isEmpty(detail.getNps())) {
            npsView.setVisibility(View.GONE);
        } else {
            npsView.setVisibility(View.VISIBLE);
            npsView.setNPSViewCallback(new ZenvelixNPSView.NPSViewCallback() {
                @Override
                public void onScoreSelected(View view) {
                }
                
                @Override
                public void onCommitClick(String orderId, String title, int score, String comment, String tags, View view) {
                    npsView.sendCommitRequest(new FusionCallBack() {
                        @Override
                        public void onStart() {
                            showProgress();
                        }
    
                        @Override
                        public void onFinish(FusionMessage fusionMessage) {
                            dismissProgress();
                            showToast("感谢反馈！我们会更加努力", Toast.LENGTH_SHORT);
                            npsView.setVisibility(View.GONE);
                        }
    
                        @Override
                        public void onFailed(FusionMessage fusionMessage) {
                            // Failure only dismisses the progress, so the widget stays visible and
                            // the user can submit again.
                            dismissProgress();
                        }
                    });
                }
            });
            npsView.setData(detail.getOrderId(), detail.getNps());
        }

    }
}
