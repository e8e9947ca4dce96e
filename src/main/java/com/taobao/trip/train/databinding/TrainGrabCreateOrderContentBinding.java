/*
 * Binds the insurance section and the promotion row of the grab-order content layout. Three
 * variables can be set: a callback, an insurance view model and a page view model. Two observables
 * inside the insurance model, its visibility flag and its package list, are watched through
 * updateRegistration, so their changes mark dirty bits through onFieldChange. executeBindings
 * snapshots the bits and then recomputes only the outputs whose inputs changed: the insurance
 * view's visibility, its package list and the promotion layout's callback.
 */
package com.taobao.trip.train.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.taobao.trip.R;

public class TrainGrabCreateOrderContentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 3 to 16 are located by view id, drawn from both the imported com.taobao.trip.R and
        // the train module's R; slots 0 to 2 are the root and two tagged views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ticket_time_ticket_tips, 3);
        sViewsWithIds.put(com.taobao.trip.train.R.id.train_condition_header_view, 4);
        sViewsWithIds.put(R.id.train_create_order_yellow_item_container, 5);
        sViewsWithIds.put(R.id.trip_grab_passengers_layout, 6);
        sViewsWithIds.put(R.id.train_grab_daikou_view, 7);
        sViewsWithIds.put(com.taobao.trip.train.R.id.btn_slip_insure, 8);
        sViewsWithIds.put(com.taobao.trip.train.R.id.text_activity_title, 9);
        sViewsWithIds.put(R.id.text_activity_content, 10);
        sViewsWithIds.put(R.id.seat_type_tips_layout, 11);
        sViewsWithIds.put(R.id.train_grab_create_order_tips_daikou, 12);
        sViewsWithIds.put(R.id.train_grab_create_order_student_tip, 13);
        sViewsWithIds.put(R.id.train_grab_create_order_alipay_protocol, 14);
        sViewsWithIds.put(R.id.train_grab_create_order_alipay_chx, 15);
        sViewsWithIds.put(R.id.train_grab_create_order_alipay_content, 16);
    }
    // views
    public final android.widget.CheckBox alipayCheckBox;
    public final android.widget.TextView alipayContentText;
    public final android.widget.LinearLayout alipayProtocolLayout;
    public final android.widget.TextView daikouTipsText;
    public final android.widget.FrameLayout daikouFrame;
    public final android.widget.FrameLayout grabDaikouFrame;
    public final android.widget.ImageView ivBtnSlipInsure;
    public final android.widget.LinearLayout insureLayout;
    public final com.taobao.trip.train.ui.grab.traininsurance.TrainGrabInsuranceView insuranceView;
    public final android.widget.FrameLayout passengersFrame;
    public final android.widget.RelativeLayout promotionLayout;
    public final android.widget.LinearLayout seatTypeTipsLayout;
    public final android.widget.TextView studentTipText;
    public final android.widget.TextView textActivityContent;
    public final android.widget.TextView textActivityTitle;
    public final android.widget.TextView ticketTimeTicketTips;
    public final android.widget.LinearLayout yellowItemContainer;
    // variables
    private com.taobao.trip.train.ui.grab.TrainGrabCreateOrderCallback callback;
    private com.taobao.trip.train.ui.grab.traininsurance.TrainCreateOrderInsuranceViewModel insuranceViewModel;
    private com.taobao.trip.train.ui.grab.vm.TrainGrabCreateOrderViewModel viewModel;

    /**
     * Bit layout: 0x1 means the visibility observable changed, 0x2 the package list changed, 0x8
     * the callback, 0x10 the insurance model, and 0x20 invalidate all.
     */
    private long mDirtyFlags = -1;
    public TrainGrabCreateOrderContentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two local observable fields: id 0 for the visibility flag and id 1 for the package list,
        // matching updateRegistration and onFieldChange below.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.ivBtnSlipInsure = (android.widget.ImageView) bindings[8];
        this.insuranceView = (com.taobao.trip.train.ui.grab.traininsurance.TrainGrabInsuranceView) bindings[1];
        this.insuranceView.setTag(null);
        this.seatTypeTipsLayout = (android.widget.LinearLayout) bindings[11];
        this.textActivityContent = (android.widget.TextView) bindings[10];
        this.textActivityTitle = (android.widget.TextView) bindings[9];
        this.ticketTimeTicketTips = (android.widget.TextView) bindings[3];
        this.yellowItemContainer = (android.widget.LinearLayout) bindings[0];
        this.yellowItemContainer.setTag(null);
        this.grabDaikouFrame = (android.widget.FrameLayout) bindings[4];
        this.insureLayout = (android.widget.LinearLayout) bindings[5];
        this.promotionLayout = (android.widget.RelativeLayout) bindings[2];
        this.promotionLayout.setTag(null);
        this.alipayCheckBox = (android.widget.CheckBox) bindings[15];
        this.alipayContentText = (android.widget.TextView) bindings[16];
        this.alipayProtocolLayout = (android.widget.LinearLayout) bindings[14];
        this.studentTipText = (android.widget.TextView) bindings[13];
        this.daikouTipsText = (android.widget.TextView) bindings[12];
        this.daikouFrame = (android.widget.FrameLayout) bindings[7];
        this.passengersFrame = (android.widget.FrameLayout) bindings[6];
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask in executeBindings (0x33, 0x31, 0x32, 0x28), so a
                // full invalidation recomputes all outputs.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    public boolean setVariable(int variableId, Object variable) {
        // Ids 1, 3 and 8 map to the callback, the insurance model and the page model; any other id
        // returns false. A value of the wrong type fails the cast.
        boolean variableSet = true;
        if (1 == variableId) {
            setCallback((com.taobao.trip.train.ui.grab.TrainGrabCreateOrderCallback) variable);
        }
        else if (3 == variableId) {
            setInsuranceViewModel((com.taobao.trip.train.ui.grab.traininsurance.TrainCreateOrderInsuranceViewModel) variable);
        }
        else if (8 == variableId) {
            setViewModel((com.taobao.trip.train.ui.grab.vm.TrainGrabCreateOrderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the callback and marks 0x8, which reaches only the 0x28 check that re-applies
     * openPromotionLists.
     */
    public void setCallback(com.taobao.trip.train.ui.grab.TrainGrabCreateOrderCallback callback) {
        this.callback = callback;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Marks 0x10, which is in both 0x31 and 0x32, so a new model re-reads both its visibility flag
     * and its package list and re-registers both.
     */
    public void setInsuranceViewModel(com.taobao.trip.train.ui.grab.traininsurance.TrainCreateOrderInsuranceViewModel insuranceViewModel) {
        this.insuranceViewModel = insuranceViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setViewModel(com.taobao.trip.train.ui.grab.vm.TrainGrabCreateOrderViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onInsuranceVisibleChange((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onInsurePkgsChange((android.databinding.ObservableArrayList<com.taobao.trip.train.model.TrainBookableAgent.InsurePkg>) object, fieldId);
        }
        return false;
    }
    /**
     * ObservableBoolean reports with field id 0; returning true tells the base class to schedule a
     * rebind.
     */
    private boolean onInsuranceVisibleChange(android.databinding.ObservableBoolean InsuranceVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Any change notification from the list arrives with field id 0 and sets 0x2, so adding or
     * removing a package rebinds just the package list.
     */
    private boolean onInsurePkgsChange(android.databinding.ObservableArrayList<com.taobao.trip.train.model.TrainBookableAgent.InsurePkg> InsurePkgs, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so that notifications arriving during this pass set
        // fresh bits and trigger another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableBoolean insuranceVisible = null;
        com.taobao.trip.train.ui.grab.TrainGrabCreateOrderCallback callback = this.callback;
        android.databinding.ObservableArrayList<com.taobao.trip.train.model.TrainBookableAgent.InsurePkg> insurancePkgList = null;
        com.taobao.trip.train.ui.grab.traininsurance.TrainCreateOrderInsuranceViewModel insuranceViewModel = this.insuranceViewModel;
        boolean insuranceChecked = false;
        int insuranceFramecom_taobao_trip_train_InsuranceView_Visibility_VISIBLE_InsuranceFrameGONE = 0;

        // Worked case: the visibility flag is set to true, so the flags are 0x1. Since 0x1 & 0x31
        // is nonzero, the flag is read and the view becomes VISIBLE; 0x1 & 0x32 and 0x1 & 0x28 are
        // zero, so the list and callback are left alone.
        if ((dirtyFlags & 0x33L) != 0) {

            if ((dirtyFlags & 0x31L) != 0) {

                if (insuranceViewModel != null) {
                    // read insuranceViewModel.mInsuranceViewVisible
                    insuranceVisible = insuranceViewModel.mInsuranceViewVisible;
                }
                // Registering here moves the listener to the current observable; with a null model
                // it passes null and the old observable stops being watched.
                updateRegistration(0, insuranceVisible);


                // A null model or a null flag leaves insuranceChecked false, which hides the view.
                if (insuranceVisible != null) {
                    // read insuranceViewModel.mInsuranceViewVisible.get()
                    insuranceChecked = insuranceVisible.get();
                }
            if((dirtyFlags & 0x31L) != 0) {
                if(insuranceChecked) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // GONE rather than INVISIBLE, so the hidden insurance view takes no layout space.
                insuranceFramecom_taobao_trip_train_InsuranceView_Visibility_VISIBLE_InsuranceFrameGONE = ((insuranceChecked) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (insuranceViewModel != null) {
                    // read insuranceViewModel.mInsurePkgs
                    insurancePkgList = insuranceViewModel.mInsurePkgs;
                }
                // Same re-registration for the package list under local id 1.
                updateRegistration(1, insurancePkgList);
            }
        }
        // Matches 0x8 or 0x20, so this runs when the callback is set or on full invalidation, even
        // with a null callback.
        if ((dirtyFlags & 0x28L) != 0) {

                com.taobao.trip.train.ui.grab.TrainGrabCreateOrderBindingAdapter.openPromotionLists(this.promotionLayout, callback);
        }
        if ((dirtyFlags & 0x31L) != 0) {

                this.insuranceView.setVisibility(insuranceFramecom_taobao_trip_train_InsuranceView_Visibility_VISIBLE_InsuranceFrameGONE);
        }
        if ((dirtyFlags & 0x32L) != 0) {

                // A null model passes a null list to the adapter.
                com.taobao.trip.train.ui.grab.trainpassenger.TrainBindingAdapter.setInsurancePgk(this.insuranceView, insurancePkgList);
        }
    }

    public static TrainGrabCreateOrderContentBinding bind(View view,android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root not tagged with this layout's tag, null included, with a
        // RuntimeException.
        if (!"layout/train_grab_create_order_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainGrabCreateOrderContentBinding(bindingComponent, view);
    }
}
