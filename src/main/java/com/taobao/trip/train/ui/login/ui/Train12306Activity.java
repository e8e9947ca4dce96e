/*
 * Hosts the login screen. The layout is bound to Train12306LoginModel, which also serves as the
 * click callback, and the model's LiveData is turned into views, dialogs and popups. initView sets
 * up the navigation bar and a tip line. initViewModel creates the model, passes it the launch
 * arguments together with the stored privacy-agreement flag, starts the history-account and
 * promotion queries, and wires the account list and username fields. subscribeUI then observes the
 * model. The username lives in two EditTexts, one in each layout, and every switch between layouts
 * copies the text across.
 */
package com.taobao.trip.train.ui.login.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.databinding.AtlasDataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixPopView;
import com.taobao.android.nav.Nav;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.train.ui.login.vm.BaseViewModelFactory;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.TrainBaseActivity;
import com.taobao.trip.train.databinding.Train12306LoginActivityBinding;
import com.taobao.trip.train.databinding.Train12306PopViewBinding;
import com.taobao.trip.train.model.TrainPmtAward;
import com.taobao.trip.train.ui.login.bean.LotteryDlgBean;
import com.taobao.trip.train.ui.login.vm.Train12306Callback;
import com.taobao.trip.train.ui.login.vm.Train12306LoginModel;
import com.taobao.trip.train.utils.Preferences;
import com.taobao.trip.train.utils.TextViewUtils;

import java.util.Calendar;

public class Train12306Activity extends TrainBaseActivity {

    private Train12306LoginModel mViewModel;
    private Train12306LoginActivityBinding mBinding;
    private Train12306Callback mCallback;
    /**
     * Created the first time the history list is opened and reused afterwards.
     */
    private Train12306AccountsListAdapter train12306AccountsListAdapter;



    @Override
    protected void initView() {
        // Assigns mBinding, which every later method reads, so this must run before initViewModel
        // and subscribeUI.
        mBinding = AtlasDataBindingUtil.setContentView(this, R.layout.train_12306_login_activity);
        NavgationbarView navgationbarView = (NavgationbarView) findViewById(R.id.train_12306_navigationbar);
        navgationbarView.showLeftBack(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                back();
            }
        });
        navgationbarView.setBackgroundType(NavgationbarView.BackgroundType.WHITE);
        navgationbarView.setTitle(getString(R.string.train_12306_login_title));
        setStatusBarEnable(navgationbarView);
        mBinding.authImageView.setSelectionImage(R.drawable.ic_train_process);

        // 夜间提示
        Calendar calendar = Calendar.getInstance();
        // The hour is read from TrainApplication.getCorrectionTimeMillis() in the default time
        // zone.
        calendar.setTimeInMillis(TrainApplication.getCorrectionTimeMillis());
        final int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        TextView textView = (TextView) findViewById(R.id.train_12306_login_night_tips);
        // The tip shows from 23:00 through 05:59; for example, hour 23 or 5 shows it, but hour 6
        // does not.
        if ((hourOfDay  >= 23 || hourOfDay < 6) && textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
        // A non-empty yellowTips argument replaces the tip text and shows it at any hour.
        if (mArgs.containsKey("yellowTips") && !TextUtils.isEmpty(mArgs.getString("yellowTips")) && textView != null) {
            textView.setText(mArgs.getString("yellowTips"));
            textView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void initViewModel() {
        // The factory receives this activity and the event center. The same instance becomes both
        // the binding's model and its callback, so it must implement Train12306Callback or the
        // cast fails.
        mViewModel = ViewModelProviders.of(this, new BaseViewModelFactory(this, getZenvelixEventCenter())).get(Train12306LoginModel.class);
        mBinding.setModel(mViewModel);
        mBinding.setCallback((Train12306Callback) mViewModel);
        mCallback = (Train12306Callback) mViewModel;
        boolean privacyChecked = Preferences.getInstance(Train12306Activity.this).isTrain12306PrivacyChecked();

        // The flag is added only when mArgs is non-null, and setArgument receives mArgs either
        // way.
        if (mArgs != null) {
            mArgs.putBoolean("train_12306_privacy_checked", privacyChecked);
        }
        mViewModel.setArgument(mArgs);
        mViewModel.requestHisBindAccountCount();
        mViewModel.requestQueryPmt();

        //弹出框查看列表
        mBinding.toSeeList.setClickable(false);
        // Without a loaded account bean, only the username is copied and the layouts do not
        // switch.
        mBinding.toSeeList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( null != mViewModel.getTrain12306ListAccountBean()) {
                    mBinding.firstLayout.setVisibility(View.GONE);
                    mBinding.secondLayout.setVisibility(View.VISIBLE);
                    if (train12306AccountsListAdapter == null) {
                        train12306AccountsListAdapter = new Train12306AccountsListAdapter(Train12306Activity.this);
                    }
                    // The adapter is reattached and refilled on each open, so the list shows the
                    // bean's current names.
                    mBinding.accountListView.setAdapter(train12306AccountsListAdapter);
                    train12306AccountsListAdapter.setAccounts( mViewModel.getTrain12306ListAccountBean().accountNameList);
                    train12306AccountsListAdapter.notifyDataSetChanged();
                }
                // Copies the first field into the second, so editing continues in the list layout.
                mBinding.usernameEditSecond.setText(mBinding.usernameEdit.getText());
            }
        });

        // 点击收回列表
        mBinding.toHideList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.firstLayout.setVisibility(View.VISIBLE);
                mBinding.secondLayout.setVisibility(View.GONE);
                // Copies the text back, so anything typed in the second field survives closing the
                // list.
                mBinding.usernameEdit.setText(mBinding.usernameEditSecond.getText());
            }
        });

        // 列表选中 第一个EditText设置用户名
        mBinding.accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mBinding.firstLayout.setVisibility(View.VISIBLE);
                mBinding.secondLayout.setVisibility(View.GONE);
                // position indexes accountNameList directly, which relies on the adapter showing
                // that list in the same order. The password is cleared because it belonged to the
                // previous account.
                mBinding.usernameEdit.setText(mViewModel.getTrain12306ListAccountBean().accountNameList.get(position));
                mBinding.passwordEdit.setText("");
            }
        });

        // 清空用户名
        mBinding.loginAccountClearOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are cleared together to keep them in step; the clear buttons then
                // hide through the TextWatchers.
                mBinding.usernameEdit.setText("");
                mBinding.usernameEditSecond.setText("");
            }
        });
        mBinding.loginAccountClearTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.usernameEdit.setText("");
                mBinding.usernameEditSecond.setText("");
            }
        });
        // 添加textchangelistener
        mBinding.usernameEdit.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // INVISIBLE hides the clear button but keeps its space, so the layout does not
                // shift while the user types.
                if (TextUtils.isEmpty(charSequence)) {
                    mBinding.loginAccountClearOne.setVisibility(View.INVISIBLE);
                } else {
                    mBinding.loginAccountClearOne.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mBinding.usernameEditSecond.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (TextUtils.isEmpty(charSequence)) {
                    mBinding.loginAccountClearTwo.setVisibility(View.INVISIBLE);
                } else {
                    mBinding.loginAccountClearTwo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only while the verification layout is visible, a new image is requested each time the
        // screen resumes.
        if (mBinding.verifyLayout != null && mBinding.verifyLayout.getVisibility() == View.VISIBLE) {
            mViewModel.onRefreshToken();
        }
        // Runs on every resume, whether or not the verification layout is shown.
        mViewModel.updateUrlAppendParam();
    }

    @Override
    public String getPageName() {
        return "Train_12306Login";
    }

    @Override
    public String getPageSpmCnt() {
        return "181.7833913.0.0";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to back(), the same as the navigation bar arrow, and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void subscribeUI() {
        super.subscribeUI();
        // Reads mViewModel, so this must run after initViewModel.
        mViewModel.getLotteryData().observe(this, new Observer<LotteryDlgBean>() {
            @Override
            public void onChanged(@Nullable LotteryDlgBean lotteryDlgBean) {
                if (lotteryDlgBean != null) {
                    String title = lotteryDlgBean.title;
                    String msg;
                    String positive;
                    String negative;
                    // The message falls back from the literal msg to the msgRes string and then to
                    // null. A value of -1 marks an unset resource id for the message and both
                    // buttons, which gives null text.
                    if (lotteryDlgBean.msg != null) {
                        msg = lotteryDlgBean.msg;
                    } else {
                        msg = (lotteryDlgBean.msgRes != -1) ? getString(lotteryDlgBean.msgRes) : null;
                    }

                    positive = (lotteryDlgBean.positive != -1) ? getString(lotteryDlgBean.positive) : null;
                    negative = (lotteryDlgBean.negative != -1) ? getString(lotteryDlgBean.negative) : null;
                    alert(title, msg,
                        positive, lotteryDlgBean.positiveListener,
                        negative, lotteryDlgBean.negativeListener, lotteryDlgBean.isCancelOnTouchOutSide);
                }
            }
        });

        mViewModel.getPopViewData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // A null or false value does nothing, and each true emission inflates and adds a
                // new pop view.
                if (aBoolean != null && aBoolean) {
                    Train12306PopViewBinding binding = AtlasDataBindingUtil.inflate(LayoutInflater.from(Train12306Activity.this),
                            R.layout.train_12306_pop_view, null, false);
                    binding.webview.loadUrl("https://market.example/markets/h5/train/12306-train-rules");
                    ZenvelixPopView.ZenvelixPopViewBuilder builder = new ZenvelixPopView.ZenvelixPopViewBuilder();
                    builder.setTitleText("火车票12306购票服务协议");
                    // Agreeing stores the privacy flag if it is not already set, then continues
                    // the login through the callback.
                    builder.setBottomRight("同意协议并登录", new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            Preferences pre = Preferences.getInstance(Train12306Activity.this);
                            if (!pre.isTrain12306PrivacyChecked()) {
                                // 同意协议
                                pre.setPrivacyChecked(true);
                            }
                            mCallback.onAgreeToLogin();
                        }
                    });
                    builder.setContentView(binding.getRoot());
                    builder.setCloseClickListener(null);
                    // The pop view is added to the parent of the root layout, so it overlays the
                    // whole login screen.
                    ZenvelixPopView view = builder.create(Train12306Activity.this);
                    ((ViewGroup) mBinding.loginRootLayout.getParent()).addView(view);
                }
            }
        });


        mViewModel.getShowLoginSuccessAlert().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // Runs on any emission, including false or null.
                showLoginSuccess();
            }
        });

        mViewModel.getQueryPmt().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // Skipped until promotion info with a non-null activityInfo has loaded.
                if (mViewModel.getQueryPmtInfoBean() == null || mViewModel.getQueryPmtInfoBean().activityInfo == null) {
                    return;
                }
                // Turns the markers into HTML: "{[" and "]}" wrap text in an orange font tag, and
                // newlines become <br>. For example, "Get {[5]} off\nNow" becomes "Get <font
                // color='#FF5000'>5</font> off<br>Now".
                String loginText = mViewModel.getQueryPmtInfoBean().activityInfo.btnDisplayNote.replace("{[","<font color='#FF5000'>").replace("]}","</font>").replace("\n" ,"<br>");
                mBinding.loginText.setText(Html.fromHtml(loginText));
                mBinding.titleText.setText(mViewModel.getQueryPmtInfoBean().activityInfo.loginTitle);
                mBinding.titleTextSecond.setText(mViewModel.getQueryPmtInfoBean().activityInfo.loginTitle);
                mBinding.loginInfoIcon.setVisibility(View.VISIBLE);
                mBinding.loginTipNoteText.setVisibility(View.VISIBLE);
                mBinding.loginTipNoteText.setText(mViewModel.getQueryPmtInfoBean().activityInfo.tipNote);
                mBinding.discountImage.setVisibility(View.VISIBLE);
            }
        });

        // 设置密码显示与隐藏
        mViewModel.getShowAndHidePwd().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // The value is unboxed; true shows the password as plain text.
                if (aBoolean) {
                    mBinding.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mBinding.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                // Keeps the cursor at the end of the password after the input type changes.
                mBinding.passwordEdit.setSelection(mBinding.passwordEdit.getText().length());
            }
        });

        // 设置默认账户名
        mViewModel.getAccountName().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String accountName) {
                // A null or empty name leaves the fields unchanged; otherwise both fields get the
                // name with the cursor at its end.
                if(!TextUtils.isEmpty(accountName)){
                    mBinding.usernameEdit.setText(accountName);
                    mBinding.usernameEditSecond.setText(accountName);
                    mBinding.usernameEditSecond.setSelection(accountName.length());
                    mBinding.usernameEdit.setSelection(accountName.length());
                }
            }
        });

        // 控制历史账户列表是否可以展开查看
        mViewModel.getSeeAccountOrNot().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean) {
                    mBinding.toSeeList.setClickable(true);
                } else {
                    mBinding.toSeeList.setClickable(false);
                }
            }
        });

        // 登录密码错误弹框
        mViewModel.getShowPwdError().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // The default text is used when s is null or empty. Either text goes through
                // wrapColoredText with the same colour.
                String defaultNumTimes = "每日最多{{4}}次机会，超过次数12306账号将被锁定，建议您尝试找回密码";
                defaultNumTimes = TextViewUtils.wrapColoredText(defaultNumTimes, "FCA500");
                String msgString = defaultNumTimes;
                if (!TextUtils.isEmpty(s)) {
                    msgString = TextViewUtils.wrapColoredText(s, "FCA500");
                }
                // The positive button runs mViewModel.toFindPassword, while the negative button
                // only dismisses the dialog.
                alert("登录失败", msgString, "找回密码", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mViewModel.toFindPassword();
                    }
                }, "重新输入", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Shows a centered popup whose width is the display width minus 96 pixels. The -1 and -2
     * constructor arguments are MATCH_PARENT and WRAP_CONTENT, and the width is then overridden.
     * The window alpha is dimmed to 0.4 while the popup shows and restored to 1 on dismiss.
     */
    private void showLoginSuccess() {
        Display display = getWindowManager().getDefaultDisplay();
        final PopupWindow mPopupWindow = new PopupWindow(-1, -2);
        mPopupWindow.setWidth(display.getWidth() - 96);
        // The award is read from mTrainPmtAward when the popup is shown. close dismisses the popup
        // and returns to the detail page, while useQuan returns without dismissing it.
        mPopupWindow.setContentView(new Train12306LoginSuccessAlertView(this, new Trian12306LoginSuccessAlertCallback() {
            @Override
            public void close() {
                mPopupWindow.dismiss();
                mViewModel.backToDetailPage();
            }

            @Override
            public void seeRule() {
                Bundle bundle = new Bundle();
                // The coupon rule URL is opened in the web view page.
                bundle.putString("url", mViewModel.mTrainPmtAward.get().couponInfo.couponUseRule);
                Nav.from(Train12306Activity.this).withExtras(bundle).toUri("page://act_webview");
            }

            @Override
            public void useQuan() {
                mViewModel.backToDetailPage();
            }
        }, mViewModel.mTrainPmtAward.get()));

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable, together with focusable and outside-touchable, lets outside taps
        // and the back key dismiss the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.showAtLocation(getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
        // Restores full alpha however the popup is dismissed, including by an outside tap.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

}
