/*
 * Binds the train home notice layout, which only exposes its root RelativeLayout and a tips
 * TextView. The layout has no variables and no observables, so executeBindings() pushes no values
 * and only clears the dirty bits. The constructor maps two slots: slot 0 from the root's tag and
 * slot 1 from the tips text view's resource id. bind() builds a binding only for a view tagged
 * with the train_home_notice_tms layout.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.R;

public class TrainHomeNoticeTmsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView tipsTextView;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.train_main_top_tips_textview, 1);
    }

    public TrainHomeNoticeTmsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // All bits start set; invalidateAll() at the end of the constructor narrows this to bit 1.
        this.dirtyFlags = -1L;
        // Two slots: index 0 is the root found by its tag, index 1 the tips text view found
        // through sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tipsTextView = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets bit 1 so that hasPendingBindings() reports pending work until executeBindings() runs.
     */
    public void invalidateAll() {
        synchronized(this){
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this){
            return this.dirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        // The flags are copied and reset under the lock, so hasPendingBindings() turns false after
        // a pass; the copy is not used since there is nothing to push.
        synchronized(this){
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static TrainHomeNoticeTmsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's name is accepted; any other tag throws.
        if ("layout/train_home_notice_tms_0".equals(view.getTag())) {
            return new TrainHomeNoticeTmsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
