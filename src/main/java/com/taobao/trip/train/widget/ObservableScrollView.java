/*
 * A ScrollView that forwards each scroll-position change to one optional listener after the base
 * class has handled it; the listener receives this view plus the new and old offsets.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    /**
     * Only one listener is held: setting another replaces it, and passing null stops
     * notifications.
     */
    private ScrollViewListener scrollViewListener = null;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener){
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollViewListener!=null){
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }


    public static interface ScrollViewListener{
        public void onScrollChanged(ObservableScrollView scrollView,
                                    int x, int y, int oldx, int oldy);
    }
}
