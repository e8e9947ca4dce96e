/*
 * Shows a train's station timetable inside a TripMaskInfoControl overlay. showTimeTable stores the
 * query fields, then either shows a cached result or shows a loading state and sends an MTOP
 * request through FusionBus. Results are cached under a key built from stations, train number and
 * date, held by SoftReference so the memory can be reclaimed. The content view is inflated on
 * first use, and tapping its header, its container or any row dismisses the overlay.
 */
package com.taobao.trip.train.viewcontrol;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.commonui.widget.TripMaskInfoControl;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.model.TrainStationListBean;
import com.taobao.trip.train.netrequest.TripTrainStationNet;
import com.taobao.trip.train.ui.adapter.TrainTimeTableAdapter;
import com.taobao.trip.train.utils.DateTool;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 查看时刻表
 */

public class TrainTimeTableControl {

	private TripMaskInfoControl maskInfoControl;
	private View contentView;
	private TripBaseFragment fragment;
	private ListView listView;

	private String departStation = null;
	private String arrStation = null;
	private String depDate = null;
	private String trainNo = null;
	/**
	 * Key format is departStation + "#" + arrStation + trainNo + "#" + depDate, with no separator
	 * between arrival station and train number; stations "A" and "B", train "G1" and date "d" give
	 * "A#BG1#d".
	 */
	private HashMap<String, SoftReference<TrainStationListBean>> stationCache = new HashMap<String, SoftReference<TrainStationListBean>>();

	public TrainTimeTableControl(TripMaskInfoControl maskInfoControl,
			TripBaseFragment fragment) {
		this.maskInfoControl = maskInfoControl;
		this.fragment = fragment;
	}

	/**
	 * 填充请求
	 */
	private FusionMessage buildRequestMessage() {
		TripTrainStationNet.GetStationListRequest request = new TripTrainStationNet.GetStationListRequest();
		// A past date is replaced by today and stored back into depDate, so the cache key that
		// sendRequest builds afterwards uses today's date.
		if (DateTool.isBeforeToday(depDate)) {
			depDate = DateTool.getToday();
		}
		request.setDepDate(depDate);
		request.setDepStation(departStation);
		request.setArrStation(arrStation);
		request.setTrainNo(trainNo);

		FusionMessage messageObj = new MTopNetTaskMessage<TripTrainStationNet.GetStationListRequest>(request,
				TripTrainStationNet.TrainStationListResponse.class) {
			private static final long serialVersionUID = 4141411742475680625L;

			@Override
			public Object convertToNeedObject(Object obj) {
				if (!(obj instanceof TripTrainStationNet.TrainStationListResponse)) {
					return null;
				}
				return ((TripTrainStationNet.TrainStationListResponse) obj).getData();
			}
		};
		return messageObj;
	}

	private boolean sendRequest() {
		FusionMessage messageObj = buildRequestMessage();
		if (messageObj == null) {
			return false;
		}
		// The key is captured before the asynchronous call so the response is cached under the
		// query that produced it.
		final String cacheKey = departStation + "#" + arrStation + trainNo
				+ "#" + depDate;
		messageObj.setFusionCallBack(new FusionCallBack(fragment) {

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish(FusionMessage message) {
				Object data = message.getResponseData();
				if (!(data instanceof TrainStationListBean)) {
					return;
				}
				TrainStationListBean bean = (TrainStationListBean) message
						.getResponseData();
				if (!isValidResponse(bean)) {
					return;
				}

				SoftReference<TrainStationListBean> reference = new SoftReference<TrainStationListBean>(
						bean);
				// Valid results are always cached, but they are shown only if the query fields
				// still match, so a late response for an earlier query does not replace the
				// current one.
				stationCache.put(cacheKey, reference);
				if (!cacheKey.equals(departStation + "#" + arrStation + trainNo
						+ "#" + depDate)) {
					return;
				}
				// Re-sets the overlay content before showStationList clears the progress listener
				// and fills the list.
				showLoadingMask();
				showStationList(bean);
			}

			@Override
			public void onFailed(FusionMessage message) {
				dismissMask();
				if (fragment != null) {
					fragment.toast(message.getErrorDesp(), Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onCancel() {
				dismissMask();
			}
		});
		FusionBus.getInstance(TrainApplication.getContext()).sendMessage(
				messageObj);
		return true;
	}

	private boolean isValidResponse(TrainStationListBean bean) {
		// A usable response needs a station list and a bindex value containing a comma.
		return bean != null && bean.getStation() != null
				&& bean.getBindex() != null && bean.getBindex().contains(",");
	}

	private void initContentView() {
		maskInfoControl.setTitle("列车时刻表");
		contentView = LayoutInflater.from(fragment.getActivity()).inflate(
				R.layout.train_time_table_view, null);
		contentView.findViewById(R.id.train_time_table_header)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissMask();
					}
				});
		contentView.findViewById(R.id.train_time_table_container)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissMask();
					}
				});

		listView = (ListView) contentView
				.findViewById(R.id.train_time_table_listview);
	}

	public void dismissMask() {
		if (maskInfoControl != null) {
			maskInfoControl.showMaskInfo(false);
		}
	}

	public void showTimeTable(String departStation, String arrStation,
			String depDate, String trainNo) {
		this.arrStation = arrStation;
		this.depDate = depDate;
		this.departStation = departStation;
		this.trainNo = trainNo;
		TripUserTrack.getInstance().uploadClickProps(null, "Line", null,
				"181.8548046.3844898.002");
		SoftReference<TrainStationListBean> bean = stationCache.get(departStation
				+ "#" + arrStation + trainNo + "#" + depDate);
		// A cache hit still goes through showLoadingMask to install and show the overlay, then
		// fills the list at once.
		if (bean == null || bean.get() == null) {
			showLoadingMask();
			sendRequest();
		} else {
			showLoadingMask();
			showStationList(bean.get());
		}
	}

	/**
	 * The list is hidden, and the progress view appears only after the overlay reports it has
	 * finished showing.
	 */
	private void showLoadingMask() {
		if (contentView == null) {
			initContentView();
		}

		listView.setVisibility(View.GONE);
		maskInfoControl
				.setOnMaskShowOkListener(new TripMaskInfoControl.OnMaskShowOkListener() {
					@Override
					public void onShowOk() {
						if (contentView != null) {
							View progress = contentView
									.findViewById(R.id.train_time_table_progress);
							if (progress != null) {
								progress.setVisibility(View.VISIBLE);
							}
						}
					}
				});
		maskInfoControl.setContent(contentView);
		maskInfoControl.showMaskInfo(true);
	}

	private void showStationList(TrainStationListBean bean) {
		// Clearing the listener stops a late onShowOk from making the progress view visible again
		// over the filled list.
		maskInfoControl.setOnMaskShowOkListener(null);

		if (contentView == null || listView == null) {
			initContentView();
		}

		contentView.findViewById(R.id.train_time_table_progress).setVisibility(
				View.GONE);
		listView.setAdapter(new TrainTimeTableAdapter(fragment.getActivity(),
				bean));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				maskInfoControl.showMaskInfo(false);
			}
		});
		listView.setVisibility(View.VISIBLE);
	}
}
