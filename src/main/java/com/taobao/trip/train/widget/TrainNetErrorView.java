/*
 * Shows a network error panel with a hint and a refresh button, built by inflating its own layout
 * into itself once XML inflation finishes; the setters only work after that point.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;

public class TrainNetErrorView extends RelativeLayout {

    private TextView errorHintView;
    private View refreshButton;

    public TrainNetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        inflate(getContext(), R.layout.trip_net_error, this);

        refreshButton = findViewById(R.id.trip_btn_refresh);
        errorHintView = (TextView) findViewById(R.id.trip_tv_error_hint);
    }

    public void setRefreshEvent(View.OnClickListener listener) {
        // A null listener is ignored, so an earlier listener stays attached.
        if(null != listener) {
            refreshButton.setOnClickListener(listener);
        }
    }

    public void setErrorContent(String content){
        // Null or empty text is skipped, keeping the text the layout already shows.
        if(!TextUtils.isEmpty(content)){
            errorHintView.setText(content);
        }
    }
}
