/*
 * Binds a TrainGrabPayOtherSelViewModel to a tree of 24 views. Fourteen observables on the view
 * model drive text, visibility, clickability and a check state, and two inverse listeners copy the
 * check box state and the e-mail text back into the view model. Each observable sits in a local
 * slot 0–13; when one fires, onFieldChange sets bit 1 << slot in dirtyFlags and the base class
 * schedules executeBindings. setViewModel adds bit 0x4000 and invalidateAll sets 0x8000, and both
 * bits are in every refresh mask, so either one refreshes every bound view. executeBindings copies
 * and clears the flags under the object lock, re-reads and re-registers the changed observables,
 * then writes only the views whose masks matched.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.commonui.widget.SwitchButton;
import com.taobao.trip.train.R;
import com.taobao.trip.train.ui.grab.traintopay.vm.TrainGrabPayOtherSelViewModel;

/**
 * Holds typed references to the views of the layout tagged
 * train_grab_recommonend_item_other_sel_0. Callers reach the public views directly, without
 * findViewById, while the private ones are reached only from inside this class.
 */
public class TrainGrabRecommonendItemOtherSelBinding extends ViewDataBinding {

    /**
     * Stays null because the layout includes no sub-layouts; mapBindings receives it as is.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    /**
     * Maps view IDs to slots 15–23 for the views that no binding writes to; mapBindings finds
     * these by ID rather than by binding tag. It is filled in the static block at the end.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    /**
     * Receives the text of mCurrentActivityName, observable slot 10.
     */
    @NonNull
    private final TextView activityNameText;
    /**
     * Two-way bound: its checked state comes from isTrainGrabCreateOrderAlipayChecked (slot 0),
     * and user clicks flow back through alipayListener.
     */
    @NonNull
    public final CheckBox alipayCheckBox;
    @NonNull
    public final TextView alipayContentText;
    @NonNull
    public final ImageView daikouInfoImage;
    @NonNull
    public final LinearLayout daikouLayout;
    @NonNull
    public final TextView daikouTipsText;
    @NonNull
    private final TextView daikouTypeStrText;
    @NonNull
    public final TextView discountActivitiesText;
    /**
     * Created once in the constructor. It looks up the viewModel field each time it fires, so it
     * keeps writing to the right model after setViewModel swaps it.
     */
    private InverseBindingListener alipayListener;
    /**
     * Same pattern as alipayListener, but for the insurance e-mail EditText and mInsureEmail (slot
     * 9).
     */
    private InverseBindingListener insureEmailListener;
    @NonNull
    public final View grabInsuranceEmailLine;
    @NonNull
    public final TextView grabInsuranceEmailTxt;
    /**
     * Its clickable flag follows mIsInsureClickable (slot 3) and is false when that observable or
     * the view model is missing.
     */
    @NonNull
    public final RelativeLayout insureClickableLayout;
    @NonNull
    public final TextView grabOrderTipsText;
    @NonNull
    private final RelativeLayout insuranceEmailLayout;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView insurePkgDescText;
    @NonNull
    public final RelativeLayout insureLayout;
    @NonNull
    public final TextView payTypeText;
    @NonNull
    public final LinearLayout protocolLayout;
    @NonNull
    public final RelativeLayout promotionLayout;
    @NonNull
    public final RelativeLayout signAlpayLayout;
    /**
     * Always set to the opposite visibility of signAlpayLayout, since both are written in the same
     * 0xc020 block.
     */
    @NonNull
    public final LinearLayout signAlpayLayout_1;
    @NonNull
    public final SwitchButton daikouSwitch;
    @NonNull
    public final TextView travelSecurityText;
    @NonNull
    private final EditText insureEmailEdit;

    /**
     * The only bindable variable (ID 9). Null is allowed: on the next pass every bound view falls
     * back to false, GONE or null text.
     */
    @Nullable
    private TrainGrabPayOtherSelViewModel viewModel;
    /**
     * Bit n (n = 0..13) marks observable slot n as changed, 0x4000 marks a new view model, and
     * 0x8000 marks a full invalidate. It starts at -1 (all bits set), but the constructor's
     * invalidateAll overwrites it with 0x8000. After construction, every access to this field
     * holds the lock on this object.
     */
    private long dirtyFlags = -1L;

    /**
     * Passes 14 to the base class as the number of observable slots, matching cases 0–13 of
     * onFieldChange. Both listeners are created before invalidateAll so the first binding pass can
     * attach them.
     */
    public TrainGrabRecommonendItemOtherSelBinding(@NonNull DataBindingComponent component,
                                                   @NonNull View root) {
        super(component, root, 14);
        // Writes the check box state back to the view model
        alipayListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                boolean checked = alipayCheckBox.isChecked();
                TrainGrabPayOtherSelViewModel viewModelItem = viewModel;
                // If the view model or its observable is null, the new check state is not stored
                // anywhere.
                if (viewModelItem != null) {
                    ObservableBoolean trainGrabCreateOrderAlipayChecked = viewModelItem.isTrainGrabCreateOrderAlipayChecked;
                    if (trainGrabCreateOrderAlipayChecked != null) {
                        // Setting the observable fires slot 0 and schedules a rebind.
                        // CompoundButtonBindingAdapter.setChecked leaves the box alone when the
                        // state already matches, so the round trip does not loop.
                        trainGrabCreateOrderAlipayChecked.set(checked);
                    }
                }
            }
        };
        // Writes the edited e-mail back to the view model
        insureEmailListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Reads the current text as a String each time the text watcher reports an edit.
                String insureEmailText = TextViewBindingAdapter.getTextString(insureEmailEdit);
                TrainGrabPayOtherSelViewModel viewModelItem = viewModel;
                if (viewModelItem != null) {
                    ObservableField<String> insureEmail = viewModelItem.mInsureEmail;
                    if (insureEmail != null) {
                        // Setting mInsureEmail fires slot 9 and re-runs setText on this same
                        // EditText. TextViewBindingAdapter.setText skips the write when the
                        // content is unchanged, so typing does not feed back into itself.
                        insureEmail.set(insureEmailText);
                    }
                }
            }
        };
        // Collects 24 views. Slots 0–14 come from the binding tags in the layout, and slots 15–23
        // come from viewsWithIds. Each index used below must match the layout, or the casts fail
        // with ClassCastException.
        final Object[] bindings = mapBindings(component, root, 24, includes, viewsWithIds);
        this.activityNameText = (TextView) bindings[7];
        // Clears the binding tag once the view is captured. Only views found by tag (slots 0–14)
        // get this call; views found by ID keep their tags.
        this.activityNameText.setTag(null);
        this.alipayCheckBox = (CheckBox) bindings[14];
        this.alipayCheckBox.setTag(null);
        this.alipayContentText = (TextView) bindings[23];
        this.daikouInfoImage = (ImageView) bindings[20];
        this.daikouLayout = (LinearLayout) bindings[8];
        this.daikouLayout.setTag(null);
        this.daikouTipsText = (TextView) bindings[12];
        this.daikouTipsText.setTag(null);
        this.daikouTypeStrText = (TextView) bindings[10];
        this.daikouTypeStrText.setTag(null);
        this.discountActivitiesText = (TextView) bindings[18];
        this.grabInsuranceEmailLine = (View) bindings[16];
        this.grabInsuranceEmailTxt = (TextView) bindings[17];
        this.insureClickableLayout = (RelativeLayout) bindings[2];
        this.insureClickableLayout.setTag(null);
        this.grabOrderTipsText = (TextView) bindings[13];
        this.grabOrderTipsText.setTag(null);
        this.insuranceEmailLayout = (RelativeLayout) bindings[4];
        this.insuranceEmailLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.insurePkgDescText = (TextView) bindings[3];
        this.insurePkgDescText.setTag(null);
        this.insureLayout = (RelativeLayout) bindings[1];
        this.insureLayout.setTag(null);
        this.payTypeText = (TextView) bindings[19];
        this.protocolLayout = (LinearLayout) bindings[22];
        this.promotionLayout = (RelativeLayout) bindings[6];
        this.promotionLayout.setTag(null);
        this.signAlpayLayout = (RelativeLayout) bindings[9];
        this.signAlpayLayout.setTag(null);
        this.signAlpayLayout_1 = (LinearLayout) bindings[11];
        this.signAlpayLayout_1.setTag(null);
        this.daikouSwitch = (SwitchButton) bindings[21];
        this.insureEmailEdit = (EditText) bindings[5];
        this.insureEmailEdit.setTag(null);
        this.travelSecurityText = (TextView) bindings[15];
        // Attaches this binding to the root view so the binding can be retrieved from that view
        // later.
        setRootTag(root);
        // Requests the first full pass. Without it, no view would show view-model values and
        // neither inverse listener would be attached.
        invalidateAll();
    }

    @NonNull
    public static TrainGrabRecommonendItemOtherSelBinding bind(@NonNull View view,
                                                               @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's tag, including a null tag. This makes
        // binding the wrong layout fail at once instead of casting the wrong views.
        if (!"layout/train_grab_recommonend_item_other_sel_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainGrabRecommonendItemOtherSelBinding(bindingComponent, view);
    }

    /**
     * Routes a change from observable slot localFieldId to its handler. The slot numbers are the
     * ones passed to updateRegistration in executeBindings, so each case number must stay in step
     * with its number there. Returning true makes the base class schedule a rebind; an unknown
     * slot returns false and nothing happens.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeAlipayChecked((android.databinding.ObservableBoolean) object, fieldId);
            }
            case 1: {
                return onChangeGrabOrderTips((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            }
            case 2: {
                return onChangeIsShowDaikouSwitchTips((android.databinding.ObservableBoolean) object, fieldId);
            }
            case 3: {
                return onChangeInsureClickable((android.databinding.ObservableBoolean) object, fieldId);
            }
            case 4: {
                return onChangeIsShowDaiKou((android.databinding.ObservableBoolean) object, fieldId);
            }
            case 5: {
                return onChangeIsShowSignAlpay((android.databinding.ObservableBoolean) object, fieldId);
            }
            case 6: {
                return onChangeDaikouTips((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            }
            case 7: {
                return onChangeSelInsurePkgDesc((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            }
            case 8: {
                return onChangeDaikouTypeStr((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            }
            case 9: {
                return onChangeInsureEmail((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            }
            case 10: {
                return onChangeCurrentActivityName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            }
            case 11: {
                return onChangeIsShowPromotion((android.databinding.ObservableBoolean) object, fieldId);
            }
            case 12: {
                return onChangeIsShowInsure((android.databinding.ObservableBoolean) object, fieldId);
            }
            case 13: {
                return onChangeIsShowInsuranceEmail((android.databinding.ObservableBoolean) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Replaces all pending bits with 0x8000 rather than OR-ing it in. This is enough because
     * 0x8000 is in every refresh mask, and it also causes both inverse listeners to be attached
     * again.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, which includes changes whose rebind has not run yet.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    // fieldId 0 means the whole observable changed
    private boolean onChangeAlipayChecked(android.databinding.ObservableBoolean AlipayChecked,
                                          int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Slot 0 maps to bit 1 << 0 = 0x1. Each handler below sets bit 1 << slot, so
                    // slot 13 ends up setting 0x2000.
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        // Any other field ID is ignored and returns false, so no rebind is scheduled.
        return false;
    }

    private boolean onChangeGrabOrderTips(
            android.databinding.ObservableField<java.lang.String> GrabOrderTips, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Slot 1, bit 0x2, is read by the 0xc002 blocks that fill grabOrderTipsText.
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeIsShowDaikouSwitchTips(
            android.databinding.ObservableBoolean IsShowDaikouSwitchTips, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Slot 2, bit 0x4, drives the visibility of daikouTipsText through mask
                    // 0xc004.
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeInsureClickable(
            android.databinding.ObservableBoolean InsureClickable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Slot 3, bit 0x8, feeds the clickable flag of insureClickableLayout.
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeIsShowDaiKou(
            android.databinding.ObservableBoolean IsShowDaiKou, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Slot 4, bit 0x10, drives the visibility of daikouLayout through mask 0xc010.
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeIsShowSignAlpay(
            android.databinding.ObservableBoolean IsShowSignAlpay, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Slot 5, bit 0x20, drives both sign layouts at once through mask 0xc020.
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeDaikouTips(
            android.databinding.ObservableField<java.lang.String> DaikouTips, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSelInsurePkgDesc(
            android.databinding.ObservableField<java.lang.String> SelInsurePkgDesc, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Slot 7, bit 0x80, refreshes insurePkgDescText.
                    dirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeDaikouTypeStr(
            android.databinding.ObservableField<java.lang.String> DaikouTypeStr, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeInsureEmail(
            android.databinding.ObservableField<java.lang.String> InsureEmail, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Slot 9, bit 0x200, is also reached when the e-mail inverse listener writes
                    // mInsureEmail.
                    dirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeCurrentActivityName(
            android.databinding.ObservableField<java.lang.String> CurrentActivityName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeIsShowPromotion(
            android.databinding.ObservableBoolean IsShowPromotion, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeIsShowInsure(
            android.databinding.ObservableBoolean IsShowInsure, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Slot 12, bit 0x1000, combines with 0x4000 and 0x8000 into mask 0xd000 for
                    // insureLayout.
                    dirtyFlags |= 0x1000L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeIsShowInsuranceEmail(
            android.databinding.ObservableBoolean IsShowInsuranceEmail, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Slot 13, bit 0x2000, gives mask 0xe000 for insuranceEmailLayout.
                    dirtyFlags |= 0x2000L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only variable ID 9. Other IDs return false, so the caller can tell the variable was
     * not set. A value of the wrong type fails with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            setViewModel((com.taobao.trip.train.ui.grab.traintopay.vm.TrainGrabPayOtherSelViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(
            @Nullable final com.taobao.trip.train.ui.grab.traintopay.vm.TrainGrabPayOtherSelViewModel ViewModel) {
        // The 0x4000 bit set next makes the following pass re-read every observable from this view
        // model and move each slot's registration to it.
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4000L;
        }
        // Notifies observers of this binding that variable 9 changed, then schedules the rebind.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Nullable
    public TrainGrabPayOtherSelViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Works in two phases. The first computes every value to show; the second applies only the
     * values whose mask matched. A mask is the observable's bit plus 0x4000 and 0x8000, for
     * example 0xd000 = 0x1000 | 0x4000 | 0x8000 for mIsShowInsure.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears the flags in one locked step. A change that arrives during the pass
        // then sets a fresh bit and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        ObservableBoolean viewModelIsTrainGrabCreateOrderAlipayChecked = null;
        // Read once into a local, so the whole pass uses the same view model even if setViewModel
        // runs meanwhile.
        TrainGrabPayOtherSelViewModel viewModel = this.viewModel;
        int viewModelIsShowDaiKouViewVISIBLEViewGONE = 0;
        boolean viewModelInsureClickable = false;
        int viewModelIsShowDaikouSwitchTipsViewVISIBLEViewGONE = 0;
        boolean viewModelAlipayChecked = false;
        String viewModelGrabOrderTips = null;
        int viewModelIsShowSignAlpayViewVISIBLEViewGONE;
        String viewModelDaikouTypeStr;
        String viewModelSelInsurePkgDesc;
        int viewModelIsShowInsuranceEmailViewVISIBLEViewGONE;
        int viewModelIsShowPromotionViewVISIBLEViewGONE;
        int viewModelIsShowInsureViewVISIBLEViewGONE;
        String viewModelCurrentActivityName;
        int viewModelIsShowSignAlpayViewGONEViewVISIBLE;
        String viewModelInsureEmail;
        String viewModelDaikouTips;
        // 0xffff covers the 14 slot bits plus 0x4000 and 0x8000. Every mask below is a subset of
        // it, so when this test fails no view is written either.
        if ((dirtyFlags & 0xffffL) != 0L) {
            if ((dirtyFlags & 0xc001L) != 0L) {
                if (viewModel != null) {
                    viewModelIsTrainGrabCreateOrderAlipayChecked = viewModel.isTrainGrabCreateOrderAlipayChecked;
                }
                // Called even when the view model is null. This moves slot 0 off the previous
                // observable, so a detached model stops triggering rebinds here.
                updateRegistration(0, viewModelIsTrainGrabCreateOrderAlipayChecked);
                if (viewModelIsTrainGrabCreateOrderAlipayChecked != null) {
                    viewModelAlipayChecked = viewModelIsTrainGrabCreateOrderAlipayChecked.get();
                }
            }
            if ((dirtyFlags & 0xc002L) != 0L) {
                ObservableField<String> viewModelMGrabCreatOrderTipsStr;
                if (viewModel != null) {
                    viewModelMGrabCreatOrderTipsStr = viewModel.mGrabCreatOrderTipsStr;
                } else {
                    viewModelMGrabCreatOrderTipsStr = null;
                }
                // Same re-registration for slot 1. The tips text stays null when either the view
                // model or mGrabCreatOrderTipsStr is missing.
                updateRegistration(1, viewModelMGrabCreatOrderTipsStr);
                if (viewModelMGrabCreatOrderTipsStr != null) {
                    viewModelGrabOrderTips = viewModelMGrabCreatOrderTipsStr.get();
                }
            }
            if ((dirtyFlags & 0xc004L) != 0L) {
                ObservableBoolean viewModelMIsShowDaikouSwitchTips;
                if (viewModel != null) {
                    viewModelMIsShowDaikouSwitchTips = viewModel.mIsShowDaikouSwitchTips;
                } else {
                    viewModelMIsShowDaikouSwitchTips = null;
                }
                updateRegistration(2, viewModelMIsShowDaikouSwitchTips);
                boolean showDaikouSwitchTips;
                if (viewModelMIsShowDaikouSwitchTips != null) {
                    showDaikouSwitchTips = viewModelMIsShowDaikouSwitchTips.get();
                } else {
                    showDaikouSwitchTips = false;
                }
                if ((dirtyFlags & 0xc004L) != 0L) {
                    if (showDaikouSwitchTips) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
                // Example: mIsShowDaikouSwitchTips true gives VISIBLE; false or missing gives
                // GONE.
                viewModelIsShowDaikouSwitchTipsViewVISIBLEViewGONE = showDaikouSwitchTips ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xc008L) != 0L) {
                ObservableBoolean viewModelMIsInsureClickable;
                if (viewModel != null) {
                    viewModelMIsInsureClickable = viewModel.mIsInsureClickable;
                } else {
                    viewModelMIsInsureClickable = null;
                }
                // Re-registers slot 3. A missing observable leaves viewModelInsureClickable at its
                // initial false.
                updateRegistration(3, viewModelMIsInsureClickable);
                if (viewModelMIsInsureClickable != null) {
                    viewModelInsureClickable = viewModelMIsInsureClickable.get();
                }
            }
            if ((dirtyFlags & 0xc010L) != 0L) {
                ObservableBoolean viewModelIsShowDaiKou;
                if (viewModel != null) {
                    viewModelIsShowDaiKou = viewModel.isShowDaiKou;
                } else {
                    viewModelIsShowDaiKou = null;
                }
                updateRegistration(4, viewModelIsShowDaiKou);
                boolean showDaiKou;
                if (viewModelIsShowDaiKou != null) {
                    showDaiKou = viewModelIsShowDaiKou.get();
                } else {
                    showDaiKou = false;
                }
                if ((dirtyFlags & 0xc010L) != 0L) {
                    if (showDaiKou) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                // Example: isShowDaiKou true shows daikouLayout; false or a null view model hides
                // it with GONE, so it takes no space.
                viewModelIsShowDaiKouViewVISIBLEViewGONE = showDaiKou ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xc020L) != 0L) {
                ObservableBoolean viewModelIsShowSignAlpay;
                if (viewModel != null) {
                    viewModelIsShowSignAlpay = viewModel.isShowSignAlpay;
                } else {
                    viewModelIsShowSignAlpay = null;
                }
                updateRegistration(5, viewModelIsShowSignAlpay);
                boolean showSignAlpay;
                if (viewModelIsShowSignAlpay != null) {
                    showSignAlpay = viewModelIsShowSignAlpay.get();
                } else {
                    showSignAlpay = false;
                }
                if ((dirtyFlags & 0xc020L) != 0L) {
                    if (showSignAlpay) {
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x20000000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x10000000L;
                    }
                }
                // The two sign layouts take opposite states. With isShowSignAlpay true,
                // signAlpayLayout is VISIBLE and signAlpayLayout_1 is GONE; with it false or
                // missing, the reverse.
                viewModelIsShowSignAlpayViewVISIBLEViewGONE = showSignAlpay ? View.VISIBLE : View.GONE;
                viewModelIsShowSignAlpayViewGONEViewVISIBLE = showSignAlpay ? View.GONE : View.VISIBLE;
            } else {
                viewModelIsShowSignAlpayViewGONEViewVISIBLE = 0;
                viewModelIsShowSignAlpayViewVISIBLEViewGONE = 0;
            }
            if ((dirtyFlags & 0xc040L) != 0L) {
                ObservableField<String> viewModelMDaikouTips;
                if (viewModel != null) {
                    viewModelMDaikouTips = viewModel.mDaikouTips;
                } else {
                    viewModelMDaikouTips = null;
                }
                updateRegistration(6, viewModelMDaikouTips);
                if (viewModelMDaikouTips != null) {
                    viewModelDaikouTips = viewModelMDaikouTips.get();
                } else {
                    viewModelDaikouTips = null;
                }
            } else {
                viewModelDaikouTips = null;
            }
            if ((dirtyFlags & 0xc080L) != 0L) {
                ObservableField<String> viewModelMSelInsurePkgDesc;
                if (viewModel != null) {
                    viewModelMSelInsurePkgDesc = viewModel.mSelInsurePkgDesc;
                } else {
                    viewModelMSelInsurePkgDesc = null;
                }
                // Re-registers slot 7 against the current mSelInsurePkgDesc, unregistering
                // whatever object held the slot before.
                updateRegistration(7, viewModelMSelInsurePkgDesc);
                if (viewModelMSelInsurePkgDesc != null) {
                    viewModelSelInsurePkgDesc = viewModelMSelInsurePkgDesc.get();
                } else {
                    viewModelSelInsurePkgDesc = null;
                }
            } else {
                viewModelSelInsurePkgDesc = null;
            }
            if ((dirtyFlags & 0xc100L) != 0L) {
                ObservableField<String> viewModelMDaikouTypeStr;
                if (viewModel != null) {
                    viewModelMDaikouTypeStr = viewModel.daikouTypeStr;
                } else {
                    viewModelMDaikouTypeStr = null;
                }
                updateRegistration(8, viewModelMDaikouTypeStr);
                if (viewModelMDaikouTypeStr != null) {
                    viewModelDaikouTypeStr = viewModelMDaikouTypeStr.get();
                } else {
                    viewModelDaikouTypeStr = null;
                }
            } else {
                viewModelDaikouTypeStr = null;
            }
            if ((dirtyFlags & 0xc200L) != 0L) {
                ObservableField<String> viewModelMInsureEmail;
                if (viewModel != null) {
                    viewModelMInsureEmail = viewModel.mInsureEmail;
                } else {
                    viewModelMInsureEmail = null;
                }
                // Slot 9 is the same observable that insureEmailListener writes, so user typing
                // returns through this block.
                updateRegistration(9, viewModelMInsureEmail);
                if (viewModelMInsureEmail != null) {
                    viewModelInsureEmail = viewModelMInsureEmail.get();
                } else {
                    viewModelInsureEmail = null;
                }
            } else {
                viewModelInsureEmail = null;
            }
            if ((dirtyFlags & 0xc400L) != 0L) {
                ObservableField<String> viewModelMCurrentActivityName;
                if (viewModel != null) {
                    viewModelMCurrentActivityName = viewModel.mCurrentActivityName;
                } else {
                    viewModelMCurrentActivityName = null;
                }
                // Re-registers slot 10. A null mCurrentActivityName leaves the activity name text
                // null.
                updateRegistration(10, viewModelMCurrentActivityName);
                if (viewModelMCurrentActivityName != null) {
                    viewModelCurrentActivityName = viewModelMCurrentActivityName.get();
                } else {
                    viewModelCurrentActivityName = null;
                }
            } else {
                viewModelCurrentActivityName = null;
            }
            if ((dirtyFlags & 0xc800L) != 0L) {
                ObservableBoolean viewModelMIsShowPromotion;
                if (viewModel != null) {
                    viewModelMIsShowPromotion = viewModel.mIsShowPromotion;
                } else {
                    viewModelMIsShowPromotion = null;
                }
                updateRegistration(11, viewModelMIsShowPromotion);
                boolean showPromotion;
                if (viewModelMIsShowPromotion != null) {
                    showPromotion = viewModelMIsShowPromotion.get();
                } else {
                    showPromotion = false;
                }
                if ((dirtyFlags & 0xc800L) != 0L) {
                    if (showPromotion) {
                        dirtyFlags |= 0x8000000L;
                    } else {
                        dirtyFlags |= 0x4000000L;
                    }
                }
                viewModelIsShowPromotionViewVISIBLEViewGONE = showPromotion ? View.VISIBLE : View.GONE;
            } else {
                viewModelIsShowPromotionViewVISIBLEViewGONE = 0;
            }
            // The mask here is 0xd000 rather than 0xc000 | bit because bit 12 is 0x1000, and
            // 0x1000 | 0xc000 = 0xd000.
            if ((dirtyFlags & 0xd000L) != 0L) {
                ObservableBoolean viewModelMIsShowInsure;
                if (viewModel != null) {
                    viewModelMIsShowInsure = viewModel.mIsShowInsure;
                } else {
                    viewModelMIsShowInsure = null;
                }
                updateRegistration(12, viewModelMIsShowInsure);
                boolean showInsure;
                if (viewModelMIsShowInsure != null) {
                    showInsure = viewModelMIsShowInsure.get();
                } else {
                    showInsure = false;
                }
                if ((dirtyFlags & 0xd000L) != 0L) {
                    if (showInsure) {
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
                viewModelIsShowInsureViewVISIBLEViewGONE = showInsure ? View.VISIBLE : View.GONE;
            } else {
                viewModelIsShowInsureViewVISIBLEViewGONE = 0;
            }
            // Likewise 0x2000 | 0xc000 = 0xe000 for slot 13.
            if ((dirtyFlags & 0xe000L) != 0L) {
                ObservableBoolean viewModelMIsShowInsuranceEmail;
                if (viewModel != null) {
                    viewModelMIsShowInsuranceEmail = viewModel.mIsShowInsuranceEmail;
                } else {
                    viewModelMIsShowInsuranceEmail = null;
                }
                updateRegistration(13, viewModelMIsShowInsuranceEmail);
                boolean showInsuranceEmail;
                if (viewModelMIsShowInsuranceEmail != null) {
                    showInsuranceEmail = viewModelMIsShowInsuranceEmail.get();
                } else {
                    showInsuranceEmail = false;
                }
                if ((dirtyFlags & 0xe000L) != 0L) {
                    if (showInsuranceEmail) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
                viewModelIsShowInsuranceEmailViewVISIBLEViewGONE = showInsuranceEmail ? View.VISIBLE : View.GONE;
            } else {
                viewModelIsShowInsuranceEmailViewVISIBLEViewGONE = 0;
            }
        } else {
            // Every write below is guarded by a mask inside 0xffff, so these values only complete
            // definite assignment and are not shown.
            viewModelIsShowSignAlpayViewGONEViewVISIBLE = 0;
            viewModelIsShowPromotionViewVISIBLEViewGONE = 0;
            viewModelCurrentActivityName = null;
            viewModelGrabOrderTips = null;
            viewModelIsShowInsureViewVISIBLEViewGONE = 0;
            viewModelAlipayChecked = false;
            viewModelIsShowDaikouSwitchTipsViewVISIBLEViewGONE = 0;
            viewModelDaikouTips = null;
            viewModelInsureEmail = null;
            viewModelInsureClickable = false;
            viewModelIsShowSignAlpayViewVISIBLEViewGONE = 0;
            viewModelDaikouTypeStr = null;
            viewModelIsShowDaiKouViewVISIBLEViewGONE = 0;
            viewModelSelInsurePkgDesc = null;
            viewModelIsShowInsuranceEmailViewVISIBLEViewGONE = 0;
        }

        // Write phase. Each view is touched only when its own observable or the view model
        // changed, or after invalidateAll.
        if ((dirtyFlags & 0xc004L) != 0L) {
            this.daikouTipsText.setVisibility(viewModelIsShowDaikouSwitchTipsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc008L) != 0L) {
            // Only the clickable flag is bound; the click handler itself is set elsewhere, not in
            // this binding.
            this.insureClickableLayout.setClickable(viewModelInsureClickable);
        }
        if ((dirtyFlags & 0xc010L) != 0L) {
            this.daikouLayout.setVisibility(viewModelIsShowDaiKouViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc200L) != 0L) {
            // A null e-mail leaves the field empty.
            TextViewBindingAdapter.setText(this.insureEmailEdit, viewModelInsureEmail);
        }
        if ((dirtyFlags & 0xc020L) != 0L) {
            // Both layouts are written together, so they never show the same state after a pass
            // that covers 0xc020.
            this.signAlpayLayout.setVisibility(viewModelIsShowSignAlpayViewVISIBLEViewGONE);
            this.signAlpayLayout_1.setVisibility(viewModelIsShowSignAlpayViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xc040L) != 0L) {
            TextViewBindingAdapter.setText(this.daikouTipsText, viewModelDaikouTips);
        }
        if ((dirtyFlags & 0xc080L) != 0L) {
            TextViewBindingAdapter.setText(this.insurePkgDescText, viewModelSelInsurePkgDesc);
        }
        if ((dirtyFlags & 0xc800L) != 0L) {
            this.promotionLayout.setVisibility(viewModelIsShowPromotionViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xe000L) != 0L) {
            this.insuranceEmailLayout.setVisibility(viewModelIsShowInsuranceEmailViewVISIBLEViewGONE);
        }
        // Bit 0x8000 is set only by invalidateAll. The watcher and check listener are therefore
        // attached on the first pass and on any later invalidateAll, but not on a plain
        // setViewModel.
        if ((dirtyFlags & 0x8000L) != 0L) {
            // The three plain text callbacks are null, leaving only the inverse listener, which is
            // told of each text change.
            TextViewBindingAdapter.setTextWatcher(this.insureEmailEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, insureEmailListener);
            // The check listener is wired here, before setChecked runs at the end of the same
            // pass.
            CompoundButtonBindingAdapter.setListeners(this.alipayCheckBox, (CompoundButton.OnCheckedChangeListener) null, alipayListener);
        }
        if ((dirtyFlags & 0xc400L) != 0L) {
            TextViewBindingAdapter.setText(this.activityNameText, viewModelCurrentActivityName);
        }
        if ((dirtyFlags & 0xd000L) != 0L) {
            // insureLayout becomes GONE whenever mIsShowInsure is false, missing, or the view
            // model is null.
            this.insureLayout.setVisibility(viewModelIsShowInsureViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc002L) != 0L) {
            TextViewBindingAdapter.setText(this.grabOrderTipsText, viewModelGrabOrderTips);
        }
        if ((dirtyFlags & 0xc100L) != 0L) {
            TextViewBindingAdapter.setText(this.daikouTypeStrText, viewModelDaikouTypeStr);
        }
        if ((dirtyFlags & 0xc001L) != 0L) {
            // Last write of the pass. With a null view model or observable, the box is set
            // unchecked.
            CompoundButtonBindingAdapter.setChecked(this.alipayCheckBox, viewModelAlipayChecked);
        }
    }

    static {
        includes = null;
        // Slots 15–23 continue after the tagged slots 0–14 and must match the casts in the
        // constructor; for example, R.id.train_grab_daikou_switch at 21 becomes daikouSwitch.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.travel_security, 15);
        viewsWithIds.put(R.id.grab_insurance_email_line, 16);
        viewsWithIds.put(R.id.grab_insurance_email_txt, 17);
        viewsWithIds.put(R.id.discount_activities, 18);
        viewsWithIds.put(R.id.pay_type, 19);
        viewsWithIds.put(R.id.train_grab_daikou_info, 20);
        viewsWithIds.put(R.id.train_grab_daikou_switch, 21);
        viewsWithIds.put(R.id.train_grab_create_order_alipay_protocol, 22);
        viewsWithIds.put(R.id.train_grab_create_order_alipay_content, 23);
    }
}
