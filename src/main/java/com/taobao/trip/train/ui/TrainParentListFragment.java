/*
 * Shows a sliding picker of parent passengers for one passenger. From the passenger list argument
 * it keeps the entries whose type is 0, marks the one whose certificate name and number match the
 * passed passenger, and lists them in a LinearListView. Opening plays push-in and fade-in
 * animations. Every close path (item tap, header tap, back key) goes through animateClose, which
 * plays the reverse animations. Only an item tap sends result code 4 with the passenger and the
 * chosen parent before the fragment is popped.
 */
package com.taobao.trip.train.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.commonui.widget.LinearListView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.ui.adapter.TrainParentAdapter;

import java.io.Serializable;
import java.util.ArrayList;

public class TrainParentListFragment extends TripBaseFragmentWithLifecycle implements View.OnClickListener {
    private View mContentView;
    private View blur_view;
    private View mHeadView;
    private TrainParentAdapter mParentAdapter;
    private ArrayList<MostUserBean> mSelectedParents;
    private MostUserBean mSelected;
    /**
     * Argument and result keys: the incoming passenger list, plus the passenger and the chosen
     * parent returned in the result intent.
     */
    public static final String SELECTED_PASSENGERS = "selected_passengers";
    public static final String SELECTED_CHILD = "selected_child";
    public static final String SELECTED_PARENT = "selected_parent";

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trip_parent_selector, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        processSelectedList();
        LinearListView listView = (LinearListView) (view.findViewById(R.id.parent_select_listview));
        blur_view = view.findViewById(R.id.train_blur_view);
        mHeadView = view.findViewById(R.id.trip_scroll_header);
        mHeadView.setOnClickListener(this);
        mContentView = view.findViewById(R.id.trip_rl_content);
        initAnimation();
        listView.setAdapter(mParentAdapter);
        listView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                animateClose(true,position);
            }
        });
    }

    /**
     * selectedIndex indexes the filtered parent list, not the source list. For example, with a
     * source of [type 1, type 0 X, type 0 Y matching], the parents are [X, Y] and the index is 1.
     * A later match overrides an earlier one, and -1 means nothing is marked.
     */
    private void processSelectedList() {
        mSelected = (MostUserBean) getArguments().get("passenger");
        ArrayList<MostUserBean> src = (ArrayList<MostUserBean>) getArguments().get(SELECTED_PASSENGERS);
        int selectedIndex = -1;
        if (src.size() > 0) {
            mSelectedParents = new ArrayList<MostUserBean>();

        }
        for (int i = 0; i < src.size(); i++) {
            MostUserBean child = src.get(i);
            switch (child.type) {
                case 0:
                    mSelectedParents.add(child);
                    selectedIndex = selectParentPos(selectedIndex, mSelectedParents.size() - 1, child);
                    break;
            }
        }
        mParentAdapter = new TrainParentAdapter(getActivity(), mSelectedParents);
        mParentAdapter.setSelectedPosition(selectedIndex);
    }

    /**
     * Name and certificate number are both compared ignoring case. On a match the parent's
     * filtered position is returned. Otherwise the previous index is kept, so a null passenger
     * never selects anything.
     */
    private int selectParentPos(int selectedIndex, int i, MostUserBean child) {
        if (mSelected != null &&
                mSelected.selectedCert.getName().equalsIgnoreCase(child.selectedCert.getName())
                && mSelected.selectedCert.getCertNumber().equalsIgnoreCase(child.selectedCert.getCertNumber())) {
            return i;
        }
        return selectedIndex;
    }

    public void initAnimation() {
        Animation animation = AnimationUtils.loadAnimation(mAct, R.anim.train_push_in_down);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation at the end marks the picker as idle. animateClose relies
                // on this to decide whether a close may start.
                mContentView.setAnimation(null);
            }
        });
        mContentView.startAnimation(animation);
        blur_view.startAnimation(AnimationUtils.loadAnimation(mAct, R.anim.train_alpha_in));
    }

    private void animateClose(final boolean hasResult,final int selectedPosition) {
        // Close requests are ignored while an animation is attached, which covers the opening
        // animation. The close animation is never cleared, so repeated taps or back presses after
        // it starts do nothing.
        if (mContentView.getAnimation() == null) {
            blur_view.startAnimation(AnimationUtils.loadAnimation(mAct, R.anim.train_alpha_out));
            Animation animation = AnimationUtils.loadAnimation(mAct, R.anim.train_push_out_down);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // The header's click listener is removed as soon as closing begins.
                    mHeadView.setOnClickListener(null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // A result is sent only for an item tap with a real position. The adapter's
                    // selection is updated so the chosen item is marked before the intent reads
                    // it.
                    if(hasResult&&selectedPosition!=-1){
                        mParentAdapter.setSelectedPosition(selectedPosition);
                        Intent intent=new Intent();
                        intent.putExtra(SELECTED_CHILD,(Serializable) mSelected);
                        intent.putExtra(SELECTED_PARENT,(Serializable) mParentAdapter.getItem(selectedPosition));
                        setFragmentResult(4,intent);
                    }
                    if (mContentView != null) mContentView.setVisibility(View.GONE);
                    if (blur_view != null) blur_view.setVisibility(View.GONE);
                    // popToBack is posted to the handler instead of being called directly from
                    // inside the animation-end callback.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            popToBack();
                        }
                    });
                }
            });
            mContentView.startAnimation(animation);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.trip_scroll_header) {
            animateClose(false,-1);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through the closing animation, so no result is sent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            animateClose(false,-1);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Both page-tracking hooks are overridden to do nothing for this picker.
     */
    protected void trackPageEnter() {

    }

    protected void trackPageLeave() {

    }

}
