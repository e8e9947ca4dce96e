/*
 * Binds the insurance section layout to a TrainCreateOrderInsuranceViewModel and a
 * TrainInsuranceCallback. Four observables on the view model (email, subtitle, email visibility
 * and title) are registered in executeBindings() under local ids 0 to 3. When one of them changes,
 * onFieldChange() sets its dirty bit, and the next executeBindings() reads it again and updates
 * only the views that depend on it. Typing in the email field flows the other way:
 * emailInverseListener writes the text into the view model's email field. setViewModel() and
 * setCallback() set bits 16 and 32, and invalidateAll() sets bit 64, which is part of every update
 * mask.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.ui.grab.traininsurance.TrainCreateOrderInsuranceViewModel;
import com.taobao.trip.train.ui.grab.traininsurance.TrainGrabInsuranceBindingAdapter;
import com.taobao.trip.train.ui.grab.traininsurance.TrainInsuranceCallback;
import com.taobao.trip.train.widget.NestGridView;

public class TrainInsuranceBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final View downDivider;
    @NonNull
    public final EditText emailEdit;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final NestGridView gridView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView subTitleView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final View upperDivider;
    private long dirtyFlags;
    @Nullable
    private TrainInsuranceCallback callback;
    @Nullable
    private TrainCreateOrderInsuranceViewModel viewModel;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.train_insurance_upper_divider, 6);
        sViewsWithIds.put(com.taobao.trip.R.id.train_insurance_gv, 7);
        sViewsWithIds.put(R.id.train_insurance_down_divider, 8);
    }

    public TrainInsuranceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument, 4, is the number of local observable slots, matching ids 0 to 3 used
        // by updateRegistration() and onFieldChange().
        super(bindingComponent, root, 4);
        // Once installed as the text watcher, this runs on each edit of emailEdit and copies the
        // current text into viewModel.mEmail, doing nothing if the model or its field is null.
        // Setting the field fires onChangeEmail(), which sets bit 1 and queues a pass that writes
        // the same text back into the edit.
        this.emailInverseListener = new InverseBindingListener() {
            public void onChange() {
                String emailEditGetTextString = TextViewBindingAdapter.getTextString(TrainInsuranceBinding.this.emailEdit);
                TrainCreateOrderInsuranceViewModel viewModel = TrainInsuranceBinding.this.viewModel;
                if (viewModel != null) {
                    ObservableField observablefield = viewModel.mEmail;
                    if (observablefield != null) {
                        observablefield.set(emailEditGetTextString);
                    }
                }
            }
        };
        this.dirtyFlags = -1L;
        // Nine slots: 0 to 5 are the root and the tagged bound views, and 6 to 8 come from the ids
        // in sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 9, includedLayouts, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.downDivider = (View) bindings[8];
        this.emailEdit = (EditText) bindings[5];
        this.emailEdit.setTag(null);
        this.contentLayout = (LinearLayout) bindings[4];
        this.contentLayout.setTag(null);
        this.gridView = (NestGridView) bindings[7];
        this.iconView = (ImageView) bindings[2];
        this.iconView.setTag(null);
        this.subTitleView = (TextView) bindings[3];
        this.subTitleView.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.upperDivider = (View) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigned first thing in the constructor, so it is set before the first executeBindings()
     * installs it on emailEdit.
     */
    private InverseBindingListener emailInverseListener;

    public void invalidateAll() {
        synchronized(this){
            // Bit 64 is part of every mask in executeBindings(), so a rebind refreshes all views and installs
            // the email text watcher.
            this.dirtyFlags = 64;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this){
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Variable id 9 takes the view model and id 1 the callback; any other id returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean success = true;
        switch(variableId) {
            case 9:
                setViewModel((TrainCreateOrderInsuranceViewModel) variable);
                break;
            case 1:
                setCallback((TrainInsuranceCallback) variable);
                break;
            default:
                success = false;
                break;
        }
        return success;
    }

    /**
     * Bit 16 is in each of the masks 81, 82, 84 and 88, so a new model makes the next pass re-read
     * and re-register all four observables.
     */
    public void setViewModel(@Nullable TrainCreateOrderInsuranceViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this){
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Bit 32 appears only in mask 96, so a new callback rebinds only the icon click and leaves the
     * text views alone.
     */
    public void setCallback(@Nullable TrainInsuranceCallback callback) {
        this.callback = callback;
        synchronized(this){
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * The local ids are the slots passed to updateRegistration() in executeBindings(): 0 email, 1
     * subtitle, 2 email visibility and 3 title.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return onChangeEmail((ObservableField) object, fieldId);
            case 1:
                return onChangeSubTitle((ObservableField) object, fieldId);
            case 2:
                return onChangeEmailVisible((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeTitle((ObservableField) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0, a change of the whole observable, sets the bit; returning true tells the
     * base class to queue a rebind, and the other three handlers follow the same pattern with bits
     * 2, 4 and 8.
     */
    private boolean onChangeEmail(ObservableField<String> observableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this){
            this.dirtyFlags |= 1;
            return true;
        }
    }

    private boolean onChangeSubTitle(ObservableField<String> observableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this){
            this.dirtyFlags |= 2;
            return true;
        }
    }

    /**
     * Bit 4 drives the visibility of contentLayout, not the email text.
     */
    private boolean onChangeEmailVisible(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this){
            this.dirtyFlags |= 4;
            return true;
        }
    }

    private boolean onChangeTitle(ObservableField<String> observableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this){
            this.dirtyFlags |= 8;
            return true;
        }
    }

    protected void executeBindings() {
        String titleViewJavaLangObjectNullTitleGet = null;
        long dirtyFlags;
        // Snapshot and clear under the lock so changes that arrive during the pass are kept for
        // the next one.
        synchronized(this){
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String emailEditGet = null;
        int contentLayoutViewVISIBLEContentLayoutViewGONE = 0;
        String subTitleViewJavaLangObjectNull = null;
        TrainInsuranceCallback callback = this.callback;
        boolean emailVisibleGet = false;
        ObservableField email = null;
        TrainCreateOrderInsuranceViewModel viewModel = this.viewModel;
        ObservableField title = null;
        ObservableBoolean emailVisible = null;
        ObservableField subTitle = null;
        // 95 covers bits 1, 2, 4, 8, 16 and 64; when only the callback bit 32 is set, no
        // observable is read.
        if ((dirtyFlags & 95) != 0) {
            // 81 is 64 + 16 + 1. For example, an email change leaves the flags at 1, and 1 & 81 is
            // non-zero while 1 & 82 is 0, so only the email is re-read and the subtitle is left
            // untouched.
            if ((dirtyFlags & 81) != 0) {
                if (viewModel != null) {
                    email = viewModel.mEmail;
                }
                // Called even when email is null, so slot 0 always follows the current model's
                // field, and a null field gets no registration.
                updateRegistration(0, email);
                if (email != null) {
                    emailEditGet = (String) email.get();
                }
            }
            if ((dirtyFlags & 82) != 0) {
                if (viewModel != null) {
                    subTitle = viewModel.mSubTitle;
                }
                updateRegistration(1, subTitle);
                if (subTitle != null) {
                    subTitleViewJavaLangObjectNull = (String) subTitle.get();
                }
            }
            if ((dirtyFlags & 84) != 0) {
                if (viewModel != null) {
                    emailVisible = viewModel.mEmailVisible;
                }
                updateRegistration(2, emailVisible);
                if (emailVisible != null) {
                    emailVisibleGet = emailVisible.get();
                }
                if ((dirtyFlags & 84) != 0) {
                    if (emailVisibleGet) {
                        dirtyFlags |= 256;
                    } else {
                        dirtyFlags |= 128;
                    }
                }
                // 0 is View.VISIBLE and 8 is View.GONE; a null emailVisible leaves emailVisibleGet
                // false, so the content layout is hidden.
                contentLayoutViewVISIBLEContentLayoutViewGONE = emailVisibleGet ? 0 : 8;
            }
            if ((dirtyFlags & 88) != 0) {
                if (viewModel != null) {
                    title = viewModel.mTitle;
                }
                updateRegistration(3, title);
                if (title != null) {
                    titleViewJavaLangObjectNullTitleGet = (String) title.get();
                }
            }
        }
        if ((dirtyFlags & 81) != 0) {
            TextViewBindingAdapter.setText(this.emailEdit, emailEditGet);
        }
        // Only bit 64 from invalidateAll() installs the watcher, so it is attached on a full
        // rebind and not on every email change.
        if ((dirtyFlags & 64) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.emailEdit, null, null, null, this.emailInverseListener);
        }
        if ((dirtyFlags & 84) != 0) {
            this.contentLayout.setVisibility(contentLayoutViewVISIBLEContentLayoutViewGONE);
        }
        // 96 is 64 + 32: the click handler on the icon is rebound after invalidateAll() or a new
        // callback, and a null callback is passed through as is.
        if ((dirtyFlags & 96) != 0) {
            TrainGrabInsuranceBindingAdapter.insuranceInfoClick(this.iconView, callback);
        }
        if ((dirtyFlags & 82) != 0) {
            TextViewBindingAdapter.setText(this.subTitleView, subTitleViewJavaLangObjectNull);
        }
        if ((dirtyFlags & 88) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleViewJavaLangObjectNullTitleGet);
        }
    }

    @NonNull
    public static TrainInsuranceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout's name; any other tag throws with the tag
        // shown in the message.
        if ("layout/train_insurance_0".equals(view.getTag())) {
            return new TrainInsuranceBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
