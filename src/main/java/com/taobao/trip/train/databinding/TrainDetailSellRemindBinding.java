/*
 * Binds a sell-reminder module view to a SellRemindViewModel holding three observable booleans
 * (showModule, added, showLoading) and one observable string (tips). Setters and field
 * notifications only set dirtyFlags bits and request a rebind, and executeBindings later turns the
 * flagged values into visibilities and texts. Fields use slots and bits 0-3, the view model bit 16
 * and invalidateAll bit 32, so each view is written when its field, the view model or everything
 * changed.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.commonui.widget.BaseLoadingView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.traindetail.BodyCard.SellRemindViewModel;

public class TrainDetailSellRemindBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    @NonNull
    public final BaseLoadingView loadingView;
    @NonNull
    public final Button remindBtn;
    @NonNull
    public final RelativeLayout remindBtnContainer;
    // Bits 0-3: observable fields of the view model, bit 4: view model, bit 5: invalidate all.
    private long dirtyFlags = -1L;
    @Nullable
    private SellRemindViewModel viewModel;
    @NonNull
    public final RelativeLayout moduleLayout;
    @NonNull
    public final TextView tipsText;

    static {
        // Maps the button container's id to index 4, so mapBindings finds remindBtnContainer by
        // id; the constructor therefore leaves its tag alone.
        viewsWithIds.put(R.id.train_detail_remind_btn_container, 4);
    }

    public TrainDetailSellRemindBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // Four registration slots, one per observable in the view model, matching localFieldId 0-3
        // in onFieldChange.
        super(bindingComponent, view, 4);
        Object[] bindings = mapBindings(bindingComponent, view, 5, includes, viewsWithIds);
        loadingView = (BaseLoadingView) bindings[2];
        loadingView.setTag(null);
        remindBtn = (Button) bindings[1];
        remindBtn.setTag(null);
        remindBtnContainer = (RelativeLayout) bindings[4];
        moduleLayout = (RelativeLayout) bindings[0];
        moduleLayout.setTag(null);
        tipsText = (TextView) bindings[3];
        tipsText.setTag(null);
        setRootTag(view);
        // Leaves only bit 32 set, so the first pass writes all views even with no view model.
        invalidateAll();
    }

    @NonNull
    public static TrainDetailSellRemindBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/train_detail_sell_remind_0".equals(view.getTag())) {
            return new TrainDetailSellRemindBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 9 is the only accepted variable; any other id returns false without changing
            // anything.
            case 9:
                setViewModel((SellRemindViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable SellRemindViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slots 0-2 hold ObservableBoolean and slot 3 an ObservableField, so each cast
                // must follow the slot order used by updateRegistration in executeBindings.
                return onChangeViewModelShowModule((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeViewModelAdded((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeViewModelShowLoading((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeViewModelTips((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelShowModule(ObservableBoolean ObservableBoolean, int fieldId) {
        // Only field id 0 marks bit 1; the other handlers follow the same pattern with bits 2, 4
        // and 8.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelAdded(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelShowLoading(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTips(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Snapshot then clear under the lock, so notifications arriving during the pass are
            // kept for the next one.
            this.dirtyFlags = 0;
        }
        SellRemindViewModel sellRemindViewModel = this.viewModel;
        ObservableBoolean showModule = null;
        String str = null;
        int i = 0;
        int i3;
        String str2;
        int i2;
        // 63 is every settable bit; if none is set, the locals keep their defaults and no view is
        // written.
        if ((63 & dirtyFlags) != 0) {
            // 49 is 32 | 16 | 1; a missing view model or field reads as false, which hides the
            // module.
            if ((49 & dirtyFlags) != 0) {
                if (sellRemindViewModel != null) {
                    showModule = sellRemindViewModel.showModule;
                }
                updateRegistration(0, showModule);
                boolean z = showModule != null ? showModule.get() : false;
                if ((49 & dirtyFlags) != 0) {
                    if (z) {
                        dirtyFlags |= 2048;
                    } else {
                        dirtyFlags |= 1024;
                    }
                }
                // True gives 0 (View.VISIBLE) and false gives 8 (View.GONE).
                i = z ? 0 : 8;
            }
            if ((50 & dirtyFlags) != 0) {
                ObservableBoolean added = sellRemindViewModel != null ? sellRemindViewModel.added : null;
                updateRegistration(1, added);
                boolean z2 = added != null ? added.get() : false;
                if ((50 & dirtyFlags) != 0) {
                    if (z2) {
                        dirtyFlags |= 128;
                    } else {
                        dirtyFlags |= 64;
                    }
                }
                // A true added selects the cancel-reminder label and false the add-reminder label;
                // a null view model reads as false and shows the add label.
                str = z2 ? "取消提醒" : "添加提醒";
            }
            if ((52 & dirtyFlags) != 0) {
                ObservableBoolean showLoading = sellRemindViewModel != null ? sellRemindViewModel.showLoading : null;
                updateRegistration(2, showLoading);
                boolean z3 = showLoading != null ? showLoading.get() : false;
                if ((52 & dirtyFlags) != 0) {
                    if (z3) {
                        dirtyFlags = dirtyFlags | 512 | 8192;
                    } else {
                        dirtyFlags = dirtyFlags | 256 | 4096;
                    }
                }
                // The two visibilities are opposites: showLoading true shows loadingView (i3 = 0)
                // and hides remindBtn (i2 = 8), and false does the reverse.
                i2 = z3 ? 8 : 0;
                i3 = z3 ? 0 : 8;
            } else {
                i3 = 0;
                i2 = 0;
            }
            if ((56 & dirtyFlags) != 0) {
                ObservableField tips = sellRemindViewModel != null ? sellRemindViewModel.tips : null;
                updateRegistration(3, tips);
                if (tips != null) {
                    str2 = (String) tips.get();
                } else {
                    str2 = null;
                }
            } else {
                str2 = null;
            }
        } else {
            str2 = null;
            i3 = 0;
            i = 0;
            i2 = 0;
            str = null;
        }
        // Both visibilities are written together under mask 52, so after such a pass exactly one
        // of the spinner and the button is visible.
        if ((52 & dirtyFlags) != 0) {
            this.loadingView.setVisibility(i3);
            this.remindBtn.setVisibility(i2);
        }
        // The button's label and its visibility depend on different bits, so a change to added
        // alone rewrites the text without touching visibility.
        if ((50 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.remindBtn, str);
        }
        if ((49 & dirtyFlags) != 0) {
            this.moduleLayout.setVisibility(i);
        }
        // A null or missing tips field clears tipsText rather than leaving the previous text.
        if ((56 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tipsText, str2);
        }
    }
}
