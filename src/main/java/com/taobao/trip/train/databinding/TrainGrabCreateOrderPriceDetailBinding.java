/*
 * Connects a price-detail layout to a PriceDetailViewModel and a TrainPriceDetailCallback. The
 * constructor finds every view once. setModel and setCallback store the two variables, and
 * executeBindings copies the model's observable fields into view text and visibility. Pending work
 * is kept as bits in mDirtyFlags: each of the model's eleven observable fields owns one bit (1
 * through 1024), a new model sets 2048, a new callback 4096 and invalidateAll 8192. Listeners and
 * setters only raise bits and request a rebind. executeBindings then takes and clears the bits
 * under the lock, moves listeners onto the observables the current model holds, and updates only
 * the views whose masks match.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.R;
import com.taobao.trip.train.ui.grab.trainpricedetail.PriceDetailViewModel;
import com.taobao.trip.train.ui.grab.trainpricedetail.TrainGrabPriceDetailBindingAdapter;
import com.taobao.trip.train.ui.grab.trainpricedetail.TrainPriceDetailCallback;

public class TrainGrabCreateOrderPriceDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps view ids to slots 18 to 30 of the bindings array built in the constructor. This lets
     * views that have an id but no binding expression still be held as fields.
     */
    private static final SparseIntArray SPARSE_INT_ARRAY = new SparseIntArray();
    @NonNull

    public final TextView imageDiscountTips;
    @NonNull
    public final RelativeLayout mActivityLayout;
    @NonNull
    public final TextView mDisCountCountText;
    @NonNull
    public final TextView mDiscountPriceText;
    @NonNull
    public final TextView mDiscountPriceTitle;
    @NonNull
    public final View mDetailBottomDivider;
    @NonNull
    public final TextView mDiscountText;
    @NonNull
    public final TextView mInsuranceCountText;
    @NonNull
    public final RelativeLayout mInsurancePriceLayout;
    @NonNull
    public final TextView mInsurancePriceText;
    @NonNull
    public final TextView mInsurancePriceValueText;
    @NonNull
    public final View mPriceDetailClickView;
    @NonNull
    public final TextView mStudentTipsText;
    @NonNull
    public final TextView mTicketCountText;
    @NonNull
    public final LinearLayout mTicketCountLayout;
    @NonNull
    public final TextView mTicketPriceValueText;
    @NonNull
    public final TextView mTrainTypeText;
    /**
     * Slot 0 of the bindings array, the layout's root; its tag is cleared in the constructor and
     * setRootTag then links it to this binding.
     */
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Read once per executeBindings pass. When it is null, each field reads as empty: null
     * strings, 0 ints and false booleans, so for example the ticket count layout and the insurance
     * views become GONE.
     */
    @Nullable
    private PriceDetailViewModel mModel;
    /**
     * Only handed to TrainGrabPriceDetailBindingAdapter.priceDetailClickEvent for
     * mPriceDetailClickView; no model-derived view depends on it.
     */
    @Nullable
    private TrainPriceDetailCallback mCallback;
    @NonNull
    public final View dividerBetweenInsurancePost;
    @NonNull
    public final TextView postCountText;
    @NonNull
    public final TextView postServiceCountText;
    @NonNull
    public final RelativeLayout postLogisticsLayout;
    @NonNull
    public final RelativeLayout postServiceLayout;
    @NonNull
    public final TextView postPriceText;
    @NonNull
    public final TextView postServicePriceText;
    @NonNull
    public final TextView postPriceValueText;
    @NonNull
    public final TextView postServicePriceValueText;
    @NonNull
    public final View mTicketCountDivider;
    @NonNull
    public final TextView ticketPriceText;
    @NonNull
    public final LinearLayout trainPriceDetailContent;
    @NonNull
    public final LinearLayout tripPriceChildLayout;

    /**
     * Pending-change bits. The initial value has every bit set, but the constructor's
     * invalidateAll replaces it with 8192; after that it is read and written only inside
     * synchronized(this) blocks.
     */
    private long mDirtyFlags = -1L;

    static {
        // The number is the slot in the bindings array where mapBindings stores the view with that
        // id.
        SPARSE_INT_ARRAY.put(R.id.train_ll_detail_content, 18);
        SPARSE_INT_ARRAY.put(com.taobao.trip.train.R.id.trip_rl_fenrun_price_child, 19);
        SPARSE_INT_ARRAY.put(R.id.train_ticket_price, 20);
        SPARSE_INT_ARRAY.put(R.id.divider_between_insurance_post, 21);
        SPARSE_INT_ARRAY.put(R.id.train_post_service_layout, 22);
        SPARSE_INT_ARRAY.put(R.id.train_post_service_price, 23);
        SPARSE_INT_ARRAY.put(R.id.train_post_service_price_tv, 24);
        SPARSE_INT_ARRAY.put(R.id.train_post_service_count, 25);
        SPARSE_INT_ARRAY.put(R.id.train_post_logistices_layout, 26);
        SPARSE_INT_ARRAY.put(R.id.train_post_price, 27);
        SPARSE_INT_ARRAY.put(R.id.train_post_price_tv, 28);
        SPARSE_INT_ARRAY.put(R.id.train_post_count, 29);
        SPARSE_INT_ARRAY.put(com.taobao.trip.train.R.id.image_discount_tips, 30);
    }
    public TrainGrabCreateOrderPriceDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 11 is how many observable fields this binding can listen to; they are the
        // localFieldIds 0 to 10 dispatched in onFieldChange.
        super(bindingComponent, root, 11);
        // 31 slots: 0 is the root, 1 to 17 are views found through binding tags, and 18 to 30 are
        // the id-only views listed in SPARSE_INT_ARRAY.
        final Object[] bindings = mapBindings(bindingComponent, root, 31, INCLUDES, SPARSE_INT_ARRAY);
        this.dividerBetweenInsurancePost = (View) bindings[21];
        this.imageDiscountTips = (TextView) bindings[30];
        this.mActivityLayout = (RelativeLayout) bindings[11];
        // Each view found through a binding tag has that tag cleared once stored, while the
        // id-only views in slots 18 and up keep their tags.
        this.mActivityLayout.setTag(null);
        this.mDisCountCountText = (TextView) bindings[15];
        this.mDisCountCountText.setTag(null);
        this.mDiscountPriceText = (TextView) bindings[13];
        this.mDiscountPriceText.setTag(null);
        this.mDiscountPriceTitle = (TextView) bindings[14];
        this.mDiscountPriceTitle.setTag(null);
        this.mDetailBottomDivider = (View) bindings[10];
        this.mDetailBottomDivider.setTag(null);
        this.mDiscountText = (TextView) bindings[12];
        this.mDiscountText.setTag(null);
        this.mInsuranceCountText = (TextView) bindings[9];
        this.mInsuranceCountText.setTag(null);
        this.mInsurancePriceLayout = (RelativeLayout) bindings[6];
        this.mInsurancePriceLayout.setTag(null);
        this.mInsurancePriceText = (TextView) bindings[7];
        this.mInsurancePriceText.setTag(null);
        this.mInsurancePriceValueText = (TextView) bindings[8];
        this.mInsurancePriceValueText.setTag(null);
        this.mPriceDetailClickView = (View) bindings[1];
        this.mPriceDetailClickView.setTag(null);
        this.mStudentTipsText = (TextView) bindings[17];
        this.mStudentTipsText.setTag(null);
        this.mTicketCountText = (TextView) bindings[5];
        this.mTicketCountText.setTag(null);
        this.mTicketCountLayout = (LinearLayout) bindings[2];
        this.mTicketCountLayout.setTag(null);
        this.mTicketPriceValueText = (TextView) bindings[4];
        this.mTicketPriceValueText.setTag(null);
        this.mTrainTypeText = (TextView) bindings[3];
        this.mTrainTypeText.setTag(null);
        this.mTicketCountDivider = (View) bindings[16];
        this.mTicketCountDivider.setTag(null);
        this.postCountText = (TextView) bindings[29];
        this.postLogisticsLayout = (RelativeLayout) bindings[26];
        this.postPriceText = (TextView) bindings[27];
        this.postPriceValueText = (TextView) bindings[28];
        this.postServiceCountText = (TextView) bindings[25];
        this.postServiceLayout = (RelativeLayout) bindings[22];
        this.postServicePriceText = (TextView) bindings[23];
        this.postServicePriceValueText = (TextView) bindings[24];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ticketPriceText = (TextView) bindings[20];
        this.trainPriceDetailContent = (LinearLayout) bindings[18];
        this.tripPriceChildLayout = (LinearLayout) bindings[19];
        setRootTag(root);
        // Requests a full bind so that every view is set at least once, even before any variable
        // is given.
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8192 alone is enough, because every view-update mask in executeBindings, including
            // the callback mask 0x3000, contains 0x2000.
            mDirtyFlags = 8192;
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
        // Variable id 9 is the model and 1 the callback; any other id returns false. A value of
        // the wrong type fails the cast with ClassCastException.
        boolean variableSet = true;
        if (9 == variableId) {
            setModel((PriceDetailViewModel) variable);
        }
        else if (1 == variableId) {
            setCallback((TrainPriceDetailCallback) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Raises bit 2048, which is part of every model-field mask, so the next pass re-reads all
     * eleven fields from the new object and moves the listeners onto them.
     */
    public void setModel(@Nullable PriceDetailViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 2048;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Bit 4096 is tested only by the 0x3000 mask, so a callback change rebinds just the click
     * view.
     */
    public void setCallback(@Nullable TrainPriceDetailCallback Callback) {
        this.mCallback = Callback;
        synchronized(this) {
            mDirtyFlags |= 4096;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the first argument passed to updateRegistration in executeBindings, so
        // ids 0 to 10 follow the order in which model fields are registered there, and each cast
        // matches the type registered under that id.
        switch (localFieldId) {
            case 0 :
                return onChangeModelDisCountCount((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeModelInsuranceCount((ObservableInt) object, fieldId);
            case 2 :
                return onChangeModelTrainType((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeModelDiscountPriceText((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeModelUpdateActivityLayout((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeModelInsurancePriceTv((ObservableField<String>) object, fieldId);
            case 6 :
                return onChangeModelPersonCount((ObservableInt) object, fieldId);
            case 7 :
                return onChangeModelInsurancePrice((ObservableInt) object, fieldId);
            case 8 :
                return onChangeModelDiscountText((ObservableField<String>) object, fieldId);
            case 9 :
                return onChangeModelShowStudentAndChildTips((ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeModelTicketPrice((ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler raises the bit 1 << localFieldId, but only when fieldId is 0, meaning the
     * observable's whole value changed. Returning true asks for a rebind, and false ignores the
     * event.
     */
    private boolean onChangeModelDisCountCount(ObservableBoolean ModelDisCountCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelInsuranceCount(ObservableInt ModelInsuranceCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelTrainType(ObservableField<String> ModelTrainType, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDiscountPriceText(ObservableField<String> ModelDiscountPriceText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelUpdateActivityLayout(ObservableBoolean ModelUpdateActivityLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelInsurancePriceTv(ObservableField<String> ModelInsurancePriceTv, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPersonCount(ObservableInt ModelPersonCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 64;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelInsurancePrice(ObservableInt ModelInsurancePrice, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 128;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDiscountText(ObservableField<String> ModelDiscountText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 256;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelShowStudentAndChildTips(ObservableBoolean ModelShowStudentAndChildTips, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 512;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelTicketPrice(ObservableInt ModelTicketPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1024;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared in one locked step. A change that arrives while views
        // are being updated then sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int disCountCountVisibility = 0;
        ObservableBoolean ModelDisCountCount = null;
        // Model and callback are read once here, so a setter called during this pass only affects
        // the next one.
        PriceDetailViewModel Model = mModel;
        TrainPriceDetailCallback Callback = mCallback;
        String insuranceCountText = null;
        String trainTypeText = null;
        String discountPriceText = null;
        ObservableBoolean ModelShowStudentAndChildTips = null;
        boolean showStudentAndChildTips = false;
        int ticketCountLayoutVisibility;
        String insurancePriceTvText;
        String TicketCountModelPersonCount;
        String insurancePriceText;
        String discountText;
        boolean personCountLessThan1;
        int insurancePriceVisibility;
        int activityLayoutVisibility;
        int studentTipsVisibility;
        String ticketPriceValue;

        // 0x2fff covers every field bit plus 2048 and 8192 and leaves out only 4096. A
        // callback-only change therefore skips all model reads.
        if ((dirtyFlags & 0x2fffL) != 0) {
            if ((dirtyFlags & 0x2801L) != 0) {
                if (Model != null) {
                    // read model.mDisCountCount
                    ModelDisCountCount = Model.mDisCountCount;
                }
                // updateRegistration puts the id-0 listener on this observable and releases one
                // held on an earlier object, so swapping the model moves the listener; a null
                // argument only unregisters.
                updateRegistration(0, ModelDisCountCount);
                boolean disCountCount;
                if (ModelDisCountCount != null) {
                    disCountCount = ModelDisCountCount.get();
                } else {
                    disCountCount = false;
                }
                if ((dirtyFlags & 0x2801L) != 0) {
                    if (disCountCount) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                // 0 is View.VISIBLE and 8 is View.GONE; every visibility below uses the same pair.
                disCountCountVisibility = disCountCount ? 0 : 8;
            }

            if ((dirtyFlags & 0x2802L) != 0) {
                ObservableInt ModelInsuranceCount;
                if (Model != null) {
                    // read model.insuranceCount
                    ModelInsuranceCount = Model.insuranceCount;
                } else {
                    ModelInsuranceCount = null;
                }
                updateRegistration(1, ModelInsuranceCount);
                // A null model or field is passed to the static helper getInsurceCount as a count
                // of 0.
                insuranceCountText = PriceDetailViewModel.getInsurceCount(ModelInsuranceCount != null ? ModelInsuranceCount.get() : 0);
            }

            if ((dirtyFlags & 0x2804L) != 0) {
                ObservableField<String> ModelTrainType;
                if (Model != null) {
                    // read model.mTrainType
                    ModelTrainType = Model.mTrainType;
                } else {
                    ModelTrainType = null;
                }
                updateRegistration(2, ModelTrainType);
                if (ModelTrainType != null) {
                    trainTypeText = ModelTrainType.get();
                }
            }

            if ((dirtyFlags & 0x2808L) != 0) {
                ObservableField<String> ModelDiscountPriceText;
                if (Model != null) {
                    // read model.discountPriceText
                    ModelDiscountPriceText = Model.discountPriceText;
                } else {
                    ModelDiscountPriceText = null;
                }
                updateRegistration(3, ModelDiscountPriceText);
                if (ModelDiscountPriceText != null) {
                    discountPriceText = ModelDiscountPriceText.get();
                }
            }

            if ((dirtyFlags & 0x2810L) != 0) {
                ObservableBoolean ModelUpdateActivityLayout;
                if (Model != null) {
                    // read model.mUpdateActivityLayout
                    ModelUpdateActivityLayout = Model.mUpdateActivityLayout;
                } else {
                    ModelUpdateActivityLayout = null;
                }
                updateRegistration(4, ModelUpdateActivityLayout);
                // This one value drives five views: the activity layout, the discount title, the
                // discount price, the discount text and the bottom divider.
                activityLayoutVisibility = PriceDetailViewModel.getVisibleState(ModelUpdateActivityLayout != null
                        ? ModelUpdateActivityLayout.get() : false);
            } else {
                activityLayoutVisibility = 0;
            }

            if ((dirtyFlags & 0x2820L) != 0) {
                ObservableField<String> ModelInsurancePriceTv;
                if (Model != null) {
                    // read model.mInsurancePricetv1
                    ModelInsurancePriceTv = Model.mInsurancePricetv1;
                } else {
                    ModelInsurancePriceTv = null;
                }
                updateRegistration(5, ModelInsurancePriceTv);
                if (ModelInsurancePriceTv != null) {
                    insurancePriceTvText = ModelInsurancePriceTv.get();
                } else {
                    insurancePriceTvText = null;
                }
            } else {
                insurancePriceTvText = null;
            }

            // The mask 0x2a40 adds the tips bit 512 to the person-count mask because the ticket
            // count divider depends on both. Person count is therefore read here even when only
            // the tips flag changed.
            if ((dirtyFlags & 0x2a40L) != 0) {
                ObservableInt ModelPersonCount;
                if (Model != null) {
                    // read model.mPersonCount
                    ModelPersonCount = Model.mPersonCount;
                } else {
                    ModelPersonCount = null;
                }
                updateRegistration(6, ModelPersonCount);
                int personCount;
                if (ModelPersonCount != null) {
                    personCount = ModelPersonCount.get();
                } else {
                    personCount = 0;
                }
                // Ticket count text and layout visibility depend only on person-count bits
                // (0x2840). When just the tips flag changed, they stay null/0 and are not applied,
                // because their setters test the same mask.
                if ((dirtyFlags & 0x2840L) != 0) {
                    TicketCountModelPersonCount = PriceDetailViewModel.getTicketCount(personCount);
                } else {
                    TicketCountModelPersonCount = null;
                }
                // Example: a count of 0 gives true, which hides the ticket count layout and its
                // divider; a count of 2 shows the layout and leaves the divider to follow the tips
                // flag.
                personCountLessThan1 = personCount < 1;
                if ((dirtyFlags & 0x2840L) != 0) {
                    if (personCountLessThan1) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
                if ((dirtyFlags & 0x2a40L) != 0) {
                    // Bit 0x40000 records that there is at least one person. It makes the block
                    // after this chain read the student-tips flag, which the 0x2a00 block may have
                    // skipped.
                    if (personCountLessThan1) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                if ((dirtyFlags & 0x2840L) != 0) {
                    ticketCountLayoutVisibility = personCountLessThan1 ? 8 : 0;
                } else {
                    ticketCountLayoutVisibility = 0;
                }
            } else {
                personCountLessThan1 = false;
                ticketCountLayoutVisibility = 0;
                TicketCountModelPersonCount = null;
            }

            if ((dirtyFlags & 0x2880L) != 0) {
                ObservableInt ModelInsurancePrice;
                if (Model != null) {
                    // read model.insurancePrice
                    ModelInsurancePrice = Model.insurancePrice;
                } else {
                    ModelInsurancePrice = null;
                }
                updateRegistration(7, ModelInsurancePrice);
                int insurancePrice;
                if (ModelInsurancePrice != null) {
                    insurancePrice = ModelInsurancePrice.get();
                } else {
                    insurancePrice = 0;
                }
                insurancePriceText = PriceDetailViewModel.getTicketPrice(insurancePrice);
                // Only a strictly positive price shows the insurance views; 0 or a negative price
                // hides them.
                boolean hasInsurancePrice = insurancePrice > 0;
                if ((dirtyFlags & 0x2880L) != 0) {
                    if (hasInsurancePrice) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
                insurancePriceVisibility = hasInsurancePrice ? 0 : 8;
            } else {
                insurancePriceVisibility = 0;
                insurancePriceText = null;
            }

            if ((dirtyFlags & 0x2900L) != 0) {
                ObservableField<String> ModelDiscountText;
                if (Model != null) {
                    // read model.discountText
                    ModelDiscountText = Model.discountText;
                } else {
                    ModelDiscountText = null;
                }
                updateRegistration(8, ModelDiscountText);
                if (ModelDiscountText != null) {
                    discountText = ModelDiscountText.get();
                } else {
                    discountText = null;
                }
            } else {
                discountText = null;
            }

            // Runs on the tips bit, a model swap or a full invalidate, but not on a person-count
            // change alone.
            if ((dirtyFlags & 0x2a00L) != 0) {
                if (Model != null) {
                    // read model.mShowStudentAndChildTips
                    ModelShowStudentAndChildTips = Model.mShowStudentAndChildTips;
                } else {
                    ModelShowStudentAndChildTips = null;
                }
                updateRegistration(9, ModelShowStudentAndChildTips);
                if (ModelShowStudentAndChildTips != null) {
                    showStudentAndChildTips = ModelShowStudentAndChildTips.get();
                }
                if ((dirtyFlags & 0x42a00L) != 0) {
                    if (showStudentAndChildTips) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
                studentTipsVisibility = showStudentAndChildTips ? 0 : 8;
            } else {
                showStudentAndChildTips = false;
                studentTipsVisibility = 0;
            }

            if ((dirtyFlags & 0x2c00L) != 0) {
                ObservableInt ModelTicketPrice;
                if (Model != null) {
                    // read model.ticketPrice
                    ModelTicketPrice = Model.ticketPrice;
                } else {
                    ModelTicketPrice = null;
                }
                updateRegistration(10, ModelTicketPrice);
                ticketPriceValue = PriceDetailViewModel.getTicketPrice(ModelTicketPrice != null ? ModelTicketPrice.get() : 0);
            } else {
                ticketPriceValue = null;
            }
        } else {
            showStudentAndChildTips = false;
            personCountLessThan1 = false;
            insurancePriceVisibility = 0;
            activityLayoutVisibility = 0;
            studentTipsVisibility = 0;
            ticketPriceValue = null;
            discountPriceText = null;
            trainTypeText = null;
            discountText = null;
            ticketCountLayoutVisibility = 0;
            insuranceCountText = null;
            insurancePriceText = null;
            insurancePriceTvText = null;
            TicketCountModelPersonCount = null;
            disCountCountVisibility = 0;
        }
        // with at least one person the divider also depends on the student tips flag
        if ((dirtyFlags & 0x40000L) != 0) {
            // Example: only the person count changed (bit 64), to 2. The 0x2a00 block was skipped
            // and studentTipsVisibility still holds its default 0, so this re-read loads the real
            // flag before the divider is computed.
            if (Model != null) {
                // read model.mShowStudentAndChildTips
                ModelShowStudentAndChildTips = Model.mShowStudentAndChildTips;
            }
            updateRegistration(9, ModelShowStudentAndChildTips);
            if (ModelShowStudentAndChildTips != null) {
                showStudentAndChildTips = ModelShowStudentAndChildTips.get();
            }
            if ((dirtyFlags & 0x42a00L) != 0) {
                if (showStudentAndChildTips) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
            studentTipsVisibility = showStudentAndChildTips ? 0 : 8;
        }
        // GONE when there are fewer than one person, otherwise the tips text visibility. For
        // example, 3 people with the tips hidden gives 8.
        int ticketCountDividerVisibility = (dirtyFlags & 0x2a40L) != 0 ? (personCountLessThan1 ? 8 : studentTipsVisibility) : 0;
        if ((dirtyFlags & 0x2810L) != 0) {
            this.mActivityLayout.setVisibility(activityLayoutVisibility);
            this.mDiscountPriceTitle.setVisibility(activityLayoutVisibility);
            this.mDetailBottomDivider.setVisibility(activityLayoutVisibility);
            this.mDiscountPriceText.setVisibility(activityLayoutVisibility);
            this.mDiscountText.setVisibility(activityLayoutVisibility);
        }
        if ((dirtyFlags & 0x2a00L) != 0) {
            this.mStudentTipsText.setVisibility(studentTipsVisibility);
        }
        // Runs only on a callback change or a full invalidate; a model swap alone does not rebind
        // the click handler.
        if ((dirtyFlags & 0x3000L) != 0) {
            TrainGrabPriceDetailBindingAdapter.priceDetailClickEvent(this.mPriceDetailClickView, Callback);
        }
        if ((dirtyFlags & 0x2801L) != 0) {
            this.mDisCountCountText.setVisibility(disCountCountVisibility);
        }
        if ((dirtyFlags & 0x2900L) != 0) {
            TextViewBindingAdapter.setText(this.mDiscountText, discountText);
        }
        if ((dirtyFlags & 0x2808L) != 0) {
            TextViewBindingAdapter.setText(this.mDiscountPriceText, discountPriceText);
        }
        if ((dirtyFlags & 0x2802L) != 0) {
            TextViewBindingAdapter.setText(this.mInsuranceCountText, insuranceCountText);
        }
        if ((dirtyFlags & 0x2880L) != 0) {
            // All four insurance views follow the price, not the count, so mInsuranceCountText is
            // hidden at price 0 even when insuranceCount is non-zero.
            this.mInsuranceCountText.setVisibility(insurancePriceVisibility);
            this.mInsurancePriceText.setVisibility(insurancePriceVisibility);
            this.mInsurancePriceValueText.setVisibility(insurancePriceVisibility);
            this.mInsurancePriceLayout.setVisibility(insurancePriceVisibility);
            TextViewBindingAdapter.setText(this.mInsurancePriceValueText, insurancePriceText);
        }
        if ((dirtyFlags & 0x2820L) != 0) {
            TextViewBindingAdapter.setText(this.mInsurancePriceText, insurancePriceTvText);
        }
        if ((dirtyFlags & 0x2840L) != 0) {
            TextViewBindingAdapter.setText(this.mTicketCountText, TicketCountModelPersonCount);
            this.mTicketCountLayout.setVisibility(ticketCountLayoutVisibility);
        }
        if ((dirtyFlags & 0x2c00L) != 0) {
            TextViewBindingAdapter.setText(this.mTicketPriceValueText, ticketPriceValue);
        }
        if ((dirtyFlags & 0x2804L) != 0) {
            TextViewBindingAdapter.setText(this.mTrainTypeText, trainTypeText);
        }
        if ((dirtyFlags & 0x2a40L) != 0) {
            this.mTicketCountDivider.setVisibility(ticketCountDividerVisibility);
        }
    }

    @NonNull
    public static TrainGrabCreateOrderPriceDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag. A view from another layout, or one whose
        // tag an earlier binding already cleared, fails here.
        if (!"layout/train_grab_create_order_price_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainGrabCreateOrderPriceDetailBinding(bindingComponent, view);
    }
}
