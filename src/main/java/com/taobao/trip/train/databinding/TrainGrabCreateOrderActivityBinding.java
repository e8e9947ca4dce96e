/*
 * Holds typed references to the views of the grab-order screen layout and binds no variables:
 * setVariable refuses every id and executeBindings only clears the dirty flags. Several public
 * fields are aliases that share one slot of the bindings array, so they name the same view object
 * under different types.
 */
package com.taobao.trip.train.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.taobao.trip.train.R;

public class TrainGrabCreateOrderActivityBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 8 come from view ids, taken from both the train module's R and
        // com.taobao.trip.R; slots 0 and 1 are the root and one tagged view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.trip_train_create_order_page, 2);
        sViewsWithIds.put(com.taobao.trip.R.id.root_scrollview, 3);
        sViewsWithIds.put(R.id.tip_and_header_lt, 4);
        sViewsWithIds.put(R.id.train_bottom_layout, 5);
        sViewsWithIds.put(com.taobao.trip.R.id.train_create_order_return_tickets_tips_container, 6);
        sViewsWithIds.put(com.taobao.trip.R.id.grab_order_price_detail, 7);
        sViewsWithIds.put(com.taobao.trip.R.id.train_grab_payment_alfa_view, 8);
    }
    // views
    public final android.widget.RelativeLayout grabOrderPriceDetail;
    /**
     * Private, but the same object is public as rootOverlay and rootBackground, since all three
     * are read from slot 0.
     */
    private final android.widget.RelativeLayout rootLayout;
    public final com.taobao.trip.train.widget.ObservableScrollView rootScrollview;
    public final android.widget.LinearLayout tipAndHeaderLt;
    public final android.widget.FrameLayout trainBottomLayout;
    /**
     * pageView, pageFrame and pageDivider are all read from slot 1, so they are one view that must
     * be a FrameLayout; the three setTag(null) calls repeat the same clear.
     */
    public final android.view.View pageView;
    public final android.widget.FrameLayout pageFrame;
    public final com.taobao.trip.commonui.widget.TripMaskInfoControl returnTicketsTipsContainer;
    public final android.view.View rootOverlay;
    public final android.widget.FrameLayout paymentAlfaView;
    public final android.view.View pageDivider;
    public final android.widget.RelativeLayout createOrderPage;
    public final android.view.View rootBackground;

    /**
     * Only bit 0x1 is ever used, set by invalidateAll to force the first pass.
     */
    private long mDirtyFlags = -1;
    public TrainGrabCreateOrderActivityBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots: seven id-mapped views plus the root and slot 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.grabOrderPriceDetail = (android.widget.RelativeLayout) bindings[7];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rootScrollview = (com.taobao.trip.train.widget.ObservableScrollView) bindings[3];
        this.tipAndHeaderLt = (android.widget.LinearLayout) bindings[4];
        this.trainBottomLayout = (android.widget.FrameLayout) bindings[5];
        this.pageView = (android.view.View) bindings[1];
        this.pageView.setTag(null);
        this.pageFrame = (android.widget.FrameLayout) bindings[1];
        this.pageFrame.setTag(null);
        this.returnTicketsTipsContainer = (com.taobao.trip.commonui.widget.TripMaskInfoControl) bindings[6];
        this.rootOverlay = (android.view.View) bindings[0];
        this.rootOverlay.setTag(null);
        this.paymentAlfaView = (android.widget.FrameLayout) bindings[8];
        this.pageDivider = (android.view.View) bindings[1];
        this.pageDivider.setTag(null);
        this.createOrderPage = (android.widget.RelativeLayout) bindings[2];
        this.rootBackground = (android.view.View) bindings[0];
        this.rootBackground.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // No variables belong to this layout, so every id is refused with false.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a pass just consumes the flags; afterwards hasPendingBindings
        // returns false until invalidateAll runs again.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static TrainGrabCreateOrderActivityBinding bind(View view,android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this layout's tag, null included, with a
        // RuntimeException.
        if (!"layout/train_grab_create_order_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainGrabCreateOrderActivityBinding(bindingComponent, view);
    }
}
