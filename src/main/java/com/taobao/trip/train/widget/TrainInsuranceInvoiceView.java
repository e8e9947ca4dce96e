/*
 * Wraps an inflated insurance-invoice layout: an icon, a checkbox and an email field that is shown
 * only while the box is checked. The checkbox listener keeps the field's visibility in step with
 * the check state. The overridden setVisibility restores or clears that state when the whole view
 * is shown or hidden. Callers read isEmailChecked, then call checkEmail before getEmailContent.
 * Children are looked up only in onFinishInflate, so every other method needs that to have run
 * first.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taobao.trip.train.R;

public class TrainInsuranceInvoiceView extends LinearLayout {

    private View invoiceIcon;
    private View shippingEmailLayout;
    private CheckBox emailCheckBox;
    private EditText emailEditText;

    public TrainInsuranceInvoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs after XML inflation. It adds the child layout to this view and then binds the fields,
     * which stay null until this point.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.train_insurance_email, this);
        initViews();
    }

    private void initViews() {
        invoiceIcon = findViewById(R.id.train_invoice_icon);
        // Starts as a listener that does nothing; setIconClickListener replaces it with a real
        // one.
        invoiceIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        shippingEmailLayout = findViewById(R.id.trip_train_shipping_email_layout);
        emailCheckBox = (CheckBox) findViewById(R.id.btn_slip_post);
        emailEditText = (EditText) findViewById(R.id.trip_train_fill_in_order_email_address);

        emailCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The email row follows the checkbox: for example, unchecking hides the row with
                // GONE, so it takes no space.
                shippingEmailLayout.setVisibility(b ? VISIBLE : View.GONE);
            }
        });
    }

    public boolean isEmailChecked() {
        return emailCheckBox.isChecked();
    }

    // true if the address is valid; shows a toast otherwise
    public boolean checkEmail() {
        String emailAddress = emailEditText.getText().toString();
        String toast = "";

        boolean checkEmail = true;
        if (TextUtils.isEmpty(emailAddress)) {
            toast = "亲，请填写邮箱地址";
            checkEmail = false;
        } else {
            int atIndex = emailAddress.indexOf("@");
            // Uses only the first '@'. It must have at least one character on each side, and the
            // whole string may have at most 64 characters. For example, "a@b" passes, while "@b"
            // and "a@" fail.
            if (atIndex <= 0 || atIndex >= emailAddress.length() - 1 || emailAddress.length() > 64) {
                checkEmail = false;
                toast = "亲，请输入正确的邮箱地址";
            }
        }

        if (!checkEmail) {
            Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
        }
        return checkEmail;
    }

    public String getEmailContent() {
        return emailEditText.getText().toString();
    }

    public void setEmailContent(@NonNull String content) {
        emailEditText.setText(content);
    }

    public void setIconClickListener(OnClickListener listener) {
        // A null listener is ignored, so the current icon listener stays in place.
        if (listener != null) {
            invoiceIcon.setOnClickListener(listener);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Setting the layout visibility here as well covers a checkbox that is already checked,
        // because then setChecked does not fire the listener. INVISIBLE leaves the state as it is.
        if (visibility == VISIBLE && !TextUtils.isEmpty(emailEditText.getText().toString())) {
            shippingEmailLayout.setVisibility(VISIBLE);
            emailCheckBox.setChecked(true);
        }

        // Hiding the view with GONE clears the opt-in, so a later isEmailChecked returns false.
        if (visibility == GONE) {
            emailCheckBox.setChecked(false);
            shippingEmailLayout.setVisibility(GONE);
        }
    }
}
