/*
 * Keeps the search card's two tips, month-date text and date tag in step with a
 * TrainSearchCardViewModel through Android data binding. The constructor maps the inflated view
 * tree into view fields and then marks everything dirty. setViewModel and the four
 * observable-field callbacks each OR a bit into dirtyFlags and ask for a rebind. executeBindings
 * later takes and clears those bits under the object lock and re-reads only the view-model fields
 * whose bits are set. It then moves listeners onto the current ObservableField objects and writes
 * text and visibility to the views, hiding a tip's text and icon when its string is empty or null.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.taobao.trip.train.R;
import com.taobao.trip.train.home.trainSearchCard.TrainSearchCardViewModel;

public class TrainSearchCardBinding extends ViewDataBinding {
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
        // Gives each view id its slot in the array that mapBindings returns. Slots 7 to 23 hold
        // views found by id, while slots 0 to 6 hold the root and the bound views, which the
        // constructor untags. The two filter checkboxes take their ids from the com.taobao.trip R
        // class, not from this module's R.
        viewIdSparseArray = new SparseIntArray();
        viewIdSparseArray.put(R.id.search_card_container, 7);
        viewIdSparseArray.put(R.id.search_card_tab_flight, 8);
        viewIdSparseArray.put(R.id.search_card_tab_bus, 9);
        viewIdSparseArray.put(R.id.search_card_dep, 10);
        viewIdSparseArray.put(R.id.search_card_dep1, 11);
        viewIdSparseArray.put(R.id.search_card_dep2, 12);
        viewIdSparseArray.put(R.id.search_card_switch, 13);
        viewIdSparseArray.put(R.id.search_card_switch_circle, 14);
        viewIdSparseArray.put(R.id.search_card_arr, 15);
        viewIdSparseArray.put(R.id.search_card_arr1, 16);
        viewIdSparseArray.put(R.id.search_card_arr2, 17);
        viewIdSparseArray.put(R.id.search_card_date, 18);
        viewIdSparseArray.put(com.taobao.trip.R.id.switch_filter_student, 19);
        viewIdSparseArray.put(com.taobao.trip.R.id.switch_filter, 20);
        viewIdSparseArray.put(R.id.search_card_submit, 21);
        viewIdSparseArray.put(R.id.search_card_history_container, 22);
        viewIdSparseArray.put(R.id.search_card_history, 23);
    }

    // views
    @NonNull
    public final ViewFlipper arrivalFlipper;
    @NonNull
    public final TextView arrivalCity;
    @NonNull
    public final TextView arrivalCityAlt;
    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final ViewFlipper departureFlipper;
    @NonNull
    public final TextView departureCity;
    @NonNull
    public final TextView departureCityAlt;
    @NonNull
    public final LinearLayout historyLayout;
    @NonNull
    public final TextView busTab;
    @NonNull
    public final TextView flightTab;
    @NonNull
    public final CheckBox switchFilter;
    @NonNull
    public final CheckBox switchFilterStudent;
    @NonNull
    public final RelativeLayout dateLayout;
    @NonNull
    public final RelativeLayout historyContainer;
    @NonNull
    public final LinearLayout submitLayout;
    @NonNull
    public final RelativeLayout switchLayout;
    @NonNull
    public final ImageView switchCircle;
    @NonNull
    public final TextView monDateText;
    @NonNull
    private final CardView cardView;
    @NonNull
    public final TextView dateTagText;
    @NonNull
    public final TextView busTipsText;
    @NonNull
    public final TextView airplaneTipsText;
    @NonNull
    public final ImageView busTipsIcon;
    @NonNull
    public final ImageView airplaneTipsIcon;
    // variables
    @Nullable
    private TrainSearchCardViewModel viewModel;

    /**
     * Pending-change bits: 0x1 means airplaneTips changed, 0x2 dateTag, 0x4 busTips and 0x8
     * monDate; 0x10 means a new view model and 0x20 a full refresh. Starting at -1 sets every bit,
     * so hasPendingBindings is true even before the constructor's invalidateAll narrows the value
     * to 0x20. After construction, each access goes through synchronized(this).
     */
    private long dirtyFlags = -1L;

    public TrainSearchCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the number of listener slots, ids 0 to 3, that updateRegistration and
        // onFieldChange use for airplaneTips, dateTag, busTips and monDate.
        super(bindingComponent, root, 4);
        // 24 is the slot count, one past the highest index in viewIdSparseArray. No included
        // layouts are resolved because includedLayouts is null.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, includedLayouts, viewIdSparseArray);
        this.cardView = (CardView) bindings[0];
        // setTag(null) clears the binding tag on the root and on each bound view once it has been
        // located; the views found only by id are left as they are.
        this.cardView.setTag(null);
        this.arrivalFlipper = (ViewFlipper) bindings[15];
        this.arrivalCity = (TextView) bindings[16];
        this.arrivalCityAlt = (TextView) bindings[17];
        this.containerLayout = (LinearLayout) bindings[7];
        this.dateLayout = (RelativeLayout) bindings[18];
        this.departureFlipper = (ViewFlipper) bindings[10];
        this.departureCity = (TextView) bindings[11];
        this.departureCityAlt = (TextView) bindings[12];
        this.historyLayout = (LinearLayout) bindings[23];
        this.historyContainer = (RelativeLayout) bindings[22];
        this.submitLayout = (LinearLayout) bindings[21];
        this.switchLayout = (RelativeLayout) bindings[13];
        this.switchCircle = (ImageView) bindings[14];
        this.busTab = (TextView) bindings[9];
        this.busTipsText = (TextView) bindings[3];
        this.busTipsText.setTag(null);
        this.busTipsIcon = (ImageView) bindings[4];
        this.busTipsIcon.setTag(null);
        this.flightTab = (TextView) bindings[8];
        this.airplaneTipsIcon = (ImageView) bindings[2];
        this.airplaneTipsIcon.setTag(null);
        this.airplaneTipsText = (TextView) bindings[1];
        this.airplaneTipsText.setTag(null);
        this.switchFilter = (CheckBox) bindings[20];
        this.switchFilterStudent = (CheckBox) bindings[19];
        this.monDateText = (TextView) bindings[5];
        this.monDateText.setTag(null);
        this.dateTagText = (TextView) bindings[6];
        this.dateTagText.setTag(null);
        // setRootTag links the root view back to this binding. invalidateAll then schedules a
        // first full pass; with no view model yet, that pass clears the bound texts and hides both
        // tips.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is contained in all four masks (0x31, 0x32, 0x34, 0x38), so the next
            // executeBindings re-reads every field. Assigning instead of OR-ing drops the other
            // bits, which the full pass covers anyway.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set means executeBindings has work left, including the -1 start value.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 9 is the binding id of the viewModel variable, the same id passed to
        // notifyPropertyChanged. Any other id returns false and changes nothing; a value of
        // another type throws ClassCastException at the cast.
        if (9 == variableId) {
            setViewModel((TrainSearchCardViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * A null model is accepted: every field read in executeBindings then stays null and each
     * listener slot is unregistered. The texts are set to null and both tips become GONE, because
     * TextUtils.isEmpty(null) is true.
     */
    public void setViewModel(@Nullable TrainSearchCardViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x10 lies in all four masks, so a new view model refreshes every bound view.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Nullable
    public TrainSearchCardViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration in executeBindings.
        // Returning true tells the base class to schedule a rebind; an unknown slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelAirplaneTips((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeViewModelDateTag((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeViewModelBusTips((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeViewModelMonDate((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelAirplaneTips(ObservableField<String> ViewModelAirplaneTips, int fieldId) {
        // fieldId 0 is what an ObservableField reports when its value is set, and only that raises
        // bit 0x1. The passed field is not read here, because executeBindings re-reads
        // viewModel.airplaneTips itself.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDateTag(ObservableField<String> ViewModelDateTag, int fieldId) {
        // Same rule as the airplane handler, but it raises 0x2 so that only dateTagText is
        // rebound.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelBusTips(ObservableField<String> ViewModelBusTips, int fieldId) {
        // Raises 0x4, which rebinds busTipsText and busTipsIcon together.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelMonDate(ObservableField<String> ViewModelMonDate, int fieldId) {
        // Raises 0x8, which rebinds monDateText only.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the field under the lock means changes reported while the views are
        // being written set fresh bits and cause another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once into a local so the whole pass uses one model; a setViewModel during the pass
        // sets 0x10 for the next one.
        TrainSearchCardViewModel viewModel = this.viewModel;
        android.databinding.ObservableField<java.lang.String> viewModelAirplaneTips = null;
        int viewModelAirplaneTipsViewVISIBLEViewGONE = 0;
        android.databinding.ObservableField<java.lang.String> viewModelBusTips = null;
        int viewModelBusTipsViewVISIBLEViewGONE = 0;
        android.databinding.ObservableField<java.lang.String> viewModelDateTag = null;
        android.databinding.ObservableField<java.lang.String> viewModelMonDate = null;
        boolean textUtilsIsEmptyViewModelAirplaneTipsGet = false;
        java.lang.String viewModelAirplaneTipsAndroidDatabindingObservableStringGet2 = null;
        java.lang.String viewModelDateTag1 = null;
        boolean textUtilsIsEmptyViewModelBusTipsGet = false;
        java.lang.String viewModelBusTipsAndroidDatabindingObservableFieldJavaLa = null;
        java.lang.String viewModelMonDate1 = null;

        // 0x3f covers bits 0x1 through 0x20; with none of them set there is nothing to read.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is 0x20 | 0x10 | 0x1: a full refresh, a new model or an airplaneTips change.
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    // read viewModel.airplaneTips
                    viewModelAirplaneTips = viewModel.airplaneTips;
                }
                // Moves listener slot 0 onto the current airplaneTips object, so after a model
                // swap, changes to the old model's field no longer reach this binding.
                updateRegistration(0, viewModelAirplaneTips);

                if (viewModelAirplaneTips != null) {
                    viewModelAirplaneTipsAndroidDatabindingObservableStringGet2 = viewModelAirplaneTips.get();
                }


                textUtilsIsEmptyViewModelAirplaneTipsGet = TextUtils.isEmpty(viewModelAirplaneTipsAndroidDatabindingObservableStringGet2);
                // The 0x80 and 0x40 marks go only into the local snapshot; the shared dirtyFlags
                // field is not changed here.
                if ((dirtyFlags & 0x31L) != 0) {
                    if (textUtilsIsEmptyViewModelAirplaneTipsGet) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }


                // Example: with airplaneTips holding "" or null, isEmpty is true and both airplane
                // tip views become GONE; a string such as "abc" gives VISIBLE.
                viewModelAirplaneTipsViewVISIBLEViewGONE = textUtilsIsEmptyViewModelAirplaneTipsGet ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            // dateTag has text only and no visibility rule, so a null value just clears
            // dateTagText.
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    // read viewModel.dateTag
                    viewModelDateTag = viewModel.dateTag;
                }
                updateRegistration(1, viewModelDateTag);
                if (viewModelDateTag != null) {
                    // read viewModel.dateTag.get()
                    viewModelDateTag1 = viewModelDateTag.get();
                }
            }
            // 0x34 selects the busTips path, with listener slot 2, and applies the same empty test
            // as the airplane tips.
            if ((dirtyFlags & 0x34L) != 0) {
                if (viewModel != null) {
                    // read viewModel.busTips
                    viewModelBusTips = viewModel.busTips;
                }
                updateRegistration(2, viewModelBusTips);


                if (viewModelBusTips != null) {
                    viewModelBusTipsAndroidDatabindingObservableFieldJavaLa = viewModelBusTips.get();
                }


                textUtilsIsEmptyViewModelBusTipsGet = TextUtils.isEmpty(viewModelBusTipsAndroidDatabindingObservableFieldJavaLa);
                if ((dirtyFlags & 0x34L) != 0) {
                    if (textUtilsIsEmptyViewModelBusTipsGet) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }


                viewModelBusTipsViewVISIBLEViewGONE = textUtilsIsEmptyViewModelBusTipsGet ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            // 0x38 selects monDate, with listener slot 3; like dateTag, it binds text only.
            if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    // read viewModel.monDate
                    viewModelMonDate = viewModel.monDate;
                }
                updateRegistration(3, viewModelMonDate);


                if (viewModelMonDate != null) {
                    viewModelMonDate1 = viewModelMonDate.get();
                }
            }
        }

        // All view writes come after all reads, and each is guarded by the same mask as its read
        // block, so a view is touched only when its own source, the model or a full refresh calls
        // for it.
        if ((dirtyFlags & 0x34L) != 0) {

            this.busTipsText.setVisibility(viewModelBusTipsViewVISIBLEViewGONE);

            TextViewBindingAdapter.setText(this.busTipsText, viewModelBusTipsAndroidDatabindingObservableFieldJavaLa);
            this.busTipsIcon.setVisibility(viewModelBusTipsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.airplaneTipsIcon.setVisibility(viewModelAirplaneTipsViewVISIBLEViewGONE);
            this.airplaneTipsText.setVisibility(viewModelAirplaneTipsViewVISIBLEViewGONE);

            TextViewBindingAdapter.setText(this.airplaneTipsText, viewModelAirplaneTipsAndroidDatabindingObservableStringGet2);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            TextViewBindingAdapter.setText(this.monDateText, viewModelMonDate1);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            TextViewBindingAdapter.setText(this.dateTagText, viewModelDateTag1);
        }
    }

    @NonNull
    public static TrainSearchCardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must carry the train_search_card layout tag checked here; any other tag, or
        // none, throws a RuntimeException that names the tag it found.
        if (!"layout/train_search_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainSearchCardBinding(bindingComponent, view);
    }

}
