/*
 * Binds a train detail card layout to a NormalCardViewModel: eight ObservableField<String> values
 * on the view model fill the station, time, train number, duration and cross-day text views. One
 * dirtyFlags long holds the state: each field listener (through onFieldChange), setViewModel and
 * invalidateAll set their own bit. executeBindings then snapshots and clears those bits, re-reads
 * only the fields whose masks match, and writes only the matching views. Bits 0x1 to 0x80 belong
 * to the eight fields in slot order, 0x100 to the view model itself and 0x200 to a full
 * invalidate, so every per-view mask is 0x300 plus one field bit.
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

import com.taobao.trip.train.R;
import com.taobao.trip.train.traindetail.HeaderCard.NormalCard.NormalCardViewModel;

public class TrainDetailNormalCardBinding extends ViewDataBinding {

	@Nullable
	private static final IncludedLayouts includedLayouts = null;
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	static {
		// These views have no binding expression, so they are mapped by id instead of by tag. The
		// numbers are their indexes in the bindings array, after the root at 0 and the eight bound
		// views at 1 to 8.
		viewIdMap.put(R.id.table_info_layout, 9);
		viewIdMap.put(R.id.table_info_relative, 10);
		viewIdMap.put(R.id.table_arr_time_container, 11);
	}
	// views
	@NonNull
	private final LinearLayout rootLayout;
	@NonNull
	private final TextView crossDayDateText;
	@NonNull
	public final TextView arriveStationText;
	@NonNull
	public final TextView arriveTimeText;
	@NonNull
	public final LinearLayout arriveTimeContainer;
	@NonNull
	public final TextView crossDayText;
	@NonNull
	public final TextView costTimeText;
	@NonNull
	public final TextView departStationText;
	@NonNull
	public final TextView departTimeText;
	@NonNull
	public final LinearLayout tableInfoLayout;
	@NonNull
	public final TextView tableInfoRelative;
	@NonNull
	public final TextView trainNoText;
	// variables
	@Nullable
	private NormalCardViewModel viewModel;

	public TrainDetailNormalCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// 8 is the count of observable slots, matching localFieldId 0 to 7 in onFieldChange and
		// the updateRegistration calls in executeBindings; mapBindings below expects 12 views:
		// root, eight bound views and the three from viewIdMap.
		super(bindingComponent, root, 8);
		final Object[] bindings = mapBindings(bindingComponent, root, 12, includedLayouts, viewIdMap);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.crossDayDateText = (TextView) bindings[8];
		this.crossDayDateText.setTag(null);
		this.arriveStationText = (TextView) bindings[5];
		this.arriveStationText.setTag(null);
		this.arriveTimeText = (TextView) bindings[7];
		this.arriveTimeText.setTag(null);
		// Indexes 9 to 11 come from viewIdMap, so these three views get no setTag(null) call and
		// are never written in executeBindings.
		this.arriveTimeContainer = (LinearLayout) bindings[11];
		this.crossDayText = (TextView) bindings[6];
		this.crossDayText.setTag(null);
		this.costTimeText = (TextView) bindings[4];
		this.costTimeText.setTag(null);
		this.departStationText = (TextView) bindings[1];
		this.departStationText.setTag(null);
		this.departTimeText = (TextView) bindings[2];
		this.departTimeText.setTag(null);
		this.tableInfoLayout = (LinearLayout) bindings[9];
		this.tableInfoRelative = (TextView) bindings[10];
		this.trainNoText = (TextView) bindings[3];
		this.trainNoText.setTag(null);
		setRootTag(root);
		// Replaces the all-ones start value of dirtyFlags with bit 0x200, which every view mask in
		// executeBindings contains, so the first pass reads and writes every bound view.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Assigns rather than ORs, since 0x200 alone already matches every mask and makes any
			// pending field bits redundant.
			dirtyFlags = 0x200L;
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
		// 9 is the variable id this layout uses for its view model; any other id leaves the
		// binding unchanged and returns false.
		if (9 == variableId) {
			setViewModel((NormalCardViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setViewModel(@Nullable NormalCardViewModel viewModel) {
		// Bit 0x100 is in every view mask, so a new view model, or null, re-reads all eight
		// fields. With null, every text becomes null and the cross-day label turns INVISIBLE.
		this.viewModel = viewModel;
		synchronized (this) {
			dirtyFlags |= 0x100L;
		}
		notifyPropertyChanged(9);
		super.requestRebind();
	}

	@Nullable
	public NormalCardViewModel getViewModel() {
		return viewModel;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// localFieldId is the slot number passed to updateRegistration in executeBindings, so case
		// n must stay matched to the field registered at slot n; an unknown slot returns false.
		switch (localFieldId) {
			case 0:
				return onChangeViewModelDepartStationStr((ObservableField<String>) object, fieldId);
			case 1:
				return onChangeViewModelCostTimeStr((ObservableField<String>) object, fieldId);
			case 2:
				return onChangeViewModelArriveTime((ObservableField<String>) object, fieldId);
			case 3:
				return onChangeViewModelCrossDayDate((ObservableField<String>) object, fieldId);
			case 4:
				return onChangeViewModelCrossDay((ObservableField<String>) object, fieldId);
			case 5:
				return onChangeViewModelDepartTime((ObservableField<String>) object, fieldId);
			case 6:
				return onChangeViewModelTrainNo((ObservableField<String>) object, fieldId);
			case 7:
				return onChangeViewModelArriveStationStr((ObservableField<String>) object, fieldId);
		}
		return false;
	}

	private boolean onChangeViewModelDepartStationStr(ObservableField<String> ViewModelDepartStationStr, int fieldId) {
		// Only fieldId 0 marks the field dirty and returns true; any other id sets no bit. Each
		// handler below repeats this with its own bit, 0x1 to 0x80 in slot order.
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeViewModelCostTimeStr(ObservableField<String> ViewModelCostTimeStr, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeViewModelArriveTime(ObservableField<String> ViewModelArriveTime, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeViewModelCrossDayDate(ObservableField<String> ViewModelCrossDayDate, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x8L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeViewModelCrossDay(ObservableField<String> ViewModelCrossDay, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x10L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeViewModelDepartTime(ObservableField<String> ViewModelDepartTime, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x20L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeViewModelTrainNo(ObservableField<String> ViewModelTrainNo, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				// Example: a train number change sets 0x40, which in executeBindings matches only
				// the 0x340 blocks, so trainNoText alone is re-read and rewritten.
				dirtyFlags |= 0x40L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeViewModelArriveStationStr(ObservableField<String> ViewModelArriveStationStr, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x80L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		// The shared flags are copied and zeroed under the lock, so a change that arrives during
		// this pass sets fresh bits for the next pass instead of being lost.
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		String viewModelDepartStationStr = null;
		String viewModelCostTimeStr = null;
		String viewModelArriveTime = null;
		String viewModelCrossDayDate = null;
		String viewModelCrossDay = null;
		int viewModelCrossDayVisibility = 0;
		boolean viewModelCrossDayIsEmpty = false;
		String viewModelDepartTime = null;
		String viewModelTrainNo = null;
		String viewModelArriveStationStr = null;
		android.databinding.ObservableField<String> viewModelDepartStationStrField = null;
		android.databinding.ObservableField<String> viewModelCostTimeStrField = null;
		android.databinding.ObservableField<String> viewModelArriveTimeField = null;
		android.databinding.ObservableField<String> viewModelTrainNoField = null;
		android.databinding.ObservableField<String> viewModelCrossDayDateField = null;
		NormalCardViewModel viewModel = this.viewModel;
		android.databinding.ObservableField<String> viewModelCrossDayField = null;
		android.databinding.ObservableField<String> viewModelDepartTimeField = null;
		android.databinding.ObservableField<String> viewModelArriveStationStrField = null;

		// 0x3ff covers the eight field bits plus 0x100 and 0x200; this first phase only reads
		// values, and the view writes follow after it.
		if ((dirtyFlags & 0x3ffL) != 0) {

			// Example: 0x301 runs this block when the depart station field changed (0x1), the view
			// model was replaced (0x100) or everything was invalidated (0x200).
			if ((dirtyFlags & 0x301L) != 0) {
					if (viewModel != null) {
						// read viewModel.departStationStr
						viewModelDepartStationStrField = viewModel.departStationStr;
					}
					// Runs even when viewModel is null. It re-points slot 0's listener at the
					// current field, or drops it for null, so a replaced view model no longer
					// drives this view.
					updateRegistration(0, viewModelDepartStationStrField);


					if (viewModelDepartStationStrField != null) {
						// read viewModel.departStationStr.get()
						viewModelDepartStationStr = viewModelDepartStationStrField.get();
					}
			}
			if ((dirtyFlags & 0x302L) != 0) {
					if (viewModel != null) {
						// read viewModel.costTimeStr
						viewModelCostTimeStrField = viewModel.costTimeStr;
					}
					updateRegistration(1, viewModelCostTimeStrField);


					if (viewModelCostTimeStrField != null) {
						// read viewModel.costTimeStr.get()
						viewModelCostTimeStr = viewModelCostTimeStrField.get();
					}
			}
			if ((dirtyFlags & 0x304L) != 0) {
					if (viewModel != null) {
						// read viewModel.arriveTime
						viewModelArriveTimeField = viewModel.arriveTime;
					}
					updateRegistration(2, viewModelArriveTimeField);


					if (viewModelArriveTimeField != null) {
						// read viewModel.arriveTime.get()
						viewModelArriveTime = viewModelArriveTimeField.get();
					}
			}
			if ((dirtyFlags & 0x308L) != 0) {
					if (viewModel != null) {
						// read viewModel.crossDayDate
						viewModelCrossDayDateField = viewModel.crossDayDate;
					}
					updateRegistration(3, viewModelCrossDayDateField);


					if (viewModelCrossDayDateField != null) {
						// read viewModel.crossDayDate.get()
						viewModelCrossDayDate = viewModelCrossDayDateField.get();
					}
			}
			// TextUtils.isEmpty is true for both null and "", so a missing view model or empty
			// cross-day text gives INVISIBLE, which keeps the label's space in the layout; any
			// other text gives VISIBLE.
			if ((dirtyFlags & 0x310L) != 0) {
					if (viewModel != null) {
						// read viewModel.crossDay
						viewModelCrossDayField = viewModel.crossDay;
					}
					updateRegistration(4, viewModelCrossDayField);


					if (viewModelCrossDayField != null) {
						// read viewModel.crossDay.get()
						viewModelCrossDay = viewModelCrossDayField.get();
					}
										// read TextUtils.isEmpty(viewModel.crossDay.get())
										viewModelCrossDayIsEmpty = TextUtils.isEmpty(viewModelCrossDay);
					if((dirtyFlags & 0x310L) != 0) {
						if(viewModelCrossDayIsEmpty) {
								dirtyFlags |= 0x800L;
						}
						else {
								dirtyFlags |= 0x400L;
						}
					}


										// read TextUtils.isEmpty(viewModel.crossDay.get()) ? View.INVISIBLE : View.VISIBLE
										viewModelCrossDayVisibility = ((viewModelCrossDayIsEmpty) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
			}
			if ((dirtyFlags & 0x320L) != 0) {
					if (viewModel != null) {
						// read viewModel.departTime
						viewModelDepartTimeField = viewModel.departTime;
					}
					updateRegistration(5, viewModelDepartTimeField);


					if (viewModelDepartTimeField != null) {
						// read viewModel.departTime.get()
						viewModelDepartTime = viewModelDepartTimeField.get();
					}
			}
			if ((dirtyFlags & 0x340L) != 0) {
					if (viewModel != null) {
						// read viewModel.trainNo
						viewModelTrainNoField = viewModel.trainNo;
					}
					updateRegistration(6, viewModelTrainNoField);


					if (viewModelTrainNoField != null) {
						// read viewModel.trainNo.get()
						viewModelTrainNo = viewModelTrainNoField.get();
					}
			}
			if ((dirtyFlags & 0x380L) != 0) {
					if (viewModel != null) {
						// read viewModel.arriveStationStr
						viewModelArriveStationStrField = viewModel.arriveStationStr;
					}
					updateRegistration(7, viewModelArriveStationStrField);


					if (viewModelArriveStationStrField != null) {
						// read viewModel.arriveStationStr.get()
						viewModelArriveStationStr = viewModelArriveStationStrField.get();
					}
			}
		}
		// Writes use the same masks as the reads, so a view is written only when its value was
		// re-read in this pass; otherwise its local string would still be null and would blank the
		// text.
		if ((dirtyFlags & 0x308L) != 0) {
			TextViewBindingAdapter.setText(this.crossDayDateText, viewModelCrossDayDate);
		}
		if ((dirtyFlags & 0x380L) != 0) {
			TextViewBindingAdapter.setText(this.arriveStationText, viewModelArriveStationStr);
		}
		if ((dirtyFlags & 0x304L) != 0) {
			TextViewBindingAdapter.setText(this.arriveTimeText, viewModelArriveTime);
		}
		// Text and visibility share mask 0x310 because both come from the single crossDay field.
		if ((dirtyFlags & 0x310L) != 0) {
			TextViewBindingAdapter.setText(this.crossDayText, viewModelCrossDay);
			this.crossDayText.setVisibility(viewModelCrossDayVisibility);
		}
		if ((dirtyFlags & 0x302L) != 0) {
			TextViewBindingAdapter.setText(this.costTimeText, viewModelCostTimeStr);
		}
		if ((dirtyFlags & 0x301L) != 0) {
			TextViewBindingAdapter.setText(this.departStationText, viewModelDepartStationStr);
		}
		if ((dirtyFlags & 0x320L) != 0) {
			TextViewBindingAdapter.setText(this.departTimeText, viewModelDepartTime);
		}
		if ((dirtyFlags & 0x340L) != 0) {
			TextViewBindingAdapter.setText(this.trainNoText, viewModelTrainNo);
		}
	}
	// dirty flag
	private long dirtyFlags = 0xffffffffffffffffL;

	@NonNull
	public static TrainDetailNormalCardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// view tag
		Object tag = view.getTag();
		// The root must carry this layout's tag. Any other tag, including null, fails equals and
		// throws instead of binding a mismatched view.
		if (!"layout/train_detail_normal_card_0".equals(tag)) {
			throw new RuntimeException("view tag isn't correct on view:" + tag);
		}
		return new TrainDetailNormalCardBinding(bindingComponent, view);
	}
}
