/*
 * Binds one scenes tab item card to its view model. The constructor finds the card, the layout,
 * the image and the two text views, then marks everything dirty so the first pass fills them.
 * Setting the view model, or a change to its showModule, title, img or desc observables, sets a
 * bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits and
 * refreshes only the views whose masks match, re-registering each observable it reads under a
 * fixed local field id. The flags are read and written under the object's lock.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.train.home.ScenesTab.ScenesTabItemViewModel;

public class ScensTabItemBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts INCLUDES = null;

    /**
     * Null means no view is looked up by id; all five views are located through their binding
     * tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final RelativeLayout relativeLayout;
    // views
    @NonNull
    public final TextView descView;
    @NonNull
    public final ZenvelixImageView imageView;
    @NonNull
    public final TextView titleView;

    @NonNull
    private final CardView cardView;
    // variables
    @Nullable
    private ScenesTabItemViewModel viewModel;

    // dirty flag
    private long mDirtyFlags = -1;

    /**
     * The 4 passed to super is the number of observable slots (local ids 0 to 3). The 5 is the
     * number of view slots mapBindings fills. The slot index, not the field order, decides which
     * view each cast receives.
     */
    public ScensTabItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, INCLUDES, sViewsWithIds);
        this.cardView = (CardView) bindings[0];
        // The tag has already served to locate the view, so it is cleared.
        this.cardView.setTag(null);
        this.relativeLayout = (RelativeLayout) bindings[1];
        this.relativeLayout.setTag(null);
        this.descView = (TextView) bindings[4];
        this.descView.setTag(null);
        this.imageView = (ZenvelixImageView) bindings[2];
        this.imageView.setTag(null);
        this.titleView = (TextView) bindings[3];
        this.titleView.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Starts with a full refresh so the views are written on the first pass even before a view
        // model is set. With no view model, the layout ends up hidden and both texts null.
        invalidateAll();
    }

    /**
     * Overwrites the pending bits with 0x20 rather than adding to them. Every mask in
     * executeBindings includes 0x20, so the next pass rewrites all four views.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Any bit counts as pending, including the one set by setViewModel.
     */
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
     * Only variable id 9 is recognised, and its value must be a ScenesTabItemViewModel or the cast
     * throws. Any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            setViewModel((ScenesTabItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x10 is part of every section's mask, so a new view model, or null, makes all four views
     * re-read their values.
     */
    public void setViewModel(@Nullable ScenesTabItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Nullable
    public ScenesTabItemViewModel getViewModel() {
        return viewModel;
    }

    /**
     * localFieldId is the slot given to updateRegistration in executeBindings: 0 showModule, 1
     * title, 2 img, 3 desc. An unknown slot returns false, meaning no rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShowModule((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeImg((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeDesc((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    // field id 0 stands for a change of all properties
    private boolean onChangeShowModule(ObservableBoolean showModule, int fieldId) {
        // Only fieldId 0 marks the value dirty; any other id returns false and leaves the flags as
        // they were.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(ObservableField<String> title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeImg(ObservableField<String> img, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDesc(ObservableField<String> desc, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bits in use are 0x1 showModule, 0x2 title, 0x4 img, 0x8 desc, 0x10 new view model and 0x20
     * full refresh. Each section's mask is its own bit plus 0x10 and 0x20, e.g. 0x32 for the
     * title. A title change (0x2) therefore re-reads only the title, while a new view model (0x10)
     * re-reads all four.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step means a change arriving while the views
        // are written sets fresh bits and a new rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean showModule = null;
        int showModuleInt = 0;
        ScenesTabItemViewModel viewModel = this.viewModel;
        String titleGet = null;
        ObservableField<String> desc = null;
        String descGet = null;
        boolean showModuleGet = false;
        ObservableField<String> img = null;
        String imgGet = null;
        ObservableField<String> title = null;

        // 0x3f covers every bit in use.
        if ((dirtyFlags & 0x3fL) != 0) {

            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showModule
                        showModule = viewModel.showModule;
                    }
                    // Ties slot 0 to the current observable, or to nothing when it is null, so a
                    // later set() on it reaches onFieldChange case 0 and marks bit 0x1.
                    updateRegistration(0, showModule);


                    // A null view model or a null observable leaves showModuleGet false, so the
                    // layout is hidden.
                    if (showModule != null) {
                        // read viewModel.showModule.get()
                        showModuleGet = showModule.get();
                    }
                if((dirtyFlags & 0x31L) != 0) {
                    if(showModuleGet) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // View.VISIBLE when shown, otherwise View.INVISIBLE
                    showModuleInt = (showModuleGet) ? 0 : 4;
            }
        }
        // Mask 0x32: the title bit, a new view model, or a full refresh.
        if ((dirtyFlags & 0x32L) != 0) {

                if (viewModel != null) {
                    // read viewModel.title
                    title = viewModel.title;
                }
                updateRegistration(1, title);


                if (title != null) {
                    // read viewModel.title.get()
                    titleGet = title.get();
                }
        }
        // Mask 0x38: the desc bit, a new view model, or a full refresh; desc is registered under
        // slot 3.
        if ((dirtyFlags & 0x38L) != 0) {

                if (viewModel != null) {
                    // read viewModel.desc
                    desc = viewModel.desc;
                }
                updateRegistration(3, desc);


                if (desc != null) {
                    // read viewModel.desc.get()
                    descGet = desc.get();
                }
        }
        // Mask 0x34: the img bit, a new view model, or a full refresh; img is registered under
        // slot 2.
        if ((dirtyFlags & 0x34L) != 0) {

                if (viewModel != null) {
                    // read viewModel.img
                    img = viewModel.img;
                }
                updateRegistration(2, img);


                if (img != null) {
                    // read viewModel.img.get()
                    imgGet = img.get();
                }
        }
        // Views are written only after all reads, and each one only when its own mask matches. For
        // example, a desc change alone (0x8) touches neither the layout's visibility nor the
        // image.
        if ((dirtyFlags & 0x31L) != 0) {

            this.relativeLayout.setVisibility(showModuleInt);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            TextViewBindingAdapter.setText(this.descView, descGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // With no view model or no img field, null is passed as the URL.
            this.imageView.setImageUrl(imgGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, titleGet);
        }
    }

    /**
     * The view's tag must equal this layout's tag. Any other tag, or none, throws a
     * RuntimeException naming the tag that was found.
     */
    @NonNull
    public static ScensTabItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/scens_tab_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ScensTabItemBinding(bindingComponent, view);
    }

}
