/*
 * Binds a seat-selection card to an OnlineSelectSeatViewModel: an ObservableBoolean decides
 * whether the whole card is shown, and two ObservableField<String> values fill the title and
 * description. Field listeners, setViewModel and invalidateAll each set a bit in the shared
 * dirtyFlags: 0x1 show flag, 0x2 title, 0x4 desc, 0x8 view model and 0x10 full invalidate.
 * executeBindings snapshots and clears those bits, re-reads the matching fields, then writes only
 * the matching views.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.taobao.trip.train.traindetail.OnlineSelectSeat.OnlineSelectSeatViewModel;

public class TrainDetailOnlineSelectSeatBinding extends ViewDataBinding {

	@Nullable
	private static final IncludedLayouts includedLayouts = null;
	/**
	 * With no id map, all three views are mapped from their binding tags, which is why each one
	 * gets setTag(null) below.
	 */
	@Nullable
	private static final SparseIntArray viewIdMap = null;
	// views
	@NonNull
	private final CardView rootCard;
	@NonNull
	public final TextView descText;
	@NonNull
	public final TextView titleText;
	// variables
	@Nullable
	private OnlineSelectSeatViewModel viewModel;

	public TrainDetailOnlineSelectSeatBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// Three observable slots: showModule at 0, title at 1 and desc at 2, matching the cases in
		// onFieldChange.
		super(bindingComponent, root, 3);
		final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap);
		this.rootCard = (CardView) bindings[0];
		this.rootCard.setTag(null);
		this.descText = (TextView) bindings[2];
		this.descText.setTag(null);
		this.titleText = (TextView) bindings[1];
		this.titleText.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 0x10 is contained in every mask (0x19, 0x1a, 0x1c), so the first pass binds
			// visibility and both texts.
			dirtyFlags = 0x10L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		if (9 == variableId) {
			setViewModel((OnlineSelectSeatViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setViewModel(@Nullable OnlineSelectSeatViewModel viewModel) {
		this.viewModel = viewModel;
		synchronized (this) {
			// Bit 0x8 is also in every mask, so replacing the view model, even with null, re-reads
			// all three fields.
			dirtyFlags |= 0x8L;
		}
		notifyPropertyChanged(9);
		super.requestRebind();
	}

	@Nullable
	public OnlineSelectSeatViewModel getViewModel() {
		return viewModel;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0:
				return onChangeViewModelShowModule((ObservableBoolean) object, fieldId);
			case 1:
				return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
			case 2:
				return onChangeViewModelDesc((ObservableField<String>) object, fieldId);
		}
		return false;
	}

	private boolean onChangeViewModelShowModule(ObservableBoolean ViewModelShowModule, int fieldId) {
		// Only fieldId 0 sets the bit and returns true; the title and desc handlers below follow
		// the same rule with bits 0x2 and 0x4.
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeViewModelDesc(ObservableField<String> ViewModelDesc, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Copied and zeroed under the lock so that changes made during this pass are kept for the
		// next one.
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		boolean viewModelShowModule = false;
		int viewModelShowModuleVisibility = 0;
		String viewModelTitle = null;
		String viewModelDesc = null;
		android.databinding.ObservableField<String> viewModelTitleField = null;
		OnlineSelectSeatViewModel viewModel = this.viewModel;
		android.databinding.ObservableField<String> viewModelDescField = null;
		ObservableBoolean viewModelShowModuleField = null;

		if ((dirtyFlags & 0x1fL) != 0) {

			// 0x19 is the show flag 0x1 plus the view model 0x8 plus the invalidate bit 0x10.
			if ((dirtyFlags & 0x19L) != 0) {
					if (viewModel != null) {
						// read viewModel.showModule
						viewModelShowModuleField = viewModel.showModule;
					}
					updateRegistration(0, viewModelShowModuleField);


					// If the view model or its show flag is null, viewModelShowModule stays false,
					// so the card ends up GONE.
					if (viewModelShowModuleField != null) {
						// read viewModel.showModule.get()
						viewModelShowModule = viewModelShowModuleField.get();
					}
					if((dirtyFlags & 0x19L) != 0) {
						if(viewModelShowModule) {
								dirtyFlags |= 0x40L;
						}
						else {
								dirtyFlags |= 0x20L;
						}
					}


										// read viewModel.showModule.get() ? View.VISIBLE : View.GONE
										viewModelShowModuleVisibility = ((viewModelShowModule) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
			}
			if ((dirtyFlags & 0x1aL) != 0) {
					if (viewModel != null) {
						// read viewModel.title
						viewModelTitleField = viewModel.title;
					}
					updateRegistration(1, viewModelTitleField);


					if (viewModelTitleField != null) {
						// read viewModel.title.get()
						viewModelTitle = viewModelTitleField.get();
					}
			}
			if ((dirtyFlags & 0x1cL) != 0) {
					if (viewModel != null) {
						// read viewModel.desc
						viewModelDescField = viewModel.desc;
					}
					updateRegistration(2, viewModelDescField);


					if (viewModelDescField != null) {
						// read viewModel.desc.get()
						viewModelDesc = viewModelDescField.get();
					}
			}
		}
		if ((dirtyFlags & 0x19L) != 0) {
			// Visibility is set on the root card, so a false flag removes the whole module. GONE,
			// unlike INVISIBLE, leaves no empty space.
			this.rootCard.setVisibility(viewModelShowModuleVisibility);
		}
		if ((dirtyFlags & 0x1cL) != 0) {
			TextViewBindingAdapter.setText(this.descText, viewModelDesc);
		}
		if ((dirtyFlags & 0x1aL) != 0) {
			TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
		}
	}
	// dirty flag
	private long dirtyFlags = 0xffffffffffffffffL;

	@NonNull
	public static TrainDetailOnlineSelectSeatBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// view tag
		Object tag = view.getTag();
		// A missing or different tag throws instead of binding.
		if (!"layout/train_detail_online_select_seat_0".equals(tag)) {
			throw new RuntimeException("view tag isn't correct on view:" + tag);
		}
		return new TrainDetailOnlineSelectSeatBinding(bindingComponent, view);
	}
}
