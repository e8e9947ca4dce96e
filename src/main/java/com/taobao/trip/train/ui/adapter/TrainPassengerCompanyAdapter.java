/*
 * Drives an expandable list of tour groups: each header shows the group name and an arrow for its
 * expand state, and each child shows a passenger's first certificate name and masked number with a
 * checkbox. Selection state is the selectedCards map handed in through setSelectedCards; each
 * child row builds a key and shows as checked when the map holds it. Every checkbox shares one
 * click listener, and ItemViewHolder exposes the row's key and group index to outside code.
 */
package com.taobao.trip.train.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.commonui.adapter.BaseExpandListAdapter;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainBookableAgent;

import java.util.List;
import java.util.Map;

public class TrainPassengerCompanyAdapter extends BaseExpandListAdapter{

    private LayoutInflater inflater;
    private List<TrainBookableAgent.GetTourGroupInfo> groups;
    private Map<String, MostUserBean.CardType> selectedCards;
    private Context context;
    View.OnClickListener checkListener;

    public TrainPassengerCompanyAdapter(Activity context, List<TrainBookableAgent.GetTourGroupInfo> pGroups, View.OnClickListener checkListener) {
        super(context);
        this.context = context;
        groups = pGroups;
        inflater = LayoutInflater.from(this.context);
        this.checkListener = checkListener;
    }

    @Override
    public int getExpandCount(int sectionIndex) {
        // The child count for a section is the size of that group's groupPsgInfo list.
        return groups.get(sectionIndex).groupPsgInfo.size();
    }

    @Override
    protected Object getItem(int sectionIndex, int index) {
        // Returns null for every child, so no item objects come from this adapter.
        return null;
    }

    @Override
    public int getExpandSectionCount() {
        return groups.size();
    }

    @Override
    public View getExpandView(View convertView, final int sectionIndex) {
        SectionViewHolder holder = null;
		if (convertView == null) {
			// Header rows are inflated without a parent root and recycled through a
			// SectionViewHolder in the tag.
			convertView = inflater.inflate(R.layout.train_item_passenger_company, null);
			holder = new SectionViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.text_name);
            holder.arrowImage = (ImageView) convertView.findViewById(R.id.image_arrow);
			convertView.setTag(holder);
		} else {
			holder = (SectionViewHolder) convertView.getTag();
		}
        holder.nameText.setText(groups.get(sectionIndex).groupName);
        // The arrow points up while isExpand reports the section open and down otherwise.
        if (isExpand(sectionIndex)) {
            holder.arrowImage.setImageResource(R.drawable.ic_element_arrow_tabbar_arrow_up_normal);
        } else {
            holder.arrowImage.setImageResource(R.drawable.ic_element_arrow_tabbar_arrow_bottom_normal);
        }
		return convertView;
    }

    @Override
    protected View getItemView(View convertView, final int sectionIndex, final int index) {
        final TrainBookableAgent.GroupPsgInfo groupPsgInfo = groups.get(sectionIndex).groupPsgInfo.get(index);
        ItemViewHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.train_passenger_company_item, null);
            holder = new ItemViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.text_name);
            holder.numberText = (TextView) convertView.findViewById(R.id.text_number);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.image_check);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // Only the first entry of certList is used, so each passenger needs at least one
        // certificate.
        holder.nameText.setText(groupPsgInfo.certList.get(0).name);
        holder.numberText.setText(groupPsgInfo.certList.get(0).desensitizedCertNum);
        // The key is groupId + certNumber + "--" + sectionIndex; e.g. group "G1", cert "123" in
        // section 2 gives "G1123--2".
        holder.key = groups.get(sectionIndex).groupId+groupPsgInfo.certList.get(0).certNumber+"--"+sectionIndex;
        holder.groupIndex = sectionIndex;
        // A row is checked if the map holds either the part before "--" ("G1123") or the full key
        // ("G1123--2"), so an entry without the section suffix matches that group and cert in any
        // section; a null map leaves all rows unchecked.
        if (null != selectedCards && (selectedCards.containsKey(holder.key.split("--")[0]) || selectedCards.containsKey(holder.key))) {
            holder.checkImage.setImageResource(R.drawable.ic_passenger_element_checkbox_pressed);
        } else {
            holder.checkImage.setImageResource(R.drawable.ic_passenger_element_checkbox_normal);
        }
        // All checkboxes share the one listener given to the constructor.
        holder.checkImage.setOnClickListener(checkListener);
        return convertView;
    }

    public static class SectionViewHolder {
        TextView nameText;
        ImageView arrowImage;
    }

    public static class ItemViewHolder {
        TextView nameText;
        TextView numberText;
        ImageView checkImage;
        /**
         * Refilled each time the row is bound, so they always describe the row currently shown.
         */
        public String key;
        public int groupIndex;
    }

    /**
     * Keeps the map reference and redraws so every visible checkbox is re-evaluated against it.
     */
    public void setSelectedCards(Map<String, MostUserBean.CardType> selectedCards) {
        this.selectedCards = selectedCards;
        notifyDataSetChanged();
    }
}
