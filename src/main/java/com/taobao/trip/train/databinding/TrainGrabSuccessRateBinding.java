/*
 * Drives a success-rate panel that shows a rate text and a tips text and switches the visibility
 * of a result area, a status area, a loading view, an info button and an info icon from an integer
 * view status. setViewModel stores the view model. executeBindings reads four observable fields
 * from it, registers listeners on them in slots 0–3, and writes texts and visibilities.
 * onFieldChange turns later notifications into stored dirty bits: 1 rate, 2 tips, 4 button flag, 8
 * status, 16 view model, 32 full invalidation. Bits above 32 are set only on the local copy during
 * a pass, to record which branch of each comparison was taken.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixButton;
import com.taobao.trip.commonui.widget.BaseLoadingView;
import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.ui.grab.traintopay.vm.TrainGrabBuySuccRateViewModel;

public class TrainGrabSuccessRateBinding extends ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Views with no layout tag are found by resource id, and each id maps to its index in the
        // 12-entry bindings array (8 to 11).
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.estimate_tv, 8);
        sViewsWithIds.put(R.id.train_grab_success_view, 9);
        sViewsWithIds.put(R.id.train_grab_success_precent_blank_view, 10);
        sViewsWithIds.put(R.id.grab_success_rate_view, 11);
    }

    @NonNull
    public final TextView estimateTv;

    @NonNull
    public final TextView rateText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView tipsText;

    @NonNull
    public final RelativeLayout resultLayout;

    @NonNull
    public final ImageView blankImage;

    @NonNull
    public final RelativeLayout statusLayout;

    @NonNull
    public final BaseLoadingView loadingView;

    @NonNull
    public final ZenvelixButton seeRateInfoButton;

    @NonNull
    public final IconFontTextView rateInfoIcon;

    @NonNull
    public final FrameLayout successView;

    @Nullable
    private TrainGrabBuySuccRateViewModel viewModel;

    private long mDirtyFlags = -1;

    public TrainGrabSuccessRateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 4);

        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        // Views reached by id keep their tags; only the tagged views at indexes 0–7 have their
        // tags cleared after lookup.
        this.estimateTv = (TextView) bindings[8];
        this.rateText = (TextView) bindings[2];
        this.rateText.setTag(null);
        this.progressBar = (ProgressBar) bindings[11];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tipsText = (TextView) bindings[3];
        this.tipsText.setTag(null);
        this.resultLayout = (RelativeLayout) bindings[1];
        this.resultLayout.setTag(null);
        this.blankImage = (ImageView) bindings[10];
        this.statusLayout = (RelativeLayout) bindings[5];
        this.statusLayout.setTag(null);
        this.loadingView = (BaseLoadingView) bindings[7];
        this.loadingView.setTag(null);
        this.seeRateInfoButton = (ZenvelixButton) bindings[6];
        this.seeRateInfoButton.setTag(null);
        this.rateInfoIcon = (IconFontTextView) bindings[4];
        this.rateInfoIcon.setTag(null);
        this.successView = (FrameLayout) bindings[9];

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 32 is the full-invalidation bit and appears in every mask below, so this pass
            // refreshes every text and visibility.
            mDirtyFlags = 32L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        // Only variable id 9 is handled; any other id returns false.
        if (9 == variableId) {

            setViewModel((TrainGrabBuySuccRateViewModel) variable);
        } else {

            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable TrainGrabBuySuccRateViewModel viewModel) {

        // The view model object itself is not registered for change events. Replacing it sets bit
        // 16, which every mask includes, so all four fields are reread and re-registered.
        this.viewModel = viewModel;

        synchronized (this) {
            mDirtyFlags |= 16;
        }
        notifyPropertyChanged(9);

        super.requestRebind();
    }

    /**
     * Returns the last view model passed in, which may be null.
     */
    @Nullable
    public TrainGrabBuySuccRateViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings: 0 rate, 1 tips, 2
        // button flag, 3 view status.
        switch (localFieldId) {
            case 0:
                return onChangeRate((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeSuccessRateTips((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeIsShowSeeRateInfoBtn((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeViewStatus((ObservableInt) object, fieldId);
        }
        return false;
    }

    /**
     * Each handler sets only its own bit, and only for field id 0; other ids return false and
     * trigger no rebind.
     */
    private boolean onChangeRate(ObservableField<String> rate, int fieldId) {

        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeSuccessRateTips(ObservableField<String> successRateTips, int fieldId) {

        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeIsShowSeeRateInfoBtn(ObservableBoolean isShowSeeRateInfoBtn, int fieldId) {

        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeViewStatus(ObservableInt viewStatus, int fieldId) {

        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 8;
            }
            return true;
        }

        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so changes made during the pass set new bits for the
        // next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        boolean isShowSeeRateInfoBtnGet = false;
        android.databinding.ObservableField<java.lang.String> rate = null;
        android.databinding.ObservableInt viewStatus = null;
        boolean viewStatusInt2 = false;
        boolean isViewStatusInt2 = false;
        boolean viewStatusInt0 = false;
        java.lang.String viewModelRateGet = null;
        int viewStatusInt2ViewVISIBLEViewINVISIBLE = 0;
        android.databinding.ObservableField<java.lang.String> successRateTips = null;
        android.databinding.ObservableBoolean isShowSeeRateInfoBtn = null;
        int isShowSeeRateInfoBtnViewVISIBLEViewGONE = 0;
        com.taobao.trip.train.ui.grab.traintopay.vm.TrainGrabBuySuccRateViewModel viewModel = this.viewModel;
        int viewStatusGet = 0;
        boolean viewStatusInt1 = false;
        int isViewStatusInt0ViewVISIBLEViewGONE = 0;
        java.lang.String viewModelSuccessRateTipsGet = null;
        boolean isShowSeeRateInfoBtnViewStatusInt2 = false;
        int isViewStatusInt2ViewVISIBLEViewGONE = 0;
        int viewStatusInt1ViewVISIBLEViewGONE = 0;

        // 63 is the union of the six stored bits.
        if ((dirtyFlags & 63) != 0) {


            // Mask 49 is 32|16|1, so the rate text is recomputed on a full invalidation, a new
            // view model, or a rate change.
            if ((dirtyFlags & 49) != 0) {

                if (viewModel != null) {
                    // read viewModel.rate
                    rate = viewModel.rate;
                }
                updateRegistration(0, rate);


                if (rate != null) {
                    // read viewModel.rate.get()
                    viewModelRateGet = rate.get();
                }
            }
            // Mask 50 is 32|16|2, the same rule applied to the tips text.
            if ((dirtyFlags & 50) != 0) {

                if (viewModel != null) {
                    // read viewModel.mSuccessRateTips
                    successRateTips = viewModel.mSuccessRateTips;
                }
                updateRegistration(1, successRateTips);


                if (successRateTips != null) {
                    // read viewModel.mSuccessRateTips.get()
                    viewModelSuccessRateTipsGet = successRateTips.get();
                }
            }
            // Mask 60 is 32|16|8|4: the button flag is also reread when the status changes,
            // because the info icon depends on both values.
            if ((dirtyFlags & 60) != 0) {

                if (viewModel != null) {
                    // read viewModel.mIsShowSeeRateInfoBtn
                    isShowSeeRateInfoBtn = viewModel.mIsShowSeeRateInfoBtn;
                }
                updateRegistration(2, isShowSeeRateInfoBtn);


                if (isShowSeeRateInfoBtn != null) {
                    // read viewModel.mIsShowSeeRateInfoBtn.get()
                    isShowSeeRateInfoBtnGet = isShowSeeRateInfoBtn.get();
                }
                // 131072 records that the flag is true so the block after this one reads the
                // status needed for the combined test; 65536 marks false and is not tested again.
                if ((dirtyFlags & 60) != 0) {
                    if (isShowSeeRateInfoBtnGet) {
                            dirtyFlags |= 131072;
                    }
                    else {
                            dirtyFlags |= 65536;
                    }
                }
            }
            // Mask 56 is 32|16|8 and covers the status-driven visibilities. With a null view model
            // or null field, viewStatusGet stays 0, so the loading view is shown.
            if ((dirtyFlags & 56) != 0) {

                if (viewModel != null) {
                    // read viewModel.mViewStatus
                    viewStatus = viewModel.mViewStatus;
                }
                updateRegistration(3, viewStatus);


                if (viewStatus != null) {
                    // read viewModel.mViewStatus.get()
                    viewStatusGet = viewStatus.get();
                }


                // read viewModel.mViewStatus.get() == 1
                viewStatusInt1 = (viewStatusGet) == (1);
                // read viewModel.mViewStatus.get() == 2
                viewStatusInt2 = viewStatusGet == 2;
                // read viewModel.mViewStatus.get() != 2
                isViewStatusInt2 = (viewStatusGet) != (2);
                // read viewModel.mViewStatus.get() == 0
                viewStatusInt0 = (viewStatusGet) == (0);
                // None of the branch bits set in this block (64 to 32768) is tested later in this
                // method; only the stored-bit masks and 131072 decide what is written.
                if ((dirtyFlags & 56) != 0) {
                    if (viewStatusInt1) {
                            dirtyFlags |= 8192;
                    }
                    else {
                            dirtyFlags |= 4096;
                    }
                }
                if ((dirtyFlags & 56) != 0) {
                    if (viewStatusInt2) {
                            dirtyFlags |= 32768;
                    }
                    else {
                            dirtyFlags |= 16384;
                    }
                }
                if ((dirtyFlags & 56) != 0) {
                    if (isViewStatusInt2) {
                            dirtyFlags |= 128;
                    }
                    else {
                            dirtyFlags |= 64;
                    }
                }
                if ((dirtyFlags & 56) != 0) {
                    if (viewStatusInt0) {
                            dirtyFlags |= 512;
                    }
                    else {
                            dirtyFlags |= 256;
                    }
                }


                // read viewModel.mViewStatus.get() == 0 ? View.VISIBLE : View.GONE
                isViewStatusInt0ViewVISIBLEViewGONE = ((viewStatusInt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.mViewStatus.get() == 2 ? View.VISIBLE : View.INVISIBLE
                viewStatusInt2ViewVISIBLEViewINVISIBLE = ((viewStatusInt2) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read viewModel.mViewStatus.get() != 2 ? View.VISIBLE : View.GONE
                isViewStatusInt2ViewVISIBLEViewGONE = ((isViewStatusInt2) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.mViewStatus.get() == 1 ? View.VISIBLE : View.GONE
                viewStatusInt1ViewVISIBLEViewGONE = ((viewStatusInt1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // batch finished
        if ((dirtyFlags & 131072) != 0) {

                // Runs when the flag is true. If only the flag changed (dirty = 4), the status
                // block above was skipped and viewStatusInt2 would still be false. This read
                // supplies the current status so the icon can appear.
                if (viewModel != null) {
                    // read viewModel.mViewStatus
                    viewStatus = viewModel.mViewStatus;
                }
                updateRegistration(3, viewStatus);


                if (viewStatus != null) {
                    // read viewModel.mViewStatus.get()
                    viewStatusGet = viewStatus.get();
                }


                // read viewModel.mViewStatus.get() == 2
                viewStatusInt2 = viewStatusGet == 2;
                if ((dirtyFlags & 56) != 0) {
                    if (viewStatusInt2) {
                            dirtyFlags |= 32768;
                    }
                    else {
                            dirtyFlags |= 16384;
                    }
                }
        }

        if ((dirtyFlags & 60) != 0) {

                // read viewModel.mIsShowSeeRateInfoBtn.get() ? viewModel.mViewStatus.get() == 2 : false
                isShowSeeRateInfoBtnViewStatusInt2 = ((isShowSeeRateInfoBtnGet) ? (viewStatusInt2) : (false));
                // The icon condition is flag AND status == 2; for example, flag true with status 1
                // gives false and the icon is GONE. The 2048/1024 bits are not read afterwards.
                if ((dirtyFlags & 60) != 0) {
                    if (isShowSeeRateInfoBtnViewStatusInt2) {
                            dirtyFlags |= 2048;
                    }
                    else {
                            dirtyFlags |= 1024;
                    }
                }


                isShowSeeRateInfoBtnViewVISIBLEViewGONE = ((isShowSeeRateInfoBtnViewStatusInt2) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 49) != 0) {

            // Each view is written only when its own mask matches. A tips-only change (dirty = 2)
            // therefore leaves the rate text and every visibility untouched.
            TextViewBindingAdapter.setText(this.rateText, viewModelRateGet);
        }
        if ((dirtyFlags & 50) != 0) {

            TextViewBindingAdapter.setText(this.tipsText, viewModelSuccessRateTipsGet);
        }
        // Example: status 2 gives resultLayout VISIBLE and statusLayout, loadingView and
        // seeRateInfoButton all GONE. Status 1 gives resultLayout INVISIBLE (its space is kept),
        // statusLayout VISIBLE, seeRateInfoButton VISIBLE and loadingView GONE. Status 0 shows
        // loadingView and statusLayout only.
        if ((dirtyFlags & 56) != 0) {

            this.resultLayout.setVisibility(viewStatusInt2ViewVISIBLEViewINVISIBLE);
            this.statusLayout.setVisibility(isViewStatusInt2ViewVISIBLEViewGONE);
            this.loadingView.setVisibility(isViewStatusInt0ViewVISIBLEViewGONE);
            this.seeRateInfoButton.setVisibility(viewStatusInt1ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 60) != 0) {

            // VISIBLE only when the button flag is true and the status is exactly 2; otherwise
            // GONE.
            this.rateInfoIcon.setVisibility(isShowSeeRateInfoBtnViewVISIBLEViewGONE);
        }
    }
    @NonNull
    public static TrainGrabSuccessRateBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view whose tag is not this layout's marker string, throwing RuntimeException
        // that reports the actual tag.
        if (!"layout/train_grab_success_rate_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainGrabSuccessRateBinding(bindingComponent, view);
    }
}
