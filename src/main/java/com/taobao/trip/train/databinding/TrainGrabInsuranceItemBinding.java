/*
 * Binds one insurance package row: a checkbox, a title, a premium and a row background are all
 * filled from a single InsurePkg variable. setInsurePkg or setVariable stores the package, sets a
 * dirty bit and requests a rebind. executeBindings later takes and clears the bits under the
 * object lock, derives the display values and writes them into the views. The constructor
 * invalidates everything, so the first pass writes every bound view even before a package is set.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.R;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.utils.Utils;

public class TrainGrabInsuranceItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // The count text has an id but no binding expression, so it is found through this id map
        // at slot 4 rather than by a binding tag, and executeBindings never writes it.
        viewIdMap.put(R.id.train_insure_item_count, 4);
    }

    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final TextView countText;
    // 0x1: insurePkg changed, 0x2: invalidate all
    private long dirtyFlags = -1;
    @NonNull
    public final TextView premiumText;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @Nullable
    private TrainBookableAgent.InsurePkg insurePkg;

    public TrainGrabInsuranceItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View rootView) {
        super(bindingComponent, rootView, 0);

        // Five slots: 0 to 3 are tagged views whose tags are cleared below once mapped, and 4 is
        // the id-mapped count text.
        final Object[] bindings = mapBindings(bindingComponent, rootView, 5, includedLayouts, viewIdMap);
        this.checkBox = (CheckBox)bindings[1];
        this.checkBox.setTag(null);
        this.countText = (TextView)bindings[4];
        this.premiumText = (TextView)bindings[3];
        this.premiumText.setTag(null);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView)bindings[2];
        this.titleText.setTag(null);
        setRootTag(rootView);
        invalidateAll();
    }

    @Override public void invalidateAll() {
        synchronized(this) {
            // Assigning instead of OR-ing replaces any pending bits with the invalidate-all bit,
            // which the 0x3 mask in executeBindings treats like a package change.
            dirtyFlags = 0x2l;
        }
        requestRebind();
    }

    @Override public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override public boolean setVariable(final int variableId, @Nullable final Object variable)  {
        boolean variableSet = true;
        // Any other id returns false so the caller knows the value was not consumed; a
        // non-InsurePkg value for id 9 fails the cast.
        if (9 == variableId) {
            setInsurePkg((TrainBookableAgent.InsurePkg) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setInsurePkg(@Nullable final TrainBookableAgent.InsurePkg insurePkg) {
        // The field is stored before the dirty bit is set, so the rebind it schedules reads the
        // new package.
        this.insurePkg = insurePkg;
        synchronized(this) {
            dirtyFlags |= 0x1l;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setter call during the pass sets fresh bits and
        // schedules another pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TrainBookableAgent.InsurePkg insurePkgInfo = this.insurePkg;
        boolean insurePkgIsSelected = false;
        java.lang.String insurePkgTitle = null;
        java.lang.String premiumTextValue = null;
        java.lang.String titleTextValue = null;
        Drawable rootLayoutBackground = null;
        long insurePkgPremium = 0L;
        boolean insurePkgTitleNotEmpty = false;

        // With a null package the defaults stand: not selected, premium 0 and a null title, which
        // counts as empty.
        if ((dirtyFlags & 0x3l) != 0) {
            if (insurePkgInfo != null) {
                insurePkgTitle = insurePkgInfo.title;
                insurePkgIsSelected = insurePkgInfo.isSelected;
                insurePkgPremium = insurePkgInfo.premium;
            }
            // Bits 0x4 to 0x20 record which selection branch was taken; nothing below reads them.
            if ((dirtyFlags & 0x3l) != 0) {
                if(insurePkgIsSelected) {
                    dirtyFlags |= 0x8l;
                    dirtyFlags |= 0x20l;
                }
                else {
                    dirtyFlags |= 0x4l;
                    dirtyFlags |= 0x10l;
                }
            }
            insurePkgTitleNotEmpty = !TextUtils.isEmpty(insurePkgTitle);
            // The background resource follows the selection state, one drawable when selected and
            // another when not.
            rootLayoutBackground = insurePkgIsSelected ? getDrawableFromResource(rootLayout, 704774197) : getDrawableFromResource(rootLayout, 704774196);
            // A null package still reaches here with premium 0, so a formatted zero is shown.
            premiumTextValue = Utils.formatPrice(insurePkgPremium);
            if ((dirtyFlags & 0x3l) != 0) {
                if (insurePkgTitleNotEmpty) {
                    dirtyFlags |= 0x80l;
                }
                else {
                    dirtyFlags |= 0x40l;
                }
            }
        }
        // 0x40: the title is empty, so the formatted description is shown instead
        if ((dirtyFlags & 0x40l) != 0) {
            // A null package also leaves the title empty, so this runs and passes null to
            // spaceToNewline.
            titleTextValue = Utils.spaceToNewline(insurePkgInfo != null ? insurePkgInfo.insureDesc : null);
        }

        if ((dirtyFlags & 0x3l) != 0) {
            // A non-empty title wins: for title "A", 0x80 is set, 0x40 is not, and the text is "A"
            // rather than the description.
            if (insurePkgTitleNotEmpty) {
                titleTextValue = insurePkgTitle;
            }

            CompoundButtonBindingAdapter.setChecked(this.checkBox, insurePkgIsSelected);
            TextViewBindingAdapter.setText(this.premiumText, premiumTextValue);
            ViewBindingAdapter.setBackground(this.rootLayout, rootLayoutBackground);
            TextViewBindingAdapter.setText(this.titleText, titleTextValue);
        }
    }
    @NonNull
    public static TrainGrabInsuranceItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout tag; any other tag, including none, throws instead of
        // binding a mismatched view.
        if (!"layout/train_grab_insurance_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainGrabInsuranceItemBinding(bindingComponent, view);
    }
}
