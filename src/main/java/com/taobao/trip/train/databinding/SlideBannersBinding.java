/*
 * Shows or hides the slide banners card according to its view model's showModule flag. Setting the
 * view model, a change to showModule, or invalidateAll each set a bit in mDirtyFlags and request a
 * rebind. executeBindings then takes the bits, re-reads showModule and re-registers it under local
 * field 0, so later changes come back through onFieldChange. The banner container is only looked
 * up and exposed; no value is bound to it here.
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
import android.widget.LinearLayout;

import com.taobao.trip.train.R;
import com.taobao.trip.train.home.SlideBanners.SlideBannersViewModel;

public class SlideBannersBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts INCLUDES = null;

    /**
     * The container carries no binding expression, so it is found by its id and placed in slot 1
     * of the array that mapBindings returns.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.slide_banners_container, 1);
    }
    // views
    @NonNull
    public final LinearLayout container;
    @NonNull
    private final CardView cardView;
    // variables
    @Nullable
    private SlideBannersViewModel viewModel;

    // dirty flag
    private long mDirtyFlags = -1;

    /**
     * One observable slot, and two view slots: the card at 0 and the container at 1. The container
     * keeps its tag because it was found by id.
     */
    public SlideBannersBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, INCLUDES, sViewsWithIds);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.container = (LinearLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x4 is the full refresh, 0x1 is showModule and 0x2 is a new view model. The single mask
     * 0x7 in executeBindings covers all three.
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
     * Only variable id 9 is accepted, and it must hold a SlideBannersViewModel. Other ids return
     * false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            setViewModel((SlideBannersViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x2 falls inside mask 0x7, so any new view model, null included, re-reads showModule.
     */
    public void setViewModel(@Nullable SlideBannersViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Slot 0 is the showModule observable registered in executeBindings; other slots return false.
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
        // Flags are taken and cleared together under the lock, so a change during this pass
        // triggers another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean showModule = null;
        int showModuleViewVISIBLEViewGONE = 0;
        SlideBannersViewModel viewModel = this.viewModel;
        boolean showModuleGet = false;

        if ((dirtyFlags & 0x7L) != 0) {

                // With no view model or no showModule field, showModuleGet stays false and the
                // card becomes GONE.
                if (viewModel != null) {
                    // read viewModel.showModule
                    showModule = viewModel.showModule;
                }
                updateRegistration(0, showModule);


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


                // read showModule ? View.VISIBLE : View.GONE
                showModuleViewVISIBLEViewGONE = ((showModuleGet) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // GONE, unlike INVISIBLE, also frees the card's space in its parent.
            this.cardView.setVisibility(showModuleViewVISIBLEViewGONE);
        }
    }

    /**
     * Throws a RuntimeException unless the view carries this layout's tag.
     */
    @NonNull
    public static SlideBannersBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/slide_banners_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SlideBannersBinding(bindingComponent, view);
    }

}
