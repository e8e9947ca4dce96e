/*
 * Inflates a row layout once, tags the root view with its holder, and caches child lookups by id
 * so recycled rows skip repeated searches. obtain builds a holder only when no view is offered for
 * reuse; otherwise it reads the holder back from the view's tag, so reuse works only for views
 * this class created. get, getView and getConvertView forward to obtain, findView and the root
 * view.
 */
package com.taobao.trip.train.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TrainCommonViewHolder {
    private SparseArray<View> views;
    private View rootView;

    public TrainCommonViewHolder(Context context, ViewGroup parent, int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        views = new SparseArray<View>();
        rootView = inflater.inflate(layoutId, parent, false);
        // The tag is what obtain later reads back, so it must be set before the view leaves the
        // constructor.
        rootView.setTag(this);
    }

    public static TrainCommonViewHolder obtain(Context context, int position, View reuseView, ViewGroup parent, int layout) {
        if (reuseView == null) {
            return new TrainCommonViewHolder(context, parent, layout);
        } else {
            // A reused view whose tag is not one of these holders makes this cast throw, and an
            // untagged view yields null.
            return (TrainCommonViewHolder) reuseView.getTag();
        }
    }

    public View findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            // A missing id stores null, which the next get cannot tell apart from an uncached
            // entry, so that lookup repeats on each call.
            views.append(viewId, view);
        }
        return view;
    }

    public View getRootView() {
        return rootView;
    }

    /*
     * The names the callers use: get for obtain, getView for findView, getConvertView for the root
     * view.
     */

    public static TrainCommonViewHolder get(Context context, int position, View reuseView, ViewGroup parent, int layout) {
        return obtain(context, position, reuseView, parent, layout);
    }

    public View getView(int viewId) {
        return findView(viewId);
    }

    public View getConvertView() {
        return rootView;
    }
}
