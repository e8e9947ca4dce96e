/*
 * Drives a screen for adding or editing a mailing address. Arguments choose add or edit mode,
 * whether to upload, and which address to prefill. The district row opens the
 * "train_address_wheel" page with request code 0, and onFragmentResult stores its province, city
 * and area plus the most specific division code. "确定" runs completeEdit, which validates the
 * fields in a fixed order and fills mAddress. It then sends CreateAddress or EditAddress through
 * FusionBus, or skips the server, and ends in finishActivity, which returns the address as a
 * fragment result and pops the page.
 */
package com.taobao.trip.train.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvelix.commonui.navbar.components.button.ZenvelixTextComponent;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.common.util.ClsSecurity;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.common.util.Utils;
import com.taobao.trip.commonservice.db.bean.DivisionArea;
import com.taobao.trip.commonservice.db.bean.DivisionCity;
import com.taobao.trip.commonservice.db.bean.DivisionProvince;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TripAddress;

/**
 * 添加/编辑地址Fragment
 */
public class TripEditAddressFragment extends TripBaseFragmentWithLifecycle implements View.OnClickListener {

    /**
     * finishActivity passes this constant as the result code in both add and edit mode;
     * onFragmentResult treats request codes 1 and 2 as a cue to rerun completeEdit, while 0 is
     * reserved for the district picker.
     */
    private static final int CREATE_ADDRESS_REQUEST_CODE = 0X1;
    private static final int EDIT_ADDRESS_REQUEST_CODE = 0X2;
    private static final String TAG = TripEditAddressFragment.class.getSimpleName();
    /**
     * 编辑框:收货人
     */
    private EditText mReceivingNameEditText;

    /**
     * 编辑框:手机号
     */
    private EditText mMobilePhoneEditText;

    /**
     * 编辑框:邮政编码
     */
    private EditText mPostCodeEditText;

    /**
     * 编辑框:详细地址
     */
    private EditText mAddressEditText;

    /**
     * 行政区域选择视图
     */
    private View mDatapickView;

    /**
     * completeEdit decides whether a district was chosen from this label's text, not from
     * mProvince, so prefilled text in edit mode satisfies the check.
     */
    private TextView mDistrictTextView;

    /**
     * 是否为新增地址(否则为编辑已有地址)
     */
    private boolean mIsAdd;
    /**
     * 判断是否需要提交到服务器
     */
    private boolean mNeedUpload;
    /**
     * 扩展邮寄地址对象
     */
    private TripAddress mAddress;
    /**
     * 省级
     */
    private DivisionProvince mProvince;
    /**
     * 市级
     */
    private DivisionCity mCity;
    /**
     * 区级
     */
    private DivisionArea mArea;
    /**
     * 被选中行政区域的code
     */
    private String mSelectDivisionCode;

    /**
     * Supplies the sid sent with both requests and starts a login when a request fails with error
     * code 9.
     */
    private LoginManager mLoginService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container no view is inflated.
        if (container == null) {
            return null;
        }
        return inflater.inflate(R.layout.train_edit_address_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run first because initView reads mIsAdd for the title and mAddress for
        // prefilling.
        initData();
        initView(getView());
    }

    private void initData() {
        mLoginService = LoginManager.getInstance();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys default to true, so a bundle without "add" opens in add mode with
            // upload; with no arguments at all, both flags stay false and mAddress stays null.
            mIsAdd = bundle.getBoolean("add", true);
            mNeedUpload = bundle.getBoolean("upload", true);
            mAddress = bundle.getParcelable("select_address");
        }
    }

    /**
     * Province is always appended, and city and area only when non-empty; for example "浙江省",
     * "杭州市", "" gives "浙江省杭州市".
     */
    private String getAddress(TripAddress address) {
        StringBuilder builder = new StringBuilder();
        builder.append(address.province);
        if (!TextUtils.isEmpty(address.city)) {
            builder.append(address.city);
        }
        if (!TextUtils.isEmpty(address.area)) {
            builder.append(address.area);
        }
        return builder.toString();
    }

    private void initView(View view) {
        NavgationbarView navgationbarView = (NavgationbarView) view.findViewById(R.id.train_train_edit_address_navigationbar);
        if(StatusBarUtils.immersiveEnable()){
            navgationbarView.setStatusBarEnable(true);
        }
        navgationbarView.setTitle(mIsAdd ? "新增邮寄地址" : "编辑邮寄地址");
        navgationbarView.setBackgroundType(NavgationbarView.BackgroundType.WHITE);
        ZenvelixTextComponent zenvelixTextComponent = new ZenvelixTextComponent(getContext());
        zenvelixTextComponent.setText("取消");
        // Cancel hides the keyboard and pops without setting a result.
        zenvelixTextComponent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Utils.hideKeyboard(mAct);
                popToBack();
            }
        });
        navgationbarView.setLeftComponent(zenvelixTextComponent);
        ZenvelixTextComponent rightTextComponent = new ZenvelixTextComponent(getContext());
        rightTextComponent.setText("确定");
        rightTextComponent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Utils.hideKeyboard(mAct);
                completeEdit();
            }
        });
        navgationbarView.setRightComponent(rightTextComponent);
        // The district row opens the picker page, and btn_finish only hides the inline
        // mDatapickView panel.
        view.findViewById(R.id.ll_district).setOnClickListener(this);
        view.findViewById(R.id.btn_finish).setOnClickListener(this);
        mReceivingNameEditText = (EditText) view.findViewById(R.id.et_receiving_name);
        mMobilePhoneEditText = (EditText) view.findViewById(R.id.et_mobile_phone);
        mPostCodeEditText = (EditText) view.findViewById(R.id.et_post_code);
        mAddressEditText = (EditText) view.findViewById(R.id.et_address);
        mDatapickView = view.findViewById(R.id.ll_datapick);
        mDistrictTextView = (TextView) view.findViewById(R.id.tv_district);

        mReceivingNameEditText.setFocusable(true);
        // The name field gets initial focus and the keyboard, so entry starts with the recipient.
        Utils.showKeyboard(mReceivingNameEditText, mAct);
        mReceivingNameEditText.setOnTouchListener(mTouchListener);
        mMobilePhoneEditText.setOnTouchListener(mTouchListener);
        mPostCodeEditText.setOnTouchListener(mTouchListener);
        mAddressEditText.setOnTouchListener(mTouchListener);
        mReceivingNameEditText.setOnFocusChangeListener(mFocusChangeListener);
        mMobilePhoneEditText.setOnFocusChangeListener(mFocusChangeListener);
        mPostCodeEditText.setOnFocusChangeListener(mFocusChangeListener);
        mAddressEditText.setOnFocusChangeListener(mFocusChangeListener);

        // Edit mode prefills every field; hyphens in the detail become spaces, so "A-B-C" shows as
        // "A B C". Filling the district label lets validation pass without picking a district
        // again.
        if (!mIsAdd && mAddress != null) {
            mReceivingNameEditText.setText(mAddress.fullName);
            mMobilePhoneEditText.setText(mAddress.mobile);
            mPostCodeEditText.setText(mAddress.post);
            mAddressEditText.setText(mAddress.addressDetail.replaceAll("-", " "));
            mDistrictTextView.setText(getAddress(mAddress));
        }
    }


    /**
     * Touching any field hides the inline picker panel; returning false leaves the touch to the
     * EditText, so focus and cursor still work.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mDatapickView.setVisibility(View.GONE);
            return false;
        }
    };

    /**
     * On focus gain the hint is moved into the view's tag and cleared; on loss it is restored from
     * the tag, so each field must gain focus before it can lose it.
     */
    private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText) v;
            if (!hasFocus) {
                editText.setHint(editText.getTag().toString());
            } else {
                editText.setTag(editText.getHint().toString());
                editText.setHint("");
            }
        }
    };


    /**
     * 创建邮寄地址
     */
    private void requestCreateAddress(String fullName, String mobile, String postTo,
                                      String divisionCode, String addressDetail, String setDefault) {
        // The new address is sent with the session sid; completeEdit passes null for setDefault on
        // creation.
        FusionMessage message = new FusionMessage("train_service", "CreateAddress");

        message.setParam("sid", mLoginService.getSid());
        message.setParam("fullName", fullName);
        message.setParam("mobile", mobile);
        message.setParam("postTo", postTo);
        message.setParam("divisionCode", divisionCode);
        message.setParam("addressDetail", addressDetail);
        message.setParam("setDefault", setDefault);

        message.setFusionCallBack(new FusionCallBack(this){

            @Override
            public void onStart() {
                super.onStart();

                showProgressDialog();
            }

            @Override
            public void onFinish(FusionMessage message) {
                dismissProgressDialog();

                // The response string is taken as the server's deliverId for the new address; only
                // non-empty data closes the page, otherwise the dialog is dismissed and the form
                // stays open.
                String data = (String) message.getResponseData();
                if(!TextUtils.isEmpty(data)){
                    mAddress.deliverId = data;
                    finishActivity();
                }

            }

            @Override
            public void onFailed(FusionMessage message) {
                dismissProgressDialog();

                // Error 9 starts a login, after which onLoginSuccess reruns completeEdit to
                // resubmit. Codes 1, 2 and 7 show a fixed message, and any other code shows the
                // server's description.
                if (message != null && 9 == message.getErrorCode()) {
                    mLoginService.login(true);
                } else {
                    switch (message.getErrorCode()) {
                        case 0x01:
                        case 0x02:
                        case 0x07:
                            toast("亲! 添加邮寄地址失败.", Toast.LENGTH_SHORT);
                            break;

                        default:
                            toast(message.getErrorDesp(), Toast.LENGTH_SHORT);
                            break;
                    }
                }
            }

        });

        FusionBus.getInstance(getActivity()).sendMessage(message);
    }

    /**
     * 编辑邮寄地址
     */
    private void requestEditAddress(String deliverId, String fullName, String mobile, String postTo,
                                    String divisionCode, String addressDetail, String setDefault) {
        // Unlike creation, this request names the existing address by deliverId and passes its
        // original status as setDefault.
        FusionMessage message = new FusionMessage("train_service", "EditAddress");

        message.setParam("sid", mLoginService.getSid());
        message.setParam("deliverId", deliverId);
        message.setParam("fullName", fullName);
        message.setParam("mobile", mobile);
        message.setParam("postTo", postTo);
        message.setParam("divisionCode", divisionCode);
        message.setParam("addressDetail", addressDetail);
        message.setParam("setDefault", setDefault);

        message.setFusionCallBack(new FusionCallBack(this){

            @Override
            public void onStart() {
                super.onStart();

                showProgressDialog();
            }

            @Override
            public void onFinish(FusionMessage message) {
                // Here any successful finish closes the page, whatever the response data holds.
                super.onFinish(message);

                dismissProgressDialog();
                finishActivity();
            }

            @Override
            public void onFailed(FusionMessage message) {
                dismissProgressDialog();

                if (message != null && 9 == message.getErrorCode()) {
                    mLoginService.login(true);
                } else {
                    // Failure handling matches creation, including the same fixed toast text.
                    switch (message.getErrorCode()) {
                        case 0x01:
                        case 0x02:
                        case 0x07:
                            toast("亲! 添加邮寄地址失败.", Toast.LENGTH_SHORT);
                            break;

                        default:
                            toast(message.getErrorDesp(), Toast.LENGTH_SHORT);
                            break;
                    }
                }
            }

        });

        FusionBus.getInstance(getActivity()).sendMessage(message);
    }

    /**
     * Checks run in order: name, postcode, detail, district, mobile. The first failure shows a
     * toast and returns, so at most one message appears per tap.
     */
    private void completeEdit() {
        String fullName = mReceivingNameEditText.getText().toString();
        String mobile = mMobilePhoneEditText.getText().toString();
        String post = mPostCodeEditText.getText().toString();
        String detail = mAddressEditText.getText().toString();

        if (ClsSecurity.isBlank(fullName)) {
            toast("亲,请填写收货人姓名.", Toast.LENGTH_SHORT);
            return;
        }
        // The trimmed length must be 2 to 15 inclusive; " 张 " trims to 1 character and is
        // rejected, while a 15-character name passes.
        if (fullName.trim().length() < 2 || fullName.trim().length() > 15) {
            toast("亲,收货人姓名必须大于1个字小于15个字", Toast.LENGTH_SHORT);
            return;
        }
        if (ClsSecurity.isBlank(post)) {
            toast("亲,请填写邮政编码.", Toast.LENGTH_SHORT);
            return;
        }

        if (!ClsSecurity.checkPost(post)) {
            toast("亲,邮编必须是6位数字组成.", Toast.LENGTH_SHORT);
            return;
        }

        if (ClsSecurity.isBlank(detail)) {
            toast("亲,请填写详细地址.", Toast.LENGTH_SHORT);
            return;
        }

        // The trimmed detail must be 5 to 60 characters inclusive, so a 4-character detail is
        // rejected.
        if (detail.trim().length() < 5 || detail.trim().length() > 60) {
            toast("亲,详细地址请在5到60个字符之间", Toast.LENGTH_SHORT);
            return;
        }

        // In add mode the label is only filled by setText after a picker result, which needs a
        // non-null mProvince, so passing this check keeps the mProvince dereference below from
        // failing.
        if (ClsSecurity.isBlank(mDistrictTextView.getText().toString())) {
            toast("亲,您需要选择行政区域.", Toast.LENGTH_SHORT);
            return;
        }

        if (ClsSecurity.isBlank(mobile)) {
            toast("亲,请填写联系人电话号码.", Toast.LENGTH_SHORT);
            return;
        } else if (!ClsSecurity.checkPhone(mobile)) {
            toast("亲,请填写正确的联系方式.例如:13212345678", Toast.LENGTH_SHORT);
            return;
        }

        // Add mode builds a fresh TripAddress. City stays null when none was picked, while area
        // falls back to "".
        if (mIsAdd ) {
            mAddress = new TripAddress();
            mAddress.fullName = fullName;
            mAddress.mobile = mobile;
            mAddress.addressDetail = detail;
            mAddress.post = post;
            mAddress.divisionCode = mSelectDivisionCode;
            mAddress.province = mProvince.getmProvinceName();
            if(mCity !=null){
                mAddress.city = mCity.getmCityName();
            }
            if(mArea != null){
                mAddress.area = mArea.getmAreaName();
            }else{
                mAddress.area = "";
            }
            // When upload is off, the address is only returned to the caller and nothing is sent
            // to the server.
            if (mNeedUpload) {
                requestCreateAddress(fullName, mobile, post, mSelectDivisionCode, detail, null);
            } else {
                finishActivity();
            }
        } else {
            // Edit mode keeps the original status and reuses the same object, so deliverId and any
            // untouched fields carry over.
            String setDefaultStr = mAddress.status;
            mAddress.fullName = fullName;
            mAddress.mobile = mobile;
            mAddress.addressDetail = detail;
            mAddress.post = post;
            // 未重新选择行政区域时保留原有区域信息
            if (mProvince != null) {
                mAddress.divisionCode = mSelectDivisionCode;
                mAddress.province = mProvince.getmProvinceName();
                if(mCity !=null){
                    mAddress.city = mCity.getmCityName();
                }else{
                    mAddress.city = "";
                }
                if(mArea != null){
                    mAddress.area = mArea.getmAreaName();
                }else{
                    mAddress.area = "";
                }
            }
            if (mNeedUpload) {
                requestEditAddress(mAddress.deliverId, fullName, mobile, post, mAddress.divisionCode, detail, setDefaultStr);
            } else {
                finishActivity();
            }
        }
    }

    /**
     * 完成编辑
     * 隐藏键盘, 返回结果并关闭当前页面
     */
    private void finishActivity() {
        // The keyboard is hidden for each field before leaving. The caller receives "add" and the
        // address under the result code CREATE_ADDRESS_REQUEST_CODE in both modes.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mReceivingNameEditText.getWindowToken(), 0); //强制隐藏键盘
        imm.hideSoftInputFromWindow(mMobilePhoneEditText.getWindowToken(), 0); //强制隐藏键盘
        imm.hideSoftInputFromWindow(mPostCodeEditText.getWindowToken(), 0); //强制隐藏键盘
        imm.hideSoftInputFromWindow(mAddressEditText.getWindowToken(), 0); //强制隐藏键盘
        Intent intent = new Intent();
        intent.putExtra("add",mIsAdd);
        intent.putExtra("address", mAddress);
        setFragmentResult(CREATE_ADDRESS_REQUEST_CODE, intent);
        popToBack();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_district) {
            // The picker opens only while the inline panel is hidden. The current division code is
            // passed under "division_code" when one exists, and request code 0 matches the check
            // in onFragmentResult.
            if (!mDatapickView.isShown()) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mReceivingNameEditText.getWindowToken(), 0); //强制隐藏键盘
                imm.hideSoftInputFromWindow(mMobilePhoneEditText.getWindowToken(), 0); //强制隐藏键盘
                imm.hideSoftInputFromWindow(mPostCodeEditText.getWindowToken(), 0); //强制隐藏键盘
                imm.hideSoftInputFromWindow(mAddressEditText.getWindowToken(), 0); //强制隐藏键盘
                Bundle bundle = new Bundle();
                if(!TextUtils.isEmpty(mSelectDivisionCode)){
                    bundle.putString("division_code",mSelectDivisionCode);
                }
                openPageForResult(true, "train_address_wheel", bundle, null, 0);
            }
        } else if (id == R.id.btn_finish) {
            mDatapickView.setVisibility(View.GONE);
        }
    }

    /**
     * The label joins the levels present: province only, province plus city, or all three. An area
     * without a city shows the province alone.
     */
    private void setText() {
        if(mProvince == null){
            return;
        }
        if (mCity == null || mArea == null) {
            if (mCity == null) { //mProvince != null ;
                mDistrictTextView.setText(mProvince.getmProvinceName());
            }else {
                mDistrictTextView.setText(mProvince.getmProvinceName() + mCity.getmCityName());
            }
        } else {
            mDistrictTextView.setText(mProvince.getmProvinceName() + mCity.getmCityName() +
                    mArea.getmAreaName());
        }
    }

    @Override
    protected void onLoginSuccess(int requestCode) {
        // Retries the submission after a login triggered by error code 9.
        super.onLoginSuccess(requestCode);
        completeEdit();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // Only an OK picker result with request code 0 and data updates the district; all three
        // fields are replaced, so a level missing from the result clears an earlier pick.
        if (resultCode == Activity.RESULT_OK && requestCode == 0 && data != null) {
            try {
                mProvince = (DivisionProvince) data.getSerializableExtra("province");
                mCity = (DivisionCity) data.getSerializableExtra("city");
                mArea = (DivisionArea) data.getSerializableExtra("area");
                setText();

                // The code comes from the most specific level present: area, then city, then
                // province, else "". For example, a province and city with no area yield the city
                // code.
                String divisionCode = "";
                if(mArea != null){
                    divisionCode = mArea.getmAreaCode();
                }else if(mCity != null){
                    divisionCode = mCity.getmCityCode();
                }else if(mProvince != null){
                    divisionCode = mProvince.getmProvinceCode();
                }
                mSelectDivisionCode = divisionCode;
            } catch (Exception e) {
                TLog.w(TAG, "get area error.");
            }
        }else if(requestCode == CREATE_ADDRESS_REQUEST_CODE){
            completeEdit();
        }else if(requestCode == EDIT_ADDRESS_REQUEST_CODE){
            completeEdit();
        }
    }

    @Override
    public void onActionbarHomeBack() {
        // Hides the keyboard for every field before the default back handling.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mReceivingNameEditText.getWindowToken(), 0); //强制隐藏键盘
        imm.hideSoftInputFromWindow(mMobilePhoneEditText.getWindowToken(), 0); //强制隐藏键盘
        imm.hideSoftInputFromWindow(mPostCodeEditText.getWindowToken(), 0); //强制隐藏键盘
        imm.hideSoftInputFromWindow(mAddressEditText.getWindowToken(), 0); //强制隐藏键盘
        super.onActionbarHomeBack();
    }
}
