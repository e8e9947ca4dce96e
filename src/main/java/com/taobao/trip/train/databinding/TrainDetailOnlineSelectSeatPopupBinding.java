/*
 * Binds a seat-selection popup layout to an OnlineSelectSeatPopupViewModel, whose single title
 * ObservableField<String> fills titleText; the seats container is exposed but bound to nothing.
 * Three dirty bits drive rebinding: 0x1 for a title change, 0x2 for a new view model and 0x4 for a
 * full invalidate. executeBindings re-reads and writes the title when any of them is set.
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
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.traindetail.OnlineSelectSeat.OnlineSelectSeatPopupViewModel;

public class TrainDetailOnlineSelectSeatPopupBinding extends ViewDataBinding {

	@Nullable
	private static final IncludedLayouts includedLayouts = null;
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	static {
		// The seats container has no binding expression, so it is mapped by id to index 2 and
		// never has its tag cleared; this class only exposes it.
		viewIdMap.put(R.id.train_detail_select_seats, 2);
	}
	// views
	@NonNull
	public final LinearLayout rootLayout;
	@NonNull
	public final LinearLayout selectSeatsLayout;
	@NonNull
	private final TextView titleText;
	// variables
	@Nullable
	private OnlineSelectSeatPopupViewModel viewModel;

	public TrainDetailOnlineSelectSeatPopupBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// One observable slot, slot 0, which holds the title field.
		super(bindingComponent, root, 1);
		final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap);
		this.titleText = (TextView) bindings[1];
		this.titleText.setTag(null);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.selectSeatsLayout = (LinearLayout) bindings[2];
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 0x4 falls inside the 0x7 mask, so the first pass binds the title.
			dirtyFlags = 0x4L;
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
			setViewModel((OnlineSelectSeatPopupViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setViewModel(@Nullable OnlineSelectSeatPopupViewModel viewModel) {
		this.viewModel = viewModel;
		synchronized (this) {
			// Bit 0x2 also matches 0x7, so a new view model re-reads the title; a null one passes
			// null to setText and leaves the title blank.
			dirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(9);
		super.requestRebind();
	}

	@Nullable
	public OnlineSelectSeatPopupViewModel getViewModel() {
		return viewModel;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0:
				return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
		}
		return false;
	}

	private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
		// Only fieldId 0 counts as a title change; other ids return false and set no bit.
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		String viewModelTitle = null;
		android.databinding.ObservableField<String> viewModelTitleField = null;
		OnlineSelectSeatPopupViewModel viewModel = this.viewModel;

		if ((dirtyFlags & 0x7L) != 0) {

			// With only one bound field, every bit leads to it, so this inner check repeats the
			// outer 0x7 test.
			if ((dirtyFlags & 0x7L) != 0) {
					if (viewModel != null) {
						// read viewModel.title
						viewModelTitleField = viewModel.title;
					}
					// Re-points slot 0 at the current title field, or clears it when the view
					// model is null.
					updateRegistration(0, viewModelTitleField);


					if (viewModelTitleField != null) {
						// read viewModel.title.get()
						viewModelTitle = viewModelTitleField.get();
					}
			}
		}
		if ((dirtyFlags & 0x7L) != 0) {
			TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
		}
	}
	// dirty flag
	private long dirtyFlags = 0xffffffffffffffffL;

	@NonNull
	public static TrainDetailOnlineSelectSeatPopupBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// view tag
		Object tag = view.getTag();
		// Any other tag, including null, throws instead of binding a mismatched view.
		if (!"layout/train_detail_online_select_seat_popup_0".equals(tag)) {
			throw new RuntimeException("view tag isn't correct on view:" + tag);
		}
		return new TrainDetailOnlineSelectSeatPopupBinding(bindingComponent, view);
	}
}
