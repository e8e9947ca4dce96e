/*
 * Binds the grab-to-pay screen layout. The constructor pulls eleven views out of the inflated
 * tree. executeBindings() takes three child view models from one TrainGrabToPayViewModel and hands
 * them, through TrainToPayBindAdapter, to the station-suggest, select-other and success-rate
 * views. setViewModel() sets dirty bit 1 and invalidateAll() sets bit 2, and either one makes the
 * next executeBindings() push all three child models. The dirtyFlags field is shared by the
 * setters and executeBindings(), and every read and write of it happens under the object's lock.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taobao.trip.R;
import com.taobao.trip.commonui.widget.LinearListView;
import com.taobao.trip.train.ui.grab.traintopay.bindadapter.TrainToPayBindAdapter;
import com.taobao.trip.train.ui.grab.traintopay.view.TrainGrabSelectOtherView;
import com.taobao.trip.train.ui.grab.traintopay.view.TrainGrabStationSuggestView;
import com.taobao.trip.train.ui.grab.traintopay.view.TrainGrabSuccessRateView;
import com.taobao.trip.train.ui.grab.traintopay.vm.TrainGabStationSuggestViewModel;
import com.taobao.trip.train.ui.grab.traintopay.vm.TrainGrabBuySuccRateViewModel;
import com.taobao.trip.train.ui.grab.traintopay.vm.TrainGrabPayOtherSelViewModel;
import com.taobao.trip.train.ui.grab.traintopay.vm.TrainGrabToPayViewModel;

public class TrainGrabToPayActivityBinding extends ViewDataBinding {
    /**
     * No included sub-layouts are mapped, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps the resource ids of views that carry no binding tag to their slot in the bindings
     * array, so slots 4 to 10 are filled by id while slots 0 to 3 come from view tags.
     */
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    @NonNull
    public final RelativeLayout orderPriceDetail;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TrainGrabStationSuggestView stationSuggestView;
    @NonNull
    private final TrainGrabSelectOtherView selectOtherView;
    @Nullable
    public final View navigationBar;
    @NonNull
    public final FrameLayout bottomLayout;
    @NonNull
    public final FrameLayout alfaView;
    @NonNull
    public final LinearLayout paymentContentView;
    @NonNull
    public final LinearListView paymentListView;
    @NonNull
    public final TrainGrabSuccessRateView successRateView;
    @NonNull
    public final RelativeLayout successRateLayout;
    @Nullable
    private TrainGrabToPayViewModel viewModel;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.train_main_navigationbar, 4);
        sViewsWithIds.put(com.taobao.trip.train.R.id.train_grab_success_rate_view_layout, 5);
        sViewsWithIds.put(com.taobao.trip.train.R.id.train_bottom_layout, 6);
        sViewsWithIds.put(R.id.grab_order_price_detail, 7);
        sViewsWithIds.put(com.taobao.trip.train.R.id.train_grab_payment_alfa_view, 8);
        sViewsWithIds.put(com.taobao.trip.train.R.id.train_grab_payment_content_view, 9);
        sViewsWithIds.put(com.taobao.trip.train.R.id.train_grab_payment_lv, 10);
    }

    public TrainGrabToPayActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument is the number of observable fields this binding tracks; it is zero,
        // which is why onFieldChange() returns false for every call.
        super(bindingComponent, root, 0);
        // Starts with every bit set. The invalidateAll() call at the end of the constructor overwrites this
        // with the single rebind bit.
        this.dirtyFlags = -1L;
        // Walks the root view tree once and fills an array of 11 slots, indexed as in
        // sViewsWithIds for id-mapped views and by tag for the root and the three bound views.
        Object[] bindings = mapBindings(bindingComponent, root, 11, includedLayouts, sViewsWithIds);
        this.orderPriceDetail = (RelativeLayout) bindings[7];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view, so the view no longer carries
        // binding data in its tag.
        this.rootLayout.setTag(null);
        this.stationSuggestView = (TrainGrabStationSuggestView) bindings[2];
        this.stationSuggestView.setTag(null);
        this.selectOtherView = (TrainGrabSelectOtherView) bindings[3];
        this.selectOtherView.setTag(null);
        this.bottomLayout = (FrameLayout) bindings[6];
        this.alfaView = (FrameLayout) bindings[8];
        this.paymentContentView = (LinearLayout) bindings[9];
        this.paymentListView = (LinearListView) bindings[10];
        this.successRateView = (TrainGrabSuccessRateView) bindings[1];
        this.successRateView.setTag(null);
        this.successRateLayout = (RelativeLayout) bindings[5];
        this.navigationBar = (View) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces any pending bits with the rebind bit 2, so the next executeBindings() pass pushes all three child
     * view models.
     */
    public void invalidateAll() {
        synchronized(this){
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is still pending, read under the same lock that executeBindings() uses to clear
     * the bits.
     */
    public boolean hasPendingBindings() {
        synchronized(this){
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Only variable id 9 is handled; any other id returns false so the caller learns this layout
     * has no such variable, and a value of the wrong type fails on the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean success = true;
        switch(variableId) {
            case 9:
                setViewModel((TrainGrabToPayViewModel) variable);
                break;
            default:
                success = false;
                break;
        }
        return success;
    }

    /**
     * The reference is stored before the bit is set, so the pass queued by requestRebind() reads
     * the new model; null is allowed and later clears the three child views.
     */
    public void setViewModel(@Nullable TrainGrabToPayViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this){
            this.dirtyFlags |= 1;
        }
        // Tells property listeners on this binding that variable 9 changed, before the rebind is
        // queued.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Nullable
    public TrainGrabToPayViewModel getViewModel() {
        return this.viewModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so bits set while the views are being updated stay
        // pending for the next pass instead of being lost.
        synchronized(this){
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TrainGrabPayOtherSelViewModel mTrainGrabPayOtherSelViewModel = null;
        TrainGabStationSuggestViewModel mTrainGabStationSuggestViewModel = null;
        TrainGrabBuySuccRateViewModel mTrainGrabBuySuccRateViewModel = null;
        TrainGrabToPayViewModel viewModel = this.viewModel;
        // Example: right after invalidateAll() the flags are 2, and 2 & 3 is 2, so the child
        // models are read; with a null viewModel the three locals stay null.
        if ((dirtyFlags & 3) != 0 && viewModel != null) {
            mTrainGabStationSuggestViewModel = viewModel.mTrainGabStationSuggestViewModel;
            mTrainGrabPayOtherSelViewModel = viewModel.mTrainGrabPayOtherSelViewModel;
            mTrainGrabBuySuccRateViewModel = viewModel.mTrainGrabBuySuccRateViewModel;
        }
        // Kept apart from the null check so that a null view model still pushes null into all
        // three views.
        if ((dirtyFlags & 3) != 0) {
            TrainToPayBindAdapter.setViewModel(this.stationSuggestView, mTrainGabStationSuggestViewModel);
            TrainToPayBindAdapter.setViewModel(this.selectOtherView, mTrainGrabPayOtherSelViewModel);
            TrainToPayBindAdapter.setViewModel(this.successRateView, mTrainGrabBuySuccRateViewModel);
        }
    }

    @NonNull
    public static TrainGrabToPayActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other tag, including null, ends in the
        // RuntimeException below, which shows the tag found.
        if ("layout/train_grab_to_pay_activity_0".equals(view.getTag())) {
            return new TrainGrabToPayActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
