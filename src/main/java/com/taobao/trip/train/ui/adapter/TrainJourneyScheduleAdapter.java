/*
 * Binds an array of train journeys to list rows, showing train number, type, departure and arrival
 * clock times, stations, trip duration, price and seat name. The array must be supplied through
 * initData before the list asks for its count, because getCount reads its length directly. One
 * selected position, set through setSelectedPostion, shows the confirm icon and fades the price
 * block. Inflated rows are reused through a ViewHolder stored as the view tag.
 */
package com.taobao.trip.train.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainInfo;
import com.taobao.trip.train.utils.Utils;

public class TrainJourneyScheduleAdapter extends BaseAdapter {
	private TrainInfo[] infos;
	private LayoutInflater mInflater;
	/**
	 * A value of -1 means no row is selected, and getView marks a row only when this value is
	 * non-negative and equals the row's position.
	 */
	private int selectedPostion = -1;
	private Context mContex;

	public TrainJourneyScheduleAdapter(Context context) {
		this.mContex = mContex;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return infos.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TrainInfo info = infos[position];
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.train_list_journey_item, null);
			holder = new ViewHolder();
			holder.trainNo = (TextView) convertView.findViewById(R.id.text_train_no);
			holder.trainType = (TextView) convertView.findViewById(R.id.text_train_type);
			holder.depDate = (TextView) convertView.findViewById(R.id.text_dep_date);
			holder.depLocation = (TextView) convertView.findViewById(R.id.text_dep_location);
			holder.costTime = (TextView) convertView.findViewById(R.id.text_cost_time);
			holder.arrDate = (TextView) convertView.findViewById(R.id.text_arr_date);
			holder.arrLocation = (TextView) convertView.findViewById(R.id.text_arr_location);
			holder.confirmImage = (ImageView) convertView.findViewById(R.id.image_confirm);
			holder.price = (TextView) convertView.findViewById(R.id.text_price);
			holder.seatType = (TextView) convertView.findViewById(R.id.text_seat_type);
			holder.priceLayout = convertView.findViewById(R.id.layout_price);
			holder.bottomView = convertView.findViewById(R.id.view_bottom);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both times are expected as two space-separated parts, with the clock time at index 1.
		String[] departTimeSplit = info.departTime.split(" ");
		String[] arriveTimeSplit = info.arriveTime.split(" ");
		
		// costTime is in minutes, so 135 gives hour 2 and minute 15.
		int hour = info.costTime / 60;
		int minute = info.costTime % 60;
		
		holder.trainNo.setText(info.trainNo);
		holder.trainType.setText(info.trainTypeDesc);
		// Cuts the text at the last colon, so a time part of "08:30:00" shows as "08:30".
		holder.depDate.setText(departTimeSplit[1].substring(0, departTimeSplit[1].lastIndexOf(':')));
		holder.depLocation.setText(info.departStation);
		// Below one hour, only the minute count is shown with a minutes unit, so 45 shows as 45
		// minutes.
		if (hour > 0) {
			holder.costTime.setText(hour + "时" + minute + "分");
		} else {
			holder.costTime.setText(minute + "分钟");
		}
		holder.arrDate.setText(arriveTimeSplit[1].substring(0, arriveTimeSplit[1].lastIndexOf(':')));
		holder.arrLocation.setText(info.arriveStation);
		holder.price.setText("\uffe5" + Utils.formatPrice(String.valueOf(info.price)));
		holder.seatType.setText(info.seatName);
		
		if (selectedPostion >= 0 && selectedPostion == position) {
			holder.confirmImage.setVisibility(View.VISIBLE);
			// View.setAlpha exists only from API 11. Older versions use a zero-length
			// AlphaAnimation with fillAfter so the faded state stays.
			if (Build.VERSION.SDK_INT >= 11) {
				holder.priceLayout.setAlpha(0.1f);
			} else {
				AlphaAnimation alphaAnimation = new AlphaAnimation(0, 0.1f);
				alphaAnimation.setDuration(0);
				alphaAnimation.setFillAfter(true);
				holder.priceLayout.startAnimation(alphaAnimation);
			}
		} else {
			// A recycled row may still carry the faded alpha from a selected row, so the alpha is
			// reset to 1 here.
			if (Build.VERSION.SDK_INT >= 11) {
				holder.priceLayout.setAlpha(1f);
			} 
			holder.confirmImage.setVisibility(View.GONE);
			holder.priceLayout.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/**
	 * Stores the caller's array as it is. It must be set before getCount or getView runs.
	 */
	public void initData(TrainInfo[] infos) {
		this.infos = infos;
	}

	/**
	 * Only stores the index. Each row shows the new selection the next time getView binds it.
	 */
	public void setSelectedPostion(int position) {
		selectedPostion = position;
	}
	
	/**
	 * Caches the row's child views so that findViewById runs once for each inflated row.
	 */
	public static class ViewHolder {
		TextView trainNo;
		TextView trainType;
		TextView depDate;
		TextView depLocation;
		TextView costTime;
		TextView arrDate;
		TextView arrLocation;
		TextView price;
		TextView seatType;
		public ImageView confirmImage;
		public View priceLayout;
		public View bottomView;
	}

}
