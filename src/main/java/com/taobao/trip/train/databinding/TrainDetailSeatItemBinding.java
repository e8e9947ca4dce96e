/*
 * Binds a seat row view to a SeatViewModel whose six observable string fields (grab success rate,
 * price text, seat icon, name, button text, stock text) feed six views. Setting the view model, or
 * a change in any field, only sets bits in dirtyFlags and requests a rebind. The views are written
 * later in executeBindings, which reads and clears the bits under the object lock. Each field owns
 * a registration slot 0-5 and a dirty bit 1-32, the view model owns bit 64 and invalidateAll owns
 * bit 128, so a view is rewritten when its field, the view model or everything changed. Instances
 * come from bind, which checks the root view's layout tag first.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.traindetail.BodyCard.SeatViewModel;

public class TrainDetailSeatItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    @NonNull
    public final TextView btn;
    @NonNull
    public final TextView grabSucRate;
    @NonNull
    public final LinearLayout lineLayout;
    // Bits 0-5: observable fields of the view model, bit 6: view model, bit 7: invalidate all.
    private long dirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;
    @Nullable
    private SeatViewModel viewModel;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final ZenvelixImageView seatIconImage;
    @NonNull
    public final TextView price;
    @NonNull
    public final TextView stockNumText;

    static {
        viewsWithIds.put(R.id.train_detail_seat_name, 7);
    }

    public TrainDetailSeatItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // The last argument reserves six observable registration slots, matching the localFieldId
        // values 0-5 used by onFieldChange and updateRegistration.
        super(bindingComponent, view, 6);
        // Collects the eight views of the layout into indices 0-7; indices 0-6 are located through
        // their binding tags and index 7 through viewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, view, 8, includes, viewsWithIds);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        nameText = (TextView) bindings[1];
        nameText.setTag(null);
        seatIconImage = (ZenvelixImageView) bindings[2];
        seatIconImage.setTag(null);
        btn = (TextView) bindings[4];
        btn.setTag(null);
        grabSucRate = (TextView) bindings[6];
        grabSucRate.setTag(null);
        price = (TextView) bindings[5];
        price.setTag(null);
        // Found by id rather than by tag, so unlike the other views its tag is not cleared.
        lineLayout = (LinearLayout) bindings[7];
        stockNumText = (TextView) bindings[3];
        stockNumText.setTag(null);
        setRootTag(view);
        // Sets dirtyFlags to the invalidate-all bit so the first executeBindings writes every
        // view, even before a view model is set.
        invalidateAll();
    }

    @NonNull
    public static TrainDetailSeatItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root view tagged with this layout's tag is accepted; any other tag, including
        // null, throws.
        if ("layout/train_detail_seat_item_0".equals(view.getTag())) {
            return new TrainDetailSeatItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites instead of OR-ing because bit 128 alone already selects every view in
            // executeBindings, so the field bits it drops are covered.
            this.dirtyFlags = 128;
        }
        requestRebind();
    }

    /**
     * True from construction until executeBindings clears the flags, and again after any setter
     * call or field change.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 9 is the only one this binding accepts; for any other id the call
            // returns false and nothing changes.
            case 9:
                setViewModel((SeatViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable SeatViewModel ViewModel) {
        // A null view model is allowed: every field then reads as null, which clears the texts and
        // hides the icon and success-rate views.
        this.viewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Called when a registered observable notifies; localFieldId is the slot given to
     * updateRegistration, so slot 0 is grabSucRate through slot 5 stockText, and the matching
     * handler marks that field's bit.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelGrabSucRate((ObservableField) object, fieldId);
            case 1:
                return onChangeViewModelPriceText((ObservableField) object, fieldId);
            case 2:
                return onChangeViewModelSeatIcon((ObservableField) object, fieldId);
            case 3:
                return onChangeViewModelName((ObservableField) object, fieldId);
            case 4:
                return onChangeViewModelBtnText((ObservableField) object, fieldId);
            case 5:
                return onChangeViewModelStockText((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelGrabSucRate(ObservableField<String> ObservableField, int fieldId) {
        // Only a whole-value notification (field id 0) marks bit 1; any other id returns false and
        // the change is ignored. The other five handlers follow the same pattern with bits 2 to
        // 32.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPriceText(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSeatIcon(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelName(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelBtnText(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelStockText(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change arriving while views are written sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String priceText = null;
        SeatViewModel seatViewModel = this.viewModel;
        ObservableField grabSucRateField = null;
        int grabSucRateVisibility = 0;
        String seatIconUrl = null;
        int seatIconVisibility;
        String nameValue;
        String btnText;
        String stockText;
        String grabSucRateText;
        // 255 covers every bit a setter can set; if none is set, all locals keep their defaults
        // and, since no narrower mask matches below, no view is written.
        if ((255 & dirtyFlags) != 0) {
            // 193 is 128 | 64 | 1: invalidate all, new view model, or grabSucRate changed.
            if ((193 & dirtyFlags) != 0) {
                if (seatViewModel != null) {
                    grabSucRateField = seatViewModel.grabSucRate;
                }
                // Re-registers slot 0 on the current field, so after a view model swap only the
                // new model's field triggers onFieldChange; a null field leaves the slot without a
                // listener.
                updateRegistration(0, grabSucRateField);
                if (grabSucRateField != null) {
                    grabSucRateText = (String) grabSucRateField.get();
                } else {
                    grabSucRateText = null;
                }
                boolean isEmpty = TextUtils.isEmpty(grabSucRateText);
                if ((193 & dirtyFlags) != 0) {
                    if (isEmpty) {
                        dirtyFlags |= 512;
                    } else {
                        dirtyFlags |= 256;
                    }
                }
                // 8 is View.GONE and 0 is View.VISIBLE: a null or empty rate hides grabSucRate,
                // while "95%" shows it with that text.
                grabSucRateVisibility = isEmpty ? 8 : 0;
            } else {
                grabSucRateText = null;
            }
            // 194 adds the price bit 2; priceText stays null when the field is missing, which
            // clears the price view.
            if ((194 & dirtyFlags) != 0) {
                ObservableField priceField = seatViewModel != null ? seatViewModel.priceText : null;
                updateRegistration(1, priceField);
                if (priceField != null) {
                    priceText = (String) priceField.get();
                }
            }
            if ((196 & dirtyFlags) != 0) {
                ObservableField seatIconField = seatViewModel != null ? seatViewModel.seatIcon : null;
                updateRegistration(2, seatIconField);
                if (seatIconField != null) {
                    seatIconUrl = (String) seatIconField.get();
                } else {
                    seatIconUrl = null;
                }
                boolean isEmpty2 = TextUtils.isEmpty(seatIconUrl);
                if ((196 & dirtyFlags) != 0) {
                    if (isEmpty2) {
                        dirtyFlags |= 2048;
                    } else {
                        dirtyFlags |= 1024;
                    }
                }
                // Same empty check as the success rate: a null or empty icon URL hides
                // seatIconImage, though setImageUrl is still called with that value.
                seatIconVisibility = isEmpty2 ? 8 : 0;
            } else {
                seatIconVisibility = 0;
            }
            // 200, 208 and 224 add bits 8, 16 and 32 for name, button text and stock text.
            if ((200 & dirtyFlags) != 0) {
                ObservableField nameField = seatViewModel != null ? seatViewModel.name : null;
                updateRegistration(3, nameField);
                if (nameField != null) {
                    nameValue = (String) nameField.get();
                } else {
                    nameValue = null;
                }
            } else {
                nameValue = null;
            }
            if ((208 & dirtyFlags) != 0) {
                ObservableField btnTextField = seatViewModel != null ? seatViewModel.btnText : null;
                updateRegistration(4, btnTextField);
                if (btnTextField != null) {
                    btnText = (String) btnTextField.get();
                } else {
                    btnText = null;
                }
            } else {
                btnText = null;
            }
            if ((224 & dirtyFlags) != 0) {
                ObservableField stockTextField = seatViewModel != null ? seatViewModel.stockText : null;
                updateRegistration(5, stockTextField);
                if (stockTextField != null) {
                    stockText = (String) stockTextField.get();
                } else {
                    stockText = null;
                }
            } else {
                stockText = null;
            }
        } else {
            stockText = null;
            btnText = null;
            seatIconVisibility = 0;
            grabSucRateVisibility = 0;
            grabSucRateText = null;
            priceText = null;
            nameValue = null;
        }
        // Each view is written only when its own mask matched, so a change to one field leaves the
        // other five views untouched.
        if ((200 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.nameText, nameValue);
        }
        if ((196 & dirtyFlags) != 0) {
            this.seatIconImage.setVisibility(seatIconVisibility);
            this.seatIconImage.setImageUrl(seatIconUrl);
        }
        if ((208 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.btn, btnText);
        }
        // Visibility and text both come from the values computed under mask 193 in the same pass.
        if ((193 & dirtyFlags) != 0) {
            this.grabSucRate.setVisibility(grabSucRateVisibility);
            this.grabSucRate.setText(grabSucRateText);
        }
        if ((194 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.price, priceText);
        }
        if ((224 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.stockNumText, stockText);
        }
    }
}
