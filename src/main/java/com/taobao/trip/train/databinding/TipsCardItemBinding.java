/*
 * Binds one tips card row. The text view shows the view model's text, the icon is visible only
 * when target holds a non-empty string, and the separator follows showSeperate. Setting the view
 * model, a change to any of the three observables, or invalidateAll set bits in mDirtyFlags and
 * request a rebind. executeBindings takes those bits, re-reads and re-registers only the
 * observables whose masks match, then writes only the affected views. Observable slots are fixed:
 * 0 target, 1 showSeperate, 2 text.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.train.home.TipsCard.TipsCardItemViewModel;

public class TipsCardItemBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts INCLUDES = null;

    /**
     * Null means all four views are located through their binding tags, not by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final IconFontTextView iconView;
    // views
    @NonNull
    public final TextView textView;
    @NonNull
    public final View separator;
    @NonNull
    public final RelativeLayout container;

    // variables
    @Nullable
    private TipsCardItemViewModel viewModel;

    // dirty flag
    private long mDirtyFlags = -1;

    /**
     * Three observable slots and four view slots: container 0, text 1, icon 2, separator 3.
     */
    public TipsCardItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, INCLUDES, sViewsWithIds);
        this.iconView = (IconFontTextView) bindings[2];
        this.iconView.setTag(null);
        this.textView = (TextView) bindings[1];
        this.textView.setTag(null);
        this.separator = (View) bindings[3];
        this.separator.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bits in use are 0x1 target, 0x2 showSeperate, 0x4 text, 0x8 new view model and 0x10 full
     * refresh. Assigning 0x10 replaces any pending bits and matches every mask.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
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
     * Only variable id 9 is accepted, and it must hold a TipsCardItemViewModel; other ids return
     * false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            setViewModel((TipsCardItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x8 is in every mask, so a new view model, or null, re-reads target, showSeperate and
     * text.
     */
    public void setViewModel(@Nullable TipsCardItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Slots match the updateRegistration calls in executeBindings; an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTarget((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeShowSeperate((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeText((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    // field id 0 stands for a change of all properties
    private boolean onChangeTarget(ObservableField<String> target, int fieldId) {
        // Only fieldId 0 marks the value dirty; other ids leave the flags unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShowSeperate(ObservableBoolean showSeperate, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeText(ObservableField<String> text, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each view has a mask of its own bit plus 0x8 and 0x10: icon 0x19, separator 0x1a, text 0x1c.
     * For example, a text change sets 0x4, which gives 0x4 & 0x1c = 0x4 while the other two masks
     * give 0, so only the text view is rewritten.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags together means a change arriving mid-pass sets new bits and
        // another rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean targetJavaLangObjectNullShowSeperateIsEmptyBoolean = false;
        ObservableField<String> target = null;
        int showSeperateViewVISIBLEViewGONE = 0;
        int targetViewVISIBLEViewGONE = 0;
        ObservableBoolean showSeperate = null;
        String textGet = null;
        ObservableField<String> text = null;
        TipsCardItemViewModel viewModel = this.viewModel;
        boolean showSeperateGet = false;
        String targetGet = null;

        // 0x1f covers every bit in use.
        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.target
                        target = viewModel.target;
                    }
                    // Ties slot 0 to the current target field, or to nothing when it is null.
                    updateRegistration(0, target);


                    // With no view model or no target field, targetGet stays null.
                    // TextUtils.isEmpty counts that as empty, so the icon is hidden; a target of
                    // one or more characters shows it.
                    if (target != null) {
                        // read viewModel.target.get()
                        targetGet = target.get();
                    }


                    // read !TextUtils.isEmpty(viewModel.target.get())
                    targetJavaLangObjectNullShowSeperateIsEmptyBoolean = !TextUtils.isEmpty(targetGet);
                if((dirtyFlags & 0x19L) != 0) {
                    if(targetJavaLangObjectNullShowSeperateIsEmptyBoolean) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read target not empty ? View.VISIBLE : View.GONE
                    targetViewVISIBLEViewGONE = ((targetJavaLangObjectNullShowSeperateIsEmptyBoolean) ? (View.VISIBLE) : (View.GONE));
            }
            // Mask 0x1a: the showSeperate bit, a new view model, or a full refresh.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showSeperate
                        showSeperate = viewModel.showSeperate;
                    }
                    // Ties slot 1 to showSeperate, so its changes set bit 0x2.
                    updateRegistration(1, showSeperate);


                    // A missing view model or field leaves showSeperateGet false, which hides the
                    // separator.
                    if (showSeperate != null) {
                        // read viewModel.showSeperate.get()
                        showSeperateGet = showSeperate.get();
                    }
                if((dirtyFlags & 0x1aL) != 0) {
                    if(showSeperateGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read showSeperate ? View.VISIBLE : View.GONE
                    showSeperateViewVISIBLEViewGONE = ((showSeperateGet) ? (View.VISIBLE) : (View.GONE));
            }
            // Mask 0x1c: the text bit, a new view model, or a full refresh; text is registered
            // under slot 2.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.text
                        text = viewModel.text;
                    }
                    updateRegistration(2, text);


                    if (text != null) {
                        // read viewModel.text.get()
                        textGet = text.get();
                    }
            }
        }
        // GONE frees the icon's space when there is no target.
        if ((dirtyFlags & 0x19L) != 0) {

            this.iconView.setVisibility(targetViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // textGet is null when the view model or its text field is null.
            TextViewBindingAdapter.setText(this.textView, textGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Views are written only when their own mask matches, so a target change alone leaves
            // the separator and the text untouched.
            this.separator.setVisibility(showSeperateViewVISIBLEViewGONE);
        }
    }

    /**
     * Throws a RuntimeException unless the view carries this layout's tag.
     */
    @NonNull
    public static TipsCardItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/tips_card_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TipsCardItemBinding(bindingComponent, view);
    }

}
