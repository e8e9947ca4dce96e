/*
 * Binds a recommendation card to a RecommentCardViewModel whose members are observable: departure
 * and arrival stations, tips, a price block, a tag and two icons. setViewModel() sets bit 0x100
 * and invalidateAll() sets bit 0x200. executeBindings() then re-reads each observable, attaches a
 * listener to it with updateRegistration(n, …) and writes its views. When one observable later
 * changes, onFieldChange(n, …) receives the event and sets only bit 1<<n, so the next pass
 * refreshes only the views fed by that observable. All bits live in mDirtyFlags and are read and
 * cleared under the binding's lock.
 */
package com.taobao.trip.train.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.taobao.trip.train.R;
import com.taobao.trip.train.traindetail.RecommentCard.RecommentCardViewModel;

/**
 * Each of the eight observed values owns one section of executeBindings(), chosen by the mask
 * 0x300 plus its own bit. A model swap or full rebind therefore runs every section, while a single
 * change runs one.
 */
public class TrainDetailRecomentCardBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with an id but no bound expression take slots 10 to 12. They are kept as fields, but
     * their tags are not cleared and executeBindings() never updates them.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.home_train_arrows, 10);
        sViewsWithIds.put(R.id.cross_sale_price_view, 11);
        sViewsWithIds.put(R.id.cross_sale_info_container, 12);
    }
    @NonNull
    private final android.support.v7.widget.CardView moduleCard;
    @NonNull
    public final android.widget.TextView depStationText;
    @NonNull
    public final android.widget.ImageView recommentIconView;
    @NonNull
    private final android.widget.TextView priceLabelText;
    @NonNull
    public final android.widget.LinearLayout crossSaleInfoContainer;
    @NonNull
    public final android.widget.TextView priceText;
    @NonNull
    public final android.widget.TextView tagText;
    @NonNull
    private final android.widget.TextView priceUnitText;
    @NonNull
    public final android.widget.LinearLayout crossSalePriceView;
    @NonNull
    public final android.widget.ImageView tagIcon;
    @NonNull
    public final android.widget.TextView tipsText;
    @NonNull
    public final android.widget.TextView arrStationText;
    @NonNull
    public final android.widget.ImageView arrowIcon;
    /**
     * Only setViewModel() writes this field; the observables it holds are the ones the listeners
     * watch, and a new model moves the listeners to its own observables on the next pass.
     */
    @Nullable
    private RecommentCardViewModel viewModel;

    public TrainDetailRecomentCardBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 reserves listener slots 0 to 7, one per observable member; the index passed to
        // updateRegistration() and received by onFieldChange() is that slot.
        super(bindingComponent, root, 8);
        // There are 13 slots: 0 is the card, 1 to 9 are the views with bound expressions (tag
        // icon, price label, price, unit, tag, departure, recommendation icon, arrival, tips), and
        // 10 to 12 are the id-only views from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.depStationText = (android.widget.TextView) bindings[6];
        this.depStationText.setTag(null);
        this.moduleCard = (android.support.v7.widget.CardView) bindings[0];
        this.moduleCard.setTag(null);
        this.priceLabelText = (android.widget.TextView) bindings[2];
        this.priceLabelText.setTag(null);
        this.priceText = (android.widget.TextView) bindings[3];
        this.priceText.setTag(null);
        this.priceUnitText = (android.widget.TextView) bindings[4];
        this.priceUnitText.setTag(null);
        this.recommentIconView = (android.widget.ImageView) bindings[7];
        this.recommentIconView.setTag(null);
        this.tagIcon = (android.widget.ImageView) bindings[1];
        this.tagIcon.setTag(null);
        this.tagText = (android.widget.TextView) bindings[5];
        this.tagText.setTag(null);
        this.tipsText = (android.widget.TextView) bindings[9];
        this.tipsText.setTag(null);
        this.arrStationText = (android.widget.TextView) bindings[8];
        this.arrStationText.setTag(null);
        this.arrowIcon = (android.widget.ImageView) bindings[10];
        this.crossSalePriceView = (android.widget.LinearLayout) bindings[11];
        this.crossSaleInfoContainer = (android.widget.LinearLayout) bindings[12];
        setRootTag(root);
        // The first pass runs every section, so listeners are attached as soon as a model exists.
        // Without a model the card, the price block, the tag text and the tips all come out GONE.
        invalidateAll();
    }

    /**
     * Sets only 0x200, the full-rebind bit. Every section mask in executeBindings() includes it, so every bound
     * view is refreshed.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    /**
     * Stays true until executeBindings() clears the flags, and the all-ones starting value also counts as
     * pending.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    /**
     * Id 9 selects the view model; any other id is refused with false, and a value of the wrong
     * type at id 9 throws ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setViewModel((RecommentCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * ORs the bit so that bits already pending from observable changes are kept; 0x100 alone still
     * runs every section because each section mask contains it.
     */
    public void setViewModel(@Nullable RecommentCardViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
        
    @Nullable
    public RecommentCardViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The cast in case n has to match the type of the field passed under the same number in
        // executeBindings(); a mismatch throws ClassCastException.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowModule((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelRecommentIcon((android.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelTagShowText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelDepStation((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelTips((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelRecommentTagIcon((android.databinding.ObservableInt) object, fieldId);
            case 6 :
                return onChangeViewModelArrStation((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelPrice((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        // An unknown slot number is ignored and reports no change.
        return false;
    }
    /**
     * A fieldId of 0 is the whole-value change that ObservableBoolean, ObservableInt and
     * ObservableField report from set(). Any other id is ignored, and returning false means no
     * rebind is requested for it.
     */
    private boolean onChangeViewModelShowModule(android.databinding.ObservableBoolean ViewModelShowModule, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 matches only the 0x301 section, so toggling showModule rewrites just
                    // the card's visibility.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRecommentIcon(android.databinding.ObservableInt ViewModelRecommentIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 reruns only the 0x302 section, which reloads the recommendation icon
                    // resource.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTagShowText(android.databinding.ObservableField<java.lang.String> ViewModelTagShowText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x4 reruns the 0x304 section: the tag text and its visibility.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDepStation(android.databinding.ObservableField<java.lang.String> ViewModelDepStation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x8 reruns the 0x308 section: the departure station text only.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTips(android.databinding.ObservableField<java.lang.String> ViewModelTips, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x10 reruns the 0x310 section: the tips text and its visibility.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRecommentTagIcon(android.databinding.ObservableInt ViewModelRecommentTagIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x20 reruns the 0x320 section: the tag icon resource.
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelArrStation(android.databinding.ObservableField<java.lang.String> ViewModelArrStation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x40 reruns the 0x340 section: the arrival station text.
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPrice(android.databinding.ObservableField<java.lang.String> ViewModelPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x80 reruns the 0x380 section: the price text plus the visibility of the
                    // price, its label and its unit.
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean pricepriceJavaLangStringEmpty = false;
        android.databinding.ObservableField<java.lang.String> viewModelTips1 = null;
        boolean viewModelTagShowTextJavaLangStringEmpty = false;
        int viewModelShowModuleViewVISIBLEViewGONE = 0;
        java.lang.String pricepriceJavaLangString = null;
        android.databinding.ObservableField<java.lang.String> viewModelArrStation = null;
        // Copies and resets the flags in one lock, so an observable changing mid-pass sets its bit
        // again and schedules another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelTipsJavaLangStringEmpty = false;
        java.lang.String viewModelDepStation = null;
        int viewModelTipsJavaLangStringEmptyViewGONEViewVISIBLE = 0;
        int viewModelRecommentTagIcon = 0;
        java.lang.String viewModelArrStationJavaLangString = null;
        boolean viewModelShowModule = false;
        java.lang.String viewModelTips = null;
        android.databinding.ObservableField<java.lang.String> viewModelDepStation1 = null;
        android.databinding.ObservableField<java.lang.String> price1 = null;
        java.lang.String viewModelTagShowText = null;
        android.databinding.ObservableField<java.lang.String> viewModelTagShowText1 = null;
        com.taobao.trip.train.traindetail.RecommentCard.RecommentCardViewModel viewModel = this.viewModel;
        int viewModelTagShowTextJavaLangStringEmptyViewGONEViewVISIBLE = 0;
        int viewModelRecommentIcon = 0;
        int pricepriceJavaLangStringEmptyViewGONEViewVISIBLE = 0;
        android.databinding.ObservableBoolean viewModelShowModule1 = null;
        android.databinding.ObservableInt viewModelRecommentTagIcon1 = null;
        android.databinding.ObservableInt viewModelRecommentIcon1 = null;

        // This outer mask covers every bit that setViewModel(), invalidateAll() and the eight
        // change handlers set.
        if ((dirtyFlags & 0x3ffL) != 0) {


            if ((dirtyFlags & 0x301L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showModule
                        viewModelShowModule1 = viewModel.showModule;
                    }
                    // Registering inside the section moves slot 0's listener to the current
                    // model's showModule. With a null model or null member the slot gets null, so
                    // no showModule is watched.
                    updateRegistration(0, viewModelShowModule1);
                    if (viewModelShowModule1 != null) {
                        // read viewModel.showModule.get()
                        viewModelShowModule = viewModelShowModule1.get();
                    }
                    if((dirtyFlags & 0x301L) != 0) {
                        if(viewModelShowModule) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }


                    // read viewModel.showModule.get() ? View.VISIBLE : View.GONE
                    viewModelShowModuleViewVISIBLEViewGONE = ((viewModelShowModule) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // Each section below repeats the same steps: take the member from the model,
            // re-register its slot, then read its value, falling back to 0, false or null when
            // either is missing.
            if ((dirtyFlags & 0x302L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.recommentIcon
                        viewModelRecommentIcon1 = viewModel.recommentIcon;
                    }
                    updateRegistration(1, viewModelRecommentIcon1);
                    if (viewModelRecommentIcon1 != null) {
                        // read viewModel.recommentIcon.get()
                        viewModelRecommentIcon = viewModelRecommentIcon1.get();
                    }
            }

            if ((dirtyFlags & 0x304L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.tagShowText
                        viewModelTagShowText1 = viewModel.tagShowText;
                    }
                    updateRegistration(2, viewModelTagShowText1);
                    if (viewModelTagShowText1 != null) {
                        // read viewModel.tagShowText.get()
                        viewModelTagShowText = viewModelTagShowText1.get();
                    }


                    // read TextUtils.isEmpty(viewModel.tagShowText.get())
                    viewModelTagShowTextJavaLangStringEmpty = TextUtils.isEmpty(viewModelTagShowText);
                if((dirtyFlags & 0x304L) != 0) {
                    if(viewModelTagShowTextJavaLangStringEmpty) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read TextUtils.isEmpty(viewModel.tagShowText.get()) ? View.GONE : View.VISIBLE
                    viewModelTagShowTextJavaLangStringEmptyViewGONEViewVISIBLE = ((viewModelTagShowTextJavaLangStringEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }

            if ((dirtyFlags & 0x308L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.depStation
                        viewModelDepStation1 = viewModel.depStation;
                    }
                    updateRegistration(3, viewModelDepStation1);
                    if (viewModelDepStation1 != null) {
                        // read viewModel.depStation.get()
                        viewModelDepStation = viewModelDepStation1.get();
                    }
            }

            if ((dirtyFlags & 0x310L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.tips
                        viewModelTips1 = viewModel.tips;
                    }
                    updateRegistration(4, viewModelTips1);
                    if (viewModelTips1 != null) {
                        // read viewModel.tips.get()
                        viewModelTips = viewModelTips1.get();
                    }


                    // read TextUtils.isEmpty(viewModel.tips.get())
                    viewModelTipsJavaLangStringEmpty = TextUtils.isEmpty(viewModelTips);
                if((dirtyFlags & 0x310L) != 0) {
                    if(viewModelTipsJavaLangStringEmpty) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read TextUtils.isEmpty(viewModel.tips.get()) ? View.GONE : View.VISIBLE
                    viewModelTipsJavaLangStringEmptyViewGONEViewVISIBLE = ((viewModelTipsJavaLangStringEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }

            if ((dirtyFlags & 0x320L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.recommentTagIcon
                        viewModelRecommentTagIcon1 = viewModel.recommentTagIcon;
                    }
                    updateRegistration(5, viewModelRecommentTagIcon1);
                    if (viewModelRecommentTagIcon1 != null) {
                        // read viewModel.recommentTagIcon.get()
                        viewModelRecommentTagIcon = viewModelRecommentTagIcon1.get();
                    }
            }

            if ((dirtyFlags & 0x340L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.arrStation
                        viewModelArrStation = viewModel.arrStation;
                    }
                    updateRegistration(6, viewModelArrStation);
                    if (viewModelArrStation != null) {
                        // read viewModel.arrStation.get()
                        viewModelArrStationJavaLangString = viewModelArrStation.get();
                    }
            }

            if ((dirtyFlags & 0x380L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.price
                        price1 = viewModel.price;
                    }
                    updateRegistration(7, price1);
                    if (price1 != null) {
                        // read viewModel.price.get()
                        pricepriceJavaLangString = price1.get();
                    }


                    // read TextUtils.isEmpty(viewModel.price.get())
                    pricepriceJavaLangStringEmpty = TextUtils.isEmpty(pricepriceJavaLangString);
                if((dirtyFlags & 0x380L) != 0) {
                    if(pricepriceJavaLangStringEmpty) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read TextUtils.isEmpty(viewModel.price.get()) ? View.GONE : View.VISIBLE
                    pricepriceJavaLangStringEmptyViewGONEViewVISIBLE = ((pricepriceJavaLangStringEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // batch finished

        if ((dirtyFlags & 0x301L) != 0) {

                // read viewModel.showModule.get() ? View.VISIBLE : View.GONE
                this.moduleCard.setVisibility(viewModelShowModuleViewVISIBLEViewGONE);
        }

        // Each write block reuses its section's mask, so a view is touched only when its
        // observable or the model changed. For example, tips.set("x") sets 0x10, which matches
        // only the 0x310 masks, so just tipsText is rewritten.
        if ((dirtyFlags & 0x308L) != 0) {

                android.databinding.adapters.TextViewBindingAdapter.setText(this.depStationText, viewModelDepStation);
        }

        if ((dirtyFlags & 0x302L) != 0) {

                // The int from the ObservableInt is used as a drawable resource id; it stays 0
                // when the model or the observable is null.
                this.recommentIconView.setImageResource(viewModelRecommentIcon);
        }

        // A price of "" or null hides the price text, its label and its unit together (GONE);
        // "128" shows all three and writes the text.
        if ((dirtyFlags & 0x380L) != 0) {

                this.priceText.setVisibility(pricepriceJavaLangStringEmptyViewGONEViewVISIBLE);
            this.priceLabelText.setVisibility(pricepriceJavaLangStringEmptyViewGONEViewVISIBLE);
                this.priceUnitText.setVisibility(pricepriceJavaLangStringEmptyViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, pricepriceJavaLangString);
        }

        if ((dirtyFlags & 0x320L) != 0) {

            this.tagIcon.setImageResource(viewModelRecommentTagIcon);
        }

        // An empty or null tag text gives GONE, so the tag line takes no space; any non-empty text
        // makes it VISIBLE.
        if ((dirtyFlags & 0x304L) != 0) {

                this.tagText.setVisibility(viewModelTagShowTextJavaLangStringEmptyViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tagText, viewModelTagShowText);
        }

        if ((dirtyFlags & 0x310L) != 0) {

                android.databinding.adapters.TextViewBindingAdapter.setText(this.tipsText, viewModelTips);
            // Empty or null tips give GONE, matching the rule used for the price and the tag.
            this.tipsText.setVisibility(viewModelTipsJavaLangStringEmptyViewGONEViewVISIBLE);
        }

        if ((dirtyFlags & 0x340L) != 0) {

                android.databinding.adapters.TextViewBindingAdapter.setText(this.arrStationText, viewModelArrStationJavaLangString);
        }
    }

    /**
     * Accepts only a view tagged "layout/train_detail_recoment_card_0"; any other tag, including
     * null, throws RuntimeException before any view is mapped.
     */
    @NonNull
    public static TrainDetailRecomentCardBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/train_detail_recoment_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainDetailRecomentCardBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
