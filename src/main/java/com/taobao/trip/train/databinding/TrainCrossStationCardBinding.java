/*
 * Exposes the five views of a cross-station card layout as public fields: root, top divider, train
 * number, duration and a CrossStationView. It also holds a CrossCardViewModel for callers. The
 * model is stored and returned but never applied to any view: setViewModel sets no dirty bit and
 * requests no rebind, and executeBindings only clears the flags.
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

import com.taobao.trip.train.R;
import com.taobao.trip.train.common.view.CrossStationView;
import com.taobao.trip.train.traindetail.HeaderCard.CrossCard.CrossCardViewModel;

public class TrainCrossStationCardBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // Non-zero while bindings still have to be executed
    private long mDirtyFlags;
    @Nullable
    private CrossCardViewModel viewModel;
    @NonNull
    public final CrossStationView crossStationView;
    @NonNull
    public final TextView duration;
    @NonNull
    public final LinearLayout topDivider;
    @NonNull
    public final TextView trainNumber;
    @NonNull
    public final RelativeLayout root;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 here fill topDivider, trainNumber, duration and crossStationView in the
        // constructor; slot 1 uses the train module's R, while slots 2 to 4 use com.taobao.trip.R.
        sViewsWithIds.put(R.id.train_common_cross_station_card_line1, 1);
        sViewsWithIds.put(com.taobao.trip.R.id.train_common_cross_station_card_trainno, 2);
        sViewsWithIds.put(com.taobao.trip.R.id.train_common_cross_station_card_dur, 3);
        sViewsWithIds.put(com.taobao.trip.R.id.train_common_cross_station_card_line2, 4);
    }

    public TrainCrossStationCardBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        super(component, view, 0);
        this.mDirtyFlags = -1;
        // The 5 slots hold the tagged root at 0 and the four id-mapped views at 1 to 4.
        Object[] bindings = mapBindings(component, view, 5, sIncludes, sViewsWithIds);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.duration = (TextView) bindings[3];
        this.topDivider = (LinearLayout) bindings[1];
        this.crossStationView = (CrossStationView) bindings[4];
        this.trainNumber = (TextView) bindings[2];
        setRootTag(view);
        invalidateAll();
    }

    @NonNull
    public static TrainCrossStationCardBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Only a root tagged with this layout string is bound; any other tag throws.
        if ("layout/train_cross_station_card_0".equals(view.getTag())) {
            return new TrainCrossStationCardBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            // 2 is written as the pending marker; executeBindings ignores the value, so any
            // non-zero value makes hasPendingBindings true.
            this.mDirtyFlags = 2;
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
        boolean z = true;
        // Id 9 carries the view model; the cast throws ClassCastException for another type, and
        // any other id returns false.
        if (9 == i) {
            setViewModel((CrossCardViewModel) obj);
        } else {
            z = false;
        }
        return z;
    }

    public void setViewModel(@Nullable CrossCardViewModel crossCardViewModel) {
        // Only stores the reference; reading it back through getViewModel is the only effect.
        this.viewModel = crossCardViewModel;
    }

    @Nullable
    public CrossCardViewModel getViewModel() {
        return this.viewModel;
    }

    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            // No field of the model is read here, so a new model leaves every view as it was.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
