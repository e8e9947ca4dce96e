/*
 * Manages the cross-sale area of a train order detail fragment. The constructor looks up the
 * container and the placeholder text and makes the container visible. showCrossSales rebuilds the
 * container from JSON through CrossSaleUtil, or hides it when nothing comes back. onShow and
 * onHide toggle the container's visibility, and onDestroy drops pending handler work.
 */
package com.taobao.trip.train.viewcontrol;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.commonbusiness.ui.crosssale.CrossSaleUtil;
import com.taobao.trip.train.R;
import com.taobao.trip.train.ui.TrainOrderDetailFragment;

import java.util.List;

public class TrainOrderDetailCrossViewController extends TrainBaseViewController {
    private TrainOrderDetailFragment fragment;
    private Handler handler = new Handler();
    private LinearLayout crossSalesView;
    private TextView placeHolderView;

    public TrainOrderDetailCrossViewController(TrainOrderDetailFragment holderFragment) {
        fragment = holderFragment;
        crossSalesView = (LinearLayout) holderFragment.findViewById(R.id.train_order_detail_cross_sales_view);
        crossSalesView.setVisibility(View.VISIBLE);
        placeHolderView = (TextView)fragment.findViewById(R.id.train_order_detail_place_holder);
    }

    public void showCrossSales(final String json) {
        // Clearing first keeps repeated calls from stacking duplicate views.
        crossSalesView.removeAllViews();
        List<View> views = CrossSaleUtil.getCrossSaleOrderDetailByJson(json, CrossSaleUtil.RESOURCE_TYPE_ORDER_DETAIL_TRAIN, fragment.getAttachActivity());

        // A null or empty result takes the else branch, which hides the container.
        if (views != null && views.size() > 0) {
            placeHolderView.setVisibility(View.GONE);
            crossSalesView.setVisibility(View.VISIBLE);
            for (int i = 0; i < views.size(); i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so each view gets a 40 px top gap whatever the screen
                // density.
                params.setMargins(0, 40, 0, 0);
                View tmpView = views.get(i);
                tmpView.setLayoutParams(params);
                crossSalesView.addView(tmpView);
            }
        } else {
            crossSalesView.setVisibility(View.GONE);
            // INVISIBLE keeps the placeholder's layout space, unlike GONE.
            placeHolderView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // The container is looked up again on each show, and the null check guards a missing view.
        crossSalesView = (LinearLayout) fragment.findViewById(R.id.train_order_detail_cross_sales_view);
        if (crossSalesView != null) {
            crossSalesView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // There is no null check here, so a missing view throws NullPointerException.
        fragment.findViewById(R.id.train_order_detail_cross_sales_view).setVisibility(View.GONE);
    }

    public TextView getTitleView() {
        // Searches only inside the container and returns null when no such view is present.
        TextView textview = (TextView) crossSalesView.findViewById(R.id.cross_sale_pinterest_tv_title);
        return textview;
    }
}
