/*
 * Feeds a list of Bind12306AlertVO into list rows, each showing its title and subtitle, with the
 * divider line hidden on the first row only. Rows are inflated from alert_bind_12306_item and
 * reused through a ViewHolder kept in each row's tag.
 */
package com.taobao.trip.train.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.model.Bind12306AlertVO;

import java.util.ArrayList;

public class Bind12306AlertAdapter extends BaseAdapter{

	private ArrayList<Bind12306AlertVO> items = new ArrayList<Bind12306AlertVO>();
	private Context context ;
	

	public Bind12306AlertAdapter(ArrayList<Bind12306AlertVO> items, Context context) {
		super();
		// The passed list replaces the empty default, so count and items come straight from the
		// caller's list.
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is given; a recycled row brings its
		// looked-up children in its tag.
		if(convertView == null){
			holder = new ViewHolder();		
			convertView = inflater.inflate(R.layout.alert_bind_12306_item, null);
			holder.subtitle  = ((TextView)convertView.findViewById(R.id.item_subtitle));
			holder.divider = convertView.findViewById(R.id.item_line);
			holder.title = ((TextView)convertView.findViewById(R.id.item_title));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		Bind12306AlertVO itemVO = items.get(position);
		holder.title.setText(itemVO.getTitle());
		holder.subtitle.setText(itemVO.getSubTitle());
		// Visibility is set in both branches because a recycled row may still carry another
		// position's state.
		if(position == 0){
			holder.divider.setVisibility(View.GONE);
		}else{
			holder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	
	/**
	 * Holds a row's child views so findViewById runs once per inflated row.
	 */
	static class ViewHolder{
		TextView title;
		TextView subtitle;
		View divider;
	}
	
}
