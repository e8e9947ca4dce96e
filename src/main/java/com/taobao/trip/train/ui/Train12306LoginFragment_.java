/*
 * Subclass of Train12306LoginFragment that fills in its arguments, bean, views and listeners and
 * moves the manual login request onto a background thread. onCreate installs this fragment's own
 * OnViewChangedNotifier, registers the fragment with it, and reads the arguments and the login
 * bean before the superclass runs. onCreateView keeps the resulting root in contentView_.
 * onViewCreated then fires the notifier, which calls onViewChanged. That method looks views up
 * through contentView_, binds the fields and click and text listeners, and finishes with the
 * superclass setup methods. Fragments are meant to be made through builder(), so that this
 * subclass, not the bare superclass, is instantiated.
 */
package com.taobao.trip.train.ui;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.Train12306LoginBean_;
import com.taobao.trip.train.widget.TrainAuthImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds itself as both the view source (HasViews) and the listener that receives view-change
 * callbacks.
 */
public final class Train12306LoginFragment_ extends Train12306LoginFragment implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this fragment; listeners registered during onCreate end up here and are
     * called from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Root view used for all lookups. It is null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    /**
     * Entry point for creating the fragment with arguments; see FragmentBuilder_.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier the current one and returns the previous
        // one. init_ registers with whatever is current, so it must run between the two swaps.
        // Restoring the previous notifier afterwards keeps later registrations by other objects
        // out of this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so arguments and mTrainLoginBean are already set when the
        // superclass's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no view yet or it was destroyed, which makes each binding in
        // onViewChanged skip its view. The cast to T is unchecked, so a wrong type fails at the
        // caller.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass wins. Only when it returns null is the login layout
        // inflated, with attachToRoot false, because the fragment manager adds the returned view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(com.taobao.trip.train.R.layout.train_12306_login_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so lookups return null once the view is gone. Fields bound in
        // onViewChanged still point at the old views until the next onViewChanged.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Adds this fragment to the notifier that onCreate just made current, so notifyViewChanged
        // in onViewCreated reaches onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The bean is obtained per activity via getInstance_, so it is available from onCreate on,
        // before any view exists.
        mTrainLoginBean = Train12306LoginBean_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super.onViewCreated so contentView_ is already set. This passes the
        // fragment itself as the HasViews source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Fields are assigned first, then listeners are attached only to views that were found.
     * Running the superclass setup last means those methods see fully bound fields. This runs on
     * every view creation, so after a back-stack return the fields are rebound to the new views.
     */
    public void onViewChanged(HasViews hasViews) {
        mTrain12306RefreshToken = (TextView) hasViews.internalFindViewById(R.id.train_12306_refresh_token);
        mTrain12306FindPwd = (TextView) hasViews.internalFindViewById(R.id.train_12306_findpwd);
        mTrainAuthImageView = (TrainAuthImageView) hasViews.internalFindViewById(R.id.train_12306_verify_verify_image);
        mTrain12306Agreement = (TextView) hasViews.internalFindViewById(R.id.train_12306_login_agreement);
        mTrain12306VerifyView = (RelativeLayout) hasViews.internalFindViewById(R.id.train_12306_verify_view);
        mTrain12306LoginText = (TextView) hasViews.internalFindViewById(R.id.train_12306_btn_text);
        mDirectBuy = (TextView) hasViews.internalFindViewById(R.id.train_12306_login_direct_buy);
        mTrain12306CheckBox = (CheckBox) hasViews.internalFindViewById(R.id.train_12306_login_checkbox);
        mTitle = (TextView) hasViews.internalFindViewById(R.id.train_12306_login_top_title);
        mInner = (com.taobao.trip.train.widget.Train12306LoginPrivacyView) hasViews.internalFindViewById(R.id.train_12306_login_inner);
        // The lookup is generic; the cast to View only fixes the type for the field.
        mLoginBtn = ((View) hasViews.internalFindViewById(R.id.train_12306_login_button));
        mTrain12306UserName = (EditText) hasViews.internalFindViewById(R.id.train_12306_login_name);
        mTrain12306UserPwd = (EditText) hasViews.internalFindViewById(R.id.train_12306_login_password);
        mOutter = (com.taobao.trip.train.widget.Train12306LoginPrivacyView) hasViews.internalFindViewById(R.id.train_12306_login_outter);
        mTrain12306DiscountIv = (ZenvelixImageView) hasViews.internalFindViewById(R.id.train_12306_iv_discount);
        mTrain12306Title = (NavgationbarView) hasViews.internalFindViewById(R.id.train_12306_navigationbar);
        if (mLoginBtn != null) {
            mLoginBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    login();
                }
            });
        }
        View view_train_12306_register = hasViews.internalFindViewById(R.id.train_12306_register);
        if (view_train_12306_register != null) {
            view_train_12306_register.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    register();
                }
            });
        }
        if (mTrain12306FindPwd != null) {
            mTrain12306FindPwd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    findPwd();
                }
            });
        }
        if (mTrain12306RefreshToken != null) {
            mTrain12306RefreshToken.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The Refresh click is tracked before refresh() runs, so it is recorded even
                    // if refresh fails.
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Refresh");
                    refresh();
                }
            });
        }
        if (mTrain12306Title != null) {
            mTrain12306Title.setLeftItemClickListener(new OnSingleClickListener() {

                @Override
                public void onSingleClick(View view) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Back");
                    // The back arrow on the navigation bar tracks "Back" and then pops this page.
                    popBack();
                }
            });
        }
        // The password field is looked up again as a TextView to attach the watcher. Only
        // afterTextChanged forwards, handing the final Editable to textChangeOnPasswordTextView.
        TextView view_train_12306_login_password = (TextView) hasViews.internalFindViewById(R.id.train_12306_login_password);
        if (view_train_12306_login_password != null) {
            view_train_12306_login_password.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(android.text.Editable arg0) {
                    textChangeOnPasswordTextView(arg0);
                }
            });
        }
        // Same pattern for the user-name field: each completed edit is forwarded to
        // textChangeOnUserNameTextView.
        TextView view_train_12306_login_name = (TextView) hasViews.internalFindViewById(R.id.train_12306_login_name);
        if (view_train_12306_login_name != null) {
            view_train_12306_login_name.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(android.text.Editable arg0) {
                    textChangeOnUserNameTextView(arg0);
                }
            });
        }
        // Runs after every field and listener is in place; these methods rely on the bound views
        // and on the arguments read in init_.
        initUserName();
        initView();
        setTitleData();
    }

    private void injectFragmentArguments_() {
        // Each field is overwritten only when its key is present. A missing key or a null bundle
        // leaves the field's existing value, so callers may pass any subset of the keys below.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(M_FROM_GRAB_ARG)) {
                mFromGrab = args_.getBoolean(M_FROM_GRAB_ARG);
            }
            if (args_.containsKey(TOAST_SUCCESS_TEXT_ARG)) {
                toastSuccessText = args_.getString(TOAST_SUCCESS_TEXT_ARG);
            }
            if (args_.containsKey(M_FROM_TRANSIT_ARG)) {
                mFromTransit = args_.getBoolean(M_FROM_TRANSIT_ARG);
            }
            if (args_.containsKey(M12306_NAME_ARG)) {
                m12306Name = args_.getString(M12306_NAME_ARG);
            }
            if (args_.containsKey(BIND12306_DISCOUNT_ARG)) {
                bind12306Discount = args_.getInt(BIND12306_DISCOUNT_ARG);
            }
            if (args_.containsKey(DISCOUNT_URL_ARG)) {
                discountUrl = args_.getString(DISCOUNT_URL_ARG);
            }
            if (args_.containsKey(M_TITLE_VALUE_ARG)) {
                mTitleValue = args_.getString(M_TITLE_VALUE_ARG);
            }
            if (args_.containsKey(M_BUY_TICKET_ARG)) {
                mBuyTicket = args_.getBoolean(M_BUY_TICKET_ARG);
            }
            if (args_.containsKey(M_ENABLE_STATUS_ARG)) {
                mEnableStatus = args_.getInt(M_ENABLE_STATUS_ARG);
            }
            if (args_.containsKey(M12306_PASSWORD_ARG)) {
                m12306Password = args_.getString(M12306_PASSWORD_ARG);
            }
            if (args_.containsKey(TOAST_FAILED_TEXT_ARG)) {
                toastFailedText = args_.getString(TOAST_FAILED_TEXT_ARG);
            }
        }
    }

    /**
     * build always creates Train12306LoginFragment_ and attaches the builder's args bundle, so
     * injectFragmentArguments_ later reads exactly what was put through the builder.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, Train12306LoginFragment> {

        @Override
        public Train12306LoginFragment build() {
            Train12306LoginFragment_ fragment_ = new Train12306LoginFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    /**
     * Argument keys shared with FragmentBuilder_ callers; each maps to the field read in
     * injectFragmentArguments_.
     */
    public static final String M_FROM_GRAB_ARG = "from_grab";

    public static final String TOAST_SUCCESS_TEXT_ARG = "toast_success_text";

    public static final String M_FROM_TRANSIT_ARG = "from_transit";

    public static final String M12306_NAME_ARG = "account12306Name";

    public static final String BIND12306_DISCOUNT_ARG = "bind_12306_discount";

    public static final String DISCOUNT_URL_ARG = "bind_12306_url";

    public static final String M_TITLE_VALUE_ARG = "title";

    public static final String M_BUY_TICKET_ARG = "buy_ticket";

    public static final String M_ENABLE_STATUS_ARG = "account_enable_status";

    public static final String M12306_PASSWORD_ARG = "account12306Password";

    public static final String TOAST_FAILED_TEXT_ARG = "toast_failed_text";

    /**
     * The override hands the superclass implementation to BackgroundExecutor and returns at once,
     * so the caller must not expect the request to be finished on return.
     */
    @Override
    public void sendLoginByHandRequest(final String name) {
        // runs the login request off the main thread
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    Train12306LoginFragment_.super.sendLoginByHandRequest(name);
                } catch (Throwable e) {
                    // Any Throwable from the login request is passed to the default
                    // uncaught-exception handler with the background thread, instead of
                    // disappearing inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
