/*
 * Looks up four views of its layout once in the constructor and exposes them as final fields for
 * callers to fill and wire up. It declares no variables and observes no fields, so its binding
 * pass only clears the dirty flag.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.train.R;

public class TrainGrabCrossBuyShowInfoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps ids to slots 1 to 4 of the bindings array; slot 0 is the root.
     */
    private static final SparseIntArray SPARSE_INT_ARRAY = new SparseIntArray();
    @NonNull

    public final LinearLayout crossBuyBodyLayout;
    @NonNull

    public final IconFontTextView crossBuyCloseView;
    @NonNull

    public final TextView crossBuyTitleText;
    @NonNull

    public final RelativeLayout crossBuyTitleBgLayout;
    @NonNull
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    static {
        SPARSE_INT_ARRAY.put(R.id.cross_buy_title_bg_layout, 1);
        SPARSE_INT_ARRAY.put(R.id.cross_buy_title, 2);
        SPARSE_INT_ARRAY.put(R.id.cross_buy_body_layout, 3);
        SPARSE_INT_ARRAY.put(R.id.cross_buy_close, 4);
    }
    public TrainGrabCrossBuyShowInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means this binding listens to no observable fields.
        super(bindingComponent, root, 0);
        // Five slots: the root plus the four id-only views listed in SPARSE_INT_ARRAY.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, INCLUDES, SPARSE_INT_ARRAY);
        this.crossBuyBodyLayout = (LinearLayout) bindings[3];
        this.crossBuyCloseView = (IconFontTextView) bindings[4];
        this.crossBuyTitleText = (TextView) bindings[2];
        this.crossBuyTitleBgLayout = (RelativeLayout) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because the layout has nothing smaller to mark dirty;
            // hasPendingBindings stays true until a binding pass clears it.
            mDirtyFlags = 1;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing or checking the value.
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only takes and clears the flags; no view is updated here, so view content comes from callers
     * using the fields.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static TrainGrabCrossBuyShowInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag, otherwise a RuntimeException names the
        // tag that was found.
        if (!"layout/train_grab_cross_buy_show_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainGrabCrossBuyShowInfoBinding(bindingComponent, view);
    }
}
