/*
 * Shows a passenger selector panel over a blurred background and returns the chosen passengers to
 * the page that opened it. Views and buttons are bound in initView. initViewModel then creates the
 * view model, connects a new list adapter, parses the arguments and slides the panel in while the
 * passenger list loads. The view model sends named events through the event center, and
 * subscribeUI turns them into UI actions: hiding the panel, hiding the keyboard, toggling the
 * list, or opening the passenger edit page. Every exit sets a result and finishes:
 * confirmSelection returns the selection with result -1, while cancel and back-to-detail return
 * other extras.
 */
package com.taobao.trip.train.ui.passengerlist;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.AtlasDataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainBaseActivity;
import com.taobao.trip.train.databinding.TrainPassengerSelectorBinding;
import com.taobao.trip.train.spm.TrainSpmList;
import com.taobao.trip.train.ui.passengerlist.adapter.PassengerListAdapter;
import com.taobao.trip.train.ui.passengerlist.vm.TrainPassengerListViewModel;
import com.taobao.trip.train.utils.Utils;

import java.util.ArrayList;

public class TrainPassengerListActivityNew extends TrainBaseActivity {

	private TrainPassengerSelectorBinding binding;
	private TrainPassengerListViewModel viewModel;

	@Override
	protected void initView() {
		binding= AtlasDataBindingUtil.setContentView(this, R.layout.train_passenger_selector);
		// If doCheckPassenger returns false, nothing happens here. With no view model, only result
		// 0 is set and the activity stays open.
		binding.secondButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				if (viewModel != null) {
					if(viewModel.doCheckPassenger()){
						viewModel.checkPassenger();
					}
				} else {
					setResult(0);
				}
			}
		});
		// The first button and the progress overlay both cancel, so hidePassengerList runs with
		// confirm false.
		binding.firstButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePassengerList(false);
			}
		});
		binding.progressView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePassengerList(false);
			}
		});

		binding.sectionLayout.setTouchMode(true);
	}

	@Override
	protected void initViewModel() {
		// The view model is created only once, but a new adapter is set and the arguments are
		// parsed again on every call. binding must already be set by initView.
		if(viewModel == null) {
			viewModel = ViewModelProviders.of(this, factory).get(TrainPassengerListViewModel.class);
			binding.setViewModel(viewModel);
		}
		viewModel.setPassengerListAdapter(new PassengerListAdapter());
		viewModel.getPassengerListAdapter().setCallback(viewModel);
		binding.passengerListView.setAdapter(viewModel.getPassengerListAdapter());
		viewModel.parseParam(getArguments());
		showAndRequestPassengerList();
	}

	/**
	 * The slide-in animation is removed from sectionLayout when it ends. Sorting by certificate is
	 * turned on before the request, so the loaded list comes out sorted.
	 */
	public void showAndRequestPassengerList() {
		Animation anim = AnimationUtils.loadAnimation(this,R.anim.train_push_in_down);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				binding.sectionLayout.setAnimation(null);
			}
		});
		binding.sectionLayout.startAnimation(anim);
		binding.blurView.startAnimation(AnimationUtils.loadAnimation(this,R.anim.train_alpha_in));
		viewModel.getPassengerListAdapter().setSortByCert(true);
		viewModel.requestPassengerListForMemory(false);
	}

	@Override
	protected void subscribeUI() {
		super.subscribeUI();
		getZenvelixEventCenter().getEvent("hide_passenger_list_page").observe(this, new Observer() {
			@Override
			public void onChanged(@Nullable Object o) {
				// The payload must be a non-null Boolean, or the unboxing cast throws. True
				// confirms the selection and false cancels.
				boolean confirm = (Boolean) o;
				hidePassengerList(confirm);
			}
		});
		getZenvelixEventCenter().getEvent("hide_keyboard").observe(this, new Observer() {
			@Override
			public void onChanged(@Nullable Object o) {
				Utils.hideKeyboard(TrainPassengerListActivityNew.this);
			}
		});
		getZenvelixEventCenter().getEvent("shwo_passenger_listview").observe(this, new Observer() {
			@Override
			public void onChanged(@Nullable Object o) {
				boolean showListView = (Boolean) o;
				if(showListView) {
					binding.passengerListView.setVisibility(View.VISIBLE);
				} else {
					binding.passengerListView.setVisibility(View.GONE);
				}
			}
		});

		getZenvelixEventCenter().getEvent("to_edit_passenger").observe(this, new Observer() {
			@Override
			public void onChanged(@Nullable Object o) {
				// Payloads that are not a MostUserBean are ignored. The passenger goes into the
				// bundle as a JSON string, and request code 2 marks it as an edit in
				// onActivityResult.
				if(o instanceof MostUserBean) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("passenger", JSON.toJSONString(((MostUserBean)o).getPassenger()));
					bundle.putString("from","train");
					openPageForResult("train_usercenter_passenger_edit",bundle, TripBaseFragment.Anim.present,2);
				}
			}
		});
		getZenvelixEventCenter().getEvent("to_add_passenger").observe(this, new Observer() {
			@Override
			public void onChanged(@Nullable Object o) {
				// Request code 1 marks an add. The new passenger is of type "0", and the view
				// model's transfer-agent flag is passed on.
				TripUserTrack.getInstance().uploadClickProps(null, TrainSpmList.OrderFill_PsglistAddAdults.getName(), null, TrainSpmList.OrderFill_PsglistAddAdults.getSpm());
				Bundle bundle = new Bundle();
				bundle.putString("from", "train");
				bundle.putString("passengerType", "0");
				bundle.putInt("supportTransferAgent", viewModel.getSupportTransferAgent());
				TrainPassengerListActivityNew.this.openPageForResult("train_usercenter_passenger_edit", bundle, TripBaseFragment.Anim.present, 1);
			}
		});
		getZenvelixEventCenter().getEvent("back_to_train_detail").observe(this, new Observer() {
			@Override
			public void onChanged(@Nullable Object o) {
				// Result -1 with to_train_detail set, and no selection attached.
				Intent intent = new Intent();
				intent.putExtra("to_train_detail", true);
				setResult(-1,intent);
				finish();
			}
		});
	}

	/**
	 * Both views are animated out first. Closing work waits for onAnimationEnd, after which the
	 * panel and blur are hidden. If sectionLayout is null, the animation never starts, so no
	 * result is set and the activity does not finish.
	 */
	protected void hidePassengerList(final boolean confirm) {
		if (binding != null && binding.blurView != null) {
			binding.blurView.startAnimation(AnimationUtils.loadAnimation(this,R.anim.train_alpha_out));
		}
		Animation anim = AnimationUtils.loadAnimation(this,R.anim.train_push_out_down);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				if (binding != null && binding.sectionLayout != null) {
					binding.sectionLayout.setVisibility(View.GONE);
				}
				if (binding != null && binding.blurView != null) {
					binding.blurView.setVisibility(View.GONE);
				}
				if (confirm) {
					confirmSelection();
				} else {
					// On cancel, the result is -1 whenever the view model reports deleted
					// passengers, even though nothing was confirmed. Otherwise it is 0. The
					// deleted ids are attached in both cases.
					new Handler().post(new Runnable() {
						public void run() {
							Intent it = new Intent();
							it.putExtra("delete_passenger_id", viewModel.getDeletePassengerItems());
							if(viewModel.getDeletePassengerItems()!=null){
								setResult(-1, it);
							}else{
								setResult(0, it);
							}

							finish();
						}
					});
				}
			}
		});
		if (binding.sectionLayout != null) {
			binding.sectionLayout.startAnimation(anim);
		}
	}

	protected void confirmSelection() {
		Intent it = new Intent();
		final ArrayList<MostUserBean> selected =  viewModel.getSelectedUsers();
		if(viewModel.isToAdult()) {
			// The conversion is applied to the same list that is then put into the result, so the
			// caller gets the converted passengers.
			viewModel.changeStudentToAdult(selected);
		}
		it.putExtra("passenger_select_list", selected);
		it.putExtra("isNeedToDaiGou", viewModel.isNeedToDaiGou());
		it.putExtra("delete_passenger_id", viewModel.getDeletePassengerItems());
		it.putExtra("isToGroup", viewModel.isToGroup);
		setResult(-1, it);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the add page (code 1) or the edit page (code 2) is
		// handled. The returned passenger id, or null, is stored before the list is requested
		// again.
		if(resultCode == -1 && (requestCode == 1 || requestCode == 2)) {
			if(data != null && data.getStringExtra("passengerid") != null) {
				viewModel.setOpPassengerID(data.getStringExtra("passengerid"));
			} else {
				viewModel.setOpPassengerID(null);
			}

			// When the edit page returns is_to_dai_gou as true, the flag is set on the view model
			// and the list is requested with mode 2. Any other return requests mode 1 and shows
			// the "同步成功" toast.
			if(data != null && data.getExtras()!=null&& data.getExtras().containsKey("is_to_dai_gou")&& data.getExtras().getBoolean("is_to_dai_gou",false)) {
				viewModel.setNeedToDaiGou(true);
				viewModel.requestPassengerList(true, 2);
			}
			else{
				viewModel.requestPassengerList(true, 1);
				toast("同步成功",Toast.LENGTH_SHORT);
			}
		}
	}
}
