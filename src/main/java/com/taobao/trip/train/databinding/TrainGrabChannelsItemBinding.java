/*
 * Keeps one list row for a grab channel in step with a GrabChannelsItemViewModel. Its open flag
 * drives the arrow and status visibility, its title and desc fill the two text views, and its icon
 * string goes to the image view. Setters and observable callbacks only set bits in dirtyFlags
 * under the object lock and ask for a rebind. executeBindings() later takes and clears those bits
 * and writes just the views whose bits are set. Each observable listens in its own slot, 0 to 3,
 * and onFieldChange() maps a slot back to its bit.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.train.grab.GrabChannels.GrabChannelsItemViewModel;

public class TrainGrabChannelsItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit set of pending changes: 1 open, 2 title, 4 icon, 8 desc, 16 new viewModel, 32 full
     * rebind. Each view mask in executeBindings() joins one change bit with 16 and 32, for example
     * 50 = 32 + 16 + 2 for the title.
     */
    private long dirtyFlags;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ZenvelixImageView ivIcon;
    @NonNull
    private final ImageView ivArrow;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvTitle;
    @Nullable
    private GrabChannelsItemViewModel viewModel;

    public TrainGrabChannelsItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the number of observable slots this binding can register, matching localFieldId
        // 0 to 3 in onFieldChange().
        super(bindingComponent, root, 4);
        this.dirtyFlags = -1L;
        // sViewsWithIds is null, so all six views are located through their binding tags and
        // stored by index, with the root at index 0.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout)bindings[0];
        // Each tag served only as a lookup key for mapBindings(), so it is reset to null once the
        // view is captured.
        this.rootLayout.setTag(null);
        this.ivIcon = (ZenvelixImageView)bindings[1];
        this.ivIcon.setTag(null);
        this.ivArrow = (ImageView)bindings[5];
        this.ivArrow.setTag(null);
        this.tvStatus = (TextView)bindings[4];
        this.tvStatus.setTag(null);
        this.tvDesc = (TextView)bindings[3];
        this.tvDesc.setTag(null);
        this.tvTitle = (TextView)bindings[2];
        this.tvTitle.setTag(null);
        setRootTag(root);
        // invalidateAll() overwrites the initial -1 with just the full-rebind bit, 32.
        invalidateAll();
    }

    /**
     * Forces a full rebind: bit 32 is in every mask in executeBindings(), so all views get written.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 32L;
        }

        requestRebind();
    }

    /**
     * True while any change is still waiting for executeBindings().
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Only variable id 9 is known here, and it is routed to setViewModel(). Any other id returns
     * false so the caller knows the variable was not taken. An object of the wrong type for id 9
     * fails with ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            setViewModel((GrabChannelsItemViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Bit 16 is in all four view masks, so a new viewModel re-reads every observable and moves the
     * listeners onto its fields. Null is accepted and leads to null text and hidden arrow and
     * status.
     */
    public void setViewModel(@Nullable GrabChannelsItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 16L;
        }

        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Called when a registered observable fires. localFieldId is the slot given to
     * updateRegistration() in executeBindings(): 0 open, 1 title, 2 icon, 3 desc. Returning true
     * makes the base class schedule a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result;
        switch(localFieldId) {
            case 0:
                result = this.onChangeViewModelOpen((ObservableBoolean)object, fieldId);
                break;
            case 1:
                result = this.onChangeViewModelTitle((ObservableField<String>)object, fieldId);
                break;
            case 2:
                result = this.onChangeViewModelIcon((ObservableField<String>)object, fieldId);
                break;
            case 3:
                result = this.onChangeViewModelDesc((ObservableField<String>)object, fieldId);
                break;
            default:
                result = false;
        }

        return result;
    }

    private boolean onChangeViewModelOpen(ObservableBoolean viewModelOpen, int fieldId) {
        // Only fieldId 0, the whole-value change of the observable, marks the open bit. Any other
        // id is ignored and returns false. The title, icon and desc handlers below follow the same
        // rule.
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelTitle(ObservableField<String> viewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 2L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelIcon(ObservableField<String> viewModelIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 4L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelDesc(ObservableField<String> viewModelDesc, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 8L;
                return true;
            }
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are copied and cleared in one locked step. A change reported while views
            // are being written therefore sets fresh bits and gets its own later pass instead of
            // being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        int viewModelOpenViewVISIBILITYGONE = 0;
        String viewModelIcon = null;
        String viewModelTitle = null;
        String viewModelDesc = null;
        GrabChannelsItemViewModel viewModel = this.viewModel;
        // 63 covers all six change bits, and the inner tests narrow the work to the observables
        // that must be re-read.
        if ((63L & dirtyFlags) != 0L) {
            if ((49L & dirtyFlags) != 0L) {
                ObservableBoolean viewModelGetOpen = null;
                if (viewModel != null) {
                    viewModelGetOpen = viewModel.open;
                }

                // Moves the slot 0 listener to the current open observable, or drops it when that
                // is null, so later toggles reach onChangeViewModelOpen().
                updateRegistration(0, viewModelGetOpen);
                boolean viewModelOpen = false;
                if (viewModelGetOpen != null) {
                    viewModelOpen = viewModelGetOpen.get();
                }

                if ((49L & dirtyFlags) != 0L) {
                    if (viewModelOpen) {
                        dirtyFlags |= 128L;
                    } else {
                        dirtyFlags |= 64L;
                    }
                }

                // 0 and 8 are View.VISIBLE and View.GONE. An open value of true shows the arrow
                // and status. A false value, a null open field or a null viewModel hides both.
                viewModelOpenViewVISIBILITYGONE = viewModelOpen ? 0 : 8;
            }

            if ((50L & dirtyFlags) != 0L) {
                ObservableField viewModelGetTitle = null;
                if (viewModel != null) {
                    viewModelGetTitle = viewModel.title;
                }

                updateRegistration(1, viewModelGetTitle);
                if (viewModelGetTitle != null) {
                    viewModelTitle = (String)viewModelGetTitle.get();
                }
            }

            if ((52L & dirtyFlags) != 0L) {
                ObservableField viewModelGetIcon = null;
                if (viewModel != null) {
                    viewModelGetIcon = viewModel.icon;
                }

                updateRegistration(2, viewModelGetIcon);
                if (viewModelGetIcon != null) {
                    viewModelIcon = (String)viewModelGetIcon.get();
                }
            }

            if ((56L & dirtyFlags) != 0L) {
                ObservableField viewModelGetDesc = null;
                if (viewModel != null) {
                    viewModelGetDesc = viewModel.desc;
                }

                updateRegistration(3, viewModelGetDesc);
                if (viewModelGetDesc != null) {
                    viewModelDesc = (String)viewModelGetDesc.get();
                }
            }
        }

        // Worked example: icon.set(url) sets only bit 4. Since 52 & 4 is nonzero, the icon is
        // re-read and passed on here. 49 & 4, 50 & 4 and 56 & 4 are all zero, so the other views
        // stay untouched.
        if ((52L & dirtyFlags) != 0L) {
            this.ivIcon.setImageUrl(viewModelIcon);
        }

        if ((49L & dirtyFlags) != 0L) {
            this.ivArrow.setVisibility(viewModelOpenViewVISIBILITYGONE);
            this.tvStatus.setVisibility(viewModelOpenViewVISIBILITYGONE);
        }

        if ((56L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.tvDesc, viewModelDesc);
        }

        if ((50L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.tvTitle, viewModelTitle);
        }

    }

    @NonNull
    public static TrainGrabChannelsItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag identifies the layout the view was inflated from. A view from any other
        // layout throws here instead of being bound with wrong casts.
        if ("layout/train_grab_channels_item_0".equals(view.getTag())) {
            return new TrainGrabChannelsItemBinding(bindingComponent, view);
        } else {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
    }
}
