/*
 * Looks up six views of its layout once in the constructor, including a SwitchButton and the text
 * and image around it, and exposes them as final fields for callers to set up. It declares no
 * variables and observes no fields, so the binding pass only clears the dirty flag.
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

import com.taobao.trip.commonui.widget.SwitchButton;
import com.taobao.trip.train.R;

public class TrainGrabDaikouBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps ids to slots 1 to 6 of the bindings array; slot 0 is the root.
     */
    private static final SparseIntArray SPARSE_INT_ARRAY = new SparseIntArray();
    @NonNull

    public final ImageView daikouInfoImage;
    @NonNull

    public final TextView daikouPayTypeText;
    @NonNull

    public final LinearLayout daikouSelectView;
    @NonNull

    public final SwitchButton daikouSwitch;
    @NonNull

    public final LinearLayout daikouSwitchLayout;
    @NonNull

    public final TextView daikouSwitchTipView;
    @NonNull
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    static {
        SPARSE_INT_ARRAY.put(R.id.train_grab_daikou_switch_layout, 1);
        SPARSE_INT_ARRAY.put(R.id.train_grab_daikou_info, 2);
        SPARSE_INT_ARRAY.put(R.id.train_grab_daikou_switch, 3);
        SPARSE_INT_ARRAY.put(R.id.train_grab_daikou_select_view, 4);
        SPARSE_INT_ARRAY.put(R.id.train_grab_daikou_pay_type, 5);
        SPARSE_INT_ARRAY.put(R.id.train_grab_daikou_switch_tip_view, 6);
    }
    public TrainGrabDaikouBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means this binding listens to no observable fields.
        super(bindingComponent, root, 0);
        // Seven slots: the root plus the six id-only views listed in SPARSE_INT_ARRAY.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, INCLUDES, SPARSE_INT_ARRAY);
        this.daikouInfoImage = (ImageView) bindings[2];
        this.daikouPayTypeText = (TextView) bindings[5];
        this.daikouSelectView = (LinearLayout) bindings[4];
        this.daikouSwitch = (SwitchButton) bindings[3];
        this.daikouSwitchLayout = (LinearLayout) bindings[1];
        this.daikouSwitchTipView = (TextView) bindings[6];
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
     * Only takes and clears the flags; the switch state and texts are set by callers through the
     * fields, not here.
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
    public static TrainGrabDaikouBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag, otherwise a RuntimeException names the
        // tag that was found.
        if (!"layout/train_grab_daikou_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainGrabDaikouBinding(bindingComponent, view);
    }
}
