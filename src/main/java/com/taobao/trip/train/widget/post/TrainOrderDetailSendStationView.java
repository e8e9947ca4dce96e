/*
 * Shows a train order's send-to-station details: the pickup address and time, a seller contact
 * entry, an optional navigation entry and an info entry. Every constructor runs initViews, which
 * inflates the layout and caches its child views. setData must be called afterwards to fill the
 * text and attach the click handlers. Both contact entries lead through showAgentDialog to an
 * action sheet holding the agent's mobile number, and tapping that number calls dialPhone. The
 * navigation and info entries open pages through Nav.
 */
package com.taobao.trip.train.widget.post;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.commonui.widget.alertdialog.ActionSheetDialog;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.viewcontrol.TrainOrderDetailContentViewController;

public class TrainOrderDetailSendStationView extends RelativeLayout {

    private TextView takeAddressView;
    private TextView takeTimeView;
    private View sendToStationContactView;
    private View contactOnlyView;
    private View infoLayout;//查看信息
    private View ssLayout;
    private View ssLayoutV2;
    private View navigationLayout;//高德导航
    private View lineView;
    public TrainOrderDetailSendStationView(Context context) {
        super(context);
        initViews(context);
    }

    public TrainOrderDetailSendStationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public TrainOrderDetailSendStationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Inflating with this view as the root attaches the layout's children directly to it. setData
     * uses every cached field without a null check, so each id looked up here must exist in the
     * layout.
     */
    private void initViews(Context context){
        LayoutInflater mInflater = LayoutInflater.from(context);
        View mView = mInflater.inflate(R.layout.train_order_detail_send_station, this);
        takeAddressView = (TextView) mView.findViewById(R.id.take_address);

        takeTimeView = (TextView) mView.findViewById(R.id.take_time);
        sendToStationContactView = mView.findViewById(R.id.send_to_station_contact);
        navigationLayout = mView.findViewById(R.id.daohang_layout);
        infoLayout = mView.findViewById(R.id.info_layout);
        lineView = mView.findViewById(R.id.line);
        ssLayout = mView.findViewById(R.id.train_order_detail_ss_rl);
        ssLayoutV2 = mView.findViewById(R.id.train_order_detail_ss_rl_v2);
        contactOnlyView = mView.findViewById(R.id.send_to_station_contact_only);
    }

    /**
     * The detail argument itself must be non-null. When its offline part is null, the method
     * returns before anything is set, so the views keep whatever text and listeners they had. Each
     * listener captures this detail, so calling again rebinds the handlers to the new order.
     */
    public void setData(final HistoryTrainOrderDetail detail){
        if(null == detail.offLineOrderDetail){
            return;
        }

        takeAddressView.setText(detail.offLineOrderDetail.transportAddress);
        takeTimeView.setText(detail.offLineOrderDetail.pickUpTicketTime);
        // A null or empty gaodeid selects the second layout, which has only a contact entry. Any
        // other value selects the first layout, which has a contact entry plus a navigation entry.
        if(TextUtils.isEmpty(detail.offLineOrderDetail.gaodeid) ){
            ssLayout.setVisibility(View.GONE);
            ssLayoutV2.setVisibility(View.VISIBLE);
            contactOnlyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TripUserTrack.getInstance().uploadClickProps(v,"SellerPhone",null,"181.8548046.3844678.1");
                    showAgentDialog(detail);
                }
            });
        }else
        {
            ssLayout.setVisibility(View.VISIBLE);
            ssLayoutV2.setVisibility(View.GONE);
            sendToStationContactView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TripUserTrack.getInstance().uploadClickProps(v,"SellerPhone",null,"181.8548046.3844678.1");
                    showAgentDialog(detail);
                }
            });
            navigationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The same gaodeid string is both the navigation target URI and the "url"
                    // extra.
                    bundle.putString("url",detail.offLineOrderDetail.gaodeid);
                    Nav.from(StaticContext.context()).withExtras(bundle).toUri(detail.offLineOrderDetail.gaodeid);
                }
            });
        }


        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens when the controller returns no bundle or the bundle has an empty
                // "url".
                Bundle bundle = TrainOrderDetailContentViewController.buildDeliveryBundle(detail);
                if(null != bundle){
                    String url = bundle.getString("url");
                    if(!TextUtils.isEmpty(url)){
                        Nav.from(StaticContext.context()).withExtras(bundle).toUri(url);
                    }
                }
            }
        });

    }

    /**
     * No dialog appears when the agent is null or has an empty mobile. Otherwise the sheet is
     * titled with the service-time string formatted with the agent's custom time and holds one
     * item, the mobile number.
     */
    private void showAgentDialog(HistoryTrainOrderDetail detail) {
        final HistoryTrainOrderDetail.Agent agent = detail.getAgent();
        if (null == agent) {
            return;
        }
        final String mobile = agent.getMobile();
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        ActionSheetDialog dialog = new ActionSheetDialog(getContext())
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitle(getResources().getString(R.string.train_common_customer_service_time, detail.getAgent().getCustomTime()))
                .addSheetItem(mobile, ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                dialPhone(mobile);
                            }
                        });
        dialog.show();
    }

    private void dialPhone(String mobile) {
        try {
            if (!TextUtils.isEmpty(mobile)) {
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // has to start the call.
                Intent myIntentDial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                StaticContext.context().startActivity(myIntentDial);
            }
        } catch (Exception e) {
            // dialing is best effort; failures are ignored
        }
    }
}
