/*
 * Shows a vertical authorization hint with a title, a description and a consent checkbox, all
 * inflated from a layout in the constructor. setData fills the texts and the initial check state.
 * hasUserAuthorized reads the consent back. setAuthorizedBackground can replace the default light
 * grey background.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;

public class UserAuthorizationHint extends LinearLayout {

    private CheckBox authorCheckBox;
    private TextView titleView, contentView;

    public UserAuthorizationHint(Context context) {
        this(context, null);
    }

    public UserAuthorizationHint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain to this one, so inflation runs once however the view is
     * created.
     */
    public UserAuthorizationHint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F2F3F4"));
        LayoutInflater.from(context).inflate(R.layout.usercenter_psg_authorization_hit, this);
        authorCheckBox = findViewById(R.id.cb_psg_author);
        titleView = findViewById(R.id.tv_psg_title);
        contentView = findViewById(R.id.tv_psg_content);
    }

    /**
     * Empty text makes the view INVISIBLE rather than GONE, so the hint keeps its height. A null
     * view is skipped.
     */
    private void setTextOrHide(String str, TextView view) {
        if (view != null) {
            if (TextUtils.isEmpty(str)) {
                view.setVisibility(INVISIBLE);
            } else {
                view.setText(str);
                view.setVisibility(VISIBLE);
            }
        }
    }

    public void setData(String title, String desc, boolean checked) {
        setTextOrHide(title, titleView);
        setTextOrHide(desc, contentView);
        if (authorCheckBox != null) {
            authorCheckBox.setChecked(checked);
        }
    }

    public boolean hasUserAuthorized() {
        // If the checkbox is missing from the inflated layout, this counts as authorized and
        // returns true.
        return authorCheckBox == null || authorCheckBox.isChecked();
    }

    public void setAuthorizedBackground(String color) {
        // Only strings starting with '#' are passed on. Color.parseColor still throws
        // IllegalArgumentException for malformed hex such as "#zz".
        if (!TextUtils.isEmpty(color) && color.startsWith("#")) {
            setBackgroundColor(Color.parseColor(color));
        }
    }
}
