/*
 * Draws one bitmap slid in from the left, its right edge placed at the given percent of the view's
 * width; progress drives only the horizontal offset used in onDraw.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.trip.train.R;

public class TrainOccupyHeadView extends View {
    private int progress;

    private Bitmap bitmap;
    private Paint paint;
    private float offset;
    private float pixelsPerPercent;
    private int bitmapWidth;


    public TrainOccupyHeadView(Context context) {
        super(context);
        init();
    }

    public TrainOccupyHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrainOccupyHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        paint = new Paint();
        paint.setDither( true);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.train_occupy_head);
        bitmapWidth = bitmap.getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap, Math.round(offset), 0, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int measuredWidth = getMeasuredWidth();
        // Each layout pass recomputes the scale and moves the image left by the view's width,
        // until the next setProgress places it again.
        offset = -measuredWidth;
        pixelsPerPercent = measuredWidth / 100f;
    }

    public void setProgress(int percent) {
        this.progress = percent;
        // E.g. view 500 px wide, bitmap 80 px, percent 50: scale 5, offset -80 + 250 = 170, right
        // edge at 250; before the first layout the scale is 0, so the image sits just off the left
        // edge.
        offset = - bitmapWidth + percent * pixelsPerPercent;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void reset() {
        this.progress = 0;
        offset = -bitmapWidth;
        invalidate();
    }
}
