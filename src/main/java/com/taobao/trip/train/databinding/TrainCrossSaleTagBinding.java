/*
 * Keeps an icon image view and a text label in step with two observable string fields of a view
 * model, and tracks each field in its own listener slot and dirty bit. setViewModel, onFieldChange
 * and invalidateAll only set bits and request a rebind. executeBindings then moves the listeners
 * to the current model's fields, reads them, and writes only the views whose masks those bits hit.
 * An empty or null icon URL also hides the image view.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.train.list.viewmodel.TrainCrossSaleTagViewModel;

/**
 * Binds a cross-sale tag: the image comes from viewModel.iconUrl and the label from
 * viewModel.text. Both are observed, so a field change rebinds only the view it affects.
 */
public class TrainCrossSaleTagBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // Bit 1: image url, bit 2: subtitle, bit 4: view model, bit 8: invalidate all
    private long mDirtyFlags;
    @NonNull
    private final ZenvelixImageView imageView;
    @NonNull
    public final TextView label;
    @NonNull
    public final LinearLayout root;
    @Nullable
    private TrainCrossSaleTagViewModel viewModel;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public TrainCrossSaleTagBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        // The 2 tells the base class to reserve listener slots 0 and 1, which updateRegistration
        // uses for iconUrl and text.
        super(component, view, 2);
        this.mDirtyFlags = -1;
        // With no id table, all three views are found through their layout tags, which is why each
        // one gets setTag(null) below.
        Object[] bindings = mapBindings(component, view, 3, sIncludes, sViewsWithIds);
        this.imageView = (ZenvelixImageView) bindings[1];
        this.imageView.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.label = (TextView) bindings[2];
        this.label.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @NonNull
    public static TrainCrossSaleTagBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        if ("layout/train_cross_sale_tag_0".equals(view.getTag())) {
            return new TrainCrossSaleTagBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            // 8 is the invalidate-all bit, which falls inside both masks 13 and 14, so the next
            // executeBindings refreshes the image and the label.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean z = true;
        // Id 9 is the viewModel variable; a value of another type fails the cast with
        // ClassCastException, and any other id returns false.
        if (9 == variableId) {
            setViewModel((TrainCrossSaleTagViewModel) variable);
        } else {
            z = false;
        }
        return z;
    }

    public void setViewModel(@Nullable TrainCrossSaleTagViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 4 lies in both masks 13 and 14, so a new model rebinds the image and the label
            // and moves both listeners to its fields.
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeImageUrl((ObservableField) object, fieldId);
            case 1:
                return onChangeSubtitle((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeImageUrl(ObservableField<String> imageUrl, int fieldId) {
        // fieldId 0 means the whole ObservableField changed; any other id returns false, so no
        // rebind is requested.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeSubtitle(ObservableField<String> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    protected void executeBindings() {
        long dirtyFlags;
        ObservableField observableField = null;
        ObservableField observableField2;
        String imageUrl;
        String subtitle;
        int imageVisibility;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        TrainCrossSaleTagViewModel trainCrossSaleTagViewModel = this.viewModel;
        if ((15 & dirtyFlags) != 0) {
            // 13 = 1|4|8: the icon URL changed, the model was replaced, or everything was
            // invalidated.
            if ((13 & dirtyFlags) != 0) {
                if (trainCrossSaleTagViewModel != null) {
                    observableField = trainCrossSaleTagViewModel.iconUrl;
                }
                // Moves listener slot 0 to the current model's iconUrl and drops the one on any
                // earlier field; a null model or field leaves the slot unregistered.
                updateRegistration(0, observableField);
                if (observableField != null) {
                    imageUrl = (String) observableField.get();
                } else {
                    imageUrl = null;
                }
                boolean empty = TextUtils.isEmpty(imageUrl);
                if ((13 & dirtyFlags) != 0) {
                    if (empty) {
                        dirtyFlags |= 32;
                    } else {
                        dirtyFlags |= 16;
                    }
                }
                // Example: an iconUrl holding an empty string gives empty true and visibility 8
                // (GONE); any non-empty URL gives 0 (VISIBLE).
                if (empty) {
                    imageVisibility = 8;
                } else {
                    imageVisibility = 0;
                }
            } else {
                imageUrl = null;
                imageVisibility = 0;
            }
            // 14 = 2|4|8: the text changed, the model was replaced, or everything was invalidated.
            if ((14 & dirtyFlags) != 0) {
                if (trainCrossSaleTagViewModel != null) {
                    observableField2 = trainCrossSaleTagViewModel.text;
                } else {
                    observableField2 = null;
                }
                // Same rule as id 0: registration follows the current model's text field.
                updateRegistration(1, observableField2);
                if (observableField2 != null) {
                    subtitle = (String) observableField2.get();
                } else {
                    subtitle = null;
                }
            } else {
                subtitle = null;
            }
        } else {
            // These defaults are never applied, because with no bit of 15 set both checks below
            // also fail.
            imageVisibility = 0;
            imageUrl = null;
            subtitle = null;
        }
        // Example: only iconUrl fires, giving flags 1; 13 & 1 is non-zero so the image updates,
        // while 14 & 1 is 0 so the label keeps its text even though subtitle is null here.
        if ((13 & dirtyFlags) != 0) {
            this.imageView.setVisibility(imageVisibility);
            this.imageView.setImageUrl(imageUrl);
        }
        if ((14 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.label, subtitle);
        }
    }
}
