/*
 * Shows or hides the tips card according to its view model's showModule flag. It also exposes the
 * close button and the flipper, which carry no bound values. Setting the view model, a change to
 * showModule, or invalidateAll each set a bit in mDirtyFlags and request a rebind. executeBindings
 * takes and clears the bits, re-reads showModule, re-registers it under local field 0, and sets
 * the card's visibility.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.taobao.trip.train.R;
import com.taobao.trip.train.home.TipsCard.TipsCardViewModel;

public class TipsCardBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts INCLUDES = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The close button and the flipper have no binding expressions, so both are found by id,
        // at slots 1 and 2.
        sViewsWithIds.put(R.id.tips_btn_close, 1);
        sViewsWithIds.put(R.id.tips_card_container, 2);
    }
    // views
    @NonNull
    public final RelativeLayout closeButton;
    @NonNull
    public final ViewFlipper flipper;
    @NonNull
    private final CardView cardView;
    // variables
    @Nullable
    private TipsCardViewModel viewModel;

    // dirty flag
    private long mDirtyFlags = -1;

    /**
     * One observable slot and three view slots; only the card, found by its tag, has the tag
     * cleared.
     */
    public TipsCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, INCLUDES, sViewsWithIds);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.closeButton = (RelativeLayout) bindings[1];
        this.flipper = (ViewFlipper) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x4 is the full refresh, 0x1 is showModule and 0x2 is a new view model. Mask 0x7 in
     * executeBindings covers all three.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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

    /**
     * Only variable id 9 is accepted, and it must hold a TipsCardViewModel; other ids return
     * false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            setViewModel((TipsCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Setting bit 0x2 makes the next pass re-read showModule from the new view model; null hides
     * the card.
     */
    public void setViewModel(@Nullable TipsCardViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Returns whatever was last set, which may be null.
     */
    @Nullable
    public TipsCardViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Slot 0 is showModule; other slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShowModule((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    // field id 0 stands for a change of all properties
    private boolean onChangeShowModule(ObservableBoolean showModule, int fieldId) {
        // Only fieldId 0 marks showModule dirty; other ids return false and change nothing.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under one lock means a change arriving during this pass
        // sets new bits and another rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean showModule = null;
        int showModuleViewVISIBLEViewINVISIBLE = 0;
        TipsCardViewModel viewModel = this.viewModel;
        boolean showModuleGet = false;

        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.showModule
                    showModule = viewModel.showModule;
                }
                // Ties slot 0 to the current observable, or to nothing when it is null, so a later
                // set() reaches onFieldChange.
                updateRegistration(0, showModule);


                // A null view model or a null field leaves showModuleGet false.
                if (showModule != null) {
                    // read viewModel.showModule.get()
                    showModuleGet = showModule.get();
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(showModuleGet) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read showModule ? View.VISIBLE : View.INVISIBLE
                showModuleViewVISIBLEViewINVISIBLE = ((showModuleGet) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // INVISIBLE hides the card but keeps the space it takes in its parent.
            this.cardView.setVisibility(showModuleViewVISIBLEViewINVISIBLE);
        }
    }

    /**
     * Throws a RuntimeException unless the view carries this layout's tag.
     */
    @NonNull
    public static TipsCardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/tips_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TipsCardBinding(bindingComponent, view);
    }

}
