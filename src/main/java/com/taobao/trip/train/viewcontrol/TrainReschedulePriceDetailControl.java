/*
 * Drives a collapsible price-detail panel for a train ticket reschedule. The constructor looks up
 * the views, builds one row per sub-order from the seat-price data, and sets the arrow's
 * visibility from the sub-order count. A click on the price bar flips the expanded flag, rotates
 * the arrow and then either slides the panel in or slides it out and hides it. The source set with
 * setSource changes the tracking page name and the tips text.
 */
package com.taobao.trip.train.viewcontrol;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.statistic.CT;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.SubOrder;
import com.taobao.trip.train.netrequest.TrainDetailQueryRescheduleNet;
import com.taobao.trip.train.utils.Utils;

import java.util.ArrayList;

public class TrainReschedulePriceDetailControl implements View.OnClickListener{
	private View priceDetailView;
	private View blurView;
	private ImageView triangleView;
	private View detailContentView;
	private Animation pushUpAnimation;
	private RotateAnimation expandAnimation;
	private RotateAnimation collapseAnimation;
	/**
	 * Starts true, and onClick shows the panel when the flipped value is false. So, going by the
	 * code, true corresponds to the panel being hidden.
	 */
	private boolean expanded = true;
	private int orderCount;
	private Activity activity;
	private TrainDetailQueryRescheduleNet.RescheduleSeatPrice seatPrice;
	private ArrayList<SubOrder> subOrders;
	private Handler handler = new Handler();
	private View dividerView;
	private LinearLayout fenrunLayout;
	private TextView seatTypeTips;
	private String source;

	/**
	 * Every view the class uses must exist in the activity's current layout, since each lookup
	 * result is used without a null check. subOrders must not be null because its size is read
	 * here.
	 */
	public TrainReschedulePriceDetailControl(Activity activity, TrainDetailQueryRescheduleNet.RescheduleSeatPrice seatPrice, ArrayList<SubOrder> subOrders){

		this.activity = activity;
		this.seatPrice = seatPrice;
		this.subOrders = subOrders;
		priceDetailView = this.activity.findViewById(R.id.reschedule_price_detail);
		// The expand and collapse animations rotate the arrow between 180 and 0 degrees about its
		// centre. Fill before and after keeps the final angle after the 300 ms run.
		expandAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		expandAnimation.setFillBefore(true);
		expandAnimation.setFillAfter(true);
		expandAnimation.setDuration(300);
		collapseAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		collapseAnimation.setFillBefore(true);
		collapseAnimation.setFillAfter(true);
		collapseAnimation.setDuration(300);
		this.activity.findViewById(R.id.trip_train_fill_in_price_rl).setOnClickListener(this);
		triangleView = (ImageView) this.activity.findViewById(R.id.trip_train_fill_in_order_trigle_view);
		View view = this.activity.findViewById(R.id.train_detail_blur_view);
		AlphaAnimation alphaAnimation = new AlphaAnimation( 0, 1);
		alphaAnimation.setDuration(300);
		view.startAnimation(alphaAnimation);
		seatTypeTips = (TextView) this.activity.findViewById(R.id.seat_type_tips);
		dividerView = this.activity.findViewById(R.id.trip_ll_divider);
		fenrunLayout = (LinearLayout) this.activity.findViewById(R.id.trip_ll_fenrun);
		detailContentView = this.activity.findViewById(R.id.train_ll_detail_content);
		pushUpAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.train_push_up_in);
		blurView = priceDetailView.findViewById(R.id.train_detail_blur_view);
		setOrderCount(subOrders.size());
		addPriceItems();
	}

	/**
	 * Each sub-order gets one inflated row in fenrunLayout. Passenger type "1" gets the child
	 * label and anything else gets the adult label.
	 */
	private void addPriceItems(){
		for(int i=0; i < subOrders.size(); i++){
			SubOrder subOrder = subOrders.get(i);
			View priceItem = activity.getLayoutInflater().inflate(R.layout.train_resechdule_price_item, null);
			TextView name = (TextView) priceItem.findViewById(R.id.reschedule_price_item_name);
			TextView price = (TextView) priceItem.findViewById(R.id.reschedule_price_item_price);
			View changeSign = priceItem.findViewById(R.id.layout_reschedule_price);
			TextView textView  = (TextView) priceItem.findViewById(R.id.reschedule_price_text);
			TextView detailChangeSign = (TextView) priceItem.findViewById(R.id.reschedule_price);
			if(subOrder.getPassengerType().equalsIgnoreCase("1")){
				name.setText(subOrder.getPassengerName() + "(儿童)");
			}
			else{
				name.setText(subOrder.getPassengerName() + "(成人)");
			}
			// Only the first entry whose id matches, ignoring case, is used. Without a match, the
			// row keeps the layout's default price text and colour.
			if(seatPrice != null && seatPrice.subOrderPriceMap != null){
				for(int j=0; j < seatPrice.subOrderPriceMap.size(); j++) {
					TrainDetailQueryRescheduleNet.SubOrderPrice subOrderPrice = seatPrice.subOrderPriceMap.get(j);
					if (subOrderPrice.subOrderId.equalsIgnoreCase(subOrder.getSubOrderId())) {
						price.setText(formatPrice(subOrderPrice.reschedulePrice));
						// The fee row is shown only when a charge fee is present. Its rate is
						// written into HTML, so it becomes a percentage in a lighter colour.
						if (!TextUtils.isEmpty(subOrderPrice.rescheduleChargeFee)) {
							changeSign.setVisibility(View.VISIBLE);
							detailChangeSign.setText("￥" + Utils.formatPrice(subOrderPrice.rescheduleChargeFee));
							textView.setText(Html.fromHtml("预估改签费<font color='#99202325'>(" + subOrderPrice.rescheduleChargeFeeRate + "%)</font>"));
						}
						// A positive amount means paying extra and gets the red tone. Zero or a
						// refund gets green.
						if (subOrderPrice.reschedulePrice > 0)
							price.setTextColor(Color.parseColor("#FF5B45"));
						else
							price.setTextColor(Color.parseColor("#009800"));
						break;
					}
				}
			}
			fenrunLayout.addView(priceItem);
		}
	}

	/**
	 * The amount is in hundredths. For example, 200 gives "预计补交 ￥2". 12345 is not a multiple of
	 * 100, so it takes the float branch and shows 123.45. -250 gives -50 for the remainder and
	 * shows "预计退还 ￥2.5".
	 */
	private String formatPrice(long price){
		if(price == 0){
			return "预计无差价";
		}
		else if(price > 0){
			if(price % 100 == 0){
				return  "预计补交 ￥" + price / 100;
			}
			else{
				return "预计补交 ￥" + (float) price / 100.0;
			}
		}
		else if(price < 0){
			if(price % 100 == 0){
				return  "预计退还 ￥" + Math.abs(price / 100);
			}
			else{
				return "预计退还 ￥" + Math.abs((float) price / 100.0);
			}
		}
		// Unreachable in practice, because the three branches above cover every long value.
		return "";
	}

	public void setOrderCount(int orderCount){
		this.orderCount = orderCount;
		// The visibility update is posted to the calling thread's looper, so it runs after the
		// current message, for example after construction, rather than immediately.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				updateTriangleVisibility();
			}
		});
	}

	private void updateTriangleVisibility(){
		// With no sub-orders the arrow is hidden. Because onClick checks the arrow's visibility,
		// this also disables toggling.
		if(this.orderCount < 1){
			triangleView.setVisibility(View.GONE);
		}
		else{
			triangleView.setVisibility(View.VISIBLE);
		}
	}


	private void expandDetail(){
		detailContentView.startAnimation(pushUpAnimation);
		priceDetailView.setVisibility(View.VISIBLE);
		AlphaAnimation alphaAnimation = new AlphaAnimation( 0, 1);
		alphaAnimation.setDuration(300);
		blurView.startAnimation(alphaAnimation);


		// With no sub-orders the divider and the row container are hidden, so only the panel shell
		// shows.
		if(this.orderCount < 1){
			dividerView.setVisibility(View.GONE);
			this.activity.findViewById(R.id.trip_ll_fenrun).setVisibility(View.GONE);
		}
		else{
			fenrunLayout.setVisibility(View.VISIBLE);
		}
	}

	public void collapseDetail(){
		// The arrow rotation is posted rather than run at once, so it starts on a later looper
		// pass.
		handler.post(arrowRotateTask);
		AlphaAnimation alphaAnimation = new AlphaAnimation( 1, 0);
		alphaAnimation.setDuration(300);
		blurView.startAnimation(alphaAnimation);
		Animation pushDownAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.train_push_down_out);
		// The listener hides the panel once the slide-down ends, so it stays visible while the
		// animation plays.
		pushDownAnimation.setAnimationListener(new MyAnimationListener(priceDetailView));

		if(detailContentView != null){
			detailContentView.startAnimation(pushDownAnimation);
		}
	}

	private Runnable arrowRotateTask = new Runnable() {
		@Override
		public void run() {
			rotateArrow();
		}
	};

	public void rotateArrow(){
		// Chooses the animation from the current flag. Call setExpanded first if the state is
		// changed from outside.
		if(expanded && triangleView != null) {
			triangleView.startAnimation(expandAnimation);
		}
		else{
			triangleView.startAnimation(collapseAnimation);
		}
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isExpanded() {
		return expanded;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.trip_train_fill_in_price_rl){
			if(triangleView.getVisibility() == View.VISIBLE) {
				// The same click is tracked under a different page name when the source is
				// change_station.
				if (!TextUtils.isEmpty(source) && source.equalsIgnoreCase("change_station")) {
					TripUserTrack.getInstance().trackCtrlClickedOnPage("Train_ChangeForm", CT.Button, "Pricelayer");
				} else {
					TripUserTrack.getInstance().trackCtrlClickedOnPage("Train_RescheduleForm", CT.Button, "Pricelayer");
				}
				// The flag is flipped before rotateArrow and before the branch, so both see the
				// new state.
				expanded = !expanded;
				rotateArrow();
				if (expanded) {
					collapseDetail();
				} else {
					expandDetail();
				}
			}
		}
	}
	
	public void setSource(String source) {
		this.source = source;
		// The constant is compared first, so a null source is accepted and simply leaves the tips
		// unchanged.
		if ("change_station".equalsIgnoreCase(source)){
			seatTypeTips.setText("变更票价以最终变更成功的价格为准");
		}
	}

	public static class MyAnimationListener implements Animation.AnimationListener {

		private View view;

		public MyAnimationListener(View v) {
			this.view = v;
		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			// The view is hidden only if it is the price-detail panel, so attaching this listener
			// to another view has no effect.
			if (view.getId() == R.id.reschedule_price_detail) {
				view.setVisibility(View.GONE);
			}
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}

		@Override
		public void onAnimationStart(Animation arg0) {
		}
	}

}
