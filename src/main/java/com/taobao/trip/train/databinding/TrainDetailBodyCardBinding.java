/*
 * Binds a detail body card in which an observable flag on the view model shows or hides the date
 * bar. The model's sell-remind sub-model is passed to a SellRemindView through a binding adapter.
 * The tips views, the no-seats container and the network error text are only exposed as fields.
 * Dirty bits set by setViewModel, by the observed flag and by invalidateAll decide in
 * executeBindings which of the two writes runs.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.R;
import com.taobao.trip.train.traindetail.BodyCard.BodyCardViewModel;
import com.taobao.trip.train.traindetail.BodyCard.SellRemindView;
import com.taobao.trip.train.traindetail.BodyCard.SellRemindViewModel;
import com.taobao.trip.train.ui.grab.traintopay.bindadapter.TrainToPayBindAdapter;

public class TrainDetailBodyCardBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // Bit 1: showCalendarBar, bit 2: view model, bit 4: invalidate all
    private long mDirtyFlags;
    @Nullable
    private BodyCardViewModel viewModel;
    @Nullable
    public final View bottomYellowTips;
    @Nullable
    public final View dateNavBar;
    @NonNull
    private final CardView cardView;
    @NonNull
    public final TextView netErrorText;
    @NonNull
    public final LinearLayout noSeatsContainer;
    @NonNull
    private final LinearLayout contentLayout;
    @NonNull
    private final SellRemindView sellRemindView;
    @Nullable
    public final View topYellowTips;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 7 come from this table; slots 0 to 2 (card, content layout and sell-remind
        // view) are found by their layout tags, which is why only those three get setTag(null).
        sViewsWithIds.put(R.id.date_nav_bar, 3);
        sViewsWithIds.put(R.id.train_detail_top_yellow_tips, 4);
        sViewsWithIds.put(R.id.train_detail_bottom_yellow_tips, 5);
        sViewsWithIds.put(com.taobao.trip.train.R.id.train_no_seats_container, 6);
        sViewsWithIds.put(com.taobao.trip.train.R.id.body_card_net_error, 7);
    }

    public TrainDetailBodyCardBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        // The 1 reserves one listener slot, slot 0, for showCalendarBar.
        super(component, view, 1);
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(component, view, 8, sIncludes, sViewsWithIds);
        this.netErrorText = (TextView) bindings[7];
        this.dateNavBar = (View) bindings[3];
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.sellRemindView = (SellRemindView) bindings[2];
        this.sellRemindView.setTag(null);
        this.bottomYellowTips = (View) bindings[5];
        this.topYellowTips = (View) bindings[4];
        this.noSeatsContainer = (LinearLayout) bindings[6];
        setRootTag(view);
        invalidateAll();
    }

    @NonNull
    public static TrainDetailBodyCardBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        if ("layout/train_detail_body_card_0".equals(view.getTag())) {
            return new TrainDetailBodyCardBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            // 4 is the invalidate-all bit and lies inside both masks 7 and 6, so both the date bar
            // and the sell-remind view refresh.
            this.mDirtyFlags = 4;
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
        boolean z = true;
        if (9 == variableId) {
            setViewModel((BodyCardViewModel) variable);
        } else {
            z = false;
        }
        return z;
    }

    public void setViewModel(@Nullable BodyCardViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 is also in both masks, so a new model rebinds the date bar, registers on its
            // showCalendarBar and pushes its sellRemindViewModel.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Nullable
    public BodyCardViewModel getViewModel() {
        return this.viewModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeShowCalendarBar((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeShowCalendarBar(ObservableBoolean observableBoolean, int i) {
        // Only fieldId 0, a change of the whole ObservableBoolean, marks bit 1; other ids return
        // false.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    protected void executeBindings() {
        int dateNavBarVisibility;
        long dirtyFlags;
        SellRemindViewModel sellRemindViewModel;
        boolean showCalendarBar;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        BodyCardViewModel bodyCardViewModel = this.viewModel;
        if ((7 & dirtyFlags) != 0) {
            // sellRemindViewModel is not observed here and is read only when bit 2 or 4 is set, so
            // a flag-only change (bit 1) leaves it null and the adapter is not called.
            sellRemindViewModel = ((6 & dirtyFlags) == 0 || bodyCardViewModel == null) ? null : bodyCardViewModel.sellRemindViewModel;
            ObservableBoolean observableBoolean = bodyCardViewModel != null ? bodyCardViewModel.showCalendarBar : null;
            // Registering again on every pass keeps slot 0 on the current model's flag; a null
            // model unregisters it, and the flag then reads as false.
            updateRegistration(0, observableBoolean);
            if (observableBoolean != null) {
                showCalendarBar = observableBoolean.get();
            } else {
                showCalendarBar = false;
            }
            if ((7 & dirtyFlags) != 0) {
                if (showCalendarBar) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            // Example: the flag turns true, giving flags 1; 7 & 1 sets visibility 0 (VISIBLE),
            // while 6 & 1 is 0, so the sell-remind view is left alone.
            if (showCalendarBar) {
                dateNavBarVisibility = 0;
            } else {
                dateNavBarVisibility = 8;
            }
        } else {
            // These defaults are never written, because with no bit of 7 set both checks below
            // fail.
            dateNavBarVisibility = 0;
            sellRemindViewModel = null;
        }
        if ((7 & dirtyFlags) != 0) {
            this.dateNavBar.setVisibility(dateNavBarVisibility);
        }
        if ((6 & dirtyFlags) != 0) {
            // Example: setViewModel(null) gives flags 2, so the date bar goes GONE and the adapter
            // receives null.
            TrainToPayBindAdapter.setViewModel(this.sellRemindView, sellRemindViewModel);
        }
    }
}
