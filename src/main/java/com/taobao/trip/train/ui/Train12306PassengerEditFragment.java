/*
 * Edits or creates one passenger record through a form with a name, a certificate type, a
 * certificate number and a passenger type, then sends an add or edit request over the fusion
 * message bus. Arguments decide the mode: a serialized passenger item means edit mode, where a
 * clone of the item fills the form and later serves as the change-detection copy. Type choices go
 * through a wheel selector page opened for result, and the answers come back in onFragmentResult.
 * Validation runs before any request, and SaveUserCallback turns the response into dialogs,
 * toasts, a login prompt or a retry. The mIsExit flag, set whenever the page is left, stops late
 * callbacks from showing dialogs.
 */
package com.taobao.trip.train.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zenvelix.commonui.navbar.components.button.ZenvelixTextComponent;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.common.util.Utils;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.KeyboardUtil;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.commonui.widget.TripMaskInfoControl;
import com.taobao.trip.fliggyaac.aac.RunnableWithLifecycle;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.config.CertificateType;
import com.taobao.trip.train.config.PassengerTypeAdultChild;
import com.taobao.trip.train.model.Train12306PassengersData;
import com.taobao.trip.train.netrequest.Train12306PassengerNet;
import com.taobao.trip.train.utils.CheckService;
import com.taobao.trip.train.widget.EditTextWidthClearButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The fragment is its own click, focus and touch listener, so the same handlers serve the type
 * rows, the name tip and the certificate number field.
 */
public class Train12306PassengerEditFragment extends TripBaseFragmentWithLifecycle implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {
    private static final String TAG = Train12306PassengerEditFragment.class.getSimpleName();

    /**
     * Request codes that onFragmentResult uses to tell the two wheel selector results apart.
     */
    private static final int REQUEST_CODE_SELECT_CERT_TYPE = 1;
    private static final int REQUEST_CODE_SELECT_PASSENGER_TYPE = 11;

    private EditTextWidthClearButton mCertificatNumber;
    private EditTextWidthClearButton mPassengerName;
    NavgationbarView titleBar;
    private TextView mCertificateType;
    private TextView mPassengerType;

    /**
     * True only when onCreate received a passenger item; it switches the title, the request type,
     * the change check and the field locking.
     */
    private boolean mEditMode;
    /**
     * Defaults used in add mode; in edit mode onCreate replaces them from the passenger's codes.
     */
    private PassengerTypeAdultChild mCurrentPassengerType = PassengerTypeAdultChild.TYPE_ADULT;
    private CertificateType mCurrentCertType = CertificateType.TYPE_ID;
    private KeyboardUtil mKeyboardUtil;
    private IDCardTextWatcher mCardTextWatcher;
    private EditText mPassengerNameEt;
    private EditText mCertificatNumberEt;
    private PassengerNameWatcher mPassengerNameTextWatcher;
    /**
     * mPassenger is the item as received and stays unchanged, so it supplies the old values of an
     * edit request; mPassengerClone is filled from the form by checkDataIsChanged and compared
     * against it.
     */
    private Train12306PassengersData.Passenger12306Item mPassenger;
    private Train12306PassengersData.Passenger12306Item mPassengerClone;
    private TripMaskInfoControl mNameTipsView;
    /**
     * True while the name tips mask is showing; both back paths close the mask first instead of
     * leaving the page.
     */
    private boolean isShowNameTips;
    private LoginManager mLoginService;

    /**
     * Set when the page is being left, so SaveUserCallback skips dialogs and toasts for responses
     * that arrive afterwards.
     */
    private boolean mIsExit;
    /**
     * Static lists shared by every instance, built once when the class loads and passed as the
     * "data" list to the wheel selector page.
     */
    private static List<TrainWheelSelectFragment.WheelData> passengerData = new ArrayList<>();
    private static List<TrainWheelSelectFragment.WheelData> certificateData;

    static {
        // 乘客类型
        for (PassengerTypeAdultChild type : PassengerTypeAdultChild.values()) {
            // One wheel row per enum constant, pairing its display description with the value code
            // the selector returns as "value".
            passengerData.add(new TrainWheelSelectFragment.WheelData(type.description, type.value));
        }

        // 证件类型
        certificateData = new ArrayList<>();
        for (CertificateType type : CertificateType.values()) {
            certificateData.add(new TrainWheelSelectFragment.WheelData(type.description, type.value));
        }
    }

    /**
     * Resolves the mode from the arguments; unknown or missing type codes fall back to an ID
     * certificate and an adult passenger through the convert helpers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoginService = LoginManager.getInstance();
        Bundle argument = getArguments();
        if (argument != null) {
            mPassenger = (Train12306PassengersData.Passenger12306Item) argument.getSerializable("12306_passenger_item");
        }
        if (mPassenger != null) {//编辑
            mEditMode = true;
            mCurrentCertType = convertCertificateType(mPassenger.getPassengerIdTypeCode());
            mCurrentPassengerType = convertPassengerType(mPassenger.getPassengerType());
            try {
                // The clone prefills the form and is later overwritten by checkDataIsChanged,
                // which leaves mPassenger as the untouched baseline.
                mPassengerClone = mPassenger.clone();
            } catch (CloneNotSupportedException e) {
                Log.w("StackTrace", e);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.train_12306_passenger_edit_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar(view);
        initViews(view);
    }

    /**
     * Builds the navigation bar: the left text button leaves the page through handleBack and the
     * right one validates and submits.
     */
    private void initTitleBar(View view) {
        titleBar = (NavgationbarView) view.findViewById(R.id.train_navbar);
        String titleStr = getString(R.string.train_12306_passenger_add_title);
        if (mEditMode) {
            titleStr = getString(R.string.train_12306_passenger_edit_title);
        }
        titleBar.setTitle(titleStr);
        if (StatusBarUtils.immersiveEnable()) {
            titleBar.setStatusBarEnable(true);
        }
        titleBar.setBackgroundType(NavgationbarView.BackgroundType.WHITE);
        ZenvelixTextComponent leftTV = new ZenvelixTextComponent(getContext());
        leftTV.setText("取消");
        leftTV.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                hideKeyBoard();
                handleBack();
            }
        });
        titleBar.setLeftComponent(leftTV);

        ZenvelixTextComponent rightTV = new ZenvelixTextComponent(getContext());
        rightTV.setText("确定");
        rightTV.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                hideKeyBoard();
                // Nothing is sent unless doCheck passes; an unchanged edit returns through
                // handBack with RESULT_OK and no network call, while a changed edit or any add is
                // tracked and then submitted.
                if (Train12306PassengerEditFragment.this.doCheck()) {
                    if (mEditMode) {
                        if (checkDataIsChanged()) {
                            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Edit");
                            saveOrUpdateUser();
                        } else {
                            handBack();
                        }
                    } else {
                        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "AddPager");
                        saveOrUpdateUser();
                    }
                }
            }
        });
        titleBar.setRightComponent(rightTV);
    }

    /**
     * Wires the form views; this must run after onCreate, because the mode, the current types and
     * the clone decide what is prefilled and what is disabled.
     */
    private void initViews(View view) {
        // The custom keyboard helper is bound to the layout's KeyboardView and starts with the
        // IDENTY key set; showCardKeyBoard picks the key set again each time it opens.
        mKeyboardUtil = new KeyboardUtil(mAct, (KeyboardView) view.findViewById(R.id.trip_keyboard), KeyboardUtil.KeyType.IDENTY);
        mNameTipsView = (TripMaskInfoControl) view.findViewById(R.id.trip_name_tips);
        setupName(view);
        mCertificateType = (TextView) view.findViewById(R.id.train_12306_passenger_card_type);

        View certContainer = view.findViewById(R.id.train_12306_passenger_card_container);
        certContainer.setOnClickListener(this);

        mCertificatNumber = new EditTextWidthClearButton(view.findViewById(R.id.train_12306_passenger_clear_card));
        View nameTip = view.findViewById(R.id.train_12306_passenger_name_tip);
        nameTip.setOnClickListener(this);
        mCertificatNumberEt = mCertificatNumber.getEditText();
        if (mPassengerClone != null) {
            // The stored number is reformatted with spaces so the prefilled text matches what
            // IDCardTextWatcher produces while typing.
            String cardNo = initCertCardEditData(mPassengerClone.getPassengerIdNO(), mCurrentCertType);
            mCertificatNumberEt.setText(cardNo);
        }

        mCardTextWatcher = new IDCardTextWatcher(mCertificatNumberEt);
        // The formatting watcher is attached only for the ID type;
        // requestCodeSelectCertTypeForResult detaches and reattaches it when the type changes.
        if (CertificateType.TYPE_ID.equals(mCurrentCertType)) {
            mCertificatNumberEt.addTextChangedListener(mCardTextWatcher);
        }
        mCertificatNumberEt.setSingleLine(true);
        mCertificatNumberEt.setHint(R.string.train_12306_passenger_edit_certificate_hint);
        mCertificatNumberEt.setOnTouchListener(this);
        mCertificatNumber.setFocusChangeListener(this);
        mPassengerType = (TextView) view.findViewById(R.id.train_12306_passenger_passport_passenger_type_textview);
        changeViewByCertTypeAndPassengerType(mCurrentCertType.value);
        View passengerTypeLay = view.findViewById(R.id.train_12306_passenger_passport_passenger_type);
        if (passengerTypeLay != null) {
            mPassengerType.setText(mCurrentPassengerType.description);
            mPassengerType.setTag(mCurrentPassengerType);
            passengerTypeLay.setOnClickListener(this);
        }

        if (mEditMode) {
            // When the record's total-times value equals "99", the name and number fields are
            // disabled and greyed, their clear buttons are off, and the certificate type arrow is
            // hidden.
            boolean noSalePrivilege = TextUtils.equals(mPassengerClone.getTotalTimes(), "99");
            mPassengerNameEt.setEnabled(!noSalePrivilege);
            if (noSalePrivilege) {
                mPassengerName.setClearEnabled(false);
            } else {
                mPassengerName.setClearEnabled(true);
            }

            mCertificatNumberEt.setEnabled(!noSalePrivilege);

            // A record with the pass-check status always locks the certificate type row and greys
            // its label, whatever the total-times value; otherwise the row follows the same lock
            // as the text fields.
            if (mPassenger.isPassCheckStatus()) {
                view.findViewById(R.id.train_12306_passenger_card_container).setEnabled(false);
                mCertificateType.setTextColor(getResources().getColor(R.color.train_color_CCCCCC));
            } else {
                view.findViewById(R.id.train_12306_passenger_card_container).setEnabled(!noSalePrivilege);
            }

            if (noSalePrivilege) {
                mPassengerNameEt.setTextColor(getResources().getColor(R.color.train_color_CCCCCC));
                mCertificatNumberEt.setTextColor(getResources().getColor(R.color.train_color_CCCCCC));
                view.findViewById(R.id.trip_iv_arrow).setVisibility(View.GONE);
            }
        }
    }

    // 得到证件类型
    private CertificateType convertCertificateType(String typeCode) {
        // Linear scan over the enum; a null or unmatched code falls back to TYPE_ID instead of
        // returning null, so callers never see null.
        for (CertificateType type : CertificateType.values()) {
            if (TextUtils.equals(type.value, typeCode)) {
                return type;
            }
        }
        return CertificateType.TYPE_ID;
    }

    // 得到乘客类型
    private PassengerTypeAdultChild convertPassengerType(String passengerType) {
        // Same lookup for passenger types; a null or unmatched value falls back to TYPE_ADULT.
        for (PassengerTypeAdultChild type : PassengerTypeAdultChild.values()) {
            if (TextUtils.equals(type.value, passengerType)) {
                return type;
            }
        }
        return PassengerTypeAdultChild.TYPE_ADULT;
    }


    /**
     * Updates only the certificate type: the current type, the label text, and the tag that
     * onFragmentResult compares with a new selection to skip re-selecting the same type.
     */
    private void changeViewByCertTypeAndPassengerType(String type) {
        mCurrentCertType = convertCertificateType(type);
        mCertificateType.setText(mCurrentCertType.description);
        mCertificateType.setTag(type);
    }

    /**
     * The name watcher is added after the prefill text is set, so loading an existing name does
     * not go through the length cap or the uppercase rewrite.
     */
    private void setupName(View view) {
        mPassengerName = new EditTextWidthClearButton(view.findViewById(R.id.train_12306_passenger_clear_name));
        mPassengerNameEt = mPassengerName.getEditText();
        mPassengerNameTextWatcher = new PassengerNameWatcher();
        EditText passengerName = mPassengerName.getEditText();
        if (mPassengerClone != null) {
            passengerName.setText(mPassengerClone.getPassengerName());
        }
        passengerName.setSingleLine(true);
        passengerName.setHint(R.string.train_12306_passenger_edit_name_hint);
        passengerName.addTextChangedListener(mPassengerNameTextWatcher);
    }

    private String getCardNumber() {
        // Only the ends are trimmed, so the inner spaces inserted by the ID formatter are still
        // present in the value that doCheck validates.
        return StringUtils.trimToBlank(mCertificatNumber.getEditText().getText().toString());
    }

    /**
     * Checks the name first and then the number, and stops at the first failure; popupMsgAndfocus
     * shows the message and focuses and reddens the failing field.
     */
    protected boolean doCheck() {
        // 1- 姓名
        String name = StringUtils.trim(mPassengerName.getEditText().getText().toString());
        if (TextUtils.isEmpty(StringUtils.trimToEmpty(name))) {
            String msg = getString(R.string.train_12306_passenger_edit_name_empty_prompt);
            popupMsgAndfocus(msg, mPassengerName.getEditText());
            return false;
        } else {
            String error = checkName(name);
            if (!TextUtils.isEmpty(error)) {
                popupMsgAndfocus(error, mPassengerName.getEditText());
                return false;
            }
        }

        // 2- 证件号
        String certNumber = getCardNumber();
        if (TextUtils.isEmpty(certNumber)) {
            String msg = getString(R.string.train_12306_passenger_edit_certificate_empty_prompt);
            popupMsgAndfocus(msg, mCertificatNumber.getEditText());
            return false;
        } else {
            String error = CheckService.validateCertificateNumber(mCurrentCertType, certNumber);
            if (!TextUtils.isEmpty(error)) {//证件规则验证
                popupMsgAndfocus(error, mCertificatNumber.getEditText());
                return false;
            }
        }

        return true;
    }

    private String checkName(String name) {
        // A name containing "^" is rejected with its own prompt before the general name validation
        // runs.
        if (name.contains("^")) {
            return getString(R.string.train_12306_passenger_edit_name_english_prompt);
        } else {
            return CheckService.validatePassengerName(name);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs only when a field loses focus, and then closes the custom keyboard if it is
        // showing, so it never stays open over another field.
        if (hasFocus) {
            return;
        }

        if (mKeyboardUtil.isAysncShow()) {
            mKeyboardUtil.hideKeyboard();
        }
    }

    private void showCardKeyBoard(EditText edittext) {
        KeyboardUtil.KeyType keyType = KeyboardUtil.KeyType.IDENTY;
        // ID numbers get the IDENTY key set; every other certificate type gets the full QWERTY
        // layout.
        if (CertificateType.TYPE_ID.equals(mCurrentCertType)) {
            keyType = KeyboardUtil.KeyType.IDENTY;
        } else {
            keyType = KeyboardUtil.KeyType.QWERTY;
        }
        mKeyboardUtil.showKeyboard(keyType, edittext, false, false);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // On finger up, the touched field is focused and the input keyboard is toggled; returning
        // false leaves the event unconsumed, so the EditText still places its cursor normally.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.requestFocus();
            EditText edittext = (EditText) v;
            mKeyboardUtil.toggleInputKeyboard(mAct.getWindow(), edittext, false);
            if (v == mCertificatNumber.getEditText()) {
                // For the certificate number, the system keyboard is hidden and the custom
                // keyboard is shown 50 ms later in a RunnableWithLifecycle bound to this fragment.
                Utils.hideKeyboard(mAct);
                v.postDelayed(new RunnableWithLifecycle(this) {
                    public void runWithLifecycle() {
                        showCardKeyBoard(mCertificatNumber.getEditText());
                    }
                }, 50);
            }
        }
        return false;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a missing intent or "value" extra throws inside the
        // try and is logged and ignored.
        if (resultCode == Activity.RESULT_OK) {
            try {
                String value = data.getStringExtra("value");
                String desc = data.getStringExtra("desc");
                String origCerType = (String) mCertificateType.getTag();
                switch (requestCode) {
                    case REQUEST_CODE_SELECT_CERT_TYPE:
                        // Picking the type that is already selected is a no-op, so the typed
                        // number is not cleared.
                        if (!value.equals(origCerType)) {
                            requestCodeSelectCertTypeForResult(value);
                        }
                        break;
                    case REQUEST_CODE_SELECT_PASSENGER_TYPE:
                        mPassengerType.setText(desc);
                        // The passenger type is stored as its value code, and the label shows the
                        // description returned by the selector.
                        mPassengerType.setTag(value);
                        mCurrentPassengerType = convertPassengerType(value);
                        break;
                    default:
                }
            } catch (Exception e) {
                TLog.w(TAG, "passenger desc error.");
            }
        }
    }

    private void requestCodeSelectCertTypeForResult(String value) {
        // 切换证件类型，需要清空证件号
        mCertificatNumberEt.removeTextChangedListener(mCardTextWatcher);
        mCertificatNumberEt.setText("");
        mCertificatNumberEt.setTextColor(Color.BLACK);
        if (CertificateType.TYPE_ID.value.equals(value)) {
            mCertificatNumberEt.addTextChangedListener(mCardTextWatcher);
        }
        changeViewByCertTypeAndPassengerType(value);
    }


    /**
     * Used by the confirm button when an edit changed nothing: it closes the tips mask if open,
     * otherwise returns RESULT_OK in edit mode so the caller treats the page as completed.
     */
    protected void handBack() {
        if (isShowNameTips) {
            isShowNameTips = false;
            mNameTipsView.showMaskInfo(isShowNameTips);
        } else if (mPassengerClone == null || !mEditMode) {
            popToBack();
        } else {
            setFragmentResult(Activity.RESULT_OK, new Intent());
            popToBack();
        }
    }

    /**
     * Shows a long toast, then focuses and reddens the field; the field turns black again once the
     * name passes checkName, or in the number field when the formatter reformats or the type
     * changes.
     */
    protected void popupMsgAndfocus(String msg, EditText view) {
        toast(msg, Toast.LENGTH_LONG);
        if (view != null) {
            view.requestFocus();
            view.setTextColor(0xffff5b45);
        }
    }

    /**
     * Cancel path for the title button and the back key: it closes the tips mask first, asks for
     * confirmation when checkDataIsChanged reports edits and the fragment is attached, and
     * otherwise leaves at once with RESULT_CANCELED.
     */
    protected void handleBack() {
        dismissProgressDialog();
        if (isShowNameTips) {
            isShowNameTips = false;
            mNameTipsView.showMaskInfo(isShowNameTips);
        } else if (checkDataIsChanged()) {
            if (isAdded()) {
                showAlertDialog("确认",
                        getString(R.string.train_12306_passenger_edit_save_change),
                        getString(android.R.string.cancel),
                        null,
                        getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setFragmentResult(Activity.RESULT_CANCELED, null);
                                popToBack();
                                // mIsExit is set only once the user confirms leaving, so
                                // dismissing the dialog keeps the page and its callbacks active.
                                mIsExit = true;
                            }
                        });
            } else {
                setFragmentResult(Activity.RESULT_CANCELED, null);
                popToBack();
                mIsExit = true;
            }
        } else {
            setFragmentResult(Activity.RESULT_CANCELED, null);
            popToBack();
            mIsExit = true;
        }
    }

    /**
     * Builds the request from the live form: the name is trimmed and every space is removed from
     * the number; the edit request also carries the original number, type code and name from
     * mPassenger.
     */
    private FusionMessage generateMsg() {
        FusionMessage getMessage;
        if (mEditMode) {
            Train12306PassengerNet.EditRequest request = new Train12306PassengerNet.EditRequest();
            String name = StringUtils.trim(mPassengerName.getEditText().getText().toString());
            request.setPassengerName(name);
            request.setCertificateNum(mCertificatNumberEt.getText().toString().replace(" ", ""));
            request.setCertificateType(mCurrentCertType.value);
            request.setPassengerType(mCurrentPassengerType.value);

            request.setOldcertificateNum(mPassenger.getPassengerIdNO());
            request.setOldcertificateType(mPassenger.getPassengerIdTypeCode());
            request.setOldpassengerName(mPassenger.getPassengerName());

            getMessage = new MTopNetTaskMessage(request, Train12306PassengerNet.EditResponse.class);
        } else {
            Train12306PassengerNet.AddRequest request = new Train12306PassengerNet.AddRequest();
            request.setCertificateType(mCurrentCertType.value);
            request.setCertificateNum(mCertificatNumberEt.getText().toString().replace(" ", ""));
            String name = StringUtils.trim(mPassengerName.getEditText().getText().toString());
            request.setPassengerName(name);
            request.setPassengerType(mCurrentPassengerType.value);

            getMessage = new MTopNetTaskMessage(request, Train12306PassengerNet.AddResponse.class);
        }
        return getMessage;
    }

    /**
     * A new message is built on each call, so the retry in onFailed sends whatever the form holds
     * at that moment.
     */
    protected void saveOrUpdateUser() {
        FusionMessage message = generateMsg();
        message.setFusionCallBack(new SaveUserCallback());
        FusionBus.getInstance(getAttachActivity()).sendMessage(message);
    }

    @Override
    public void onDestroyView() {
        if (mKeyboardUtil != null) {
            mKeyboardUtil.destroy();
        }
        super.onDestroyView();
    }

    // 初始证件数据
    private String initCertCardEditData(String certnum, CertificateType certType) {
        String certCardStr = certnum;
        String result = "";
        // A null or empty stored number gives an empty field.
        if (TextUtils.isEmpty(certCardStr)) {
            return result;
        }
        StringBuilder resultStrBuilder = new StringBuilder(certCardStr.replaceAll("\\p{Blank}", ""));
        if (CertificateType.TYPE_ID.equals(certType)) {
            int len = resultStrBuilder.length();
            if (len > 18) {
                resultStrBuilder = resultStrBuilder.insert(18, " ").insert(14, " ").insert(6, " ");
            } else if (len <= 18 && len > 14) {
                resultStrBuilder = resultStrBuilder.insert(14, " ").insert(6, " ");
            } else if (len <= 14 && len > 6) {
                resultStrBuilder = resultStrBuilder.insert(6, " ");
            }
        }
        result = resultStrBuilder.toString();
        return result;
    }

    /**
     * Handles the add or edit response; each path dismisses the progress dialog first and then
     * does nothing more if the page is already being left.
     */
    class SaveUserCallback extends FusionCallBack {

        @Override
        public void onStart() {
            showProgressDialog();
        }

        @Override
        public void onFinish(FusionMessage message) {
            TLog.d(MostUserBean.TAG, "create 12306 user ok");
            dismissProgressDialog();
            if (mIsExit) {
                return;
            }

            // The dialog's title and note depend on the mode; its single button returns RESULT_OK
            // and closes the page so the caller can reload its list.
            showAlertDialog(mEditMode ? "修改成功" : "添加成功",
                    mEditMode ? "温馨提示：核验通过的常旅客证件不可编辑" : "温馨提示：保存的常用旅客最多为15个",
                    "我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent data = new Intent();
                            setFragmentResult(Activity.RESULT_OK, data);
                            popToBack();
                        }
                    }, null, null);

        }

        @Override
        public void onCancel() {
            dismissProgressDialog();
            if (mIsExit) {
                return;
            }
        }

        @Override
        public void onFailed(FusionMessage message) {
            dismissProgressDialog();
            if (mIsExit) {
                return;
            }
            switch (message.getErrorCode()) {
                // Error code 2 shows only the network-unavailable toast.
                case 2:
                    toast(R.string.trip_network_not_available, Toast.LENGTH_LONG);
                    break;
                default:
                    String errorMsg = message.getErrorMsg();
                    String errorDesp = message.getErrorDesp();
                    TLog.d(TAG, errorMsg + " " + errorDesp);
                    // The marker may arrive in either the message or the description. Cancel only
                    // closes the dialog; OK sends the same request again.
                    if ((!TextUtils.isEmpty(errorMsg) && errorMsg.contains("FAIL_BIZ_PASSENGER_IS_AMBIGUOUS")) ||
                            (!TextUtils.isEmpty(errorDesp) && errorDesp.contains("FAIL_BIZ_PASSENGER_IS_AMBIGUOUS"))) {
                        showAlertDialog("确认", getString(R.string.train_12306_passenger_edit_merge),
                                mAct.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                }, mAct.getString(R.string.train_dialog_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        saveOrUpdateUser();
                                    }
                                });
                    } else {
                        // Error code 9 also starts a login before the error toast; the toast shows
                        // the error description, or a default message when it is empty.
                        if (9 == message.getErrorCode()) {
                            mLoginService.login(false);
                        }
                        if (TextUtils.isEmpty(errorDesp)) {
                            toast(getString(R.string.train_default_error), Toast.LENGTH_LONG);
                        } else {
                            toast(errorDesp, Toast.LENGTH_LONG);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Formats an ID number as typed into groups of 6, 8 and 4 characters plus any remainder. State
     * passes through the three callbacks in order: before counts the old spaces, on copies the new
     * text into textBuffer, and after rebuilds the text. The formatting flag blocks re-entry while
     * setText runs.
     */
    public static class IDCardTextWatcher implements TextWatcher {
        private int lengthBefore = 0;
        private int lengthAfter = 0;
        private boolean needFormat = false;
        private int cursorPos = 0;
        private StringBuffer textBuffer = new StringBuffer();
        private char[] digitChars;
        private EditText editText = null;
        private int spaceCount = 0;
        private boolean formatting = false;

        IDCardTextWatcher(EditText edittext) {
            editText = edittext;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!formatting) {
                lengthBefore = s.length();
                if (textBuffer.length() > 0) {
                    textBuffer.delete(0, textBuffer.length()); // clear
                }
                spaceCount = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        spaceCount++;
                    }
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!formatting) {
                lengthAfter = s.length();
                textBuffer.append(s.toString());
                // Formatting is requested only when the length changed and exceeds 3, and no
                // request is already pending; pure replacements of equal length are left as typed.
                if (lengthAfter != lengthBefore && lengthAfter > 3 && needFormat == false) {
                    needFormat = true;
                } else {
                    needFormat = false;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!formatting && needFormat) {
                formatting = true;
                editText.setTextColor(Color.BLACK);
                // The selection end is read after the edit, so it points just past the inserted or
                // deleted text.
                cursorPos = editText.getSelectionEnd(); // 已经改变了

                int index = 0;
                // All spaces are removed first so the groups are rebuilt from the bare characters.
                while (index < textBuffer.length()) {
                    if (textBuffer.charAt(index) == ' ') {
                        textBuffer.deleteCharAt(index); // delete space
                    } else {
                        index++;
                    }
                }

                index = 0;
                int tempSpaceCount = 0;
                while (index < textBuffer.length()) {
                    // Positions 6, 15 and 20 count the spaces already inserted, so spaces fall
                    // after the 6th, 14th and 18th characters; 18 characters become "xxxxxx
                    // xxxxxxxx xxxx" with no trailing space, because index 20 then equals the
                    // length.
                    if (index == 6 || index == 14 + 1 || index == 18 + 2) {
                        textBuffer.insert(index, ' '); // insert space
                        tempSpaceCount++;
                    }
                    index++;
                }
                // The cursor moves forward only when formatting added spaces; for example, typing
                // a 7th character moves it from 7 to 8, past the new space, and deletions leave it
                // where it is.
                if (tempSpaceCount > spaceCount) {
                    cursorPos += (tempSpaceCount - spaceCount);
                }

                digitChars = new char[textBuffer.length()];
                textBuffer.getChars(0, textBuffer.length(), digitChars, 0);
                String str = textBuffer.toString();
                // Clamped because the cursor computed before reformatting can fall outside the
                // rebuilt string.
                if (cursorPos > str.length()) {
                    cursorPos = str.length();
                } else if (cursorPos < 0) {
                    cursorPos = 0;
                }

                // setText fires this watcher again, but formatting is still true, so those
                // callbacks return early until the flag is cleared below.
                editText.setText(str);
                Editable etable = editText.getText();
                Selection.setSelection(etable, cursorPos);
                needFormat = false;
                formatting = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mKeyboardUtil != null) {
            mKeyboardUtil.destroy();
        }
        super.onDestroy();
    }

    public String getPageName() {
        return "edit_train_12306_passenger";
    }

    protected String getPageSpmCnt() {
        return "181.9091464.0.0";
    }

    /**
     * Back first closes the custom keyboard if it is showing and only a second press leaves the
     * page through handleBack; other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mKeyboardUtil.isAysncShow()) {
                    mKeyboardUtil.hideKeyboard();
                } else {
                    handleBack();
                }
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * Caps the name at 30 characters, removes a '/' just typed before the cursor, and keeps the
     * text in upper case.
     */
    private class PassengerNameWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int passengerNameLen = 30;
            int newCount = s.length();
            // When an insert overflows the cap, the excess is cut from the start of the inserted
            // text; for example, pasting 5 characters at position 28 of a 28-character name
            // removes positions 28 to 30 and keeps 30 characters, with the cursor at 28.
            if (newCount > passengerNameLen) {
                EditText edit = mPassengerName.getEditText();
                StringBuilder builder = new StringBuilder(s);
                try {
                    builder.delete(start, start + newCount - passengerNameLen);
                } catch (Exception e) {
                    TLog.d(TAG, e.toString());
                }
                // This setText re-enters the watcher, but the new text is within the cap, so only
                // afterTextChanged runs its normal cleanup.
                edit.setText(builder.toString());
                int selelctPos = start + before;
                edit.setSelection(selelctPos > passengerNameLen ? passengerNameLen : selelctPos);
                toast(getString(R.string.train_12306_passenger_edit_name_too_long), Toast.LENGTH_LONG);

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String name = mPassengerName.getEditText().getText().toString();
            // The error color is reset only once the current name passes checkName.
            if (TextUtils.isEmpty(Train12306PassengerEditFragment.this.checkName(name))) {
                mPassengerName.getEditText().setTextColor(Color.BLACK);
            }
            int selelctStart = mPassengerName.getEditText().getSelectionStart();
            // A '/' right before the cursor is deleted and the name is read again; the delete
            // re-enters afterTextChanged once more, which repeats this cleanup on the shortened
            // text.
            if (selelctStart > 0 && s.toString().charAt(selelctStart - 1) == '/') {
                s.delete(selelctStart - 1, selelctStart);
                name = mPassengerName.getEditText().getText().toString();
            }
            // The watcher detaches itself around the uppercase setText so the rewrite does not
            // call it again; the cursor always ends at the end of the name.
            mPassengerName.getEditText().removeTextChangedListener(mPassengerNameTextWatcher);
            if (TextUtils.isEmpty(name)) {
                mPassengerName.getEditText().setText("");
                mPassengerName.getEditText().setSelection(0);
            } else {
                mPassengerName.getEditText().setText(name.toUpperCase(Locale.getDefault()));
                mPassengerName.getEditText().setSelection(name.length());
            }
            mPassengerName.getEditText().addTextChangedListener(mPassengerNameTextWatcher);
        }
    }

    /**
     * In add mode, any typed text or non-default type counts as a change. In edit mode, the form
     * values are written into the clone and its JSON is compared with the untouched original's, so
     * this call also mutates mPassengerClone.
     */
    protected boolean checkDataIsChanged() {
        if (mPassengerClone == null) {
            String name = mPassengerName.getEditText().getText().toString();
            String certNum = mCertificatNumber.getEditText().getText().toString();
            return !TextUtils.isEmpty(name) ||
                    !TextUtils.isEmpty(certNum) ||
                    mCurrentPassengerType != PassengerTypeAdultChild.TYPE_ADULT ||
                    mCurrentCertType != CertificateType.TYPE_ID;
        } else {
            String name = StringUtils.trimToEmpty(mPassengerName.getEditText().getText().toString());
            // Dots are replaced with "·" and spaces are stripped from the number before the
            // comparison, so these forms alone do not count as changes.
            name = name.replace(".", "·");
            mPassengerClone.setPassengerName(name);
            mPassengerClone.setPassengerIdNO(mCertificatNumber.getEditText().getText().toString().replace(" ", ""));
            mPassengerClone.setPassengerType(mCurrentPassengerType.value);
            mPassengerClone.setPassengerIdTypeCode(mCurrentCertType.value);
            String cache = JSON.toJSONString(mPassengerClone);
            String inner = JSON.toJSONString(mPassenger);
            if (cache.equals(inner)) {//Do not need update user info
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the wheel selector with the shared list and the current value preselected; the choice
     * comes back under REQUEST_CODE_SELECT_PASSENGER_TYPE.
     */
    private void openPageSelectPassengerType() {

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) passengerData);
        bundle.putString("select", mCurrentPassengerType.value);
        openPageForResult(true, MetaInfo.Page.PAGE_TRAIN_WHEEL_SELECT.openPageName, bundle, TripBaseFragment.Anim.none, REQUEST_CODE_SELECT_PASSENGER_TYPE);
    }

    private void openPageSelectCertificateType() {

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) certificateData);
        bundle.putString("select", mCurrentCertType.value);
        openPageForResult(true, MetaInfo.Page.PAGE_TRAIN_WHEEL_SELECT.openPageName, bundle, TripBaseFragment.Anim.none, REQUEST_CODE_SELECT_CERT_TYPE);
    }

    /**
     * Hides both the system keyboard and the custom one; the null checks let it run before the
     * views and the helper exist.
     */
    public void hideKeyBoard() {
        if (mAct != null) {
            Utils.hideKeyboard(mAct);
        }

        if (mKeyboardUtil != null && mKeyboardUtil.isAysncShow()) {
            mKeyboardUtil.hideKeyboard();
        }
    }

    /**
     * Keyboards are hidden before any row action so they do not cover the selector page or the
     * tips mask.
     */
    @Override
    public void onClick(View v) {
        hideKeyBoard();
        int id = v.getId();
        if (id == R.id.train_12306_passenger_passport_passenger_type) {
            openPageSelectPassengerType();
        } else if (id == R.id.train_12306_passenger_card_container) {
            openPageSelectCertificateType();
        } else if (id == R.id.train_12306_passenger_name_tip) {
            String tip_title = getString(R.string.train_12306_passenger_edit_name_title);
            String tip_txt = getString(R.string.member_name_write_explain_train_content);
            // Setting the flag together with showing the mask lets handleBack and handBack close
            // the mask instead of leaving the page.
            isShowNameTips = true;
            mNameTipsView.setInfo(tip_title, tip_txt);
            mNameTipsView.showMaskInfo(isShowNameTips);
        }
    }
}
