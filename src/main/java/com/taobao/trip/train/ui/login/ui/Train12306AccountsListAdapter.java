/*
 * Keeps the account names as a list of strings and draws each one as the platform's one-line text
 * row, reusing recycled rows.
 */
package com.taobao.trip.train.ui.login.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The 12306 accounts bound before, one name a row, in the login page's list; a tap fills the name in.
 */
public class Train12306AccountsListAdapter extends BaseAdapter {

    private final Context mContext;

    private List<String> mAccounts = new ArrayList<>();

    public Train12306AccountsListAdapter(Context context) {
        mContext = context;
    }

    public void setAccounts(List<String> accounts) {
        // A null list becomes an empty one, so getCount and getItem never read null.
        mAccounts = accounts != null ? accounts : new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return mAccounts.size();
    }

    @Override
    public String getItem(int position) {
        return mAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform's simple_list_item_1 has a TextView as its root, which is what makes
            // the cast below valid.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getItem(position));
        return convertView;
    }
}
