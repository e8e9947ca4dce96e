package com.taobao.trip.train.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.trip.train.R;

/**
 * Shows a page's load failure: the net error view (trip_net_error) over the page's root, whose
 * refresh button hides it again and hands the click to the page's listener to load again.
 */
public class LoadingUtil {

    private final View root;
    private final View.OnClickListener retryListener;
    private View failedView;

    public LoadingUtil(View root, View.OnClickListener retryListener) {
        this.root = root;
        this.retryListener = retryListener;
    }

    public void showFailedView() {
        if (!(root instanceof ViewGroup)) {
            return;
        }
        if (failedView == null) {
            failedView = LayoutInflater.from(root.getContext()).inflate(R.layout.trip_net_error, (ViewGroup) root, false);
            ((ViewGroup) root).addView(failedView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            failedView.findViewById(R.id.trip_btn_refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    failedView.setVisibility(View.GONE);
                    if (retryListener != null) {
                        retryListener.onClick(v);
                    }
                }
            });
        }
        failedView.setVisibility(View.VISIBLE);
        failedView.bringToFront();
    }
}
