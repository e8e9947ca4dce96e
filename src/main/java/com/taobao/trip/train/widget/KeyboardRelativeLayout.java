/*
 * Relays soft-keyboard changes to registered listeners by comparing each proposed measure height
 * with the height from the last layout. A smaller proposed height calls onKeyboardShown on every
 * listener, a larger one calls onKeyboardHidden, and an equal one calls nothing, before measuring
 * goes on normally.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class KeyboardRelativeLayout extends RelativeLayout {
    // Notified when the soft keyboard is shown or hidden
    public interface IKeyboardChanged
    {
        void onKeyboardShown();
        void onKeyboardHidden();
    }
    /**
     * Listeners are called in the order added; duplicates are kept, so a listener added twice is
     * notified twice, and removing it drops one occurrence.
     */
    private ArrayList<IKeyboardChanged> listeners = new ArrayList<IKeyboardChanged>();

    public KeyboardRelativeLayout(final Context context){
        super(context);
    }

    public KeyboardRelativeLayout(final Context context, final AttributeSet attrs){
        super(context, attrs);
    }

    public KeyboardRelativeLayout(final Context context, final AttributeSet attrs, final int defStyle){
        super(context, attrs, defStyle);
    }

    public void addKeyboardStateChangedListener(IKeyboardChanged listener)
    {
        listeners.add(listener);
    }

    public void removeKeyboardStateChangedListener(IKeyboardChanged listener)
    {
        listeners.remove(listener);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec){
        final int proposedheight = View.MeasureSpec.getSize(heightMeasureSpec);
        // getHeight() is the size from the previous layout, so on the first pass it is 0 and any
        // positive proposed height, such as 1200, reports the keyboard as hidden.
        final int actualHeight = getHeight();
        // A shrinking height means the keyboard came up, a growing one that it went away
        if (actualHeight > proposedheight){
            notifyKeyboardShown();
        } else if(actualHeight < proposedheight){
            notifyKeyboardHidden();
        }
        // Listeners run before super.onMeasure, so during their callback the view still reports
        // its old size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    private void notifyKeyboardHidden() {
        for (IKeyboardChanged listener : listeners) {
            listener.onKeyboardHidden();
        }
    }

    private void notifyKeyboardShown() {
        for (IKeyboardChanged listener : listeners) {
            listener.onKeyboardShown();
        }
    }
}
