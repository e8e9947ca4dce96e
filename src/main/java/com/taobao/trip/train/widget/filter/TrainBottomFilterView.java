/*
 * A bottom bar of four filter rows (sort time, train type, seat, ticket first) that inflates its
 * own layout after XML inflation, reports row clicks to one listener, and slides itself off and
 * back onto the screen. onFinishInflate fills two parallel lists of labels and indicator images in
 * row order, which the bulk setters index by position. attachToListView installs a scroll detector
 * whose scroll-down and scroll-up callbacks call hide and show. Both go through
 * setVisibleAnimated, which shares the visible and animating flags with the animator listener
 * callbacks. The row views exist only after onFinishInflate, so the setters and click handling
 * need the view to have been inflated from XML first.
 */
package com.taobao.trip.train.widget.filter;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.widget.ListViewScrollDetector;

import java.util.ArrayList;
import java.util.List;

public class TrainBottomFilterView extends FrameLayout implements View.OnClickListener {
    /**
     * Labels in row order: sort time, train type, seat, ticket first; index i in setFilterTexts
     * maps to entry i here.
     */
    private List<TextView> filterTexts = new ArrayList<TextView>();
    /**
     * Indicator images kept in the same order as filterTexts, so one index addresses the matching
     * label and indicator.
     */
    private List<ImageView> indicatorViews = new ArrayList<ImageView>();
    private LinearLayout filterSortTimeLayout, trainTypeLayout, seatLayout, ticketFirstLayout;
    private IconFontTextView sortTimeIcon, trainTypeIcon, seatIcon;
    private ImageView ticketFirstIcon;
    private OnFilterClickedListener filterClickListener;
    private TextView sortTimeText, trainTypeText, seatText, ticketFirstText;
    private ImageView sortTimeSelector, trainTypeSelector, seatSelector, ticketFirstSelector;

    /**
     * The view's visibility.
     */
    private boolean visible;

    /**
     * On animation listener.
     */
    private OnAnimateListener animateListener;

    /**
     * Indicates whether a show/hide animation is running.
     */
    private boolean animating;

    /**
     * Scroll distance threshold handed to the list scroll detector.
     */
    private int scrollThreshold;

    /**
     * Interpolator of the show/hide animation.
     */
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    public TrainBottomFilterView(@NonNull Context context) {
        super(context);
        init();
    }

    public TrainBottomFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrainBottomFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Starting as visible means the first hide call animates while a first show call does nothing;
     * the threshold is read from a dimension resource as whole pixels.
     */
    void init() {
        visible = true;
        scrollThreshold = getResources().getDimensionPixelOffset(R.dimen.train_filter_view_scroll_threshold);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The bar's children are added here, with this view as their parent, so every
        // findFilterView lookup below depends on this call coming first.
        inflate(getContext(), R.layout.train_list_sort_filter_bar, this);
        filterSortTimeLayout = findFilterView(R.id.trip_ll_sort_time);
        sortTimeIcon = findFilterView(R.id.trip_iv_sort_time);
        sortTimeText = findFilterView(R.id.trip_tv_sort_time);
        sortTimeSelector = findFilterView(R.id.trip_sort_time_selector);

        trainTypeLayout = findFilterView(R.id.trip_ll_filter_train_type);
        trainTypeIcon = findFilterView(R.id.trip_iv_filter_train);
        trainTypeText = findFilterView(R.id.trip_tv_filter_train);
        trainTypeSelector = findFilterView(R.id.trip_train_type_selector);

        seatLayout = findFilterView(R.id.trip_ll_filter_train_seat);
        seatIcon = findFilterView(R.id.trip_iv_filter_train_seat);
        seatText = findFilterView(R.id.trip_tv_filter_train_seat);
        seatSelector = findFilterView(R.id.trip_train_seat_selector);

        ticketFirstLayout = findFilterView(R.id.trip_ll_filter_train_ticket_first);
        ticketFirstIcon = findFilterView(R.id.trip_iv_filter_train_ticket_first);
        ticketFirstText = findFilterView(R.id.trip_tv_filter_train_ticket_first);
        ticketFirstSelector = findFilterView(R.id.trip_train_ticket_first_selector);

        // Clicks are taken on the whole row layouts rather than on the texts or icons, and onClick
        // tells the rows apart by comparing against these references.
        setClickListener(filterSortTimeLayout, trainTypeLayout, seatLayout, ticketFirstLayout);
        filterTexts.add(sortTimeText);
        filterTexts.add(trainTypeText);
        filterTexts.add(seatText);
        filterTexts.add(ticketFirstText);
        indicatorViews.add(sortTimeSelector);
        indicatorViews.add(trainTypeSelector);
        indicatorViews.add(seatSelector);
        indicatorViews.add(ticketFirstSelector);
    }

    private void setClickListener(View... views) {
        for ( View v : views) {
            v.setOnClickListener(this);
        }
    }

    /**
     * Entries map by position onto filterTexts, and entries past the fourth are ignored. A null or
     * empty entry leaves that label unchanged, so setFilterTexts(null, "G") changes only the train
     * type label.
     */
    public void setFilterTexts(String... texts) {
        for (int i = 0; i < texts.length && i < filterTexts.size(); i++) {
            if (!TextUtils.isEmpty(texts[i])) {
                filterTexts.get(i).setText(texts[i]);
            }
        }
    }

    /**
     * Values other than VISIBLE, GONE and INVISIBLE are skipped, so passing -1 keeps that
     * indicator's current state.
     */
    public void setFilterIndicatorVisibilities(int... visibilities) {
        for (int i = 0; i < visibilities.length && i < indicatorViews.size(); i++) {
            if (visibilities[i] == View.VISIBLE || visibilities[i] == View.GONE || visibilities[i] == View.INVISIBLE) {
                indicatorViews.get(i).setVisibility(visibilities[i]);
            }
        }
    }

    public void setFirstFilterText(String text) {
        setTextIfNotEmpty(sortTimeText, text);
    }

    /**
     * Unlike setFilterIndicatorVisibilities, the value is passed to the view unchecked.
     */
    public void setFirstIndiVisible(int visibility) {
        sortTimeSelector.setVisibility(visibility);
    }

    public void setSecondFilterText(String text) {
        setTextIfNotEmpty(trainTypeText, text);
    }

    public void setSecondIndiVisibility(int visibility) {
        trainTypeSelector.setVisibility(visibility);
    }

    public void setThridFilterText(String text) {
        setTextIfNotEmpty(seatText, text);
    }

    public void setThirdIndiVisible(int visibility) {
        seatSelector.setVisibility(visibility);
    }

    public void setForthFilterText(String text) {
        setTextIfNotEmpty(ticketFirstText, text);
    }

    public void setForthIndiVisible(int visibility) {
        ticketFirstSelector.setVisibility(visibility);
    }

    /**
     * A null or empty string keeps whatever text the view already shows.
     */
    private void setTextIfNotEmpty(TextView view, String text) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        }
    }

    public void setOnFilterClickListener(OnFilterClickedListener listener) {
        this.filterClickListener = listener;
    }

    /**
     * The cast is unchecked and its type is inferred from the assignment target, so an id of the
     * wrong view type fails with a ClassCastException at the assignment, not here.
     */
    private <T> T findFilterView(int viewId) {
        return (T) findViewById(viewId);
    }

    /**
     * Sets on animate listener.
     *
     * @param listener the listener
     */
    public void setListener(OnAnimateListener listener) {
        animateListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by identity, and with no listener set a click is ignored.
        if (v == filterSortTimeLayout) {
            if (filterClickListener != null) {
                filterClickListener.onSortTimeClick();
            }
        } else if (v == trainTypeLayout) {
            if (filterClickListener != null) {
                filterClickListener.onTrainTypeClick();
            }
        } else if (v == seatLayout) {
            if (filterClickListener != null) {
                filterClickListener.onSeatClick();
            }
        } else if (v == ticketFirstLayout) {
            if (filterClickListener != null) {
                filterClickListener.onTicketFirstClick();
            }
        }
    }

    /**
     * Sets listView the view must listen.
     * @param listView The listView.
     */
    public void attachToListView(ListView listView) {
        // ListView keeps a single scroll listener, so this replaces any scroll listener already
        // set on the list.
        FilterScrollListener listener = new FilterScrollListener();
        listener.setListView(listView);
        listener.setScrollThreshold(scrollThreshold);
        listView.setOnScrollListener(listener);
    }

    /**
     * Show view.
     * Make view visible with sliding up animation.
     */
    public void show() {
        setVisibleAnimated(true, false);
    }

    /**
     * Hide view.
     * Make view invisible with sliding down animation.
     */
    public void hide() {
        setVisibleAnimated(false, false);
    }

    /**
     * Returns view's visibility.
     * @return TRUE if the view is visible, FALSE otherwise.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Shows or hides the view by sliding it vertically.
     * @param show view's new visibility.
     * @param forceAnimation TRUE if animation must be performed even if
     *                       the new visibility is the same as the old one.
     */
    private void setVisibleAnimated(final boolean show, final boolean forceAnimation) {
        // A request made while a slide runs is dropped rather than queued, so a quick hide
        // followed by show during the slide leaves only the hide in effect.
        if (animating) {
            return;
        }

        // Nothing happens when the bar is already in the requested state, unless the call is
        // forced.
        if (visible != show || forceAnimation) {
            final int height = getHeight();
            // Before the first layout the height is still 0, so a hide would move the bar down
            // only by its margin. Instead the request waits for the next pre-draw pass, then
            // retries with forceAnimation set so it runs with the measured height.
            if (height == 0 && !forceAnimation) {
                ViewTreeObserver vto = getViewTreeObserver();
                if (vto.isAlive()) {
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            ViewTreeObserver currentVto = getViewTreeObserver();
                            if (currentVto.isAlive()) {
                                // The listener removes itself before retrying, so the deferred
                                // request runs once.
                                currentVto.removeOnPreDrawListener(this);
                            }
                            setVisibleAnimated(show, true);
                            return true;
                        }
                    });
                    return;
                }
            }

            // The flag changes when the slide is requested, so isVisible reports the target state
            // while the slide is still running.
            visible = show;
            // With a height of 120 px and a bottom margin of 16 px, hiding moves the bar down by
            // 136 px, past the parent's bottom edge; showing returns it to 0.
            final int translationY = show ? 0 : height + getMarginBottom();

            this.animate()
                    .setInterpolator(interpolator)
                    .setDuration(300)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The flag is raised when the animator starts, not when the request is
                            // made.
                            animating = true;
                            if (animateListener != null) {
                                animateListener.onAnimationStart2(animation);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animating = false;
                            if (animateListener != null) {
                                animateListener.onAnimationEnd2(animation);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            // Cancelling also clears the flag, otherwise a cancelled slide would
                            // block every later show and hide.
                            animating = false;
                            if (animateListener != null) {
                                animateListener.onAnimationCancel2(animation);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            if (animateListener != null) {
                                animateListener.onAnimationRepeat2(animation);
                            }
                        }
                    })
                    .translationY(translationY);
        }
    }

    /**
     * Return the layout bottom margin in pixels.
     * @return Bottom margin.
     */
    private int getMarginBottom() {
        // Stays 0 when the layout params carry no margins, so hiding then moves the bar by its
        // height alone.
        int marginBottom = 0;
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginBottom =
                    ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        return marginBottom;
    }

    /**
     * Callbacks for the show/hide animation.
     */
    public interface OnAnimateListener {

        /**
         * When animation starts.
         * @param animation the running animation
         */
        public void onAnimationStart2(Animator animation);

        /**
         * When animation ends.
         * @param animation the running animation
         */
        public void onAnimationEnd2(Animator animation);

        /**
         * When animation repeats.
         * @param animation the running animation
         */
        public void onAnimationRepeat2(Animator animation);

        /**
         * When animation cancels.
         * @param animation the running animation
         */
        public void onAnimationCancel2(Animator animation);
    }

    /**
     * Scroll listener that hides the view on scrolling down and shows it on scrolling up.
     */
    private class FilterScrollListener extends ListViewScrollDetector {

        @Override
        protected void onScrollDown() {
            hide();
        }

        @Override
        protected void onScrollUp() {
            show();
        }
    }

    /**
     * One callback per row, called from onClick when a listener has been set.
     */
    public interface OnFilterClickedListener {
        void onSortTimeClick();
        void onTrainTypeClick();
        void onSeatClick();
        void onTicketFirstClick();
    }
}
