/*
 * Shows a slide-up panel of postal-ticket seat options and returns the one the user taps. The list
 * is picked from the seatType of the TrainPostTicketBean passed in the arguments under "data".
 * Each row is checked if it matches the bean's current postSeatType, and LINE and BOX rows are
 * greyed out unless the bean has more than one passenger. A tap stores the seat in mSelectedSeat
 * and plays the exit animation. When it ends, a posted task puts the seat under "select" in a
 * result intent with code -1 and pops the fragment. Tapping the header plays the same exit
 * animation but pops without setting a result.
 */
package com.taobao.trip.train.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taobao.trip.commonui.widget.LinearListView;
import com.taobao.trip.commonui.widget.LinearListView.OnItemClickListener;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainPostTicketBean;
import com.taobao.trip.train.model.TrainPostTicketBean.PostTicketSeat;
import com.taobao.trip.train.ui.adapter.TrainSeatSelectAdapter.onSelectListener;

import java.util.List;

public class TrainCreateOrderPostSeatSelectFragment extends TripBaseFragmentWithLifecycle implements OnClickListener, onSelectListener {
    /**
     * Background view that fades in on open and fades out on close.
     */
    private View containView;
    private View headerView;
    /**
     * Panel that slides in on open and out on close; its attached animation also gates
     * animateClose.
     */
    private View mContentView;
    /**
     * Written by a row tap just before animateClose, and read once the exit animation ends.
     */
    private PostTicketSeat mSelectedSeat;
    public static final String SEAT_SELECT = "seat_select";
    private TrainPostTicketBean mBean;
    private SeatTypeAdapter seatAdpter;

    private class SeatTypeAdapter extends BaseAdapter {
        public List<PostTicketSeat> mData;

        SeatTypeAdapter(List<PostTicketSeat> data) {
            this.mData = data;
        }

        public int getCount() {
            return this.mData.size();
        }

        public PostTicketSeat getItem(int position) {
            return this.mData.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            boolean enabled = false;
            // A fresh row is inflated on every call; convertView is not reused.
            View view = LayoutInflater.from(TrainCreateOrderPostSeatSelectFragment.this.mAct).inflate(R.layout.train_post_ticket_seat_type_select_item, parent, false);
            TextView seat_type = (TextView) view.findViewById(R.id.seat_type);
            CheckBox seat_select = (CheckBox) view.findViewById(R.id.seat_select);
            // The check mark shows the seat already chosen in the bean, matched by typeValue, so
            // mBean.postSeatType must not be null here.
            seat_select.setChecked(this.mData.get(position).typeValue == TrainCreateOrderPostSeatSelectFragment.this.mBean.postSeatType.typeValue);
            // An empty or null name falls back to a fixed placeholder label.
            seat_type.setText(TextUtils.isEmpty(this.mData.get(position).name) ? "未知" : this.mData.get(position).name);
            // Line and box seats can only be chosen with more than one passenger
            if (this.mData.get(position) != PostTicketSeat.LINE && this.mData.get(position) != PostTicketSeat.BOX
                    || TrainCreateOrderPostSeatSelectFragment.this.mBean.passengerNumber > 1) {
                enabled = true;
            }
            // Disabled rows also get the grey text colour below, so they read as unavailable.
            view.setEnabled(enabled);
            seat_type.setTextColor(enabled ? TrainCreateOrderPostSeatSelectFragment.this.mAct.getResources().getColor(android.R.color.black) : TrainCreateOrderPostSeatSelectFragment.this.mAct.getResources().getColor(R.color.train_color_CCCCCC));
            // Has the same effect as the list's item-click listener: it records the seat and
            // starts closing.
            view.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    TrainCreateOrderPostSeatSelectFragment.this.mSelectedSeat = SeatTypeAdapter.this.getItem(position);
                    TrainCreateOrderPostSeatSelectFragment.this.animateClose();
                }
            });
            return view;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.train_create_order_post_seat_select, container, false);
        this.containView = view.findViewById(R.id.train_blur_view);
        LinearListView list_main = (LinearListView) view.findViewById(R.id.list_train_seat_select);
        this.mContentView = view.findViewById(R.id.trip_train_seat_select_list_main);
        this.headerView = view.findViewById(R.id.trip_scroll_header);
        this.headerView.setOnClickListener(this);
        // The arguments must carry the bean under "data". If it is absent, no adapter is built and
        // the list gets null.
        this.mBean = (TrainPostTicketBean) getArguments().getSerializable("data");
        if (this.mBean != null) {
            // seatType 4 gives the HARD_SLEEPER list, 8 or 16 gives SOFT_SLEEPER, and any other
            // value gives HARD_SEAT. For example, seatType 16 shows the soft-sleeper options.
            if (this.mBean.seatType == 4) {
                this.seatAdpter = new SeatTypeAdapter(TrainPostTicketBean.HARD_SLEEPER);
            } else if (this.mBean.seatType == 8 || this.mBean.seatType == 16) {
                this.seatAdpter = new SeatTypeAdapter(TrainPostTicketBean.SOFT_SLEEPER);
            } else {
                this.seatAdpter = new SeatTypeAdapter(TrainPostTicketBean.HARD_SEAT);
            }
        }
        list_main.setAdapter(this.seatAdpter);
        list_main.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                TrainCreateOrderPostSeatSelectFragment.this.mSelectedSeat = TrainCreateOrderPostSeatSelectFragment.this.seatAdpter.getItem(position);
                TrainCreateOrderPostSeatSelectFragment.this.animateClose();
            }
        });
        // Open animation: the panel pushes in from below while the background fades in.
        Animation animation = AnimationUtils.loadAnimation(this.mAct, R.anim.train_push_in_down);
        this.mContentView.startAnimation(animation);
        this.containView.startAnimation(AnimationUtils.loadAnimation(this.mAct, R.anim.train_alpha_in));
        return view;
    }

    private void animateClose() {
        // Skips starting when the panel still has an animation attached, so a second tap during a
        // running animation does not start another close.
        if (this.mContentView.getAnimation() == null) {
            Animation animation = AnimationUtils.loadAnimation(this.mAct, R.anim.train_push_out_down);
            animation.setAnimationListener(new AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    // Detaches the header's click listener, so a header tap cannot start the
                    // result-less close while this one runs.
                    TrainCreateOrderPostSeatSelectFragment.this.headerView.setOnClickListener(null);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    // Posting defers setting the result and popping until after the animation
                    // callback has returned.
                    new Handler().post(new Runnable() {
                        public void run() {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("select", TrainCreateOrderPostSeatSelectFragment.this.mSelectedSeat);
                            intent.putExtras(bundle);
                            // The selected seat goes back with result code -1.
                            TrainCreateOrderPostSeatSelectFragment.this.setFragmentResult(-1, intent);
                            TrainCreateOrderPostSeatSelectFragment.this.popToBack();
                        }
                    });
                }
            });
            this.mContentView.startAnimation(animation);
            this.containView.startAnimation(AnimationUtils.loadAnimation(this.mAct, R.anim.train_alpha_out));
        }
    }

    /**
     * No-op; selection is handled by the row and item click listeners instead.
     */
    public void onSelect(int position) {
    }

    protected void trackPageEnter() {
    }

    protected void trackPageLeave() {
    }

    public void onClick(View v) {
        // Only the header is registered with this listener.
        if (v.getId() == R.id.trip_scroll_header) {
            startAnim();
        }
    }

    /**
     * Cancel path: plays the same exit animations as animateClose, then pops without setting a
     * fragment result.
     */
    private void startAnim() {
        Animation animation = AnimationUtils.loadAnimation(this.mAct, R.anim.train_push_out_down);
        animation.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                new Handler().post(new Runnable() {
                    public void run() {
                        TrainCreateOrderPostSeatSelectFragment.this.popToBack();
                    }
                });
            }
        });
        this.mContentView.startAnimation(animation);
        this.containView.startAnimation(AnimationUtils.loadAnimation(this.mAct, R.anim.train_alpha_out));
    }
}
