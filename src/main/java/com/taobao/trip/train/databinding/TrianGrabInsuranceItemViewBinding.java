/*
 * Wraps the single root LinearLayout of the insurance item layout; there are no variables or
 * observables, so binding only clears the dirty flags.
 */
package com.taobao.trip.train.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

public class TrianGrabInsuranceItemViewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No views are located by id, so mapBindings gets null and fills only the root's slot.
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout insuranceItemRoot;

    private long mDirtyFlags = -1;
    public TrianGrabInsuranceItemViewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot, holding the root at index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.insuranceItemRoot = (android.widget.LinearLayout) bindings[0];
        this.insuranceItemRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Sets 0x1, the only bit in use, so the first pass runs once and hasPendingBindings is false
     * afterwards.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused with false.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static TrianGrabInsuranceItemViewBinding bind(View view,android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, null tag included, or a RuntimeException is
        // thrown.
        if (!"layout/trian_grab_insurance_item_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrianGrabInsuranceItemViewBinding(bindingComponent, view);
    }
}
