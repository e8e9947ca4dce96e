/*
 * Builds the train home page's bottom tab bar and manages a floating tip for an unfinished order,
 * both bound to views found in the owning TrainMainFragment. refreshTabbar assembles the elements
 * in a fixed order (12306 account, optional booking, optional pay, orders) from static config
 * strings in CommonDefine, and each click either opens a page or starts login when the user is
 * signed out. checkUnfinishOrder sends an MTop request through FusionBus, and its callback stores
 * the returned bean in unfinishedOrder and shows or hides the tip. The tip is sized from the
 * display width and the element count, and clicking it opens the stored order.
 */
package com.taobao.trip.train.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.taobao.android.nav.Nav;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.model.TrainHomeTabPaySettingConfigBean;
import com.taobao.trip.train.model.TrainHomeTabSettiingConfigBean;
import com.taobao.trip.train.model.TrainUnfinishOrderBean;
import com.taobao.trip.train.netrequest.TrainUnfinishOrderNet;
import com.taobao.trip.train.spm.TrainSpmHome;
import com.taobao.trip.train.widget.HomeTabbarView;

import java.util.ArrayList;
import java.util.List;

public class TrainMainTabBarController {
	private TrainMainFragment fragment;
	private HomeTabbarView tabbarView;
	/**
	 * Floating tip view; it is hidden with GONE, and its VISIBLE state is what
	 * isUnfinishOrderTipShown reads.
	 */
	private TextView unfinishOrderTv;
	/**
	 * Set only by UnfinishOrderCallBack.onFinish; it stays null until a response of the expected
	 * type arrives, and it is read later by the tip text and by the tip's click.
	 */
	private TrainUnfinishOrderBean unfinishedOrder;

	public TrainMainTabBarController(TrainMainFragment fragment) {
		this.fragment = fragment;
		// Views are looked up and listeners bound only when a fragment is given, so every field
		// but fragment stays null otherwise.
		if (this.fragment != null) {
			this.unfinishOrderTv = ((TextView) this.fragment.findViewById(R.id.train_unfinish_order_tv));
			// The click opens the order held in unfinishedOrder at click time, not at bind time.
			fragment.findViewById(R.id.train_unfinish_order_tv).setOnClickListener(new OnSingleClickListener() {
				public void onSingleClick(View paramView) {
					openUnfinishOrderDetail();
				}
			});
			TripUserTrack.getInstance().bindSpmForDataBoard(
					(TextView) this.fragment.findViewById(R.id.train_unfinish_order_tv),
					TrainSpmHome.UNTREATEDCLICK.getSpm());

			tabbarView = ((HomeTabbarView) this.fragment.findViewById(R.id.train_main_tabbar));
		}
	}

	private HomeTabbarView.TabbarElement create12306Element() {
		HomeTabbarView.TabbarElement item = new HomeTabbarView.TabbarElement();
		item.imageDrawable = fragment.getResources().getDrawable(R.drawable.train_main_12306_icon);
		item.bgDrawable = fragment.getResources().getDrawable(R.drawable.train_main_12306_icon);
		item.gravityType = R.drawable.train_12306_binding_red;
		item.sortOrder = R.drawable.train_main_12306_icon;
		item.title = Train12306Model.get12306Status(true);

		// The login state is read when the element is built, so the listener chosen here is fixed
		// until refreshTabbar runs again.
		if (fragment.getLoginService().hasLogin()) {
			item.clickListener = new OnSingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					// While this flag is false, a click on the signed-in element does nothing at
					// all, not even tracking.
					if (Train12306Model.isRequest12306BuyerData) {
						TripUserTrack.getInstance().bindSpmForDataBoard(v, TrainSpmHome.LOGIN.getSpm());
						TripUserTrack.getInstance().uploadClickProps(v, TrainSpmHome.LOGIN.getName(), null,
								TrainSpmHome.LOGIN.getSpm());

						handle12306Entry();
					}
				}
			};
		} else {
			item.clickListener = new OnSingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					TripUserTrack.getInstance().bindSpmForDataBoard(v, TrainSpmHome.MAGE.getSpm());
					TripUserTrack.getInstance().uploadClickProps(v, TrainSpmHome.MAGE.getName(), null,
							TrainSpmHome.MAGE.getSpm());
					// Signed-out path: tracks the click, then asks the login service to log in
					// with a request code that differs from the booking and order elements' codes.
					fragment.getLoginService().login(true, null, 321);
				}
			};
		}
		return item;
	}

	private HomeTabbarView.TabbarElement createBookingElement() {
		TrainHomeTabSettiingConfigBean config = null;
		// A missing or malformed config string is swallowed here and leaves config null, which
		// yields the default element below: default title, plain login-or-open-list behaviour.
		try {
			config = JSON.parseObject(CommonDefine.TRAIN_HOME_TAB_SETTING_CONFIG, TrainHomeTabSettiingConfigBean.class);
		} catch (Exception e) {
		}
		// A config value of "0" removes the booking element entirely; buildTabbarElements then
		// skips it.
		if (config != null && "0".equals(config.home_bar_grab_show)) {
			return null;
		} else {
			HomeTabbarView.TabbarElement item = new HomeTabbarView.TabbarElement();
			item.imageDrawable = fragment.getResources().getDrawable(R.drawable.train_main_booking);
			item.sortOrder = R.drawable.train_main_booking;
			item.title = "预约购票";

			if (config != null && !TextUtils.isEmpty(config.home_bar_grab_title)) {
				item.title = config.home_bar_grab_title;
			}

			if (!TextUtils.isEmpty(CommonDefine.B)) {
				item.tagText = CommonDefine.B;
			}
			// Copied to a final local because the anonymous listener must capture an effectively
			// final reference.
			final TrainHomeTabSettiingConfigBean finalConfig = config;
			item.clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The alert flag is checked before the H5 flag, so when both are "1" only the
					// dialog is shown.
					if (finalConfig != null && "1".equals(finalConfig.home_bar_grab_alert)) {// 弹窗提醒
						fragment.showAlertDialog("", finalConfig.home_bar_grab_alert_message, "知道了",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}, "", null, false);
					} else if (finalConfig != null && "1".equals(finalConfig.home_bar_grab_h5)) { // 打开H5
						Bundle bundle = new Bundle();
						bundle.putString("url", finalConfig.home_bar_grab_h5_url);
						fragment.openH5Page(bundle);
					} else {
						if (fragment.getLoginService().hasLogin()) {
							openGrabTaskList();
						} else {
							fragment.getLoginService().login(true, null, 302);
						}
					}
				}
			};

			return item;
		}
	}

	private HomeTabbarView.TabbarElement createOrderElement() {
		HomeTabbarView.TabbarElement item = new HomeTabbarView.TabbarElement();
		item.imageDrawable = fragment.getResources().getDrawable(R.drawable.ic_main_order_icon);
		item.sortOrder = R.drawable.ic_main_order_icon;
		item.title = "订单·退票/改签";
		item.clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login is checked on each click here, unlike the 12306 element, which picks its
				// listener when it is built.
				if (fragment.getLoginService().hasLogin()) {
					openMyOrderList();
				} else {
					fragment.getLoginService().login(true, null, 303);
				}
			}
		};
		return item;
	}

	private HomeTabbarView.TabbarElement createPayElement() {
		HomeTabbarView.TabbarElement item = null;
		// With no pay config the element is omitted; buildTabbarElements tolerates the null.
		if (!TextUtils.isEmpty(CommonDefine.X)) {
			DisplayMetrics dm = new DisplayMetrics();
			fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			// densityDpi is the screen's dots per inch, used only to scale the remote icon.
			int density = dm.densityDpi;

			item = new HomeTabbarView.TabbarElement();
			try {
				final TrainHomeTabPaySettingConfigBean finalPayBean = JSON.parseObject(CommonDefine.X,
						new TypeReference<TrainHomeTabPaySettingConfigBean>() {
						}, new Feature[0]);
				item.imageUrl = finalPayBean.getIcon();
				// The icon is scaled relative to 320 dpi: on a 480 dpi screen the scale is 1.5, on
				// a 240 dpi screen 0.75.
				item.imageScale = density / 320f;
				item.title = finalPayBean.getName();
				if (!TextUtils.isEmpty(finalPayBean.getCoupontext())) {
					item.tagText = finalPayBean.getCoupontext();
				}
				item.clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Bundle bundle = new Bundle();
						// The extras carry the student calendar settings and, when the controllers
						// exist, the current stations and search date, so the target page starts
						// from what the home page shows.
						bundle.putInt("student_switch", TrainMainFragment.STUDENT_CALENDAR_SWITCH);
						bundle.putString("student_text", TrainMainFragment.STUDENT_CALENDAR_TEXT);
						TrainMainSelectStationController selectStationController = fragment
								.getmSelectStationController();
						if (selectStationController != null) {
							bundle.putString("current_dep", selectStationController.getDepartureCity());
							bundle.putString("current_arr", selectStationController.getArrivalCity());
						}
						TrainMainDepartDateContoller departDateContoller = fragment.getmDepartDateContoller();
						if (departDateContoller != null) {
							bundle.putString("search_date", departDateContoller.getDate());
						}
						// Navigates to the configured href with those extras through the Nav
						// router rather than fragment.openPage.
						Nav.from(fragment.getAttachActivity()).withExtras(bundle).toUri(finalPayBean.getHref());

					}
				};
			} catch (JSONException e) {
				item = null;
			}
		}

		return item;
	}

	/**
	 * Returns between two and four elements when the fragment is added: 12306 and orders always,
	 * booking and pay only when their builders return non-null.
	 */
	private List<HomeTabbarView.TabbarElement> buildTabbarElements() {
		List<HomeTabbarView.TabbarElement> tabbarElementList = new ArrayList<HomeTabbarView.TabbarElement>();
		// Guard against building before attach or after detach, since the builders read resources
		// and the activity; an empty list then suppresses the tip as well.
		if (fragment == null || !fragment.isAdded()) {
			return tabbarElementList;
		}

		HomeTabbarView.TabbarElement item = create12306Element();
		tabbarElementList.add(item);

		item = createBookingElement();
		if (item != null) {
			tabbarElementList.add(item);
		}

		item = createPayElement();
		if (item != null) {
			tabbarElementList.add(item);
		}

		item = createOrderElement();
		tabbarElementList.add(item);

		return tabbarElementList;
	}

	/**
	 * Callers must pass a count above zero, because it is used as a divisor below;
	 * toggleUnfinishOrderTip ensures this by checking the list is not empty first.
	 */
	private void showUnfinishOrderTip(int tabbarElementCount) {
		unfinishOrderTv.setVisibility(View.VISIBLE);
		// Server-supplied tip text wins; an absent bean or empty text falls back to the string
		// resource.
		if (getUnfinishedOrder() != null && !TextUtils.isEmpty(getUnfinishedOrder().unfinishedOrderTips)) {
			unfinishOrderTv.setText(getUnfinishedOrder().unfinishedOrderTips);
		} else {
			unfinishOrderTv.setText(fragment.getResources().getString(R.string.trip_occupy_seat_unfinish_order_tip));
		}

		// Measuring with UNSPECIFIED specs gives the text view its natural size, which
		// playShowAnimation needs for its pivot before the view has been laid out.
		final int measureWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		final int measureHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		unfinishOrderTv.measure(measureWidth, measureHeight);

		WindowManager wm = (WindowManager) fragment.getContext().getSystemService(Context.WINDOW_SERVICE);

		Point outSize = new Point();
		wm.getDefaultDisplay().getSize(outSize);

		// Half the width of one tab. With a 1080-pixel display and 4 elements, partWidth = 1080 /
		// 8 = 135, and the right margin below is 135 - 67 = 68 pixels.
		int partWidth = outSize.x / (2 * tabbarElementCount);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// The bottom margin of 53 dp lifts the tip above the tab bar, and the right margin places
		// it near the rightmost tab, the orders element.
		lp.setMargins(0, 0, partWidth - partWidth / 2, UIUtils.dip2px(fragment.getContext(), 53));
		lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		unfinishOrderTv.setLayoutParams(lp);

		playShowAnimation(unfinishOrderTv);
	}

	private void playShowAnimation(View view) {
		final AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(300L);

		// Pivot at the bottom centre, so the scale-up appears to grow out of the tab bar.
		view.setPivotX(view.getMeasuredWidth() / 2);
		view.setPivotY(view.getMeasuredHeight());

		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
		ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1.0f);
		ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1.0f);
		// Fade and scale from half size run together over the set's 300 ms duration.
		animatorSet.play(alphaAnimator).with(scaleXAnimator).with(scaleYAnimator);
		animatorSet.start();
	}

	private TrainUnfinishOrderBean getUnfinishedOrder() {
		return this.unfinishedOrder;
	}

	private void toggleUnfinishOrderTip(boolean isShow) {
		// The element list is rebuilt to get the current count, so the tip's position follows
		// whichever optional elements are present.
		if (isShow && !buildTabbarElements().isEmpty()) {
			TripUserTrack.getInstance().uploadClickProps(null, TrainSpmHome.UNTREATEDSHOW.getName(), null,
					TrainSpmHome.UNTREATEDSHOW.getSpm());
			showUnfinishOrderTip(buildTabbarElements().size());
		} else {
			this.unfinishOrderTv.setVisibility(View.GONE);
		}
	}

	private void openUnfinishOrderDetail() {
		TripUserTrack.getInstance().uploadClickProps(null, TrainSpmHome.UNTREATEDCLICK.getName(), null,
				TrainSpmHome.UNTREATEDCLICK.getSpm());
		Bundle bundle = new Bundle();
		// Without an order id the click only records the tracking event and opens nothing.
		if (getUnfinishedOrder() != null && getUnfinishedOrder().orderId != null) {
			bundle.putString("orderId", getUnfinishedOrder().orderId.toString());
			bundle.putString("orderIdStr", getUnfinishedOrder().orderIdStr);
			bundle.putInt("orderType", Integer.valueOf(getUnfinishedOrder().orderType));
			bundle.putString("from", "train_home");
			fragment.openPage(true, MetaInfo.Page.PAGE_TRAIN_ORDER_DETAIL.openPageName, bundle,
					TripBaseFragment.Anim.present);
		}
	}

	private void handle12306Entry() {
		// Saved 12306 buyer data sends the user to account management; without it the 12306 login
		// page opens instead.
		if (Train12306Model.get12306BuyerData() != null) {
			open12306Management();
		} else {
			fragment.openPage12306Login();
		}
	}

	private void open12306Management() {
		TripUserTrack.getInstance().trackCtrlClickedOnPage(fragment.getPageName(), CT.Button, "");
		fragment.openPage(MetaInfo.Page.PAGE_TRAIN_12306_MANAGEMENT.openPageName, null,
				TripBaseFragment.Anim.city_guide);
	}

	private boolean isUnfinishOrderTipShown() {
		return this.unfinishOrderTv.getVisibility() == View.VISIBLE;
	}

	/**
	 * Call again after login or config changes, since listeners and titles are fixed when the
	 * elements are built.
	 */
	public void refreshTabbar() {
		List<HomeTabbarView.TabbarElement> tabbarElementList = buildTabbarElements();

		tabbarView.setTabbarList(tabbarElementList);
	}

	public void openMyOrderList() {
		TripUserTrack.getInstance().trackCtrlClickedOnPage(fragment.getPageName(), CT.Button, "MyOrder");

		final Bundle bundle = new Bundle();
		bundle.putString("selectType", "train");
		bundle.putInt("pagePopFlag", 1);
		bundle.putString("orderListPre", "train_home");
		fragment.openPage("order_list", bundle,
				TripBaseFragment.Anim.city_guide);
	}

	public void checkUnfinishOrder() {
		// Signed-out users get no request, so the tip keeps whatever visibility it already had.
		if (fragment.getLoginService().hasLogin()) {
			requestUnfinishOrder(new UnfinishOrderCallBack());
		}
	}

	private void requestUnfinishOrder(FusionCallBack callBack) {
		final FusionBus fusionBus = FusionBus.getInstance(StaticContext.context());
		final LoginManager loginManager = LoginManager.getInstance();

		TrainUnfinishOrderNet.TrainUnfinishOrderRequest request = new TrainUnfinishOrderNet.TrainUnfinishOrderRequest();
		// The request is keyed to the current user's id from LoginManager.
		request.setUserId(loginManager.getUserId());
		MTopNetTaskMessage<TrainUnfinishOrderNet.TrainUnfinishOrderRequest> message = new MTopNetTaskMessage<TrainUnfinishOrderNet.TrainUnfinishOrderRequest>(
				request, TrainUnfinishOrderNet.TrainUnfinishOrderResponse.class) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object convertToNeedObject(Object obj) {
				if (obj instanceof TrainUnfinishOrderNet.TrainUnfinishOrderResponse) {
					final TrainUnfinishOrderNet.TrainUnfinishOrderResponse response = (TrainUnfinishOrderNet.TrainUnfinishOrderResponse) obj;
					return response.getData();
				} else {
					return null;
				}
			}
		};
		message.setFusionCallBack(callBack);

		fusionBus.sendMessage(message);
	}

	public void openGrabTaskList() {
		TripUserTrack.getInstance().uploadClickProps(null, TrainSpmHome.GRAB.getName(), null,
				TrainSpmHome.GRAB.getSpm());

		fragment.openPage(MetaInfo.Page.PAGE_TRAIN_12306_GRAB_TASK_LIST.openPageName, null,
				TripBaseFragment.Anim.city_guide);
	}

	private class UnfinishOrderCallBack extends FusionCallBack {
		@Override
		public void onFinish(FusionMessage message) {
			super.onFinish(message);
			if (message != null && message.getResponseData() != null
					&& message.getResponseData() instanceof TrainUnfinishOrderBean) {
				unfinishedOrder = (TrainUnfinishOrderBean) message.getResponseData();
				// Only statuses "0", "1" and "7" keep the tip; any other status hides it.
				if (!"0".equals(unfinishedOrder.status) && !"1".equals(unfinishedOrder.status)
						&& !"7".equals(unfinishedOrder.status)) {
					toggleUnfinishOrderTip(false);
				} else if (!isUnfinishOrderTipShown()) {
					toggleUnfinishOrderTip(true);
				}
			} else {
				// A null or differently typed payload hides the tip, but the bean stored by an
				// earlier response stays in unfinishedOrder.
				toggleUnfinishOrderTip(false);
			}
		}

		@Override
		public void onFailed(FusionMessage message) {
			super.onFailed(message);
			// A failed request also hides the tip rather than leaving a possibly outdated one on
			// screen.
			toggleUnfinishOrderTip(false);
		}
	}

}
