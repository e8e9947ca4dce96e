/*
 * Shows a centred dialog analysing a grab task. It holds the current speed, an optional speed-up
 * button, a two-column grid of choice items and an optional footer tip. The constructor inflates
 * the layout and wires the close icon, and showAnalysis binds one TaskAnalysis into those views
 * before showing the dialog. A tap on the speed-up button closes the dialog before calling the
 * caller's Listener.
 */
package com.taobao.trip.train.orderdetail.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;

public class GrabTaskAnalysisDialog extends Dialog {

    public GrabTaskAnalysisDialog(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {

        LayoutInflater inflater = this.getLayoutInflater();
        ViewGroup container = (ViewGroup) inflater.inflate(R.layout.grab_task_analysis_layout, null);
        ImageView closeBtn = container.findViewById(R.id.iv_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GrabTaskAnalysisDialog.this.dismiss();
            }
        });
        setContentView(container);
    }


    /**
     * Transparent background, small side padding, full width, height fitted to the content,
     * centred on screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        if (window != null) {
            // 去掉dialog的边框
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // 去掉dialog默认的padding
            window.getDecorView().setPadding(10, 0, 10, 0);
            // 设置dialog的位置和外部的距离
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            onWindowAttributesChanged(lp);
        }
    }

    public interface Listener {
        void onSpeedUpClick();
    }

    /**
     * taskAnalysis must be non-null, and when showSpeedUpButton is true the listener must be
     * non-null too, because the click calls it without a check. A null speed-up text is shown as
     * empty. The button's exposure is tracked even when the button ends up hidden.
     */
    public void showAnalysis(final HistoryTrainOrderDetail.TaskAnalysis taskAnalysis, final Listener listener) {

        TextView speedView = (TextView) findViewById(R.id.grab_task_analysis_cur_speed);
        TextView speedTipsView = (TextView) findViewById(R.id.grab_task_analysis_cur_speed_tips);

        speedView.setText(taskAnalysis.currentSpeedName);
        speedTipsView.setText(TextUtils.isEmpty(taskAnalysis.showSpeedUpText) ? "" : taskAnalysis.showSpeedUpText);

        TextView speedUpButton = findViewById(R.id.grab_task_analysis_speedup_btn);
        TripUserTrack.getInstance(getContext()).trackExposure( "181.8548046.analysis_speedUp.d0", speedUpButton, null);
        if (taskAnalysis.showSpeedUpButton) {
            speedUpButton.setVisibility(View.VISIBLE);
            speedUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    TripUserTrack.getInstance().uploadClickProps(view, "analysisDetial_speedUp", null, "181.8548046.analysisDetial_speedUp.d1");
                    listener.onSpeedUpClick();
                }
            });
        } else {
            speedUpButton.setVisibility(View.GONE);
        }

        LinearLayout infosLayout = (LinearLayout) findViewById(R.id.grab_task_analysis_infos);
        // Clearing first keeps repeated calls from stacking old rows.
        infosLayout.removeAllViews();

        if (taskAnalysis.multipleChoice != null && taskAnalysis.multipleChoice.size() > 0) {

            // The loop moves two items at a time, once in its header and once at the i++ below, so
            // each row holds items i and i+1. Example: five items give three rows, and the last
            // row has item 4 on the left and an empty right half.
            for (int i = 0; i < taskAnalysis.multipleChoice.size(); i++) {
                View parentView = LayoutInflater.from(getContext()).inflate(R.layout.grab_task_analysis_item, null, false);
                TextView leftTitle = parentView.findViewById(R.id.grab_task_analysis_item_left_title);
                TextView rightTitle = parentView.findViewById(R.id.grab_task_analysis_item_right_title);
                ZenvelixImageView leftIcon = parentView.findViewById(R.id.grab_task_analysis_item_left_icon);
                ZenvelixImageView rightIcon = parentView.findViewById(R.id.grab_task_analysis_item_right_icon);

                leftTitle.setText(taskAnalysis.multipleChoice.get(i).text);
                leftIcon.setImageUrl(taskAnalysis.multipleChoice.get(i).icon);

                if (i+1<taskAnalysis.multipleChoice.size()) {
                    rightTitle.setText(taskAnalysis.multipleChoice.get(i+1).text);
                    rightIcon.setImageUrl(taskAnalysis.multipleChoice.get(i+1).icon);
                    parentView.findViewById(R.id.grab_task_analysis_item_right).setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the right half's space, so a lone left item
                    // stays in its column.
                    parentView.findViewById(R.id.grab_task_analysis_item_right).setVisibility(View.INVISIBLE);
                }
                i++;
                infosLayout.addView(parentView);
            }
        }

        TextView bottomTips = (TextView) findViewById(R.id.grab_task_analysis_tips);
        // An empty or null tip hides the footer.
        if (TextUtils.isEmpty(taskAnalysis.tips)) {
            bottomTips.setVisibility(View.GONE);
        } else {
            bottomTips.setText(taskAnalysis.tips);
            bottomTips.setVisibility(View.VISIBLE);
        }

        this.show();
    }
}
