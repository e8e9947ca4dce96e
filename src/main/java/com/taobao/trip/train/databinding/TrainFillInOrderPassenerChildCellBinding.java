/*
 * Binds one passenger row of an order form to a TrainPassengerCellModel and a
 * TrainPassengerCellCallback. The constructor locates the views, setModel or setCallback sets a
 * bit in mDirtyFlags and asks for a rebind, and executeBindings later copies the model's
 * observable fields into the views. Each of the model's eight observable fields is registered
 * under a slot 0–7. A change in one of them reaches onFieldChange, which sets that slot's bit so
 * that only the views reading that field are refreshed. Bits 0x100, 0x200 and 0x400 stand for the
 * callback, the model and a full invalidation, and every read or write of mDirtyFlags is
 * synchronized on the binding.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.R;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.ui.grab.trainpassenger.TextAttr;
import com.taobao.trip.train.ui.grab.trainpassenger.TrainBindingAdapter;
import com.taobao.trip.train.ui.grab.trainpassenger.TrainPassengerCellCallback;
import com.taobao.trip.train.ui.grab.trainpassenger.TrainPassengerCellModel;

public class TrainFillInOrderPassenerChildCellBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final ImageView tipsIcon;
    @NonNull
    public final View dividerTop;
    @NonNull
    public final View dividerBottom;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView cardNumberText;
    @NonNull
    public final TextView typeNameText;
    @NonNull
    public final ImageView arrowView;

    static {
        sViewsWithIds.put(R.id.train_order_passenger_s1, 7);
        sViewsWithIds.put(R.id.train_order_passenger_s2, 8);
        sViewsWithIds.put(R.id.trip_flight_fill_in_order_passener_btn, 9);
    }

    /**
     * Starts with every bit set; the constructor immediately replaces it with 0x400 through
     * invalidateAll, so the first executeBindings refreshes every view.
     */
    private long mDirtyFlags = -1;

    public TrainFillInOrderPassenerChildCellBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is the number of observable slots, matching cases 0–7 of onFieldChange and the
        // updateRegistration calls in executeBindings.
        super(bindingComponent, root, 8);
        // The array has 10 entries: the seven tagged views at 0–6 plus the three id-only views at
        // 7–9.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Each tagged view has its binding tag cleared; the dividers and rightIcon are found by id
        // and keep their tags.
        this.rootLayout.setTag(null);
        this.infoLayout = (LinearLayout) bindings[2];
        this.infoLayout.setTag(null);
        this.tipsIcon = (ImageView) bindings[4];
        this.tipsIcon.setTag(null);
        this.dividerTop = (View) bindings[7];
        this.dividerBottom = (View) bindings[8];
        this.rightIcon = (ImageView) bindings[9];
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.cardNumberText = (TextView) bindings[5];
        this.cardNumberText.setTag(null);
        this.typeNameText = (TextView) bindings[3];
        this.typeNameText.setTag(null);
        this.arrowView = (ImageView) bindings[6];
        this.arrowView.setTag(null);
        setRootTag(root);
        // Forces a first full bind so the views show the default values before any model is set.
        invalidateAll();
    }

    /**
     * invalidateAll
     */
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs. 0x400 alone matches every mask in executeBindings,
            // including 0x500 for the info click listener, so all views are rebound.
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    /**
     * hasPendingBindings
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit left by a setter or a field change, or the initial -1, counts as pending.
            return mDirtyFlags != 0;
        }
    }

    /**
     * setVariable
     *
     * @return true if set or false
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 1 is the callback and 6 is the model, and the cast throws ClassCastException
        // if another type is passed under those ids. Any other id returns false and changes
        // nothing.
        if (1 == variableId) {
            setCallback((TrainPassengerCellCallback) variable);
        } else if (6 == variableId) {
            setModel((TrainPassengerCellModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Nullable
    private TrainPassengerCellCallback callback;

    public void setCallback(@Nullable TrainPassengerCellCallback callback) {
        this.callback = callback;
        synchronized (this) {
            // Bit 0x100 reaches only the masks 0x704 and 0x500, so setting a callback re-attaches
            // the cell and info click handlers without re-reading texts or visibilities.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    private TrainPassengerCellModel model;

    public void setModel(@Nullable TrainPassengerCellModel model) {
        this.model = model;
        synchronized (this) {
            // Bit 0x200 is in every 0x6xx mask, so a new model re-reads and re-registers all eight
            // observable fields. It is not in 0x500, so the info click listener is left as it was.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * onFieldChange
     *
     * @return true if update or false
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration in executeBindings, and each
        // case sets only that slot's dirty bit, 0x1 through 0x80 in the same order.
        switch (localFieldId) {
            case 0:
                return onChangeCellEnable((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeCardNumString((ObservableField<CharSequence>) object, fieldId);
            case 2:
                return onChangeCellBean((ObservableField<MostUserBean>) object, fieldId);
            case 3:
                return onChangeCellArrowVisibility((ObservableInt) object, fieldId);
            case 4:
                return onChangeTypeNameAttr((ObservableField<TextAttr>) object, fieldId);
            case 5:
                return onChangeNameString((ObservableField<String>) object, fieldId);
            case 6:
                return onChangeShowInfoTips((ObservableBoolean) object, fieldId);
            case 7:
                return onChangeType((ObservableInt) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeCellEnable(ObservableBoolean cellEnable, int fieldId) {
        // Only fieldId 0, a change of the whole observable, marks the binding dirty; any other id
        // returns false and sets no bit.
        if (fieldId == 0) {
            synchronized (TrainFillInOrderPassenerChildCellBinding.this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCardNumString(ObservableField<CharSequence> cardNumString, int fieldId) {
        if (fieldId == 0) {
            synchronized (TrainFillInOrderPassenerChildCellBinding.this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCellBean(ObservableField<MostUserBean> cellBean, int fieldId) {
        if (fieldId == 0) {
            synchronized (TrainFillInOrderPassenerChildCellBinding.this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCellArrowVisibility(ObservableInt cellArrowVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (TrainFillInOrderPassenerChildCellBinding.this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTypeNameAttr(ObservableField<TextAttr> typeNameAttr, int fieldId) {
        if (fieldId == 0) {
            synchronized (TrainFillInOrderPassenerChildCellBinding.this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNameString(ObservableField<String> nameString, int fieldId) {
        if (fieldId == 0) {
            synchronized (TrainFillInOrderPassenerChildCellBinding.this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeShowInfoTips(ObservableBoolean showInfoTips, int fieldId) {
        if (fieldId == 0) {
            synchronized (TrainFillInOrderPassenerChildCellBinding.this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeType(ObservableInt type, int fieldId) {
        if (fieldId == 0) {
            synchronized (TrainFillInOrderPassenerChildCellBinding.this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshots and clears the flags under the lock, so a change that arrives while the
            // views are being updated sets new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals keep these defaults when the model or a field is null: rootLayout ends up
        // disabled, texts are null, tipsIcon is GONE, and arrowView gets 0, which is View.VISIBLE.
        boolean modelCellEnable = false;
        TrainPassengerCellCallback callback = this.callback;
        CharSequence modelCardNumString1 = null;
        MostUserBean cellBeanGet = null;
        int modelCellArrowVisibility = 0;
        int modelTypeNameAttrBackgroud = 0;
        CharSequence modelTypeNameAttrText = null;
        String modelNameString = null;
        boolean infoTipsVisibilityJavaLangStringModelShowInfoTips = false;
        int infoTipsVisibility = 0;
        int typeGet = 0;
        TrainPassengerCellModel model = this.model;
        ObservableField<String> modelNameString1 = null;
        ObservableField<MostUserBean> modelCellBean = null;
        ObservableField<TextAttr> modelTypeNameAttr = null;
        ObservableInt modelType = null;
        ObservableBoolean modelShowInfoTips = null;
        ObservableInt modelCellArrowVisibility1 = null;
        TextAttr modelTypeNameAttrGet = null;
        ObservableField<CharSequence> modelCardNumString = null;
        ObservableBoolean modelCellEnable1 = null;

        // 0x7ff covers bits 0x1 through 0x400. Each block below runs when its own field bit, the
        // model bit 0x200 or the invalidate bit 0x400 is set. For example, a change to the card
        // number string sets only 0x2, so only the 0x602 block runs and only cardNumberText is
        // updated.
        if ((dirtyFlags & 0x7ffL) != 0) {


            if ((dirtyFlags & 0x601L) != 0) {

                if (model != null) {
                    // read model.mPassengerCellEnable
                    modelCellEnable1 = model.mPassengerCellEnable;
                }
                // Listens to the current field in slot 0 so that later changes call onFieldChange;
                // with no model the argument is null and the slot is left without a listener.
                updateRegistration(0, modelCellEnable1);


                if (modelCellEnable1 != null) {
                    // read model.mPassengerCellEnable.get()
                    modelCellEnable = modelCellEnable1.get();
                }
            }
            if ((dirtyFlags & 0x602L) != 0) {

                if (model != null) {
                    // read model.mCardNumString
                    modelCardNumString = model.mCardNumString;
                }
                updateRegistration(1, modelCardNumString);


                if (modelCardNumString != null) {
                    // read model.mCardNumString.get()
                    modelCardNumString1 = modelCardNumString.get();
                }
            }
            // The mask also includes the callback bit 0x100, so a new callback re-reads the cell
            // bean field for onCellClick; the bean's value itself is read only under 0x604.
            if ((dirtyFlags & 0x704L) != 0) {

                if (model != null) {
                    // read model.mCellBean
                    modelCellBean = model.mCellBean;
                }
                updateRegistration(2, modelCellBean);


                if ((dirtyFlags & 0x604L) != 0 && modelCellBean != null) {
                    // read model.mCellBean.get()
                    cellBeanGet = modelCellBean.get();
                }
            }
            if ((dirtyFlags & 0x608L) != 0) {

                if (model != null) {
                    // read model.mCellArrowVisibility
                    modelCellArrowVisibility1 = model.mCellArrowVisibility;
                }
                updateRegistration(3, modelCellArrowVisibility1);


                if (modelCellArrowVisibility1 != null) {
                    // read model.mCellArrowVisibility.get()
                    modelCellArrowVisibility = modelCellArrowVisibility1.get();
                }
            }
            if ((dirtyFlags & 0x610L) != 0) {

                if (model != null) {
                    // read model.mTypeNameAttr
                    modelTypeNameAttr = model.mTypeNameAttr;
                }
                updateRegistration(4, modelTypeNameAttr);


                if (modelTypeNameAttr != null) {
                    // read model.mTypeNameAttr.get()
                    modelTypeNameAttrGet = modelTypeNameAttr.get();
                }


                // Without a TextAttr the type badge gets null text and background 0.
                if (modelTypeNameAttrGet != null) {
                    // read model.mTypeNameAttr.get().backgroud
                    modelTypeNameAttrBackgroud = modelTypeNameAttrGet.backgroud;
                    // read model.mTypeNameAttr.get().text
                    modelTypeNameAttrText = modelTypeNameAttrGet.text;
                }
            }
            if ((dirtyFlags & 0x620L) != 0) {

                if (model != null) {
                    // read model.mNameString
                    modelNameString1 = model.mNameString;
                }
                updateRegistration(5, modelNameString1);


                if (modelNameString1 != null) {
                    // read model.mNameString.get()
                    modelNameString = modelNameString1.get();
                }
            }
            if ((dirtyFlags & 0x640L) != 0) {

                if (model != null) {
                    // read model.mShowInfoTips
                    modelShowInfoTips = model.mShowInfoTips;
                }
                updateRegistration(6, modelShowInfoTips);


                if (modelShowInfoTips != null) {
                    // read model.mShowInfoTips.get()
                    infoTipsVisibilityJavaLangStringModelShowInfoTips = modelShowInfoTips.get();
                }
                // Records which branch of the visibility choice was taken as 0x1000 (shown) or
                // 0x800 (hidden), in the local copy only and never in mDirtyFlags.
                if ((dirtyFlags & 0x640L) != 0) {
                    if (infoTipsVisibilityJavaLangStringModelShowInfoTips) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }


                // read model.mShowInfoTips.get() ? View.VISIBLE : View.GONE
                infoTipsVisibility = (infoTipsVisibilityJavaLangStringModelShowInfoTips) ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x680L) != 0) {

                if (model != null) {
                    // read model.mType
                    modelType = model.mType;
                }
                updateRegistration(7, modelType);


                if (modelType != null) {
                    // read model.mType.get()
                    typeGet = modelType.get();
                }
            }
        }
        // Each view update below uses the same mask as the read that produced its value, so a view
        // is touched only when one of its inputs may have changed.
        if ((dirtyFlags & 0x601L) != 0) {

            this.rootLayout.setEnabled(modelCellEnable);
        }
        if ((dirtyFlags & 0x704L) != 0) {

            // Passes the ObservableField holder itself, not its current value, together with the
            // callback.
            TrainBindingAdapter.onCellClick(this.rootLayout, callback, modelCellBean);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            // Stores the passenger type as a boxed Integer tag on infoLayout, replacing the null
            // tag set in the constructor; with no model the tag is 0.
            this.infoLayout.setTag(typeGet);
        }
        // Depends only on the callback bit and full invalidation, so a model change alone does not
        // run onInfoClick again.
        if ((dirtyFlags & 0x500L) != 0) {

            TrainBindingAdapter.onInfoClick(this.infoLayout, callback);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            this.tipsIcon.setVisibility(infoTipsVisibility);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            TextViewBindingAdapter.setText(this.nameText, modelNameString);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            TextViewBindingAdapter.setText(this.cardNumberText, modelCardNumString1);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            TextViewBindingAdapter.setText(this.typeNameText, modelTypeNameAttrText);
            // Text and background come from the same TextAttr and are always set together.
            TrainBindingAdapter.setBackground(this.typeNameText, modelTypeNameAttrBackgroud);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            // The model supplies the raw visibility int, which is passed to setVisibility
            // unchanged.
            this.arrowView.setVisibility(modelCellArrowVisibility);
        }
    }

    @NonNull
    public static TrainFillInOrderPassenerChildCellBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root view whose tag is this layout's binding tag. Any other tag,
        // including null, throws a RuntimeException that names the tag found.
        if (!"layout/train_fill_in_order_passener_child_cell_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainFillInOrderPassenerChildCellBinding(bindingComponent, view);
    }
}
