/*
 * Stand-in for the shared UI library's SwitchButton: an on/off switch drawn as a track and a thumb.
 * A tap (when enabled) toggles it; setSwitch sets it. Each change of state is reported to the
 * OnSwitcherSwitchListener.
 */
package com.taobao.trip.commonui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SwitchButton extends View {

    public interface OnSwitcherSwitchListener {
        void onSwitch(boolean on);
    }

    private boolean checked;
    private float scale = 1f;
    private OnSwitcherSwitchListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        setSwitch(!checked);
        return super.performClick();
    }

    public void setOnSwitcherSwitchListener(OnSwitcherSwitchListener l) {
        listener = l;
    }

    public void setSwitch(boolean on) {
        if (checked == on) {
            return;
        }
        checked = on;
        invalidate();
        if (listener != null) {
            listener.onSwitch(on);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setScale(float scale) {
        this.scale = scale;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (51 * density * scale), widthMeasureSpec),
                resolveSize((int) (31 * density * scale), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        rect.set(0, 0, w, h);
        int on = isEnabled() ? Color.parseColor("#4CD964") : Color.parseColor("#A5E8B0");
        paint.setColor(checked ? on : Color.parseColor("#E5E5E5"));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        float r = h / 2 - 2;
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
