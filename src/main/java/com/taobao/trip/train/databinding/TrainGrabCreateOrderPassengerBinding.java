/*
 * Binds the passenger section of the grab create-order screen to a TrainPassengerViewModel. Most
 * views are only exposed as public fields for other code to use. The one bound write draws the
 * viewModel's mTrainPassengerModel into passengerContainer through
 * TrainBindingAdapter.drawPassenger(). A new viewModel, a change reported by the passenger model,
 * or a full invalidate each set a bit in dirtyFlags and request a rebind. executeBindings() then
 * redraws once for any of them.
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

import com.taobao.trip.train.R;
import com.taobao.trip.train.ui.grab.trainpassenger.TrainBindingAdapter;
import com.taobao.trip.train.ui.grab.trainpassenger.TrainPassengerContainer;
import com.taobao.trip.train.ui.grab.trainpassenger.TrainPassengerModel;
import com.taobao.trip.train.ui.grab.trainpassenger.TrainPassengerViewModel;
import com.taobao.trip.train.widget.Bind12306ItemView;
import com.taobao.trip.train.widget.CommonYellowView_;

public class TrainGrabCreateOrderPassengerBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 1 passenger model changed, 2 viewModel replaced, 4 full rebind.
     */
    private long dirtyFlags;
    @NonNull
    public final Bind12306ItemView bind12306ItemView;
    @NonNull
    public final LinearLayout llContact;
    @NonNull
    public final LinearLayout llContactChild;
    @NonNull
    public final LinearLayout llEmptyTip;
    @NonNull
    public final LinearLayout llRoot;
    @NonNull
    public final CommonYellowView_ commonYellowView;
    @NonNull
    public final TrainPassengerContainer passengerContainer;
    @NonNull
    public final TextView tvBind12306Tip;
    @NonNull
    public final View vBottomGap;
    @NonNull
    public final View vContactBottomDivider;
    @NonNull
    public final View vPassengerDivider;
    @Nullable
    private TrainPassengerViewModel viewModel;

    public TrainGrabCreateOrderPassengerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, used for the passenger model.
        super(bindingComponent, root, 1);
        this.dirtyFlags = -1L;
        // 11 views. Indices 0 and 1 are found by binding tags, and 2 to 10 come from the id table
        // in the static block.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.bind12306ItemView = (Bind12306ItemView)bindings[2];
        this.llContact = (LinearLayout)bindings[6];
        this.llContactChild = (LinearLayout)bindings[8];
        this.llEmptyTip = (LinearLayout)bindings[7];
        this.llRoot = (LinearLayout)bindings[0];
        // Tags are cleared only on the two views that executeBindings() writes to. The other views are just
        // exposed as fields.
        this.llRoot.setTag(null);
        this.commonYellowView = (CommonYellowView_)bindings[4];
        this.passengerContainer = (TrainPassengerContainer)bindings[1];
        this.passengerContainer.setTag(null);
        this.tvBind12306Tip = (TextView)bindings[3];
        this.vBottomGap = (View)bindings[9];
        this.vContactBottomDivider = (View)bindings[10];
        this.vPassengerDivider = (View)bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 4 is the full-rebind bit. Together with 1 and 2 it makes up the mask 7 used in executeBindings().
            this.dirtyFlags = 4L;
        }

        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Id 9 is the only variable handled. Any other id returns false without storing anything.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            setViewModel((TrainPassengerViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * The new viewModel is picked up on the next executeBindings(), which reads its
     * mTrainPassengerModel and moves the slot 0 listener onto it.
     */
    public void setViewModel(@Nullable TrainPassengerViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }

        notifyPropertyChanged(9);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result;
        switch(localFieldId) {
            case 0:
                result = this.onChangeViewModelPassengerModel((TrainPassengerModel)object, fieldId);
                break;
            default:
                result = false;
        }

        return result;
    }

    /**
     * Only a change notified with field id 0 sets bit 1 and causes a redraw. Notifications for any
     * other property id of the passenger model return false and are ignored.
     */
    private boolean onChangeViewModelPassengerModel(TrainPassengerModel viewModelPassengerModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshot and reset happen together under the lock, so bits set during the redraw
            // trigger a new pass rather than being cleared unseen.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        TrainPassengerViewModel viewModel = this.viewModel;
        TrainPassengerModel viewModelPassengerModel = null;
        // All three bits fall in mask 7. A new viewModel, a model change and invalidateAll()
        // therefore lead to the same full redraw.
        if ((7L & dirtyFlags) != 0L) {
            if (viewModel != null) {
                viewModelPassengerModel = viewModel.mTrainPassengerModel;
            }

            // Slot 0 now tracks the current model, replacing the listener on any previous one.
            // With a null viewModel or model, the slot is cleared.
            updateRegistration(0, viewModelPassengerModel);
        }

        if ((7L & dirtyFlags) != 0L) {
            // drawPassenger() is called even when the model is null, for instance before any
            // viewModel is set, so it receives null in that case.
            TrainBindingAdapter.drawPassenger(this.passengerContainer, viewModelPassengerModel);
        }

    }

    @NonNull
    public static TrainGrabCreateOrderPassengerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's tag is bound; any other view throws.
        if ("layout/train_grab_create_order_passenger_0".equals(view.getTag())) {
            return new TrainGrabCreateOrderPassengerBinding(bindingComponent, view);
        } else {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
    }

    static {
        // Maps layout ids to indices in the bindings array so mapBindings() can place these nine
        // views by id. The ids come from two different R classes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bind12306view, 2);
        sViewsWithIds.put(R.id.bind12306view_tip, 3);
        sViewsWithIds.put(R.id.train_grab_common_yellowView, 4);
        sViewsWithIds.put(R.id.v_passenger_divider, 5);
        sViewsWithIds.put(R.id.trip_train_create_order_contact_ll, 6);
        sViewsWithIds.put(com.taobao.trip.R.id.ll_empty_tip, 7);
        sViewsWithIds.put(com.taobao.trip.R.id.trip_train_create_order_contact_child_view, 8);
        sViewsWithIds.put(R.id.v_bottom_gap, 9);
        sViewsWithIds.put(R.id.v_contact_bottom_divider, 10);
    }
}
