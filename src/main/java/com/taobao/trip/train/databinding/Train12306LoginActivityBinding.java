/*
 * Connects the views of the 12306 login screen to a Train12306LoginModel and a Train12306Callback
 * through Android data binding. The constructor finds 32 views in the inflated layout. The
 * variable setters and the observable-change handlers set bits in mDirtyFlags and request a
 * rebind. executeBindings then takes those bits, re-reads only the model observables they cover,
 * and pushes the values into views, mostly through Train12306BindingAdapters. The model's
 * observables are watched under local ids 0 to 12, and each id must match between onFieldChange
 * and the updateRegistration call for the same field.
 */
package com.taobao.trip.train.databinding;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.R;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.refreshview.RefreshListView;
import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.train.ui.login.bean.ObservableChecked;
import com.taobao.trip.train.ui.login.vm.Train12306Callback;
import com.taobao.trip.train.ui.login.vm.Train12306LoginModel;
import com.taobao.trip.train.widget.Train12306LoginPrivacyView;
import com.taobao.trip.train.widget.TrainAuthImageView;

/**
 * The only shared state is mDirtyFlags, guarded by synchronized(this); mModel and mCallback are
 * read once at the start of each executeBindings pass.
 */
public class Train12306LoginActivityBinding extends android.databinding.ViewDataBinding  {

    /**
     * Stays null because this layout includes no other layouts, so mapBindings has nothing extra
     * to inflate.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        android.databinding.ViewDataBinding.IncludedLayouts includes = null;
        // Maps layout ids to binding-array slots 17 to 31. These views have no binding expression
        // and are found by id, while slots 0 to 16 are found through their binding tags.
        android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.train_12306_navigationbar, 17);
        viewsWithIds.put(com.taobao.trip.train.R.id.trian_12306_login_first, 18);
        viewsWithIds.put(R.id.train_12306_login_night_tips, 19);
        viewsWithIds.put(com.taobao.trip.train.R.id.train_12306_login, 20);
        viewsWithIds.put(com.taobao.trip.train.R.id.login_account_clear_one, 21);
        viewsWithIds.put(com.taobao.trip.train.R.id.to_see_12306_list, 22);
        viewsWithIds.put(com.taobao.trip.train.R.id.train_12306_verify_sep_line, 23);
        viewsWithIds.put(com.taobao.trip.train.R.id.train_12306_login_button, 24);
        viewsWithIds.put(com.taobao.trip.train.R.id.login_info, 25);
        viewsWithIds.put(com.taobao.trip.train.R.id.login_tip_note, 26);
        viewsWithIds.put(com.taobao.trip.train.R.id.trian_12306_login_second, 27);
        viewsWithIds.put(com.taobao.trip.train.R.id.train_12306_login_night_tips_two, 28);
        viewsWithIds.put(com.taobao.trip.train.R.id.login_account_clear_two, 29);
        viewsWithIds.put(com.taobao.trip.train.R.id.to_hide_12306_list, 30);
        viewsWithIds.put(R.id.train_12306_account_list_view, 31);
        sIncludes = includes;
        sViewsWithIds = viewsWithIds;
    }
    /**
     * Public view fields come from fixed slots in the mapBindings array, and each slot number
     * appears once in the constructor.
     */
    @NonNull
    public final IconFontTextView loginAccountClearOne;
    @NonNull
    public final IconFontTextView loginAccountClearTwo;
    @NonNull
    public final IconFontTextView loginInfoIcon;
    @NonNull
    public final TextView loginTipNoteText;
    /**
     * Private because it only receives the password-edit touch listener, and nothing outside this
     * class needs it.
     */
    @NonNull
    private final IconFontTextView mboundView5;
    @NonNull
    public final IconFontTextView toHideList;
    @NonNull
    public final IconFontTextView toSeeList;
    @NonNull
    public final RefreshListView accountListView;
    @NonNull
    public final LinearLayout loginRootLayout;
    @NonNull
    public final TextView loginText;
    @NonNull
    public final TextView findPasswordText;
    @NonNull
    public final ImageView discountImage;
    @NonNull
    public final LinearLayout loginLayout;
    @NonNull
    public final RelativeLayout loginButtonLayout;
    @NonNull
    public final TextView buyTicketText;
    @NonNull
    public final Train12306LoginPrivacyView privacyView;
    @NonNull
    public final EditText usernameEdit;
    @NonNull
    public final EditText usernameEditSecond;
    @NonNull
    public final TextView nightTipsText;
    @NonNull
    public final TextView nightTipsTwoText;
    @NonNull
    public final Train12306LoginPrivacyView privacyViewSecond;
    @NonNull
    public final EditText passwordEdit;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView titleTextSecond;
    @Nullable
    public final android.view.View navigationBar;
    @NonNull
    public final TextView refreshTokenText;
    @NonNull
    public final TextView registerText;
    @NonNull
    public final android.view.View verifySepLine;
    @NonNull
    public final TrainAuthImageView authImageView;
    @NonNull
    public final RelativeLayout verifyLayout;
    @NonNull
    public final RelativeLayout firstLayout;
    @NonNull
    public final RelativeLayout secondLayout;
    // runtime data
    @Nullable
    private Train12306LoginModel mModel;
    /**
     * Set only through setCallback or setVariable(1, ...); it is passed unchanged, even when null,
     * to the eight click and text handlers.
     */
    @Nullable
    private Train12306Callback mCallback;

    /**
     * Each model observable with local id n owns bit 1 << n, for example id 0 is 0x1 and id 12 is
     * 0x1000. The model uses 0x2000 and the callback uses 0x4000.
     */
    static final int dirty_flag_auth_bitmap = 1 << 0;
    static final int dirty_flag_login_btn_text_color = dirty_flag_auth_bitmap << 1;
    static final int dirty_flag_privacy_check = dirty_flag_login_btn_text_color << 1;
    static final int dirty_flag_train_discount = dirty_flag_privacy_check << 1;
    static final int dirty_flag_login_privacy = dirty_flag_train_discount << 1;
    static final int dirty_flag_user_name_enabled = dirty_flag_login_privacy << 1;
    static final int dirty_flag_show_buy_ticket = dirty_flag_user_name_enabled << 1;
    static final int dirty_flag_auth_reset = dirty_flag_show_buy_ticket << 1;
    static final int dirty_flag_title_text = dirty_flag_auth_reset << 1;
    static final int dirty_flag_user_pwd = dirty_flag_title_text << 1;
    static final int dirty_flag_user_account = dirty_flag_user_pwd << 1;
    static final int dirty_flag_login_clickable = dirty_flag_user_account << 1;
    static final int dirty_flag_show_verify = dirty_flag_login_clickable << 1;
    /**
     * Every model mask in executeBindings includes this bit, so a new model refreshes every
     * model-driven view and re-registers its observables.
     */
    static final int dirty_flag_model = dirty_flag_show_verify << 1;
    static final int dirty_flag_callback = dirty_flag_model << 1;

    /**
     * Starts with all bits set, but the constructor's invalidateAll replaces that with 0x8000
     * before any binding pass runs.
     */
    private long mDirtyFlags = -1;

    public Train12306LoginActivityBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 13 is the number of observables this binding can watch, local ids 0 to 12, matching
        // the cases in onFieldChange.
        super(bindingComponent, root, 13);
        // Builds a 32-slot array covering the tagged views 0 to 16 and the id-mapped views 17 to
        // 31.
        final java.lang.Object[] bindings = mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds);
        this.loginAccountClearOne = (com.taobao.trip.commonui.widget.IconFontTextView) bindings[21];
        this.loginAccountClearTwo = (com.taobao.trip.commonui.widget.IconFontTextView) bindings[29];
        this.loginInfoIcon = (com.taobao.trip.commonui.widget.IconFontTextView) bindings[25];
        this.loginTipNoteText = (android.widget.TextView) bindings[26];
        this.mboundView5 = (com.taobao.trip.commonui.widget.IconFontTextView) bindings[5];
        // Each view found through a binding tag has the tag cleared once it is captured, which
        // applies to every slot from 0 to 16.
        this.mboundView5.setTag(null);
        this.toHideList = (com.taobao.trip.commonui.widget.IconFontTextView) bindings[30];
        this.toSeeList = (com.taobao.trip.commonui.widget.IconFontTextView) bindings[22];
        this.accountListView = (com.taobao.trip.commonui.refreshview.RefreshListView) bindings[31];
        this.loginRootLayout = (android.widget.LinearLayout) bindings[0];
        this.loginRootLayout.setTag(null);
        this.loginText = (android.widget.TextView) bindings[11];
        this.loginText.setTag(null);
        this.findPasswordText = (android.widget.TextView) bindings[6];
        this.findPasswordText.setTag(null);
        this.discountImage = (android.widget.ImageView) bindings[10];
        this.discountImage.setTag(null);
        this.loginLayout = (android.widget.LinearLayout) bindings[20];
        this.loginButtonLayout = (android.widget.RelativeLayout) bindings[24];
        this.buyTicketText = (android.widget.TextView) bindings[12];
        this.buyTicketText.setTag(null);
        this.privacyView = (com.taobao.trip.train.widget.Train12306LoginPrivacyView) bindings[14];
        this.privacyView.setTag(null);
        this.usernameEdit = (android.widget.EditText) bindings[3];
        this.usernameEdit.setTag(null);
        this.usernameEditSecond = (android.widget.EditText) bindings[16];
        this.usernameEditSecond.setTag(null);
        this.nightTipsText = (android.widget.TextView) bindings[19];
        this.nightTipsTwoText = (android.widget.TextView) bindings[28];
        this.privacyViewSecond = (com.taobao.trip.train.widget.Train12306LoginPrivacyView) bindings[1];
        this.privacyViewSecond.setTag(null);
        this.passwordEdit = (android.widget.EditText) bindings[4];
        this.passwordEdit.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);
        this.titleTextSecond = (android.widget.TextView) bindings[15];
        this.titleTextSecond.setTag(null);
        this.navigationBar = (android.view.View) bindings[17];
        this.refreshTokenText = (android.widget.TextView) bindings[9];
        this.refreshTokenText.setTag(null);
        this.registerText = (android.widget.TextView) bindings[13];
        this.registerText.setTag(null);
        this.verifySepLine = (android.view.View) bindings[23];
        this.authImageView = (com.taobao.trip.train.widget.TrainAuthImageView) bindings[8];
        this.authImageView.setTag(null);
        this.verifyLayout = (android.widget.RelativeLayout) bindings[7];
        this.verifyLayout.setTag(null);
        this.firstLayout = (android.widget.RelativeLayout) bindings[18];
        this.secondLayout = (android.widget.RelativeLayout) bindings[27];
        // Stores this binding on the root view, so the root can be tied back to this object later.
        setRootTag(root);
        // Ensures the first binding pass pushes every value, because no setter has run yet.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x8000, which has no named flag. Every mask tested in
                // executeBindings includes 0x8000, so this one bit is enough to refresh every view
                // and to drop any bits that were pending.
                mDirtyFlags = 0x8000L;
        }
        // Asks the data binding framework to run executeBindings later, so several changes in a
        // row can share one pass.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            {
                // Any set bit, including the 0x8000 full-refresh bit, counts as pending.
                return mDirtyFlags != 0;
            }
        }
    }

    /**
     * Returns false for any id other than 9 or 1, so the caller can tell that this layout has no
     * such variable.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 9 is the model, 1 is the callback
        if (9 == variableId) {
            setModel((com.taobao.trip.train.ui.login.vm.Train12306LoginModel) variable);
        }
        else if (1 == variableId) {
            setCallback((com.taobao.trip.train.ui.login.vm.Train12306Callback) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable Train12306LoginModel Model) {
        // The field is written before the flag is raised, so the pass triggered below reads the
        // new model.
        mModel = Model;
        synchronized(this) {
            // After this call, dirtyFlags holds 0x2000, which matches every model mask (0x2000 &
            // 0xa081 is non-zero, for example), so all model observables are read again.
            mDirtyFlags |= dirty_flag_model;
        }
        // Tells anyone observing this binding that variable 9 changed, then schedules the rebind.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public void setCallback(@Nullable com.taobao.trip.train.ui.login.vm.Train12306Callback Callback) {
        mCallback = Callback;
        synchronized(this) {
            // Bit 0x4000 is excluded from 0xbfff, so a callback-only change skips every model read
            // and only rebinds the eight callback handlers under mask 0xc000.
            mDirtyFlags |= dirty_flag_callback;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onAuthViewBitmapChanged((ObservableField<Bitmap>) object, fieldId);
            case 1 :
                return onLoginBtnTextColorChanged((android.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onPrivacyCheckedChanged((com.taobao.trip.train.ui.login.bean.ObservableChecked) object, fieldId);
            case 3 :
                return onDiscountBitmapChanged((ObservableField<Bitmap>) object, fieldId);
            case 4 :
                return onPrivacyContentChanged((ObservableField<String>) object, fieldId);
            case 5 :
                return onUserNameEnabledChanged((ObservableBoolean) object, fieldId);
            case 6 :
                return onShowBuyTicketChanged((ObservableBoolean) object, fieldId);
            case 7 :
                return onAuthViewResetChanged((ObservableBoolean) object, fieldId);
            case 8 :
                return onTopTitleChanged((ObservableField<String>) object, fieldId);
            case 9 :
                return onUserPwdContentChanged((ObservableField<String>) object, fieldId);
            case 10 :
                return onUserNameContentChanged((ObservableField<String>) object, fieldId);
            case 11 :
                return onLoginClickableChanged((ObservableBoolean) object, fieldId);
            case 12 :
                return onShowVerifyViewChanged((ObservableBoolean) object, fieldId);
        }
        // An unknown local id marks nothing dirty, so no views are redrawn.
        return false;
    }
    /**
     * Every handler below follows one pattern: it accepts only fieldId 0, the whole-value change
     * that the observable field types send on set, and then ORs in the bit for its local id. Any
     * other fieldId returns false and leaves the flags unchanged.
     */
    private boolean onAuthViewBitmapChanged(ObservableField<Bitmap> AuthViewBitmap, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= dirty_flag_auth_bitmap;
            }
            return true;
        }
        return false;
    }
    private boolean onLoginBtnTextColorChanged(android.databinding.ObservableInt LoginBtnTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= dirty_flag_login_btn_text_color;
            }
            return true;
        }
        return false;
    }
    private boolean onPrivacyCheckedChanged(com.taobao.trip.train.ui.login.bean.ObservableChecked PrivacyChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= dirty_flag_privacy_check;
            }
            return true;
        }
        return false;
    }
    private boolean onDiscountBitmapChanged(ObservableField<Bitmap> DiscountBitmap, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= dirty_flag_train_discount;
            }
            return true;
        }
        return false;
    }
    private boolean onPrivacyContentChanged(ObservableField<String> PrivacyContent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= dirty_flag_login_privacy;
            }
            return true;
        }
        return false;
    }
    private boolean onUserNameEnabledChanged(ObservableBoolean UserNameEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= dirty_flag_user_name_enabled;
            }
            return true;
        }
        return false;
    }
    private boolean onShowBuyTicketChanged(ObservableBoolean ShowBuyTicket, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= dirty_flag_show_buy_ticket;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 7 feeds the same adapter call as id 0, because the auth view is reset using both
     * the flag and the bitmap.
     */
    private boolean onAuthViewResetChanged(ObservableBoolean AuthViewReset, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= dirty_flag_auth_reset;
            }
            return true;
        }
        return false;
    }
    private boolean onTopTitleChanged(ObservableField<String> TopTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= dirty_flag_title_text;
            }
            return true;
        }
        return false;
    }
    private boolean onUserPwdContentChanged(ObservableField<String> UserPwdContent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= dirty_flag_user_pwd;
            }
            return true;
        }
        return false;
    }
    private boolean onUserNameContentChanged(ObservableField<String> UserNameContent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= dirty_flag_user_account;
            }
            return true;
        }
        return false;
    }
    private boolean onLoginClickableChanged(ObservableBoolean LoginClickable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= dirty_flag_login_clickable;
            }
            return true;
        }
        return false;
    }
    private boolean onShowVerifyViewChanged(ObservableBoolean ShowVerifyView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= dirty_flag_show_verify;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared in one locked step. A change that arrives while this
            // pass runs sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals keep their defaults (false, 0 or null) whenever the model or one of its
        // observables is null, and those defaults are what reach the views.
        boolean modelShowVerifyViewGet = false;
        Bitmap modelAuthViewBitmapGet = null;
        ObservableField<String> modelPrivacyContent = null;
        boolean modelShowBuyTicketGet = false;
        Bitmap modelDiscountBitmapGet = null;
        ObservableField<Bitmap> modelDiscountBitmap = null;
        OnSingleClickListener modelAgreementListener = null;
        ObservableChecked modelPrivacyChecked = null;
        ObservableField<String> modelUserPwdContent = null;
        ObservableField<String> modelUserNameContent = null;
        ObservableBoolean modelShowBuyTicket = null;
        ObservableInt modelLoginBtnTextColor = null;
        Train12306LoginModel.OnTokenClickListener modelTokenClickListener = null;
        ObservableBoolean modelLoginClickable = null;
        ObservableField<String> modelTopTitle = null;
        ObservableBoolean modelAuthViewReset = null;
        ObservableBoolean modelUserNameEnabled = null;
        boolean modelUserNameEnabledGet = false;
        boolean modelAuthViewResetGet = false;
        int modelLoginBtnTextColorGet = 0;
        String modelPrivacyContentGet = null;
        // The variables are copied once, so a setter that runs during this pass cannot mix two
        // models or two callbacks in one pass.
        Train12306Callback callback = mCallback;
        Train12306LoginModel model = mModel;
        ObservableBoolean modelShowVerifyView = null;
        boolean modelLoginClickableGet = false;
        String modelTopTitleGet = null;
        String modelUserPwdContentGet = null;
        String modelUserNameContentGet = null;
        boolean modelShowVerifyViewGetNot = false;
        CompoundButton.OnCheckedChangeListener modelPrivacyCheckChanged = null;
        ObservableField<Bitmap> modelAuthViewBitmap = null;

        // 0xbfff covers every bit except the callback bit 0x4000. For example, dirtyFlags 0x4000
        // skips this whole section and reads no model field.
        if ((dirtyFlags & 0xbfffL) != 0) {


            // 0xa081 is 0x8000, 0x2000, 0x80 and 0x1. The bitmap and the reset flag are always
            // read together because one adapter call needs both.
            if ((dirtyFlags & 0xa081L) != 0) {
                        // read model != null
                        boolean modelNotNull = model != null;
                if ((dirtyFlags & 0xa081L) != 0) {
                    if (modelNotNull) {
                        // read model.mAuthViewBitmap
                        modelAuthViewBitmap = model.mAuthViewBitmap;
                        // read model.mAuthViewReset
                        modelAuthViewReset = model.mAuthViewReset;
                    }
                }



                        // Ties local ids 0 and 7 to the current model's observables, replacing any
                        // earlier registration. When the model is null these are null, and no
                        // observable stays watched under those ids.
                        updateRegistration(0, modelAuthViewBitmap);
                        updateRegistration(7, modelAuthViewReset);

                if (modelAuthViewBitmap != null) {
                    // read model.mAuthViewBitmap.get()
                    modelAuthViewBitmapGet = modelAuthViewBitmap.get();
                }

                if (modelAuthViewReset != null) {
                    // read model.mAuthViewReset.get()
                    modelAuthViewResetGet = modelAuthViewReset.get();
                }
            }
            // 0xa002 covers the login text color (bit 0x2), a model change or a full refresh.
            if ((dirtyFlags & 0xa002L) != 0) {


                if (model != null) {
                        // read model.mLoginBtnTextColor
                        modelLoginBtnTextColor = model.mLoginBtnTextColor;
                }


                        updateRegistration(1, modelLoginBtnTextColor);


                if (modelLoginBtnTextColor != null) {
                    // read model.mLoginBtnTextColor.get()
                    modelLoginBtnTextColorGet = modelLoginBtnTextColor.get();
                }
            }
            // The privacy-checked observable is registered but not unwrapped; the object itself
            // goes to setPrivacyChecked later.
            if ((dirtyFlags & 0xa004L) != 0) {


                if (model != null) {
                        // read model.mPrivacyChecked
                        modelPrivacyChecked = model.mPrivacyChecked;
                }


                        updateRegistration(2, modelPrivacyChecked);
            }
            // 0xa008 covers the discount bitmap; a null bitmap is passed on to setTrainDiscount as
            // is.
            if ((dirtyFlags & 0xa008L) != 0) {


                if (model != null) {
                        // read model.mDiscountBitmap
                        modelDiscountBitmap = model.mDiscountBitmap;
                }


                        updateRegistration(3, modelDiscountBitmap);

                if (modelDiscountBitmap != null) {
                    // read model.mDiscountBitmap.get()
                    modelDiscountBitmapGet = modelDiscountBitmap.get();
                }
            }
            // The three listeners are plain model fields with no observable, so they are read
            // again only when the model changes or on a full refresh (0xa000).
            if ((dirtyFlags & 0xa000L) != 0) {

                        // read model != null
                        boolean modelNotNull = model != null;
                if ((dirtyFlags & 0xa000L) != 0) {
                    if (modelNotNull) {
                        // read model.mTokenClickListener
                        modelTokenClickListener = model.mTokenClickListener;
                        // read model.mAgreementListener
                        modelAgreementListener = model.mAgreementListener;
                        // read model.mPrivacyCheckChanged
                        modelPrivacyCheckChanged = model.mPrivacyCheckChanged;
                    }
                }

            }
            // The privacy text is read once and later applied to both privacy views.
            if ((dirtyFlags & 0xa010L) != 0) {


                if (model != null) {
                        // read model.mPrivacyContent
                        modelPrivacyContent = model.mPrivacyContent;
                }


                        updateRegistration(4, modelPrivacyContent);

                if (modelPrivacyContent != null) {
                    // read model.mPrivacyContent.get()
                    modelPrivacyContentGet = modelPrivacyContent.get();
                }
            }
            // The enabled state is read once and later applied to both user-name edits.
            if ((dirtyFlags & 0xa020L) != 0) {


                if (model != null) {
                        // read model.mUserNameEnabled
                        modelUserNameEnabled = model.mUserNameEnabled;
                }


                        updateRegistration(5, modelUserNameEnabled);

                if (modelUserNameEnabled != null) {
                    // read model.mUserNameEnabled.get()
                    modelUserNameEnabledGet = modelUserNameEnabled.get();
                }
            }
            if ((dirtyFlags & 0xa040L) != 0) {


                if (model != null) {
                        // read model.mShowBuyTicket
                        modelShowBuyTicket = model.mShowBuyTicket;
                }


                        updateRegistration(6, modelShowBuyTicket);

                if (modelShowBuyTicket != null) {
                    // read model.mShowBuyTicket.get()
                    modelShowBuyTicketGet = modelShowBuyTicket.get();
                }
            }
            // 0xa100 covers the title; the same string goes to both title views.
            if ((dirtyFlags & 0xa100L) != 0) {


                if (model != null) {
                        // read model.mTopTitle
                        modelTopTitle = model.mTopTitle;
                }


                        updateRegistration(8, modelTopTitle);

                if (modelTopTitle != null) {
                    // read model.mTopTitle.get()
                    modelTopTitleGet = modelTopTitle.get();
                }
            }
            if ((dirtyFlags & 0xa200L) != 0) {


                if (model != null) {
                        // read model.mUserPwdContent
                        modelUserPwdContent = model.mUserPwdContent;
                }


                        updateRegistration(9, modelUserPwdContent);

                if (modelUserPwdContent != null) {
                    // read model.mUserPwdContent.get()
                    modelUserPwdContentGet = modelUserPwdContent.get();
                }
            }
            if ((dirtyFlags & 0xa400L) != 0) {


                if (model != null) {
                        // read model.mUserNameContent
                        modelUserNameContent = model.mUserNameContent;
                }


                        updateRegistration(10, modelUserNameContent);

                if (modelUserNameContent != null) {
                    // read model.mUserNameContent.get()
                    modelUserNameContentGet = modelUserNameContent.get();
                }
            }
            // 0xa800 covers the clickable flag, which is applied to loginText alone.
            if ((dirtyFlags & 0xa800L) != 0) {


                if (model != null) {
                        // read model.mLoginClickable
                        modelLoginClickable = model.mLoginClickable;
                }


                        updateRegistration(11, modelLoginClickable);

                if (modelLoginClickable != null) {
                    // read model.mLoginClickable.get()
                    modelLoginClickableGet = modelLoginClickable.get();
                }
            }
            // 0xb000 is 0x8000, 0x2000 and 0x1000. For example, if only mShowVerifyView changes,
            // dirtyFlags is 0x1000, and only this read block and the matching apply block below
            // run.
            if ((dirtyFlags & 0xb000L) != 0) {


                if (model != null) {
                        // read model.mShowVerifyView
                        modelShowVerifyView = model.mShowVerifyView;
                }


                        updateRegistration(12, modelShowVerifyView);

                if (modelShowVerifyView != null) {
                    // read model.mShowVerifyView.get()
                    modelShowVerifyViewGet = modelShowVerifyView.get();
                }

                        // read !model.mShowVerifyView.get()
                        modelShowVerifyViewGetNot = !modelShowVerifyViewGet;
            }
        }
        // This applies the non-observable listeners read under the same 0xa000 mask above. Null
        // listeners are passed through when the model is null.
        if ((dirtyFlags & 0xa000L) != 0) {

            // This view receives the whole model rather than one field, so it is re-bound whenever
            // the model changes.
            com.taobao.trip.train.ui.login.ui.Train12306BindingAdapters.setPwdEditTouchListener(this.mboundView5, model);
            com.taobao.trip.train.ui.login.ui.Train12306BindingAdapters.setPrivacyCheckedListener(this.privacyView, modelPrivacyCheckChanged);
            com.taobao.trip.train.ui.login.ui.Train12306BindingAdapters.setAgreementClick(this.privacyView, modelAgreementListener);
            com.taobao.trip.train.ui.login.ui.Train12306BindingAdapters.setPrivacyCheckedListener(this.privacyViewSecond, modelPrivacyCheckChanged);
            com.taobao.trip.train.ui.login.ui.Train12306BindingAdapters.setAgreementClick(this.privacyViewSecond, modelAgreementListener);
            com.taobao.trip.train.ui.login.ui.Train12306BindingAdapters.setTrainAuthViewClick(this.authImageView, modelTokenClickListener);
        }
        // 0xc000 is the full-refresh bit plus the callback bit. The same callback object, possibly
        // null, is handed to all eight views.
        if ((dirtyFlags & 0xc000L) != 0) {

            com.taobao.trip.train.ui.login.ui.Train12306BindingAdapters.onLogin(this.loginText, callback);
            com.taobao.trip.train.ui.login.ui.Train12306BindingAdapters.onFindPassword(this.findPasswordText, callback);
            com.taobao.trip.train.ui.login.ui.Train12306BindingAdapters.onDirectBuy(this.buyTicketText, callback);
            com.taobao.trip.train.ui.login.ui.Train12306BindingAdapters.onUserNameUpdated(this.usernameEdit, callback);
            com.taobao.trip.train.ui.login.ui.Train12306BindingAdapters.onUserNameUpdated(this.usernameEditSecond, callback);
            com.taobao.trip.train.ui.login.ui.Train12306BindingAdapters.onUserPwdUpdate(this.passwordEdit, callback);
            com.taobao.trip.train.ui.login.ui.Train12306BindingAdapters.onRefreshToken(this.refreshTokenText, callback);
            com.taobao.trip.train.ui.login.ui.Train12306BindingAdapters.onRegister(this.registerText, callback);
        }
        // From here on, each block uses the same mask as the read block that filled its value. A
        // mismatch would push a stale default value.
        if ((dirtyFlags & 0xa800L) != 0) {

            this.loginText.setClickable(modelLoginClickableGet);
        }
        if ((dirtyFlags & 0xa002L) != 0) {

            this.loginText.setTextColor(modelLoginBtnTextColorGet);
        }
        if ((dirtyFlags & 0xa008L) != 0) {

            com.taobao.trip.train.ui.login.ui.Train12306BindingAdapters.setTrainDiscount(this.discountImage, modelDiscountBitmapGet);
        }
        if ((dirtyFlags & 0xa040L) != 0) {

            com.taobao.trip.train.ui.login.ui.Train12306BindingAdapters.showHide(this.buyTicketText, modelShowBuyTicketGet);
        }
        if ((dirtyFlags & 0xa010L) != 0) {

            com.taobao.trip.train.ui.login.ui.Train12306BindingAdapters.setPrivacyContent(this.privacyView, modelPrivacyContentGet);
            com.taobao.trip.train.ui.login.ui.Train12306BindingAdapters.setPrivacyContent(this.privacyViewSecond, modelPrivacyContentGet);
        }
        // privacyView and verifyLayout always receive the same flag, and privacyViewSecond
        // receives its negation.
        if ((dirtyFlags & 0xb000L) != 0) {

            com.taobao.trip.train.ui.login.ui.Train12306BindingAdapters.showHide(this.privacyView, modelShowVerifyViewGet);
            com.taobao.trip.train.ui.login.ui.Train12306BindingAdapters.showHide(this.privacyViewSecond, modelShowVerifyViewGetNot);
            com.taobao.trip.train.ui.login.ui.Train12306BindingAdapters.showHide(this.verifyLayout, modelShowVerifyViewGet);
        }
        // Both privacy views share one ObservableChecked instance from the model.
        if ((dirtyFlags & 0xa004L) != 0) {

            com.taobao.trip.train.ui.login.ui.Train12306BindingAdapters.setPrivacyChecked(this.privacyView, modelPrivacyChecked);
            com.taobao.trip.train.ui.login.ui.Train12306BindingAdapters.setPrivacyChecked(this.privacyViewSecond, modelPrivacyChecked);
        }
        if ((dirtyFlags & 0xa020L) != 0) {

            this.usernameEdit.setEnabled(modelUserNameEnabledGet);
            this.usernameEditSecond.setEnabled(modelUserNameEnabledGet);
        }
        // Both user-name edits show the same text, and null text reaches both edits when the model
        // or its field is null.
        if ((dirtyFlags & 0xa400L) != 0) {

            TextViewBindingAdapter.setText(this.usernameEdit, modelUserNameContentGet);
            TextViewBindingAdapter.setText(this.usernameEditSecond, modelUserNameContentGet);
        }
        if ((dirtyFlags & 0xa200L) != 0) {

            TextViewBindingAdapter.setText(this.passwordEdit, modelUserPwdContentGet);
        }
        if ((dirtyFlags & 0xa100L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, modelTopTitleGet);
            TextViewBindingAdapter.setText(this.titleTextSecond, modelTopTitleGet);
        }
        // Runs when either the bitmap (0x1) or the reset flag (0x80) changes. For example, a new
        // bitmap alone gives dirtyFlags 0x1, and the adapter still receives the current reset
        // value read above.
        if ((dirtyFlags & 0xa081L) != 0) {

            com.taobao.trip.train.ui.login.ui.Train12306BindingAdapters.setTrainAuthViewReset(this.authImageView, modelAuthViewResetGet, modelAuthViewBitmapGet);
        }
    }

    @NonNull
    public static Train12306LoginActivityBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/train_12306_login_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new Train12306LoginActivityBinding(bindingComponent, view);
    }
}
