/*
 * Stand-in for the shared UI library's ZenvelixNPSView, an order's satisfaction survey: its question,
 * eleven score buttons (0-10), a comment box and a commit button. A score is reported to the
 * callback's onScoreSelected; commit (once a score is chosen) to onCommitClick. sendCommitRequest
 * sends the answer to the server gateway as mtop.trip.nps.commit.
 */
package com.zenvelix.commonui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;

import java.io.Serializable;

public class ZenvelixNPSView extends LinearLayout {

    public interface NPSViewCallback {
        void onScoreSelected(View view);

        void onCommitClick(String orderId, String title, int score, String comment, String tags, View view);
    }

    /** The survey answer, as the gateway reads it. */
    public static class CommitRequest implements Serializable {
        public String API_NAME = "mtop.trip.nps.commit";
        public String VERSION = "1.0";
        public String orderId;
        public String title;
        public int score;
        public String comment;
    }

    private final TextView question;
    private final LinearLayout scores;
    private final EditText comment;
    private NPSViewCallback callback;
    private String orderId;
    private int score = -1;

    public ZenvelixNPSView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        question = new TextView(context);
        question.setTextColor(Color.parseColor("#333333"));
        addView(question);
        scores = new LinearLayout(context);
        for (int i = 0; i <= 10; i++) {
            final TextView button = new TextView(context);
            button.setText(String.valueOf(i));
            button.setGravity(Gravity.CENTER);
            final int value = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectScore(value);
                    if (callback != null) {
                        callback.onScoreSelected(v);
                    }
                }
            });
            scores.addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        addView(scores);
        comment = new EditText(context);
        comment.setHint("说说您的建议");
        addView(comment);
        TextView commit = new TextView(context);
        commit.setText("提交");
        commit.setGravity(Gravity.CENTER);
        commit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (score >= 0 && callback != null) {
                    callback.onCommitClick(orderId, question.getText().toString(), score,
                            comment.getText().toString(), null, v);
                }
            }
        });
        addView(commit);
    }

    private void selectScore(int value) {
        score = value;
        for (int i = 0; i < scores.getChildCount(); i++) {
            scores.getChildAt(i).setBackgroundColor(i == value ? Color.parseColor("#FFE033") : Color.TRANSPARENT);
        }
    }

    public void setNPSViewCallback(NPSViewCallback npsViewCallback) {
        callback = npsViewCallback;
    }

    /** The order the survey is about, and its question. */
    public void setData(String orderId, String title) {
        this.orderId = orderId;
        question.setText(title);
        selectScore(-1);
        comment.setText("");
    }

    public void sendCommitRequest(FusionCallBack fusionCallBack) {
        CommitRequest request = new CommitRequest();
        request.orderId = orderId;
        request.title = question.getText().toString();
        request.score = score;
        request.comment = comment.getText().toString();
        MTopNetTaskMessage<CommitRequest> msg = new MTopNetTaskMessage<CommitRequest>(request, null);
        msg.setFusionCallBack(fusionCallBack);
        FusionBus.getInstance(getContext()).sendMessage(msg);
    }
}
