/*
 * Binds the header's views and click handlers to the fields and methods of TrainMainHeaderView.
 * Each constructor registers the instance with its own OnViewChangedNotifier. onFinishInflate then
 * inflates the layout once and notifies it, which runs onViewChanged to fill the fields. The
 * static build methods create an instance in code and call onFinishInflate themselves, so the
 * views exist before the caller uses them.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.taobao.trip.train.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrainMainHeaderView_
    extends TrainMainHeaderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate is called both by build and
     * by the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TrainMainHeaderView_(Context context) {
        super(context);
        init();
    }

    public TrainMainHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public static TrainMainHeaderView build(Context context) {
        TrainMainHeaderView_ instance = new TrainMainHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.train_main_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init() {
        // The instance's notifier is swapped in only for the registration and the previous one is
        // then restored, so other views registering elsewhere are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    public static TrainMainHeaderView build(Context context, AttributeSet attrs) {
        TrainMainHeaderView_ instance = new TrainMainHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Click wiring skips any clickable view that is missing from the layout. The flipper fields
     * are cast from the views found under train_home_dep and train_home_arrive, so those views
     * must be ViewFlippers.
     */
    public void onViewChanged(HasViews hasViews) {
        mDateView = ((View)hasViews.internalFindViewById(R.id.layout_train_main_date));
        mHomeDep = ((View)hasViews.internalFindViewById(R.id.train_home_dep));
        mHomeArrive = ((View)hasViews.internalFindViewById(R.id.train_home_arrive));
        mMainSwitch = ((ImageView) hasViews.internalFindViewById(R.id.image_train_main_switch));
        mMainSearch = ((Button) hasViews.internalFindViewById(R.id.bt_train_main_search));
        mDepTv1 = ((TextView) hasViews.internalFindViewById(R.id.train_dep_1));
        mDepTv2 = ((TextView) hasViews.internalFindViewById(R.id.train_dep_2));
        mArrTv1 = ((TextView) hasViews.internalFindViewById(R.id.train_arr_1));
        mArrTv2 = ((TextView) hasViews.internalFindViewById(R.id.train_arr_2));
        mChooseDate = ((CommonCellView) hasViews.internalFindViewById(R.id.text_train_main_date));
        {
            View view = hasViews.internalFindViewById(R.id.v_click_dep);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        chooseDepCity();
                    }

                }
                );
            }
            View view_ = hasViews.internalFindViewById(R.id.v_click_arr);
            if (view_ != null) {
                view_.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        chooseArrCity();
                    }

                }
                );
            }
            if (mMainSwitch != null) {
                mMainSwitch.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        switchCity();
                    }

                }
                );
            }
        }
        mDepFlipper = ((ViewFlipper) mHomeDep);
        mArrFlipper = ((ViewFlipper) mHomeArrive);
    }
}
