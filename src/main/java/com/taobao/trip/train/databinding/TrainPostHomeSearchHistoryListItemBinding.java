/*
 * Holds the three views of one search-history entry: a departure city text, a split line and an
 * arrival city text. They are all located by id, and nothing is bound to them. The only state is a
 * single pending bit, set by invalidateAll and cleared by executeBindings.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;

public class TrainPostHomeSearchHistoryListItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView ivSplitLine;
    private long dirtyFlags;
    @NonNull
    public final TextView tvCityArr;
    @NonNull
    public final TextView tvCityDep;
    @NonNull
    private final LinearLayout rootLayout;

    public TrainPostHomeSearchHistoryListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // Four slots: the root layout at 0, then departure text at 1, split line at 2 and arrival
        // text at 3, as listed in sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, sViewsWithIds);
        this.tvCityArr = (TextView) bindings[3];
        this.tvCityDep = (TextView) bindings[1];
        this.ivSplitLine = (ImageView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root view's tag is cleared; the three children are found by id and keep their
        // tags.
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    static {
        includedLayouts = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bus_home_page_search_city_dep, 1);
        sViewsWithIds.put(R.id.bus_home_split_line, 2);
        sViewsWithIds.put(R.id.bus_home_page_search_city_arr, 3);
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag, so hasPendingBindings is true only between this call and the
            // next executeBindings.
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
        // Accepts any id and stores nothing, returning true.
        boolean variableSet = true;
        return variableSet;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is ever registered for observation, so no field change can require a rebind.
        boolean n = false;
        return n;
    }

    protected void executeBindings() {
        synchronized (this) {
            // Clears the pending bit without touching any view.
            long l = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    @NonNull
    public static TrainPostHomeSearchHistoryListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the root view's tag names this layout.
        if (!"layout/train_post_home_search_history_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainPostHomeSearchHistoryListItemBinding(bindingComponent, view);
    }
}
