/*
 * Binds a train detail header built from a normal card, a cross card and a prompt card to a
 * HeaderCardViewModel. The view model's showCrossCard switches between the normal and cross cards,
 * so exactly one of the two is visible, and showPromptCard shows or hides the prompt card. Each
 * card gets its own child view model through TrainToPayBindAdapter.setViewModel. As in the other
 * binding, observable changes and setViewModel set dirty bits and request a rebind, and
 * executeBindings recomputes and applies only the groups whose bits are set.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.trip.train.traindetail.HeaderCard.CrossCard.CrossCardView;
import com.taobao.trip.train.traindetail.HeaderCard.CrossCard.CrossCardViewModel;
import com.taobao.trip.train.traindetail.HeaderCard.HeaderCardViewModel;
import com.taobao.trip.train.traindetail.HeaderCard.NormalCard.NormalCardView;
import com.taobao.trip.train.traindetail.HeaderCard.NormalCard.NormalCardViewModel;
import com.taobao.trip.train.traindetail.HeaderCard.PromptCard.PromptCardView;
import com.taobao.trip.train.traindetail.HeaderCard.PromptCard.PromptCardViewModel;
import com.taobao.trip.train.ui.grab.traintopay.bindadapter.TrainToPayBindAdapter;

public class TrainDetailHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Is null because all four views carry binding tags, so mapBindings places them in slots 0 to
     * 3 without an id map.
     */
    @Nullable
    private static final SparseIntArray idIndexMap;
    /**
     * Bits 0x1 showCrossCard, 0x2 showPromptCard, 0x4 new view model and 0x8 full invalidation;
     * guarded by synchronized (this).
     */
    private long dirtyFlags;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final NormalCardView normalCardView;
    @NonNull
    private final CrossCardView crossCardView;
    @NonNull
    private final PromptCardView promptCardView;
    @Nullable
    private HeaderCardViewModel viewModel;

    static {
        idIndexMap = null;
    }

    public TrainDetailHeaderBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 2 passed to super is the number of observable slots, matching localFieldId 0 for
        // showCrossCard and 1 for showPromptCard.
        super(bindingComponent, root, 2);
        this.dirtyFlags = -1L;
       final Object[] bindings = mapBindings(bindingComponent, root, 4,
                TrainDetailHeaderBinding.includedLayouts, TrainDetailHeaderBinding.idIndexMap);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.normalCardView = (NormalCardView) bindings[1];
        this.normalCardView.setTag((Object) null);
        this.crossCardView = (CrossCardView) bindings[2];
        this.crossCardView.setTag((Object) null);
        this.promptCardView = (PromptCardView) bindings[3];
        this.promptCardView.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Sets only 0x8, which falls inside every group mask (0xD, 0xC and 0xE), so the next bind
     * recomputes everything.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Accepts only variable id 9, as the view model; for any other id it returns false.
     */
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            this.setViewModel((HeaderCardViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets 0x4 so the visibilities and all three child view models are reloaded from the new
     * model.
     */
    public void setViewModel(@Nullable final HeaderCardViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(9);
        super.requestRebind();
    }

    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onChangeViewModelShowCrossCard((ObservableField<Boolean>) object,
                        fieldId);
            }
            case 1: {
                return this.onChangeViewModelShowPromptCard((ObservableField<Boolean>) object,
                        fieldId);
            }
            default: {
                return false;
            }
        }
    }

    private boolean onChangeViewModelShowCrossCard(
            final ObservableField<Boolean> ViewModelShowCrossCard, final int fieldId) {
        // Only field id 0, the whole-value change of an ObservableField, marks the bit; other ids
        // return false and cause no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelShowPromptCard(
            final ObservableField<Boolean> ViewModelShowPromptCard, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    /**
     * Snapshots and clears the bits under the lock, computes visibilities and child models for the
     * groups that are dirty, then writes to the views using the same masks.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final HeaderCardViewModel viewModel = this.viewModel;
        int viewModelShowCrossCardViewVISIBLEViewGONE = 0;
        int viewModelShowCrossCardViewGONEViewVISIBLE = 0;
        int viewModelShowPromptCardViewVISIBLEViewGONE = 0;
        PromptCardViewModel viewModelPromptCardViewModel = null;
        CrossCardViewModel viewModelCrossCardViewModel = null;
        NormalCardViewModel viewModelNormalCardViewModel = null;
        ObservableField<Boolean> showPromptCard = null;
        ObservableField<Boolean> showCrossCard = null;
        if ((0xFL & dirtyFlags) != 0x0L) {
            if ((dirtyFlags & 0xDL) != 0x0L) {
                if (viewModel != null) {
                    showCrossCard = viewModel.showCrossCard;
                }
                // Re-points the slot-0 listener at the current showCrossCard, or removes it when
                // that is null, so a replaced model's field stops triggering rebinds.
                this.updateRegistration(0, showCrossCard);
                // safeUnbox turns a null Boolean into false, so a missing model, field or value
                // shows the normal card and hides the cross card.
                final boolean viewModelShowCrossCardBoolean = DynamicUtil.safeUnbox(
                        showCrossCard != null ? (Boolean) showCrossCard.get() : null);
                if ((dirtyFlags & 0xDL) != 0x0L) {
                    if (viewModelShowCrossCardBoolean) {
                        dirtyFlags |= 0x80L | 0x200L;
                    } else {
                        dirtyFlags |= 0x40L | 0x100L;
                    }
                }
                viewModelShowCrossCardViewVISIBLEViewGONE = (viewModelShowCrossCardBoolean ? 0 : 8);
                // The two values are always opposite: true gives the cross card 0 (VISIBLE) and
                // the normal card 8 (GONE), and false gives the reverse.
                viewModelShowCrossCardViewGONEViewVISIBLE = (viewModelShowCrossCardBoolean ? 8 : 0);
            }
            // The child view models change only with the model itself (0x4) or a full invalidation
            // (0x8), not with either Boolean field; with a null model they stay null and null is
            // passed to each card.
            if ((dirtyFlags & 0xCL) != 0x0L && viewModel != null) {
                viewModelPromptCardViewModel = viewModel.promptCardViewModel;
                viewModelCrossCardViewModel = viewModel.crossCardViewModel;
                viewModelNormalCardViewModel = viewModel.normalCardViewModel;
            }
            if ((dirtyFlags & 0xEL) != 0x0L) {
                if (viewModel != null) {
                    showPromptCard = viewModel.showPromptCard;
                }
                this.updateRegistration(1, showPromptCard);
                final boolean viewModelShowPromptCardBoolean = DynamicUtil.safeUnbox(
                        showPromptCard != null ? (Boolean) showPromptCard.get() : null);
                // Example: showPromptCard holding true gives 0 and the prompt card is shown; false
                // or null gives 8 (GONE).
                viewModelShowPromptCardViewVISIBLEViewGONE = (viewModelShowPromptCardBoolean ? 0 : 8);
                if ((dirtyFlags & 0xEL) != 0x0L) {
                    if (viewModelShowPromptCardBoolean) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }
            }
        }
        // The child models are handed to the cards before visibilities are set, and only under
        // 0xC, so a showCrossCard change alone does not rebind the cards' contents.
        if ((dirtyFlags & 0xCL) != 0x0L) {
            TrainToPayBindAdapter.setViewModel(this.normalCardView, viewModelNormalCardViewModel);
            TrainToPayBindAdapter.setViewModel(this.crossCardView, viewModelCrossCardViewModel);
            TrainToPayBindAdapter.setViewModel(this.promptCardView, viewModelPromptCardViewModel);
        }
        if ((dirtyFlags & 0xDL) != 0x0L) {
            this.normalCardView.setVisibility(viewModelShowCrossCardViewGONEViewVISIBLE);
            this.crossCardView.setVisibility(viewModelShowCrossCardViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xEL) != 0x0L) {
            this.promptCardView.setVisibility(viewModelShowPromptCardViewVISIBLEViewGONE);
        }
    }

    /**
     * Checks the view's tag against the layout tag string and throws RuntimeException with the tag
     * it found when they differ.
     */
    @NonNull
    public static TrainDetailHeaderBinding bind(@NonNull View view,
                                                @Nullable final DataBindingComponent bindingComponent) {
        if (!"layout/train_detail_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainDetailHeaderBinding(bindingComponent, view);
    }
}
