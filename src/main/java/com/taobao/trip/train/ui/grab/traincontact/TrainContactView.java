/*
 * Wires the contact phone field of a data-bound layout. A clear button empties the field and is
 * shown only while the field has focus and text. A text watcher reformats each edit through
 * Utils.formatPhoneNumber and keeps the cursor at the end. initUI must be called after
 * construction to attach these listeners, and a CLEAR_LISTENER event from the shared event center,
 * observed with the owner's lifecycle, detaches the focus listener.
 */
package com.taobao.trip.train.ui.grab.traincontact;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.databinding.TrainGrabCreateOrderPassengerContactViewBinding;
import com.taobao.trip.train.utils.Utils;

public class TrainContactView {
    private TrainGrabCreateOrderPassengerContactViewBinding mContactView;
    private ZenvelixEventCenter mEventCenter;
    private LifecycleOwner mLifecycle;
    private EditText mPhone;

    public TrainContactView(TrainGrabCreateOrderPassengerContactViewBinding contactView, ZenvelixEventCenter eventCenter, LifecycleOwner lifecycleOwner) {
        mContactView = contactView;
        mEventCenter = eventCenter;
        mLifecycle = lifecycleOwner;
    }

    public void initUI(){
        mEventCenter.getEvent("CLEAR_LISTENER").observe(mLifecycle, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                cleanListener();
            }
        });
        mPhone = mContactView.etContactPhone;
        mContactView.ivPhoneClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhone.setText("");
            }
        });

        mPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // isPhoneEmpty is true when the field has at least one character; together with
                // focus that shows the clear button, and any other case hides it.
                boolean isPhoneEmpty = mPhone.getText().toString().length() > 0 ? true : false;
                if (isPhoneEmpty && hasFocus) {
                    mContactView.ivPhoneClear.setVisibility(View.VISIBLE);
                } else {
                    mContactView.ivPhoneClear.setVisibility(View.GONE);
                }
            }
        });
        mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field makes its cursor visible again.
                mPhone.setCursorVisible(true);
            }
        });
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher detaches itself before setText and reattaches afterwards, because
                // setText would otherwise call onTextChanged again and recurse without end.
                mPhone.removeTextChangedListener(this);
                mPhone.setText(Utils.formatPhoneNumber(s));
                // Moving the selection to the end of the formatted text keeps the cursor after the
                // last character even when formatting changed the length.
                mPhone.setSelection(Utils.formatPhoneNumber(s).length());
                mPhone.addTextChangedListener(this);
                // After formatting, the clear button is visible only if the field is focused and
                // non-empty; losing focus or emptying the text hides it.
                if (!mPhone.hasFocus()) {
                    mContactView.ivPhoneClear.setVisibility(View.GONE);
                } else if (mPhone.getText().toString().length() == 0) {
                    mContactView.ivPhoneClear.setVisibility(View.GONE);
                } else {
                    mContactView.ivPhoneClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void cleanListener(){
        // A null mPhone is tolerated because the CLEAR_LISTENER observer is registered in initUI
        // before mPhone is assigned.
        if (mPhone != null){
            mPhone.setOnFocusChangeListener(null);
        }
    }

}
