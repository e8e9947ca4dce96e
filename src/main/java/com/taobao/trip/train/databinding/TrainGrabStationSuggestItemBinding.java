/*
 * Binds one suggested-route row to a TrainGrabStationSuggestItemModel, whose single
 * ObservableField holds a TrainGrabStationSuggestItem. Each pass hands that item to static
 * adapters on TrainGrabStationSuggestItemView, which fill eleven views: two tags, two line views,
 * the seat price container, three station texts and three more texts. mDirtyFlags uses bit 1 for a
 * change in the observed field, bit 2 for a new model and bit 4 for a full rebind. All three share
 * one mask, so any of them redraws every bound view.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainGrabStationSuggestData;
import com.taobao.trip.train.ui.grab.traintopay.model.TrainGrabStationSuggestItemModel;
import com.taobao.trip.train.ui.grab.traintopay.view.TrainGrabStationPriceContainer;
import com.taobao.trip.train.ui.grab.traintopay.view.TrainGrabStationSuggestItemView;

public class TrainGrabStationSuggestItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView firstTag;
    @NonNull
    public final TextView secondTag;
    @NonNull
    public final View dashLine;
    @NonNull
    public final View line;
    @Nullable
    private TrainGrabStationSuggestItemModel mItemModel;
    // Bit flags of bindings that still have to be executed
    private long mDirtyFlags;
    /**
     * Root at slot 0; it is bound only so its tag is cleared, and no value is ever set on it.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final CheckBox check;
    @NonNull
    public final View cycleOne;
    @NonNull
    public final View cycleThree;
    @NonNull
    public final View cycleTwo;
    @NonNull
    public final RelativeLayout firstLineLayout;
    @NonNull
    public final TrainGrabStationPriceContainer seatPriceContainer;
    @NonNull
    public final RelativeLayout secondLineLayout;
    @NonNull
    public final TextView firstStation;
    @NonNull
    public final TextView thirdStation;
    @NonNull
    public final TextView secondStation;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView thirdText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final RelativeLayout thirdLineLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recommend_item_first_line_layout, 12);
        sViewsWithIds.put(R.id.recommend_item_second_line_layout, 13);
        sViewsWithIds.put(R.id.recommend_item_cycle_one, 14);
        sViewsWithIds.put(R.id.recommend_item_cycle_two, 15);
        sViewsWithIds.put(R.id.recommend_item_cycle_three, 16);
        sViewsWithIds.put(R.id.recommend_item_check, 17);
        sViewsWithIds.put(R.id.recommend_item_third_line_layout, 18);
    }

    public TrainGrabStationSuggestItemBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        // Reserves one observable local field, slot 0, for the model's item field.
        super(component, view, 1);
        // Sets every bit until invalidateAll() below narrows the flags to the full-rebind bit.
        this.mDirtyFlags = -1L;
        // Fills 19 slots: 0 to 11 are views located by binding tags, 12 to 18 are the id-only
        // views in sViewsWithIds.
        Object[] bindings = mapBindings(component, view, 19, sIncludes, sViewsWithIds);
        this.firstTag = (TextView) bindings[4];
        // Each bound view's tag is cleared once it is held in its field.
        this.firstTag.setTag((Object) null);
        this.secondTag = (TextView) bindings[7];
        this.secondTag.setTag((Object) null);
        this.dashLine = (View) bindings[6];
        this.dashLine.setTag((Object) null);
        this.line = (View) bindings[5];
        this.line.setTag((Object) null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.check = (CheckBox) bindings[17];
        this.cycleOne = (View) bindings[14];
        this.cycleThree = (View) bindings[16];
        this.cycleTwo = (View) bindings[15];
        this.firstLineLayout = (RelativeLayout) bindings[12];
        this.seatPriceContainer = (TrainGrabStationPriceContainer) bindings[11];
        this.seatPriceContainer.setTag((Object) null);
        this.secondLineLayout = (RelativeLayout) bindings[13];
        this.firstStation = (TextView) bindings[8];
        this.firstStation.setTag((Object) null);
        this.thirdStation = (TextView) bindings[10];
        this.thirdStation.setTag((Object) null);
        this.secondStation = (TextView) bindings[9];
        this.secondStation.setTag((Object) null);
        this.firstText = (TextView) bindings[1];
        this.firstText.setTag((Object) null);
        this.thirdText = (TextView) bindings[3];
        this.thirdText.setTag((Object) null);
        this.secondText = (TextView) bindings[2];
        this.secondText.setTag((Object) null);
        this.thirdLineLayout = (RelativeLayout) bindings[18];
        this.setRootTag(view);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 4 is the full-rebind bit; the mask 7 used in executeBindings also covers bit 1, a
            // field change, and bit 2, a new model.
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 6 is handled; the value must be a TrainGrabStationSuggestItemModel or
        // null, otherwise the cast throws. Any other id returns false.
        boolean handled = true;
        switch (variableId) {
            case 6:
                this.setItemModel((TrainGrabStationSuggestItemModel) variable);
                break;
            default:
                handled = false;
        }

        return handled;
    }

    public void setItemModel(@Nullable TrainGrabStationSuggestItemModel itemModel) {
        this.mItemModel = itemModel;
        synchronized (this) {
            // Bit 2 makes the next pass re-register slot 0 on the new model's field and redraw
            // every bound view.
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Slot 0 falls through to default, which returns the handler's result; any other slot
        // returns false.
        switch (localFieldId) {
            case 0:
                changed = this.onChangeItemModelTrainGrabStationSuggestItem((ObservableField) object, fieldId);
            default:
                return changed;
        }
    }

    private boolean onChangeItemModelTrainGrabStationSuggestItem(ObservableField<TrainGrabStationSuggestData.TrainGrabStationSuggestItem> field, int fieldId) {
        // Only property id 0, a whole-value change of the field, sets bit 1.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Copying and clearing under the lock means a change arriving during the pass triggers
            // another pass.
            this.mDirtyFlags = 0L;
        }

        TrainGrabStationSuggestData.TrainGrabStationSuggestItem item = null;
        TrainGrabStationSuggestItemModel itemModel = this.mItemModel;
        // Mask 7 matches any of the three bits. For example, a field change sets only bit 1 yet
        // still redraws all eleven views, since there is only one section.
        if ((dirtyFlags & 7L) != 0L) {
            ObservableField<TrainGrabStationSuggestData.TrainGrabStationSuggestItem> itemField;
            if (itemModel != null) {
                itemField = itemModel.mTrainGrabStationSuggestItem;
            } else {
                itemField = null;
            }

            // Moves the observer to the current field, or clears slot 0 when the model or its
            // field is null.
            this.updateRegistration(0, itemField);
            if (itemField != null) {
                item = (TrainGrabStationSuggestData.TrainGrabStationSuggestItem) itemField.get();
            }
        }

        if ((dirtyFlags & 7L) != 0L) {
            // Every adapter receives the item, which is null when the model, its field or the
            // field's value is null; how null is shown is left to the adapters.
            TrainGrabStationSuggestItemView.dealFirstTag(this.firstTag, item);
            TrainGrabStationSuggestItemView.dealSecondTag(this.secondTag, item);
            TrainGrabStationSuggestItemView.dealDashLine(this.dashLine, item);
            TrainGrabStationSuggestItemView.dealLine(this.line, item);
            TrainGrabStationSuggestItemView.drawStationSuggestSeatPrice(this.seatPriceContainer, item);
            TrainGrabStationSuggestItemView.firstStation(this.firstStation, item);
            TrainGrabStationSuggestItemView.thirdStation(this.thirdStation, item);
            TrainGrabStationSuggestItemView.secondStation(this.secondStation, item);
            TrainGrabStationSuggestItemView.showFirstText(this.firstText, item);
            TrainGrabStationSuggestItemView.showThirdText(this.thirdText, item);
            TrainGrabStationSuggestItemView.showSecondText(this.secondText, item);
        }

    }

    @NonNull
    public static TrainGrabStationSuggestItemBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // A root view whose tag is not this layout's tag is rejected with a RuntimeException
        // naming the tag it found.
        if (!"layout/train_grab_station_suggest_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new TrainGrabStationSuggestItemBinding(component, view);
        }
    }
}
