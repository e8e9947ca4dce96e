/*
 * Connects a header layout's five text views to string fields of the page bean held by a
 * TrainGrabCreateOrderViewModel. Setting the model, or invalidating everything, raises a bit in
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits under the
 * object's lock, reads the page bean and writes each string with TextViewBindingAdapter.setText.
 * The model is not observed, so edits to its page bean show only after setViewModel or
 * invalidateAll runs again. The static bind checks the root's layout tag before building the
 * binding.
 */
package com.taobao.trip.train.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.taobao.trip.train.R;

public class TrainConditionBlueHeaderViewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.train_order_detail_station, 6);
        sViewsWithIds.put(R.id.iv_from_to_arrow, 7);
        sViewsWithIds.put(R.id.top_from_to_divider, 8);
        sViewsWithIds.put(R.id.tv_grab_date_title, 9);
        sViewsWithIds.put(R.id.tv_grab_ticket_title, 10);
        sViewsWithIds.put(R.id.tv_grab_seat_title, 11);
        sViewsWithIds.put(R.id.detail_card_divider, 12);
    }
    // views
    public final android.view.View detailCardDivider;
    public final android.widget.TextView fromStationText;
    public final android.widget.ImageView ivFromToArrow;
    public final android.widget.LinearLayout rootLayout;
    public final android.view.View topFromToDivider;
    public final android.widget.TextView toStationText;
    public final android.widget.RelativeLayout trainOrderDetailStation;
    public final android.widget.TextView showTrainDateText;
    public final android.widget.TextView tvGrabDateTitle;
    public final android.widget.TextView showTrainSeatsText;
    public final android.widget.TextView tvGrabSeatTitle;
    public final android.widget.TextView showTrainNoText;
    public final android.widget.TextView tvGrabTicketTitle;
    // variables
    private com.taobao.trip.train.ui.grab.vm.TrainGrabCreateOrderViewModel viewModel;

    /**
     * Dirty bits: 0x1 means the view model was replaced, 0x2 means invalidate everything. The
     * initial -1 is overwritten with 0x2 by the constructor's invalidateAll call.
     */
    private long mDirtyFlags = -1;
    public TrainConditionBlueHeaderViewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 0 tells the base class that this layout registers no observable fields.
        super(bindingComponent, root, 0);
        // Walks the view tree once and returns a 13-slot array, with each view at the slot given
        // by its tag or by sViewsWithIds; the casts below rely on that layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.detailCardDivider = (android.view.View) bindings[12];
        this.fromStationText = (android.widget.TextView) bindings[1];
        // Removes the lookup tag now that the view is held in a field.
        this.fromStationText.setTag(null);
        this.ivFromToArrow = (android.widget.ImageView) bindings[7];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topFromToDivider = (android.view.View) bindings[8];
        this.toStationText = (android.widget.TextView) bindings[2];
        this.toStationText.setTag(null);
        this.trainOrderDetailStation = (android.widget.RelativeLayout) bindings[6];
        this.showTrainDateText = (android.widget.TextView) bindings[3];
        this.showTrainDateText.setTag(null);
        this.tvGrabDateTitle = (android.widget.TextView) bindings[9];
        this.showTrainSeatsText = (android.widget.TextView) bindings[5];
        this.showTrainSeatsText.setTag(null);
        this.tvGrabSeatTitle = (android.widget.TextView) bindings[11];
        this.showTrainNoText = (android.widget.TextView) bindings[4];
        this.showTrainNoText.setTag(null);
        this.tvGrabTicketTitle = (android.widget.TextView) bindings[10];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Assigns rather than ORs, so a pending 0x1 is dropped; 0x2 alone still passes the 0x3 mask in
     * executeBindings.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    /**
     * Only variable id 2 is accepted; for any other id it returns false and stores nothing. A
     * value of the wrong type fails the cast with ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setViewModel((com.taobao.trip.train.ui.grab.vm.TrainGrabCreateOrderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(com.taobao.trip.train.ui.grab.vm.TrainGrabCreateOrderViewModel viewModel) {
        this.viewModel = viewModel;
        // The flag is set after the field is written, so a rebind that sees the bit under this
        // lock also sees the new model.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under one lock means a setter that runs during this pass
        // sets a fresh bit and schedules another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPageBeanMShowTrainDate = null;
        java.lang.String viewModelPageBeanMFromStationText = null;
        com.taobao.trip.train.ui.grab.bean.CreateOrderPageBean viewModelPageBean = null;
        com.taobao.trip.train.ui.grab.vm.TrainGrabCreateOrderViewModel viewModel = this.viewModel;
        java.lang.String viewModelPageBeanMShowTrainSeats = null;
        java.lang.String viewModelPageBeanMShowTrainNo = null;
        java.lang.String viewModelPageBeanMToStationText = null;

        // Either bit is enough. After construction the flags are 0x2, and 0x2 & 0x3 = 2, so the
        // texts are read even before any model is set.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model or a null page bean every string stays null, and all five text
                // views are then given null text.
                if (viewModel != null) {
                    // read viewModel.pageBean
                    viewModelPageBean = viewModel.getPageBean();
                }


                if (viewModelPageBean != null) {
                    // read viewModel.pageBean.mShowTrainDate
                    viewModelPageBeanMShowTrainDate = viewModelPageBean.mShowTrainDate;
                    // read viewModel.pageBean.mFromStationText
                    viewModelPageBeanMFromStationText = viewModelPageBean.mFromStationText;
                    // read viewModel.pageBean.mToStationText
                    viewModelPageBeanMToStationText = viewModelPageBean.mToStationText;
                    // read viewModel.pageBean.mShowTrainNo
                    viewModelPageBeanMShowTrainNo = viewModelPageBean.mShowTrainNo;
                    // read viewModel.pageBean.mShowTrainSeats
                    viewModelPageBeanMShowTrainSeats = viewModelPageBean.mShowTrainSeats;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                android.databinding.adapters.TextViewBindingAdapter.setText(this.fromStationText, viewModelPageBeanMFromStationText);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.toStationText, viewModelPageBeanMToStationText);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.showTrainDateText, viewModelPageBeanMShowTrainDate);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.showTrainSeatsText, viewModelPageBeanMShowTrainSeats);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.showTrainNoText, viewModelPageBeanMShowTrainNo);
        }
    }

    public static TrainConditionBlueHeaderViewBinding bind(View view,android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag; any other tag, null included, throws a
        // RuntimeException before a binding is built.
        if (!"layout/train_condition_blue_header_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainConditionBlueHeaderViewBinding(bindingComponent, view);
    }
}
