/*
 * Maps the passenger selector layout into fourteen view slots and exposes most of them as fields
 * for the screen code to drive directly. Slot 0, the root FrameLayout, and slot 1, the list tab
 * layout, are found by their binding tags. Slots 2 to 13 are found through the resource ids in
 * sViewsWithIds. The dirty bits only track whether a pass is pending, since each pass just clears
 * them. bind() accepts only a root tagged with the train_passenger_selector layout.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.R;
import com.taobao.trip.commonui.refreshview.RefreshListView;
import com.taobao.trip.commonui.widget.SectionLayout;
import com.taobao.trip.train.ui.passengerlist.vm.TrainPassengerListViewModel;

/**
 * Holds view references only. executeBindings() pushes nothing, and the stored view model is not read by this
 * class. Bit 2 is the rebind bit set by invalidateAll().
 */
public class TrainPassengerSelectorBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final View blurView;
    @NonNull
    public final RefreshListView companyListView;
    private long dirtyFlags;
    @NonNull
    public final SectionLayout sectionLayout;
    @NonNull
    private final FrameLayout frameRoot;
    @NonNull
    private final LinearLayout listTabLayout;
    @NonNull
    public final RefreshListView passengerListView;
    @NonNull
    public final Button firstButton;
    @NonNull
    public final Button secondButton;
    @NonNull
    public final TextView leftTab;
    @NonNull
    public final TextView rightTab;
    @Nullable
    public final View noResultView;
    @Nullable
    public final View progressLayoutView;
    @NonNull
    public final View progressView;
    @NonNull
    public final LinearLayout tabLayout;
    @Nullable
    private TrainPassengerListViewModel viewModel;

    static {
        // Each put pairs a view id with its slot in the bindings array; slots 6, 7, 9, 10 and 11
        // are keyed by raw integer ids rather than R constants.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.train_progressLayout, 2);
        sViewsWithIds.put(R.id.train_flight_list_no_result, 3);
        sViewsWithIds.put(R.id.train_blur_view, 4);
        sViewsWithIds.put(R.id.main_passenger_list, 5);
        sViewsWithIds.put(2131759226, 6);
        sViewsWithIds.put(2131756569, 7);
        sViewsWithIds.put(R.id.layout_passenger_tab, 8);
        sViewsWithIds.put(2131762730, 9);
        sViewsWithIds.put(2131762731, 10);
        sViewsWithIds.put(2131756877, 11);
        sViewsWithIds.put(R.id.passenger_select_listview, 12);
        sViewsWithIds.put(R.id.list_passenger_company, 13);
    }

    public TrainPassengerSelectorBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots, so onFieldChange() is never given a field to react to and returns
        // false.
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // Fourteen slots: the two tagged views at 0 and 1, then the id-mapped views at 2 to 13.
        Object[] bindings = mapBindings(bindingComponent, root, 14, includedLayouts, sViewsWithIds);
        this.blurView = (View) bindings[4];
        this.companyListView = (RefreshListView) bindings[13];
        this.sectionLayout = (SectionLayout) bindings[5];
        this.frameRoot = (FrameLayout) bindings[0];
        // Clears the tag mapBindings used to find the root, as is done for the list tab layout
        // below.
        this.frameRoot.setTag(null);
        this.listTabLayout = (LinearLayout) bindings[1];
        this.listTabLayout.setTag(null);
        this.passengerListView = (RefreshListView) bindings[12];
        this.firstButton = (Button) bindings[7];
        this.secondButton = (Button) bindings[11];
        this.leftTab = (TextView) bindings[9];
        this.rightTab = (TextView) bindings[10];
        this.noResultView = (View) bindings[3];
        this.progressLayoutView = (View) bindings[2];
        this.progressView = (View) bindings[6];
        this.tabLayout = (LinearLayout) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this){
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this){
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Only id 9 is taken, for the view model; other ids return false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean success = true;
        switch(variableId) {
            case 9:
                setViewModel((TrainPassengerListViewModel) variable);
                break;
            default:
                success = false;
                break;
        }
        return success;
    }

    /**
     * Only stores the reference; it sets no dirty bit, sends no property notification and queues
     * no rebind.
     */
    public void setViewModel(@Nullable TrainPassengerListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        // The flags are reset so hasPendingBindings() returns false after a pass; the copied value
        // is not used.
        synchronized(this){
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static TrainPassengerSelectorBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root with any other tag throws, and the message shows the tag that was found.
        if ("layout/train_passenger_selector_0".equals(view.getTag())) {
            return new TrainPassengerSelectorBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
