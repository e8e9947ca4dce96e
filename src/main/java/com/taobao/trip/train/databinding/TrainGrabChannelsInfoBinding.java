/*
 * Binds the grab-channels header to a GrabChannelsViewModel. setViewModel stores the view model
 * and marks bit 0x8, and executeBindings reads its showModule, title and desc observables into the
 * root's visibility, the title text, and the description's text and visibility. The three
 * observables sit in slots 0–2. A change to one calls onFieldChange, which sets bit 0x1, 0x2 or
 * 0x4 so that only the views reading it are refreshed, while 0x10 marks a full invalidation.
 * descButton and channelList are only located by id and exposed for the caller to use.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.grab.GrabChannels.GrabChannelsViewModel;

public class TrainGrabChannelsInfoBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Puts the description button and the channel list, which have ids but no binding expressions,
     * in slots 3 and 4 after the three tagged views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView descText;
    @NonNull
    public final TextView descButton;
    @NonNull
    public final LinearLayout channelList;
    @NonNull
    public final TextView titleText;

    static {
        sViewsWithIds.put(R.id.train_grab_channel_desc_btn, 3);
        sViewsWithIds.put(R.id.train_grab_channel_list, 4);
    }

    private long mDirtyFlags = -1;

    public TrainGrabChannelsInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three observable slots, one for each case in onFieldChange.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // The tagged views have their binding tags cleared; descButton and channelList, found by
        // id, keep theirs.
        this.rootLayout.setTag(null);
        this.descText = (TextView) bindings[2];
        this.descText.setTag(null);
        this.descButton = (TextView) bindings[3];
        this.channelList = (LinearLayout) bindings[4];
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * invalidateAll
     */
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 alone matches each of the masks 0x19, 0x1a and 0x1c, so every view is rebound.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * hasPendingBindings
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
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
        // Only variable id 9 is accepted, and other ids return false. Passing an object that is
        // not a GrabChannelsViewModel under id 9 throws ClassCastException.
        if (9 == variableId) {
            setViewModel((GrabChannelsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Nullable
    private GrabChannelsViewModel viewModel;

    public void setViewModel(@Nullable GrabChannelsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x8 is part of all three masks, so a new view model re-reads and re-registers all
            // three observables.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * onFieldChange
     *
     * @return true if update or false
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is showModule, 1 is title and 2
        // is desc.
        switch (localFieldId) {
            case 0:
                return onChangeShowModule((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeDesc((ObservableField<String>) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeShowModule(ObservableBoolean showModule, int fieldId) {
        // Only fieldId 0, meaning the whole observable changed, sets a bit; any other id returns
        // false.
        if (fieldId == 0) {
            synchronized (TrainGrabChannelsInfoBinding.this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitle(ObservableField<String> title, int fieldId) {
        if (fieldId == 0) {
            synchronized (TrainGrabChannelsInfoBinding.this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDesc(ObservableField<String> desc, int fieldId) {
        if (fieldId == 0) {
            synchronized (TrainGrabChannelsInfoBinding.this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshots and clears the flags under the lock, so changes that arrive during binding
            // are kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelShowModule = false;
        int rootLayoutVisibility = 0;
        String modelTitle = null;
        String modelDesc = null;
        int descTextVisibility = 0;
        GrabChannelsViewModel viewModel = this.viewModel;
        ObservableField<String> modelTitle1 = null;
        ObservableField<String> modelDesc1 = null;
        ObservableBoolean modelShowModule1 = null;

        // For example, after a title change the flags are 0x2, which passes 0x1f and 0x1a but not
        // 0x19 or 0x1c, so only titleText is updated.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.showModule
                    modelShowModule1 = viewModel.showModule;
                }
                // With no view model the argument is null and slot 0 is left without a listener.
                updateRegistration(0, modelShowModule1);


                if (modelShowModule1 != null) {
                    // read viewModel.showModule.get()
                    modelShowModule = modelShowModule1.get();
                }
                // Records the branch as 0x100 (shown) or 0x80 (hidden) in the local copy. The
                // visibility is VISIBLE only when showModule is true, so a null view model or
                // field hides the whole root layout.
                if ((dirtyFlags & 0x19L) != 0) {
                    if (modelShowModule) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }


                // read viewModel.showModule.get() ? View.VISIBLE : View.GONE
                rootLayoutVisibility = (modelShowModule) ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.title
                    modelTitle1 = viewModel.title;
                }
                updateRegistration(1, modelTitle1);


                if (modelTitle1 != null) {
                    // read viewModel.title.get()
                    modelTitle = modelTitle1.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.desc
                    modelDesc1 = viewModel.desc;
                }
                updateRegistration(2, modelDesc1);


                if (modelDesc1 != null) {
                    // read viewModel.desc.get()
                    modelDesc = modelDesc1.get();
                }


                // read viewModel.desc.isEmpty()
                boolean modelDescIsEmpty = TextUtils.isEmpty(modelDesc);
                // TextUtils.isEmpty treats null and "" alike, so a missing or blank description
                // hides descText and a text such as "2 channels" shows it. Bits 0x40 and 0x20
                // record that branch in the local copy only.
                if ((dirtyFlags & 0x1cL) != 0) {
                    if (modelDescIsEmpty) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }


                // read viewModel.desc.isEmpty() ? View.GONE : View.VISIBLE
                descTextVisibility = (modelDescIsEmpty) ? View.GONE : View.VISIBLE;
            }
        }
        // Root visibility depends only on showModule, the view model and invalidation.
        if ((dirtyFlags & 0x19L) != 0) {

            this.rootLayout.setVisibility(rootLayoutVisibility);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // descText's visibility and text are set together from the same desc value.
            this.descText.setVisibility(descTextVisibility);
            TextViewBindingAdapter.setText(this.descText, modelDesc);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            TextViewBindingAdapter.setText(this.titleText, modelTitle);
        }
    }

    @NonNull
    public static TrainGrabChannelsInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root view tagged with this layout's binding tag. Any other tag, including
        // null, throws a RuntimeException that names the tag found.
        if (!"layout/train_grab_channels_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainGrabChannelsInfoBinding(bindingComponent, view);
    }
}
