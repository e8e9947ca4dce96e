/*
 * Shows an empty-result panel with a gray message and an optional action button, inflating its
 * layout into itself when XML inflation finishes; the setters depend on the views found there, so
 * call them afterward.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;

public class TrainNoResultView extends RelativeLayout {

    private TextView noResultText;
    private Button noResultButton;

    public TrainNoResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        inflate(getContext(), R.layout.trip_no_result, this);

        noResultText = (TextView) findViewById(R.id.trip_no_result_text);
        noResultText.setTextColor(Color.parseColor("#666666"));
        noResultButton = (Button) findViewById(R.id.trip_no_result_button);
    }

    public void setNoResultText(CharSequence sudokuWord) {
        noResultText.setText(sudokuWord);
    }
    public void setNoResultButtonText(CharSequence sudokuWord) {
        // Blank or null text hides the button entirely, so showing it again needs a non-empty
        // label; any text makes it visible.
        if(TextUtils.isEmpty(sudokuWord)){
            noResultButton.setVisibility(GONE);
        } else {
            noResultButton.setText(sudokuWord);
            noResultButton.setVisibility(VISIBLE);
        }
    }
    public void setNoResultButtonEvent(View.OnClickListener listener) {
        // Null is ignored, so this cannot detach an existing listener.
        if (null != listener) {
            noResultButton.setOnClickListener(listener);
        }
    }
}
