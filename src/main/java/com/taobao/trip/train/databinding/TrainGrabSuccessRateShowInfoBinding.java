/*
 * Fills a success-rate info card: a title text and a description text come from two observable
 * string fields on a bean. The close icon, body layout and title background are only exposed as
 * fields for other code. setBean registers the bean in listener slot 2 and marks it dirty.
 * executeBindings reads both fields, registers them in slots 0 and 1, and writes the texts.
 * onFieldChange converts later notifications into dirty bits (1 description, 2 title, 4 bean, 8
 * full invalidation), always under a lock on the binding.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.ui.grab.bean.TrianGrabSuccessRateInfoBean;

public class TrainGrabSuccessRateShowInfoBinding extends ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The three untagged views are found by resource id and stored at bindings indexes 3 to 5;
        // they keep their tags, while the tagged views at 0 to 2 are cleared.
        sViewsWithIds.put(R.id.success_rate_title_bg_layout, 3);
        sViewsWithIds.put(R.id.success_rate_body_layout, 4);
        sViewsWithIds.put(R.id.rate_info_close, 5);
    }

    @NonNull
    public final IconFontTextView rateInfoClose;

    @NonNull
    public final LinearLayout successRateBody;

    @NonNull
    public final TextView descText;

    @NonNull
    public final RelativeLayout titleBgLayout;

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    private final TextView titleText;

    @Nullable
    private TrianGrabSuccessRateInfoBean bean;

    private long mDirtyFlags = -1;

    public TrainGrabSuccessRateShowInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three listener slots, matching the three cases in onFieldChange.
        super(bindingComponent, root, 3);

        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.rateInfoClose = (IconFontTextView) bindings[5];
        this.successRateBody = (LinearLayout) bindings[4];
        this.descText = (TextView) bindings[2];
        this.descText.setTag(null);
        this.titleBgLayout = (RelativeLayout) bindings[3];

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is in both text masks, so the first pass writes both the title and the
            // description.
            mDirtyFlags = 8;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        // Only variable id 6 routes to setBean; any other id returns false.
        if (6 == variableId) {

            setBean((TrianGrabSuccessRateInfoBean) variable);
        } else {

            variableSet = false;
        }

        return variableSet;
    }

    public void setBean(@Nullable TrianGrabSuccessRateInfoBean bean) {

        // Moves slot 2 to the new bean, so a later notification from it with field id 0 sets bit 4
        // and refreshes both texts; a null bean just empties the slot.
        updateRegistration(2, bean);

        this.bean = bean;

        synchronized (this) {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(6);

        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSuccessRateDescList((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeSuccessRateDescTitle((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeBean((TrianGrabSuccessRateInfoBean) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0 marks the description dirty; other ids return false.
     */
    private boolean onChangeSuccessRateDescList(ObservableField<String> successRateDescList, int fieldId) {

        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeSuccessRateDescTitle(ObservableField<String> successRateDescTitle, int fieldId) {

        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeBean(TrianGrabSuccessRateInfoBean bean, int fieldId) {

        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4;
            }
            return true;
        }

        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so changes made mid-pass are kept for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        com.taobao.trip.train.ui.grab.bean.TrianGrabSuccessRateInfoBean bean = this.bean;
        java.lang.String successRateDescListGet = null;
        android.databinding.ObservableField<java.lang.String> successRateDescList = null;
        java.lang.String successRateDescTitleGet = null;
        android.databinding.ObservableField<java.lang.String> successRateDescTitle = null;

        if ((dirtyFlags & 15) != 0) {


            // Mask 13 is 8|4|1, so the description is reread on invalidation, a new bean, or a
            // description change; a title-only change (dirty = 2) skips it.
            if ((dirtyFlags & 13) != 0) {

                if (bean != null) {
                    // read bean.successRateDescList
                    successRateDescList = bean.successRateDescList;
                }
                // Re-registered on every pass because the bean may now hold a different field
                // instance; with a null bean this empties slot 0.
                updateRegistration(0, successRateDescList);


                if (successRateDescList != null) {
                    // read bean.successRateDescList.get()
                    successRateDescListGet = successRateDescList.get();
                }
            }
            // Mask 14 is 8|4|2, the same rule applied to the title field.
            if ((dirtyFlags & 14) != 0) {

                if (bean != null) {
                    // read bean.successRateDescTitle
                    successRateDescTitle = bean.successRateDescTitle;
                }
                updateRegistration(1, successRateDescTitle);


                if (successRateDescTitle != null) {
                    // read bean.successRateDescTitle.get()
                    successRateDescTitleGet = successRateDescTitle.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 14) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, successRateDescTitleGet);
        }
        // With a null bean or a null field, null is passed to the description view.
        if ((dirtyFlags & 13) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.descText, successRateDescListGet);
        }
    }
    @NonNull
    public static TrainGrabSuccessRateShowInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view whose tag is not this layout's marker string, throwing RuntimeException
        // that reports the actual tag.
        if (!"layout/train_grab_success_rate_show_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainGrabSuccessRateShowInfoBinding(bindingComponent, view);
    }
}
