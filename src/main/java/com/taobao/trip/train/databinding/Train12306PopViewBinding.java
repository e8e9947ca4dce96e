/*
 * Binds a layout whose root RelativeLayout holds a TripWebview, and hands both views to callers as
 * public fields. No variable or observable is bound, so the rebind cycle only moves the dirty flag
 * from pending to clear and never writes to a view. Callers reach it through bind(), which checks
 * the root's layout tag before the constructor maps the views.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.taobao.trip.h5container.ui.records.TripWebview;
import com.taobao.trip.train.R;

public class Train12306PopViewBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // Non-zero while bindings still have to be executed
    private long mDirtyFlags;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final TripWebview webview;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 of the mapped array receives the view with this id; slot 0 is kept for the tagged
        // root.
        sViewsWithIds.put(R.id.train_12306_pop_webview, 1);
    }

    public Train12306PopViewBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        super(component, view, 0);
        this.mDirtyFlags = -1;
        // The array has 2 slots, one per mapped view: the root at 0 and the webview at 1.
        Object[] bindings = mapBindings(component, view, 2, sIncludes, sViewsWithIds);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.webview = (TripWebview) bindings[1];
        setRootTag(view);
        invalidateAll();
    }

    @NonNull
    public static Train12306PopViewBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // A root with any other tag, or with no tag, throws instead of being bound.
        if ("layout/train_12306_pop_view_0".equals(view.getTag())) {
            return new Train12306PopViewBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // The constructor's -1 and invalidateAll's 1 both report pending work until
            // executeBindings stores 0.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int i, @Nullable Object obj) {
        return true;
    }

    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
