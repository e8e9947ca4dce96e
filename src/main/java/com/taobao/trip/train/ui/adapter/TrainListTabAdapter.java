/*
 * Backs a fragment pager with the fragment list supplied by the caller: the page at each position
 * is the fragment at that list index, and the page count is the list size.
 */
package com.taobao.trip.train.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TrainListTabAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public TrainListTabAdapter(FragmentManager fm, List<Fragment> list){
        super(fm);
        this.fragments = list;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
