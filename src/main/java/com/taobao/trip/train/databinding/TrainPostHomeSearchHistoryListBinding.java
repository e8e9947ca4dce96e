/*
 * Holds the views of a horizontally scrolling search-history strip and exposes its item container.
 * It has no variables and no observable fields. The rebind cycle therefore only sets and clears a
 * single pending bit and writes nothing to the views.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.taobao.trip.train.R;

public class TrainPostHomeSearchHistoryListBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final HorizontalScrollView historyScrollView;
    @NonNull
    public final LinearLayout historyContainer;
    private long dirtyFlags;

    public TrainPostHomeSearchHistoryListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots, since nothing is ever registered and onFieldChange always returns
        // false.
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // Two slots: the scroll view at slot 0 and the container at slot 1, located by id through
        // sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, sViewsWithIds);
        this.historyScrollView = (HorizontalScrollView) bindings[0];
        this.historyScrollView.setTag(null);
        this.historyContainer = (LinearLayout) bindings[1];
        setRootTag(root);
        this.invalidateAll();
    }

    static {
        includedLayouts = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.train_post_search_history_container, 1);
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag. hasPendingBindings reports true until executeBindings clears
            // it.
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
        // Returns true for any id while storing nothing.
        boolean variableSet = true;
        return variableSet;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean n = false;
        return n;
    }

    protected void executeBindings() {
        // Only clears the pending bit; no view is changed.
        synchronized (this) {
            long l = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    @NonNull
    public static TrainPostHomeSearchHistoryListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the root view carries this layout's tag.
        if (!"layout/train_post_home_search_history_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainPostHomeSearchHistoryListBinding(bindingComponent, view);
    }
}
