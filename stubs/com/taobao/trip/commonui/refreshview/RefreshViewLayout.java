/*
 * Stand-in for the shared UI library's RefreshViewLayout: a vertical layout of a refresh header, the
 * content view (a list or scroll view that says when it is at its top) and a footer.
 * A list content holds the refresh header as its header view, so the list's positions run one ahead of
 * its adapter's.
 * Pulling the content down past 60 dp while it is at its top shows the header and calls the
 * pull-down listener until onPullDownRefreshComplete; reaching the bottom shows the footer and calls
 * the scroll-refresh listener until onScrollRefreshComplete, or for good after onScrollRefreshNoMore.
 */
package com.taobao.trip.commonui.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class RefreshViewLayout extends LinearLayout {

    public interface OnPullDownRefreshListener {
        void onPullDownRefresh();
    }

    public interface OnScrollRefreshListener {
        void onScrollRefresh();
    }

    public interface OnScrollToBottomListener {
        void onScrollToBottom();
    }

    /** A content view: it says whether it is at its top, and reports reaching the bottom. */
    public interface IRefreshView {
        boolean isReachTheTop();

        void setOnScrollToBottomListener(OnScrollToBottomListener l);

        void scrollToTop(boolean smooth);

        void scrollToBottom(boolean smooth);
    }

    public interface IRefreshScrollView extends IRefreshView {
    }

    private View header;
    private FrameLayout headerHolder;
    private IRefreshView content;
    private final TextView footer;
    private OnPullDownRefreshListener pullDownListener;
    private OnScrollRefreshListener scrollListener;
    private boolean pullRefreshing;
    private boolean scrollRefreshing;
    private boolean noMore;
    private float downY = -1;

    public RefreshViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(0, pad, 0, pad);
        footer.setVisibility(GONE);
    }

    public void setPullDownRefreshListener(OnPullDownRefreshListener listener) {
        setPullDownRefreshListener(listener, new FeatureCircleRefreshHeader(getContext()));
    }

    public void setPullDownRefreshListener(OnPullDownRefreshListener listener, View refreshHeader) {
        pullDownListener = listener;
        if (header != null) {
            removeView(header);
            if (content instanceof ListView && headerHolder != null) {
                ((ListView) content).removeHeaderView(headerHolder);
            }
        }
        header = refreshHeader;
        header.setVisibility(pullRefreshing ? VISIBLE : GONE);
        placeHeader();
    }

    private void placeHeader() {
        if (content instanceof ListView) {
            // A list lays out a gone header with its height, so the header sits in a holder.
            removeView(header);
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            headerHolder = new FrameLayout(getContext());
            headerHolder.addView(header);
            ((ListView) content).addHeaderView(headerHolder, null, false);
        } else {
            addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setScrollRefreshListener(OnScrollRefreshListener listener) {
        scrollListener = listener;
    }

    public void setContentView(IRefreshView view) {
        if (content != null && content != view) {
            removeView((View) content);
        }
        content = view;
        removeView(footer);
        // A content declared inside this layout stays where it is.
        if (((View) view).getParent() != this) {
            addView((View) view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (header != null && view instanceof ListView) {
            placeHeader();
        }
        view.setOnScrollToBottomListener(new OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom() {
                startScrollRefresh();
            }
        });
    }

    public IRefreshView getContentView() {
        return content;
    }

    /** Shows the header and calls the pull-down listener, as a pull past the threshold does. */
    public void startPullDownRefresh() {
        if (pullRefreshing || pullDownListener == null) {
            return;
        }
        pullRefreshing = true;
        noMore = false;
        if (header != null) {
            header.setVisibility(VISIBLE);
        }
        pullDownListener.onPullDownRefresh();
    }

    public void onPullDownRefreshComplete() {
        onPullDownRefreshComplete(true);
    }

    public void onPullDownRefreshComplete(boolean success) {
        pullRefreshing = false;
        if (header != null) {
            header.setVisibility(GONE);
        }
    }

    private void startScrollRefresh() {
        if (scrollListener == null || scrollRefreshing || noMore || pullRefreshing) {
            return;
        }
        scrollRefreshing = true;
        footer.setText("正在加载...");
        footer.setVisibility(VISIBLE);
        scrollListener.onScrollRefresh();
    }

    public void onScrollRefreshComplete() {
        scrollRefreshing = false;
        footer.setVisibility(GONE);
    }

    public void onScrollRefreshNoMore() {
        scrollRefreshing = false;
        noMore = true;
        footer.setText("没有更多了");
        footer.setVisibility(VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downY >= 0) {
            return content != null && content.isReachTheTop() && ev.getY() - downY > threshold() / 4;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return true;
        }
        if (action == MotionEvent.ACTION_UP && downY >= 0) {
            if (ev.getY() - downY > threshold()) {
                startPullDownRefresh();
            }
            downY = -1;
            return true;
        }
        if (action == MotionEvent.ACTION_CANCEL) {
            downY = -1;
        }
        return action == MotionEvent.ACTION_MOVE;
    }

    private float threshold() {
        return 60 * getResources().getDisplayMetrics().density;
    }
}
