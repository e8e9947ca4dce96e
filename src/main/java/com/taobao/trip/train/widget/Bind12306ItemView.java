/*
 * A compound view that inflates its own layout into itself and switches between a bound state,
 * which shows a name, and an unbound state, which shows a prompt icon, info text, a binding button
 * and an arrow. Child views are looked up in onFinishInflate, so the setters work only after XML
 * inflation has finished; before that, the fields are null.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.utils.TextViewUtils;

public class Bind12306ItemView extends RelativeLayout {

    private TextView username;
    private TextView phone;
    private TextView bindButton;
    private View unbindInfo, bindInfo,bindContainer;
    private ImageView bindInfoIcon, arrowIcon;
    private TextView bindName;
    private View unbindContainer;

    /**
     * Only the XML constructor exists, so the view is built by layout inflation, and that is what
     * triggers onFinishInflate.
     */
    public Bind12306ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout is inflated with this view as its parent, so its children are attached
        // directly here before bindViews looks them up.
        inflate(getContext(), R.layout.train_bind_12306, this);
        bindViews();
    }

    private void bindViews() {
    	unbindContainer = findViewById(R.id.train_grab_unbind_12306_rl);
        bindInfoIcon = (ImageView) findViewById(R.id.bind_info_icon);
        unbindInfo = findViewById(R.id.bind_unbind_info);
        username = (TextView) findViewById(R.id.tv_12306_username);
        phone = (TextView) findViewById(R.id.tv_12306_phone);
        bindInfo = findViewById(R.id.bind_bind_info);
        bindButton = (TextView) findViewById(R.id.tv_go_binding);
        arrowIcon = (ImageView) findViewById(R.id.iv_12306_arrow);
        bindContainer = findViewById(R.id.train_grab_bind_12306_rl);
        bindName = (TextView) findViewById(R.id.train_grab_12306_name);
    }

    public void setBindAction(final OnClickListener listener) {
        bindButton.setOnClickListener(listener);
    }

    /**
     * The bound branch hides the unbound container and shows userName, with null shown as an empty
     * string. The unbound branch resets the inner widgets on every call: icon, info text, button
     * and arrow become visible, and bindInfo is hidden.
     */
    public void showBinded(boolean binded, String userName) {
        if (binded) {
        	unbindContainer.setVisibility(View.GONE);
        	bindContainer.setVisibility(View.VISIBLE);
        	 TextViewUtils.setTextOrDefault(bindName, userName, "");
        } else {
        	bindContainer.setVisibility(View.GONE);
        	unbindContainer.setVisibility(View.VISIBLE);
            bindInfoIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_train_order_12306password_tip));
            unbindInfo.setVisibility(View.VISIBLE);
            bindInfo.setVisibility(View.GONE);
            bindButton.setVisibility(View.VISIBLE);
            arrowIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty phone number hides the phone field instead of leaving it blank. The name is
     * always set, with "" as the fallback.
     */
    public void setBindInfo(String name, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            phone.setVisibility(View.GONE);
        } else {
            TextViewUtils.setTextOrDefault(phone, phoneNumber, "");
            phone.setVisibility(View.VISIBLE);
        }
        TextViewUtils.setTextOrDefault(username, name, "");
    }
}
