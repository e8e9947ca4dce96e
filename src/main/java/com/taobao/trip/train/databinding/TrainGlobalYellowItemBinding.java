/*
 * Binds the yellow item layout, whose root is a YellowItemView, without any variables or
 * observable fields. The constructor only locates the root, the two dividers, the arrow and the
 * content text by id, so callers can use the public fields. invalidateAll and executeBindings keep
 * the usual dirty-flag cycle, but executeBindings only clears the flags and updates no view.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.trip.R;
import com.taobao.trip.train.widget.YellowItemView;

public class TrainGlobalYellowItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    public final ImageView arrowView;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final YellowItemView rootView;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final View topDivider;

    static {
        // Slots 1–4 hold the id-only views and slot 0 holds the root, so the array passed to
        // mapBindings has 5 entries.
        sViewsWithIds.put(R.id.yellow_item_top_divider, 1);
        sViewsWithIds.put(R.id.yellow_item_arrow, 2);
        sViewsWithIds.put(R.id.yellow_item_content, 3);
        sViewsWithIds.put(R.id.yellow_item_bottom_divider, 4);
    }

    private long mDirtyFlags = -1;

    public TrainGlobalYellowItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots, matching the empty switch in onFieldChange.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.arrowView = (ImageView) bindings[2];
        this.bottomDivider = (View) bindings[4];
        this.rootView = (YellowItemView) bindings[0];
        // Only the root's binding tag is cleared; the child views are found by id.
        this.rootView.setTag(null);
        this.contentText = (TextView) bindings[3];
        this.topDivider = (View) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * invalidateAll
     */
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag this binding sets; it marks a bind as pending until
            // executeBindings clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * hasPendingBindings
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * setVariable
     *
     * @return true if set or false
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * onFieldChange
     *
     * @return true if update or false
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is ever registered, so every call returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and cleared under the lock; no view depends on them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static TrainGlobalYellowItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws a RuntimeException unless the view carries this layout's binding tag.
        if (!"layout/train_global_yellow_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainGlobalYellowItemBinding(bindingComponent, view);
    }
}
