/*
 * Shows a refund-fee dialog as a two-column table. setItems puts a grey header row first, then one
 * row per rule parsed from a semicolon-separated string. The last word of each rule is coloured
 * orange. An optional tip with a divider sits above the table, and any tap on the content, or
 * outside it, closes the dialog.
 */
package com.taobao.trip.train.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.viewcontrol.TrainHorizontalViewControl;

public class TrainDialogView extends Dialog implements View.OnClickListener {
    private LinearLayout contentLayout;
    private TextView tipText;
    private View titleLine;
    private Context context;

    public TrainDialogView(Context context) {
        super(context, R.style.train_dialog);
        // initViews runs before the context field is assigned. It only needs its parameter, and
        // setItems reads the field later.
        initViews(context);
        this.context = context;
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.train_vertical_dialog, null);
        tipText = (TextView) v.findViewById(R.id.tv_special_tip);
        titleLine = v.findViewById(R.id.title_content_line);
        contentLayout = (LinearLayout) v.findViewById(R.id.ll_content);
        setContentView(v);
        // With outside taps cancelling and the root's click listener dismissing, a tap anywhere
        // closes the dialog.
        setCanceledOnTouchOutside(true);
        v.setOnClickListener(this);
    }

    public void setItems(String elements, String specialTip) {
        // An empty or null tip hides both the tip text and its divider line.
        if (!TextUtils.isEmpty(specialTip)) {
            titleLine.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(specialTip);
        } else {
            titleLine.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
        }
        contentLayout.removeAllViews();
        TrainHorizontalViewControl headerViewControl = new TrainHorizontalViewControl(context);
        headerViewControl.setLeftContent(38, 14, Color.parseColor("#A5A5A5"), "距离发车时间");
        headerViewControl.setRightContent(38, 14, Color.parseColor("#A5A5A5"), "收取手续费");
        contentLayout.addView(headerViewControl);

        // Each rule is split on single spaces: the first token is the left cell, and the rest,
        // each with a leading space, form the right cell. For example, "2h fee 20%" gives left
        // "2h" and right " fee 20%".
        String rulesArray[] = elements.split(";");
        for (int i = 0; i < rulesArray.length; i++) {
            TrainHorizontalViewControl commonViewControl = new TrainHorizontalViewControl(context);
            String ruleArray[] = rulesArray[i].split(" ");
            String ruleRight = "";
            for (int j = 1; j < ruleArray.length; j++) {
                ruleRight += " " + ruleArray[j];
            }
            SpannableStringBuilder style = new SpannableStringBuilder(ruleRight);
            // The colour runs from the first occurrence of the last token to the end: in " fee
            // 20%" that is index 5 to 8. A rule without a space leaves ruleRight empty, so indexOf
            // returns -1 and setSpan throws.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5000")), ruleRight.indexOf(ruleArray[ruleArray.length - 1]), ruleRight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The first rule row passes 36 where later rows pass 18, and the header passes 38.
            if (i == 0) {
                commonViewControl.setLeftContent(36, 14, Color.parseColor("#3d3d3d"), ruleArray[0]);
                commonViewControl.setRightContent(36, 14, style);
            } else {
                commonViewControl.setLeftContent(18, 14, Color.parseColor("#3d3d3d"), ruleArray[0]);
                commonViewControl.setRightContent(18, 14, style);
            }
            contentLayout.addView(commonViewControl);
        }
    }


    @Override
    public void onClick(View v) {
        dismiss();
    }
}
