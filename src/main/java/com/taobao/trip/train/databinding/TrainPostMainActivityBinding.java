/*
 * Binds the main search screen to a listener object that holds five click listeners. The screen
 * includes the city flippers, date header, search button, search history, tip view and tabs.
 * Setting the listener sets bit 1, and invalidateAll sets bit 2. When either bit is set,
 * executeBindings reads all five listeners from the current listener and passes each to a binding
 * adapter together with its target view. Every other exposed view is only located and is never
 * written by this class.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenvelix.commonui.widget.ZenvelixButton;
import com.taobao.trip.R;
import com.taobao.trip.commonui.widget.CommonTabLayout;
import com.taobao.trip.train.ui.post.TrainPostHomeSearchHistoryView;
import com.taobao.trip.train.ui.post.TrainYellowItemView;
import com.taobao.trip.train.ui.post.vm.TrainPostMainBindingAdapter;
import com.taobao.trip.train.ui.post.vm.TrainPostMainListener;

public class TrainPostMainActivityBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RelativeLayout bottomDiv;
    @NonNull
    public final ZenvelixButton btnSearch;
    @NonNull
    public final ImageView imageSwitch;
    @NonNull
    public final ImageView imageArrow;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final RelativeLayout layoutHeader;
    @NonNull
    public final LinearLayout layoutDateRow;
    @Nullable
    private TrainPostMainListener listener;
    private long dirtyFlags;
    @NonNull
    private final FrameLayout rootFrame;
    @NonNull
    public final TextView tvDate;
    @NonNull
    public final TextView tvDateTag;
    @NonNull
    public final TextView tvArr1;
    @NonNull
    public final TextView tvArr2;
    @NonNull
    public final TextView tvDep1;
    @NonNull
    public final TextView tvDep2;
    @NonNull
    public final ViewFlipper flipperDep;
    @NonNull
    public final ViewFlipper flipperArr;
    @Nullable
    public final View navBar;
    @NonNull
    public final TrainPostHomeSearchHistoryView searchHistoryView;

    @NonNull
    public final TrainYellowItemView yellowTipView;
    @NonNull
    public final TextView tabContent;
    @NonNull
    public final CommonTabLayout tabLayout;

    public TrainPostMainActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable slots, since the listener's fields are read directly rather than observed.
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // 21 slots: slots 0 to 6 are views that take bindings or whose tag is cleared, and slots 7
        // to 20 come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 21, includedLayouts, sViewsWithIds);
        this.bottomDiv = (RelativeLayout) bindings[10];
        this.btnSearch = (ZenvelixButton) bindings[5];
        this.btnSearch.setTag(null);
        this.imageSwitch = (ImageView) bindings[13];
        this.imageArrow = (ImageView) bindings[16];
        this.layoutHeader = (RelativeLayout) bindings[4];
        this.layoutHeader.setTag(null);
        this.layoutDateRow = (LinearLayout) bindings[17];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rootFrame = (FrameLayout) bindings[1];
        this.rootFrame.setTag(null);
        this.tvDate = (TextView) bindings[18];
        this.tvDateTag = (TextView) bindings[19];
        this.tvArr1 = (TextView) bindings[14];
        this.tvArr2 = (TextView) bindings[15];
        this.tvDep1 = (TextView) bindings[11];
        this.tvDep2 = (TextView) bindings[12];
        this.flipperDep = (ViewFlipper) bindings[3];
        this.flipperDep.setTag(null);
        this.flipperArr = (ViewFlipper) bindings[2];
        this.flipperArr.setTag(null);
        // Slot 7 is located by id and is declared @Nullable, unlike the other views.
        this.navBar = (android.view.View) bindings[7];
        this.searchHistoryView = (TrainPostHomeSearchHistoryView) bindings[6];
        this.searchHistoryView.setTag(null);
        this.yellowTipView = (TrainYellowItemView) bindings[8];
        this.tabContent = (TextView) bindings[20];
        this.tabLayout = (CommonTabLayout) bindings[9];
        // Stores this binding on the root view so it can be found from it later.
        setRootTag(root);
        this.invalidateAll();
    }

    static {
        includedLayouts = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.train_post_home_nav_bar, 7);
        sViewsWithIds.put(com.taobao.trip.train.R.id.train_post_home_yellow_tip, 8);
        sViewsWithIds.put(com.taobao.trip.train.R.id.train_post_tab_view, 9);
        sViewsWithIds.put(com.taobao.trip.train.R.id.bottom_div, 10);
        sViewsWithIds.put(R.id.train_post_dep1, 11);
        sViewsWithIds.put(R.id.train_post_dep2, 12);
        sViewsWithIds.put(com.taobao.trip.train.R.id.image_train_post_main_switch, 13);
        sViewsWithIds.put(R.id.train_post_arr1, 14);
        sViewsWithIds.put(R.id.train_post_arr2, 15);
        sViewsWithIds.put(com.taobao.trip.train.R.id.layout_train_post_main_arrow, 16);
        sViewsWithIds.put(com.taobao.trip.train.R.id.layout_train_post_main_date_row, 17);
        sViewsWithIds.put(com.taobao.trip.train.R.id.text_train_post_main_date, 18);
        sViewsWithIds.put(com.taobao.trip.train.R.id.text_train_post_main_date_tag, 19);
        sViewsWithIds.put(com.taobao.trip.train.R.id.train_post_tab_content, 20);
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the full-refresh flag; together with bit 1 it forms mask 3 in
            // executeBindings.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 5 is accepted; any other id stores nothing and returns false.
        if (5 == variableId) {
            this.setListener((TrainPostMainListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setListener(@Nullable TrainPostMainListener listener) {
        this.listener = listener;
        synchronized (this) {
            // Bit 1 alone is enough to rerun every click binding, because mask 3 covers it.
            this.dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The listener is a plain variable, not an observable, so no field change ever asks for a
        // rebind.
        boolean n = false;
        return n;
    }

    protected void executeBindings() {
        View.OnClickListener searchClickListener = null;
        long l;
        synchronized (this) {
            // Takes and clears the bits under the lock, so a listener set during binding leaves
            // bit 1 for the next pass.
            l = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        TrainPostHomeSearchHistoryView.OnSerchHistoryClickListener historyClickListener = null;
        View.OnClickListener depCityClickListener = null;
        View.OnClickListener arrCityClickListener = null;
        View.OnClickListener depDateClickListener = null;
        TrainPostMainListener listener = this.listener;
        // With a null listener all five locals stay null, and the block below still runs and
        // passes those nulls to the adapters.
        if ((3L & l) != 0L && listener != null) {
            historyClickListener = listener.historyClickListener;
            depCityClickListener = listener.depCityClickListener;
            arrCityClickListener = listener.arrCityClickListener;
            depDateClickListener = listener.depDateClickListener;
            searchClickListener = listener.searchClickListener;
        }
        // Mask 3 matches both the listener bit and the full-refresh bit, so the adapters rerun on
        // either.
        if ((3L & l) != 0L) {
            TrainPostMainBindingAdapter.bindSearchClick(this.btnSearch, searchClickListener);
            TrainPostMainBindingAdapter.bindDepDateClick(this.layoutHeader, depDateClickListener);
            TrainPostMainBindingAdapter.bindDepClick(this.flipperDep, arrCityClickListener);
            TrainPostMainBindingAdapter.bindArrClick(this.flipperArr, depCityClickListener);
            TrainPostMainBindingAdapter.bindSearchHistoryClick(this.searchHistoryView, historyClickListener);
        }
    }

    @NonNull
    public static TrainPostMainActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the root view carries this layout's tag.
        if (!"layout/train_post_main_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainPostMainActivityBinding(bindingComponent, view);
    }
}
