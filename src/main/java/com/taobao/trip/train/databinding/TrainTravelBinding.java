/*
 * Binds a TrainTravelViewModel to the travel module layout. showModule shows or hides the module's
 * root, and fromCityText shows fromCity. Changes arrive through setViewModel or through the two
 * observable callbacks, which OR bits into dirtyFlags and request a rebind. executeBindings then
 * takes and clears those bits under the lock, re-reads only the affected fields, moves listeners
 * to the current observables and writes the two views. With no view model the whole module is
 * hidden, since showModule then reads as false.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.home.TrainTravel.TrainTravelViewModel;

public class TrainTravelBinding extends ViewDataBinding {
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
        // Slots 2 to 7 are views found by id. Slot 0 is the root and slot 1 is fromCityText, the
        // only bound child, which the constructor untags.
        viewIdSparseArray = new SparseIntArray();
        viewIdSparseArray.put(R.id.train_travel_title, 2);
        viewIdSparseArray.put(R.id.train_travel_title_switch, 3);
        viewIdSparseArray.put(R.id.train_travel_more, 4);
        viewIdSparseArray.put(R.id.train_travel_more_text, 5);
        viewIdSparseArray.put(R.id.train_travel_more_icon, 6);
        viewIdSparseArray.put(R.id.train_travel_container, 7);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final IconFontTextView moreIcon;
    @NonNull
    public final LinearLayout moreLayout;
    @NonNull
    public final TextView fromCityText;
    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final TextView moreText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout titleSwitchLayout;
    // variables
    @Nullable
    private TrainTravelViewModel viewModel;

    /**
     * Bits: 0x1 means showModule changed, 0x2 fromCity, 0x4 a new view model and 0x8 a full
     * refresh. The initial -1 sets every bit until the constructor's invalidateAll replaces it
     * with 0x8.
     */
    private long dirtyFlags = -1L;

    public TrainTravelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two listener slots: 0 for showModule and 1 for fromCity, matching onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includedLayouts, viewIdSparseArray);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.containerLayout = (LinearLayout) bindings[7];
        this.moreLayout = (LinearLayout) bindings[4];
        this.moreIcon = (IconFontTextView) bindings[6];
        this.moreText = (TextView) bindings[5];
        this.titleText = (TextView) bindings[2];
        this.fromCityText = (TextView) bindings[1];
        this.fromCityText.setTag(null);
        this.titleSwitchLayout = (LinearLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is part of both masks, 0xd and 0xe, so the next pass rebinds visibility and the
            // city text.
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
        // 9 is the viewModel binding id; any other id returns false without changing state.
        if (9 == variableId) {
            setViewModel((TrainTravelViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * A null model leaves showModule unread, so the root becomes GONE and fromCityText is cleared.
     */
    public void setViewModel(@Nullable TrainTravelViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x4 is in both masks, so a swapped model refreshes both bound views.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Nullable
    public TrainTravelViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings; returning true makes
        // the base class schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelShowModule((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeViewModelFromCity((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelShowModule(ObservableBoolean ViewModelShowModule, int fieldId) {
        // An ObservableBoolean reports fieldId 0 when set; that raises 0x1, which reaches only the
        // root's visibility through mask 0xd.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelFromCity(ObservableField<String> ViewModelFromCity, int fieldId) {
        // Raises 0x2, which reaches only fromCityText through mask 0xe.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        java.lang.String viewModelFromCityJavaLangObjectNull = null;
        android.databinding.ObservableField<java.lang.String> viewModelFromCity = null;
        android.databinding.ObservableBoolean viewModelShowModule = null;
        int viewModelShowModuleViewGONEViewVISIBLE = 0;
        boolean viewModelShowModuleGet = false;

        // Copying and clearing under the lock keeps changes made during this pass for the next
        // one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TrainTravelViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x8 | 0x4 | 0x1: a full refresh, a new model or a showModule change.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.showModule
                    viewModelShowModule = viewModel.showModule;
                }
                updateRegistration(0, viewModelShowModule);


                if (viewModelShowModule != null) {
                    // read viewModel.showModule.get()
                    viewModelShowModuleGet = viewModelShowModule.get();
                }


                if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModelShowModuleGet) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }


                // Unlike an empty-text test, true maps to VISIBLE and false to GONE. A missing
                // showModule or view model leaves the value false, so the module is hidden.
                viewModelShowModuleViewGONEViewVISIBLE = viewModelShowModuleGet ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.fromCity
                    viewModelFromCity = viewModel.fromCity;
                }
                updateRegistration(1, viewModelFromCity);
                if (viewModelFromCity != null) {
                    // read viewModel.fromCity.get()
                    viewModelFromCityJavaLangObjectNull = viewModelFromCity.get();
                }
            }
        }

        if ((dirtyFlags & 0xdL) != 0) {

            // Hiding the root hides the title, switch, more and container views with it.
            this.rootLayout.setVisibility(viewModelShowModuleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The value is passed as read, so a null fromCity or a missing model clears the text.
            TextViewBindingAdapter.setText(this.fromCityText, viewModelFromCityJavaLangObjectNull);
        }
    }

    @NonNull
    public static TrainTravelBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged for the train_travel layout is accepted; anything else throws a
        // RuntimeException naming the tag it found.
        if (!"layout/train_travel_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainTravelBinding(bindingComponent, view);
    }

}
