/*
 * Binds a failure-alert layout made of a root LinearLayout and six text views, and exposes the
 * child views as final fields without binding any variables. The static id table gives each child
 * view a slot from 1 to 6 in the array that mapBindings fills, with slot 0 holding the root, and
 * the constructor casts each slot to its field. Dirty state is one long flag guarded by the
 * instance lock: the constructor raises it through invalidateAll, and executeBindings only clears
 * it because no expression is bound. bind accepts a view only when its tag names this layout.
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

import com.taobao.trip.R;
import com.taobao.trip.commonui.widget.IconFontTextView;

public class TrainZhanzuoFailedAlertBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final IconFontTextView tipIconFont;
    @NonNull
    public final TextView toDaigou;
    @NonNull
    public final TextView toLogin12306;
    @NonNull
    public final TextView passengerSelTipInfo;
    @NonNull
    public final TextView trainPassengerZhanzuoTip;
    @NonNull
    public final TextView zhanzuoFailedTitle;

    static {
        // Each number here must match the array index the constructor reads for that view;
        // swapping two entries would cast the wrong view into a field.
        sViewsWithIds.put(R.id.zhanzuo_failed_title, 1);
        sViewsWithIds.put(R.id.train_passenger_zhanzuo_tip, 2);
        sViewsWithIds.put(com.taobao.trip.train.R.id.tip_icon_font, 3);
        sViewsWithIds.put(com.taobao.trip.train.R.id.train_passenger_sel_tip_info, 4);
        sViewsWithIds.put(R.id.to_login_12306, 5);
        sViewsWithIds.put(R.id.to_daigou, 6);
    }

    public TrainZhanzuoFailedAlertBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 7 is the slot count, the root at index 0 plus the six mapped ids 1 to 6, so any id
        // mapped above 6 would fall outside the array.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Once the views are mapped, the root's tag is cleared of the layout-name string that bind
        // checked.
        this.rootLayout.setTag(null);
        this.tipIconFont = (IconFontTextView) bindings[3];
        this.toDaigou = (TextView) bindings[6];
        this.toLogin12306 = (TextView) bindings[5];
        this.passengerSelTipInfo = (TextView) bindings[4];
        this.trainPassengerZhanzuoTip = (TextView) bindings[2];
        this.zhanzuoFailedTitle = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value means a rebind is pending; 1 is the only flag because nothing else
            // is tracked.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id, so callers see any variable as accepted even though none is
        // stored.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and resets the flags in one locked step so that an invalidateAll racing with
            // this call is not lost; nothing runs after that because no expression is bound.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static TrainZhanzuoFailedAlertBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from another layout, or one with no tag, fails this equals check and
        // ends in a RuntimeException.
        if ("layout/train_zhanzuo_failed_alert_0".equals(view.getTag())) {
            return new TrainZhanzuoFailedAlertBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
