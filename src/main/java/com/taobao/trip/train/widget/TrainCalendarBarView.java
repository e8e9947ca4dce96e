/*
 * A calendar navigation bar that slides up out of view or back into place, driven by show and hide
 * or by scrolling an attached ListView. slideCalendar records the target state in calendarVisible
 * and animates translationY over 300 ms. The animating flag blocks new slides until that animation
 * ends or is cancelled. If the bar has no height yet, the slide is retried from a pre-draw
 * callback.
 */
package com.taobao.trip.train.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ListView;

import com.taobao.trip.commonui.widget.CalendarNavBarView;
import com.taobao.trip.train.R;

public class TrainCalendarBarView extends CalendarNavBarView {
	
	private boolean calendarVisible = true;
	
	private boolean animating;
	
	private int scrollHeight;
	
	private OnCalendarScrollListener scrollListener;

	public TrainCalendarBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		inflate(getContext(), R.layout.trip_common_calendarnavbar, this);
	}
	
	public void setOnCalendarScrollListener(OnCalendarScrollListener scrollListener){
		this.scrollListener = scrollListener;
	}
	
	public int getScrollHeight(){
		return scrollHeight;
	}
	
	public boolean isCalendarVisible(){
		return calendarVisible;
	}

	/**
	 * setOnScrollListener replaces any listener the ListView already had; scrolling up then shows
	 * the bar and scrolling down hides it.
	 */
	public void attachToListView(ListView listView) {
		CalendarScrollDetector scrollDetector = new CalendarScrollDetector();
		scrollDetector.setListView(listView);
		listView.setOnScrollListener(scrollDetector);
	}
	
	/**
	 * 显示日期选择器
	 */
	public void show(){
		slideCalendar(true, false);
	}
	
	/**
	 * 隐藏日期选择器
	 */
	public void hide(){
		slideCalendar(false, false);
	}
	
	private void slideCalendar(final boolean show, boolean immediate){
		if(animating)
			return;
		// Requests for the current state are skipped, but the deferred retry passes immediate, so
		// it still runs even though calendarVisible was already set.
		if(!immediate && calendarVisible == show)
			return;
		
		calendarVisible = show;
		
		int height = getHeight();
		
		// If the observer is not alive, this falls through and slides with height 0, moving only
		// by the top margin.
		if(height == 0 && !immediate){
			// Not laid out yet: retry once the view is about to be drawn
			ViewTreeObserver viewTreeObserver = getViewTreeObserver();
			if (viewTreeObserver.isAlive()) {
				viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						ViewTreeObserver testVto = getViewTreeObserver();

						if (testVto.isAlive()) {
							testVto.removeOnPreDrawListener(this);
						}
						slideCalendar(show, true);
						return true;
					}
				});
				return;
			}
		}
		// Hiding moves the bar up by its height plus top margin, e.g. 120 + 10 gives -130, so it
		// clears the top edge; showing returns it to 0.
		scrollHeight = show ? 0 : -1 * (height+getMarginTop());
		animate().setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300).translationY(scrollHeight).setListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				animating = true;
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				animating = false;
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				animating = false;
			}
		});
		// The listener is told as soon as the animation is started, not when it ends.
		if(scrollListener!=null)
			scrollListener.onDateViewScroll();
	}
	
	private int getMarginTop(){
		ViewGroup.LayoutParams lp = getLayoutParams();
		if(lp instanceof ViewGroup.MarginLayoutParams){
			return ((ViewGroup.MarginLayoutParams)lp).topMargin;
		}
		// Layout params without margins count as a top margin of 0.
		return 0;
	}
	
	public interface OnCalendarScrollListener {
		void onDateViewScroll();
	}
	
	private class CalendarScrollDetector extends ListViewScrollDetector {

		@Override
		protected void onScrollUp() {
			show();
		}

		@Override
		protected void onScrollDown() {
			hide();
		}

	}
}
