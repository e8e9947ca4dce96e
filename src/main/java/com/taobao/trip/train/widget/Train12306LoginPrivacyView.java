/*
 * Bottom part of a login form holding an agreement checkbox, a clickable agreement text and an
 * optional privacy note, all inflated into this layout in onFinishInflate, after which the setters
 * can be used.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.train.R;

public class Train12306LoginPrivacyView extends LinearLayout {
    private CheckBox agreementCheckBox;
    private TextView agreementText;
    private TextView privacyText;

    public Train12306LoginPrivacyView(Context context) {
        super(context);
    }

    public Train12306LoginPrivacyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Train12306LoginPrivacyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.train_12306_login_fragment_bottom_privacy, this);
        agreementCheckBox = (CheckBox) findViewById(R.id.train_12306_login_checkbox);
        agreementText = (TextView) findViewById(R.id.train_12306_login_agreement);
        privacyText = (TextView) findViewById(R.id.train_12306_login_bottom_privacy);
    }

    public void setPrivacyContent(String content){
        if (TextUtils.isEmpty(content)){
            privacyText.setVisibility(GONE);
        } else {
            privacyText.setVisibility(VISIBLE);
            // Turns each literal backslash-n pair into a real line break, so a backslash, n
            // sequence in the content shows as two lines; null or empty content hides the note.
            privacyText.setText(content.replace("\\n", "\n"));
        }
    }

    /**
     * A null listener is ignored and leaves any earlier one in place.
     */
    public void setCheckListener(CompoundButton.OnCheckedChangeListener listener){
        if (listener != null){
            agreementCheckBox.setOnCheckedChangeListener(listener);
        }
    }

    public void setAgreementClick(OnSingleClickListener listener){
        if (listener != null){
            agreementText.setOnClickListener(listener);
        }
    }
    /**
     * CompoundButton calls the check listener only when this call actually changes the state.
     */
    public void setChecked(boolean isChecked){
        agreementCheckBox.setChecked(isChecked);
    }
}
