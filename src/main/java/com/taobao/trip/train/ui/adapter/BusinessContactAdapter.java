/*
 * Backs a contact list in which list position 0 is a header row and each later position shows one
 * passenger from mUsers, at index position minus one. setPassengers replaces the rows and may
 * preselect one passenger, then asks the list to redraw. getView inflates or reuses a row and then
 * binds its name, phone, check mark and dividers. Taps on the header or a row are reported to the
 * registered listener, so that listener must be set before the list is shown.
 */
package com.taobao.trip.train.ui.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BusinessContactAdapter extends SelectorAdapter {

    /**
     * Both the header click handler and the row click handler call this listener directly.
     */
    private onItemSelectedListener mOnItemSelectedListener;

    public void setOnItemSelectedListener(onItemSelectedListener l) {
        mOnItemSelectedListener = l;
    }

    /**
     * Rows are kept in the caller's order; mUsers index i is drawn at list position i + 1.
     */
    private List<MostUserBean> mUsers = new ArrayList<>();
    /**
     * This passenger's row shows the check mark; null means no row is checked.
     */
    private MostUserBean mSelected;

    @Override
    public int getCount() {
        // The extra slot is the header, so three passengers give a count of four.
        return mUsers.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Only valid for row positions; position 0 is the header and has no passenger.
        return mUsers.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void setisFirstOpen(boolean first) {

    }

    @Override
    public void setAddPassengerType(String addType) {

    }

    /**
     * 设置乘客集合
     */
    @Override
    public void setPassengers(List<MostUserBean> users, Map<String, MostUserBean.CardType> enableCards) {
        // Both are reset so that rows and a selection from an earlier call never carry over.
        mUsers.clear();
        mSelected = null;

        String id = null;
        // The only key of a one-entry map is taken as the passenger id to preselect, so {"p1":
        // card} checks passenger "p1", while an empty map or one with two keys checks nothing.
        if (enableCards != null && enableCards.size() == 1) {
            id = enableCards.keySet().iterator().next();
        }

        if (users != null) {
            if (id != null) {
                // 如果只传入了一个乘车人id，则选中对应乘车人
                for (MostUserBean user : users) {
                    // Every user is still added; if ids repeat, only the first match becomes
                    // selected.
                    if (mSelected == null && user.getPassenger().getPassengerId().equals(id)) {
                        mSelected = user;
                    }
                    mUsers.add(user);
                }
            } else {
                mUsers.addAll(users);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public void setFilter(String filter) {
    }

    @Override
    public void setSortSelectedFirst(boolean sort) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The header branch leaves holder null, and later steps use that null to tell the header
        // apart from a passenger row.
        if (convertView == null) {
            int type = getItemViewType(position);
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (type) {
                case 0:
                    convertView = getViewForHeader(parent, inflater);
                    break;
                case 1:
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.trip_contact_selector_item, parent, false);
                    break;
                case 2:
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.trip_contact_selector_item, parent, false);
                    break;
                default:
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.trip_contact_selector_item, parent, false);
                    break;
            }
        } else {
            // Header views never get a tag, so a reused header also yields a null holder here.
            holder = (ViewHolder) convertView.getTag();
        }
        // Child views are looked up again on every bind, whether the row is new or reused.
        if (holder != null) {
            holder.tagText = (TextView) convertView.findViewById(R.id.trip_tv_name);
            holder.cardText = (TextView) convertView.findViewById(R.id.trip_tv_code);
            holder.stateImage = (ImageView) convertView.findViewById(R.id.trip_iv_check);
            holder.optionLayout = convertView.findViewById(R.id.contact_list_item_middle_divider);
            holder.dividerView = convertView.findViewById(R.id.contact_list_item_end_divider);
            convertView.setTag(holder);
            initConvertView(position - 1, convertView);
        } else {
            // The header's label and click handler are set again on every bind.
            TextView tv = (TextView) convertView.findViewById(R.id.trip_tv_del);
            tv.setText("+ 从通讯录选择");
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemSelectedListener.onHeaderItemSelect();
                }
            });
        }
        return convertView;
    }

    @NonNull
    private View getViewForHeader(ViewGroup parent, LayoutInflater inflater) {
        View convertView;
        convertView = inflater.inflate(R.layout.trip_most_users_list_1st, parent, false);
        return convertView;
    }

    /**
     * index is the mUsers index, which is the list position minus one.
     */
    private void initConvertView(final int index, View convertView) {
        MostUserBean user = mUsers.get(index);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.user = user;
        // 需要判断当前乘客是否已被选中
        if (mSelected != null && user.getPassenger().getPassengerId().equals(mSelected.getPassenger().getPassengerId())) {
            holder.stateImage.setVisibility(View.VISIBLE);
        } else {
            holder.stateImage.setVisibility(View.GONE);
        }
        String name = user.getPassenger().getDisplayName().trim();
        String mobile = user.getPassenger().getPhoneNumber().trim();

        if (holder.cardText != null && holder.tagText != null) {
            holder.cardText.setText(mobile);
            holder.tagText.setText(name);
        }
        // Only the last passenger shows the end divider instead of the middle one; with three
        // passengers that is index 2.
        if (index == mUsers.size() - 1) {
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.optionLayout.setVisibility(View.GONE);
        } else {
            holder.optionLayout.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.GONE);
        }
        convertView.findViewById(R.id.contact_item_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the mUsers index, not the list position.
                mOnItemSelectedListener.onItemSelect(index);
            }
        });
    }

    /**
     * Receives row taps as mUsers indexes, and header taps with no argument.
     */
    public interface onItemSelectedListener {
        void onItemSelect(int position);

        void onHeaderItemSelect();
    }
}
