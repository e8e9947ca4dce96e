/*
 * Full-screen picker for a seat type. It shows the PriceInfo entries passed in, minus those with
 * stockType 0, with a slide-in panel over a fading backdrop. Tapping a row marks it, slides the
 * panel out, returns the chosen PriceInfo as a fragment result under SEAT_SELECT and pops. Tapping
 * the header slides out and pops with no result.
 */
package com.taobao.trip.train.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.commonui.widget.LinearListView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.PriceInfo;
import com.taobao.trip.train.ui.adapter.TrainSeatSelectAdapter;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TrainCreateOrderSeatSelectFragment extends TripBaseFragment implements View.OnClickListener,
        TrainSeatSelectAdapter.onSelectListener {
    /**
     * Extra key under which the chosen PriceInfo is returned in the result intent.
     */
    public static final String SEAT_SELECT = "seat_select";
    public TrainSeatSelectAdapter seatAdpter;
    private View containView;
    /**
     * Filtered list handed to the adapter; item positions index into this list, not the original
     * argument array.
     */
    public List<PriceInfo> effectivePriceInfos;
    private View headerView;
    private RelativeLayout mContentView;

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void trackPageEnter() {

    }

    @Override
    protected void trackPageLeave() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.train_create_order_seat_select, container, false);
        containView = root.findViewById(R.id.train_blur_view);
        LinearListView listview = (LinearListView) root.findViewById(R.id.list_train_seat_select);
        mContentView = (RelativeLayout) root.findViewById(R.id.trip_train_seat_select_list_main);
        headerView = root.findViewById(R.id.trip_scroll_header);
        headerView.setOnClickListener(this);
        // Arguments must be present and hold "priceInfo" as a serialized Object[]. Each element is
        // cast to PriceInfo, so any other element type throws. A null or empty array leaves
        // priceInfos null and the list empty.
        Object[] prices = (Object[]) getArguments().getSerializable("priceInfo");
        PriceInfo[] priceInfos = null;
        if (prices != null && prices.length != 0) {
            priceInfos = new PriceInfo[prices.length];
            for (int i = 0; i < prices.length; i++) {
                priceInfos[i] = (PriceInfo) prices[i];
            }
        }
        effectivePriceInfos = new ArrayList<PriceInfo>();
        if (priceInfos != null && priceInfos.length != 0) {

            for (PriceInfo info : priceInfos) {
                // Example: stockTypes [0, 2, 0, 1] keep only the second and fourth entries, which
                // become positions 0 and 1.
                if (info.stockType == 0) {// entries with stockType 0 are not shown
                } else {
                    effectivePriceInfos.add(info);
                }
            }
        }
        // The adapter and row click handler are set only when a current-seat string is given.
        // Without it the list stays empty and only the header can close the picker.
        String currentControl = getArguments().getString("train_seat_select_current");
        if (!TextUtils.isEmpty(currentControl) && effectivePriceInfos != null) {
            seatAdpter = new TrainSeatSelectAdapter(mAct, effectivePriceInfos, currentControl);
            listview.setAdapter(seatAdpter);
            seatAdpter.setOnSelectListener(this);
            listview.setOnItemClickListener(new LinearListView.OnItemClickListener() {
                @Override
                public void onItemClick(LinearListView parent, View view, int position, long id) {
                    // Shows the check mark on the tapped row before the close animation starts.
                    ImageView select = (ImageView) view
                            .findViewById(R.id.image_train_seat_select_listview_item);
                    select.setVisibility(View.VISIBLE);
                    animateClose(position);
                }
            });
        }
        // Entry animations: the panel pushes in from below while the backdrop fades in.
        Animation animation = AnimationUtils.loadAnimation(mAct, R.anim.train_push_in_down);
        mContentView.startAnimation(animation);
        Animation aninmation2 = AnimationUtils.loadAnimation(mAct, R.anim.train_alpha_in);
        containView.startAnimation(aninmation2);
        return root;
    }

    /**
     * Closes after a row is chosen and returns the PriceInfo at position as the result.
     */
    private void animateClose(final int position) {

        // Closing starts only when the panel has no animation attached, so a tap while an
        // animation is attached does nothing.
        if (mContentView.getAnimation() == null) {
            Animation a = AnimationUtils.loadAnimation(mAct, R.anim.train_push_out_down);

            a.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // The header listener is removed so a header tap cannot start a second,
                    // result-less close during this one.
                    headerView.setOnClickListener(null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Both views are hidden once the animation ends, so the panel does not
                    // reappear before the fragment is popped.
                    containView.setVisibility(View.GONE);
                    mContentView.setVisibility(View.GONE);
                    // Posted to the main-thread queue, so setting the result and popping happen
                    // after this animation callback returns rather than inside it.
                    new Handler().post(new Runnable() {

                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // Example: with the filtered list from the earlier example, tapping
                            // row 1 returns the entry that was fourth in the original array.
                            bundle.putSerializable(SEAT_SELECT, effectivePriceInfos.get(position));
                            intent.putExtras(bundle);
                            setFragmentResult(Activity.RESULT_OK, intent);
                            popToBack();

                        }
                    });
                }
            });
            mContentView.startAnimation(a);

            Animation aninmation2 = AnimationUtils.loadAnimation(mAct, R.anim.train_alpha_out);
            containView.startAnimation(aninmation2);
        }
    }

    @Override
    public void onSelect(int position) {

    }

    @Override
    public void onClick(View v) {
        // The header close returns no result. Unlike animateClose, it has no guard against
        // repeated taps, and the header listener stays attached.
        if (v.getId() == R.id.trip_scroll_header) {
            Animation animation = AnimationUtils.loadAnimation(mAct, R.anim.train_push_out_down);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    new Handler().post(new Runnable() {

                        @Override
                        public void run() {
                            popToBack();
                        }
                    });
                }
            });
            mContentView.startAnimation(animation);

            Animation aninmation2 = AnimationUtils.loadAnimation(mAct, R.anim.train_alpha_out);
            containView.startAnimation(aninmation2);
        }
    }
}
