/*
 * Builds and shows a modal prompt from an inflated layout with a title, subtitle, promotional text
 * line, optional list of items, an opt-out checkbox and two action buttons. The constructor reads
 * the default display and calls initViews, which looks up the views, creates the dialog, sizes its
 * body to the screen width and wires the close icon. Callers fill in the parts they need through
 * the setters and then call show. Each text setter hides its view when given empty text. Both
 * action buttons run the caller's listener and then dismiss, and isNeverChecked still reports the
 * checkbox state afterwards.
 */
package com.taobao.trip.train.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.model.Bind12306AlertVO;
import com.taobao.trip.train.ui.adapter.Bind12306AlertAdapter;

import java.util.ArrayList;

public class Bind12306Alert {
    private Context context;
    private Dialog dialog;
    private TextView titleText;
    private TextView subtitleText;
    private TextView yesButton, noButton;
    private Display display;
    private TextView activityText;
    private ListView contentList;
    private CheckBox neverCheckBox;

    /**
     * The display is captured before initViews because the width calculation there reads it.
     */
    public Bind12306Alert(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.alert_bind_12306, null);

        titleText = (TextView) view.findViewById(R.id.alert_title_tv);
        subtitleText = (TextView) view.findViewById(R.id.alert_subtitle_tv);
        activityText = (TextView) view.findViewById(R.id.alert_activity_tv);
        contentList = (ListView) view.findViewById(R.id.alert_content_lv);
        ImageView closeImg = (ImageView) view.findViewById(R.id.alert_close_iv);
        noButton = (TextView) view.findViewById(R.id.alert_no_tv);
        yesButton = (TextView) view.findViewById(R.id.alert_yes_tv);
        neverCheckBox = (CheckBox) view.findViewById(R.id.alert_never_cb);
        LinearLayout llBg = (LinearLayout) view.findViewById(R.id.alert_ll);

        // The layout params below are fetched after setContentView, and the cast assumes they are
        // FrameLayout params.
        dialog = new Dialog(context, R.style.Bind12306Style);
        dialog.setContentView(view);

        // Dialog body takes 90% of the screen width
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) llBg.getLayoutParams();
        // For a display 1080 pixels wide this gives 972 pixels; the int cast drops any fraction.
        lp.width = (int) (display.getWidth() * 0.9);
        //noinspection ResourceType
        lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        llBg.setLayoutParams(lp);

        // The close icon only dismisses and runs no caller listener.
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The list starts hidden and is shown only when setContent receives at least one item.
        contentList.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        }
    }

    public void setSubtitle(String subtitle) {
        if (TextUtils.isEmpty(subtitle)) {
            subtitleText.setVisibility(View.GONE);
        } else {
            subtitleText.setText(subtitle);
            subtitleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty list hides the list view but leaves any adapter set by an earlier call in
     * place.
     */
    public void setContent(ArrayList<Bind12306AlertVO> contentList) {
        if (contentList == null || contentList.isEmpty()) {
            this.contentList.setVisibility(View.GONE);
            return;
        }

        Bind12306AlertAdapter adapter = new Bind12306AlertAdapter(contentList, context);
        this.contentList.setAdapter(adapter);
        this.contentList.setVisibility(View.VISIBLE);
    }

    public void setActivityText(String activityText) {
        if (TextUtils.isEmpty(activityText)) {
            this.activityText.setVisibility(View.GONE);
        } else {
            this.activityText.setVisibility(View.VISIBLE);
            this.activityText.setText(activityText);
        }
    }

    /**
     * Each call replaces the button's click listener. A non-empty textColor goes through
     * Color.parseColor, which throws IllegalArgumentException for a string it cannot parse; an
     * empty one keeps the current color.
     */
    public void setYesButton(String text, boolean bold, String textColor, final View.OnClickListener listener) {
        int style = bold ? Typeface.BOLD : Typeface.NORMAL;
        yesButton.setTypeface(Typeface.defaultFromStyle(style));
        // Empty text falls back to a fixed default label.
        if (TextUtils.isEmpty(text)) {
            yesButton.setText("确定");
        } else {
            yesButton.setText(text);
        }
        if (!TextUtils.isEmpty(textColor)) {
            yesButton.setTextColor(Color.parseColor(textColor));
        }
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }

                // Dismissal comes after the listener, so the listener runs while the dialog is
                // still showing and can read isNeverChecked; a null listener just dismisses.
                dialog.dismiss();
            }
        });
    }

    /**
     * Shorthand for a button with normal weight.
     */
    public void setYesButton(String text, String textColor, final View.OnClickListener listener) {
        setYesButton(text, false, textColor, listener);
    }

    /**
     * Works like setYesButton for the second button, with its own fixed default label and the same
     * listener-then-dismiss order.
     */
    public void setNoButton(String text, boolean bold, String textColor, final View.OnClickListener listener) {
        int style = bold ? Typeface.BOLD : Typeface.NORMAL;
        noButton.setTypeface(Typeface.defaultFromStyle(style));
        if (TextUtils.isEmpty(text)) {
            noButton.setText("取消");
        } else {
            noButton.setText(text);
        }
        if (!TextUtils.isEmpty(textColor)) {
            noButton.setTextColor(Color.parseColor(textColor));
        }
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }

                dialog.dismiss();
            }
        });
    }

    public void setNoButton(String text, String textColor, final View.OnClickListener listener) {
        setNoButton(text, false, textColor, listener);
    }

    /**
     * The setters update the same view objects, so they can be called before or after show.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Reads the live checkbox state, which stays readable while the dialog is showing and after it
     * is dismissed, because the view objects are kept.
     */
    public boolean isNeverChecked() {
        return neverCheckBox.isChecked();
    }
}
