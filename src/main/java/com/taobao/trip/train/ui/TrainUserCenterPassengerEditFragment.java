/*
 * Adds or edits one saved traveller's name, certificate and passenger type, then submits the
 * change as a network message and returns the new passenger id to the caller. onCreate reads the
 * arguments into mPassenger and its first certificate mCert, and the presence of mCert switches
 * the screen into edit mode. onActivityCreated snapshots the starting values as JSON, builds the
 * views and mounts child fragments: one for certificate details and, for passenger type "3", one
 * for student details. Both child fragments are found by class-name tag and take part in
 * validation and in the merged value map through PassengerChildFragmentListener. The confirm
 * button runs authorization, then doCheck, then compares the current values with the snapshot, so
 * an unchanged form just closes. Otherwise saveOrUpdateUser picks an add or update request, using
 * a student request for type "3" and a separate request builder for every other type.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenvelix.commonui.navbar.components.button.ZenvelixTextComponent;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.common.util.Utils;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.model.Passenger4MTOP;
import com.taobao.trip.train.model.PassengerBean;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.train.widget.UserAuthorizationHint;
import com.taobao.trip.commonui.util.KeyboardUtil;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.commonui.widget.TripMaskInfoControl;
import com.taobao.trip.fliggyaac.aac.RunnableWithLifecycle;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.netrequest.MostPassengerAddNet;
import com.taobao.trip.train.netrequest.MostPassengerModifyNet;
import com.taobao.trip.train.netrequest.MostPassengerOpWithUpcNet;
import com.taobao.trip.train.netrequest.UpcPassengerModifyNet;
import com.taobao.trip.train.spm.TrainSpmList;
import com.taobao.trip.train.ui.listener.PassengerChildFragmentListener;
import com.taobao.trip.train.ui.listener.PassengerReplaceFragmentListener;
import com.taobao.trip.train.utils.CheckService;
import com.taobao.trip.train.utils.PassengerUtil;
import com.taobao.trip.train.widget.EditTextWidthClearButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click, focus and touch listener. Clicks route the name tip icon and the two
 * selector rows, while focus and touch drive the custom card keyboard.
 * PassengerReplaceFragmentListener lets a passenger type change attach or remove the student
 * fragment.
 */
public class TrainUserCenterPassengerEditFragment extends TrainBaseFragment implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnTouchListener, PassengerReplaceFragmentListener {


    private static final String TAG = "UserCenterPassengerEditFragment";
    /**
     * Argument keys read in onCreate. The value stored under KEY_REQUEST_FROM is also passed to
     * the child fragments and sent in requests as the business type.
     */
    private static final String KEY_REQUEST_FROM = "from";
    /**
     * Only an exact match of this value in the from argument sets isFromTrain. That flag changes
     * the titles, the tips, the selector lists and how the passenger argument is parsed.
     */
    private static final String FROM_TRAIN = "train";
    private static final String IS_GUEST = "isGuest";
    private static final String GUEST_NAME = "guestname";

    /**
     * Request codes given to openPageForResult and matched in onFragmentResult: certificate type
     * selection returns with REQUEST_CERT_TYPE, passenger type selection with REQUEST_CODE_TYPE.
     */
    protected final int REQUEST_CERT_TYPE = 1;
    public static final int REQUEST_CODE_TYPE = 13;  // 乘客类型

    /**
     * Merge choice that a student add request sends as its force value. NORMAL lets the server
     * decide; MERGE and CREATE are set by the duplicate-passenger dialog before resubmitting.
     * Nothing resets the field, so after one dialog choice every later add from this screen keeps
     * that choice.
     */
    protected final int MERGEUSER_TYPE_NORMAL = 0;
    protected final int MERGEUSER_TYPE_MERGE = 1;
    protected final int MERGEUSER_TYPE_CREATE = 2;
    protected int mMergeUser = MERGEUSER_TYPE_NORMAL;
    protected EditTextWidthClearButton mETName;
    protected LoginManager mLoginServcie;
    /**
     * Set once handleBack has popped the page. The network callbacks check it so they stop
     * touching the button or the page after the user has left.
     */
    protected boolean mIsExit = false;//是否已退出
    /**
     * isShowNameTips records that the mask info view is open, so a back or cancel action closes
     * the mask instead of leaving the page.
     */
    private boolean isFromTrain = false, isShowNameTips;
    private boolean isGuest = false;
    /**
     * True only when the passenger argument carried a non-null first certificate. It selects the
     * edit titles, the right-hand notice button and update requests instead of add requests.
     */
    private boolean mEditMode = false;
    private EditTextWidthClearButton etwcbPinyin;  //拼音跟随姓名
    /**
     * First certificate of the passenger being edited, null in add mode. Its fields seed the views
     * and the child fragment arguments, and its JSON is the baseline for change detection.
     */
    private Passenger4MTOP.Cert mCert;
    private NavgationbarView titleBar;
    private Button mBtnConfirm;
    private EditTextWidthClearButton mETCard;
    private EditText tvETCard;
    private UserAuthorizationHint userAuthorizationHint;
    private TextView tvCardType;
    private KeyboardUtil mKeyboardUtil;
    private TripMaskInfoControl mNameTipsView;
    /**
     * Current certificate type and passenger type codes. Both start at "0" and are overwritten
     * from mCert, from the train passenger type argument, or by the selection pages.
     */
    private String mFrom, mCertType = "0", mPassengerType = "0";
    private String mGuestName;
    private PassengerNameWatcher mPassengerNameTextWatcher;
    private IDCardTextWatcher mCardTextWatcher;
    /**
     * Detail fragment rebuilt on every certificate type change. Its tag is its class name, which
     * is how doCheck and getResultValues find it.
     */
    private Fragment mCertTypeFragment; //证件类型页面
    /**
     * Student fragment instance, created once in onActivityCreated and attached or detached as the
     * passenger type changes.
     */
    private Fragment mStudentFragment;
    private View mViewPassengerType;
    private TextView mTvPassengerType;
    private View vPassengerTips;
    private TextView vTrainBottomTips; // 12306底边栏信息
    /**
     * Passenger passed in by the caller. In edit mode its id drives the update requests, and
     * handBack returns it unchanged when nothing was edited.
     */
    private Passenger4MTOP mPassenger;
    private LinearLayout mLLCheckState;//核验提醒title
    private TextView mCheckState;
    private TextView mCheckDesc;
    /**
     * Passenger type passed by the train entry. When set, it overrides mPassengerType in
     * onActivityCreated and fills the blank certificate used for the add-mode snapshot.
     */
    private String mTrainPassengerType;
    /**
     * JSON snapshot of the starting values built by buildFromJson. checkDataIsChanged compares the
     * current values' JSON against it.
     */
    private String fromJson;
    /**
     * When 1, a FAIL_BIZ_TRAIN_13003 failure closes the page with an is_to_dai_gou result instead
     * of showing a dialog.
     */
    private int supportTransferAgent = 0;
    private View topTrainRules;  //上方核实制度
    private TextView topTrainRulesTxt;
    private final String spmB = "10388973";


    /**
     * Reads the arguments before any view exists. For a guest only the prefilled name is kept.
     * Otherwise the passenger arrives as JSON text from the train entry and as a Passenger4MTOP
     * object from other entries. A parse failure is only logged and leaves mPassenger null, which
     * keeps the screen in add mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoginServcie = LoginManager.getInstance();
        Bundle bundle = getArguments();
        if (null != bundle) {
            mFrom = bundle.getString(KEY_REQUEST_FROM);
            isFromTrain = FROM_TRAIN.equals(mFrom);
            isGuest = bundle.getBoolean(IS_GUEST, false);
            supportTransferAgent = bundle.getInt("supportTransferAgent", 0);
            if (isGuest) {
                mGuestName = bundle.getString(GUEST_NAME);
            } else {
                mTrainPassengerType = bundle.getString("passengerType");
                Serializable passenger = bundle.getSerializable("passenger");
                //有乘客信息
                if (null != passenger) {
                    //从火车票进来时，乘客信息是json字符串
                    if (isFromTrain) {
                        try {
                            // The argument's toString() is what gets parsed as JSON into the
                            // passenger model.
                            mPassenger = (Passenger4MTOP) JSON.parseObject(passenger.toString(), Passenger4MTOP.class);
                        } catch (Exception e) {
                            Log.w("StackTrace", e);
                        }
                    } else {
                        //其他入口传过来的是bean
                        mPassenger = (Passenger4MTOP) passenger;
                    }

                }
            }
        }


        //单数据处理
        if (mPassenger != null) {
            // Only the first certificate is edited. A null or empty list, or a null first entry,
            // leaves mCert null and the screen in add mode even though mPassenger is set. Empty
            // certificate or passenger types on the certificate keep the "0" defaults.
            ArrayList<Passenger4MTOP.Cert> cert = mPassenger.getCertList();
            if (null != cert && !cert.isEmpty() && null != cert.get(0)) {
                mEditMode = true;
                mCert = cert.get(0);
                String certType = mCert.getCertType();
                if (!TextUtils.isEmpty(certType)) {
                    mCertType = certType;
                }
                String passengerType = mCert.getPassengerType();
                if (!TextUtils.isEmpty(passengerType)) {
                    mPassengerType = passengerType;
                }
            }
        }
    }


    /**
     * Builds the change-detection baseline. In edit mode it is the full certificate JSON; in add
     * mode it is a blank certificate carrying only the passenger type and certificate type.
     * Example: adding from the train entry with train passenger type "3" and the default
     * certificate type gives passengerType "3", certType "0" and an empty name and number. It has
     * to run before any field is filled, which is why onActivityCreated calls it first.
     */
    private void buildFromJson() {
        if (null != mCert) {
            fromJson = JSON.toJSONString(this.mCert);
        } else {
            Passenger4MTOP.Cert c = new Passenger4MTOP.Cert();
            if (!TextUtils.isEmpty(mTrainPassengerType))
                c.setPassengerType(mTrainPassengerType);
            else
                c.setPassengerType(mPassengerType);
            c.setCertNumber("");
            c.setName("");
            c.setCertType(mCertType);
            fromJson = JSON.toJSONString(c);
        }
    }

    /**
     * Only inflates the layout. Views are bound and child fragments mounted later, in
     * onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.usercenter_passenger_edit_fragment, container, false);
        return view;
    }


    /**
     * Order matters here. The snapshot is taken before views get text. Views are bound before the
     * check-status lock disables some of them. mStudentFragment is created before
     * changeViewByCertTypeAndPassengerType, which writes into its arguments when the passenger
     * type is "3".
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView(); //主layout
        FragmentActivity act = getActivity(); //父activity
        buildFromJson();

        //处理乘车人页面直接添加乘客信息，乘车人界面只能切换乘车人类型
        if (isFromTrain && !TextUtils.isEmpty(mTrainPassengerType)) {
            mPassengerType = mTrainPassengerType;
        }
        initTitleBar(view);
        initViews(view);
        //已核验状态
        updateViewsWithCheckStatus(view);

        //学生证件fragment及拼音
        String className1 = TrainUserCenterPassengerStudentEditFragment.class.getName();
        Bundle data1 = new Bundle();

        // The pinyin row keeps its layout visibility unless the certificate has pinyin. The field
        // wrapper is created either way, because getResultValues and the name watcher both read
        // it.
        View rompinyin = view.findViewById(R.id.ll_passenger_pinyin);
        etwcbPinyin = new EditTextWidthClearButton(view.findViewById(R.id.trip_et_clear_pinyin));
        if (null != mCert) {
            String pinyin = mCert.getPinyin();
            if (!TextUtils.isEmpty(pinyin)) {
                rompinyin.setVisibility(View.VISIBLE);
                etwcbPinyin.setText(pinyin);
            }
            // The student fragment receives sex plus the certificate's student fields so its
            // inputs start filled. In add mode it receives only the from value.
            data1.putString("sex", mCert.getSex());
            //学生票数据
            data1.putString("collegeProvince", mCert.getCollegeProvince());
            data1.putString("collegeName", mCert.getCollegeName());
            data1.putString("schoolNum", mCert.getSchoolNum());
            data1.putString("schoolYearLimit", mCert.getSchoolYearLimit());
            data1.putString("entranceYear", mCert.getEntranceYear());
            data1.putString("trainCardNum", mCert.getTrainCardNum());
            data1.putString("startStation", mCert.getStartStation());
            data1.putString("endStation", mCert.getEndStation());
        }

        data1.putString(KEY_REQUEST_FROM, mFrom);
        // Created but not attached yet. It is added to fl_student_container only when a student
        // passenger type applies, and its arguments bundle later receives the certificate type.
        mStudentFragment = Fragment.instantiate(act, className1, data1);

        //证件类型
        changeViewByCertTypeAndPassengerType(mCertType, mPassengerType);

    }

    /**
     * A certificate with check status "4" locks the name, the certificate number and the
     * certificate type selection: listeners and clear buttons are removed and the edit texts are
     * disabled. Any other status, and add mode, leave everything editable.
     */
    private void updateViewsWithCheckStatus(View view) {
        if (mCert != null && "4".equals(mCert.getCheckStatus())) {
            //禁用选择证件类型
            updateCardTypeStatus(false);
            view.findViewById(R.id.trip_iv_name_tip).setOnClickListener(null);
            view.findViewById(R.id.trip_iv_name_tip).setVisibility(View.GONE);
            //禁用姓名
            mETName.setFocusChangeListener(null);
            mETName.getEditText().setEnabled(false);
            mETName.getEditText().setOnFocusChangeListener(null);
            mETName.getClearButton().setVisibility(View.GONE);
            mETName.getClearButton().setOnClickListener(null);
            //禁用证件号码
            mETCard.setFocusChangeListener(null);
            mETCard.getEditText().setEnabled(false);
            mETCard.getClearButton().setVisibility(View.GONE);
            mETCard.getClearButton().setOnClickListener(null);

        }

    }

    /**
     * Picks one of four titles from isFromTrain and mEditMode. It adds a cancel button that goes
     * through handleBack and, in edit mode, a check notice button. It also wires the confirm
     * button, whose checks run in order: user authorization, then doCheck, then
     * checkDataIsChanged.
     */
    private void initTitleBar(View view) {
        titleBar = (NavgationbarView) view.findViewById(R.id.usercenter_titlebar);
        String title = "";
        if (isFromTrain) {
            title = getString(mEditMode ? R.string.trip_edit_most_user_train : R.string.trip_add_most_user_train);
        } else {
            title = getString(mEditMode ? R.string.trip_edit_most_user : R.string.trip_add_most_user);
        }
        setStatusBarEnable(titleBar);
        titleBar.setTitle(title);
        titleBar.setBackgroundType(NavgationbarView.BackgroundType.WHITE);

        // Cancel hides both keyboards before handleBack, so the confirmation dialog is not covered
        // by the custom keyboard.
        ZenvelixTextComponent textComponent1 = new ZenvelixTextComponent(getContext());
        textComponent1.setText("取消");
        textComponent1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                hideKeyBoard();
                handleBack();

            }
        });
        titleBar.setLeftComponent(textComponent1);

        if (mEditMode) {
            ZenvelixTextComponent textComponent2 = new ZenvelixTextComponent(getContext());
            textComponent2.setText("核验须知");
            textComponent2.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    openCheckH5Page();
                }
            });
            titleBar.setRightComponent(textComponent2);
        }

        mBtnConfirm = (Button) view.findViewById(R.id.bt_train_confirm_edit);
        mBtnConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                hideKeyBoard();
                if (userAuthorizationHint.hasUserAuthorized()) {
                    if (doCheck()) {
                        if (checkDataIsChanged()) {
                            saveOrUpdateUser();
                        } else {
                            // handBack rather than handleBack: with no changes, edit mode returns
                            // the original passenger as an OK result and no request is sent.
                            handBack();
                        }


                    }
                } else {
                    // Without authorization only this toast appears; no validation runs.
                    toast(getString(R.string.trip_usercenter_not_agreement_hint), Toast.LENGTH_SHORT);
                }
            }
        });

    }

    /**
     * Binds the passenger type row, the tip views, the authorization hint, the name field and the
     * certificate number field. The number is shown pre-spaced by initCertCardEditData. The
     * spacing watcher is attached only for certificate type "0", and onFragmentResult moves it
     * when the type changes.
     */
    private void initViews(View view) {

        //核验提示
        initCheckState(view);

        mViewPassengerType = view.findViewById(R.id.ll_usercenter_passport_passenger_type);
        mTvPassengerType = (TextView) view.findViewById(R.id.tv_usercenter_passport_passenger_type);
        mTvPassengerType.setText(PassengerUtil.getPassengerTypeName(mPassengerType));
        mTvPassengerType.setTag(mPassengerType);
        mNameTipsView = (TripMaskInfoControl) view.findViewById(R.id.trip_name_tips);
        vPassengerTips = view.findViewById(R.id.tv_bottom_passenger_tips);
        vTrainBottomTips = (TextView) view.findViewById(R.id.tv_bottom_train_tips);
        userAuthorizationHint = (UserAuthorizationHint) (Object) view.findViewById(R.id.trip_psg_user_authorization);
        userAuthorizationHint.setData(getString(R.string.trip_usercenter_add_agreement_title),
                getString(R.string.trip_train_add_agreement_content), true);
        userAuthorizationHint.setAuthorizedBackground("#00000000");

        //已核验须知
        topTrainRules = view.findViewById(R.id.ll_top_train_rules);
        topTrainRulesTxt = (TextView) view.findViewById(R.id.ll_top_train_rules_txt);

        handlePassengerName(view);

        tvCardType = (TextView) view.findViewById(R.id.trip_tv_card_type);

        view.findViewById(R.id.trip_ll_card_container).setOnClickListener(this);
        // Custom on-screen keyboard tied to the layout's KeyboardView, starting with the IDENTY
        // key layout. onTouch shows it; focus loss, the back key and hideKeyBoard hide it.
        mKeyboardUtil = new KeyboardUtil(mAct, (KeyboardView) view.findViewById(R.id.trip_keyboard), KeyboardUtil.KeyType.IDENTY);

        view.findViewById(R.id.trip_iv_name_tip).setOnClickListener(this);
        mETCard = new EditTextWidthClearButton(view.findViewById(R.id.trip_et_clear_card));
        tvETCard = mETCard.getEditText();
        if (null != mCert) {
            String cardNum = initCertCardEditData(mCert.getCertNumber(), mCertType);
            // The text is set before the spacing watcher is attached, so this prefill does not
            // trigger a second reformat.
            tvETCard.setText(cardNum);
        }
        mCardTextWatcher = new IDCardTextWatcher(tvETCard);
        if ("0".equals(mCertType)) {
            tvETCard.addTextChangedListener(mCardTextWatcher);
        }

        tvETCard.setSingleLine(true);
        tvETCard.setHint(R.string.trip_card_no_tip);
        // The touch listener, rather than the system keyboard, opens the custom keyboard for the
        // number field; the focus listener closes it.
        tvETCard.setOnTouchListener(this);
        mETCard.setFocusChangeListener(this);

        mViewPassengerType.setOnClickListener(this);

    }

    /**
     * Opens the check notice web page with a menu in its title bar. It is used by the title-bar
     * button and by the FAIL_BIZ_TRAIN_13002 dialog.
     */
    private void openCheckH5Page() {
        Bundle bundle = new Bundle();
        String url = "https://m.example/markets/h5/train/checknotice";
        bundle.putString("url", url);
        bundle.putBoolean("title_bar_has_menu", true);
        openH5Page(bundle);
    }


    /**
     * Opens the wheel selector for passenger type with the current value preselected, using the
     * train list for the train entry. The choice comes back in onFragmentResult under
     * REQUEST_CODE_TYPE.
     */
    private void showPassengerType() {
        Bundle bundle = new Bundle();
        PassengerReplaceFragmentListener l = (PassengerReplaceFragmentListener) getParentFragment();
        bundle.putString("type", FROM_TRAIN.equals(mFrom) ? "train_passenger" : "usercenter_passenger");
        bundle.putString("select", mPassengerType);

        openPageForResult(false, "passenger_wheel_select", bundle, TripBaseFragment.Anim.none, REQUEST_CODE_TYPE);
    }

    /**
     * 初始化核验状态和说明
     */
    private void initCheckState(View view) {
        // The status row shows only in edit mode when the certificate has a non-null validation
        // status; otherwise the whole row is hidden.
        mLLCheckState = (LinearLayout) view.findViewById(R.id.ll_top_train_check_state);

        if (mEditMode && null != mCert && null != mCert.getValidationStatus()) {
            mLLCheckState.setVisibility(View.VISIBLE);
            mCheckState = (TextView) view.findViewById(R.id.tv_trip_check_state);
            mCheckDesc = (TextView) view.findViewById(R.id.tv_trip_check_desc);

            //核验状态
            if (mCert != null && null != mCert.getValidationStatus()) {
                String stauStr = mCert.getValidationStatus();
                // Double braces are stripped before the prefix is added, e.g. "{{ok}}" shows as
                // prefix plus "ok". replace removes every occurrence, not only the leading or
                // trailing pair.
                if (stauStr.startsWith("{{")) {
                    stauStr = stauStr.replace("{{", "");
                }
                if (stauStr.endsWith("}}")) {
                    stauStr = stauStr.replace("}}", "");
                }

                StringBuilder sb = new StringBuilder(getString(R.string.train_check_state_prefix));
                sb.append(stauStr);
                mCheckState.setText(sb.toString());
            }

            // An empty description hides the description line instead of leaving it blank.
            if (!TextUtils.isEmpty(mCert.getDescription())) {
                mCheckDesc.setText(mCert.getDescription());
            } else {
                mCheckDesc.setVisibility(View.GONE);
            }
        } else {
            mLLCheckState.setVisibility(View.GONE);
        }
    }


    /**
     * 根据乘客类型和证件类型，替换fragment,增加学生证件
     */
    @Override
    public void replaceFragment(String type, String certType) {
        // Called back through PassengerReplaceFragmentListener. Type "3" writes the certificate
        // type into the student fragment's arguments and attaches the fragment if nothing holds
        // its tag yet; any other type removes it. Here attachment depends only on the passenger
        // type, while the bottom tips still also need the train entry and certificate type "0" or
        // "1".
        boolean needStudent = "3".equals(type);
        boolean childTicket = "1".equals(type);
        boolean StudentCert = ("0".equals(certType) || "1".equals(certType));
        changeBottomTipsView(isFromTrain && needStudent && StudentCert, childTicket, getString(R.string.common_info_bottom_train_tips));
        FragmentManager fm = getChildFragmentManager();
        String className1 = TrainUserCenterPassengerStudentEditFragment.class.getName();
        Fragment old1 = fm.findFragmentByTag(className1);
        FragmentTransaction ft = fm.beginTransaction();
        if ("3".equals(type)) {
            // getArguments returns the bundle given to Fragment.instantiate, so this write updates
            // what the student fragment reads as its arguments.
            mStudentFragment.getArguments().putString("certType", certType);
            if (null == old1) {
                ft.replace(R.id.fl_student_container, mStudentFragment, className1);
            }
        } else {
            if (null != old1) {
                ft.remove(old1);
            }
        }
        mPassengerType = type;
        // commit is asynchronous, so findFragmentByTag may not see the student fragment until the
        // transaction has executed.
        ft.commit();
    }

    /**
     * 底边栏popup 说明
     */
    private void changeBottomTipsView(boolean needStudent, boolean needChild, String strTips) {
        // With neither flag set, both tip views are hidden. Otherwise the train tips view shows
        // the child text when needChild is set, or else strTips, with the first two characters
        // painted grey. The authorization hint is made visible on every call.
        userAuthorizationHint.setVisibility(View.VISIBLE);
        if (!needStudent && !needChild) {
            vPassengerTips.setVisibility(View.GONE);
            vTrainBottomTips.setVisibility(View.GONE);
        } else {
            vPassengerTips.setVisibility(View.GONE);
            vTrainBottomTips.setVisibility(View.VISIBLE);
            if (needChild) {
                String strChildTips = getString(R.string.common_info_bottom_train_child_tips);
                SpannableStringBuilder builder = new SpannableStringBuilder(strChildTips);
                ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.parseColor("#a5a5a5"));
                // setSpan with end 2 needs the tip text to have at least two characters; a shorter
                // string throws IndexOutOfBoundsException.
                builder.setSpan(greySpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//文字颜色

                vTrainBottomTips.setText(builder);
            } else {

                SpannableStringBuilder builder = new SpannableStringBuilder(strTips);
                ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.parseColor("#a5a5a5"));
                builder.setSpan(greySpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//文字颜色

                vTrainBottomTips.setText(builder);
            }

            // Tapping the tips opens the mask info view with the student or the child explanation.
            // It also sets isShowNameTips so the next back action closes the mask first.
            vTrainBottomTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyBoard();
                    String title = "";
                    String content = "";
                    // needStudent is captured when the listener is set. A later call replaces the
                    // listener, so the text always follows the most recent call.
                    if (needStudent) {
                        title = getString(R.string.passenger_train_write_explain_title);
                        content = getString(R.string.passenger_train_write_explain_content);
                    } else {
                        title = "儿童票购买须知";
                        content = getString(R.string.trip_train_child_tips_thomas);
                    }
                    isShowNameTips = true;
                    mNameTipsView.setInfo(title, content);
                    mNameTipsView.showMaskInfo(true);
                }
            });
        }
    }


    /**
     * Central refresh for a certificate type and passenger type pair. It updates the label and
     * mCertType, refreshes the bottom tips, replaces the detail fragment with a new instance, and
     * attaches or removes the student fragment, all in one transaction. Because a fresh detail
     * fragment is built from arguments, values typed into the previous one are not carried over.
     */
    private void changeViewByCertTypeAndPassengerType(String certType, String passengerType) {
        int certTypeSpan;
        String name = PassengerUtil.getCertTypeName(certType);
        tvCardType.setText(name);
        tvCardType.setTag(certType);
        mCertType = certType;


        FragmentActivity act = getActivity();
        boolean needStudent = "3".equals(passengerType);
        boolean childTicket = "1".equals(passengerType);
        boolean StudentCert = ("0".equals(certType) || "1".equals(certType));
        changeBottomTipsView(isFromTrain && needStudent && StudentCert, childTicket, getString(R.string.common_info_bottom_train_tips));

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Bundle data = new Bundle();
        data.putString(KEY_REQUEST_FROM, mFrom);
        String className = TrainUserCenterPassengerPassportEditFragment.class.getName();

        // certTypeSpan maps a certificate type to a group number passed to the detail fragment as
        // "type". "1" gives 0; "4", "5", "6", "12" and "13" give 1; "3", "9", "10" and "11" give
        // 2; "14" and "15" give 4; anything else, including "0", gives 3.
        if ("1".equals(certType)) {
            certTypeSpan = 0;

        } else if ("6".equals(certType) || "12".equals(certType) || "5".equals(certType) || "4".equals(certType) || "13".equals(certType)) {
            certTypeSpan = 1;
        } else if ("3".equals(certType) || "10".equals(certType) || "11".equals(certType) || "9".equals(certType)) {
            certTypeSpan = 2;
        } else if ("14".equals(certType) || "15".equals(certType)) {
            certTypeSpan = 4;
        } else {
            certTypeSpan = 3;
        }

        data.putString("passengerType", passengerType);
        data.putInt("type", certTypeSpan);
        data.putString("certType", certType);
        data.putString(KEY_REQUEST_FROM, mFrom);
        data.putString("trainPassengerType", mTrainPassengerType);

        //编辑才有的证件信息
        if (null != mCert) {
            // In edit mode the detail fragment is flagged and seeded with validity, issuing
            // country, nationality, sex and birthday from mCert, even right after the certificate
            // type changed.
            data.putBoolean("edit", true);
            data.putString("validUntil", mCert.getValidUntil());
            data.putString("certIssueCountry", mCert.getCertIssueCountry());
            data.putString("nationality", mCert.getNationality());
            data.putString("sex", mCert.getSex());
            data.putString("birthday", mCert.getBirthday());
        }
        mCertTypeFragment = Fragment.instantiate(act, className, data);
        ft.replace(R.id.fl_cert_type_container, mCertTypeFragment, className);

        String className1 = TrainUserCenterPassengerStudentEditFragment.class.getName();
        Fragment old1 = fm.findFragmentByTag(className1);

        // Here the student fragment needs both passenger type "3" and certificate type "0" or "1";
        // with any other certificate type it is removed.
        if ("3".equals(passengerType) && StudentCert) {
            mStudentFragment.getArguments().putString("certType", certType);
            if (null == old1) {
                ft.replace(R.id.fl_student_container, mStudentFragment, className1);
            }
        } else {
            if (null != old1) {
                ft.remove(old1);
            }
        }

        mPassengerType = passengerType;
        ft.commit();
    }

    /**
     * Fills the name field from the guest name, then from mCert, which wins when both exist,
     * before the watcher is added. The prefill is therefore not uppercased, while every later edit
     * is.
     */
    private void handlePassengerName(View view) {
        mETName = new EditTextWidthClearButton(view.findViewById(R.id.trip_et_clear_name));
        mPassengerNameTextWatcher = new PassengerNameWatcher();
        EditText tvETName = mETName.getEditText();
        if (isGuest && !TextUtils.isEmpty(mGuestName)) {
            tvETName.setText(mGuestName);
        }
        if (null != mCert) {
            tvETName.setText(mCert.getName());
        }
        tvETName.setSingleLine(true);
        tvETName.setHint(R.string.trip_name_tip);
        tvETName.addTextChangedListener(mPassengerNameTextWatcher);
    }


    /**
     * Handles the name tip icon, the certificate type row and the passenger type row; each first
     * hides both keyboards. From the train entry, the certificate selector gets the student list
     * only when adding a passenger whose train passenger type is "3".
     */
    @Override
    public void onClick(View v) {
        hideKeyBoard();
        int id = v.getId();
        if (R.id.trip_iv_name_tip == id) {
            isShowNameTips = true;
            String title = getString(R.string.member_name_write_explain_title);
            String content = getString(isFromTrain ? R.string.member_name_write_explain_train_content : R.string.member_name_write_explain_content);
            mNameTipsView.setInfo(title, content);
            mNameTipsView.showMaskInfo(true);
        } else if (R.id.trip_ll_card_container == id) {
            Bundle bundle = new Bundle();
            String type = "usercenter_certificate";
            if (isFromTrain) {
                type = "3".equals(mTrainPassengerType) && null == mCert
                        ? "train_student_certificate" : "train_certificate";
            }
            bundle.putString("type", type);
            bundle.putString("select", String.valueOf(mCertType));
            openPageForResult(false, "passenger_wheel_select", bundle, TripBaseFragment.Anim.none, REQUEST_CERT_TYPE);
        } else if (R.id.ll_usercenter_passport_passenger_type == id) {
            showPassengerType();

        }
    }


    /**
     * Passes the field text through PassengerUtil.removeBlanks, so the spaced display form is not
     * what validation and requests receive.
     */
    private String getCardNumber() {
        return PassengerUtil.removeBlanks(mETCard.getEditText().getText().toString());
    }

    /**
     * Merges the form into one map in layers: all mCert fields in edit mode, then name, pinyin,
     * certificate type and number from this screen, then each attached child fragment's values.
     * Later layers overwrite earlier keys. The map feeds both the requests and change detection.
     */
    protected Map<String, String> getResultValues() {
        Map<String, String> values = new HashMap<String, String>();
        if (null != mCert) {
            values = JSON.parseObject(JSON.toJSONString(mCert), new TypeReference<HashMap<String, String>>() {

            });
            // parseObject can yield null, in which case an empty map is used so the puts below
            // still work.
            if (null == values) {
                values = new HashMap<String, String>();
            }
        }
        String name = StringUtils.trim(mETName.getEditText().getText().toString());
        // Dots in the name become a middle dot, so "A.B" is sent as "A·B".
        String tmpName = PassengerUtil.trimToEmpty(name).replace(".", "\u00B7");
        values.put("name", tmpName);
        if (null != etwcbPinyin) {
            String pinyin = etwcbPinyin.getEditText().getText().toString();
            // Empty pinyin leaves any pinyin copied from mCert in the map unchanged.
            if (!TextUtils.isEmpty(pinyin)) {
                values.put("pinyin", PassengerUtil.trimToEmpty(pinyin));
            }
        }
        values.put("certType", mCertType);
        values.put("certNumber", getCardNumber());

        FragmentManager fm = getChildFragmentManager();
        String className = TrainUserCenterPassengerPassportEditFragment.class.getName();
        String className1 = TrainUserCenterPassengerStudentEditFragment.class.getName();
        Fragment certTypeFragment = fm.findFragmentByTag(className);
        Fragment studentCertFragment = fm.findFragmentByTag(className1);
        // Child fragments are found by their class-name tag; one that is not attached contributes
        // nothing.
        if (certTypeFragment != null) {
            PassengerChildFragmentListener childListener = (PassengerChildFragmentListener) certTypeFragment;
            values.putAll(childListener.getResultValues());
        }
        if (studentCertFragment != null) {
            PassengerChildFragmentListener childListener = (PassengerChildFragmentListener) studentCertFragment;
            values.putAll(childListener.getResultValues());
        }
        return values;
    }

    /**
     * 验证数据是否正确
     */
    protected boolean doCheck() {
        // Checks stop at the first failure, in this order: empty name, checkName, empty number,
        // the CheckService number rule for mCertType, the detail fragment, then the student
        // fragment. Each failure on this screen toasts, focuses the field and turns its text red.
        boolean passed = true;
        String name = StringUtils.trim(mETName.getEditText().getText().toString());
        if (TextUtils.isEmpty(PassengerUtil.trimToEmpty(name))) {
            popupMsgAndfocus("亲，姓名不能为空。", mETName.getEditText());
            passed = false;
        } else {
            String error = checkName(name);
            if (!TextUtils.isEmpty(error)) {
                popupMsgAndfocus(error, mETName.getEditText());
                passed = false;
            } else {
                String cardNumber = getCardNumber();
                if (TextUtils.isEmpty(cardNumber)) {
                    popupMsgAndfocus("亲，证件号码不能为空。", mETCard.getEditText());
                    passed = false;
                } else {

                    String error1 = CheckService.validateCertificateNo(mCertType, cardNumber);
                    if (!TextUtils.isEmpty(error1)) {
                        popupMsgAndfocus(error1, mETCard.getEditText());
                        passed = false;
                    } else {
                        String className = TrainUserCenterPassengerPassportEditFragment.class.getName();
                        String className1 = TrainUserCenterPassengerStudentEditFragment.class.getName();
                        FragmentManager fm = getChildFragmentManager();
                        Fragment certTypeFragment = fm.findFragmentByTag(className);
                        Fragment studentCertFragment = fm.findFragmentByTag(className1);
                        if (certTypeFragment != null) {
                            if (!((PassengerChildFragmentListener) certTypeFragment).doCheck()) {
                                passed = false;
                            }
                        }
                        // The student fragment is checked only when the detail fragment passed, so
                        // only one set of errors appears at a time.
                        if (passed && (null != studentCertFragment)) {
                            passed = ((PassengerChildFragmentListener) studentCertFragment).doCheck();
                        }
                    }
                }
            }
        }
        return passed;
    }


    /**
     * A caret gets its own message here; every other name goes to
     * CheckService.validatePassengerName. A null or empty result means the name is valid.
     */
    private String checkName(String name) {
        String error = null;
        if (name.indexOf("^") != -1) {
            error = "请使用简体中文或英文填写姓名。";
        } else {
            error = CheckService.validatePassengerName(name);
        }
        return error;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Attached to the card field: losing focus hides the custom keyboard if it is showing.
        if (!hasFocus && mKeyboardUtil.isAysncShow()) {
            mKeyboardUtil.hideKeyboard();
        }
    }

    private void showCardKeyBoard(EditText editText) {
        // Certificate type "0" gets the IDENTY keys; every other type gets QWERTY.
        KeyboardUtil.KeyType type = "0".equals(mCertType) ? KeyboardUtil.KeyType.IDENTY : KeyboardUtil.KeyType.QWERTY;
        mKeyboardUtil.showKeyboard(type, editText, false, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On finger up, the touched field takes focus and the system keyboard is toggled. For the
        // card number, the system keyboard is hidden and the custom keyboard is shown 50 ms later.
        // Returning false lets the edit text handle the touch as usual, such as placing the
        // cursor.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.requestFocus();
            mKeyboardUtil.toggleInputKeyboard(mAct.getWindow(), (EditText) v, false);
            if (v == mETCard.getEditText()) {
                Utils.hideKeyboard(mAct);
                //等系统键盘收起后再弹出证件号键盘，做个延迟
                v.postDelayed(new RunnableWithLifecycle(this) {
                    @Override
                    public void runWithLifecycle() {
                        showCardKeyBoard(mETCard.getEditText());
                    }
                }, 50);

            }
        }
        return false;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {

        // Only OK results with data are handled; canceled selectors change nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CERT_TYPE) {
                String selVal = data.getStringExtra("value");
                String oldVal = (String) tvCardType.getTag();
                // Choosing the same certificate type again does nothing, so the typed number is
                // kept.
                if (!selVal.equals(oldVal)) {
                    //清除监听
                    tvETCard.removeTextChangedListener(mCardTextWatcher);
                    //清空原内容
                    tvETCard.setText("");
                    //身份证加监听
                    if ("0".equals(selVal)) {
                        tvETCard.addTextChangedListener(mCardTextWatcher);
                    }
                    changeViewByCertTypeAndPassengerType(selVal, mPassengerType);
                }

            } else if (requestCode == REQUEST_CODE_TYPE) {
                // The label and its tag are updated whenever a passenger type is returned, because
                // the add and update requests read the passenger type from this tag.
                String selVal = data.getStringExtra("value");
                String desc = data.getStringExtra("desc");
                mTvPassengerType.setText(desc);
                mTvPassengerType.setTag(selVal);
                //更改已核验状态信息
                updateCardTypeAndTips(selVal);

                if (!selVal.equals(mPassengerType)) {
                    mPassengerType = selVal;
                    FragmentManager fm = getChildFragmentManager();
                    //证件类型
                    String className = TrainUserCenterPassengerPassportEditFragment.class.getName();
                    //学生
                    String className1 = TrainUserCenterPassengerStudentEditFragment.class.getName();

                    // Only the detail fragment is told about a new type. It receives the new
                    // passenger type and the current certificate type through
                    // PassengerReplaceFragmentListener.
                    Fragment certTypeFragment = fm.findFragmentByTag(className);
                    if (certTypeFragment != null) {
                        ((PassengerReplaceFragmentListener) certTypeFragment).replaceFragment(selVal, mCertType);
                    }

                }

            }
        }
    }


    /**
     * 更新证件类型和tips
     */
    private void updateCardTypeAndTips(String certType) {
        //更改已核验状态信息
        if (mCert != null && !TextUtils.isEmpty(mCert.getValidationStatus())) {
            vTrainBottomTips.setVisibility(View.GONE);
            topTrainRules.setVisibility(View.GONE);
        } else {
            if ("1".equals(certType)) {
                updateCardTypeStatus(false);
                topTrainRules.setVisibility(View.VISIBLE);
                topTrainRulesTxt.setText(getString(R.string.usercenter_add_child_rules));
            } else {
                updateCardTypeStatus(true);
                if ("3".equals(certType)) {
                    topTrainRules.setVisibility(View.VISIBLE);
                    topTrainRulesTxt.setText(getString(R.string.usercenter_add_student_rules));
                } else {
                    vTrainBottomTips.setVisibility(View.GONE);
                    topTrainRules.setVisibility(View.GONE);
                }

            }
        }
    }


    /**
     * Enables or disables the certificate type row by attaching or removing this fragment as its
     * click listener and showing or hiding its arrow. It does nothing before the view exists.
     */
    private void updateCardTypeStatus(boolean flag) {
        if (flag) {
            if (null != getView()) {
                getView().findViewById(R.id.trip_ll_card_container).setOnClickListener(this);
                getView().findViewById(R.id.usercenter_iv_arrow).setVisibility(View.VISIBLE);
            }
        } else {
            if (null != getView()) {
                getView().findViewById(R.id.trip_ll_card_container).setOnClickListener(null);
                getView().findViewById(R.id.usercenter_iv_arrow).setVisibility(View.GONE);
            }
        }
    }


    /**
     * Closes an open mask first. Otherwise it pops the page, and in edit mode it returns the
     * original mPassenger as JSON with RESULT_OK; in add mode no result is set here.
     */
    protected void handBack() {
        if (isShowNameTips) {
            isShowNameTips = false;
            mNameTipsView.showMaskInfo(false);
        } else {
            if (null != mPassenger && mEditMode) {
                Intent intent = new Intent();
                intent.putExtra("passenger", JSON.toJSONString(mPassenger));
                setFragmentResult(Activity.RESULT_OK, intent);
            }
            popToBack();
        }
    }

    /**
     * Long toast, then focus and red text on the field. A null target only toasts.
     */
    protected void popupMsgAndfocus(String msg, EditText target) {
        toast(msg, Toast.LENGTH_LONG);

        if (target != null) {
            target.requestFocus();
            target.setTextColor(0xFFFF5B45);
        }
    }

    protected void handleBack() {
        // Cancel path: it closes any progress dialog, then any open mask. With changed data and
        // the fragment attached, it asks for confirmation, and only the OK button pops with
        // RESULT_CANCELED. Unchanged data pops straight away.
        dismissProgressDialog();
        if (isShowNameTips) {
            isShowNameTips = false;
            mNameTipsView.showMaskInfo(false);
        } else if (checkDataIsChanged() && isAdded()) {
            showAlertDialog("确认", getString(R.string.trip_tip_save), getString(android.R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                        }
                    }, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            setFragmentResult(Activity.RESULT_CANCELED, null);
                            popToBack();
                            mIsExit = true;
                        }
                    });
        } else {
            setFragmentResult(Activity.RESULT_CANCELED, null);
            popToBack();
            // mIsExit is set after popping so that a pending request callback no longer updates
            // this page.
            mIsExit = true;
        }
    }

    /**
     * 判断是添加还是修改
     */
    protected void saveOrUpdateUser() {
        // Records the submit click and builds an update message in edit mode or an add message
        // otherwise. Confirm is disabled until a callback re-enables it, then the message is sent
        // through FusionBus. The duplicate-passenger dialog calls this method again with
        // mMergeUser set; only student add requests read that value.
        TripUserTrack.getInstance().uploadClickProps(titleBar, "Submit", null, "181.10388973.1.submit");
        FusionMessage message = mEditMode ? makeUpdateUserMsg() : makeAddUserMsg();
        mBtnConfirm.setEnabled(false);
        message.setFusionCallBack(new FusionCallBack(this) {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onFinish(FusionMessage message) {
                TLog.d(MostUserBean.TAG, "create most user ok");
                dismissProgressDialog();
                if (!mIsExit) {
                    mBtnConfirm.setEnabled(true);
                    // The response type follows mPassengerType: "3" expects a PassengerBean and
                    // returns its passenger id, while other types expect a ModifyPassengerResponse
                    // and return its data id. A null response still pops with RESULT_OK and a null
                    // intent.
                    Object bean = message.getResponseData();
                    Intent intent = null;
                    if (null != bean) {
                        intent = new Intent();
                        if ("3".equals(mPassengerType)) {
                            PassengerBean bean1 = (PassengerBean) bean;
                            Passenger4MTOP pnjBean = bean1.getPassenger();
                            String json = JSON.toJSONString(pnjBean);
                            String passengerId = pnjBean.getPassengerId();
                            intent.putExtra("passengerid", passengerId);
                        } else {
                            MostPassengerOpWithUpcNet.ModifyPassengerResponse response = (MostPassengerOpWithUpcNet.ModifyPassengerResponse) bean;
                            intent.putExtra("passengerid", response.getData().getId());
                        }
                    }
                    setFragmentResult(Activity.RESULT_OK, intent);
                    popToBack();
                }
            }

            @Override
            public void onCancel() {
                dismissProgressDialog();
                if (!mIsExit) {
                    mBtnConfirm.setEnabled(true);
                }
            }

            @Override
            public void onFailed(FusionMessage arg0) {
                dismissProgressDialog();
                if (!mIsExit) {
                    // Error code 2 re-enables confirm and shows the network message. Every other
                    // code goes through the message checks below.
                    switch (arg0.getErrorCode()) {
                        case 2:
                            mBtnConfirm.setEnabled(true);
                            toast(R.string.trip_network_not_available, Toast.LENGTH_LONG);
                            break;
                        default:
                            String error = arg0.getErrorMsg();
                            String errorDesp = arg0.getErrorDesp();
                            TLog.i(TAG, error + " " + errorDesp);
                            // 常用旅客已存在，是否合并？
                            if (!TextUtils.isEmpty(error) && error.contains("FAIL_BIZ_PASSENGER_IS_AMBIGUOUS") || !TextUtils.isEmpty(errorDesp) && errorDesp.contains("FAIL_BIZ_PASSENGER_IS_AMBIGUOUS")) {
                                showAlertDialog("确认", mAct.getString(R.string.trip_user_same), mAct.getString(R.string.usercenter_dialog_cancel), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        mMergeUser = MERGEUSER_TYPE_CREATE;
                                        saveOrUpdateUser();
                                    }
                                }, mAct.getString(R.string.usercenter_dialog_ok), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        mMergeUser = MERGEUSER_TYPE_MERGE;
                                        saveOrUpdateUser();
                                    }
                                });
                                break;
                            } else if (9 == arg0.getErrorCode()) {
                                // Code 9 starts a login and then still falls through to the
                                // message handling below.
                                mLoginServcie.login(false);
                            }
                            // Without a description, a generic busy message is shown whatever the
                            // error message says.
                            if (TextUtils.isEmpty(errorDesp)) {
                                toast("抱歉，当前系统繁忙，请稍后再试。", Toast.LENGTH_LONG);
                            } else {
                                // For FAIL_BIZ_TRAIN_13003, supportTransferAgent 1 closes the page
                                // with is_to_dai_gou true for the caller. Otherwise a dialog
                                // offers the passenger list page or a plain dismissal, and each
                                // choice is tracked.
                                if (!TextUtils.isEmpty(error) && error.contains("FAIL_BIZ_TRAIN_13003")) {

                                    if (supportTransferAgent==1){
                                        Intent intent = new Intent();
                                        intent.putExtra("is_to_dai_gou", true);
                                        setFragmentResult(Activity.RESULT_OK, intent);
                                        popToBack();
                                    }else{
                                        showAlertDialog("", errorDesp, "删除常旅客", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                openPage(MetaInfo.Page.PAGE_TRAIN_12306_GET_PASSENGER_LIST.openPageName, null, TripBaseFragment.Anim.city_guide);
                                                TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.PsgEdit_LMDelPsg.getName(), null, TrainSpmList.PsgEdit_LMDelPsg.getSpm());
                                            }
                                        }, "我知道了", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.PsgEdit_LMKnown.getName(), null, TrainSpmList.PsgEdit_LMKnown.getSpm());
                                            }
                                        }, false);

                                    }


                                }
                                else if (!TextUtils.isEmpty(error) && error.contains("FAIL_BIZ_TRAIN_13002")) {
                                    // FAIL_BIZ_TRAIN_13002 offers the check notice page. Any other
                                    // failure with a description just toasts that description.
                                    showAlertDialog("", errorDesp, "核验须知", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            openCheckH5Page();
                                            TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.PsgEdit_MYCheckNotice.getName(), null, TrainSpmList.PsgEdit_MYCheckNotice.getSpm());
                                        }
                                    }, "我知道了", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.PsgEdit_MYKnown.getName(), null, TrainSpmList.PsgEdit_MYKnown.getSpm());
                                        }
                                    }, false);
                                } else {
                                    toast(errorDesp, Toast.LENGTH_LONG);
                                }

                            }
                            // Every failure except the ambiguous-passenger case re-enables confirm
                            // here.
                            mBtnConfirm.setEnabled(true);
                            break;
                    }

                }
            }
        });
        FusionBus.getInstance(getAttachActivity()).sendMessage(message);

    }

    /**
     * Builds the add request from getResultValues. Passenger type "3" uses the student add request
     * with sid, the force flag from mMergeUser and the student fields, and its response is reduced
     * to getData(). Other types use buildAddRequest with name, certificate type, the passenger
     * type tag and number, and keep the raw response type. Optional fields are set only when
     * non-empty.
     */
    protected FusionMessage makeAddUserMsg() {
        FusionMessage result = null;
        if ("3".equals(mPassengerType)) {
            //学生 mtop
            MostPassengerAddNet.AddPassengerRequest request = new MostPassengerAddNet.AddPassengerRequest();
            // A missing login manager sends an empty sid.
            request.setSid(mLoginServcie == null ? "" : mLoginServcie.getSid());
            if (mMergeUser == MERGEUSER_TYPE_MERGE) {
                request.setForce("false"); // 合并重复的乘客
            } else if (mMergeUser == MERGEUSER_TYPE_CREATE) {
                request.setForce("true"); // 创建新的乘客
            } else {
                request.setForce("default"); // 服务端判断是否重复
            }
            Map<String, String> values = getResultValues();
            request.setPinyin(values.get("pinyin"));
            request.setBizType(TextUtils.isEmpty(mFrom) ? "" : mFrom);
            request.setName(values.get("name"));
            request.setCertType(values.get("certType"));
            request.setCertNumber(values.get("certNumber"));
            String validUntil = values.get("validUntil");
            String certIssueCountry = values.get("certIssueCountry");
            // This local shadows the field. The type sent comes from the label's tag, set by the
            // selector, and is passed through PassengerUtil.removeBlanks.
            String mPassengerType = PassengerUtil.removeBlanks((String) mTvPassengerType.getTag());
            String nationality = values.get("nationality");
            String sex = values.get("sex");
            String birthday = values.get("birthday");
            if (!TextUtils.isEmpty(validUntil)) {
                request.setValidUntil(validUntil);
            }
            if (!TextUtils.isEmpty(certIssueCountry)) {
                request.setCertIssueCountry(certIssueCountry);
            }
            if (!TextUtils.isEmpty(nationality)) {
                request.setNationality(nationality);
            }
            if (!TextUtils.isEmpty(sex)) {
                request.setSex(sex);
            }
            if (!TextUtils.isEmpty(birthday)) {
                request.setBirthday(birthday);
            }
            if (!TextUtils.isEmpty(mPassengerType)) {
                request.setPassengerType(mPassengerType);
            }
            String _sex = values.get("sex");
            if (!TextUtils.isEmpty(_sex)) {
                request.setSex(_sex);
            }
            //学生票数据
            request.setCollegeProvince(values.get("collegeProvince"));
            request.setCollegeName(values.get("collegeName"));
            request.setSchoolNum(values.get("schoolNum"));
            request.setSchoolYearLimit(values.get("schoolYearLimit"));
            request.setEntranceYear(values.get("entranceYear"));
            request.setTrainCardNum(values.get("trainCardNum"));
            request.setStartStation(values.get("startStation"));
            request.setEndStation(values.get("endStation"));


            result = new MTopNetTaskMessage<MostPassengerAddNet.AddPassengerRequest>(request,
                    MostPassengerAddNet.AddPassengerResponse.class) {

                private static final long serialVersionUID = -6253969814694165070L;

                @Override
                public Object convertToNeedObject(Object dataObject) {
                    // Any other response object yields null, which onFinish treats as having no
                    // passenger id.
                    return dataObject instanceof MostPassengerAddNet.AddPassengerResponse ? ((MostPassengerAddNet.AddPassengerResponse) dataObject).getData() : null;
                }

            };


        } else {
            //不是学生 upc
            Map<String, String> values = getResultValues();
            // The passenger type is read from the label tag, so it matches what the selector last
            // returned rather than mPassengerType.
            String ticketTypeTag = PassengerUtil.removeBlanks((String) mTvPassengerType.getTag());
            MostPassengerOpWithUpcNet.MostPassengerOpRequest addRequest = MostPassengerOpWithUpcNet.buildAddRequest(values.get("name"), values.get("certType"),
                    ticketTypeTag, values.get("certNumber"));
            String validUntil = values.get("validUntil");
            String certIssuePlace = values.get("certIssueCountry");
            String nationality = values.get("nationality");
            String sex = values.get("sex");
            String birthday = values.get("birthday");
            if (!TextUtils.isEmpty(certIssuePlace)) {
                addRequest.setCertIssuePlace(certIssuePlace);
            }
            if (!TextUtils.isEmpty(validUntil)) {
                addRequest.setValidUntil(validUntil);
            }
            if (!TextUtils.isEmpty(nationality)) {
                addRequest.setNationality(nationality);
            }
            if (!TextUtils.isEmpty(sex)) {
                addRequest.setSex(sex);
            }
            if (!TextUtils.isEmpty(birthday)) {
                addRequest.setBirthday(birthday);
            }
            if (!TextUtils.isEmpty(sex)) {
                addRequest.setSex(sex);
            }
            //已有乘客时设置passengerId
            if (null != mPassenger) {
                // When a passenger object exists without an edit-mode certificate, its id is
                // still sent with the add, and its 12306 flag when a certificate is present.
                if (null != mCert) {
                    addRequest.setIs12306Passenger(mCert.getIs12306Passenger());
                }
                addRequest.setUpcPassengerId(mPassenger.getPassengerId());
            }

            result = new MTopNetTaskMessage<>(addRequest,
                    MostPassengerOpWithUpcNet.ModifyPassengerResponse.class);

        }


        return result;
    }


    /**
     * Builds a profile update with basic fields, one certificate entry and one student promotion
     * card, each list sent as a JSON string. It needs mPassenger and mCert to be non-null. The
     * same certificate number is sent as both the number and the desensitized number.
     */
    protected FusionMessage makeUpdateUpc() {
        UpcPassengerModifyNet.Request upcrequest;
        upcrequest = new UpcPassengerModifyNet.Request();
        upcrequest.passengerId = mPassenger.getPassengerId(); //乘客ID
        Map<String, String> values = getResultValues();

        //基本信息
        upcrequest.name = values.get("name");
        // firstName and lastName are taken from the merged values and sent only when non-empty.
        String firstName = values.get("firstName");
        String lastName = values.get("lastName");
        if (!TextUtils.isEmpty(firstName)) {
            upcrequest.enFirstName = firstName;
        }
        if (!TextUtils.isEmpty(lastName)) {
            upcrequest.enLastName = lastName;
        }
        upcrequest.gender = values.get("sex");
        upcrequest.birthday = values.get("birthday");
        upcrequest.nationality = values.get("nationality");

        // 证件信息
        UpcPassengerModifyNet.PassengerCertParamVo vo = new UpcPassengerModifyNet.PassengerCertParamVo();
        vo.setPassengerId(mPassenger.getPassengerId());
        vo.setUserId(mLoginServcie.getUserId());
        vo.setCertNo(values.get("certNumber"));
        vo.setCertType(values.get("certType"));
        vo.setValidUntil(values.get("validUntil"));
        vo.setDesensitizedCertNum(values.get("certNumber")); //脱敏身份证号
        vo.setCertIssueCountry(values.get("certIssueCountry"));
        // Strategy "2" is sent when the certificate type differs from mCert's; "1" is sent when it
        // is unchanged.
        if (!mCertType.equals(mCert.getCertType())) { //证件类型变更
            vo.strategy = "2";
        } else {
            vo.strategy = "1";
        }

        ArrayList<UpcPassengerModifyNet.PassengerCertParamVo> passengerCertParamVos = new ArrayList<>();
        passengerCertParamVos.add(vo);
        upcrequest.passengerCerts = JSON.toJSONString(passengerCertParamVos);

        //学生票信息
        UpcPassengerModifyNet.PassengerPromotionCard card = new UpcPassengerModifyNet.PassengerPromotionCard();

        card.collegeProvince = values.get("collegeProvince");//学院省份
        card.collegeName = values.get("collegeName");//学院名称
        card.studentNum = values.get("schoolNum");//学号
        card.schoolYearLimit = values.get("schoolYearLimit");//学制
        card.entranceYear = values.get("entranceYear");//入学年份
        card.trainStartStation = values.get("startStation");  //学生开始站
        card.trainEndStation = values.get("endStation");  //学生结束站
        card.passengerId = mPassenger.getPassengerId();
        // The card is always typed STUDENT_CARD and is sent even when every student field is null.
        card.promotionCardType = "STUDENT_CARD";
        card.userId = mLoginServcie.getUserId();

        ArrayList<UpcPassengerModifyNet.PassengerPromotionCard> passengerPromotionCards = new ArrayList<>();
        passengerPromotionCards.add(card);
        upcrequest.passengerPromotionCards = JSON.toJSONString(passengerPromotionCards);

        FusionMessage result;
        result = new MTopNetTaskMessage<UpcPassengerModifyNet.Request>(upcrequest, UpcPassengerModifyNet.Response.class) {

            private static final long serialVersionUID = -6253969814694165070L;

            @Override
            public Object convertToNeedObject(Object dataObject) {
                return dataObject instanceof MostPassengerModifyNet.ModifyPassengerResponse ? ((MostPassengerModifyNet.ModifyPassengerResponse) dataObject).getData() : null;
            }

        };


        return result;
    }

    protected FusionMessage makeUpdateUserMsg() {
        FusionMessage result = null;
        // Update counterpart of makeAddUserMsg. It is reached only in edit mode, so mPassenger and
        // mCert are set. Type "3" uses the student modify request with the passenger id; other
        // types use buildUpdateRequest with mCert's 12306 flag and the passenger id.
        if ("3".equals(mPassengerType)) {
            //学生 mtop 修改学生票
            MostPassengerModifyNet.ModifyPassengerRequest request = new MostPassengerModifyNet.ModifyPassengerRequest();
            request.setSid(mLoginServcie == null ? "" : mLoginServcie.getSid());
            request.setPassengerId(mPassenger.getPassengerId());
            Map<String, String> values = getResultValues();
            request.setPinyin(values.get("pinyin"));
            // Unlike the add path, a null mFrom is passed on as is rather than as an empty string.
            request.setBizType(mFrom);
            request.setName(values.get("name"));
            request.setCertType(values.get("certType"));
            // forceInsert is "true" when the user switched away from mCert's certificate type, and
            // "false" when the type is unchanged.
            if (!mCertType.equals(mCert.getCertType())) {
                request.setForceInsert("true");
            } else {
                request.setForceInsert("false");
            }

            request.setCertNumber(values.get("certNumber"));
            String validUntil = values.get("validUntil");
            String certIssueCountry = values.get("certIssueCountry");
            String mPassengerType = PassengerUtil.removeBlanks((String) mTvPassengerType.getTag());
            String nationality = values.get("nationality");
            String sex = values.get("sex");
            String birthday = values.get("birthday");
            if (!TextUtils.isEmpty(validUntil)) {
                request.setValidUntil(validUntil);
            }
            if (!TextUtils.isEmpty(certIssueCountry)) {
                request.setCertIssueCountry(certIssueCountry);
            }
            if (!TextUtils.isEmpty(nationality)) {
                request.setNationality(nationality);
            }
            if (!TextUtils.isEmpty(sex)) {
                request.setSex(sex);
            }
            if (!TextUtils.isEmpty(birthday)) {
                request.setBirthday(birthday);
            }
            if (!TextUtils.isEmpty(mPassengerType)) {
                request.setPassengerType(mPassengerType);
            }
            String _sex = values.get("sex");
            if (!TextUtils.isEmpty(_sex)) {
                request.setSex(_sex);
            }
            //学生票数据
            request.setCollegeProvince(values.get("collegeProvince"));
            request.setCollegeName(values.get("collegeName"));
            request.setSchoolNum(values.get("schoolNum"));
            request.setSchoolYearLimit(values.get("schoolYearLimit"));
            request.setEntranceYear(values.get("entranceYear"));
            request.setTrainCardNum(values.get("trainCardNum"));
            request.setStartStation(values.get("startStation"));
            request.setEndStation(values.get("endStation"));


            result = new MTopNetTaskMessage<MostPassengerModifyNet.ModifyPassengerRequest>(request,
                    MostPassengerModifyNet.ModifyPassengerResponse.class) {

                private static final long serialVersionUID = -6253969814694165070L;

                @Override
                public Object convertToNeedObject(Object dataObject) {
                    return dataObject instanceof MostPassengerModifyNet.ModifyPassengerResponse ? ((MostPassengerModifyNet.ModifyPassengerResponse) dataObject).getData() : null;
                }

            };
        } else {
            //成人儿童 upc
            Map<String, String> values = getResultValues();
            String ticketTypeTag = PassengerUtil.removeBlanks((String) mTvPassengerType.getTag());
            MostPassengerOpWithUpcNet.MostPassengerOpRequest result2 = MostPassengerOpWithUpcNet.buildUpdateRequest(values.get("name"), values.get("certType"),
                    ticketTypeTag, values.get("certNumber"));
            String validUntil = values.get("validUntil");
            String certIssuePlace = values.get("certIssueCountry");
            String nationality = values.get("nationality");
            String sex = values.get("sex");
            String birthday = values.get("birthday");
            if (!TextUtils.isEmpty(certIssuePlace)) {
                result2.setCertIssuePlace(certIssuePlace);
            }
            if (!TextUtils.isEmpty(validUntil)) {
                result2.setValidUntil(validUntil);
            }
            if (!TextUtils.isEmpty(nationality)) {
                result2.setNationality(nationality);
            }
            if (!TextUtils.isEmpty(sex)) {
                result2.setSex(sex);
            }
            if (!TextUtils.isEmpty(birthday)) {
                result2.setBirthday(birthday);
            }
            //更新需要设置passengerId
            if (null != mPassenger) {
                result2.setIs12306Passenger(mCert.getIs12306Passenger());
                result2.setUpcPassengerId(mPassenger.getPassengerId());
            }
            result = new MTopNetTaskMessage<>(result2, MostPassengerOpWithUpcNet.ModifyPassengerResponse.class);

        }

        return result;
    }

    @Override
    public void onDestroyView() {
        // Releases the custom keyboard when the view is torn down; onDestroy does the same for the
        // fragment's end.
        if (mKeyboardUtil != null)
            mKeyboardUtil.destroy();
        super.onDestroyView();
    }

    @Override
    public String getPageName() {
        return "Train_PsgEdit";
    }

    @Override
    public void onDestroy() {
        if (mKeyboardUtil != null)
            mKeyboardUtil.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back first closes the custom keyboard; a second back goes through handleBack. Either way
        // the event is consumed, while other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mKeyboardUtil.isAysncShow()) {
                mKeyboardUtil.hideKeyboard();
                result = true;
            } else {
                handleBack();
                result = true;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    /**
     * Keeps the name within 30 characters, uppercased and without a '/' just before the cursor. It
     * also clears the pinyin once the name differs from the certificate's name.
     */
    private class PassengerNameWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            final int MAX_LENGTH = 30;
            int length = s.length();
            if (length > MAX_LENGTH) {
                EditText te = mETName.getEditText();
                StringBuffer sb = new StringBuffer(s);
                try {
                    // Over-length input is cut where it was inserted. Example: 28 characters plus
                    // a 5-character paste at index 10 gives length 33, so indices 10 to 13 are
                    // deleted and only the last 2 pasted characters stay. A failure here is only
                    // logged.
                    sb.delete(start, start + length - MAX_LENGTH);
                } catch (Exception e) {
                    Log.w("StackTrace", e);
                }
                // This setText notifies the watchers again, including afterTextChanged below,
                // before the cursor is placed.
                te.setText(sb.toString());

                // The cursor goes to start + before, the end of the replaced range before the
                // edit, capped at 30.
                int selectEnd = start + before;
                te.setSelection(selectEnd <= MAX_LENGTH ? selectEnd : MAX_LENGTH);
                toast(R.string.trip_tip_max_name, Toast.LENGTH_LONG);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Read before the '/' removal below and read again after it, so the rewrite at the
            // end uses the text without the '/'.
            String originName = mETName.getEditText().getText().toString();
            // checkName here only restores black text. An invalid name keeps its current color,
            // which is red after a failed doCheck.
            String error = checkName(originName);
            //如果合法,本次编辑就是合法的,这时要变成黑色字体
            if (TextUtils.isEmpty(error)) {
                mETName.getEditText().setTextColor(0xFF000000);//默认黑色
            }

            //删除光标前的 /
            int selectionStart = mETName.getEditText().getSelectionStart();
            // The check keeps selectionStart - 1 inside the text.
            if (selectionStart > 0 && s.length() >= selectionStart) {
                // Only a '/' directly before the cursor is removed; typing '/' after "AB" leaves
                // "AB". Deleting from s notifies the watchers again before this call continues.
                char c = s.toString().charAt(selectionStart - 1);
                if (c == '/') {
                    s.delete(selectionStart - 1, selectionStart);
                    originName = s.toString();
                }
            }

            //维护姓名和拼音
            if (mCert != null) {
                String pinyinName = mCert.getPinyin();
                String name = mCert.getName();
                // Pinyin is cleared as soon as the name no longer matches mCert's name, and it is
                // not restored if the original name is typed back.
                if (!TextUtils.isEmpty(pinyinName) && !originName.equals(name)) {
                    etwcbPinyin.setText("");
                }
            }


            // The watcher is removed around the rewrite so that setText does not call it again.
            // The text is uppercased and the cursor moved to the end, e.g. "li lei" becomes "LI
            // LEI".
            mETName.getEditText().removeTextChangedListener(mPassengerNameTextWatcher);
            if (TextUtils.isEmpty(originName)) {
                mETName.getEditText().setText("");
                mETName.getEditText().setSelection(0);
            } else {
                mETName.getEditText().setText(originName.toUpperCase());
                mETName.getEditText().setSelection(originName.length());
            }
            mETName.getEditText().addTextChangedListener(mPassengerNameTextWatcher);

        }
    }

    /**
     * Inserts spaces into an identity number, giving groups of 6, 8 and 4 characters plus the
     * rest, the same grouping initCertCardEditData produces. beforeTextChanged stores the old
     * length and space count. onTextChanged copies the new text and sets flag on a length change
     * when the text is longer than 3. afterTextChanged rebuilds the text, with control blocking
     * its own setText from being handled again.
     */
    public static class IDCardTextWatcher implements TextWatcher {
        private int format = 0;//修改前的空格数
        private int start = 0;//修改前总长度
        private int end = 0;//总长度
        private boolean flag = false;
        private int index = 0;
        private StringBuffer str = new StringBuffer();
        private char[] chars;
        private EditText et;
        private boolean control = false;

        public IDCardTextWatcher(EditText et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Skipped while control is set, that is, during the watcher's own setText.
            if (!control) {
                this.start = s.length();
                if (str.length() > 0) {
                    str.delete(0, str.length());
                }
                format = 0;
                int j = 0;
                while (j < s.length()) {
                    if (s.charAt(j) == ' ') {
                        format++;
                    }
                    j++;
                }

            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!control) {
                end = s.length();
                str.append(s.toString());
                // Pure replacements of the same length, and text of 3 characters or fewer, are not
                // reformatted.
                if (end != this.start && end > 3 && flag == false) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
        }

        @Override
        public synchronized void afterTextChanged(Editable s) {
            if (!control && flag) {
                control = true;
                et.setTextColor(0xFF000000);//默认黑色
                // Cursor position before reformatting; it is moved below to account for any added
                // spaces.
                index = et.getSelectionEnd();
                int i = 0;
                // All spaces are stripped first, so spaces typed by the user never survive.
                while (i < str.length()) {
                    if (str.charAt(i) == ' ') {
                        str.deleteCharAt(i);
                    } else {
                        i++;
                    }
                }
                i = 0;
                int count = 0;
                while (i < str.length()) {
                    // Indices refer to the growing buffer: the space inserted at 6 shifts later
                    // characters, so 15 and 20 fall after 8 and then 4 more characters.
                    if (i == 6 || i == 15 || i == 20) {
                        str.insert(i, ' ');
                        count++;
                    }
                    i++;
                }
                //处理新增空格导致的索引变更
                if (count > format) {
                    index = index + count - format;
                }
                chars = new char[str.length()];
                str.getChars(0, str.length(), chars, 0);
                String res = str.toString();
                // Clamping keeps setSelection inside the new text.
                if (index > res.length()) {
                    index = res.length();
                } else if (index < 0) {
                    index = 0;
                }
                et.setText(res);
                // control is still set during setText, so the nested callbacks skip formatting;
                // the cursor is then placed at the adjusted index.
                Selection.setSelection(et.getText(), index);
                flag = false;
                control = false;
            }
        }
    }

    @Override
    public void hideKeyBoard() {
        // Hides the system keyboard and the custom card keyboard, each only if present.
        if (null != mAct) {
            Utils.hideKeyboard(mAct);
        }
        if (null != mKeyboardUtil && mKeyboardUtil.isAysncShow()) {
            mKeyboardUtil.hideKeyboard();
        }
    }

    /**
     * 校验改动
     */
    protected boolean checkDataIsChanged() {

        // Compares the JSON of getResultValues with the fromJson baseline as plain strings. Any
        // textual difference, including key order, counts as a change.
        final String newJson = JSON.toJSONString(getResultValues());
        return !newJson.equals(fromJson);
    }

    /**
     * Formats a stored number for display. Blanks are removed, and for type "0" spaces split the
     * number into 6, 8, 4 and the rest: an 18-character number becomes 6+8+4 and a 10-character
     * one 6+4. Inserting from the highest index first keeps the lower indices valid. Other types
     * are only stripped of blanks, and null or empty input gives "".
     */
    private String initCertCardEditData(String cardNum, String certType) {
        String cardNumNew = "";
        if (!TextUtils.isEmpty(cardNum)) {

            StringBuilder sb = new StringBuilder(cardNum.replaceAll("\\p{Blank}", ""));
            if ("0".equals(certType)) {
                int cardNumLen = sb.length();
                if (cardNumLen > 18) {
                    sb = sb.insert(18, " ").insert(14, " ").insert(6, " ");
                } else if (cardNumLen <= 18 && cardNumLen > 14) {
                    sb = sb.insert(14, " ").insert(6, " ");
                } else if (cardNumLen <= 14 && cardNumLen > 6) {
                    sb = sb.insert(6, " ");
                }
                cardNumNew = sb.toString();

            } else {
                cardNumNew = sb.toString();
            }

        }
        return cardNumNew;
    }

    protected String getPageSpmCnt() {
        // Fixed page tracking id; its second segment equals spmB and the one used for the submit
        // click in saveOrUpdateUser.
        return "181.10388973.0.0";
    }
}
