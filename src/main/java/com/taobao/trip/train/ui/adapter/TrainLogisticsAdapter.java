/*
 * Renders logistics tracking entries as a vertical timeline in a list, using
 * TrainCommonBaseAdapter's mContext and mData. Each row hides the connector above the first node
 * and below the last, and shows the first node and its time in blue. Small markup in the
 * description and time strings becomes colored HTML. A description that carries a number between
 * "{{" and "}}" becomes clickable: tapping it opens an action sheet listing that number, and
 * choosing the number opens the phone dialer.
 */
package com.taobao.trip.train.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.trip.commonui.widget.alertdialog.ActionSheetDialog;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.Logistics;

import java.util.ArrayList;

/**
 * 物流信息适配器
 */

public class TrainLogisticsAdapter extends TrainCommonBaseAdapter<Logistics.LogisticsItem> {

    public TrainLogisticsAdapter(Context context, @NonNull ArrayList<Logistics.LogisticsItem> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrainCommonViewHolder viewHolder = TrainCommonViewHolder.get(mContext, position,
                convertView, parent, R.layout.train_logistics_timeline_item);

        // 节点
        viewHolder.getView(R.id.logistics_item_line_top)
                .setVisibility(position == 0  ? View.INVISIBLE : View.VISIBLE);
        // Hiding the top line on row 0 and the bottom line on the last row makes the timeline
        // start and end at a node; a one-item list hides both.
        viewHolder.getView(R.id.logistics_item_line_bottom)
                .setVisibility(position == (mData.size() - 1) ? View.INVISIBLE : View.VISIBLE);
        ImageView nodeImage = (ImageView) viewHolder.getView(R.id.logistics_item_node);
        Drawable nodeImageDrawable = null;
        // Only the entry at position 0 gets the blue node; every other row gets the gray one.
        if (position == 0)
            nodeImageDrawable = mContext.getResources().getDrawable(R.drawable.ic_logistics_node_blue);
        else
            nodeImageDrawable = mContext.getResources().getDrawable(R.drawable.ic_logistics_node_gray);
        nodeImage.setImageDrawable(nodeImageDrawable);

        TextView descTextView = (TextView) viewHolder.getView(R.id.logistics_item_content);
        TextView timeTextView = (TextView) viewHolder.getView(R.id.logistics_item_time);

        if (mData != null && mData.get(position) != null) {
            String descTemp = mData.get(position).getStanderdDesc();
            // Text between "{[" and "]}" is shown in the blue font; replace swaps every
            // occurrence, not just the first.
            String type = "{[";
            descTemp = descTemp.replace(type, "<font color='#009ff0'>");
            type = "]}";
            descTemp = descTemp.replace(type, "</font>");
            final String phone;
            // The number is the text between the first "{{" and the first "}}". Example: "Call
            // {{123}} now" gives phone "123", and the row shows 123 in blue.
            int init = descTemp.indexOf("{{");
            int end = descTemp.indexOf("}}");
            if (init != -1 && end != -1) {
                phone = descTemp.substring(init + 2, end);
                type="{{";
                descTemp = descTemp.replace(type, "<font color='#009ff0'>");
                type="}}";
                descTemp = descTemp.replace(type, "</font>");
                descTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialOptions(phone);
                    }
                });

            } else {
                // Clearing the listener matters because rows are recycled; without it, a row with
                // no number would still offer the number of the row it was reused from.
                descTextView.setOnClickListener(null);
            }
            // Html.fromHtml turns the inserted font tags into colored spans.
            descTextView.setText(Html.fromHtml(descTemp));
            type="{{";
            // The time string gets the same "{{" "}}" to blue conversion, but no click handling.
            timeTextView.setText(Html.fromHtml(mData.get(position).getTime().replace(type, "<font color='#009ff0'>").replace("}}", "</font>")));
            // The color is set on every bind, not only for row 0, so a recycled view does not keep
            // the blue.
            timeTextView.setTextColor(position == 0 ? Color.parseColor("#009ff0") : mContext.getResources().getColor(R.color.train_color_3D3D3D));
        }

        return viewHolder.getConvertView();
    }

    /**
     * Builds a cancelable action sheet with the number as its one item; the item's click handler
     * swallows any exception thrown by dialNumber.
     */
    private void showDialOptions(final String phone) {
        new ActionSheetDialog(mContext)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitle("拨打电话")
                .addSheetItem(phone,
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                try {
                                    dialNumber(phone);
                                } catch (Exception e) {

                                }
                            }
                        }).show();
    }

    private void dialNumber(String number){
        try{
            if (!TextUtils.isEmpty(number)) {
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // confirms the call; failures such as having no dialer app are logged instead of
                // thrown.
                Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                mContext.startActivity(intentPhone);
            }
        }catch (Exception e){
            Log.w("TrainLogisticsAdapter", e);
        }
    }

}
