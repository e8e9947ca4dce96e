/*
 * Draws a refund progress timeline from the ReturnTicketText steps of a ReturnTicketApplyVO, one
 * row per step. A null VO leaves the list null, so the adapter shows zero rows. Each step's
 * colorType picks its title and content color and its icon color. colorLineType picks the
 * connecting line drawable, and the step text is drawn into the icon by TextDrawableProvider. The
 * last row has no line below it.
 */
package com.taobao.trip.train.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.utils.TextDrawableProvider;

import java.util.List;

public class TrainRefundTimeLineAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null when the constructor got a null VO; getCount and getItem guard against that.
     */
    private List<HistoryTrainOrderDetail.ReturnTicketText> returnTicketTexts;
    TextDrawableProvider drawableProvider;

    public TrainRefundTimeLineAdapter(Context context, HistoryTrainOrderDetail.ReturnTicketApplyVO refundInfoVO) {
        this.context = context;
        drawableProvider = new TextDrawableProvider(context);
        if (refundInfoVO != null) {
            returnTicketTexts = refundInfoVO.getReturnTicketTexts();
        }
    }

    @Override
    public int getCount() {
        return returnTicketTexts != null ? returnTicketTexts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return returnTicketTexts != null ? returnTicketTexts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no state carries over
        // between rows.
        View view = LayoutInflater.from(context).inflate(R.layout.train_refund_timeline_item, parent, false);
        ImageView icon = (ImageView) view.findViewById(R.id.timeline_icon);
        TextView title = (TextView) view.findViewById(R.id.timeline_title);
        TextView dot = (TextView) view.findViewById(R.id.timeline_dot);
        TextView time = (TextView) view.findViewById(R.id.timeline_time);
        TextView content = (TextView) view.findViewById(R.id.timeline_content);
        View line = view.findViewById(R.id.timeline_line);

        if (returnTicketTexts != null) {
            HistoryTrainOrderDetail.ReturnTicketText returnTicketText = returnTicketTexts.get(position);

            title.setText(returnTicketText.title);
            title.setTextColor(getTextColor(returnTicketText.colorType));

            // The time and its dot appear together, and only when markTime is non-empty.
            boolean hasTime = !TextUtils.isEmpty(returnTicketText.markTime);
            if (hasTime) {
                time.setVisibility(View.VISIBLE);
                time.setText(returnTicketText.markTime);
                dot.setVisibility(View.VISIBLE);
            } else {
                time.setVisibility(View.GONE);
                dot.setVisibility(View.GONE);
            }

            content.setText(returnTicketText.content);
            content.setTextColor(getTextColor(returnTicketText.colorType));

            // The line connects a step to the next one, so every row except the last shows it.
            // Example: with three steps, rows 0 and 1 get a line and row 2 does not.
            boolean showTimeLine = (position != returnTicketTexts.size() - 1);
            if (showTimeLine) {
                line.setVisibility(View.VISIBLE);
                line.setBackgroundDrawable(getLineDrawable(returnTicketText.colorLineType));
            } else {
                line.setVisibility(View.GONE);
            }

            Drawable stepDrawable = getStepDrawable(returnTicketText);
            icon.setImageDrawable(stepDrawable);
        }

        return view;
    }

    /**
     * 1 gives blue, 2 gives grey A5A5A5, 3 gives red, and any other value falls back to blue.
     */
    private int getTextColor(int colorType) {
        switch (colorType) {
            case 1:
                return context.getResources().getColor(R.color.train_refund_timeline_blue);
            case 2:
                return context.getResources().getColor(R.color.train_color_A5A5A5);
            case 3:
                return context.getResources().getColor(R.color.train_refund_timeline_red);

            default:
                return context.getResources().getColor(R.color.train_refund_timeline_blue);
        }
    }

    /**
     * Only type 2 gives a gray line; type 1, type 3 and any other value give blue.
     */
    private Drawable getLineDrawable(int colorType) {
        switch (colorType) {
            case 1:
                return context.getResources().getDrawable(R.drawable.train_refund_timeline_blue);
            case 2:
                return context.getResources().getDrawable(R.drawable.train_refund_timeline_gray);

            default:
                return context.getResources().getDrawable(R.drawable.train_refund_timeline_blue);
        }
    }

    /**
     * The step "x" gets a red icon showing "x". Otherwise the icon is blue only for colorType 1
     * and grey for every other type, so a red-text step (type 3) gets a grey icon.
     */
    private Drawable getStepDrawable(@NonNull HistoryTrainOrderDetail.ReturnTicketText returnTicketText) {
        if(TextUtils.equals(returnTicketText.step, "x")) {
            return drawableProvider.buildTextDrawable("x", context.getResources().getColor(R.color.train_refund_timeline_red), Color.WHITE, 16);
        }

        int iconColor = returnTicketText.colorType == 1 ? context.getResources().getColor(R.color.train_refund_timeline_blue)
                : context.getResources().getColor(R.color.train_color_A5A5A5);
        Drawable drawable = drawableProvider.buildTextDrawable(returnTicketText.step, iconColor, Color.WHITE, 16);
        return drawable;
    }
}
