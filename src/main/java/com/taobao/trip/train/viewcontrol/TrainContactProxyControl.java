/*
 * Shows the order's contact phone number in an editable field. The number comes from the cached
 * contact or, when no contact is cached or a refresh is forced, from a GetPassengersList request
 * with subType contact sent over the FusionBus. Each loaded contact reaches the view through
 * fillContactInfo, which also passes the contact's email to the update listener. The owning
 * fragment must forward onResume, onPause and fragment results, and those results either replace
 * the contact or reload it. The field's clear button shows only while the field has focus and
 * holds text.
 */
package com.taobao.trip.train.viewcontrol;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.R;
import com.taobao.trip.train.utils.PassengerUtil;
import com.taobao.trip.train.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 *联系人
 */
public class TrainContactProxyControl implements TripBaseFragment.OnFragmentResultListener {

    private static final String TAG = TrainContactProxyControl.class.getSimpleName();

    /**
     * Receives the email of each contact that fillContactInfo shows.
     */
    public interface OnContactInfoUpdateListener {
        void updateEmailInfo(String insuEmail);
    }

    private Activity activity;
    private TripBaseFragment fragment;
    private MostUserBean contact = null;
    private OnContactInfoUpdateListener updateListener;
    
    /**
     * Read by loadContacts. onPause resets it, and onResume sets it only after loading. So a load
     * on resume uses the cache when there is one, while a reload through request code 2 on a
     * resumed screen always sends a request.
     */
    private boolean forceRefresh = false;
    private ArrayList<MostUserBean> contacts = new ArrayList<MostUserBean>();
    private String contactPhoneNumber;
    private boolean resultReceived = false;
    private ProgressBar progressBar;
    private RelativeLayout contactChildView;
    private EditText nameEditText;
    private ImageView clearButton;
    /**
     * The request that has been sent but has not started yet. loadContacts cancels it before
     * sending another, and every callback clears it.
     */
    private FusionMessage pendingMessage;
    
    public TrainContactProxyControl(TripBaseFragment fragment,Activity activity,OnContactInfoUpdateListener updateListener,View rootView) {
        this.fragment = fragment;
        this.activity = activity;
        this.updateListener = updateListener;
        contactChildView = (RelativeLayout) rootView.findViewById(R.id.trip_train_create_order_contact_child_view);
        nameEditText = (EditText) contactChildView.findViewById(R.id.trip_flight_fill_in_order_contact_cell_name2);
        clearButton = (ImageView) contactChildView.findViewById(R.id.trip_iv_phone_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEditText.setText("");
            }
        });
        nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus gain the button shows only if the field has text; on focus loss it is
                // always hidden.
                boolean emailHasData = nameEditText.getText().toString().length() > 0;
                clearButton.setVisibility( emailHasData && hasFocus? View.VISIBLE : View.GONE);
            }
        });
        nameEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEditText.setCursorVisible(true);
            }
        });
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the focus listener, so a setText on an unfocused field, as
                // fillContactInfo does, keeps the button hidden.
                if (!nameEditText.hasFocus()) {
                    clearButton.setVisibility(View.GONE);
                } else if (nameEditText.getText().toString().length() != 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * 获取联系人
     */
    public MostUserBean getContact(){
        // Null until a contact is loaded or returned; handleModifyResult can also set it back to
        // null.
        return contact;
    }

    /**
     * Loads before setting forceRefresh, so this load still sees the value that onPause left.
     */
    public void onResume() {
        loadContacts();
        forceRefresh = true;
    }

    public void onPause(){
        forceRefresh = false;
    }

    private void loadContacts() {

        MostUserBean cachedContact = PassengerUtil.getCachedContact();
        // Example: with a cached contact and forceRefresh false, the cached contact is shown and
        // no request is sent. With no cache, or with forceRefresh true, a request is sent and the
        // method returns early.
        if (forceRefresh || cachedContact == null) {
            if (pendingMessage != null) {
                FusionBus.getInstance(activity).cancelMessage(pendingMessage);
            }

            pendingMessage = new FusionMessage("train_service", "GetPassengersList");
            pendingMessage.setParam("subType", "contact");
            pendingMessage.setFusionCallBack(new FusionCallBack(fragment) {

                @Override
                public void onStart() {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    // Cleared on start, so a later loadContacts cancels only requests that have
                    // not started yet.
                    pendingMessage = null;
                }

                @Override
                public void onFinish(FusionMessage message) {
                    // Only a non-empty list changes state: it is copied into contacts and its
                    // first entry becomes the shown contact. A null or empty response keeps the
                    // previous contact.
                    LinkedList<MostUserBean> responseData = (LinkedList<MostUserBean>) message.getResponseData();
                    if (responseData != null && responseData.size() > 0) {
                        if (contacts != null) {
                            contacts.clear();
                            contacts.addAll(responseData);
                        }
                        contact = responseData.get(0);
                        fillContactInfo();
                    }
                    if (progressBar != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                    pendingMessage = null;
                }

                @Override
                public void onCancel() {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                    pendingMessage = null;
                }

                @Override
                public void onFailed(FusionMessage message) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                    pendingMessage = null;
                }
            });
            FusionBus.getInstance(activity).sendMessage(pendingMessage);
            return;
        }
        contact = cachedContact;
        fillContactInfo();
    }

    /**
     * Precondition: contact is non-null. Does nothing unless the passenger has a non-empty phone
     * number; in that case it passes the email to the listener, reveals the contact view and shows
     * the formatted number.
     */
    private void fillContactInfo() {
        if (contact.getPassenger() != null && !TextUtils.isEmpty(contact.getPassenger().getPhoneNumber())) {
            updateListener.updateEmailInfo(contact.getPassenger().getEmail());
            contactChildView.setVisibility(View.VISIBLE);
            nameEditText.setText(Utils.formatPhoneNumber((CharSequence) contact.getPassenger().getPhoneNumber()));
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // Request codes other than 0, 1 and 2 are ignored.
        switch (requestCode) {
            case 0:
                handleContactResult(resultCode, data);
                break;
            case 1:
                handleModifyResult(resultCode, data);
                break;
            case 2:
                loadContacts();
                break;
        }
    }

    private void handleContactResult(int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Any other code leaves the contact unchanged but still marks a
        // result as received.
        if (resultCode == -1) {
            if (data != null) {
                try {
                    if (data.getSerializableExtra("contact") != null) {
                        contact = (MostUserBean) data.getSerializableExtra("contact");
                        if (contact != null && contacts != null) {
                            fillContactInfo();
                        }
                    }
                    // Read after fillContactInfo, so a returned phone number replaces the
                    // formatted one and is shown unformatted.
                    contactPhoneNumber = data.getStringExtra("contact_phone_number");
                    if (contactPhoneNumber != null) {
                        nameEditText.setText(contactPhoneNumber);
                    }

                } catch (Exception e) {
                    // A failure while reading the extras, such as a cast error, is logged, and the
                    // rest of the result is dropped.
                    TLog.w(TAG, "can't get contact number");
                }
            }
        }
        resultReceived = true;
    }

    private void handleModifyResult(int resultCode, Intent data) {

        if (resultCode == -1) {
            if (data != null) {
                try {
                    // Unlike handleContactResult, this assigns the extra without a null check, so
                    // a result without it sets contact to null and getContact then returns null.
                    contact = (MostUserBean) data.getSerializableExtra("contact");
                    if (contact != null && contacts != null) {
                        fillContactInfo();
                    }

                } catch (Exception e) {

                    TLog.w(TAG, "can't modify contact number");
                }
            }
        }
    }

    /**
     * Only the focus listener is removed; the text watcher still shows or hides the clear button
     * as the text changes.
     */
    public void detachFocusListener(){
        if(nameEditText != null){
            nameEditText.setOnFocusChangeListener(null);
        }
    }
}
