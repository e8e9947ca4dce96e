/*
 * Binds one TrainTravelItemViewModel to a travel list item showing an image URL, title, price,
 * time and two description lines. Each of the six observable strings has its own listener slot and
 * dirty bit, so setting one field rebinds only its own view, while a new view model or
 * invalidateAll rebinds all six. executeBindings takes and clears the bits under the lock,
 * re-reads the affected fields, moves listeners to the current observables, then writes text,
 * visibility and the image URL. The two description lines are hidden when their text is empty or
 * null.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.home.TrainTravel.RoundImageView;
import com.taobao.trip.train.home.TrainTravel.TrainTravelItemViewModel;

public class TrainTravelItemBinding extends ViewDataBinding {
    /**
     * includes
     */
    @Nullable
    private final static ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * view ids and their binding indices
     */
    @Nullable
    private final static SparseIntArray viewIdSparseArray;

    static {
        // Only the divider is found by id, at slot 7. Slots 0 to 6 are the root and the six bound
        // views, which the constructor untags.
        viewIdSparseArray = new SparseIntArray();
        viewIdSparseArray.put(R.id.train_travel_item_text_line, 7);
    }

    // views
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final RoundImageView imageView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView destDescText;
    @NonNull
    public final TextView poiDescText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final View dividerView;
    // variables
    @Nullable
    private TrainTravelItemViewModel viewModel;

    /**
     * Bits 0x1 to 0x20 mark changes to textTime, imageUrl, textPrice, textPoiDesc, textDestDesc
     * and textTitle, in slot order 0 to 5; 0x40 marks a new view model and 0x80 a full refresh.
     * The initial -1 sets every bit until the constructor's invalidateAll replaces it with 0x80.
     */
    private long dirtyFlags = -1L;

    public TrainTravelItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Six listener slots, one per observable string, numbered as in onFieldChange.
        super(bindingComponent, root, 6);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includedLayouts, viewIdSparseArray);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imageView = (RoundImageView) bindings[1];
        this.imageView.setTag(null);
        this.titleText = (TextView) bindings[4];
        this.titleText.setTag(null);
        this.destDescText = (TextView) bindings[5];
        this.destDescText.setTag(null);
        this.dividerView = (View) bindings[7];
        this.poiDescText = (TextView) bindings[6];
        this.poiDescText.setTag(null);
        this.priceText = (TextView) bindings[2];
        this.priceText.setTag(null);
        this.timeText = (TextView) bindings[3];
        this.timeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is part of every per-field mask (0xc1, 0xc2, 0xc4, 0xc8, 0xd0, 0xe0), so the
            // next pass re-reads all six fields.
            dirtyFlags = 0x80L;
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
        // 9 is the viewModel binding id; other ids return false, and a value of the wrong type
        // fails at the cast.
        if (9 == variableId) {
            setViewModel((TrainTravelItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * With a null model every text becomes null, both description lines become GONE and
     * setImageUrl receives null.
     */
    public void setViewModel(@Nullable TrainTravelItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x40 is in every per-field mask, so a swapped model refreshes all six views.
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Nullable
    public TrainTravelItemViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match updateRegistration in executeBindings; an unknown slot returns
        // false and nothing is rebound.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelTextTime((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeViewModelImageUrl((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeViewModelTextPrice((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeViewModelTextPoiDesc((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeViewModelTextDestDesc((ObservableField<String>) object, fieldId);
            case 5:
                return onChangeViewModelTextTitle((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelTextTime(ObservableField<String> ViewModelTextTime, int fieldId) {
        // Only a whole-value change (fieldId 0) raises 0x1; through mask 0xc1 that rebinds
        // timeText alone.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelImageUrl(ObservableField<String> ViewModelImageUrl, int fieldId) {
        // Raises 0x2, which reaches only the setImageUrl call.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTextPrice(ObservableField<String> ViewModelTextPrice, int fieldId) {
        // Raises 0x4, which rebinds priceText only.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTextPoiDesc(ObservableField<String> ViewModelTextPoiDesc, int fieldId) {
        // Raises 0x8, which rebinds both the text and the visibility of poiDescText.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTextDestDesc(ObservableField<String> ViewModelTextDestDesc, int fieldId) {
        // Raises 0x10, which rebinds both the text and the visibility of destDescText.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTextTitle(ObservableField<String> ViewModelTextTitle, int fieldId) {
        // Raises 0x20, which rebinds titleText only.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock keeps changes reported during this pass for a later
        // one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TrainTravelItemViewModel viewModel = this.viewModel;
        java.lang.String viewModelTextTimeAndroidDatabindingObservableFieldJavaL = null;
        android.databinding.ObservableField<java.lang.String> viewModelTextTime = null;
        java.lang.String viewModelImageUrlJavaLangObjectNull = null;
        android.databinding.ObservableField<java.lang.String> viewModelImageUrl = null;
        android.databinding.ObservableField<java.lang.String> viewModelTextPrice = null;
        java.lang.String viewModelTextPriceAndroidDatabindingObservableFieldJavaLa = null;
        android.databinding.ObservableField<java.lang.String> viewModelTextPoiDesc = null;
        java.lang.String viewModelTextPoiDescAndroidDatabindingObservableStringG = null;
        boolean textUtilsIsEmptyViewModelTextPoiDescGet = false;
        int viewModelTextPoiDescViewVISIBLEViewGONE = 0;
        android.databinding.ObservableField<java.lang.String> viewModelTextDestDesc = null;
        java.lang.String viewModelTextDestDescGet = null;
        boolean textUtilsIsEmptyViewModelTextDestDescGet = false;
        int viewModelTextDestDescViewVISIBLEViewGONE = 0;
        android.databinding.ObservableField<java.lang.String> viewModelTextTitle = null;
        java.lang.String viewModelTextTitleAndroidDatabindingObservableFieldJavaL = null;

        // 0xff covers every change, model and refresh bit; the derived marks from 0x100 up are not
        // part of it.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0xc1 is 0x80 | 0x40 | 0x1: a full refresh, a new model or a textTime change. The
            // other masks swap the low bit for their own field's bit.
            if ((dirtyFlags & 0xc1L) != 0) {
                if (viewModel != null) {
                    // read viewModel.textTime
                    viewModelTextTime = viewModel.textTime;
                }
                // Moves listener slot 0 onto the current textTime object, so after a model swap
                // only the new model's field is observed.
                updateRegistration(0, viewModelTextTime);

                if (viewModelTextTime != null) {
                    viewModelTextTimeAndroidDatabindingObservableFieldJavaL = viewModelTextTime.get();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                if (viewModel != null) {
                    // read viewModel.imageUrl
                    viewModelImageUrl = viewModel.imageUrl;
                }
                updateRegistration(1, viewModelImageUrl);


                if (viewModelImageUrl != null) {
                    viewModelImageUrlJavaLangObjectNull = viewModelImageUrl.get();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                if (viewModel != null) {
                    // read viewModel.textPrice
                    viewModelTextPrice = viewModel.textPrice;
                }
                updateRegistration(2, viewModelTextPrice);


                if (viewModelTextPrice != null) {
                    viewModelTextPriceAndroidDatabindingObservableFieldJavaLa = viewModelTextPrice.get();
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                if (viewModel != null) {
                    // read viewModel.textPoiDesc
                    viewModelTextPoiDesc = viewModel.textPoiDesc;
                }
                updateRegistration(3, viewModelTextPoiDesc);


                if (viewModelTextPoiDesc != null) {
                    viewModelTextPoiDescAndroidDatabindingObservableStringG = viewModelTextPoiDesc.get();
                }


                // The 0x200 and 0x100 marks go only into the local snapshot, not into the shared
                // field.
                textUtilsIsEmptyViewModelTextPoiDescGet = TextUtils.isEmpty(viewModelTextPoiDescAndroidDatabindingObservableStringG);
                if ((dirtyFlags & 0xc8L) != 0) {
                    if (textUtilsIsEmptyViewModelTextPoiDescGet) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }


                // Example: with textPoiDesc holding null or "", isEmpty is true and poiDescText is
                // GONE; any non-empty string gives VISIBLE.
                viewModelTextPoiDescViewVISIBLEViewGONE = textUtilsIsEmptyViewModelTextPoiDescGet ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.textDestDesc
                    viewModelTextDestDesc = viewModel.textDestDesc;
                }
                updateRegistration(4, viewModelTextDestDesc);


                if (viewModelTextDestDesc != null) {
                    viewModelTextDestDescGet = viewModelTextDestDesc.get();
                }


                textUtilsIsEmptyViewModelTextDestDescGet = TextUtils.isEmpty(viewModelTextDestDescGet);
                if ((dirtyFlags & 0xd0L) != 0) {
                    if (textUtilsIsEmptyViewModelTextDestDescGet) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }


                // Same empty test as the point-of-interest line: an empty or null textDestDesc
                // hides destDescText.
                viewModelTextDestDescViewVISIBLEViewGONE = textUtilsIsEmptyViewModelTextDestDescGet ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.textTitle
                    viewModelTextTitle = viewModel.textTitle;
                }
                updateRegistration(5, viewModelTextTitle);


                if (viewModelTextTitle != null) {
                    viewModelTextTitleAndroidDatabindingObservableFieldJavaL = viewModelTextTitle.get();
                }
            }
        }

        if ((dirtyFlags & 0xc2L) != 0) {

            // Receives the URL string exactly as read, including null when the field or model is
            // missing.
            this.imageView.setImageUrl(viewModelImageUrlJavaLangObjectNull);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, viewModelTextTitleAndroidDatabindingObservableFieldJavaL);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            // Visibility is set before the text on both description lines, and the text is written
            // even when the line is hidden.
            this.destDescText.setVisibility(viewModelTextDestDescViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.destDescText, viewModelTextDestDescGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            this.poiDescText.setVisibility(viewModelTextPoiDescViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.poiDescText, viewModelTextPoiDescAndroidDatabindingObservableStringG);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            TextViewBindingAdapter.setText(this.priceText, viewModelTextPriceAndroidDatabindingObservableFieldJavaLa);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            TextViewBindingAdapter.setText(this.timeText, viewModelTextTimeAndroidDatabindingObservableFieldJavaL);
        }
    }

    @NonNull
    public static TrainTravelItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged for the train_travel_item layout is accepted; any other tag throws a
        // RuntimeException naming it.
        if (!"layout/train_travel_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainTravelItemBinding(bindingComponent, view);
    }

}
