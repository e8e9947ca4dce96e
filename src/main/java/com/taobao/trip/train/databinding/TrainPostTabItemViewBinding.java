/*
 * Holds the views of one tab item: a tab icon and a tab name text, both located by id. No data is
 * bound to them. A single pending bit is set by invalidateAll and cleared by executeBindings, and
 * nothing else changes state.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.train.R;

public class TrainPostTabItemViewBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    @NonNull
    public final ZenvelixImageView ivTabIcon;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView tvTabName;

    public TrainPostTabItemViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable slots, because nothing is observed.
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // Three slots: the root layout at 0, the icon at 1 and the name text at 2, the last two
        // taken from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root view's tag is cleared; the icon and text keep their tags since they are
        // found by id.
        this.rootLayout.setTag(null);
        this.ivTabIcon = (ZenvelixImageView) bindings[1];
        this.tvTabName = (TextView) bindings[2];
        setRootTag(root);
        this.invalidateAll();
    }

    static {
        includedLayouts = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.train_post_tab_iv, 1);
        sViewsWithIds.put(com.taobao.trip.R.id.train_post_tab_tv, 2);
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag; after executeBindings, hasPendingBindings returns false
            // until invalidateAll runs again.
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable is registered for this layout.
        boolean n = false;
        return n;
    }

    protected void executeBindings() {
        synchronized (this) {
            // Clears the pending bit; no view is written.
            long l = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    @NonNull
    public static TrainPostTabItemViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the root view's tag names this layout.
        if (!"layout/train_post_tab_item_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainPostTabItemViewBinding(bindingComponent, view);
    }
}
