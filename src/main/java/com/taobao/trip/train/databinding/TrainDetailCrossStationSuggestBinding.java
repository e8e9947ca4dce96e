/*
 * Binds a cross-station suggestion card to a CrossStationSuggestViewModel so the card's
 * visibility, two text views and the "more" text and icon follow the view model's four
 * observables. The constructor collects the views, and invalidateAll schedules a first full bind.
 * Setting the view model, or a change in any observable registered during a bind, sets bits in
 * dirtyFlags and requests a rebind. executeBindings then takes and clears those bits, reads only
 * the observables whose bits are set, re-registers listeners on them, and updates just the
 * matching views.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.traindetail.CrossStationSuggest.CrossStationSuggestViewModel;

public class TrainDetailCrossStationSuggestBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps the ids of views that carry no binding tag to their slots 5 to 9 in the array from
     * mapBindings; slots 0 to 4 are the tagged views.
     */
    @Nullable
    private static final SparseIntArray idIndexMap;
    /**
     * Bits 0x1 showModule, 0x2 recomentStr, 0x4 recommendTrainMsg and 0x8 hasMore mark observable
     * changes, 0x10 marks a new view model and 0x20 marks a full invalidation; reads and writes
     * are guarded by synchronized (this).
     */
    private long dirtyFlags;
    @NonNull
    public final ImageView crossStationIcon;
    @NonNull
    public final TextView crossStationTitle;
    @NonNull
    public final RelativeLayout crossStationTitleContainer;
    @NonNull
    public final LinearLayout itemsContainer;
    @NonNull
    public final TextView moreText;
    @NonNull
    public final ImageView moreIcon;
    @NonNull
    public final TextView recommendTrainMsgView;
    @NonNull
    public final TextView recomentStrView;
    @NonNull
    public final CardView rootCard;
    @NonNull
    public final ImageView tipsLinkIcon;
    /**
     * Can be null; executeBindings then treats every observable as absent, so the card,
     * recomentStrView and the more views are hidden and recommendTrainMsgView gets null text.
     */
    @Nullable
    private CrossStationSuggestViewModel viewModel;

    static {
        idIndexMap = new SparseIntArray();
        TrainDetailCrossStationSuggestBinding.idIndexMap.put(R.id.cross_station_title_container, 5);
        TrainDetailCrossStationSuggestBinding.idIndexMap.put(R.id.cross_station_icon, 6);
        TrainDetailCrossStationSuggestBinding.idIndexMap.put(R.id.cross_station_title, 7);
        TrainDetailCrossStationSuggestBinding.idIndexMap.put(R.id.train_cross_station_tipslink,
                8);
        TrainDetailCrossStationSuggestBinding.idIndexMap.put(
                R.id.train_detail_cross_station_items, 9);
    }

    /**
     * The 4 passed to super is the number of observable slots, matching localFieldId 0 to 3 in
     * onFieldChange, and 10 is the total number of views that mapBindings collects.
     */
    public TrainDetailCrossStationSuggestBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 4);
        this.dirtyFlags = -1L;
        final Object[] bindings = mapBindings(bindingComponent, root, 10,
                TrainDetailCrossStationSuggestBinding.includedLayouts,
                TrainDetailCrossStationSuggestBinding.idIndexMap);
        this.crossStationIcon = (ImageView) bindings[6];
        this.moreText = (TextView) bindings[4];
        // Clearing the tag after mapping removes the binding marker so the view's tag is free for
        // other use.
        this.moreText.setTag((Object) null);
        this.recommendTrainMsgView = (TextView) bindings[2];
        this.recommendTrainMsgView.setTag((Object) null);
        this.crossStationTitle = (TextView) bindings[7];
        this.crossStationTitleContainer = (RelativeLayout) bindings[5];
        this.moreIcon = (ImageView) bindings[3];
        this.moreIcon.setTag((Object) null);
        this.recomentStrView = (TextView) bindings[1];
        this.recomentStrView.setTag((Object) null);
        this.tipsLinkIcon = (ImageView) bindings[8];
        this.itemsContainer = (LinearLayout) bindings[9];
        this.rootCard = (CardView) bindings[0];
        this.rootCard.setTag((Object) null);
        this.setRootTag(root);
        // invalidateAll replaces the initial -1 with only the full-invalidation bit 0x20, which
        // still makes every group in executeBindings run.
        this.invalidateAll();
    }

    /**
     * Overwrites any pending bits with 0x20 because 0x20 alone matches every group mask in
     * executeBindings.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 32L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Only variable id 9 is accepted, as the view model; for any other id it returns false and
     * changes nothing.
     */
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            this.setViewModel((CrossStationSuggestViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the model outside the lock, then sets 0x10 so every group reloads from the new model
     * on the next bind; notifyPropertyChanged(9) tells this binding's own observers that the
     * variable changed.
     */
    public void setViewModel(@Nullable final CrossStationSuggestViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Nullable
    public CrossStationSuggestViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * localFieldId is the slot given to updateRegistration, so 0 is showModule, 1 recomentStr, 2
     * recommendTrainMsg and 3 hasMore; returning true requests a rebind.
     */
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onChangeViewModelShowModule((ObservableBoolean) object, fieldId);
            }
            case 1: {
                return this.onChangeViewModelRecomentStr((ObservableField<String>) object, fieldId);
            }
            case 2: {
                return this.onChangeViewModelRecommendTrainMsg(
                        (ObservableField<String>) object, fieldId);
            }
            case 3: {
                return this.onChangeViewModelHasMore((ObservableBoolean) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    private boolean onChangeViewModelShowModule(final ObservableBoolean ViewModelShowModule,
                                                final int fieldId) {
        // Field id 0 is the whole-value change an ObservableBoolean reports from set, so only that
        // marks the bit; any other id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelRecomentStr(
            final ObservableField<String> ViewModelRecomentStr, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelRecommendTrainMsg(
            final ObservableField<String> ViewModelRecommendTrainMsg, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelHasMore(final ObservableBoolean ViewModelHasMore,
                                             final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    /**
     * Takes and clears the pending bits under the lock so that changes arriving during the bind
     * are kept for the next pass. Values are computed first and views are written afterwards, each
     * group only when its own bit, 0x10 or 0x20 is set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final CrossStationSuggestViewModel viewModel = this.viewModel;
        ObservableBoolean showModule = null;
        int viewModelShowModuleViewVISIBLEViewGONE = 0;
        String viewModelRecommendTrainMsg = null;
        ObservableBoolean hasMore = null;
        int viewModelHasMorePreferredMainThread = 0;
        String viewModelRecomentStr = null;
        boolean viewModelRecomentStrIsEmpty = false;
        ObservableField<String> recommendTrainMsg = null;
        ObservableField<String> recomentStr = null;
        // 0x3F covers all six input bits; if none is set nothing is read or written.
        if ((0x3FL & dirtyFlags) != 0x0L) {
            // Example: a showModule change gives 0x1, and 0x1 & 0x31 is nonzero, so only this
            // group and the rootCard write below run.
            if ((dirtyFlags & 0x31L) != 0x0L) {
                if (viewModel != null) {
                    showModule = viewModel.showModule;
                }
                // Moves the slot-0 listener to the current showModule object, or drops it when
                // that is null, so later changes from a replaced model are not heard.
                this.updateRegistration(0, showModule);
                final boolean viewModelShowModuleBoolean;
                viewModelShowModuleBoolean = (showModule != null && showModule.get());
                if ((dirtyFlags & 0x31L) != 0x0L) {
                    if (viewModelShowModuleBoolean) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                // 0 is View.VISIBLE and 8 is View.GONE; a null showModule counts as false, so the
                // card is hidden.
                viewModelShowModuleViewVISIBLEViewGONE = (viewModelShowModuleBoolean ? 0 : 8);
            }
            if ((dirtyFlags & 0x32L) != 0x0L) {
                if (viewModel != null) {
                    recomentStr = viewModel.recomentStr;
                }
                this.updateRegistration(1, recomentStr);
                if (recomentStr != null) {
                    viewModelRecomentStr = recomentStr.get();
                }
                // TextUtils.isEmpty is true for both null and "", so a missing model, field or
                // value all hide recomentStrView below.
                viewModelRecomentStrIsEmpty = TextUtils.isEmpty(viewModelRecomentStr);
                if ((dirtyFlags & 0x32L) != 0x0L) {
                    if (viewModelRecomentStrIsEmpty) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
            }
            if ((dirtyFlags & 0x34L) != 0x0L) {
                if (viewModel != null) {
                    recommendTrainMsg = viewModel.recommendTrainMsg;
                }
                this.updateRegistration(2, recommendTrainMsg);
                if (recommendTrainMsg != null) {
                    viewModelRecommendTrainMsg = recommendTrainMsg.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0x0L) {
                if (viewModel != null) {
                    hasMore = viewModel.hasMore;
                }
                this.updateRegistration(3, hasMore);
                final boolean viewModelHasMoreBoolean;
                if (hasMore != null) {
                    viewModelHasMoreBoolean = hasMore.get();
                } else {
                    viewModelHasMoreBoolean = false;
                }
                if ((dirtyFlags & 0x38L) != 0x0L) {
                    if (viewModelHasMoreBoolean) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // Example: hasMore false or null gives 8, and both moreText and moreIcon are set
                // to GONE together.
                viewModelHasMorePreferredMainThread = (viewModelHasMoreBoolean ? 0 : 8);
            }
        }
        // Each write uses the same mask as the matching read above, so a view is touched only when
        // the value it shows was recomputed.
        if ((dirtyFlags & 0x38L) != 0x0L) {
            this.moreText.setVisibility(viewModelHasMorePreferredMainThread);
            this.moreIcon.setVisibility(viewModelHasMorePreferredMainThread);
        }
        if ((dirtyFlags & 0x34L) != 0x0L) {
            TextViewBindingAdapter.setText(this.recommendTrainMsgView, viewModelRecommendTrainMsg);
        }
        if ((dirtyFlags & 0x32L) != 0x0L) {
            TextViewBindingAdapter.setText(this.recomentStrView, viewModelRecomentStr);
            // The text is set even when empty, and the view is then hidden; the text and
            // visibility always change together.
            this.recomentStrView.setVisibility((viewModelRecomentStrIsEmpty ? 8 : 0));
        }
        if ((dirtyFlags & 0x31L) != 0x0L) {
            this.rootCard.setVisibility(viewModelShowModuleViewVISIBLEViewGONE);
        }
    }

    /**
     * Accepts the view only if its tag equals the layout tag string, and otherwise throws
     * RuntimeException including the tag it found.
     */
    @NonNull
    public static TrainDetailCrossStationSuggestBinding bind(@NonNull View view,
                                                             @Nullable final DataBindingComponent bindingComponent) {
        if (!"layout/train_detail_cross_station_suggest_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainDetailCrossStationSuggestBinding(bindingComponent, view);
    }

}
