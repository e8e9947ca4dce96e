/*
 * Holds references to the views of the login-success coupon alert and binds no data. It declares
 * no variables and watches no observables, so executeBindings only clears its dirty flags. The
 * root is found by its binding tag in slot 0, and ten views are found by id in slots 1 to 10. bind
 * checks the root's tag before building an instance.
 */
package com.taobao.trip.train.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.R;

/**
 * Exists only to give typed access to the alert's views; it pushes no values into them.
 */
public class Train12306LoginSuccAlertBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        android.databinding.ViewDataBinding.IncludedLayouts includes = null;
        // Maps layout ids to slots 1 to 10 of the binding array; slot 0 is left for the root
        // layout.
        android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.couponTitle, 1);
        viewsWithIds.put(R.id.discount_price_layout, 2);
        viewsWithIds.put(com.taobao.trip.train.R.id.price_flag, 3);
        viewsWithIds.put(R.id.couponAmount, 4);
        viewsWithIds.put(R.id.activity_info_layout, 5);
        viewsWithIds.put(R.id.couponSubTitle, 6);
        viewsWithIds.put(R.id.couponSubNote, 7);
        viewsWithIds.put(R.id.to_see_rule, 8);
        viewsWithIds.put(R.id.couponSentBtnText, 9);
        viewsWithIds.put(R.id.close_login_succ_alert, 10);
        sIncludes = includes;
        sViewsWithIds = viewsWithIds;
    }
    @NonNull
    public final RelativeLayout activityInfoLayout;
    @NonNull
    public final com.taobao.trip.commonui.widget.IconFontTextView closeIcon;
    @NonNull
    public final TextView couponAmountText;
    @NonNull
    public final Button couponSendButton;
    @NonNull
    public final TextView couponSubNoteText;
    @NonNull
    public final TextView couponSubTitleText;
    @NonNull
    public final TextView couponTitleText;
    @NonNull
    public final RelativeLayout discountPriceLayout;
    /**
     * Private because only the tag clearing in the constructor uses it.
     */
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final TextView priceFlagText;
    @NonNull
    public final android.widget.LinearLayout toSeeRuleLayout;

        public Train12306LoginSuccAlertBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 declares that no observables are watched, matching the empty switch in
        // onFieldChange.
        super(bindingComponent, root, 0);
        // Builds an 11-slot array: the root in slot 0 and the ten id-mapped views after it.
        final java.lang.Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.activityInfoLayout = (android.widget.RelativeLayout) bindings[5];
        this.closeIcon = (com.taobao.trip.commonui.widget.IconFontTextView) bindings[10];
        this.couponAmountText = (android.widget.TextView) bindings[4];
        this.couponSendButton = (android.widget.Button) bindings[9];
        this.couponSubNoteText = (android.widget.TextView) bindings[7];
        this.couponSubTitleText = (android.widget.TextView) bindings[6];
        this.couponTitleText = (android.widget.TextView) bindings[1];
        this.discountPriceLayout = (android.widget.RelativeLayout) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Only the root has its binding tag cleared, because it is the only view found by tag.
        this.rootLayout.setTag(null);
        this.priceFlagText = (android.widget.TextView) bindings[3];
        this.toSeeRuleLayout = (android.widget.LinearLayout) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Any single bit is enough to make hasPendingBindings true, because
                // executeBindings applies no mask.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            {
                return mDirtyFlags != 0;
            }
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Reports every variable id as set without storing the value, so a caller cannot learn
            // from this that the layout has no variables.
            return true;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observables registered, no local id matches and the method always returns false.
        switch (localFieldId) {
        }
        return false;
    }




    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clears the pending flags so hasPendingBindings turns false; there are no values to push.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static Train12306LoginSuccAlertBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Throws RuntimeException unless the root carries this layout's tag string.
        if (!"layout/train_12306_login_succ_alert_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new Train12306LoginSuccAlertBinding(bindingComponent, view);
    }
    /**
     * Instance initializers run before the constructor body regardless of where they appear, so
     * this all-ones value is set first and then replaced by 0x1 in invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
