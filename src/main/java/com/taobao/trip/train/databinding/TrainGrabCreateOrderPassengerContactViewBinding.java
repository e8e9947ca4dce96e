/*
 * Binds the contact-phone row of the grab create-order screen to a TrainContactViewModel and a
 * TrainContactCallback, with the phone number bound both ways. From model to view, a contactPhone
 * change, a new viewModel or a full invalidate sets bits in dirtyFlags, and executeBindings()
 * copies the phone string into etContactPhone. From view to model, a text watcher installed on the
 * first full bind calls phoneInverseListener, which writes the typed text back into contactPhone.
 * The callback is passed with ivContact to TrainContactBindAdapter.onModifyContact() whenever the
 * callback is set or everything is rebound.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.R;
import com.taobao.trip.train.ui.grab.traincontact.TrainContactCallback;
import com.taobao.trip.train.ui.grab.traincontact.TrainContactViewModel;

public class TrainGrabCreateOrderPassengerContactViewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 1 contactPhone changed, 2 viewModel replaced, 4 callback replaced, 8 full rebind. In
     * executeBindings(), 0xb = 8 + 2 + 1 selects the phone text, 0xc = 8 + 4 the callback, and 0x8
     * alone the watcher.
     */
    private long dirtyFlags;
    @NonNull
    private final LinearLayout llRoot;
    @NonNull
    public final ImageView ivContact;
    @NonNull
    public final ImageView ivPhoneClear;
    @NonNull
    public final TextView tvContactPhone;
    @NonNull
    public final EditText etContactPhone;
    @NonNull
    public final RelativeLayout rlContactChild;
    @NonNull
    public final View vContactTop;
    @NonNull
    public final View vTrainDivider;
    @Nullable
    private TrainContactViewModel viewModel;
    @Nullable
    private TrainContactCallback callback;

    /**
     * Reads the EditText's current text and stores it in viewModel.contactPhone. When the
     * viewModel or its field is null, the typed text is dropped. Storing it fires
     * onChangeViewModelContactPhone(), which schedules a rebind that writes the same string back
     * into the EditText. The field initializer runs before the constructor body, so the listener
     * exists when invalidateAll() schedules the bind that installs it.
     */
    private InverseBindingListener phoneInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String phoneString = TextViewBindingAdapter.getTextString(etContactPhone);
            TrainContactViewModel phoneViewModel = viewModel;
            if (phoneViewModel != null) {
                ObservableField<String> phoneViewModelPhone = phoneViewModel.contactPhone;
                if (phoneViewModelPhone != null) {
                    phoneViewModelPhone.set(phoneString);
                }
            }
        }
    };
    public TrainGrabCreateOrderPassengerContactViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, used for contactPhone.
        super(bindingComponent, root, 1);
        this.dirtyFlags = -1;
        // Eight views. The root, ivContact and etContactPhone (indices 0 to 2) come from binding
        // tags, and these are the only views whose tags get cleared, being the ones
        // executeBindings() writes. Indices 3 to 7 come from the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.ivContact = (ImageView) bindings[1];
        this.ivContact.setTag(null);
        this.tvContactPhone = (TextView) bindings[5];
        this.vTrainDivider = (View) bindings[6];
        this.etContactPhone = (EditText) bindings[2];
        this.etContactPhone.setTag(null);
        this.ivPhoneClear = (ImageView) bindings[7];
        this.rlContactChild = (RelativeLayout) bindings[4];
        this.vContactTop = (View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            setViewModel((TrainContactViewModel) variable);
        } else if (1 == variableId) {
            setCallback((TrainContactCallback) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 2 falls only in 0xb. A new viewModel therefore re-reads and re-registers contactPhone,
     * but it neither re-runs onModifyContact() nor reinstalls the watcher.
     */
    public void setViewModel(@Nullable TrainContactViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    /**
     * Bit 4 only triggers the callback adapter in executeBindings(); the phone text is not rewritten.
     */
    public void setCallback(@Nullable TrainContactCallback callback) {
        this.callback = callback;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelContactPhone((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 1 is set for fieldId 0 only. Notifications carrying other field ids are ignored and
     * return false.
     */
    private boolean onChangeViewModelContactPhone(android.databinding.ObservableField<java.lang.String> viewModelPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the flags in one locked step lets a change made during this pass,
            // such as the inverse listener firing, schedule its own pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelPhoneGet = null;
        com.taobao.trip.train.ui.grab.traincontact.TrainContactViewModel viewModel = this.viewModel;
        com.taobao.trip.train.ui.grab.traincontact.TrainContactCallback callback = this.callback;
        android.databinding.ObservableField<java.lang.String> viewModelPhone = null;

        // Worked example: typing "138" goes through the inverse listener, sets contactPhone and
        // raises bit 1. Here 0xb & 1 is nonzero, so the string is read and written to the
        // EditText. 0xc & 1 and 0x8 & 1 are both zero, so neither the callback adapter nor the
        // watcher runs.
        if ((dirtyFlags & 0xbL) != 0) {



                if (viewModel != null) {
                    // read viewModel.contactPhone
                    viewModelPhone = viewModel.contactPhone;
                }
                // Slot 0 follows the current contactPhone. With no viewModel or a null field it is
                // unregistered, and the text written below becomes null.
                updateRegistration(0, viewModelPhone);


                if (viewModelPhone != null) {
                    // read viewModel.contactPhone.get()
                    viewModelPhoneGet = viewModelPhone.get();
                }
        }





        if ((dirtyFlags & 0xc) != 0) {

            // Runs on a new callback or a full rebind, and callback may be null at this point.
            com.taobao.trip.train.ui.grab.traincontact.TrainContactBindAdapter.onModifyContact(this.ivContact, callback);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.etContactPhone, viewModelPhoneGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Installed only on the full-rebind bit, which invalidateAll() sets during
            // construction. With the three null arguments, the watcher notifies only the inverse
            // listener when the text changes.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etContactPhone, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneInverseListener);
        }
    }
    @NonNull
    public static TrainGrabCreateOrderPassengerContactViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any root not tagged with this layout's tag before the view casts are attempted.
        if (!"layout/train_grab_create_order_passenger_contact_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainGrabCreateOrderPassengerContactViewBinding(bindingComponent, view);
    }
    static {
        sIncludes = null;
        // Maps ids to the five views found by id, indices 3 to 7. The ids are drawn from two
        // different R classes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_contact_top, 3);
        sViewsWithIds.put(R.id.trip_train_create_order_contact_child_view, 4);
        sViewsWithIds.put(com.taobao.trip.train.R.id.text_train_create_order_contact_phone, 5);
        sViewsWithIds.put(com.taobao.trip.train.R.id.train_divider, 6);
        sViewsWithIds.put(R.id.trip_iv_phone_clear, 7);
    }
}
