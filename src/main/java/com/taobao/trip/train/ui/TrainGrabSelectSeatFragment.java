/*
 * Shows a seat-class picker for a grab request in two SelectSeatsView panels. The panels are
 * filled from a TrainQiangGetSeatBean passed in as an argument, or fetched over MTOP when none is
 * passed. afterViewCreated runs showAndLoadListData, which animates the panel in and then either
 * calls requestData or goes straight to handlerNetResult; requestData's callback stores the
 * response in seatBean and also calls handlerNetResult. The seatBean field is the shared state:
 * handlerNetResult copies each seat's isSelect into viewSelected, the panels edit viewSelected,
 * and clickQiangSeatTvYes checks it with getToastTipStr, writes it back through setSelect and
 * returns the choice as the fragment result.
 */
package com.taobao.trip.train.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.train.R;
import com.taobao.trip.train.config.TrainType;
import com.taobao.trip.train.model.TrainGrabGrabSeatsBean;
import com.taobao.trip.train.model.TrainQiangGetSeatBean;
import com.taobao.trip.train.model.TrainQiangSeatBean;
import com.taobao.trip.train.netrequest.TrainQiangQuerySeatNet;
import com.taobao.trip.train.utils.SeatUtil;
import com.taobao.trip.train.widget.CommonYellowView;
import com.taobao.trip.train.widget.SelectSeatsView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "train_grab_select_seats")
public class TrainGrabSelectSeatFragment extends TripBaseFragment{

	/**
	 * Argument keys; DEFBTIME is read straight from getArguments on confirm, while the rest bind
	 * to the FragmentArg fields below.
	 */
	public static final String SEATS_CACHE = "seats_cache";
	public static final String DEFBTIME = "defbtime";
	public static final String DEP_DATE = "dep_date";
	public static final String TRAINS = "trains";
	public static final String FILT_TRAIN_TYPES = "filtTrainTypes";
	public static final String FILT_DEP_LOCATION = "filtDepLocation";
	public static final String FILT_ARR_LOCATION = "filtArrLocation";
	public static final String FILT_DEP_TIMESCOPE = "filtDepTimeScope";
	public static final String TRAIN_TYPE = "train_type";
	public static final String DEP_LOCATION = "dep_location";
	public static final String ARR_LOCATION = "arr_location";

	@ViewById(resName = "ssv_gd")
	SelectSeatsView mSeatsViewGD;
	@ViewById(resName = "ssv_ktz")
	SelectSeatsView mSeatsViewKTZ;
	@ViewById(resName = "qiang_seat_yellow")
	CommonYellowView mYellowView;
	@ViewById(resName = "qiang_seat_gap")
	View mGap;
	@ViewById(resName = "qiang_seat_container")
	View mContentView;
	@ViewById(resName = "qiang_seat_error")
	View mErrorContainer;
	@ViewById(resName = "qiang_seat_v_no")
	View mBlurView;
	@ViewById(resName = "trip_btn_refresh")
	Button refreshButton;
	@ViewById(resName = "trip_train_net_error")
	View mNetErreView;
	@ViewById(resName = "trip_no_result_text")
	TextView mNoResultText;
	@ViewById(resName = "trip_train_list_no_result")
	View mNoResultView;
	/**
	 * Seat data passed in by the caller; when it is null, requestData fetches it and overwrites
	 * this field.
	 */
	@FragmentArg(SEATS_CACHE)
	TrainQiangGetSeatBean seatBean;

	@FragmentArg(DEP_LOCATION)
	String depLocation;
	@FragmentArg(ARR_LOCATION)
	String arrLocation;
	@FragmentArg(DEP_DATE)
	String depDate;
	@FragmentArg(TRAINS)
	String trains;
	@FragmentArg(FILT_TRAIN_TYPES)
	String filtTrainTypes;
	@FragmentArg(FILT_DEP_LOCATION)
	String filtDepLocation;
	@FragmentArg(FILT_ARR_LOCATION)
	String filtArrLocation;
	@FragmentArg(FILT_DEP_TIMESCOPE)
	String filtDepTimeScope;
	/**
	 * Comma-separated train type codes checked by getToastTipStr; when this is null, no per-type
	 * check is made.
	 */
	@FragmentArg(TRAIN_TYPE)
	String trainType;

	/**
	 * Bus that sends the seat query; it is set in onCreateView, so it exists before
	 * afterViewCreated can call requestData.
	 */
	FusionBus mtopService;

	private String defbtimeCondition;
	private String defbtime;
	private String endbtime;
	private String startbtime;

	@Override
	protected void trackPageEnter() {

	}

	@Override
	protected void trackPageLeave() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mtopService = FusionBus.getInstance(StaticContext.context());
		return null;
	}

	@AfterViews
	void afterViewCreated() {
		// Retry reissues the same request with the same arguments after a failed or empty query.
		refreshButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestData();
			}
		});

		showAndLoadListData(seatBean);
	}

	public void showAndLoadListData(TrainQiangGetSeatBean result) {
		Animation animation = AnimationUtils.loadAnimation(mAct, R.anim.train_push_in_down);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Detaches the finished animation from the container so it is not replayed.
				mContentView.setAnimation(null);

			}
		});
		mContentView.startAnimation(animation);
		Animation blurAnime = AnimationUtils.loadAnimation(mAct, R.anim.train_alpha_in);
		mBlurView.startAnimation(blurAnime);
		// This branches on the argument, but handlerNetResult reads the seatBean field, so a
		// non-null result only renders correctly when it is that field, as it is from
		// afterViewCreated.
		if (result == null) {
			requestData();
		} else {
			handlerNetResult();
		}
	}

	/**
	 * Builds the query from the fragment arguments and sends it. Route and date always go in; the
	 * four filter values are sent only when trains is null or empty, and otherwise the trains list
	 * is sent in their place.
	 */
	private void requestData() {
		TrainQiangQuerySeatNet.Request request = new TrainQiangQuerySeatNet.Request();

		request.setArrLocation(arrLocation);
		request.setDepDate(depDate);
		request.setDepLocation(depLocation);
		if (TextUtils.isEmpty(trains)) {
			request.setFiltArrLocation(filtArrLocation);
			request.setFiltDepLocation(filtDepLocation);
			request.setFiltTrainTypes(filtTrainTypes);
			request.setFiltDepTimeScope(filtDepTimeScope);
		} else {
			request.setTrains(trains);
		}

		MTopNetTaskMessage<TrainQiangQuerySeatNet.Request> task = new MTopNetTaskMessage<TrainQiangQuerySeatNet.Request>(
				request, TrainQiangQuerySeatNet.Response.class);
		task.setFusionCallBack(new FusionCallBack() {

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog();
				// The error container is shown while loading; handlerNetResult hides it again once
				// either panel has seats.
				mErrorContainer.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish(FusionMessage message) {
				super.onFinish(message);
				dismissProgressDialog();

				TrainQiangQuerySeatNet.Response response = (TrainQiangQuerySeatNet.Response) message
						.getResponseData();
				// When the response or its data is null, nothing more happens here, so the error
				// container stays visible with whatever it last showed.
				if (response != null) {
					if (response.getData() != null) {
						seatBean = response.getData();
						
						endbtime = seatBean.getEndbtime();
						startbtime = seatBean.getStartbtime();
						defbtimeCondition = seatBean.getPreSellTime();

						// A false result means neither panel got seats, so the server's error text
						// is shown in the no-result view.
						if (!handlerNetResult()) {
							mNetErreView.setVisibility(View.INVISIBLE);
							mNoResultText.setText(message.getErrorDesp());
							mNoResultView.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			@Override
			public void onFailed(FusionMessage message) {
				super.onFailed(message);
				dismissProgressDialog();

				// Codes 1, 2 and 7 show the network-error view with its retry button; any other
				// code shows the message text in the no-result view instead.
				switch (message.getErrorCode()) {
				case 1:
				case 2:
				case 7:

					mNetErreView.setVisibility(View.VISIBLE);
					mNoResultView.setVisibility(View.INVISIBLE);

					break;
				default:// 显示错误提示
					mNetErreView.setVisibility(View.INVISIBLE);
					mNoResultText.setText(message.getErrorDesp());
					mNoResultView.setVisibility(View.VISIBLE);
					break;
				}

			}
		});
		mtopService.sendMessage(task);
	}

	/**
	 * Fills both panels from the seatBean field, which must not be null, and returns true when at
	 * least one panel has data. Each seat's viewSelected is first reset from isSelect, so the
	 * panels start from the saved choice and edits stay on viewSelected until confirmed.
	 */
	private boolean handlerNetResult() {

		ArrayList<TrainQiangSeatBean.SeatBean> gaotieSeatBeans = seatBean.getGaotie();
		ArrayList<TrainQiangSeatBean.SeatBean> ktzSeatBeans = seatBean.getPutong();

		if (gaotieSeatBeans != null) {
			for (TrainQiangSeatBean.SeatBean bean : gaotieSeatBeans) {
				bean.viewSelected = bean.isSelect();
			}
		}

		if (ktzSeatBeans != null) {
			for (TrainQiangSeatBean.SeatBean bean : ktzSeatBeans) {
				bean.viewSelected = bean.isSelect();
			}
		}

		String gdName = seatBean.getNamegaotie();
		if (!TextUtils.isEmpty(gdName)) {
			// Full-width slashes in the first panel's title become ASCII slashes, e.g. "A／B" is
			// shown as "A/B".
			if (gdName.contains("／")) {
				gdName = gdName.replace("／", "/");
			}
		}

		mSeatsViewGD.setData(seatBean.getGaotie(), gdName);

		mSeatsViewKTZ.setData(seatBean.getPutong(), seatBean.getNameputong());

		// The gap is shown only when both panels have data; with one panel, only that panel is
		// made visible, and with none, the error container is left as it was.
		boolean flag = false;
		if (mSeatsViewGD.isHasData() && mSeatsViewKTZ.isHasData()) {
			mGap.setVisibility(View.VISIBLE);
			mSeatsViewGD.setVisibility(View.VISIBLE);
			mSeatsViewKTZ.setVisibility(View.VISIBLE);
			mErrorContainer.setVisibility(View.GONE);
			flag = true;
		} else if (mSeatsViewGD.isHasData() && !mSeatsViewKTZ.isHasData()) {
			mSeatsViewGD.setVisibility(View.VISIBLE);
			mErrorContainer.setVisibility(View.GONE);
			flag = true;
		} else if (!mSeatsViewGD.isHasData() && mSeatsViewKTZ.isHasData()) {
			mSeatsViewKTZ.setVisibility(View.VISIBLE);
			mErrorContainer.setVisibility(View.GONE);
			flag = true;
		} else {
			flag = false;
		}

		// The tip text is set only when seats are shown, while setNewStyle is applied in every
		// case.
		if (flag) {
			mYellowView.setYellowText("• 多选几个坐席,成功率更高哦！\n• " + seatBean.getMark(), null, null);
			mYellowView.hideBottomDivider();
		}

		mYellowView.setNewStyle();

		return flag;
	}

	/**
	 * Tapping qiang_seat_v_no or qiang_seat_tv_no leaves without setting a fragment result.
	 */
	@Click(resName = "qiang_seat_v_no")
	void clickQiangSeatVNo() {
		popToBack();
	}

	@Click(resName = "qiang_seat_tv_no")
	void clickQiangSeatTvNo() {
		popToBack();
	}

	/**
	 * Confirms the choice. If nothing is selected but seats are on offer, it asks for at least one
	 * seat class; if the merged summary has three parts, it runs the per-type check and then
	 * returns the result. Any other outcome, such as no data at all or a summary of another
	 * length, neither closes the fragment nor shows anything.
	 */
	@Click(resName = "qiang_seat_tv_yes")
	void clickQiangSeatTvYes() {

		if (seatBean != null) {
			// The seat lists are replaced by what the panels return before the summary is built,
			// so SeatUtil sees the current picks.
			seatBean.setGaotie(mSeatsViewGD.getResult());
			seatBean.setPutong(mSeatsViewKTZ.getResult());

			TrainGrabGrabSeatsBean grabSeatsBean = new TrainGrabGrabSeatsBean();
			String[] seats = SeatUtil.mergeSeatInfo(
					SeatUtil.buildSeatInfo(seatBean.getNamegaotie(), seatBean.getGaotie()),
					SeatUtil.buildSeatInfo(seatBean.getNameputong(), seatBean.getPutong()));
			if (seats == null
					&& (mSeatsViewGD.isHasData() || mSeatsViewKTZ.isHasData())) {
				toast("亲,请至少选择一种坐席", Toast.LENGTH_SHORT);
			} else if (seats != null && seats.length == 3) {
				ArrayList<TrainQiangSeatBean.SeatBean> arrayList1 = seatBean
						.getGaotie();
				ArrayList<TrainQiangSeatBean.SeatBean> arrayList2 = seatBean
						.getPutong();

				String toastTipStr = getToastTipStr(arrayList1, arrayList2);
				if (!TextUtils.isEmpty(toastTipStr)) {
					toast(toastTipStr, Toast.LENGTH_SHORT);
				} else {
					if (arrayList1 != null) {
						StringBuilder sb = new StringBuilder();
						// The loop variable shadows the seatBean field. Each seat's isSelect is
						// set from its on-screen choice, and the selected types are joined with
						// commas: e.g. types A and C selected gives ",A,C", and replaceFirst drops
						// the leading comma to give "A,C".
						for (TrainQiangSeatBean.SeatBean seatBean : arrayList1) {
							seatBean.setSelect(seatBean.viewSelected);
							if (seatBean.viewSelected) {
								sb.append(",").append(seatBean.getType());
							}
						}
						String result = sb.toString().replaceFirst(",", "");

						// An empty join leaves highSpeed unset rather than empty.
						if (!TextUtils.isEmpty(result)) {
							grabSeatsBean.highSpeed = result;
						}

					}

					if (arrayList2 != null) {
						StringBuilder sb = new StringBuilder();
						for (TrainQiangSeatBean.SeatBean seatBean : arrayList2) {
							seatBean.setSelect(seatBean.viewSelected);
							if (seatBean.viewSelected) {
								sb.append(",").append(seatBean.getType());
							}
						}
						String result = sb.toString().replaceFirst(",", "");
						if (!TextUtils.isEmpty(result)) {
							grabSeatsBean.ordinarySpeed = result;
						}
					}

					// The three summary parts go in order as showText, result and maxPrice,
					// alongside the full seat data and the JSON of the chosen types.
					Intent intent = new Intent();
					intent.putExtra("showText", seats[0]);
					intent.putExtra("result", seats[1]);
					intent.putExtra("maxPrice", seats[2]);
					intent.putExtra("seats", seatBean);
					intent.putExtra("grabSeats",
							JSON.toJSONString(grabSeatsBean));

					Bundle bundle = new Bundle();
					defbtime = getArguments().getString(DEFBTIME);
					// The time bundle is always attached, but it holds the stop-time list and last
					// departure time only when that list is non-empty.
					if (seatBean != null
							&& CollectionUtils.isNotEmpty(seatBean
									.getGrabStopTime())) {
						bundle.putParcelableArrayList("timelist",
								seatBean.getGrabStopTime());
						bundle.putString("lastDepartTimeFull", seatBean.getLastDepartTimeFull());
					}
					intent.putExtra("time", bundle);

					setFragmentResult(Activity.RESULT_OK, intent);
					popToBack();
				}
			}
		}
	}

	/**
	 * 判断是否选择了座席
	 * 
	 * @param arrayList1
	 *            高铁
	 * @param arrayList2
	 *            普通
	 */
	private String getToastTipStr(ArrayList<TrainQiangSeatBean.SeatBean> arrayList1,
			ArrayList<TrainQiangSeatBean.SeatBean> arrayList2) {
		// Returns a tip naming the first train kind that lacks a selected seat, or null when every
		// kind is covered. Each token of trainType counts as GDC when TrainType.isGDC accepts it
		// and as KTZ otherwise. E.g. with "G,K" where isGDC accepts only "G", both flags are set;
		// if seats are chosen only in the second list, the GDC tip is returned, because that check
		// comes first.
		String toastTipStr = null;
		boolean hasKTZ = false;
		boolean hasGDC = false;
		if (trainType != null) {
			String[] types = trainType.split(",");
			for (int i = 0; i < types.length; i++) {
				if (TrainType.isGDC(types[i])) {
					hasGDC = true;
				} else {
					hasKTZ = true;
				}
			}
			boolean option1 = false;
			// A null or empty list counts as having nothing selected.
			if (CollectionUtils.isNotEmpty(arrayList1)) {
				for (TrainQiangSeatBean.SeatBean seatBean1 : arrayList1) {
					if (seatBean1.viewSelected) {
						option1 = true;
						break;
					}
				}
			}
			boolean option2 = false;
			if (CollectionUtils.isNotEmpty(arrayList2)) {
				for (TrainQiangSeatBean.SeatBean seatBean1 : arrayList2) {
					if (seatBean1.viewSelected) {
						option2 = true;
						break;
					}
				}
			}
			if (hasGDC && !option1) {
				toastTipStr = "请选择GDC对应的坐席";
			} else if (hasKTZ && !option2) {
				toastTipStr = "请选择KTZ对应的坐席";
			}
		}
		return toastTipStr;
	}
}
