/*
 * Binds one seat-price row, in which two text views show a seat name and a price string read from
 * the model's observable seat-price item. setModel (or setVariable) stores the model and marks it
 * dirty, and onFieldChange turns change notifications into dirty bits. executeBindings later reads
 * the current values and writes them into the views. One long bitmask, updated only while
 * synchronized on the binding, records what changed between passes: bit 1 for the inner observable
 * field, bit 2 for the model, bit 4 for a full invalidation.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.train.model.TrainGrabStationSuggestData;
import com.taobao.trip.train.ui.grab.traintopay.model.TrainGrabStationSuggestSeatPriceItemModel;

public class TrainGrabStationSuggestItemSeatItemBinding extends ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    private final TextView seatNameView;

    @NonNull
    private final TextView priceShowView;

    @Nullable
    private TrainGrabStationSuggestSeatPriceItemModel model;

    /**
     * Starts with every bit set; the constructor narrows it to the invalidate bit before any
     * rebind runs.
     */
    private long mDirtyFlags = -1;

    public TrainGrabStationSuggestItemSeatItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 reserves listener slots 0 and 1, which onFieldChange maps to the seat-price field
        // and the model.
        super(bindingComponent, root, 2);

        // The three views are found by their layout tags, since sViewsWithIds is null and there
        // are no id lookups; each tag is cleared right after because it is only needed for this
        // lookup.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.seatNameView = (TextView) bindings[1];
        this.seatNameView.setTag(null);
        this.priceShowView = (TextView) bindings[2];
        this.priceShowView.setTag(null);

        setRootTag(root);

        // Forces the first pass to write both texts even though no model has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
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
        boolean variableSet = true;

        // Only variable id 6 is accepted; any other id returns false so the caller can tell this
        // layout has no such variable.
        if (6 == variableId) {

            setModel((TrainGrabStationSuggestSeatPriceItemModel) variable);
        } else {

            variableSet = false;
        }

        return variableSet;
    }

    public void setModel(@Nullable TrainGrabStationSuggestSeatPriceItemModel model) {

        // Moves listener slot 1 from the previous model to this one, so a later notification from
        // the model with field id 0 sets bit 2 and schedules a rebind; a null model just leaves
        // the slot empty.
        updateRegistration(1, model);

        this.model = model;

        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(6);

        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSeatPriceItem((ObservableField<TrainGrabStationSuggestData.TrainGrabStationSuggestSeatPriceItem>) object, fieldId);
            case 1:
                return onChangeModel((TrainGrabStationSuggestSeatPriceItemModel) object, fieldId);
        }

        return false;
    }

    /**
     * Only a notification with field id 0 marks the row dirty; any other id returns false and
     * schedules nothing.
     */
    private boolean onChangeSeatPriceItem(ObservableField<TrainGrabStationSuggestData.TrainGrabStationSuggestSeatPriceItem> seatPriceItem, int fieldId) {

        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeModel(TrainGrabStationSuggestSeatPriceItemModel model, int fieldId) {

        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            return true;
        }

        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so a change that arrives during this pass sets fresh
        // bits for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        ObservableField<TrainGrabStationSuggestData.TrainGrabStationSuggestSeatPriceItem> trainGrabStationSuggestSeatPriceItemModelTrainGrabStationSuggestSeatPriceItem = null;
        java.lang.String trainGrabStationSuggestSeatPriceItemSeatName = null;
        TrainGrabStationSuggestSeatPriceItemModel model = this.model;
        TrainGrabStationSuggestData.TrainGrabStationSuggestSeatPriceItem trainGrabStationSuggestSeatPriceItemModelTrainGrabStationSuggestSeatPriceItemGet = null;
        java.lang.String trainGrabStationSuggestSeatPriceItemPriceShow = null;

        // Mask 7 covers all three stored bits, so any change rereads the whole chain from model to
        // field to item.
        if ((dirtyFlags & 7) != 0) {


            if (model != null) {
                // read model.trainGrabStationSuggestSeatPriceItem
                trainGrabStationSuggestSeatPriceItemModelTrainGrabStationSuggestSeatPriceItem = model.trainGrabStationSuggestSeatPriceItem;
            }
            // Re-pointed on every pass because the model may now hold a different ObservableField
            // instance; with a null model this empties slot 0.
            updateRegistration(0, trainGrabStationSuggestSeatPriceItemModelTrainGrabStationSuggestSeatPriceItem);


            if (trainGrabStationSuggestSeatPriceItemModelTrainGrabStationSuggestSeatPriceItem != null) {
                // read model.trainGrabStationSuggestSeatPriceItem.get()
                trainGrabStationSuggestSeatPriceItemModelTrainGrabStationSuggestSeatPriceItemGet = trainGrabStationSuggestSeatPriceItemModelTrainGrabStationSuggestSeatPriceItem.get();
            }


            // If the model, its field or the item is null, both strings stay null and null is
            // still passed to both text views.
            if (trainGrabStationSuggestSeatPriceItemModelTrainGrabStationSuggestSeatPriceItemGet != null) {
                // read model.trainGrabStationSuggestSeatPriceItem.get().seatName
                trainGrabStationSuggestSeatPriceItemSeatName = trainGrabStationSuggestSeatPriceItemModelTrainGrabStationSuggestSeatPriceItemGet.seatName;
                // read model.trainGrabStationSuggestSeatPriceItem.get().priceShow
                trainGrabStationSuggestSeatPriceItemPriceShow = trainGrabStationSuggestSeatPriceItemModelTrainGrabStationSuggestSeatPriceItemGet.priceShow;
            }
        }
        // batch finished
        if ((dirtyFlags & 7) != 0) {

            TextViewBindingAdapter.setText(this.seatNameView, trainGrabStationSuggestSeatPriceItemSeatName);
            TextViewBindingAdapter.setText(this.priceShowView, trainGrabStationSuggestSeatPriceItemPriceShow);
        }
    }
    @NonNull
    public static TrainGrabStationSuggestItemSeatItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view whose tag is not this layout's marker string, throwing RuntimeException
        // that reports the actual tag.
        if (!"layout/train_grab_station_suggest_item_seat_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainGrabStationSuggestItemSeatItemBinding(bindingComponent, view);
    }
}
