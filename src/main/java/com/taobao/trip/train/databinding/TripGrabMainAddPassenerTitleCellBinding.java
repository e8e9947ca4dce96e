/*
 * Binds the add-passenger title cell layout to a TrainPassengerCallback. The constructor resolves
 * eleven view slots into fields and requests a first bind. setCallback and invalidateAll mark bits
 * in dirtyFlags under the instance lock. Each executeBindings pass then takes and clears those
 * bits and passes the current callback to TrainBindingAdapter for the cell layout and three adult
 * views. bind checks the root tag before building an instance.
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

public class TripGrabMainAddPassenerTitleCellBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIndexMap = new SparseIntArray();

    @NonNull
    private final LinearLayout cellLayout;
    @NonNull
    public final TextView addAdultButton;
    @NonNull
    public final ImageView adultIcon;
    @NonNull
    public final LinearLayout adultLayout;
    @NonNull
    public final TextView adultNameText;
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
        viewIndexMap.put(R.id.trip_train_fill_in_order_child_passenger_layout, 5);
        viewIndexMap.put(R.id.trip_train_fill_in_order_split, 6);
        // These two button ids come from com.taobao.trip.R rather than the train module's R.
        viewIndexMap.put(com.taobao.trip.R.id.trip_train_fill_in_order_add_child_btn, 7);
        viewIndexMap.put(com.taobao.trip.R.id.trip_train_fill_in_order_add_adult_btn, 8);
        viewIndexMap.put(R.id.trip_train_fill_in_order_witout_child_passenger_layout, 9);
        viewIndexMap.put(R.id.trip_flight_fill_in_order_passener_person_num, 10);
    }

    public TripGrabMainAddPassenerTitleCellBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 11 slots cover indices 0 to 10; the highest listed index is 10.
        Object[] bindings = mapBindings(bindingComponent, root, 11, includedLayouts, viewIndexMap);
        this.adultIcon = (ImageView) bindings[4];
        // Only views resolved by tag have their tag cleared; id-only views such as addAdultButton
        // keep theirs.
        this.adultIcon.setTag(null);
        this.adultLayout = (LinearLayout) bindings[3];
        this.adultLayout.setTag(null);
        this.adultNameText = (TextView) bindings[1];
        this.adultNameText.setTag(null);
        this.cellLayout = (LinearLayout) bindings[2];
        this.cellLayout.setTag(null);
        this.childPassengerLayout = (LinearLayout) bindings[5];
        this.personNumText = (TextView) bindings[10];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.addAdultButton = (TextView) bindings[8];
        this.addChildButton = (TextView) bindings[7];
        this.splitView = (View) bindings[6];
        this.withoutChildLayout = (RelativeLayout) bindings[9];
        setRootTag(root);
        // Without this first invalidation, no adapter call would run until setCallback was called.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // A full rebind replaces whatever bits were pending; the 0x3 mask still catches it.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending from construction until the first bind pass zeroes the flags.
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
        // Ids other than 1 are left unhandled, and the false result reports that.
        return false;
    }

    public void setCallback(@Nullable TrainPassengerCallback callback) {
        this.callback = callback;
        synchronized (this) {
            // Bit 0 alone is enough to pass the 0x3 test in executeBindings.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        // The request only schedules a pass; the adapters run later in executeBindings, not here.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The local copy is taken and the field zeroed together under the lock, so bits set
            // meanwhile wait for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TrainPassengerCallback callback = this.callback;

        // Flags of 1, 2 or 3 all give a nonzero result with 0x3, so every change rebinds all four
        // views together.
        if ((dirtyFlags & 0x3) != 0) {

            // The cell layout goes to addChildPassenger; adultIcon, adultNameText and adultLayout
            // each go to addAdultPassenger with the same callback.
            TrainBindingAdapter.addChildPassenger(cellLayout, callback);

            TrainBindingAdapter.addAdultPassenger(adultIcon, callback);

            TrainBindingAdapter.addAdultPassenger(adultNameText, callback);

            TrainBindingAdapter.addAdultPassenger(adultLayout, callback);
        }
    }

    @NonNull
    public static TripGrabMainAddPassenerTitleCellBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from another layout, or carrying no tag, fails this check with a
        // RuntimeException.
        if (!"layout/trip_grab_main_add_passener_title_cell_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TripGrabMainAddPassenerTitleCellBinding(bindingComponent, view);
    }
}
