/*
 * Binds a login card's title and description TextViews to two ObservableField<String> members of a
 * LoginCardViewModel. Setting the view model, or calling invalidateAll(), marks the binding dirty
 * and asks for a rebind. A change in either observed field arrives through onFieldChange(), which
 * sets only that field's bit. executeBindings() reads the dirty bits once, re-registers listeners
 * on the fields it re-reads, and writes only the TextViews whose masks match.
 */
package com.taobao.trip.train.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.train.home.LoginCard.LoginCardViewModel;

/**
 * Dirty bits: 0x1 title, 0x2 desc, 0x4 loginCardViewModel, 0x8 full rebind from invalidateAll().
 */
public class Login12306CardBinding extends ViewDataBinding {

	@Nullable
	private LoginCardViewModel loginCardViewModel;
	private long dirtyFlags = -1L;

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
	@Nullable
	private static final SparseIntArray viewIndexMap = new SparseIntArray();

	static {
		// Only the two views with no binding expression are listed here, at slots 3 and 4. The
		// card (slot 0), the title (slot 1) and the description (slot 2) are not in this map.
		viewIndexMap.put(com.taobao.trip.train.R.id.login12306_card_icon, 3);
		viewIndexMap.put(com.taobao.trip.train.R.id.login12306_card_jinruicon, 4);
	}
	@NonNull
	public final TextView descText;
	@NonNull
	public final RelativeLayout cardIcon;
	@NonNull
	private final CardView cardView;
	@NonNull
	public final IconFontTextView jinruIcon;
	@NonNull
	public final TextView titleText;
	public Login12306CardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// Two listener slots: 0 for title and 1 for desc, the same ids that onFieldChange()
		// switches on.
		super(bindingComponent, root, 2);
		Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewIndexMap);
		this.cardIcon = (RelativeLayout) bindings[3];
		this.descText = (TextView) bindings[2];
		this.descText.setTag(null);
		this.jinruIcon = (IconFontTextView) bindings[4];
		this.titleText = (TextView) bindings[1];
		this.titleText.setTag(null);
		this.cardView = (CardView) bindings[0];
		this.cardView.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
	public void invalidateAll() {
		synchronized(this) {
				dirtyFlags = 0x8L;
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
	    // Id 9 is the only id accepted; any other id returns false and leaves the view model
	    // unchanged. A value of another type throws ClassCastException.
	    if (9 == variableId) {
	        setLoginCardViewModel((LoginCardViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setLoginCardViewModel(@Nullable LoginCardViewModel LoginCardViewModel) {
		// Null is allowed; on the next rebind both TextViews are then given a null text.
		this.loginCardViewModel = LoginCardViewModel;
		synchronized(this) {
			dirtyFlags |= 0x4L;
		}
		// Tells listeners of this binding that variable 9 changed, and requestRebind() then
		// schedules executeBindings().
		notifyPropertyChanged(9);
		super.requestRebind();
	}
	@Nullable
	public LoginCardViewModel getLoginCardViewModel() {
		return loginCardViewModel;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onChangeTitle((ObservableField<String>) object, fieldId);
			case 1 :
				return onChangeDesc((ObservableField<String>) object, fieldId);
		}
		return false;
	}
	private boolean onChangeTitle(ObservableField<String> title, int fieldId) {
		// fieldId 0 is the whole-value change that ObservableField.set() reports. Returning true
		// lets the library schedule a rebind; any other id is ignored.
		if (fieldId == 0) {
			synchronized(this) {
				dirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeDesc(ObservableField<String> desc, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				dirtyFlags |= 0x2L;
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
		com.taobao.trip.train.home.LoginCard.LoginCardViewModel loginCardViewModel = this.loginCardViewModel;
		java.lang.String loginCardViewModelDescGet = null;
		java.lang.String loginCardViewModelTitleGet = null;
		ObservableField<String> loginCardViewModelTitle = null;
		ObservableField<String> loginCardViewModelDesc = null;

		// 0xf is the union of all four bits, so any pending change enters this block.
		if ((dirtyFlags & 0xfL) != 0) {

			// 0xd covers title, view model and full rebind. Example: a desc-only change leaves
			// flags 0x2, and 0x2 & 0xd = 0, so the title is not re-read.
			if ((dirtyFlags & 0xdL) != 0) {

					if (loginCardViewModel != null) {
						// read loginCardViewModel.title
						loginCardViewModelTitle = loginCardViewModel.title;
					}
					// Runs even when the field is null, so listener slot 0 follows the current
					// model's title and stops tracking the title of a replaced model.
					updateRegistration(0, loginCardViewModelTitle);

					if (loginCardViewModelTitle != null) {
						// read loginCardViewModel.title.get()
						loginCardViewModelTitleGet = loginCardViewModelTitle.get();
					}
			}

			if ((dirtyFlags & 0xeL) != 0) {

					if (loginCardViewModel != null) {
						// read loginCardViewModel.desc
						loginCardViewModelDesc = loginCardViewModel.desc;
					}
					updateRegistration(1, loginCardViewModelDesc);

					if (loginCardViewModelDesc != null) {
						// read loginCardViewModel.desc.get()
						loginCardViewModelDescGet = loginCardViewModelDesc.get();
					}
			}
		}
		// Example: after setLoginCardViewModel() the flags are 0x4, which matches both 0xe and
		// 0xd, so both texts are rewritten from the new model.
		if ((dirtyFlags & 0xeL) != 0) {

			TextViewBindingAdapter.setText(this.descText, loginCardViewModelDescGet);
		}
		if ((dirtyFlags & 0xdL) != 0) {

			TextViewBindingAdapter.setText(this.titleText, loginCardViewModelTitleGet);
		}
	}
	@NonNull
	public static Login12306CardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		if (!"layout/login12306_card_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new Login12306CardBinding(bindingComponent, view);
	}

}
