/*
 * Binds the train home screen's root layout to one activity view model. Five ObservableFields
 * drive the brand image, the tab12306 text, the bottom tips text and its layout's visibility, and
 * the two background images; six plain child view models are handed to the card and banner views.
 * Each observable has its own listener slot, so a change sets a single bit in onFieldChange(), and
 * executeBindings() re-reads and rewrites only the views whose mask includes that bit. Setting the
 * activity view model or calling invalidateAll() is the only path that re-reads the child view
 * models.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.train.home.ZenvelixTrainHomeActivityViewModel;
import com.taobao.trip.train.home.LoginCard.LoginCardView;
import com.taobao.trip.train.home.ScenesTab.ScenesTabView;
import com.taobao.trip.train.home.SlideBanners.SlideBannersView;
import com.taobao.trip.train.home.TipsCard.TipsCardView;
import com.taobao.trip.train.home.TrainTravel.TrainTravelView;
import com.taobao.trip.train.home.trainSearchCard.TrainSearchCardView;
import com.taobao.trip.train.widget.ObservableScrollView;

/**
 * Dirty bits: 0x1 brandImgUrl, 0x2 tab12306, 0x4 bottomTips, 0x8 bgImageNormalUrl, 0x10
 * bgImageBigUrl, 0x20 activityViewModel, 0x40 full rebind from invalidateAll(). Every mask in executeBindings() contains
 * 0x60, so a new view model or invalidateAll() refreshes every view.
 */
public class ZenvelixTrainHomeBinding extends ViewDataBinding {

	@Nullable
	private ZenvelixTrainHomeActivityViewModel activityViewModel;
	/**
	 * Starts with all bits set; the constructor's invalidateAll() then narrows it to 0x40.
	 */
	private long dirtyFlags = -1L;

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
	@Nullable
	private static final SparseIntArray viewIndexMap = new SparseIntArray();

	static {
		// Views with no binding expression map to slots 13 to 20. The views that executeBindings()
		// writes use slots 0 to 12, which is why the constructor asks mapBindings() for 21
		// entries.
		viewIndexMap.put(com.taobao.trip.train.R.id.top_navi_bar, 13);
		viewIndexMap.put(com.taobao.trip.train.R.id.train_home_bg_big_container, 14);
		viewIndexMap.put(com.taobao.trip.train.R.id.train_home_scroll, 15);
		viewIndexMap.put(com.taobao.trip.train.R.id.train_home_top, 16);
		viewIndexMap.put(com.taobao.trip.train.R.id.train_home_bottom, 17);
		viewIndexMap.put(com.taobao.trip.train.R.id.train_home_bottom_tab12306, 18);
		viewIndexMap.put(com.taobao.trip.train.R.id.train_home_bottom_order, 19);
		viewIndexMap.put(com.taobao.trip.train.R.id.train_home_bottom_tips_close, 20);
	}
	@NonNull
	public final LinearLayout bgBigContainer;
	@NonNull
	public final ZenvelixImageView bgImageBig;
	@NonNull
	public final ZenvelixImageView bgImageNormal;
	@NonNull
	public final LinearLayout bottomLayout;
	@NonNull
	public final LinearLayout bottomOrder;
	@NonNull
	public final LinearLayout bottomTab12306;
	@NonNull
	public final RelativeLayout bottomTipsLayout;
	@NonNull
	public final LinearLayout bottomTipsClose;
	@NonNull
	public final TextView bottomTipsText;
	@NonNull
	public final ZenvelixImageView brandImage;
	@NonNull
	public final ScenesTabView scenesTabView;
	@NonNull
	private final TextView tab12306Text;
	@NonNull
	private final TipsCardView tipsCardView;
	@NonNull
	public final TrainSearchCardView trainSearchCardView;
	@NonNull
	private final RelativeLayout rootLayout;
	@Nullable
	public final View topNaviBar;
	@NonNull
	public final SlideBannersView slideBannersView;
	@NonNull
	public final LoginCardView loginCardView;
	@NonNull
	public final ObservableScrollView homeScrollView;
	@NonNull
	public final LinearLayout homeTopLayout;
	@NonNull
	public final TrainTravelView trainTravelView;
	public ZenvelixTrainHomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// Five listener slots, one per observable field, numbered the same way as in
		// onFieldChange().
		super(bindingComponent, root, 5);
		Object[] bindings = mapBindings(bindingComponent, root, 21, includedLayouts, viewIndexMap);
		this.bgBigContainer = (LinearLayout) bindings[14];
		this.bgImageBig = (ZenvelixImageView) bindings[2];
		// Only the views written in executeBindings() (slots 0 to 12) have their tags cleared; the
		// id-mapped views keep theirs.
		this.bgImageBig.setTag(null);
		this.bgImageNormal = (ZenvelixImageView) bindings[1];
		this.bgImageNormal.setTag(null);
		this.bottomLayout = (LinearLayout) bindings[17];
		this.bottomOrder = (LinearLayout) bindings[19];
		this.bottomTab12306 = (LinearLayout) bindings[18];
		this.bottomTipsLayout = (RelativeLayout) bindings[11];
		this.bottomTipsLayout.setTag(null);
		this.bottomTipsClose = (LinearLayout) bindings[20];
		this.bottomTipsText = (TextView) bindings[12];
		this.bottomTipsText.setTag(null);
		this.brandImage = (ZenvelixImageView) bindings[9];
		this.brandImage.setTag(null);
		this.scenesTabView = (ScenesTabView) bindings[6];
		this.scenesTabView.setTag(null);
		this.tab12306Text = (TextView) bindings[10];
		this.tab12306Text.setTag(null);
		this.tipsCardView = (TipsCardView) bindings[3];
		this.tipsCardView.setTag(null);
		this.trainSearchCardView = (TrainSearchCardView) bindings[4];
		this.trainSearchCardView.setTag(null);
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.topNaviBar = (View) bindings[13];
		this.slideBannersView = (SlideBannersView) bindings[5];
		this.slideBannersView.setTag(null);
		this.loginCardView = (LoginCardView) bindings[8];
		this.loginCardView.setTag(null);
		this.homeScrollView = (ObservableScrollView) bindings[15];
		this.homeTopLayout = (LinearLayout) bindings[16];
		this.trainTravelView = (TrainTravelView) bindings[7];
		this.trainTravelView.setTag(null);
		// Must come after rootLayout.setTag(null); in the other order that call would erase the
		// binding stored on the root.
		setRootTag(root);
		// Construction ends with 0x40 pending, so the first rebind fills every view.
		invalidateAll();
	}
	/**
	 * This assigns rather than ORs: any partial bits are dropped, which loses nothing because 0x40
	 * is in every mask.
	 */
	public void invalidateAll() {
		synchronized(this) {
				dirtyFlags = 0x40L;
		}
		requestRebind();
	}

	public boolean hasPendingBindings() {
		synchronized(this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
	    // Id 9 is the only id accepted; a value that is not a ZenvelixTrainHomeActivityViewModel
	    // throws ClassCastException.
	    if (9 == variableId) {
	        setActivityViewModel((ZenvelixTrainHomeActivityViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setActivityViewModel(@Nullable ZenvelixTrainHomeActivityViewModel ActivityViewModel) {
		this.activityViewModel = ActivityViewModel;
		synchronized(this) {
			// 0x20 is in every mask in executeBindings(), so swapping the view model re-reads all five
			// observable fields and refreshes all views.
			dirtyFlags |= 0x20L;
		}
		// Listeners observing this binding hear that variable 9 changed before the rebind is
		// scheduled.
		notifyPropertyChanged(9);
		super.requestRebind();
	}
	@Nullable
	public ZenvelixTrainHomeActivityViewModel getActivityViewModel() {
		return activityViewModel;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Case numbers must match the first argument of the a(n, field) calls in executeBindings(): 0
		// brandImgUrl, 1 tab12306, 2 bottomTips, 3 bgImageNormalUrl, 4 bgImageBigUrl. Unknown ids
		// return false.
		switch (localFieldId) {
			case 0 :
				return onChangeBrandImgUrl((ObservableField<String>) object, fieldId);
			case 1 :
				return onChangeTab12306((ObservableField<CharSequence>) object, fieldId);
			case 2 :
				return onChangeBottomTips((ObservableField<String>) object, fieldId);
			case 3 :
				return onChangeBgImageNormalUrl((ObservableField<String>) object, fieldId);
			case 4 :
				return onChangeBgImageBigUrl((ObservableField<String>) object, fieldId);
		}
		return false;
	}
	private boolean onChangeBrandImgUrl(ObservableField<String> brandImgUrl, int fieldId) {
		// fieldId 0 is the whole-value change that ObservableField.set() reports. Any other id
		// leaves the flags unchanged and returns false, so no rebind is requested.
		if (fieldId == 0) {
			synchronized(this) {
				dirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeTab12306(ObservableField<CharSequence> tab12306, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				dirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeBottomTips(ObservableField<String> bottomTips, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				dirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeBgImageNormalUrl(ObservableField<String> bgImageNormalUrl, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				dirtyFlags |= 0x8L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeBgImageBigUrl(ObservableField<String> bgImageBigUrl, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				dirtyFlags |= 0x10L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Copying the flags and zeroing them under the lock means a field change that arrives
		// while views are being written sets a fresh bit and gets its own rebind.
		synchronized(this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		ZenvelixTrainHomeActivityViewModel activityViewModel = this.activityViewModel;
		int bottomTipsLayoutVISIBLEBottomTipsCharSequenceisEmptyViewINVISIBLE = 0;
		com.taobao.trip.train.home.ScenesTab.ScenesTabViewModel activityViewModelScenesTabViewModel = null;
		com.taobao.trip.train.home.LoginCard.LoginCardViewModel activityViewModelLoginCardViewModel = null;
		java.lang.String activityViewModelBrandImgUrlGet = null;
		com.taobao.trip.train.home.SlideBanners.SlideBannersViewModel activityViewModelSlideBannersViewModel = null;
		boolean bottomTipsCharSequenceisEmpty = false;
		java.lang.String bottomTipsGet = null;
		com.taobao.trip.train.home.TrainTravel.TrainTravelViewModel activityViewModelTrainTravelViewModel = null;
		com.taobao.trip.train.home.TipsCard.TipsCardViewModel activityViewModelTipsCardViewModel = null;
		com.taobao.trip.train.home.trainSearchCard.TrainSearchCardViewModel activityViewModelTrainSearchCardViewModel = null;
		java.lang.String activityViewModelBgImageNormalUrlGet = null;
		java.lang.CharSequence activityViewModelTab12306Get = null;
		java.lang.String activityViewModelBgImageBigUrlGet = null;
		ObservableField<String> activityViewModelBrandImgUrl = null;
		ObservableField<CharSequence> activityViewModelTab12306 = null;
		ObservableField<String> activityViewModelBottomTips = null;
		ObservableField<String> activityViewModelBgImageNormalUrl = null;
		ObservableField<String> activityViewModelBgImageBigUrl = null;

		// 0x7f is the union of all seven bits, so any pending change enters this block.
		if ((dirtyFlags & 0x7fL) != 0) {

			// Example: a brand URL change leaves flags 0x1. That matches 0x61 but not 0x62, 0x64,
			// 0x68 or 0x70 (all give 0), so only the brand image is re-read and reset.
			if ((dirtyFlags & 0x61L) != 0) {

					if (activityViewModel != null) {
						// read activityViewModel.brandImgUrl
						activityViewModelBrandImgUrl = activityViewModel.brandImgUrl;
					}
					// Runs even when the field is null, so slot 0 stops listening to a replaced
					// view model's field and tracks the current one; slots 1 to 4 below follow the
					// same pattern.
					updateRegistration(0, activityViewModelBrandImgUrl);

					if (activityViewModelBrandImgUrl != null) {
						// read activityViewModel.brandImgUrl.get()
						activityViewModelBrandImgUrlGet = activityViewModelBrandImgUrl.get();
					}
			}

			if ((dirtyFlags & 0x62L) != 0) {

					if (activityViewModel != null) {
						// read activityViewModel.tab12306
						activityViewModelTab12306 = activityViewModel.tab12306;
					}
					updateRegistration(1, activityViewModelTab12306);

					if (activityViewModelTab12306 != null) {
						// read activityViewModel.tab12306.get()
						activityViewModelTab12306Get = activityViewModelTab12306.get();
					}
			}

			// The six child view models are plain fields with no listener. Reassigning one inside
			// the activity view model takes effect only after setActivityViewModel() or
			// invalidateAll().
			if ((dirtyFlags & 0x60L) != 0) {

					if (activityViewModel != null) {
						// read activityViewModel.slideBannersViewModel
						activityViewModelSlideBannersViewModel = activityViewModel.slideBannersViewModel;
						// read activityViewModel.trainTravelViewModel
						activityViewModelTrainTravelViewModel = activityViewModel.trainTravelViewModel;
						// read activityViewModel.scenesTabViewModel
						activityViewModelScenesTabViewModel = activityViewModel.scenesTabViewModel;
						// read activityViewModel.loginCardViewModel
						activityViewModelLoginCardViewModel = activityViewModel.loginCardViewModel;
						// read activityViewModel.tipsCardViewModel
						activityViewModelTipsCardViewModel = activityViewModel.tipsCardViewModel;
						// read activityViewModel.trainSearchCardViewModel
						activityViewModelTrainSearchCardViewModel = activityViewModel.trainSearchCardViewModel;
					}
			}

			// Example: bottomTips set to "" sets 0x4, which matches 0x64. TextUtils.isEmpty() is
			// true for both "" and null, so the tips layout becomes GONE; any non-empty text makes
			// it VISIBLE.
			if ((dirtyFlags & 0x64L) != 0) {

					if (activityViewModel != null) {
						// read activityViewModel.bottomTips
						activityViewModelBottomTips = activityViewModel.bottomTips;
					}
					updateRegistration(2, activityViewModelBottomTips);

					if (activityViewModelBottomTips != null) {
						// read activityViewModel.bottomTips.get()
						bottomTipsGet = activityViewModelBottomTips.get();
					}

					// read TextUtils.isEmpty(activityViewModel.bottomTips.get())
					bottomTipsCharSequenceisEmpty = android.text.TextUtils.isEmpty(bottomTipsGet);
					if((dirtyFlags & 0x64L) != 0) {
						if(bottomTipsCharSequenceisEmpty) {
								dirtyFlags |= 0x100L;
						}
						else {
								dirtyFlags |= 0x80L;
						}
					}


					// read TextUtils.isEmpty(activityViewModel.bottomTips.get()) ? View.GONE : View.VISIBLE
					bottomTipsLayoutVISIBLEBottomTipsCharSequenceisEmptyViewINVISIBLE = ((bottomTipsCharSequenceisEmpty) ? (View.GONE) : (View.VISIBLE));
			}

			if ((dirtyFlags & 0x68L) != 0) {

					if (activityViewModel != null) {
						// read activityViewModel.bgImageNormalUrl
						activityViewModelBgImageNormalUrl = activityViewModel.bgImageNormalUrl;
					}
					updateRegistration(3, activityViewModelBgImageNormalUrl);

					if (activityViewModelBgImageNormalUrl != null) {
						// read activityViewModel.bgImageNormalUrl.get()
						activityViewModelBgImageNormalUrlGet = activityViewModelBgImageNormalUrl.get();
					}
			}

			if ((dirtyFlags & 0x70L) != 0) {

					if (activityViewModel != null) {
						// read activityViewModel.bgImageBigUrl
						activityViewModelBgImageBigUrl = activityViewModel.bgImageBigUrl;
					}
					updateRegistration(4, activityViewModelBgImageBigUrl);

					if (activityViewModelBgImageBigUrl != null) {
						// read activityViewModel.bgImageBigUrl.get()
						activityViewModelBgImageBigUrlGet = activityViewModelBgImageBigUrl.get();
					}
			}
		}
		// The visibility and the text are written together from the same read, so a hidden tips
		// layout still has its text updated to the empty or null value.
		if ((dirtyFlags & 0x64L) != 0) {

			this.bottomTipsLayout.setVisibility(bottomTipsLayoutVISIBLEBottomTipsCharSequenceisEmptyViewINVISIBLE);
			TextViewBindingAdapter.setText(this.bottomTipsText, bottomTipsGet);
		}
		if ((dirtyFlags & 0x61L) != 0) {

			// A null view model or a null URL reaches setImageUrl() as null.
			this.brandImage.setImageUrl(activityViewModelBrandImgUrlGet);
		}
		// With a null activity view model, each of the six child views is given null.
		if ((dirtyFlags & 0x60L) != 0) {

			com.taobao.trip.train.ui.grab.traintopay.bindadapter.TrainToPayBindAdapter.setViewModel(this.scenesTabView, activityViewModelScenesTabViewModel);
			com.taobao.trip.train.ui.grab.traintopay.bindadapter.TrainToPayBindAdapter.setViewModel(this.slideBannersView, activityViewModelSlideBannersViewModel);
			com.taobao.trip.train.ui.grab.traintopay.bindadapter.TrainToPayBindAdapter.setViewModel(this.loginCardView, activityViewModelLoginCardViewModel);
			com.taobao.trip.train.ui.grab.traintopay.bindadapter.TrainToPayBindAdapter.setViewModel(this.trainTravelView, activityViewModelTrainTravelViewModel);
			com.taobao.trip.train.ui.grab.traintopay.bindadapter.TrainToPayBindAdapter.setViewModel(this.tipsCardView, activityViewModelTipsCardViewModel);
			com.taobao.trip.train.ui.grab.traintopay.bindadapter.TrainToPayBindAdapter.setViewModel(this.trainSearchCardView, activityViewModelTrainSearchCardViewModel);
		}
		// tab12306 holds a CharSequence rather than a String, so text with spans can be passed
		// straight to the TextView.
		if ((dirtyFlags & 0x62L) != 0) {

			TextViewBindingAdapter.setText(this.tab12306Text, activityViewModelTab12306Get);
		}
		// The big and normal background images have separate bits, 0x10 and 0x8, so changing one
		// URL never resets the other image.
		if ((dirtyFlags & 0x70L) != 0) {

			this.bgImageBig.setImageUrl(activityViewModelBgImageBigUrlGet);
		}
		if ((dirtyFlags & 0x68L) != 0) {

			this.bgImageNormal.setImageUrl(activityViewModelBgImageNormalUrlGet);
		}
	}
	@NonNull
	public static ZenvelixTrainHomeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// Throws for a null tag or a tag from another layout. On success, the constructor replaces
		// this tag with the binding via setRootTag().
		if (!"layout/zenvelix_train_home_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new ZenvelixTrainHomeBinding(bindingComponent, view);
	}

}
