/*
 * Keeps the departure and arrival station pickers of a train search form in sync with what the
 * user sees. Each side is a ViewFlipper whose shown child is a TextView. The constructor binds the
 * views and fills in starting cities, taken from the newest search history entry or else from the
 * device location. A swap slides the two flippers past each other and toggles the swapped flag, so
 * the getters read the departure city from whichever flipper now sits on the departure side.
 * Picked stations come back through onDepartureResult and onArrivalResult.
 */
package com.taobao.trip.train.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.commonservice.evolved.location.LocationManager;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.train.R;
import com.taobao.trip.train.ui.TrainBaseFragment;

import java.util.List;
import java.util.Map;

public class TrainMainSelectStationController {

	private TrainBaseFragment fragment;
	/**
	 * Only the parity of swapCount matters: even means the next swap moves the flippers out of
	 * their layout positions, odd means it moves them back.
	 */
	private int swapCount;
	/**
	 * True while the flippers sit in each other's places, so the arrival flipper shows the
	 * departure city; the getters and applyStationTexts branch on it.
	 */
	private boolean swapped;
	private TextView dep1Text;
	private TextView dep2Text;
	private TextView arr1Text;
	private TextView arr2Text;
	private ViewFlipper depFlipper;
	private ViewFlipper arriveFlipper;
	private ImageView switchImage;
	/**
	 * Cities set by parseSavedCities or useLocationCity during loadCities; showCities puts them on
	 * screen.
	 */
	private String toCity;
	private String fromCity;

	public TrainMainSelectStationController(TrainBaseFragment fragment) {
		this.fragment=fragment;

		// With a null fragment no view is bound and no city is loaded, so any later call that
		// touches a flipper would fail.
		if(this.fragment!=null){

			arr1Text=(TextView)this.fragment.findViewById(R.id.train_arr1);
			arr2Text=(TextView)this.fragment.findViewById(R.id.train_arr2);
			dep1Text=(TextView)this.fragment.findViewById(R.id.train_dep1);
			dep2Text=(TextView)this.fragment.findViewById(R.id.train_dep2);
			depFlipper = (ViewFlipper) this.fragment.findViewById(R.id.train_home_dep);
			depFlipper.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					// Request code 0 marks a departure pick and 1 an arrival pick; the current
					// text is passed in as the already-selected city.
					openCitySelection(((TextView) depFlipper.getCurrentView()).getText().toString().trim(),0);
				}
			});

			arriveFlipper = (ViewFlipper) this.fragment.findViewById(R.id.train_home_arrive);
			arriveFlipper.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					openCitySelection(((TextView) arriveFlipper.getCurrentView()).getText().toString().trim(),1);
				}
			});

			switchImage =(ImageView) this.fragment.findViewById(R.id.image_train_main_switch);
			switchImage.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					swapStations();
				}
			});

			// This runs last, because showCities writes into the flippers bound above.
			loadCities();
		}

	}


	/**
	 * An empty or null city leaves the shown text as it is, so the layout's own text stays in
	 * place.
	 */
	public void showCities(String fromCity,String toCity){
		if(!TextUtils.isEmpty(fromCity)) {
			((TextView)depFlipper.getCurrentView()).setText(fromCity);
		}

		if(!TextUtils.isEmpty(toCity)) {
			((TextView)arriveFlipper.getCurrentView()).setText(toCity);
		}
	}



	/**
	 * The new texts go into the hidden children first; showNext then brings them in with the
	 * push-up animation. Both flippers share the same two Animation objects.
	 */
	public void animateStations(String from,String to) {
		applyStationTexts(from, to);
		Animation inAnim = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.push_up_in);
		Animation outAnim = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.push_up_out);
		arriveFlipper.setInAnimation(inAnim);
		arriveFlipper.setOutAnimation(outAnim);

		depFlipper.setInAnimation(inAnim);
		depFlipper.setOutAnimation(outAnim);

		depFlipper.showNext();
		arriveFlipper.showNext();

	}

	/**
	 * In each flipper this fills the child that is not shown, by checking the current child's id:
	 * if dep1 is not shown, dep1 is written, otherwise dep2. Each block runs only when its guard
	 * parameter is non-null. The text written and the gravity come from swapped, because when the
	 * flippers have changed places the departure side lies on the right.
	 */
	private void applyStationTexts(String to,String from) {
		if (to != null) {
			if (!swapped) {
				// Example: dep1 is shown and swapped is false, so dep2 gets the from parameter
				// with left gravity and becomes visible after showNext.
				if (depFlipper.getCurrentView().getId() != R.id.train_dep1) {
					dep1Text.setText(from);
					dep1Text.setGravity(Gravity.LEFT);
				} else {
					dep2Text.setText(from);
					dep2Text.setGravity(Gravity.LEFT);
				}
			} else {
				if (depFlipper.getCurrentView().getId() != R.id.train_dep1) {
					dep1Text.setText(to);
					dep1Text.setGravity(Gravity.RIGHT);
				} else {
					dep2Text.setText(to);
					dep2Text.setGravity(Gravity.RIGHT);
				}
			}
		}
		if (from != null) {
			if (!swapped) {
				if (arriveFlipper.getCurrentView().getId() != R.id.train_arr1) {
					arr1Text.setText(to);
					arr1Text.setGravity(Gravity.RIGHT);
				} else {
					arr2Text.setText(to);
					arr2Text.setGravity(Gravity.RIGHT);
				}

			} else {
				if (arriveFlipper.getCurrentView().getId() != R.id.train_arr1) {
					arr1Text.setText(from);
					arr1Text.setGravity(Gravity.LEFT);
				} else {
					arr2Text.setText(from);
					arr2Text.setGravity(Gravity.LEFT);
				}
			}
		}
	}

	public void onDepartureResult(Intent data) {
		// The name goes into the departure child that is shown, and swapped is not checked. If the
		// current child is neither dep1 nor dep2, nothing changes.
		if (depFlipper.getCurrentView().getId() == R.id.train_dep1) {
			dep1Text.setText(data.getStringExtra("station_name"));
		} else if(depFlipper.getCurrentView().getId() == R.id.train_dep2) {
			dep2Text.setText(data.getStringExtra("station_name"));
		}
	}

	public void onArrivalResult(Intent data) {
		if (arriveFlipper.getCurrentView().getId() == R.id.train_arr1) {
			arr1Text.setText(data.getStringExtra("station_name"));
		} else if(arriveFlipper.getCurrentView().getId() == R.id.train_arr2) {
			arr2Text.setText(data.getStringExtra("station_name"));
		}
	}

	public String getDepartureCity() {
		// After an odd number of swaps the arrival flipper sits on the departure side, so its text
		// is the departure city.
		return  !swapped ? ((TextView) depFlipper.getCurrentView()).getText().toString().trim() : ((TextView) arriveFlipper.getCurrentView()).getText().toString().trim();
	}

	public String getArrivalCity() {
		return !swapped ? ((TextView) arriveFlipper.getCurrentView()).getText().toString().trim() :((TextView) depFlipper.getCurrentView()).getText().toString().trim();
	}

	public void loadCities() {
		// The fragment must be a TrainMainFragment, or this cast throws. Only the first history
		// entry, data.get(0), is used.
		if(((TrainMainFragment)fragment).getmSharedPreferencesControl()!= null){
			List<Map<String, String>> data = ((TrainMainFragment)fragment).getmSharedPreferencesControl().getSearchHistory();
			if (data != null && data.size() > 0) {
				Map<String, String> item = data.get(0);
				if (item != null) {
					parseSavedCities(item);
				}
			}

		}
		// If either saved city is missing, useLocationCity replaces both, so a half-filled history
		// entry is never mixed with a location-based city.
		if(TextUtils.isEmpty(toCity)||TextUtils.isEmpty(fromCity)){
			useLocationCity();
		}

		showCities(fromCity,toCity);
	}

	private void parseSavedCities(Map<String, String> item) {
		String trainSearchCity = "";
		if(item!=null){
			trainSearchCity= item.get("train_search_city");
		}
		if (!TextUtils.isEmpty(trainSearchCity)) {
			// A value holding two or more parts split by "---" sets both cities from the first
			// two. With fewer parts, the fields keep their earlier values.
			String[] split = trainSearchCity.split("---");
			if (split.length > 1) {
				fromCity = split[0];
				toCity = split[1];
			}
		}

	}

	private void swapStations() {
		//交换逻辑
		final TextView depView = (TextView) depFlipper.getCurrentView();
		final TextView arriveView = (TextView) arriveFlipper.getCurrentView();

		final int left;
		final int right;
		// Example: at swapCount 0 the departure flipper moves from its own left edge to the
		// arrival flipper's left edge, and the arrival flipper moves the other way. At swapCount 1
		// the targets are reversed. Because getLeft keeps the layout position while the "x"
		// animation moves the view, the two branches always animate between the same two points.
		if (swapCount % 2 == 0) {
			swapped = true;
			left = depFlipper.getLeft();
			right = arriveFlipper.getLeft();
			((TextView) depView).setGravity(Gravity.RIGHT);
			((TextView) arriveView).setGravity(Gravity.LEFT);
		} else {
			swapped = false;
			left = arriveFlipper.getLeft();
			right = depFlipper.getLeft();
			((TextView) depView).setGravity(Gravity.LEFT);
			((TextView) arriveView).setGravity(Gravity.RIGHT);
		}

		// The switch image is disabled from the start to the end of each 300 ms animation, so a
		// tap in the middle of a swap does nothing. Both animators share the duration, so they
		// start and end together.
		ObjectAnimator animator = ObjectAnimator.ofFloat(depFlipper, "x",new float[]{left,right});
		animator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(com.nineoldandroids.animation.Animator arg0) {
				switchImage.setEnabled(false);
			}

			@Override
			public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

			}

			@Override
			public void onAnimationEnd(com.nineoldandroids.animation.Animator arg0) {
				switchImage.setEnabled(true);
			}

			@Override
			public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

			}
		});
		animator.setDuration(300);
		animator.start();



		ObjectAnimator animator1 = ObjectAnimator.ofFloat(arriveFlipper, "x",new float[]{right,left});
		animator1.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(com.nineoldandroids.animation.Animator arg0) {
				switchImage.setEnabled(false);
			}

			@Override
			public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

			}

			@Override
			public void onAnimationEnd(com.nineoldandroids.animation.Animator arg0) {
				switchImage.setEnabled(true);
			}

			@Override
			public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

			}
		});
		animator1.setDuration(300);
		animator1.start();

		// The count goes up only after both animations have started; the parity check above needs
		// the value from before this swap.
		swapCount++;
	}


	private void useLocationCity(){
		String fromCity = getLocationCityForMyTrip();
		String toCity;
		if (!TextUtils.isEmpty(fromCity)) {
			// Departure and arrival are never the same by default: a location of 上海 gets 北京 as the
			// destination, and any other city gets 上海.
			if (TextUtils.equals("上海", fromCity)) {
				toCity = "北京";
			} else {
				toCity = "上海";
			}
			this.fromCity=fromCity;
			this.toCity=toCity;
		} else {
			// With no location city, a tracking event and a toast are sent, and the fixed pair 上海
			// to 北京 is used.
			TripUserTrack.getInstance().trackCtrlClickedOnPage(fragment.getPageName(),CT.Button,"定位错误");
			fragment.toast("亲，请检查是否开启定位服务",Toast.LENGTH_SHORT);
			this.fromCity="上海";
			this.toCity="北京";
		}
	}


	private String getLocationCityForMyTrip() {
		LocationManager lbsManager = LocationManager.getInstance();
		String city;
		if (lbsManager == null){
			city = "";
		}else
			 city = lbsManager.getCurrentCityName();

		return city;
	}

	/**
	 * The selection page gets the business name "train" and the current city; requestCode comes
	 * back with the result so the caller can send it to the departure or arrival handler.
	 */
	private void openCitySelection(String currentCity,int requestCode) {
		Bundle bundle = new Bundle();

		bundle.putString("biz_name", "train");
		bundle.putString("bundle_current_city",currentCity);
		fragment.openPageForResult("train_city_selection", bundle, TripBaseFragment.Anim.city_guide,requestCode);

	}
}
