/*
 * Binds one prompt card item to a PromptCardItemViewModel: a left and a right part, each with an
 * optional icon, a text and an arrow. The constructor maps nine views from the root and calls
 * invalidateAll(). setViewModel() or setVariable(9, …) later stores the model and requests a
 * rebind. Both only raise bits in mDirtyFlags; executeBindings() takes and clears those flags
 * under the lock, reads the model's plain fields once, and pushes text, image URLs and
 * visibilities to the views. The model's fields are not observed, so changing them on the same
 * model shows nothing until setViewModel() or invalidateAll() runs again.
 */
package com.taobao.trip.train.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.taobao.trip.train.traindetail.HeaderCard.PromptCard.PromptCardItemViewModel;

/**
 * Keeps direct references to the bound views so each rebind writes them without a lookup; the two
 * icons are private and only reached from executeBindings().
 */
public class TrainDetailPromptCardItemBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.LinearLayout leftContainer;
    @NonNull
    public final com.taobao.trip.commonui.widget.IconFontTextView leftArrow;
    @NonNull
    public final android.widget.TextView leftText;
    @NonNull
    private final com.zenvelix.commonui.widget.ZenvelixImageView leftIcon;
    @NonNull
    public final android.widget.LinearLayout rightContainer;
    @NonNull
    public final com.taobao.trip.commonui.widget.IconFontTextView rightArrow;
    @NonNull
    public final android.widget.TextView rightText;
    @NonNull
    private final com.zenvelix.commonui.widget.ZenvelixImageView rightIcon;
    /**
     * Only setViewModel() writes this field, and executeBindings() copies it into a local once per
     * pass, so a model set during a pass is picked up on the next pass.
     */
    @Nullable
    private PromptCardItemViewModel viewModel;

    /**
     * Passes 0 as the count of observed fields, since nothing in the model is watched for changes.
     */
    public TrainDetailPromptCardItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, slots 1 to 4 are the left container, icon, text and arrow, and slots
        // 5 to 8 are the same for the right part; 9 is the slot count.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag each view was found by, so later tag lookups see null.
        this.rootLayout.setTag(null);
        this.leftContainer = (android.widget.LinearLayout) bindings[1];
        this.leftContainer.setTag(null);
        this.leftArrow = (com.taobao.trip.commonui.widget.IconFontTextView) bindings[4];
        this.leftArrow.setTag(null);
        this.leftIcon = (com.zenvelix.commonui.widget.ZenvelixImageView) bindings[2];
        this.leftIcon.setTag(null);
        this.leftText = (android.widget.TextView) bindings[3];
        this.leftText.setTag(null);
        this.rightArrow = (com.taobao.trip.commonui.widget.IconFontTextView) bindings[8];
        this.rightArrow.setTag(null);
        this.rightContainer = (android.widget.LinearLayout) bindings[5];
        this.rightContainer.setTag(null);
        this.rightIcon = (com.zenvelix.commonui.widget.ZenvelixImageView) bindings[6];
        this.rightIcon.setTag(null);
        this.rightText = (android.widget.TextView) bindings[7];
        this.rightText.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Forces the first pass to fill every view even if no model is ever set; with a null model
        // the left container is INVISIBLE and the right container, both arrows and the left icon
        // are GONE.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, so the all-ones starting value is replaced by 0x2 alone, which
     * still falls inside the 0x3 mask executeBindings() tests.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Only schedules executeBindings() rather than running it here, so several changes in a
        // row are applied in one pass.
        requestRebind();
    }

    /**
     * Stays true until executeBindings() clears the flags, and the all-ones starting value also counts as
     * pending.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    /**
     * Only variable id 9 is accepted; any other id returns false and leaves the binding unchanged,
     * while a value of another type at id 9 throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setViewModel((PromptCardItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * ORs the bit so that a pending full rebind (0x2) is not lost; notifyPropertyChanged(9) then
     * tells listeners on this binding that the variable changed.
     */
    public void setViewModel(@Nullable PromptCardItemViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Returns false because no model field is ever registered for change events, so nothing here
     * triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and resets the flags inside one lock, so a change made during the pass lands in
        // the fresh mDirtyFlags and causes another pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelRightText = null;
        boolean viewModelLeftShow = false;
        int viewModelRightShowViewVISIBLEViewGONE = 0;
        int viewModelLeftShowViewVISIBLEViewINVISIBLE = 0;
        boolean viewModelLeftIconIsEmpty = false;
        int viewModelRightIconIsEmptyViewGONEViewVISIBLE = 0;
        int viewModelLeftIconIsEmptyViewGONEViewVISIBLE = 0;
        java.lang.String viewModelRightIcon = null;
        java.lang.String viewModelLeftText = null;
        java.lang.String viewModelLeftIcon = null;
        boolean viewModelRightShow = false;
        boolean ViewModelLeftArrowShow = false;
        boolean ViewModelRightArrowShow = false;
        int viewModelLeftArrowShowViewVISIBLEViewGONE = 0;
        boolean viewModelRightIconIsEmpty = false;
        int viewModelRightArrowShowViewVISIBLEViewGONE = 0;
        int rightIconVisibility = 0;
        com.taobao.trip.train.traindetail.respository.TrainNoDetailNet.Response.TrainNoDetailBean.ActionDefine viewModelLeft = null;
        com.taobao.trip.train.traindetail.respository.TrainNoDetailNet.Response.TrainNoDetailBean.ActionDefine viewModelRight = null;
        // With a null model every read below is skipped, leaving null texts, null icons and false
        // for each show flag.
        com.taobao.trip.train.traindetail.HeaderCard.PromptCard.PromptCardItemViewModel viewModel = this.viewModel;

        // Bit 0x1 means setViewModel replaced the model and 0x2 means a full rebind from invalidateAll(), so
        // the 0x3 mask treats both the same way and recomputes every value.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.right
                    viewModelRight = viewModel.right;
                    // read viewModel.left
                    viewModelLeft = viewModel.left;
                    // read viewModel.leftArrowShow
                    ViewModelLeftArrowShow = viewModel.leftArrowShow;
                    // read viewModel.rightArrowShow
                    ViewModelRightArrowShow = viewModel.rightArrowShow;
                    // read viewModel.leftShow
                    viewModelLeftShow = viewModel.leftShow;
                    // read viewModel.rightShow
                    viewModelRightShow = viewModel.rightShow;
                }


                // These ORed bits mark which branch was taken in this pass; 0x8, set when
                // rightShow is true, also gates the right-icon check further down.
                if ((dirtyFlags & 0x3L) != 0) {
                    if(ViewModelLeftArrowShow) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if(ViewModelRightArrowShow) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if(viewModelLeftShow) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if(viewModelRightShow) {
                            // When rightShow is true, 0x8 enables the right-icon emptiness check;
                            // when it is false, 0x4 is set instead, the check is skipped and the
                            // right icon ends up GONE anyway.
                            dirtyFlags |= 0x8L | 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x4L | 0x40L;
                    }
                }


                // A null right or left definition leaves its text and icon null, and
                // TextUtils.isEmpty counts null as empty, so that icon is hidden.
                if (viewModelRight != null) {
                    // read viewModel.right.icon
                    viewModelRightIcon = viewModelRight.icon;
                    // read viewModel.right.text
                    viewModelRightText = viewModelRight.text;
                }


                if (viewModelLeft != null) {
                    // read viewModel.left.text
                    viewModelLeftText = viewModelLeft.text;
                    // read viewModel.left.icon
                    viewModelLeftIcon = viewModelLeft.icon;
                }


                    // read viewModel.leftArrowShow ? View.VISIBLE : View.GONE
                    viewModelLeftArrowShowViewVISIBLEViewGONE = ((ViewModelLeftArrowShow) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read viewModel.rightArrowShow ? View.VISIBLE : View.GONE
                    viewModelRightArrowShowViewVISIBLEViewGONE = ((ViewModelRightArrowShow) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read viewModel.leftShow ? View.VISIBLE : View.INVISIBLE
                    viewModelLeftShowViewVISIBLEViewINVISIBLE = ((viewModelLeftShow) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                    // read viewModel.rightShow ? View.VISIBLE : View.GONE
                    viewModelRightShowViewVISIBLEViewGONE = ((viewModelRightShow) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                // read TextUtils.isEmpty(viewModel.left.icon)
                viewModelLeftIconIsEmpty = TextUtils.isEmpty(viewModelLeftIcon);


                if ((dirtyFlags & 0x3L) != 0) {
                    if(viewModelLeftIconIsEmpty) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read viewModelLeftIconIsEmpty ? View.GONE : View.VISIBLE
                    viewModelLeftIconIsEmptyViewGONEViewVISIBLE = ((viewModelLeftIconIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // the right icon is only checked while the right part is shown
        if ((dirtyFlags & 0x8L) != 0) {

                // read TextUtils.isEmpty(viewModel.right.icon)
                viewModelRightIconIsEmpty = TextUtils.isEmpty(viewModelRightIcon);
                if ((dirtyFlags & 0x8L) != 0) {
                    if(viewModelRightIconIsEmpty) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read viewModelRightIconIsEmpty ? View.GONE : View.VISIBLE
                    viewModelRightIconIsEmptyViewGONEViewVISIBLE = ((viewModelRightIconIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // batch finished

        if ((dirtyFlags & 0x3L) != 0) {

                // read viewModelRightShow ? (viewModelRightIconIsEmpty ? View.GONE : View.VISIBLE) : View.GONE
                rightIconVisibility = ((viewModelRightShow) ? (viewModelRightIconIsEmptyViewGONEViewVISIBLE) : (android.view.View.GONE));

                // Icon URLs are passed even when empty, and the visibility set next decides
                // whether the icon shows. For example, rightShow true with right.icon "" gives
                // GONE, and rightShow false gives GONE whatever the icon is.
                this.leftIcon.setImageUrl(viewModelLeftIcon);
            this.leftIcon.setVisibility(viewModelLeftIconIsEmptyViewGONEViewVISIBLE);

                this.rightIcon.setImageUrl(viewModelRightIcon);
            this.rightIcon.setVisibility(rightIconVisibility);

                // When its part is hidden, the left container becomes INVISIBLE and keeps its
                // space in the row, while the right container becomes GONE and frees its space.
                this.leftContainer.setVisibility(viewModelLeftShowViewVISIBLEViewINVISIBLE);
            this.leftArrow.setVisibility(viewModelLeftArrowShowViewVISIBLEViewGONE);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.leftText, viewModelLeftText);
                this.rightContainer.setVisibility(viewModelRightShowViewVISIBLEViewGONE);
            this.rightArrow.setVisibility(viewModelRightArrowShowViewVISIBLEViewGONE);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.rightText, viewModelRightText);
        }
    }

    /**
     * Accepts only a view tagged "layout/train_detail_prompt_card_item_0"; any other tag,
     * including null, throws RuntimeException before any view is mapped.
     */
    @NonNull
    public static TrainDetailPromptCardItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/train_detail_prompt_card_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainDetailPromptCardItemBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
