/*
 * Binds one row of a passenger selector list to a passenger item model and a callback. Setting
 * either variable, or a change in any of six observable model fields, sets a bit in dirtyFlags and
 * asks for a rebind. executeBindings later takes and clears those bits under the object lock and
 * re-reads only the fields whose bits are set. It re-registers listeners on those fields and then
 * pushes text, visibility, enabled state and click handlers to the views. Bits 1 to 32 stand for
 * the six fields, 64 for the callback, 128 for the model and 256 for a full refresh.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.R;
import com.taobao.trip.train.ui.passengerlist.bindadapter.PassengerListBindAdapter;
import com.taobao.trip.train.ui.passengerlist.callback.PassengerCallback;
import com.taobao.trip.train.ui.passengerlist.model.TrainPassengerItemModel;

public class TrainPassengerSelectorItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps view ids to slots in the bindings array for views located by id instead of by binding
     * tag; mapBindings places them at slots 8, 9 and 10.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnDelete;
    @NonNull
    public final RelativeLayout layoutPassengerItem;
    @Nullable
    private PassengerCallback passengerCallback;
    /**
     * Set of pending-change bits, read and written only inside synchronized (this); any non-zero
     * value means a rebind is still due.
     */
    private long dirtyFlags;
    @Nullable
    private TrainPassengerItemModel model;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final ImageView ivEdit;
    @NonNull
    public final RelativeLayout flightCardItem;
    @NonNull
    public final ImageView ivCheck;
    @NonNull
    public final LinearLayout passengerNameLayout;
    @NonNull
    public final TextView tvCertDisplay;
    @NonNull
    public final TextView tvPassengerName;
    @NonNull
    public final TextView tvPassengerType;
    @NonNull
    public final TextView tvStatus;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_passenger_item, 8);
        sViewsWithIds.put(com.taobao.trip.train.R.id.trip_passenger_name_view, 9);
        sViewsWithIds.put(R.id.trip_flight_card_item, 10);
    }

    public TrainPassengerSelectorItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 is the number of observable slots, matching the localFieldId values 0 to 5 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 6);
        this.dirtyFlags = -1L;
        // Fills an 11-slot array: slot 0 is the root layout, slots 1 to 7 are the views with
        // bindings, and slots 8 to 10 come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 11, includedLayouts, sViewsWithIds);
        this.btnDelete = (Button) bindings[6];
        // Views that take bindings have their tag cleared once they are mapped; views found by id
        // keep their tags.
        this.btnDelete.setTag(null);
        this.layoutPassengerItem = (RelativeLayout) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ivEdit = (ImageView) bindings[1];
        this.ivEdit.setTag(null);
        this.flightCardItem = (RelativeLayout) bindings[10];
        this.ivCheck = (ImageView) bindings[7];
        this.ivCheck.setTag(null);
        this.passengerNameLayout = (LinearLayout) bindings[9];
        this.tvCertDisplay = (TextView) bindings[4];
        this.tvCertDisplay.setTag(null);
        this.tvPassengerName = (TextView) bindings[2];
        this.tvPassengerName.setTag(null);
        this.tvPassengerType = (TextView) bindings[3];
        this.tvPassengerType.setTag(null);
        this.tvStatus = (TextView) bindings[5];
        this.tvStatus.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Replaces the -1 set above with the full-refresh bit, so the first executeBindings fills
        // every view.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 256 is part of every mask tested in executeBindings (511, 385 to 416, 448 and 320),
            // so a full refresh runs every block.
            this.dirtyFlags = 256L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings has taken the bits, and again after any
            // setter or field change.
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Id 1 takes the callback and id 6 takes the model; any other id stores nothing and returns
     * false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            this.setPassengerCallback((PassengerCallback) variable);
        } else {
            if (6 != variableId) {
                variableSet = false;
                return variableSet;
            }
            this.setModel((TrainPassengerItemModel) variable);
        }
        return variableSet;
    }

    public void setPassengerCallback(@Nullable PassengerCallback passengerCallback) {
        this.passengerCallback = passengerCallback;
        synchronized (this) {
            // Bit 64 matches only masks 448 and 320, so a new callback re-attaches the delete,
            // edit and check handlers but leaves the texts untouched.
            this.dirtyFlags |= 64L;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setModel(@Nullable TrainPassengerItemModel model) {
        this.model = model;
        synchronized (this) {
            // Bit 128 is in every field mask (385, 386, 388, 392, 400, 416) and in 448, so a new
            // model re-reads and re-registers all six fields. It is not in mask 320, so the check
            // callback is not rebound.
            this.dirtyFlags |= 128L;
        }
        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Nullable
    public TrainPassengerItemModel getModel() {
        return this.model;
    }

    /**
     * localFieldId is the slot given to updateRegistration. Slots 0 to 5 are passenger type, cert
     * display, delete-button flag, check-enable flag, status name and passenger name, setting bits
     * 1, 2, 4, 8, 16 and 32. The return value tells the base class whether a rebind is needed.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean modelFieldChange;
        switch (localFieldId) {
            case 0: {
                modelFieldChange = this.onChangePassengerType((ObservableField<String>) object, fieldId);
                break;
            }
            case 1: {
                modelFieldChange = this.onChangeCertDisplay((ObservableField<String>) object, fieldId);
                break;
            }
            case 2: {
                modelFieldChange = this.onChangeIsShowDelBtn((ObservableBoolean) object, fieldId);
                break;
            }
            case 3: {
                modelFieldChange = this.onChangeIsShow((ObservableField<Boolean>) object, fieldId);
                break;
            }
            case 4: {
                modelFieldChange = this.onChangeStatusName((ObservableField<String>) object, fieldId);
                break;
            }
            case 5: {
                modelFieldChange = this.onChangePassengerName((ObservableField<String>) object, fieldId);
                break;
            }
            default: {
                modelFieldChange = false;
                break;
            }
        }
        return modelFieldChange;
    }

    private boolean onChangePassengerType(ObservableField<String> modelField, int fieldId) {
        boolean modelFieldChange = false;
        // fieldId 0 means the whole observable changed; any other id marks nothing and returns
        // false.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 1L;
                }
                modelFieldChange = true;
                break;
            }
            default: {
                break;
            }
        }
        return modelFieldChange;
    }

    private boolean onChangeCertDisplay(ObservableField<String> modelField, int fieldId) {
        boolean modelFieldChange = false;
        // Same pattern as the passenger type handler, with bit 2.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 2L;
                }
                modelFieldChange = true;
                break;
            }
            default: {
                break;
            }
        }
        return modelFieldChange;
    }

    private boolean onChangeIsShowDelBtn(ObservableBoolean modelField, int fieldId) {
        boolean modelFieldChange = false;
        // Same pattern, with bit 4 for the delete-button flag.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 4L;
                }
                modelFieldChange = true;
                break;
            }
            default: {
                break;
            }
        }
        return modelFieldChange;
    }

    private boolean onChangeIsShow(ObservableField<Boolean> modelField, int fieldId) {
        boolean modelFieldChange = false;
        // Same pattern, with bit 8 for the check-enable flag.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 8L;
                }
                modelFieldChange = true;
                break;
            }
            default: {
                break;
            }
        }
        return modelFieldChange;
    }

    private boolean onChangeStatusName(ObservableField<String> modelField, int fieldId) {
        boolean modelFieldChange = false;
        // Same pattern, with bit 16 for the status name.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 16L;
                }
                modelFieldChange = true;
                break;
            }
            default: {
                break;
            }
        }
        return modelFieldChange;
    }

    private boolean onChangePassengerName(ObservableField<String> modelField, int fieldId) {
        boolean modelFieldChange = false;
        // Same pattern, with bit 32 for the passenger name.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 32L;
                }
                modelFieldChange = true;
                break;
            }
            default: {
                break;
            }
        }
        return modelFieldChange;
    }

    protected void executeBindings() {
        // each bit of dirtyFlags marks one observable field or variable that changed
        long dirtyFlags;
        // Takes and clears the bits in one locked step, so a change that arrives during binding
        // sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        PassengerCallback passengerCallback = this.passengerCallback;
        boolean isCheckEnable = false;
        String passengerName = null;
        String certDisplay = null;
        String statusName = null;
        String passengerType = null;
        int delBtnVisible = 0;
        int typeVisible = 0;
        int statusVisible = 0;
        TrainPassengerItemModel model = this.model;
        // 511 covers bits 1 through 256, so this block is skipped only when nothing affecting the
        // model-derived values changed.
        if ((511L & dirtyFlags) != 0L) {
            if ((385L & dirtyFlags) != 0L) {
                ObservableField<String> passengerType2;
                // A null model leaves the observable null. updateRegistration with null then drops
                // the listener on slot 0, and the text stays null.
                if (model != null) {
                    passengerType2 = model.mPassengerType;
                } else {
                    passengerType2 = null;
                }
                this.updateRegistration(0, passengerType2);
                if (passengerType2 != null) {
                    passengerType = passengerType2.get();
                }
                boolean isPassengerTypeEmpty = TextUtils.isEmpty(passengerType);
                if ((385L & dirtyFlags) != 0L) {
                    if (isPassengerTypeEmpty) {
                        dirtyFlags |= 4096L;
                    } else {
                        dirtyFlags |= 2048L;
                    }
                }
                // Empty or null type text hides the view: 8 is View.GONE and 0 is View.VISIBLE.
                // For example, "" yields 8, and any non-empty string yields 0.
                typeVisible = (isPassengerTypeEmpty ? 8 : 0);
            }
            if ((386L & dirtyFlags) != 0L) {
                ObservableField<String> certDisplay2;
                if (model != null) {
                    certDisplay2 = model.mCertDisplay;
                } else {
                    certDisplay2 = null;
                }
                // Slot 1 must match onFieldChange case 1, or a later change to this field would
                // set the wrong bit.
                this.updateRegistration(1, certDisplay2);
                if (certDisplay2 != null) {
                    certDisplay = certDisplay2.get();
                }
            }
            if ((388L & dirtyFlags) != 0L) {
                ObservableBoolean delBtn;
                if (model != null) {
                    delBtn = model.mIsShowDelBtn;
                } else {
                    delBtn = null;
                }
                this.updateRegistration(2, delBtn);
                boolean isShowDelBtn = false;
                if (delBtn != null) {
                    isShowDelBtn = delBtn.get();
                }
                if ((388L & dirtyFlags) != 0L) {
                    if (isShowDelBtn) {
                        dirtyFlags |= 1024L;
                    } else {
                        dirtyFlags |= 512L;
                    }
                }
                // The mapping is the reverse of the text fields: true shows the button (0) and
                // false or a missing value hides it (8).
                delBtnVisible = (isShowDelBtn ? 0 : 8);
            }
            if ((392L & dirtyFlags) != 0L) {
                ObservableField<Boolean> checkEnable;
                if (model != null) {
                    checkEnable = model.mIsShow;
                } else {
                    checkEnable = null;
                }
                this.updateRegistration(3, checkEnable);
                // safeUnbox turns a null Boolean into false, so ivCheck ends up disabled when the
                // model, the field or its value is null.
                isCheckEnable = DynamicUtil.safeUnbox(checkEnable != null ? checkEnable.get() : null);
            }
            if ((400L & dirtyFlags) != 0L) {
                ObservableField<String> statusNameObservable;
                if (model != null) {
                    statusNameObservable = model.mStatusName;
                } else {
                    statusNameObservable = null;
                }
                this.updateRegistration(4, statusNameObservable);
                if (statusNameObservable != null) {
                    statusName = statusNameObservable.get();
                }
                boolean isStatusEmpty = TextUtils.isEmpty(statusName);
                if ((400L & dirtyFlags) != 0L) {
                    if (isStatusEmpty) {
                        dirtyFlags |= 16384L;
                    } else {
                        dirtyFlags |= 8192L;
                    }
                }
                // An empty status hides tvStatus, the same way as the passenger type above.
                statusVisible = (isStatusEmpty ? 8 : 0);
            }
            if ((416L & dirtyFlags) != 0L) {
                ObservableField<String> passengerNameObservable;
                if (model != null) {
                    passengerNameObservable = model.mPassengerName;
                } else {
                    passengerNameObservable = null;
                }
                this.updateRegistration(5, passengerNameObservable);
                if (passengerNameObservable != null) {
                    passengerName = passengerNameObservable.get();
                }
            }
        }
        // Each view update is guarded by its own mask. For example, a passenger name change sets
        // only bit 32, so only mask 416 matches and only tvPassengerName gets new text.
        if ((388L & dirtyFlags) != 0L) {
            this.btnDelete.setVisibility(delBtnVisible);
        }
        // 448 is 256, 128 and 64, because both handlers take the model and the callback.
        if ((448L & dirtyFlags) != 0L) {
            PassengerListBindAdapter.bindPassengerDeleteClick(this.btnDelete, model, passengerCallback);
            PassengerListBindAdapter.bindPassengerItemClick(this.ivEdit, model, passengerCallback);
        }
        if ((392L & dirtyFlags) != 0L) {
            this.ivCheck.setEnabled(isCheckEnable);
        }
        // 320 is 256 and 64; this handler takes only the callback, so a model change alone does
        // not rerun it.
        if ((320L & dirtyFlags) != 0L) {
            PassengerListBindAdapter.bindPassengerCheckCallback(this.ivCheck, passengerCallback);
        }
        if ((386L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.tvCertDisplay, certDisplay);
        }
        if ((416L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.tvPassengerName, passengerName);
        }
        if ((385L & dirtyFlags) != 0L) {
            this.tvPassengerType.setVisibility(typeVisible);
            TextViewBindingAdapter.setText(this.tvPassengerType, passengerType);
        }
        if ((400L & dirtyFlags) != 0L) {
            this.tvStatus.setVisibility(statusVisible);
            TextViewBindingAdapter.setText(this.tvStatus, statusName);
        }
    }

    @NonNull
    public static TrainPassengerSelectorItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a root view whose tag does not name this layout, so the slot layout mapBindings
        // expects cannot be applied to the wrong view tree.
        if (!"layout/train_passenger_selector_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainPassengerSelectorItemBinding(bindingComponent, view);
    }
}
