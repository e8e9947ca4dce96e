/*
 * Holds references to the grab-ticket main screen's views, and binds only one of them: the
 * channels view, which receives the GrabChannelsViewModel through TrainToPayBindAdapter. Setting
 * that model sets a dirty bit and requests a rebind; executeBindings then clears the bits under
 * the object lock and hands the model to the adapter. The passenger view model is accepted and
 * stored, but it sets no bit and requests no rebind, and executeBindings never reads it. Most
 * views are located by id through viewIdMap; only the root and the channels view are found by
 * binding tags, which are cleared after mapping.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixButton;
import com.taobao.trip.R;
import com.taobao.trip.commonui.widget.TripMaskInfoControl;
import com.taobao.trip.train.grab.GrabChannels.GrabChannelsView;
import com.taobao.trip.train.grab.GrabChannels.GrabChannelsViewModel;
import com.taobao.trip.train.ui.grab.trainpassenger.TrainPassengerViewModel;
import com.taobao.trip.train.ui.grab.traintopay.bindadapter.TrainToPayBindAdapter;
import com.taobao.trip.train.widget.CommonCellView_;
import com.taobao.trip.train.widget.CommonYellowView_;
import com.taobao.trip.train.widget.TrainMainHeaderView_;

public class TrainGrabMainFragmentBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Each id names its slot in the array mapBindings fills; slots 0 and 1 belong to the
        // tagged root and channels view, so the id-mapped views start at 2.
        viewIdMap.put(R.id.train_main_navigationbar, 2);
        viewIdMap.put(com.taobao.trip.train.R.id.ll_bottom_bar, 3);
        viewIdMap.put(R.id.tv_rate_info, 4);
        viewIdMap.put(R.id.tv_rate_value, 5);
        viewIdMap.put(R.id.bt_next_step, 6);
        viewIdMap.put(R.id.train_main_header_view, 7);
        viewIdMap.put(R.id.layout_train_choose_train, 8);
        viewIdMap.put(R.id.layout_train_choose_seat, 9);
        viewIdMap.put(R.id.rl_multi_choose_tips, 10);
        viewIdMap.put(com.taobao.trip.train.R.id.tv_tips, 11);
        viewIdMap.put(R.id.iv_select_train_tips, 12);
        viewIdMap.put(R.id.layout_train_last_2, 13);
        viewIdMap.put(R.id.layout_train_choose_time, 14);
        viewIdMap.put(com.taobao.trip.train.R.id.layout_train_choose_time_prompt1, 15);
        viewIdMap.put(com.taobao.trip.train.R.id.layout_train_choose_time_prompt2, 16);
        viewIdMap.put(R.id.layout_train_last_3, 17);
        viewIdMap.put(com.taobao.trip.train.R.id.trip_grab_passengers_layout, 18);
        viewIdMap.put(com.taobao.trip.train.R.id.train_grab_common_yellowView, 19);
        viewIdMap.put(R.id.train_create_order_return_tickets_tips_container, 20);
    }

    @NonNull
    public final ZenvelixButton bookButton;
    // 0x2: grabChannelsViewModel changed, 0x4: invalidate all
    private long dirtyFlags = -1;
    @NonNull
    public final GrabChannelsView grabChannelsView;
    @NonNull
    public final ImageView imageView;
    /**
     * The only view field marked nullable and typed as a plain View; the other views are non-null
     * and cast to concrete widget types.
     */
    @Nullable
    public final View navigationBar;
    /**
     * Stored only; executeBindings does not use it, so it never reaches any view.
     */
    @Nullable
    private TrainPassengerViewModel passengerViewModel;
    @NonNull
    public final FrameLayout passengersLayout;
    @NonNull
    public final RelativeLayout rootLayout;
    @Nullable
    private GrabChannelsViewModel grabChannelsViewModel;
    @NonNull
    public final CommonCellView_ seatCell;
    @NonNull
    public final TrainMainHeaderView_ headerView;
    @NonNull
    public final LinearLayout last2Layout;
    @NonNull
    public final LinearLayout last3Layout;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final RelativeLayout multiChooseTips;
    @NonNull
    public final TextView tipsText;
    @NonNull
    public final TextView rateInfoText;
    @NonNull
    public final TextView rateValueText;
    @NonNull
    public final CommonCellView_ timeCell;
    @NonNull
    public final TextView timePrompt1;
    @NonNull
    public final TextView timePrompt2;
    @NonNull
    public final TripMaskInfoControl maskInfo;

    @NonNull
    public final CommonCellView_ trainCell;
    @NonNull
    public final CommonYellowView_ yellowView;

    public TrainGrabMainFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View rootView) {
        super(bindingComponent, rootView, 0);

        // Twenty-one slots, 0 to 20, matching the tagged views plus the twenty ids registered
        // above.
        final Object[] bindings = mapBindings(bindingComponent, rootView, 21, includedLayouts, viewIdMap);
        this.bookButton = (ZenvelixButton)bindings[6];
        this.imageView = (ImageView)bindings[12];
        this.grabChannelsView = (GrabChannelsView)bindings[1];
        // Only the tagged views have their tags cleared; id-mapped views keep whatever tag the
        // layout gave them.
        this.grabChannelsView.setTag(null);
        this.seatCell = (CommonCellView_)bindings[9];
        this.timeCell = (CommonCellView_)bindings[14];
        this.timePrompt1 = (TextView)bindings[15];
        this.timePrompt2 = (TextView)bindings[16];
        this.trainCell = (CommonCellView_)bindings[8];
        this.last2Layout = (LinearLayout)bindings[13];
        this.last3Layout = (LinearLayout)bindings[17];
        this.rootLayout = (RelativeLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.bottomBar = (LinearLayout)bindings[3];
        this.multiChooseTips = (RelativeLayout)bindings[10];
        this.maskInfo = (TripMaskInfoControl)bindings[20];
        this.yellowView = (CommonYellowView_)bindings[19];
        this.headerView = (TrainMainHeaderView_)bindings[7];
        this.navigationBar = (View)bindings[2];
        this.passengersLayout = (FrameLayout)bindings[18];
        this.rateInfoText = (TextView)bindings[4];
        this.rateValueText = (TextView)bindings[5];
        this.tipsText = (TextView)bindings[11];
        setRootTag(rootView);
        invalidateAll();
    }

    @Override public void invalidateAll() {
        synchronized(this) {
            // Replaces pending bits with 0x4, which the 0x6 mask in executeBindings treats like a
            // new channels model.
            dirtyFlags = 0x4l;
        }
        requestRebind();
    }

    @Override public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Id 9 routes to the passenger model and id 4 to the channels model; any other id returns
     * false, and a value of the wrong type fails the cast.
     */
    @Override public boolean setVariable(final int variableId, @Nullable final Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setPassengerViewModel((TrainPassengerViewModel) variable);
        }
        else if (4 == variableId) {
            setGrabChannelsViewModel((GrabChannelsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPassengerViewModel(@Nullable final TrainPassengerViewModel passengerViewModel) {
        // Sets no dirty bit and requests no rebind, so calling this alone changes nothing on
        // screen.
        this.passengerViewModel = passengerViewModel;
    }

    public void setGrabChannelsViewModel(@Nullable final GrabChannelsViewModel grabChannelsViewModel) {
        this.grabChannelsViewModel = grabChannelsViewModel;
        synchronized(this) {
            // Only this path marks 0x2, so only a new channels model, or a full invalidate,
            // triggers a write to grabChannelsView.
            dirtyFlags |= 0x2l;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there are no field changes to report and no
        // rebind results from them.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so a setter call during the pass sets fresh bits and
            // schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        GrabChannelsViewModel grabChannelsViewModel = this.grabChannelsViewModel;
        // 0x6 is 0x2 | 0x4: after construction the flags are 0x4, so the adapter is called with
        // the current model, which may still be null if none has been set yet.
        if ((dirtyFlags & 0x6l) != 0) {
            TrainToPayBindAdapter.setViewModel(this.grabChannelsView, grabChannelsViewModel);
        }
    }
    @NonNull
    public static TrainGrabMainFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout tag; any other tag, including none, throws before any
        // views are mapped.
        if (!"layout/train_grab_main_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainGrabMainFragmentBinding(bindingComponent, view);
    }
}
