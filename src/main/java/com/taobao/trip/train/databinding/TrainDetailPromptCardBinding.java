/*
 * Binds the prompt card layout with the Android data binding library. It caches the root
 * RelativeLayout and the prompt card LinearLayout and accepts a PromptCardViewModel under variable
 * id 9. No binding expression reads that model, so no observable is registered and executeBindings
 * only clears the dirty bits.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taobao.trip.train.R;
import com.taobao.trip.train.traindetail.HeaderCard.PromptCard.PromptCardViewModel;

public class TrainDetailPromptCardBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    @Nullable
    private PromptCardViewModel mViewModel;
    /**
     * 0x1 is unused and 0x2 is the full invalidation bit; any non-zero value only makes
     * hasPendingBindings report true.
     */
    private long mDirtyFlags = -1L;

    static {
        // The prompt card container is found by id into slot 1; slot 0 is the tagged root.
        viewIdMap.put(R.id.train_detail_prompt_card, 1);
    }

    @NonNull
    public final LinearLayout promptCardLayout;
    @NonNull
    private final RelativeLayout rootLayout;

    public TrainDetailPromptCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 observable slots, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.promptCardLayout = (LinearLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 2 marks a full invalidation, and executeBindings then clears it without touching
                // any view.
                mDirtyFlags = 2;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Same variable id 9 as the page binding's viewModel; any other id returns false.
        if (9 == variableId) {
            setViewModel((PromptCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable PromptCardViewModel viewModel) {
        // Only stores the reference. It sets no dirty bit and requests no rebind because no view
        // reads from it.
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing under the lock is the whole pass here, leaving hasPendingBindings false until
        // the next invalidateAll.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Throws a RuntimeException unless the view's tag is this layout's tag, so a view from another
     * layout cannot be bound.
     */
    @NonNull
    public static TrainDetailPromptCardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/train_detail_prompt_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
          return new TrainDetailPromptCardBinding(bindingComponent, view);
    }
}
