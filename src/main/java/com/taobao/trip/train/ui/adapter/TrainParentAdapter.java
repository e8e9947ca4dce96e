/*
 * Shows a single-choice list of passengers by name, with a check icon on the row at
 * selectedPosition and a different divider on the last row. setSelectedPosition stores the index
 * and refreshes the list, and -1 at the start means no row is checked. Rows are recycled with a
 * ParentViewHolder kept in the view tag.
 */
package com.taobao.trip.train.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.R;

import java.util.ArrayList;

public class TrainParentAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MostUserBean> passengers;
    /**
     * -1 means nothing is selected; any index outside the list checks no row.
     */
    private int selectedPosition = -1;

    public TrainParentAdapter(Context mContext, ArrayList<MostUserBean> passengers) {
        this.passengers = passengers;
        context = mContext;
    }

    @Override
    public int getCount() {
        // The passenger list must be non-null, since its size is read directly.
        return passengers.size();
    }

    @Override
    public Object getItem(int position) {
        return passengers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParentViewHolder holder = null;
        // Inflates with the parent for layout params but does not attach, and caches the looked-up
        // views in a holder so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.trip_parent_selector_item, parent, false);
            holder = new ParentViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.trip_tv_name);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.trip_iv_check);
            holder.endDivider = convertView.findViewById(R.id.contact_list_item_end_divider);
            holder.middleDivider = convertView.findViewById(R.id.contact_list_item_middle_divider);
            convertView.setTag(holder);
        } else {
            holder = (ParentViewHolder) convertView.getTag();
        }

        // Each passenger needs a non-null selectedCert for its name.
        holder.nameText.setText(passengers.get(position).selectedCert.getName());
        if (selectedPosition == position) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the icon still takes its space in unchecked rows.
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }

        // Only the last row swaps the middle divider for the end divider, e.g. position 3 when
        // there are 4 passengers.
        if (position == getCount() - 1) {
            holder.middleDivider.setVisibility(View.GONE);
            holder.endDivider.setVisibility(View.VISIBLE);
        } else {
            holder.middleDivider.setVisibility(View.VISIBLE);
            holder.endDivider.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Refreshes every visible row so the check moves to the new position.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    class ParentViewHolder {
        TextView nameText;
        ImageView checkIcon;
        View middleDivider;
        View endDivider;
    }

}
