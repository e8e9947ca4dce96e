/*
 * Binds one passenger cell layout to a TrainPassengerCallback. The constructor resolves the
 * layout's views into fields. setCallback or invalidateAll set dirty bits and request a rebind,
 * and a later executeBindings hands the current callback to TrainBindingAdapter for the cell
 * layout and three adult views. dirtyFlags is the state these paths share; it is read and written
 * under the instance lock, while the callback field is written outside it. Use bind to attach to
 * an already inflated view whose tag matches this layout.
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

import com.taobao.trip.train.R;
import com.taobao.trip.train.ui.grab.trainpassenger.TrainBindingAdapter;
import com.taobao.trip.train.ui.grab.trainpassenger.TrainPassengerCallback;

public class TripFlightFillInOrderPassenerCellBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIndexMap = new SparseIntArray();

    @NonNull
    private final LinearLayout cellLayout;
    @NonNull
    public final ImageView adultIcon;
    @NonNull
    public final TextView adultLabelText;
    @NonNull
    public final TextView adultNameText;
    @NonNull
    public final View bottomSplitView;
    @NonNull
    public final TextView cellFirstText;
    @NonNull
    public final LinearLayout childPassengerLayout;
    @Nullable
    private TrainPassengerCallback callback;
    // bit 0: callback changed, bit 1: full rebind pending
    private long dirtyFlags = -1;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView personNumText;
    @NonNull
    public final TextView addChildButton;
    @NonNull
    public final View splitView;
    @NonNull
    public final RelativeLayout withoutChildLayout;

    static {
        viewIndexMap.put(R.id.trip_flight_fill_in_order_passener_cell_first, 5);
        viewIndexMap.put(R.id.trip_train_fill_in_order_child_passenger_layout, 6);
        viewIndexMap.put(R.id.trip_train_fill_in_order_split, 7);
        // This id is taken from com.taobao.trip.R, not from the train module's R like the others.
        viewIndexMap.put(com.taobao.trip.R.id.trip_train_fill_in_order_add_child_btn, 8);
        viewIndexMap.put(R.id.trip_train_fill_in_order_split_1, 9);
        viewIndexMap.put(R.id.trip_train_fill_in_order_witout_child_passenger_layout, 10);
        viewIndexMap.put(R.id.trip_flight_fill_in_order_passener_person_num, 11);
    }

    public TripFlightFillInOrderPassenerCellBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 declares no observable fields to watch, which matches onFieldChange never
        // reporting a change.
        super(bindingComponent, root, 0);
        // 12 is the slot count and must exceed the highest index used, here 11 from viewIndexMap.
        Object[] bindings = mapBindings(bindingComponent, root, 12, includedLayouts, viewIndexMap);
        this.adultIcon = (ImageView) bindings[4];
        // Clearing the tag frees it once the view is resolved; views found only by id, such as
        // bottomSplitView, are not touched.
        this.adultIcon.setTag(null);
        this.adultLabelText = (TextView) bindings[1];
        this.adultLabelText.setTag(null);
        this.adultNameText = (TextView) bindings[3];
        this.adultNameText.setTag(null);
        this.bottomSplitView = (View) bindings[9];
        this.cellFirstText = (TextView) bindings[5];
        this.cellLayout = (LinearLayout) bindings[2];
        this.cellLayout.setTag(null);
        this.childPassengerLayout = (LinearLayout) bindings[6];
        this.personNumText = (TextView) bindings[11];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.addChildButton = (TextView) bindings[8];
        this.splitView = (View) bindings[7];
        this.withoutChildLayout = (RelativeLayout) bindings[10];
        setRootTag(root);
        // Schedules the first bind, so the adapter calls run once even if setCallback is never
        // called, receiving a null callback.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assignment overwrites a pending bit 0, but executeBindings tests both bits with one
            // mask, so the next pass still rebinds everything.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, so this stays true from construction until the
            // first executeBindings clears the flags.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // variable id 1 is the callback
        if (1 == variableId) {
            setCallback((TrainPassengerCallback) variable);
            return true;
        }
        // False tells the caller that this layout does not use that variable.
        return false;
    }

    public void setCallback(@Nullable TrainPassengerCallback callback) {
        // The field is stored before the dirty bit is set, so the pass this schedules reads the
        // new callback.
        this.callback = callback;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a setCallback during this pass sets a
            // fresh bit and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TrainPassengerCallback callback = this.callback;

        // 0x3 tests both bits. After invalidateAll the flags are 2 and 2 & 3 = 2. After
        // setCallback they include 1. Either way all four adapter calls run, and with 0 nothing is
        // rebound.
        if ((dirtyFlags & 0x3) != 0) {

            // The same callback, possibly null, goes to the cell layout and to the icon, name and
            // label views, so all four share one callback.
            TrainBindingAdapter.addChildPassenger(cellLayout, callback);

            TrainBindingAdapter.addAdultPassenger(adultIcon, callback);

            TrainBindingAdapter.addAdultPassenger(adultNameText, callback);

            TrainBindingAdapter.addAdultPassenger(adultLabelText, callback);
        }
    }

    @NonNull
    public static TripFlightFillInOrderPassenerCellBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must equal this layout's tag string; a null or different tag throws, and the
        // message shows the actual tag.
        if (!"layout/trip_flight_fill_in_order_passener_cell_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TripFlightFillInOrderPassenerCellBinding(bindingComponent, view);
    }
}
