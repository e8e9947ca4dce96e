/*
 * Shows or hides a two-item tab row and gives each item view its own item view model, both taken
 * from a ScenesTabViewModel. The row's visibility follows the model's ObservableBoolean through
 * listener slot 0, so toggling that boolean rebinds only the visibility. The two item view models
 * are plain fields, re-read only when setScenesTabViewModel() or invalidateAll() marks the binding
 * dirty.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.trip.train.home.ScenesTab.ScenesTabItemView;
import com.taobao.trip.train.home.ScenesTab.ScenesTabItemViewModel;
import com.taobao.trip.train.home.ScenesTab.ScenesTabViewModel;

/**
 * Dirty bits: 0x1 showModule, 0x2 scenesTabViewModel, 0x4 full rebind from invalidateAll(). There is no id
 * map: slots 0-2 are the root, left and right item views.
 */
public class ScensTabBinding extends ViewDataBinding {

	@Nullable
	private ScenesTabViewModel scenesTabViewModel;
	private long dirtyFlags = -1L;

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
	@Nullable
	private static final SparseIntArray viewIndexMap = null;

	@NonNull
	private final ScenesTabItemView leftItemView;
	@NonNull
	private final ScenesTabItemView rightItemView;
	@NonNull
	private final LinearLayout rootLayout;
	public ScensTabBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// One listener slot, used only for showModule.
		super(bindingComponent, root, 1);
		// viewIndexMap is null, so no slot is looked up by id; the three casts below cover slots 0
		// to 2.
		Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewIndexMap);
		this.leftItemView = (ScenesTabItemView) bindings[1];
		this.leftItemView.setTag(null);
		this.rightItemView = (ScenesTabItemView) bindings[2];
		this.rightItemView.setTag(null);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
	public void invalidateAll() {
		synchronized(this) {
				dirtyFlags = 0x4L;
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
	    // Id 9 is the only id accepted; a model of another type throws ClassCastException.
	    if (9 == variableId) {
	        setScenesTabViewModel((ScenesTabViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setScenesTabViewModel(@Nullable ScenesTabViewModel ScenesTabViewModel) {
		// Null is allowed: on the next rebind the row is hidden and both item views are given
		// null.
		this.scenesTabViewModel = ScenesTabViewModel;
		synchronized(this) {
			dirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(9);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onChangeShowModule((ObservableBoolean) object, fieldId);
		}
		return false;
	}
	private boolean onChangeShowModule(ObservableBoolean showModule, int fieldId) {
		// Only the whole-value change (fieldId 0) counts. It sets 0x1, which re-runs the
		// visibility step but not the 0x6 item step.
		if (fieldId == 0) {
			synchronized(this) {
				dirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		ScenesTabItemViewModel scenesTabViewModelRightItemViewModel = null;
		int scenesTabViewModelShowModuleViewVISIBLEViewGONE = 0;
		com.taobao.trip.train.home.ScenesTab.ScenesTabViewModel scenesTabViewModel = this.scenesTabViewModel;
		ScenesTabItemViewModel scenesTabViewModelLeftItemViewModel = null;
		android.databinding.ObservableBoolean scenesTabViewModelShowModule = null;
		boolean scenesTabViewModelShowModuleGet = false;

		// 0x7 matches any bit, so the visibility is recomputed on every rebind that has work to
		// do.
		if ((dirtyFlags & 0x7L) != 0) {


				if (scenesTabViewModel != null) {
					// read scenesTabViewModel.showModule
					scenesTabViewModelShowModule = scenesTabViewModel.showModule;
				}
				// Called even with null, so slot 0 stops watching a replaced model's showModule
				// and watches the current one.
				updateRegistration(0, scenesTabViewModelShowModule);


				if (scenesTabViewModelShowModule != null) {
					// read scenesTabViewModel.showModule.get()
					scenesTabViewModelShowModuleGet = scenesTabViewModelShowModule.get();
				}
			if((dirtyFlags & 0x7L) != 0) {
				if(scenesTabViewModelShowModuleGet) {
						dirtyFlags |= 0x10L;
				}
				else {
						dirtyFlags |= 0x8L;
				}
			}


				// read scenesTabViewModel.showModule.get() ? View.VISIBLE : View.GONE
				scenesTabViewModelShowModuleViewVISIBLEViewGONE = ((scenesTabViewModelShowModuleGet) ? View.VISIBLE : View.GONE);
		}
		// Example: a showModule change leaves flags 0x1, and 0x1 & 0x6 = 0, so the item view
		// models keep their last values and the adapter calls below are skipped.
		if ((dirtyFlags & 0x6L) != 0) {

				if (scenesTabViewModel != null) {
					// read scenesTabViewModel.leftItemViewModel
					scenesTabViewModelLeftItemViewModel = scenesTabViewModel.leftItemViewModel;
					// read scenesTabViewModel.rightItemViewModel
					scenesTabViewModelRightItemViewModel = scenesTabViewModel.rightItemViewModel;
				}
		}
		// Example: a null model or a false showModule gives View.GONE, and true gives
		// View.VISIBLE. GONE, unlike INVISIBLE, also frees the row's space in the layout.
		if ((dirtyFlags & 0x7L) != 0) {

			this.rootLayout.setVisibility(scenesTabViewModelShowModuleViewVISIBLEViewGONE);
		}
		if ((dirtyFlags & 0x6L) != 0) {

			// Both item views are updated together even if only one item model changed, because
			// both are read under the same bits.
			com.taobao.trip.train.ui.grab.traintopay.bindadapter.TrainToPayBindAdapter.setViewModel(this.leftItemView, scenesTabViewModelLeftItemViewModel);
			com.taobao.trip.train.ui.grab.traintopay.bindadapter.TrainToPayBindAdapter.setViewModel(this.rightItemView, scenesTabViewModelRightItemViewModel);
		}
	}
	@NonNull
	public static ScensTabBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		if (!"layout/scens_tab_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new ScensTabBinding(bindingComponent, view);
	}

}
