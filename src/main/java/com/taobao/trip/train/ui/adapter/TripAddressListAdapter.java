/*
 * Backs a list of saved addresses with one extra row on top: position 0 is a cached header view,
 * and positions 1..n show addresses[0..n-1], so each item position is shifted down by one before
 * indexing. A row is marked selected when its index equals selectedPosition. Tapping a row reports
 * the index to the AddressItemClickListener, moves the selection there and refreshes the list,
 * while the edit icon only reports. setAddresses and setSelectedPosition both refresh the list,
 * and the listener must be set before rows are tapped.
 */
package com.taobao.trip.train.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TripAddress;

import java.util.ArrayList;

public class TripAddressListAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private ArrayList<TripAddress> addresses;
    private AddressItemClickListener itemClickListener;
    /**
     * Holds an index into addresses, not a list position; a value that matches no index leaves
     * every row unselected.
     */
    private int selectedPosition;
    /**
     * Built on the first bind of position 0 and returned again afterwards, so the header never
     * comes from convertView.
     */
    private View headerView;

    /**
     * selectedAddress is taken as the starting selected address index.
     */
    public TripAddressListAdapter(Context context, int selectedAddress) {
        inflater = LayoutInflater.from(context);
        selectedPosition = selectedAddress;
    }

    public void setItemClickListener(AddressItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        // Always one row more than the address count, for the header; a null or empty list yields
        // the header alone. Example: 3 addresses give 4 rows.
        return addresses != null && addresses.size() > 0 ? addresses.size() + 1 : 1;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself as an Integer, not the address.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Position 0 is the header; address items start at position 1.
        if (position == 0) {
            // The header is inflated once and cached. Its inner header's visibility is decided
            // on every bind, from the list as it is now.
            if (headerView == null) {
                headerView = inflater.inflate(R.layout.train_address_list_header, viewGroup, false);
            }
            if (addresses == null || addresses.size() == 0) {
                headerView.findViewById(R.id.train_address_header).setVisibility(View.GONE);
            } else {
                headerView.findViewById(R.id.train_address_header).setVisibility(View.VISIBLE);
            }
            return headerView;
        }
        // A recycled view is reused as an item row only if it carries a holder tag; otherwise a
        // fresh item view is inflated and tagged.
        AddressViewHolder mAddressViewHolder = convertView != null ? (AddressViewHolder) convertView.getTag() : null;
        if (convertView == null || mAddressViewHolder == null) {
            convertView = inflater.inflate(R.layout.train_address_list_item, viewGroup, false);

            mAddressViewHolder = new AddressViewHolder();
            mAddressViewHolder.nameView = (TextView) convertView.findViewById(R.id.trip_tv_name);
            mAddressViewHolder.phoneView = (TextView) convertView.findViewById(R.id.trip_tv_phone);
            mAddressViewHolder.addressView = (TextView) convertView.findViewById(R.id.trip_tv_address);
            mAddressViewHolder.selectIcon = (IconFontTextView) convertView.findViewById(R.id.trip_iv_address_select);
            mAddressViewHolder.notSelectIcon = (IconFontTextView) convertView.findViewById(R.id.trip_iv_address_notselect);
            mAddressViewHolder.middleDivider = (View) convertView.findViewById(R.id.address_middle_divider);
            mAddressViewHolder.endDivider = (View) convertView.findViewById(R.id.address_end_divider);
            mAddressViewHolder.editIcon = (IconFontTextView) convertView.findViewById(R.id.edit_address);
            convertView.setTag(mAddressViewHolder);
        } else {
            mAddressViewHolder = (AddressViewHolder) convertView.getTag();
        }
        {
            // Item positions start at 1, so position 1 reads addresses[0].
            TripAddress mTripAddress = addresses.get(position - 1);
            if (mTripAddress != null) {
                // A name that is blank after trimming is shown as empty text.
                if (!TextUtils.isEmpty(mTripAddress.fullName.trim())) {
                    mAddressViewHolder.nameView.setText(mTripAddress.fullName);
                } else {
                    mAddressViewHolder.nameView.setText("");
                }
                if (!TextUtils.isEmpty(mTripAddress.mobile)) {
                    mAddressViewHolder.phoneView.setText(mTripAddress.mobile);
                } else {
                    mAddressViewHolder.phoneView.setText("");
                }
                // formatAddress runs twice here, once for the test and once for the text.
                if (!TextUtils.isEmpty(formatAddress(mTripAddress))) {
                    mAddressViewHolder.addressView.setText(formatAddress(mTripAddress));
                } else {
                    mAddressViewHolder.addressView.setText("");
                }

            }

            // Example: with selectedPosition 0, only the row at position 1 shows the selected
            // icon, and every other row shows the unselected one.
            if (selectedPosition == position -1) {
                mAddressViewHolder.selectIcon.setVisibility(View.VISIBLE);
                mAddressViewHolder.notSelectIcon.setVisibility(View.GONE);
            } else {
                mAddressViewHolder.selectIcon.setVisibility(View.GONE);
                mAddressViewHolder.notSelectIcon.setVisibility(View.VISIBLE);
            }

            // Only the last address gets the end divider: with 3 addresses, position 3 maps to
            // index 2, which equals size - 1.
            if (position - 1 == addresses.size() - 1) {
                mAddressViewHolder.middleDivider.setVisibility(View.GONE);
                mAddressViewHolder.endDivider.setVisibility(View.VISIBLE);
            } else {
                mAddressViewHolder.middleDivider.setVisibility(View.VISIBLE);
                mAddressViewHolder.endDivider.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind, so a recycled row reports the position it now
            // shows rather than the one it was built for.
            mAddressViewHolder.editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onitemEdit(position - 1);
                }
            });

            final View finalConvertView = convertView;
            finalConvertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told before selectedPosition changes; notifyDataSetChanged
                    // then rebinds the rows so the icons move.
                    itemClickListener.onitemClick(position - 1);
                    selectedPosition = position - 1;
                    TripAddressListAdapter.this.notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        TripAddressListAdapter.this.notifyDataSetChanged();
    }

    public void setAddresses(ArrayList<TripAddress> addresses) {
        // The list is kept by reference, so later changes made by the caller show only after
        // another refresh.
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    /**
     * Joins the parts with no separator: province, then city and area only when non-empty, then
     * detail. Example: province "P", city "", area "A", detail "D" give "PAD".
     */
    private String formatAddress(TripAddress tripAddress) {
        StringBuilder address = new StringBuilder();
        address.append(tripAddress.province);
        if (!TextUtils.isEmpty(tripAddress.city)) {
            address.append(tripAddress.city);
        }
        if (!TextUtils.isEmpty(tripAddress.area)) {
            address.append(tripAddress.area);
        }
        address.append(tripAddress.addressDetail);
        return address.toString();
    }
    /**
     * Caches a row's child views so that rebinding skips findViewById.
     */
    static class AddressViewHolder {
        TextView nameView;
        TextView phoneView;
        TextView addressView;
        IconFontTextView selectIcon;
        IconFontTextView notSelectIcon;
        IconFontTextView editIcon;
        View middleDivider;
        View endDivider;
    }

    /**
     * Both callbacks receive the address index, already shifted down by one from the list
     * position.
     */
    public interface AddressItemClickListener {
        void onitemEdit(int position);
        void onitemClick(int position);
    }

}
