/*
 * Connects the train detail page layout to a TrainDetailPageActivityViewModel through the Android
 * data binding library. The constructor resolves 22 views by slot index. setViewModel and the
 * observable change callbacks mark bits in mDirtyFlags and request a rebind. executeBindings then
 * takes those bits, reads only the view model values they cover, re-registers each observable it
 * reads, and pushes text, visibility and sub-card view models onto the views. mDirtyFlags is the
 * state shared between the callbacks and executeBindings, and every access to it is made under the
 * object's lock.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.commonui.refreshview.RefreshViewLayout;
import com.taobao.trip.commonui.widget.TripMaskInfoControl;
import com.taobao.trip.train.R;
import com.taobao.trip.train.traindetail.BodyCard.BodyCardView;
import com.taobao.trip.train.traindetail.BodyCard.BodyCardViewModel;
import com.taobao.trip.train.traindetail.CrossStationSuggest.CrossStationSuggestViewModel;
import com.taobao.trip.train.traindetail.HeaderCard.HeaderCardView;
import com.taobao.trip.train.traindetail.HeaderCard.HeaderCardViewModel;
import com.taobao.trip.train.traindetail.OnlineSelectSeat.OnlineSelectSeatPopupView;
import com.taobao.trip.train.traindetail.OnlineSelectSeat.OnlineSelectSeatPopupViewModel;
import com.taobao.trip.train.traindetail.OnlineSelectSeat.OnlineSelectSeatView;
import com.taobao.trip.train.traindetail.OnlineSelectSeat.OnlineSelectSeatViewModel;
import com.taobao.trip.train.traindetail.RecommentCard.RecommentCardViewModel;
import com.taobao.trip.train.traindetail.TrainDetailPageActivityViewModel;
import com.taobao.trip.train.ui.grab.traintopay.bindadapter.TrainToPayBindAdapter;
import com.taobao.trip.train.widget.RefreshLinearLayout;

public class TrainDetailPageActivityBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps the ids of views that are found by id rather than by tag to their binding slots 12 to
     * 21; slots 0 to 11 are the tagged views.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Bit set of pending work. 0x1 to 0x100 are the nine observed values in onFieldChange order,
     * 0x200 is a new view model and 0x400 is a full invalidation. It starts at -1 (all bits) but
     * the constructor's invalidateAll replaces it with 0x400.
     */
    private long mDirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.top_navi_bar, 12);
        viewIdMap.put(R.id.no_result, 13);
        viewIdMap.put(R.id.net_error, 14);
        viewIdMap.put(R.id.train_detail_content, 15);
        viewIdMap.put(R.id.train_detail_content_container, 16);
        viewIdMap.put(R.id.train_detail_footer, 17);
        viewIdMap.put(R.id.train_detail_bottom_view, 18);
        viewIdMap.put(R.id.bottom_iv_12306, 19);
        // This id comes from the com.taobao.trip R class, not the train module's R like the other
        // entries.
        viewIdMap.put(com.taobao.trip.R.id.mask_view, 20);
        viewIdMap.put(R.id.train_detail_select_seat_popup_alpha, 21);
    }

    @NonNull
    public final ImageView bottomIv12306;
    @NonNull
    public final RelativeLayout bottomView;
    @NonNull
    private final HeaderCardView headerCard;
    @NonNull
    public final RefreshLinearLayout contentContainer;
    @NonNull
    public final LinearLayout footerLayout;
    @Nullable
    public final View netErrorView;
    @Nullable
    public final View noResultView;
    @NonNull
    public final OnlineSelectSeatPopupView onlineSelectSeatPopup;
    @NonNull
    public final View seatPopupAlphaView;
    @NonNull
    private final BodyCardView bodyCard;
    @NonNull
    private final OnlineSelectSeatView onlineSelectSeat;
    @NonNull
    public final RefreshViewLayout refreshViewLayout;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final LinearLayout seatPopupContainer;
    @NonNull
    public final LinearLayout popupTipsContainer;
    @Nullable
    public final View topNaviBar;
    @NonNull
    public final TextView tv12305View;
    @NonNull
    public final TextView tv12306RedView;
    @NonNull
    public final TripMaskInfoControl maskInfoControl;
    @NonNull
    private final TextView tvFooterTips;
    @NonNull
    private final TextView tvNoStockPlan;
    @NonNull
    private final TextView tvPopupTips;
    @Nullable
    private TrainDetailPageActivityViewModel mViewModel;

    /**
     * Builds the slot array for this root and caches each view. It has to finish with
     * invalidateAll so that the first executeBindings writes every bound view.
     */
    public TrainDetailPageActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the number of observable slots this binding tracks, matching localFieldId 0 to 8 in
        // onFieldChange and updateRegistration.
        super(bindingComponent, root, 9);
        // Fills a 22-element array: index 0 is the root, 1 to 11 are views located by their
        // binding tags, and 12 to 21 come from viewIdMap.
        Object[] bindings = mapBindings(bindingComponent, root, 22, includedLayouts, viewIdMap);
        this.bottomIv12306 = (ImageView) bindings[19];
        this.tv12305View = (TextView) bindings[7];
        // Clears the tag that was used only to locate this view, so it does not stay on the view
        // afterwards.
        this.tv12305View.setTag(null);
        this.tv12306RedView = (TextView) bindings[8];
        this.tv12306RedView.setTag(null);
        this.maskInfoControl = (TripMaskInfoControl) bindings[20];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerCard = (HeaderCardView) bindings[1];
        this.headerCard.setTag(null);
        this.tvPopupTips = (TextView) bindings[11];
        this.tvPopupTips.setTag(null);
        this.bodyCard = (BodyCardView) bindings[2];
        this.bodyCard.setTag(null);
        this.onlineSelectSeat = (OnlineSelectSeatView) bindings[3];
        this.onlineSelectSeat.setTag(null);
        this.tvNoStockPlan = (TextView) bindings[5];
        this.tvNoStockPlan.setTag(null);
        this.tvFooterTips = (TextView) bindings[6];
        this.tvFooterTips.setTag(null);
        this.netErrorView = (View) bindings[14];
        this.noResultView = (View) bindings[13];
        this.topNaviBar = (View) bindings[12];
        this.bottomView = (RelativeLayout) bindings[18];
        this.refreshViewLayout = (RefreshViewLayout) bindings[15];
        this.contentContainer = (RefreshLinearLayout) bindings[16];
        this.footerLayout = (LinearLayout) bindings[17];
        this.seatPopupContainer = (LinearLayout) bindings[4];
        this.seatPopupContainer.setTag(null);
        this.popupTipsContainer = (LinearLayout) bindings[10];
        this.popupTipsContainer.setTag(null);
        this.onlineSelectSeatPopup = (OnlineSelectSeatPopupView) bindings[9];
        this.onlineSelectSeatPopup.setTag(null);
        this.seatPopupAlphaView = (View) bindings[21];
        // Tags the root with this binding so the binding can later be recovered from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x400 (1024) is part of every mask that executeBindings tests, so the next pass
                // recomputes and writes every view.
                mDirtyFlags = 1024;
        }
        // Only schedules the rebind; the views change when executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Also true while an executeBindings pass is pending after a change callback set a
            // bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the variable id for viewModel, the only variable this layout accepts; any other id
        // returns false so the caller knows it was not applied.
        if (9 == variableId) {
            setViewModel((TrainDetailPageActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replacing the view model invalidates every value read from it, not only the sub-card view
     * models.
     */
    public void setViewModel(@Nullable TrainDetailPageActivityViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x200 is contained in every mask executeBindings checks (each includes 0x600), so
            // all dependent views are refreshed from the new model.
            mDirtyFlags |= 0x200L;
        }
        // Notifies listeners on this binding itself that variable 9 changed, separately from the
        // view rebind requested next.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Nullable
    public TrainDetailPageActivityViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration. 0 is the cross card showModule, 1
        // footer tips, 2 tv12305, 3 the transit card showModule, 4 popupTips, 5 showPopupTips, 6
        // tv12306red, 7 noStockPlanText and 8 the cross station showModule.
        switch (localFieldId) {
            case 0 :
                return onCrossCardShowModuleChange((ObservableBoolean) object, fieldId);
            case 1 :
                return onFooterTipsChange((ObservableField<String>) object, fieldId);
            case 2 :
                return on12305Change((ObservableField<String>) object, fieldId);
            case 3 :
                return onTransitCardShowModuleChange((ObservableBoolean) object, fieldId);
            case 4 :
                return onPopupTipsChange((ObservableField<String>) object, fieldId);
            case 5 :
                return onPopupTipsShowChange((ObservableBoolean) object, fieldId);
            case 6 :
                return on12306RedChange((ObservableField<String>) object, fieldId);
            case 7 :
                return onNoStockPlanTextChange((ObservableField<String>) object, fieldId);
            case 8 :
                return onCrossStationShowModuleChange((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onCrossCardShowModuleChange(ObservableBoolean ShowModule, int fieldId) {
        // fieldId 0 is the whole-value change an ObservableBoolean or ObservableField reports on
        // set. Any other id is ignored and returns false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onFooterTipsChange(ObservableField<String> FooterTips, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean on12305Change(ObservableField<String> _12305, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onTransitCardShowModuleChange(ObservableBoolean ShowModule, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onPopupTipsChange(ObservableField<String> PopupTips, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onPopupTipsShowChange(ObservableBoolean ShowModule, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean on12306RedChange(ObservableField<String> _12306red, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onNoStockPlanTextChange(ObservableField<String> NoStockPlanText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onCrossStationShowModuleChange(ObservableBoolean ShowModule, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change that arrives while the views are
            // being written sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A null view model leaves every read below at its default. The texts are cleared, the
        // popup tips show the fixed hint, and the footer tips, 12306 red text and both popup
        // containers become GONE.
        TrainDetailPageActivityViewModel viewModel = mViewModel;
        String viewModelTvFooterTipsGet = null;
        int viewModelTvFooterTipsEmptyViewGONEViewVISIBLE = 0;
        String viewModelTv12305Get = null;
        HeaderCardViewModel viewModelHeaderCardViewModel = null;
        BodyCardViewModel viewModelBodyCardViewModel = null;
        OnlineSelectSeatPopupViewModel viewModelOnlineSelectSeatViewModelPopup = null;
        OnlineSelectSeatViewModel viewModelOnlineSelectSeatViewModel = null;
        String viewModelPopupTipsGet = null;
        boolean viewModelPopupTipsEmpty = false;
        int viewModelShowPopupTipsGetViewVISIBLEViewGONE = 0;
        String viewModelTv12306redGet = null;
        int viewModelTv12306redEmptyViewGONEViewVISIBLE = 0;
        String viewModelNoStockPlanTextGet = null;
        boolean viewModelCrossCardShowModuleGet = false;
        // 0x7ff covers all eleven stored bits; when none is set, every observable read is skipped.
        if ((dirtyFlags & 0x7ffL) != 0) {

            // 0x602 means the footer tips changed, the view model changed, or everything was
            // invalidated.
            if ((dirtyFlags & 0x602L) != 0) {
                    ObservableField<String> viewModelTvFooterTips = null;
                    if (viewModel != null) {
                        // read viewModel.tvFooterTips
                        viewModelTvFooterTips = viewModel.tvFooterTips;
                    }
                    // Moves slot 1's listener to the current observable (or drops it when null),
                    // so later changes to the footer tips reach onFooterTipsChange.
                    updateRegistration(1, viewModelTvFooterTips);

                    if (viewModelTvFooterTips != null) {
                        // read viewModel.tvFooterTips.get()
                        viewModelTvFooterTipsGet = viewModelTvFooterTips.get();
                    }

                    // read TextUtils.isEmpty(viewModel.tvFooterTips.get())
                    boolean viewModelTvFooterTipsEmpty = TextUtils.isEmpty(viewModelTvFooterTipsGet);
                // Records the branch taken: 0x4000 for empty and 0x2000 for non-empty. Example: a
                // footer text of "" gives 0x4000 and View.GONE.
                if((dirtyFlags & 0x602L) != 0) {
                    if(viewModelTvFooterTipsEmpty) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }

                    // read TextUtils.isEmpty(viewModel.tvFooterTips.get()) ? View.GONE : View.VISIBLE
                    viewModelTvFooterTipsEmptyViewGONEViewVISIBLE = viewModelTvFooterTipsEmpty ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x604L) != 0) {
                    ObservableField<String> viewModelTv12305 = null;
                    if (viewModel != null) {
                        // read viewModel.tv12305
                        viewModelTv12305 = viewModel.tv12305;
                    }
                    updateRegistration(2, viewModelTv12305);

                    if (viewModelTv12305 != null) {
                        // read viewModel.tv12305.get()
                        viewModelTv12305Get = viewModelTv12305.get();
                    }
            }
            // 0x600 has no observable bit, because the four sub-card view models are plain fields;
            // they are re-read only when the view model is replaced or everything is invalidated.
            if ((dirtyFlags & 0x600L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.headerCardViewModel
                        viewModelHeaderCardViewModel = viewModel.headerCardViewModel;
                        // read viewModel.bodyCardViewModel
                        viewModelBodyCardViewModel = viewModel.bodyCardViewModel;
                        // read viewModel.onlineSelectSeatPopupViewModel
                        viewModelOnlineSelectSeatViewModelPopup = viewModel.onlineSelectSeatPopupViewModel;
                        // read viewModel.onlineSelectSeatViewModel
                        viewModelOnlineSelectSeatViewModel = viewModel.onlineSelectSeatViewModel;
                    }
            }
            if ((dirtyFlags & 0x610L) != 0) {
                    ObservableField<String> viewModelPopupTips = null;
                    if (viewModel != null) {
                        // read viewModel.popupTips
                        viewModelPopupTips = viewModel.popupTips;
                    }
                    // Keeps slot 4 watching the current popupTips observable so an edit sets bit
                    // 0x10.
                    updateRegistration(4, viewModelPopupTips);

                    if (viewModelPopupTips != null) {
                        // read viewModel.popupTips.get()
                        viewModelPopupTipsGet = viewModelPopupTips.get();
                    }

                    // read TextUtils.isEmpty(viewModel.popupTips.get())
                    viewModelPopupTipsEmpty = TextUtils.isEmpty(viewModelPopupTipsGet);
                // Records the branch taken (empty gives 0x40000); the empty result also selects
                // the fixed hint text below instead of the value.
                if((dirtyFlags & 0x610L) != 0) {
                    if(viewModelPopupTipsEmpty) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
            }
            if ((dirtyFlags & 0x620L) != 0) {
                    ObservableBoolean viewModelShowPopupTips = null;
                    if (viewModel != null) {
                        // read viewModel.showPopupTips
                        viewModelShowPopupTips = viewModel.showPopupTips;
                    }
                    updateRegistration(5, viewModelShowPopupTips);

                    boolean viewModelShowPopupTipsGet = false;
                    if (viewModelShowPopupTips != null) {
                        // read viewModel.showPopupTips.get()
                        viewModelShowPopupTipsGet = viewModelShowPopupTips.get();
                    }
                // Records whether showPopupTips was true (0x1000000) or false (0x800000) for this
                // pass.
                if((dirtyFlags & 0x620L) != 0) {
                    if(viewModelShowPopupTipsGet) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }

                    // read viewModel.showPopupTips.get() ? View.VISIBLE : View.GONE
                    viewModelShowPopupTipsGetViewVISIBLEViewGONE = viewModelShowPopupTipsGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x640L) != 0) {
                    ObservableField<String> viewModelTv12306red = null;
                    if (viewModel != null) {
                        // read viewModel.tv12306red
                        viewModelTv12306red = viewModel.tv12306red;
                    }
                    updateRegistration(6, viewModelTv12306red);

                    if (viewModelTv12306red != null) {
                        // read viewModel.tv12306red.get()
                        viewModelTv12306redGet = viewModelTv12306red.get();
                    }

                    // read TextUtils.isEmpty(viewModel.tv12306red.get())
                    boolean viewModelTv12306redEmpty = TextUtils.isEmpty(viewModelTv12306redGet);
                // Records the branch taken (empty gives 0x1000); the same result hides the 12306
                // red text below.
                if((dirtyFlags & 0x640L) != 0) {
                    if(viewModelTv12306redEmpty) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }

                    // read TextUtils.isEmpty(viewModel.tv12306red.get()) ? View.GONE : View.VISIBLE
                    viewModelTv12306redEmptyViewGONEViewVISIBLE = viewModelTv12306redEmpty ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x680L) != 0) {
                    ObservableField<String> viewModelNoStockPlanText = null;
                    if (viewModel != null) {
                        // read viewModel.noStockPlanText
                        viewModelNoStockPlanText = viewModel.noStockPlanText;
                    }
                    updateRegistration(7, viewModelNoStockPlanText);

                    if (viewModelNoStockPlanText != null) {
                        // read viewModel.noStockPlanText.get()
                        viewModelNoStockPlanTextGet = viewModelNoStockPlanText.get();
                    }
            }
            // 0x709 combines the three recommend module flags (0x1 cross card, 0x8 transit, 0x100
            // cross station) with 0x200 and 0x400, because all three feed the single visibility of
            // seatPopupContainer.
            if ((dirtyFlags & 0x709L) != 0) {
                    RecommentCardViewModel viewModelCrossCardViewModel = null;
                    if (viewModel != null) {
                        // read viewModel.crossCardViewModel
                        viewModelCrossCardViewModel = viewModel.crossCardViewModel;
                    }

                    ObservableBoolean viewModelCrossCardShowModule = null;
                    if (viewModelCrossCardViewModel != null) {
                        // read viewModel.crossCardViewModel.showModule
                        viewModelCrossCardShowModule = viewModelCrossCardViewModel.showModule;
                    }
                    // Slot 0 is registered on the cross card showModule each time this block runs,
                    // even when the cross card view model is null, so slot 0 is then cleared.
                    updateRegistration(0, viewModelCrossCardShowModule);

                    if (viewModelCrossCardShowModule != null) {
                        // read viewModel.crossCardViewModel.showModule.get()
                        viewModelCrossCardShowModuleGet = viewModelCrossCardShowModule.get();
                    }
                // 0x80000 means the cross card module is hidden. Only then is the cross station
                // showModule read and registered below.
                if((dirtyFlags & 0x709L) != 0) {
                    if(viewModelCrossCardShowModuleGet) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
            }
        }
        // read TextUtils.isEmpty(viewModel.popupTips.get()) ? "无票？更多替代方案" : viewModel.popupTips.get()
        String viewModelPopupTipsEmptyHintJavaLangStringViewModelPopupTipsGet = (dirtyFlags & 0x610L) != 0 ? (viewModelPopupTipsEmpty ? "无票？更多替代方案" : viewModelPopupTipsGet) : null;

        // the cross station module is only consulted when the cross card module is hidden
        boolean viewModelCrossStationShowModuleGet = false;
        // Runs only when the cross card is hidden. Example: cross card false and cross station
        // true yields a combined value of true here.
        if ((dirtyFlags & 0x80000L) != 0) {
                CrossStationSuggestViewModel viewModelCrossStationSuggestViewModel = null;
                if (viewModel != null) {
                    // read viewModel.crossStationSuggestViewModel
                    viewModelCrossStationSuggestViewModel = viewModel.crossStationSuggestViewModel;
                }

                ObservableBoolean viewModelCrossStationSuggestViewModelShowModule = null;
                if (viewModelCrossStationSuggestViewModel != null) {
                    // read viewModel.crossStationSuggestViewModel.showModule
                    viewModelCrossStationSuggestViewModelShowModule = viewModelCrossStationSuggestViewModel.showModule;
                }
                // While the cross card module is shown this line is skipped, so slot 8 keeps
                // whatever registration it had from an earlier pass.
                updateRegistration(8, viewModelCrossStationSuggestViewModelShowModule);

                if (viewModelCrossStationSuggestViewModelShowModule != null) {
                    // read viewModel.crossStationSuggestViewModel.showModule.get()
                    viewModelCrossStationShowModuleGet = viewModelCrossStationSuggestViewModelShowModule.get();
                }
        }
        boolean viewModelCrossCardShowModuleGetViewModelCrossStationShowModuleGet = false;
        // Combined cross result. Bit 0x200000 (both hidden) decides whether the transit module
        // needs to be read.
        if ((dirtyFlags & 0x709L) != 0) {
                // read viewModel.crossCardViewModel.showModule.get() || viewModel.crossStationSuggestViewModel.showModule.get()
                viewModelCrossCardShowModuleGetViewModelCrossStationShowModuleGet = viewModelCrossCardShowModuleGet || viewModelCrossStationShowModuleGet;
            if((dirtyFlags & 0x709L) != 0) {
                if(viewModelCrossCardShowModuleGetViewModelCrossStationShowModuleGet) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
        }
        // the transit module is only consulted when both cross modules are hidden
        boolean viewModelTransitCardShowModuleGet = false;
        // Runs only when both cross modules are hidden. Example: cross card false, cross station
        // false and transit true makes the container VISIBLE.
        if ((dirtyFlags & 0x200000L) != 0) {
                RecommentCardViewModel viewModelTransitCardViewModel = null;
                if (viewModel != null) {
                    // read viewModel.transitCardViewModel
                    viewModelTransitCardViewModel = viewModel.transitCardViewModel;
                }

                ObservableBoolean viewModelTransitCardShowModule = null;
                if (viewModelTransitCardViewModel != null) {
                    // read viewModel.transitCardViewModel.showModule
                    viewModelTransitCardShowModule = viewModelTransitCardViewModel.showModule;
                }
                // Slot 3 is registered on the transit showModule only in passes where both cross
                // modules are hidden.
                updateRegistration(3, viewModelTransitCardShowModule);

                if (viewModelTransitCardShowModule != null) {
                    // read viewModel.transitCardViewModel.showModule.get()
                    viewModelTransitCardShowModuleGet = viewModelTransitCardShowModule.get();
                }
        }
        int viewModelRecommendModulesShownViewVISIBLEViewGONE = 0;
        // The container is VISIBLE if any of the three modules is shown and GONE only when all
        // three are false or unread.
        if ((dirtyFlags & 0x709L) != 0) {
                // visible when any of the cross card, cross station or transit modules is shown
                boolean viewModelRecommendModulesShown = viewModelCrossCardShowModuleGetViewModelCrossStationShowModuleGet || viewModelTransitCardShowModuleGet;
            if((dirtyFlags & 0x709L) != 0) {
                if(viewModelRecommendModulesShown) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
                viewModelRecommendModulesShownViewVISIBLEViewGONE = viewModelRecommendModulesShown ? View.VISIBLE : View.GONE;
        }
        // The writes below each use the same mask as their read, so a view is only touched when a
        // value it depends on may have changed.
        if ((dirtyFlags & 0x604L) != 0) {
            TextViewBindingAdapter.setText(this.tv12305View, viewModelTv12305Get);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            TextViewBindingAdapter.setText(this.tv12306RedView, viewModelTv12306redGet);
            this.tv12306RedView.setVisibility(viewModelTv12306redEmptyViewGONEViewVISIBLE);
        }
        // Hands each card or seat view its own sub view model through TrainToPayBindAdapter; a
        // null view model passes null to all four.
        if ((dirtyFlags & 0x600L) != 0) {
            TrainToPayBindAdapter.setViewModel(this.headerCard, viewModelHeaderCardViewModel);
            TrainToPayBindAdapter.setViewModel(this.bodyCard, viewModelBodyCardViewModel);
            TrainToPayBindAdapter.setViewModel(this.onlineSelectSeat, viewModelOnlineSelectSeatViewModel);
            TrainToPayBindAdapter.setViewModel(this.onlineSelectSeatPopup, viewModelOnlineSelectSeatViewModelPopup);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            TextViewBindingAdapter.setText(this.tvPopupTips, viewModelPopupTipsEmptyHintJavaLangStringViewModelPopupTipsGet);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            TextViewBindingAdapter.setText(this.tvNoStockPlan, viewModelNoStockPlanTextGet);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            TextViewBindingAdapter.setText(this.tvFooterTips, viewModelTvFooterTipsGet);
            this.tvFooterTips.setVisibility(viewModelTvFooterTipsEmptyViewGONEViewVISIBLE);
        }
        // The seat popup container follows the combined recommend module visibility, not
        // showPopupTips.
        if ((dirtyFlags & 0x709L) != 0) {
            this.seatPopupContainer.setVisibility(viewModelRecommendModulesShownViewVISIBLEViewGONE);
        }
        // popupTipsContainer visibility comes only from showPopupTips. The tip text inside it is
        // set separately from popupTips or the hint.
        if ((dirtyFlags & 0x620L) != 0) {
            this.popupTipsContainer.setVisibility(viewModelShowPopupTipsGetViewVISIBLEViewGONE);
        }
    }

    @NonNull
    public static TrainDetailPageActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag; any other tag, or none, throws a
        // RuntimeException before any view is looked up.
        if (!"layout/train_detail_page_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
          return new TrainDetailPageActivityBinding(bindingComponent, view);
    }
}
