/*
 * Binds a station-suggestion panel's views to a TrainGabStationSuggestViewModel. Seven
 * ObservableBoolean flags on the model set the visibility of seven views, and one ObservableField
 * supplies the data that TrainGabStationSuggestViewModel.drawStationSuggests renders into the
 * stations container. Setting the model, or a change in any observed field, ORs a bit into
 * mDirtyFlags and asks for a rebind. executeBindings then takes and clears the flags under the
 * lock and reruns only the sections whose masks intersect them. Bits 1 to 128 stand for the eight
 * observed fields in local-field order 0 to 7, 256 for a new model reference and 512 for a full
 * rebind.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainGrabStationSuggestData;
import com.taobao.trip.train.ui.grab.traintopay.view.TrainGrabSuggestStationsContainer;
import com.taobao.trip.train.ui.grab.traintopay.vm.TrainGabStationSuggestViewModel;

public class TrainGrabStationSuggestBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final CheckBox acceptNonSeat;
    @NonNull
    public final CheckBox acceptNonSeatGdc;
    @NonNull
    public final TextView acceptNonSeatText;
    @NonNull
    public final IconFontTextView buyTicketCrossInfo;
    @NonNull
    public final TextView buyTicketCrossTag;
    @NonNull
    public final TextView buyTicketCrossText;
    @Nullable
    private TrainGabStationSuggestViewModel mViewModel;
    // Bit flags of bindings that still have to be executed
    private long mDirtyFlags;
    /**
     * Slot 0 and the root view; its visibility follows mIsShowAllSuggestLayout.
     */
    @NonNull
    public final LinearLayout allSuggestLayout;
    /**
     * Slots 3 to 6 are views without ids whose visibility follows the double no-seat, GDC, normal
     * and suggest flags, in that order.
     */
    @NonNull
    private final LinearLayout mboundView3;
    @NonNull
    private final RelativeLayout mboundView4;
    @NonNull
    private final LinearLayout mboundView5;
    @NonNull
    private final RelativeLayout mboundView6;
    /**
     * Slot 7; it is redrawn by drawStationSuggests whenever the suggest data field changes or the
     * model is replaced.
     */
    @NonNull
    public final TrainGrabSuggestStationsContainer stationSuggests;
    @NonNull
    public final TextView crossBuyInfo;
    /**
     * Slot 2; only its visibility is bound, from mIsShowSingleLayout.
     */
    @NonNull
    public final CheckBox singleLayout;
    @NonNull
    public final TextView gdcNonSeatText;
    @NonNull
    public final TextView grabSuccessTag;
    /**
     * Slot 1; its visibility follows mIsShowNoSeatLayout.
     */
    @NonNull
    public final RelativeLayout noSeatLayout;
    @NonNull
    public final TextView nonSeatInfo;
    @NonNull
    public final TextView nonSeatText;
    @NonNull
    public final View orangeCycleOne;
    @NonNull
    public final View orangeCycleTwo;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.orange_cycle_one, 8);
        sViewsWithIds.put(R.id.accept_non_seat_text, 9);
        sViewsWithIds.put(R.id.grab_success_tag, 10);
        sViewsWithIds.put(R.id.non_seat_info, 11);
        sViewsWithIds.put(R.id.gdc_non_seat_text, 12);
        sViewsWithIds.put(R.id.accept_non_seat_gdc, 13);
        sViewsWithIds.put(R.id.non_seat_text, 14);
        sViewsWithIds.put(R.id.accept_non_seat, 15);
        sViewsWithIds.put(R.id.orange_cycle_two, 16);
        sViewsWithIds.put(R.id.buy_ticket_cross_text, 17);
        sViewsWithIds.put(R.id.buy_ticket_cross_info, 18);
        sViewsWithIds.put(R.id.buy_ticket_cross_tag, 19);
        sViewsWithIds.put(R.id.cross_buy_info, 20);
    }

    public TrainGrabStationSuggestBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        // Reserves eight observable local fields, ids 0 to 7, which updateRegistration fills and
        // onFieldChange dispatches on.
        super(component, view, 8);
        // Sets every bit until invalidateAll() below narrows the flags to the full-rebind bit.
        this.mDirtyFlags = -1L;
        // Fills 21 slots: 0 to 7 are bound views located by their binding tags, 8 to 20 are the
        // id-only views listed in sViewsWithIds.
        Object[] bindings = mapBindings(component, view, 21, sIncludes, sViewsWithIds);
        this.acceptNonSeat = (CheckBox) bindings[15];
        this.acceptNonSeatGdc = (CheckBox) bindings[13];
        this.noSeatLayout = (RelativeLayout) bindings[1];
        // Each bound view's tag is cleared once the view is held in its field, so no binding tag
        // stays on it.
        this.noSeatLayout.setTag((Object) null);
        this.singleLayout = (CheckBox) bindings[2];
        this.singleLayout.setTag((Object) null);
        this.acceptNonSeatText = (TextView) bindings[9];
        this.buyTicketCrossInfo = (IconFontTextView) bindings[18];
        this.stationSuggests = (TrainGrabSuggestStationsContainer) bindings[7];
        this.stationSuggests.setTag((Object) null);
        this.buyTicketCrossTag = (TextView) bindings[19];
        this.buyTicketCrossText = (TextView) bindings[17];
        this.crossBuyInfo = (TextView) bindings[20];
        this.gdcNonSeatText = (TextView) bindings[12];
        this.grabSuccessTag = (TextView) bindings[10];
        this.allSuggestLayout = (LinearLayout) bindings[0];
        this.allSuggestLayout.setTag((Object) null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag((Object) null);
        this.mboundView4 = (RelativeLayout) bindings[4];
        this.mboundView4.setTag((Object) null);
        this.mboundView5 = (LinearLayout) bindings[5];
        this.mboundView5.setTag((Object) null);
        this.mboundView6 = (RelativeLayout) bindings[6];
        this.mboundView6.setTag((Object) null);
        this.nonSeatInfo = (TextView) bindings[11];
        this.nonSeatText = (TextView) bindings[14];
        this.orangeCycleOne = (View) bindings[8];
        this.orangeCycleTwo = (View) bindings[16];
        // Links this binding to the root view so it can later be looked up from that view.
        this.setRootTag(view);
        // Queues the first full pass; until it runs, hasPendingBindings reports true.
        this.invalidateAll();
    }

    /**
     * Marks a full rebind. Bit 512 is part of every mask tested in executeBindings(), so the next pass
     * recomputes every section.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 512L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means work is waiting: from construction, setViewModel or a field change
            // until executeBindings zeroes the flags.
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 9 is handled; its value must be a TrainGabStationSuggestViewModel or
        // null, otherwise the cast throws ClassCastException. Any other id returns false and
        // changes nothing.
        boolean handled = true;
        switch (variableId) {
            case 9:
                this.setViewModel((TrainGabStationSuggestViewModel) variable);
                break;
            default:
                handled = false;
        }

        return handled;
    }

    public void setViewModel(@Nullable TrainGabStationSuggestViewModel viewModel) {
        // The reference is stored before the flag is set, so the pass that follows reads the new
        // model.
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 256 is in every section mask from 769 to 896, so a new model, or null,
            // recomputes all eight sections and moves every field registration to the new model's
            // fields.
            this.mDirtyFlags |= 256L;
        }

        // Notifies listeners on this binding that variable 9 changed, then schedules the pass.
        this.notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Nullable
    public TrainGabStationSuggestViewModel getViewModel() {
        return this.mViewModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings; returning true
        // asks for a rebind, and a slot outside 0 to 7 returns false.
        boolean changed = false;
        switch (localFieldId) {
            case 0:
                changed = this.onChangeViewModelIsShowNoSeatLayout((ObservableBoolean) object, fieldId);
                break;
            case 1:
                changed = this.onChangeViewModelIsShowNormalLayout((ObservableBoolean) object, fieldId);
                break;
            case 2:
                changed = this.onChangeViewModelIsShowSingleLayout((ObservableBoolean) object, fieldId);
                break;
            case 3:
                changed = this.onChangeViewModelIsShowGDCLayout((ObservableBoolean) object, fieldId);
                break;
            case 4:
                changed = this.onChangeViewModelIsShowAllSuggestLayout((ObservableBoolean) object, fieldId);
                break;
            case 5:
                changed = this.onChangeViewModelTrainGrabStationSuggestData((ObservableField) object, fieldId);
                break;
            case 6:
                changed = this.onChangeViewModelIsShowDoubleNoseatLayout((ObservableBoolean) object, fieldId);
                break;
            case 7:
                changed = this.onChangeViewModelIsShowSuggestLayout((ObservableBoolean) object, fieldId);
        }

        return changed;
    }

    private boolean onChangeViewModelIsShowNoSeatLayout(ObservableBoolean field, int fieldId) {
        // Only property id 0, the whole-value change an observable field reports, is acted on,
        // setting bit 1; the handlers below do the same with bits 2, 4, 8, 16, 32, 64 and 128.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelIsShowNormalLayout(ObservableBoolean field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelIsShowSingleLayout(ObservableBoolean field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelIsShowGDCLayout(ObservableBoolean field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelIsShowAllSuggestLayout(ObservableBoolean field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelTrainGrabStationSuggestData(ObservableField<TrainGrabStationSuggestData> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelIsShowDoubleNoseatLayout(ObservableBoolean field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 64L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelIsShowSuggestLayout(ObservableBoolean field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 128L;
            }

            return true;
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing the flags in one locked step means a change arriving during the
            // pass sets fresh bits and earns another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        TrainGrabStationSuggestData suggestData = null;
        // The zero defaults equal View.VISIBLE but are only applied when their section ran,
        // because the same mask guards both computing and applying each value.
        int noSeatLayoutVisibility = 0;
        int normalLayoutVisibility = 0;
        int singleLayoutVisibility = 0;
        int gdcLayoutVisibility = 0;
        int allSuggestLayoutVisibility = 0;
        int doubleNoSeatLayoutVisibility = 0;
        int suggestLayoutVisibility = 0;
        // Read once, so every section in this pass works against the same model even if
        // setViewModel runs meanwhile.
        TrainGabStationSuggestViewModel viewModel = this.mViewModel;
        // 1023 covers bits 1 through 512, every bit this binding ever sets.
        if ((dirtyFlags & 1023L) != 0L) {
            // 769 = 512 + 256 + 1: a full rebind, a new model, or the no-seat flag itself. For
            // example, a change to mIsShowNoSeatLayout sets only bit 1, so this is the one section
            // of eight that runs.
            if ((dirtyFlags & 769L) != 0L) {
                ObservableBoolean isShowNoSeatLayout = null;
                if (viewModel != null) {
                    isShowNoSeatLayout = viewModel.mIsShowNoSeatLayout;
                }

                // Re-registers slot 0 on the current field; a null model or field clears the slot
                // and leaves the flag false, hiding the view.
                this.updateRegistration(0, isShowNoSeatLayout);
                boolean showNoSeatLayout = false;
                if (isShowNoSeatLayout != null) {
                    showNoSeatLayout = isShowNoSeatLayout.get();
                }

                if ((dirtyFlags & 769L) != 0L) {
                    if (showNoSeatLayout) {
                        dirtyFlags |= 8388608L;
                    } else {
                        dirtyFlags |= 4194304L;
                    }
                }

                // true gives 0 (View.VISIBLE), false gives 8 (View.GONE), which also removes the
                // view from layout.
                noSeatLayoutVisibility = showNoSeatLayout ? 0 : 8;
            }

            // 770 = 512 + 256 + 2; the normal-layout flag, applied to mboundView5.
            if ((dirtyFlags & 770L) != 0L) {
                ObservableBoolean isShowNormalLayout = null;
                if (viewModel != null) {
                    isShowNormalLayout = viewModel.mIsShowNormalLayout;
                }

                this.updateRegistration(1, isShowNormalLayout);
                boolean showNormalLayout = false;
                if (isShowNormalLayout != null) {
                    showNormalLayout = isShowNormalLayout.get();
                }

                if ((dirtyFlags & 770L) != 0L) {
                    if (showNormalLayout) {
                        dirtyFlags |= 2048L;
                    } else {
                        dirtyFlags |= 1024L;
                    }
                }

                normalLayoutVisibility = showNormalLayout ? 0 : 8;
            }

            // 772 = 512 + 256 + 4; the single-layout flag, applied to the singleLayout checkbox.
            if ((dirtyFlags & 772L) != 0L) {
                ObservableBoolean isShowSingleLayout = null;
                if (viewModel != null) {
                    isShowSingleLayout = viewModel.mIsShowSingleLayout;
                }

                this.updateRegistration(2, isShowSingleLayout);
                boolean showSingleLayout = false;
                if (isShowSingleLayout != null) {
                    showSingleLayout = isShowSingleLayout.get();
                }

                if ((dirtyFlags & 772L) != 0L) {
                    if (showSingleLayout) {
                        dirtyFlags |= 32768L;
                    } else {
                        dirtyFlags |= 16384L;
                    }
                }

                singleLayoutVisibility = showSingleLayout ? 0 : 8;
            }

            // 776 = 512 + 256 + 8; the GDC flag, applied to mboundView4.
            if ((dirtyFlags & 776L) != 0L) {
                ObservableBoolean isShowGDCLayout = null;
                if (viewModel != null) {
                    isShowGDCLayout = viewModel.mIsShowGDCLayout;
                }

                this.updateRegistration(3, isShowGDCLayout);
                boolean showGDCLayout = false;
                if (isShowGDCLayout != null) {
                    showGDCLayout = isShowGDCLayout.get();
                }

                if ((dirtyFlags & 776L) != 0L) {
                    if (showGDCLayout) {
                        dirtyFlags |= 2097152L;
                    } else {
                        dirtyFlags |= 1048576L;
                    }
                }

                gdcLayoutVisibility = showGDCLayout ? 0 : 8;
            }

            // 784 = 512 + 256 + 16; the all-suggest flag, applied to the root layout.
            if ((dirtyFlags & 784L) != 0L) {
                ObservableBoolean isShowAllSuggestLayout = null;
                if (viewModel != null) {
                    isShowAllSuggestLayout = viewModel.mIsShowAllSuggestLayout;
                }

                this.updateRegistration(4, isShowAllSuggestLayout);
                boolean showAllSuggestLayout = false;
                if (isShowAllSuggestLayout != null) {
                    showAllSuggestLayout = isShowAllSuggestLayout.get();
                }

                if ((dirtyFlags & 784L) != 0L) {
                    if (showAllSuggestLayout) {
                        dirtyFlags |= 131072L;
                    } else {
                        dirtyFlags |= 65536L;
                    }
                }

                allSuggestLayoutVisibility = showAllSuggestLayout ? 0 : 8;
            }

            // 800 = 512 + 256 + 32. Unlike the boolean sections, a null model or field is not
            // turned into a default here; null data is passed on to drawStationSuggests.
            if ((dirtyFlags & 800L) != 0L) {
                ObservableField<TrainGrabStationSuggestData> suggestDataField;
                if (viewModel != null) {
                    suggestDataField = viewModel.mTrainGrabStationSuggestData;
                } else {
                    suggestDataField = null;
                }

                this.updateRegistration(5, suggestDataField);
                if (suggestDataField != null) {
                    suggestData = (TrainGrabStationSuggestData) suggestDataField.get();
                }
            }

            // 832 = 512 + 256 + 64; the double no-seat flag, applied to mboundView3.
            if ((dirtyFlags & 832L) != 0L) {
                ObservableBoolean isShowDoubleNoseatLayout = null;
                if (viewModel != null) {
                    isShowDoubleNoseatLayout = viewModel.mIsShowDoubleNoseatLayout;
                }

                this.updateRegistration(6, isShowDoubleNoseatLayout);
                boolean showDoubleNoseatLayout = false;
                if (isShowDoubleNoseatLayout != null) {
                    showDoubleNoseatLayout = isShowDoubleNoseatLayout.get();
                }

                if ((dirtyFlags & 832L) != 0L) {
                    if (showDoubleNoseatLayout) {
                        dirtyFlags |= 8192L;
                    } else {
                        dirtyFlags |= 4096L;
                    }
                }

                doubleNoSeatLayoutVisibility = showDoubleNoseatLayout ? 0 : 8;
            }

            // 896 = 512 + 256 + 128; the suggest flag, applied to mboundView6.
            if ((dirtyFlags & 896L) != 0L) {
                ObservableBoolean isShowSuggestLayout = null;
                if (viewModel != null) {
                    isShowSuggestLayout = viewModel.mIsShowSuggestLayout;
                }

                this.updateRegistration(7, isShowSuggestLayout);
                boolean showSuggestLayout = false;
                if (isShowSuggestLayout != null) {
                    showSuggestLayout = isShowSuggestLayout.get();
                }

                if ((dirtyFlags & 896L) != 0L) {
                    if (showSuggestLayout) {
                        dirtyFlags |= 524288L;
                    } else {
                        dirtyFlags |= 262144L;
                    }
                }

                suggestLayoutVisibility = showSuggestLayout ? 0 : 8;
            }
        }

        // Each view is touched only when its own mask matched, so a change to one flag never
        // resets the others to their defaults.
        if ((dirtyFlags & 769L) != 0L) {
            this.noSeatLayout.setVisibility(noSeatLayoutVisibility);
        }

        if ((dirtyFlags & 772L) != 0L) {
            this.singleLayout.setVisibility(singleLayoutVisibility);
        }

        if ((dirtyFlags & 800L) != 0L) {
            // The static adapter receives the container and the possibly null data; how it draws
            // them is left to TrainGabStationSuggestViewModel.
            TrainGabStationSuggestViewModel.drawStationSuggests(this.stationSuggests, suggestData);
        }

        if ((dirtyFlags & 784L) != 0L) {
            this.allSuggestLayout.setVisibility(allSuggestLayoutVisibility);
        }

        if ((dirtyFlags & 832L) != 0L) {
            this.mboundView3.setVisibility(doubleNoSeatLayoutVisibility);
        }

        if ((dirtyFlags & 776L) != 0L) {
            this.mboundView4.setVisibility(gdcLayoutVisibility);
        }

        if ((dirtyFlags & 770L) != 0L) {
            this.mboundView5.setVisibility(normalLayoutVisibility);
        }

        if ((dirtyFlags & 896L) != 0L) {
            this.mboundView6.setVisibility(suggestLayoutVisibility);
        }

    }

    @NonNull
    public static TrainGrabStationSuggestBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // A root view whose tag is not this layout's tag, for instance one inflated from another
        // layout, is rejected with a RuntimeException naming the tag it found.
        if (!"layout/train_grab_station_suggest_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new TrainGrabStationSuggestBinding(component, view);
        }
    }
}
