/*
 * Binds the most-used passengers header layout to a PassengerCallback. After the constructor
 * resolves nine view slots, setCallback or invalidateAll set dirty bits and request a rebind.
 * executeBindings then passes the callback to three PassengerListBindAdapter methods, one each for
 * the content, header and footer layouts. dirtyFlags, guarded by the instance lock, is the only
 * state these paths share.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.R;
import com.taobao.trip.train.ui.passengerlist.bindadapter.PassengerListBindAdapter;
import com.taobao.trip.train.ui.passengerlist.callback.PassengerCallback;

public class TripMostUsersList1stBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIndexMap = new SparseIntArray();

    @NonNull
    private final LinearLayout contentLayout;
    @NonNull
    public final ImageView add12306Icon;
    @NonNull
    public final TextView addPassengerText;
    @NonNull
    public final RelativeLayout header12306Layout;
    @Nullable
    private PassengerCallback callback;
    // bit 0: callback changed, bit 1: full rebind pending
    private long dirtyFlags = -1;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final TextView sync12306UserText;
    @NonNull
    public final View dividerView;

    static {
        viewIndexMap.put(R.id.trip_tv_add_passenger, 4);
        viewIndexMap.put(R.id.trp_tv_add_12306_ic, 5);
        // Unlike the imported com.taobao.trip.R, these two ids come from the train module's R.
        viewIndexMap.put(com.taobao.trip.train.R.id.trip_tv_sync_12306_user, 6);
        viewIndexMap.put(com.taobao.trip.train.R.id.train_contact_header_divider, 7);
        viewIndexMap.put(R.id.train_contact_header_for_12306, 8);
    }

    public TripMostUsersList1stBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 9 slots hold indices 0 to 8.
        Object[] bindings = mapBindings(bindingComponent, root, 9, includedLayouts, viewIndexMap);
        this.add12306Icon = (ImageView) bindings[5];
        this.addPassengerText = (TextView) bindings[4];
        this.contentLayout = (LinearLayout) bindings[1];
        // Only the tag-resolved views, slots 0 to 3, have their tags cleared here.
        this.contentLayout.setTag(null);
        this.dividerView = (View) bindings[7];
        this.footerLayout = (LinearLayout) bindings[2];
        this.footerLayout.setTag(null);
        this.headerLayout = (LinearLayout) bindings[3];
        this.headerLayout.setTag(null);
        this.header12306Layout = (RelativeLayout) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.sync12306UserText = (TextView) bindings[6];
        setRootTag(root);
        // Ensures the three adapter calls run once, with a null callback if none is set before the
        // pass.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Setting bit 1 alone still satisfies the 0x3 test.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until the first bind pass, and again after each setCallback or invalidateAll.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // variable id 1 is the callback
        if (1 == variableId) {
            setCallback((PassengerCallback) variable);
            return true;
        }
        // Only variable id 1 is accepted here.
        return false;
    }

    public void setCallback(@Nullable PassengerCallback callback) {
        this.callback = callback;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        // The pass is only scheduled here; the adapter calls happen later in executeBindings.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Taking and clearing the flags in one locked step keeps a concurrent setCallback from
            // being dropped.
            this.dirtyFlags = 0;
        }
        PassengerCallback callback = this.callback;

        // For example, flags of 2 after invalidateAll or 1 after setCallback both pass, and all
        // three adapter calls run together.
        if ((dirtyFlags & 0x3) != 0) {

            // Each layout is paired with its own adapter method, but all three receive the same
            // callback, which may be null.
            PassengerListBindAdapter.bindAddPassengerClick(contentLayout, callback);

            PassengerListBindAdapter.bindSync12306Click(headerLayout, callback);

            PassengerListBindAdapter.bindRefreshPassengerClick(footerLayout, callback);
        }
    }

    @NonNull
    public static TripMostUsersList1stBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A tag from another layout, or no tag at all, throws here instead of building a
        // mismatched binding.
        if (!"layout/trip_most_users_list_1st_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TripMostUsersList1stBinding(bindingComponent, view);
    }
}
