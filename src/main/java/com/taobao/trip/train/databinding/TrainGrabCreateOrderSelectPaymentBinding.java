/*
 * Gives typed access to the three views of the payment selection layout (the root, a content panel
 * and a list view) without binding any variables; executeBindings only clears the dirty flags.
 */
package com.taobao.trip.train.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.taobao.trip.R;

public class TrainGrabCreateOrderSelectPaymentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The content panel and the list view are found by id at slots 1 and 2; slot 0 is the
        // root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.train_grab_payment_content_view, 1);
        sViewsWithIds.put(R.id.train_grab_payment_lv, 2);
    }
    // views
    public final android.widget.LinearLayout paymentContent;
    public final android.widget.LinearLayout paymentRoot;
    public final com.taobao.trip.commonui.widget.LinearListView paymentListView;

    /**
     * Only bit 0x1 is used, set by invalidateAll; the first pass clears it, and nothing but
     * another invalidateAll sets it again.
     */
    private long mDirtyFlags = -1;
    public TrainGrabCreateOrderSelectPaymentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root plus the two id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.paymentContent = (android.widget.LinearLayout) bindings[1];
        this.paymentListView = (com.taobao.trip.commonui.widget.LinearListView) bindings[2];
        this.paymentRoot = (android.widget.LinearLayout) bindings[0];
        this.paymentRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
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
        // No variables belong to this layout, so every id is refused.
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
        // Nothing to write: the pass only consumes the flags, so hasPendingBindings turns false.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static TrainGrabCreateOrderSelectPaymentBinding bind(View view,android.databinding.DataBindingComponent bindingComponent) {
        // Throws a RuntimeException unless the root carries this layout's tag; a null tag also
        // fails.
        if (!"layout/train_grab_create_order_select_payment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainGrabCreateOrderSelectPaymentBinding(bindingComponent, view);
    }
}
