/*
 * Wraps the speed-choice layout's root view and exposes its child views as final fields, which the
 * constructor finds in one walk of the view tree. No data is bound to these views. The
 * constructor's invalidateAll() schedules a rebind, but executeBindings() only clears the dirty
 * bits, so after it runs hasPendingBindings() reports false until invalidateAll() is called again.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taobao.trip.train.widget.CommonYellowView_;

/**
 * Holds the speed-choice screen's views. It has no observable fields, so the only dirty bit is
 * 0x1, which invalidateAll() sets.
 */
public class ActivityTrainGrabSpeedChoiceBinding extends ViewDataBinding {

	@NonNull
	public final com.zenvelix.commonui.widget.ZenvelixButton btNextStep;
	@NonNull
	public final Button fbSpeedUp;
	@NonNull
	public final CommonYellowView_ grabSpeedTipYellow;
	@NonNull
	public final RelativeLayout llSpeedTitle;
	private long dirtyFlags = -1L;

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
	@Nullable
	private static final SparseIntArray viewIndexMap = new SparseIntArray();

	static {
		// Maps each view id to its slot in the array that mapBindings() returns. Every slot must
		// be below the count of 10 passed in the constructor, and slot 0 is the root, which needs
		// no entry here.
		viewIndexMap.put(com.taobao.trip.R.id.train_main_navigationbar, 1);
		viewIndexMap.put(com.taobao.trip.train.R.id.grab_speed_tip_yellow, 2);
		viewIndexMap.put(com.taobao.trip.R.id.ll_speed_title, 3);
		viewIndexMap.put(com.taobao.trip.train.R.id.sb_view, 4);
		viewIndexMap.put(com.taobao.trip.train.R.id.tv_speed_type, 5);
		viewIndexMap.put(com.taobao.trip.train.R.id.tv_speed_price, 6);
		viewIndexMap.put(com.taobao.trip.R.id.fb_speed_up, 7);
		viewIndexMap.put(com.taobao.trip.train.R.id.tv_tip1, 8);
		viewIndexMap.put(com.taobao.trip.R.id.bt_next_step, 9);
	}
	@NonNull
	public final RelativeLayout rootLayout;
	@NonNull
	public final SeekBar sbView;
	@Nullable
	public final View trainMainNavigationbar;
	@NonNull
	public final TextView tvSpeedPrice;
	@NonNull
	public final TextView tvSpeedType;
	@NonNull
	public final TextView tvTip1;
	public ActivityTrainGrabSpeedChoiceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// The 0 is the number of observable fields this binding listens to, which matches the
		// onFieldChange() below that always returns false.
		super(bindingComponent, root, 0);
		// Walks root once and fills a 10-entry array. Each cast below throws ClassCastException if
		// the layout puts a different view type at that id.
		Object[] bindings = mapBindings(bindingComponent, root, 10, includedLayouts, viewIndexMap);
		this.btNextStep = (com.zenvelix.commonui.widget.ZenvelixButton) bindings[9];
		this.fbSpeedUp = (Button) bindings[7];
		this.grabSpeedTipYellow = (CommonYellowView_) bindings[2];
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.llSpeedTitle = (RelativeLayout) bindings[3];
		this.sbView = (SeekBar) bindings[4];
		this.trainMainNavigationbar = (View) bindings[1];
		this.tvSpeedPrice = (TextView) bindings[6];
		this.tvSpeedType = (TextView) bindings[5];
		this.tvTip1 = (TextView) bindings[8];
		// Stores this binding as the root's tag, so it has to come after rootLayout.setTag(null);
		// in the other order the binding would be erased from the root.
		setRootTag(root);
		invalidateAll();
	}
	public void invalidateAll() {
		synchronized(this) {
				dirtyFlags = 0x1L;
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

	/**
	 * Reports every id as set while storing nothing, since no field here holds a variable.
	 */
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		// Swaps the flags out under the lock and then writes no view, so a call only marks the
		// binding clean.
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
	}

	@NonNull
	public static ActivityTrainGrabSpeedChoiceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// A null tag also fails this check, and the exception message then ends in "null".
		if (!"layout/activity_train_grab_speed_choice_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new ActivityTrainGrabSpeedChoiceBinding(bindingComponent, view);
	}

}
