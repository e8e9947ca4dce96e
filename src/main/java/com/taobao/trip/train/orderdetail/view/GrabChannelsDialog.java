/*
 * Shows a dialog with two tabbed panels for a train ticket grab order. One panel is for the
 * alternate channel, with a live countdown line and a list of train and seat rows parsed from
 * delimited strings; the other is for the book channel, with optional detail rows. The constructor
 * inflates the layout and builds a one-second timer, and showAlternateChannels binds the data,
 * wires the tab switches, starts the timer and shows the dialog. Each tick rebuilds the tip text
 * from the shared fields statusTip, countDownSeconds and baseTime, and dismissing the dialog
 * cancels the timer.
 */
package com.taobao.trip.train.orderdetail.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.common.util.Utils;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;

import mtopsdk.mtop.global.SDKUtils;

public class GrabChannelsDialog extends Dialog {

    public GrabChannelsDialog(@NonNull Context context) {
        super(context);
        initViews();
        // A duration of Integer.MAX_VALUE milliseconds is roughly 24 days, so the timer works as
        // an open-ended one-second ticker that the dismiss listener below stops.
        countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long l) {
                refreshCountDownTips();
            }

            @Override
            public void onFinish() {
            }
        };
        // Without this cancel, the timer would keep rewriting the tip view after the dialog
        // closes; showAlternateChannels starts it again on the next show.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                countDownTimer.cancel();
            }
        });
    }

    /**
     * Rebuilds the alternate-channel tip from statusTip and hides the view when the tip is empty.
     * The remaining time is countDownSeconds minus the time elapsed since baseTime, clamped at
     * zero and formatted as mm:ss, or as hh:mm:ss once there are hours.
     */
    private void refreshCountDownTips() {
        TextView textView = (TextView) this.findViewById(R.id.grab_channel_alternate_tips);

        if (textView != null) {
            if (TextUtils.isEmpty(statusTip)) {
                textView.setVisibility(View.GONE);
            } else {
                String countDownText = "";
                // With no countdown or no base time, the placeholder below is replaced by empty
                // braces.
                if (countDownSeconds > 0 && baseTime > 0) {
                    long currentTime = SDKUtils.getCorrectionTime();
                    long hasCountDown = currentTime - baseTime; //已经过去了多少秒
                    // Example: countDownSeconds 3725 with nothing elapsed gives h 1, m 2, s 5 and
                    // the text 01:02:05; with 125 left, h is 0 and the text is 02:05.
                    long needCountDown = countDownSeconds - hasCountDown;
                    if (needCountDown < 0) {
                        needCountDown = 0;
                    }
                    int h = (int) (needCountDown / 3600);
                    int m = (int) (needCountDown / 60 % 60);
                    int s  = (int) (needCountDown % 60);

                    if (h > 0) {
                        countDownText += h >= 10 ? (h + ":") : ("0" + h + ":");
                    }
                    countDownText += m >= 10 ? "" + m : "0" + m;
                    countDownText += s >= 10 ? ":" + s : ":0" + s;
                }


                // The placeholder becomes the time wrapped in braces so the color pattern below
                // can match it: a tip written as {red{countDownTime}} turns into {red{02:05}}.
                String text = statusTip.replaceAll("\\{countDownTime\\}", "{" + countDownText + "}");
                // The nested-brace pattern turns {color{text}} into a span in that color. Newlines
                // become <br/> because Html.fromHtml treats a raw newline as plain whitespace.
                textView.setText(Html.fromHtml(text.replaceAll("\\{([^{]*)\\{([^}]*)\\}\\}", "<span style=\"color: $1\">" + "$2" + "</span>").replaceAll("\n", "<br/>")));
                textView.setVisibility(View.VISIBLE);

            }
        }

    }

    /**
     * Countdown state shared between binding and the timer: the tip template, its length in
     * seconds and the start time it is measured from. bindAlternateChannel and
     * showAlternateChannels write these fields, and every tick reads them.
     */
    private String statusTip;
    private long countDownSeconds;
    private long baseTime;
    CountDownTimer countDownTimer;

    /**
     * Inflates the layout once, at construction, so findViewById works before the dialog is first
     * shown; the close icon only dismisses the dialog.
     */
    private void initViews() {

        LayoutInflater inflater = this.getLayoutInflater();
        ViewGroup container = (ViewGroup) inflater.inflate(R.layout.grab_channel_dialog, null);
        ImageView closeBtn = container.findViewById(R.id.iv_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GrabChannelsDialog.this.dismiss();
            }
        });

        Window window = this.getWindow();

        if (window != null) {
            // The title feature is requested before setContentView, because Android rejects
            // requestFeature once content has been added.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        this.setContentView(container);
    }


    /**
     * Runs on first show. It makes the window background transparent, keeps a small side padding,
     * and fixes the window at full width and 400 dp tall, centred. onWindowAttributesChanged
     * applies the edited attributes to the window.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        if (window != null) {
            // 去掉dialog的边框
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // 去掉dialog默认的padding
            window.getDecorView().setPadding(10, 0, 10, 0);
            // 设置dialog的位置和外部的距离
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.verticalMargin = 0;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = Utils.dip2px(getContext(), 400);
            onWindowAttributesChanged(lp);
        }
    }


    /**
     * baseTime has to be set before bindAlternateChannel, because that method calls
     * refreshCountDownTips at once and the countdown reads baseTime. The alternate panel starts
     * visible and the book panel hidden.
     */
    public void showAlternateChannels(HistoryTrainOrderDetail.AlternateBookData alternateBookData, long baseTime) {

        this.baseTime = baseTime;
        findViewById(R.id.grab_channel_alternate).setVisibility(View.VISIBLE);
        findViewById(R.id.grab_channel_book).setVisibility(View.GONE);
        bindStatusTexts(alternateBookData);
        bindAlternateChannel(alternateBookData);
        bindBookChannel(alternateBookData);
        // Each tab click swaps the panels, the tab backgrounds and the side marker views, then
        // re-measures the scroll area because the visible panel's height changes. The selected tab
        // gets a zero-alpha color so the panel background shows through, and the other tab gets an
        // opaque fill.
        findViewById(R.id.grab_channel_book_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TripUserTrack.getInstance().uploadClickProps(view, "grabDetail_jl", null, "181.8548046.grabDetail.tab_jl");
                GrabChannelsDialog.this.findViewById(R.id.grab_channel_alternate).setVisibility(View.GONE);
                GrabChannelsDialog.this.findViewById(R.id.grab_channel_book).setVisibility(View.VISIBLE);
                GrabChannelsDialog.this.findViewById(R.id.grab_channel_book_tab).setBackgroundColor(Color.parseColor("#00FEFBF4"));
                GrabChannelsDialog.this.findViewById(R.id.grab_channel_alternate_tab).setBackgroundColor(Color.parseColor("#F7F8FA"));
                GrabChannelsDialog.this.findViewById(R.id.grab_channel_left).setVisibility(View.VISIBLE);
                GrabChannelsDialog.this.findViewById(R.id.grab_channel_right).setVisibility(View.INVISIBLE);
                adjustScrollHeight();
            }
        });
        findViewById(R.id.grab_channel_alternate_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TripUserTrack.getInstance().uploadClickProps(view, "grabDetail_hb", null, "181.8548046.grabDetail.tab_hb");
                GrabChannelsDialog.this.findViewById(R.id.grab_channel_alternate).setVisibility(View.VISIBLE);
                GrabChannelsDialog.this.findViewById(R.id.grab_channel_book).setVisibility(View.GONE);
                GrabChannelsDialog.this.findViewById(R.id.grab_channel_alternate_tab).setBackgroundColor(Color.parseColor("#00FEFBF4"));
                GrabChannelsDialog.this.findViewById(R.id.grab_channel_book_tab).setBackgroundColor(Color.parseColor("#F7F8FA"));
                GrabChannelsDialog.this.findViewById(R.id.grab_channel_right).setVisibility(View.VISIBLE);
                GrabChannelsDialog.this.findViewById(R.id.grab_channel_left).setVisibility(View.INVISIBLE);
                adjustScrollHeight();
            }
        });

        // The timer starts before show so ticks begin at once. adjustScrollHeight only registers a
        // listener here, and that listener runs on the first layout pass after show.
        countDownTimer.start();
        adjustScrollHeight();
        this.show();
    }


    /**
     * Caps the scroll container at 292 dp. A one-shot global layout listener reads the content
     * height after layout and gives the scroll view that height or the cap, whichever is smaller.
     * Example: if dip2px turns 292 into 876 px, content 1000 px tall gets a scroll view of 876 px,
     * while content 500 px tall keeps 500 px. Any exception, such as a missing view or a parent
     * that is not a LinearLayout, is swallowed and the height stays as it was.
     */
    private void adjustScrollHeight() {
        try {
            final View itemView = findViewById(R.id.grab_channel_scroll_content);
            final View scrollView = findViewById(R.id.grab_channel_scroll);
            findViewById(R.id.grab_channel_alternate);
            findViewById(R.id.grab_channel_book);
            itemView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself first so later layout passes do not
                            // resize again. removeOnGlobalLayoutListener exists from API 16, and
                            // older releases only have the deprecated name.
                            if (Build.VERSION.SDK_INT >= 16) {
                                itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            int height = itemView.getHeight();
                            int maxHeight = Utils.dip2px(getContext(), 292);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (scrollView.getLayoutParams());
                            if (height > maxHeight) {
                                params.height = maxHeight;

                            } else {
                                params.height = height;
                            }
                            scrollView.setLayoutParams(params);
                        }
                    });
        } catch (Exception e) {

        }
    }


    /**
     * Loads the countdown fields, wires the rule link and builds the alternate train list. Each
     * list entry has the form title|seat^seat^..., and each seat has the form
     * trainNo@seatName@status, where the status may carry {color{text}} markup. Example:
     * A|K1@S1@ok^bad gives one section titled A with one row, because bad does not split into
     * three parts.
     */
    private void bindAlternateChannel(final HistoryTrainOrderDetail.AlternateBookData alternateBookData) {
        // An empty tip zeroes the countdown and blanks statusTip, so refreshCountDownTips hides
        // the tip view.
        if (TextUtils.isEmpty(alternateBookData.alternateChannelData.bookStatusVO.statusTip)) {
            this.countDownSeconds = 0;
            this.statusTip = "";
        } else {
            this.countDownSeconds = alternateBookData.alternateChannelData.bookStatusVO.alternateCountDownSeconds;
            this.statusTip = alternateBookData.alternateChannelData.bookStatusVO.statusTip;
        }

        refreshCountDownTips();

        View alternatePass = findViewById(R.id.grab_channel_alternate_getrule);
        // Without a link no click handler is set, so tapping the rule view does nothing; with a
        // link, the tap opens it in the web view page.
        if (!TextUtils.isEmpty(alternateBookData.alternateChannelData.alternateExplainHref)) {
            alternatePass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TripUserTrack.getInstance().uploadClickProps(view, "grabDetail_hb_rule", null, "181.8548046.grabDetail.rule");
                    Bundle bundle = new Bundle();
                    bundle.putString("url", alternateBookData.alternateChannelData.alternateExplainHref);
                    NavHelper.gotoPage(getContext(), "act_webview", bundle);
                }
            });
        }

        LinearLayout alternateInfos = (LinearLayout) findViewById(R.id.grab_channel_alternate_infos);
        if (alternateBookData.alternateChannelData.alternateTrainInfos != null && alternateBookData.alternateChannelData.alternateTrainInfos.size() > 0) {
            // Old rows are cleared first so a repeated show does not append duplicates.
            alternateInfos.removeAllViews();
            alternateInfos.setVisibility(View.VISIBLE);
            for (int i = 0; i < alternateBookData.alternateChannelData.alternateTrainInfos.size(); i++) {
                String infos = alternateBookData.alternateChannelData.alternateTrainInfos.get(i);
                String[] trainInfos = infos.split("\\|");
                // An entry that does not split into exactly a title and a seat list is skipped
                // entirely.
                if (trainInfos == null || trainInfos.length != 2) {
                    continue;
                }

                String[] seatInfos = trainInfos[1].split("\\^");
                if (seatInfos == null || seatInfos.length == 0) {
                    continue;
                }


                LinearLayout parentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.grab_channel_dialog_item, null, false);
                TextView trainInfo = (TextView) parentView.findViewById(R.id.grab_channel_alternate_info_title);
                trainInfo.setText(trainInfos[0]);
                LinearLayout itemLayout = (LinearLayout) parentView.findViewById(R.id.grab_channel_alternate_info_item);
                itemLayout.removeAllViews();
                // validate records whether any seat row was added; a section with no valid seat is
                // dropped instead of showing a bare title.
                boolean validate = false;
                for (int j = 0; j < seatInfos.length; j++) {
                    String seatInfosText = seatInfos[j];
                    String[] itemInfos = seatInfosText.split("\\@");
                    if (itemInfos == null || itemInfos.length != 3) {
                        continue;
                    }
                    LinearLayout itemLayoutContent = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.grab_channel_dialog_item_item, null, false);
                    TextView infoNum = itemLayoutContent.findViewById(R.id.grab_channel_alternate_info_tranno);
                    TextView infoSeat = itemLayoutContent.findViewById(R.id.grab_channel_alternate_info_seatname);
                    TextView infoStatus = itemLayoutContent.findViewById(R.id.grab_channel_alternate_info_status);
                    infoNum.setText(itemInfos[0]);
                    infoSeat.setText(itemInfos[1]);
                    String info = itemInfos[2];
                    // This pattern needs a non-empty color and text, unlike the tip pattern, so
                    // {{x}} stays as literal text here.
                    info = info.replaceAll("\\{([^{]+)\\{([^}]+)\\}\\}", "<span style=\"color: $1\">" + "$2" + "</span>");
                    infoStatus.setText(Html.fromHtml(info));
                    itemLayout.addView(itemLayoutContent);
                    validate = true;
                }
                if (!validate) {
                    continue;
                }
                alternateInfos.addView(parentView);
            }

        } else {
            alternateInfos.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the book-channel panel. The time slot and seat names are always set. Passengers, train
     * numbers and deadline each hide their row when empty. Cross stations, if there are any, are
     * joined one per line, so [A, B] shows as A, a newline, then B.
     */
    private void bindBookChannel(HistoryTrainOrderDetail.AlternateBookData alternateBookData) {
        TextView grabTimePriority = (TextView) findViewById(R.id.train_order_detail_grab_time_priority);
        TextView grabTrainPassenger = (TextView) findViewById(R.id.train_order_detail_grab_train_passenger);
        TextView grabTrainPriority = (TextView) findViewById(R.id.train_order_detail_grab_train_priority);
        TextView grabSeatContainer = (TextView) findViewById(R.id.train_order_detail_grab_seat_container);
        TextView grabEndTime = (TextView) findViewById(R.id.train_order_detail_grab_end_time);
        TextView grabStrideStation = (TextView) findViewById(R.id.train_order_detail_grab_stride_station);

        grabTimePriority.setText(alternateBookData.bookChannelData.scheduleSegment);

        if (TextUtils.isEmpty(alternateBookData.bookChannelData.passengers)) {
            GrabChannelsDialog.this.findViewById(R.id.train_order_detail_grab_passenger_container).setVisibility(View.GONE);
        } else {
            grabTrainPassenger.setText(alternateBookData.bookChannelData.passengers);
            GrabChannelsDialog.this.findViewById(R.id.train_order_detail_grab_passenger_container).setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(alternateBookData.bookChannelData.trainNumbers)) {
            GrabChannelsDialog.this.findViewById(R.id.train_order_detail_grab_trainno_container).setVisibility(View.GONE);
        } else {
            GrabChannelsDialog.this.findViewById(R.id.train_order_detail_grab_trainno_container).setVisibility(View.VISIBLE);
            grabTrainPriority.setText(alternateBookData.bookChannelData.trainNumbers);
        }

        grabSeatContainer.setText(alternateBookData.bookChannelData.seatNames);
        if (TextUtils.isEmpty(alternateBookData.bookChannelData.deadline)) {
            GrabChannelsDialog.this.findViewById(R.id.train_order_detail_grab_end_time_ll).setVisibility(View.GONE);
        } else {
            grabEndTime.setText(alternateBookData.bookChannelData.deadline);
            GrabChannelsDialog.this.findViewById(R.id.train_order_detail_grab_end_time_ll).setVisibility(View.VISIBLE);
        }

        if (alternateBookData.bookChannelData.crossStations != null && alternateBookData.bookChannelData.crossStations.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < alternateBookData.bookChannelData.crossStations.size(); i++) {
                if (i > 0) {
                    sb.append("\n");
                }
                sb.append(alternateBookData.bookChannelData.crossStations.get(i));
            }
            grabStrideStation.setText(sb.toString());
            GrabChannelsDialog.this.findViewById(R.id.train_order_detail_grab_stride_station_ll).setVisibility(View.VISIBLE);
        } else {
            GrabChannelsDialog.this.findViewById(R.id.train_order_detail_grab_stride_station_ll).setVisibility(View.GONE);
        }

    }


    /**
     * Sets each channel's status text and a gradient background. setBackground exists only from
     * API 16, so older releases use setBackgroundDrawable.
     */
    private void bindStatusTexts(HistoryTrainOrderDetail.AlternateBookData alternateBookData) {
        TextView alternateTextView = (TextView) findViewById(R.id.grab_channel_alternate_subtitle);
        TextView bookTextView = (TextView) findViewById(R.id.grab_channel_book_subtitle);

        alternateTextView.setText(alternateBookData.alternateChannelData.bookStatusVO.statusText);
        bookTextView.setText(alternateBookData.bookChannelData.bookStatusVO.statusText);

        if (Build.VERSION.SDK_INT >= 16) {
            alternateTextView.setBackground(createStatusBackground(alternateBookData.alternateChannelData.bookStatusVO));
            bookTextView.setBackground(createStatusBackground(alternateBookData.bookChannelData.bookStatusVO));
        } else {
            alternateTextView.setBackgroundDrawable(createStatusBackground(alternateBookData.alternateChannelData.bookStatusVO));
            bookTextView.setBackgroundDrawable(createStatusBackground(alternateBookData.bookChannelData.bookStatusVO));
        }
    }

    /**
     * Builds a left-to-right gradient from the status's start and end colors with 8 dp rounded
     * corners. An unreadable color, including the empty strings used for a null status, makes
     * Color.parseColor throw, and the catch then supplies the fixed two-stop default.
     */
    private GradientDrawable createStatusBackground(HistoryTrainOrderDetail.BookStatusVO status) {
        GradientDrawable drawable;
        try {
            String start = status == null ? "" : status.backgroundColorStart;
            String end = status == null ? "" : status.backgroundColorEnd;
            drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{Color.parseColor(start), Color.parseColor(end)});
        } catch (Exception e) {
            drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{Color.parseColor("#99FFE925"), Color.parseColor("#99FFCD0C")});
        }
        drawable.setCornerRadius(Utils.dip2px(getContext(), 8));
        return drawable;
    }
}
