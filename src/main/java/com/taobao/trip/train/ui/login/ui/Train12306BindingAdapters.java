/*
 * Android data-binding adapters that link the custom XML attributes of the 12306 login screen to
 * its views. Some adapters push values into views: visibility, privacy text and check state, the
 * captcha image and a discount image. The others attach click or text listeners that forward user
 * actions to a Train12306Callback, a token listener or the login model. The captcha click turns
 * the user's selected points into a comma-separated integer string. The password toggle keeps its
 * state in the model's mPwdShow field.
 */
package com.taobao.trip.train.ui.login.ui;

import android.databinding.BindingAdapter;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.trip.R;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.train.ui.login.bean.ObservableChecked;
import com.taobao.trip.train.ui.login.vm.Train12306Callback;
import com.taobao.trip.train.ui.login.vm.Train12306LoginModel;
import com.taobao.trip.train.widget.Train12306LoginPrivacyView;
import com.taobao.trip.train.widget.TrainAuthImageView;

import java.util.List;

public class Train12306BindingAdapters {

    /**
     * True maps to VISIBLE and false to GONE, so a hidden view also gives up its layout space
     * instead of leaving a blank gap.
     */
    @BindingAdapter("visibleGone")
    public static void showHide(View view, boolean show) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @BindingAdapter("train12306_privacyContent")
    public static void setPrivacyContent(Train12306LoginPrivacyView view, String content) {
        view.setPrivacyContent(content);
    }

    @BindingAdapter("train12306_agreementClick")
    public static void setAgreementClick(Train12306LoginPrivacyView view, OnSingleClickListener clickListener) {
        view.setAgreementClick(clickListener);
    }

    @BindingAdapter("train12306_privacyCheckChanged")
    public static void setPrivacyCheckedListener(Train12306LoginPrivacyView view, CompoundButton.OnCheckedChangeListener changeListener) {
        view.setCheckListener(changeListener);
    }

    @BindingAdapter("train12306_privacyChecked")
    public static void setPrivacyChecked(Train12306LoginPrivacyView view, ObservableChecked checked) {
        // The value is read once when the binding runs, and checked must be non-null because get()
        // is called on it directly.
        view.setChecked(checked.get());
    }

    /**
     * With requireAll false, a layout may set either attribute alone. A missing boolean arrives as
     * false and a missing Bitmap as null, so an absent attribute causes no action. The reset runs
     * before the new image is set, so a fresh captcha lands on a cleared view.
     */
    @BindingAdapter(value = {"train12306_trainAuthReset", "train12306_trainAuthToken"}, requireAll = false)
    public static void setTrainAuthViewReset(TrainAuthImageView view, boolean authReset, Bitmap authImage) {
        if (authReset) {
            view.reset();
        }
        if (null != authImage) {
            view.setImageBitmap(authImage);
        }
    }

    @BindingAdapter("train12306_discountImage")
    public static void setTrainDiscount(ImageView view, Bitmap discountImage) {
        // A null bitmap leaves whatever image the view already shows.
        if (null != discountImage) {
            view.setImageBitmap(discountImage);
        }
    }

    /**
     * On click, the selected points are flattened into "x1,y1,x2,y2,..." with each float
     * coordinate cast to int. For example, points (12.7, 40.2) and (88.0, 15.9) give
     * "12,40,88,15". With no points, the empty string is still passed on.
     */
    @BindingAdapter("train12306_authClick")
    public static void setTrainAuthViewClick(final TrainAuthImageView view, final Train12306LoginModel.OnTokenClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PointF> selectPoints = view.getSelectPoints();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < selectPoints.size(); i++) {
                    sb.append((int) selectPoints.get(i).x);
                    sb.append(",");
                    sb.append((int) selectPoints.get(i).y);
                    // The comma goes only between points, so the string never ends with a trailing
                    // separator.
                    if (i != selectPoints.size() - 1) {
                        sb.append(",");
                    }
                }
                // A null listener still gets a click handler, but the built string is then
                // discarded.
                if (null != listener) {
                    listener.onTokenClicked(sb.toString());
                }
            }
        });
    }

    @BindingAdapter("train12306_refreshToken")
    public static void onRefreshToken(TextView view, final Train12306Callback callback) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onRefreshToken();
            }
        });
    }

    @BindingAdapter("train12306_login")
    public static void onLogin(View view, final Train12306Callback callback) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onLogin();
            }
        });
    }

    @BindingAdapter("train12306_findPassword")
    public static void onFindPassword(TextView view, final Train12306Callback callback) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onFindPassword();
            }
        });
    }

    @BindingAdapter("train12306_register")
    public static void onRegister(TextView view, final Train12306Callback callback) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onRegister();
            }
        });
    }

    @BindingAdapter("train12306_directBuy")
    public static void onDirectBuy(TextView view, final Train12306Callback callback) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onDirectBuy();
            }
        });
    }

    /**
     * afterTextChanged runs after every edit, including a programmatic setText, and passes the
     * whole current text rather than the changed span.
     */
    @BindingAdapter("train12306_usernameUpdate")
    public static void onUserNameUpdated(EditText view, final Train12306Callback callback) {
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                callback.onUserNameUpdate(s.toString());
            }
        });
    }
    @BindingAdapter("train12306_userPwdUpdate")
    public static void onUserPwdUpdate(EditText view, final Train12306Callback callback) {
        // Works like the user name watcher, but forwards the full password text to
        // onUserPwdUpdate.
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                callback.onUserPwdUpdate(s.toString());
            }
        });
    }

    /**
     * The icon works as a toggle. Each click flips model.mPwdShow, tells the model through
     * setShowOrHidePwd, and swaps the icon glyph between icon_faxian (shown) and icon_biyanjing
     * (hidden).
     */
    @BindingAdapter("train12306_pwdShow")
    public static void setPwdEditTouchListener(final IconFontTextView iconFontTextView, final Train12306LoginModel model) {

        iconFontTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!model.mPwdShow) {
                    model.setShowOrHidePwd(true);
                    model.mPwdShow = true;
                    iconFontTextView.setText(R.string.icon_faxian);
                } else {
                    model.setShowOrHidePwd(false);
                    iconFontTextView.setText(R.string.icon_biyanjing);
                    model.mPwdShow = false;
                }
            }
        });
    }
}
