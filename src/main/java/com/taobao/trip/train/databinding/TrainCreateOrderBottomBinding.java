/*
 * Exposes the fifteen views of a bottom bar layout as public fields for callers to fill in: price
 * row, totals, passenger count, protocol text, trigger arrow and order button. Nothing is bound
 * from data, because there are no variables or observed fields, and executeBindings only clears
 * the dirty flag. bind() checks the root's layout tag, then the constructor reads each view from
 * the slot the static id table gives it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.R;

public class TrainCreateOrderBottomBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // Non-zero while bindings still have to be executed
    private long mDirtyFlags;
    @NonNull
    public final ImageView passengerImage;
    @NonNull
    public final LinearLayout orderButtonLayout;
    @NonNull
    public final TextView orderButtonText;
    @NonNull
    public final TextView orderTotalPrice;
    @NonNull
    public final TextView passengerCount;
    @NonNull
    public final LinearLayout priceLayout;
    @NonNull
    public final RelativeLayout priceRow;
    @NonNull
    public final View protocolSeparator;
    @NonNull
    public final TextView protocolText;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView totalAmountText;
    @NonNull
    public final TextView totalPriceText;
    @NonNull
    public final TextView totalUnit;
    @NonNull
    public final TextView triggerDesc;
    @NonNull
    public final ImageView triggerView;

    static {
        sIncludes = null;
        // Each id maps to a fixed slot from 1 to 14, and the constructor reads each field from
        // that same slot, so an entry renumbered here must be renumbered there too.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.train_create_order_bottom_protocol_sep, 1);
        sViewsWithIds.put(R.id.train_create_order_bottom_protocol_tv, 2);
        // This id and the ones for slots 5 and 13 come from the train module's R class, while the
        // rest come from the imported com.taobao.trip.R; mapBindings matches them by int value
        // only.
        sViewsWithIds.put(com.taobao.trip.train.R.id.trip_train_fill_in_order_btn_rl, 3);
        sViewsWithIds.put(R.id.trip_train_fill_in_price_rl, 4);
        sViewsWithIds.put(com.taobao.trip.train.R.id.train_price_bar_pricelayout, 5);
        sViewsWithIds.put(R.id.trip_train_order_total_unit, 6);
        sViewsWithIds.put(R.id.trip_train_fill_in_order_total_price, 7);
        sViewsWithIds.put(R.id.text_train_create_order_passenger_count, 8);
        sViewsWithIds.put(R.id.train_price_bar_total_price_tv, 9);
        sViewsWithIds.put(R.id.train_price_bar_total_amount_tv, 10);
        sViewsWithIds.put(R.id.trip_train_fill_in_order_trigle_desc, 11);
        sViewsWithIds.put(R.id.trip_train_fill_in_order_trigle_view, 12);
        sViewsWithIds.put(com.taobao.trip.train.R.id.image_train_create_order_passenger, 13);
        sViewsWithIds.put(R.id.trip_train_fill_in_order_btn_text, 14);
    }

    public TrainCreateOrderBottomBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        super(component, view, 0);
        this.mDirtyFlags = -1;
        // The 15 slots hold the root at 0 plus the 14 id-mapped views at 1 to 14.
        Object[] bindings = mapBindings(component, view, 15, sIncludes, sViewsWithIds);
        // Example: R.id.image_train_create_order_passenger was put under 13 above, so
        // passengerImage is read from bindings[13].
        this.passengerImage = (ImageView) bindings[13];
        this.passengerCount = (TextView) bindings[8];
        this.protocolSeparator = (View) bindings[1];
        this.protocolText = (TextView) bindings[2];
        this.priceLayout = (LinearLayout) bindings[5];
        this.totalAmountText = (TextView) bindings[10];
        this.totalPriceText = (TextView) bindings[9];
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root carries a layout tag to clear; the other fourteen views were found by id.
        this.rootLayout.setTag(null);
        this.orderButtonLayout = (LinearLayout) bindings[3];
        this.orderButtonText = (TextView) bindings[14];
        this.orderTotalPrice = (TextView) bindings[7];
        this.triggerDesc = (TextView) bindings[11];
        this.triggerView = (ImageView) bindings[12];
        this.priceRow = (RelativeLayout) bindings[4];
        this.totalUnit = (TextView) bindings[6];
        setRootTag(view);
        invalidateAll();
    }

    @NonNull
    public static TrainCreateOrderBottomBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Construction goes ahead only when the root's tag equals this layout string; anything
        // else, null included, throws.
        if ("layout/train_create_order_bottom_0".equals(view.getTag())) {
            return new TrainCreateOrderBottomBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only dirty bit; requestRebind then schedules executeBindings, which clears
            // it.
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

    public boolean setVariable(int i, @Nullable Object obj) {
        // Any variable id is reported as accepted, and the value is ignored.
        return true;
    }

    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            // Reads and zeroes the flags under the lock; no view is written because nothing is
            // bound.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
