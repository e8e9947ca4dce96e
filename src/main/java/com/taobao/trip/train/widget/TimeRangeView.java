/*
 * Draws a horizontal track of evenly spaced slots, one per string in values, with two draggable
 * thumbs that mark a left and a right value and a highlighted span between them. setValues
 * measures the end labels and queues default thumb positions. onDraw lays out the slot rectangles
 * in itemRects; draws ticks, labels, track, selection and thumbs; and turns any queued leftValue
 * or rightValue into a thumb position. onTouchEvent moves the pressed thumb within limits taken
 * from the other thumb's slot and reports every move to OnScaleChangeListener. On release it snaps
 * the thumb to the start of the slot under its centre. Slot geometry and edgeInset are only set by
 * a draw, so touch handling and the getCurrent methods rely on onDraw having run.
 */
package com.taobao.trip.train.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.trip.train.R;

public class TimeRangeView extends View {
    private Drawable trackBackground;

    private Drawable selectionDrawable;

    private OnScaleChangeListener scaleChangeListener;

    private Bitmap thumbnailBitmap;

    private Paint paint;

    /**
     * One slot per value, rebuilt on every draw; each spans from its value's x to the next value's
     * x, with top 0 and bottom 1 so that contains(x, 0) tests only the horizontal position.
     */
    private RectF[] itemRects;

    private float trackTop;

    private int tickOffset;

    private float labelHeight;

    private float maxLabelWidth;

    private String[] values;

    private boolean leftPressed;

    private boolean rightPressed;

    private RectF leftThumbRect = new RectF();

    private RectF rightThumbRect = new RectF();

    /**
     * A value waiting to become the left thumb's position on the next draw; onDraw clears it once
     * matched, so later draws keep the dragged position, while a value not found in values stays
     * pending and has no effect.
     */
    private String leftValue;

    private String rightValue;

    private TextPaint textPaint;

    private Rect textBounds = new Rect();

    /**
     * Total horizontal margin, set in onDraw as the larger of thumb width and widest end label;
     * half of it is left at each end so end thumbs and centred end labels fit, and it is 0 until
     * the first draw.
     */
    private float edgeInset;
    private float trackPadding;

    public TimeRangeView(Context context) {
        super(context);
        initPaints();
    }

    public TimeRangeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        thumbnailBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.time_range_thumbnail);
        trackBackground = getResources().getDrawable(R.drawable.time_range_bg);
        selectionDrawable = getResources().getDrawable(R.drawable.time_range_select);

        paint = new Paint();
        paint.setColor(Color.parseColor("#E0E0E0"));
        paint.setStrokeWidth(dp(1));

        trackPadding = dp(5);
        tickOffset = dp(7);

        textPaint = new TextPaint();
        textPaint.setTextSize(dp(14));
        textPaint.setColor(Color.parseColor("#CCCCCC"));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, dp(46));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (values != null) {
            int width = getWidth();
            int thumbWidth = thumbnailBitmap.getWidth();

            edgeInset = Math.max(thumbWidth, maxLabelWidth);
            // Spacing between neighbouring values, e.g. width 1000, edgeInset 40 and 25 values
            // give h = 960 / 24 = 40, so value i sits at x = 20 + 40 * i and the last one at 980,
            // the track end.
            float h = (width - edgeInset) / (values.length - 1);
            for (int i = 0; i < values.length; i++) {

                if (i < values.length) {
                    RectF itemRect = new RectF();
                    itemRect.left = edgeInset / 2 + i * h;
                    itemRect.right = itemRect.left + h;
                    itemRect.top = 0;
                    itemRect.bottom = 1;
                    itemRects[i] = itemRect;
                }

                // Ticks go under every other value, in the band from labelHeight + tickOffset to
                // labelHeight + 2 * tickOffset.
                if (i % 2 == 0) {
                    canvas.drawLine(i * h + edgeInset / 2, labelHeight + tickOffset, i * h + edgeInset / 2, labelHeight + tickOffset * 2, paint);
                }

                // Only the first, middle and last values get a label, centred on their x; the
                // baseline y is the text's bound height, which puts the labels at the top of the
                // view.
                if (i == 0 || i == values.length / 2 || i == values.length - 1) {
                    String value = values[i];
                    textPaint.getTextBounds(value, 0, value.length(), textBounds);
                    int w = textBounds.width();
                    int lh = textBounds.height();
                    canvas.drawText(value, edgeInset / 2 - w / 2 + i * h, lh, textPaint);
                }

            }

            // The track starts dp(5) below the tick band, and the track, selection and thumb
            // centres all line up on trackTop + trackPadding / 2.
            trackTop = labelHeight + tickOffset * 2 + dp(5);

            trackBackground.setBounds(Math.round(edgeInset / 2), Math.round(trackTop + trackPadding / 2), Math.round(getWidth() - edgeInset / 2), Math.round(trackTop + trackPadding / 2 + dp(5)));

            trackBackground.draw(canvas);

            // Pending values are resolved here, after itemRects is filled in this pass, by putting
            // the thumb's centre on the start of the matching slot.
            if (leftValue != null) {
                for (int i = 0; i < values.length; i++) {
                    if (TextUtils.equals(leftValue, values[i])) {
                        leftThumbRect.left = itemRects[i].left - thumbnailBitmap.getWidth() / 2;
                        leftValue = null;
                        break;
                    }
                }
            }

            if (rightValue != null) {
                for (int i = 0; i < values.length; i++) {
                    if (TextUtils.equals(rightValue, values[i])) {
                        rightThumbRect.left = itemRects[i].left - thumbnailBitmap.getWidth() / 2;
                        rightValue = null;
                        break;
                    }
                }
            }

            // Only left is kept between draws; the other edges are recomputed each time so the
            // thumb is centred vertically on the track line.
            leftThumbRect.top = trackTop + trackPadding / 2 - thumbnailBitmap.getHeight() / 2;
            leftThumbRect.right = leftThumbRect.left + thumbWidth;
            leftThumbRect.bottom = leftThumbRect.top + thumbnailBitmap.getHeight();

            rightThumbRect.top = trackTop + trackPadding / 2 - thumbnailBitmap.getHeight() / 2;
            rightThumbRect.right = rightThumbRect.left + thumbWidth;
            rightThumbRect.bottom = rightThumbRect.top + thumbnailBitmap.getHeight();

            drawSelection(canvas);

            // The pressed left thumb is drawn last so it stays on top when the thumbs overlap;
            // otherwise the right thumb is on top.
            if (leftPressed) {
                canvas.drawBitmap(thumbnailBitmap, rightThumbRect.left, rightThumbRect.top, paint);
                canvas.drawBitmap(thumbnailBitmap, leftThumbRect.left, leftThumbRect.top, paint);
            } else {
                canvas.drawBitmap(thumbnailBitmap, leftThumbRect.left, leftThumbRect.top, paint);
                canvas.drawBitmap(thumbnailBitmap, rightThumbRect.left, rightThumbRect.top, paint);
            }

        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The left thumb is tested first, so a touch on an overlap grabs the left one; a
                // touch on neither leaves both flags false, and later moves then only notify the
                // listener.
                if (leftThumbRect.contains(event.getX(), event.getY())) {
                    leftPressed = true;
                } else if (rightThumbRect.contains(event.getX(), event.getY())) {
                    rightPressed = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Keeps a scrolling parent from taking over the gesture while a thumb is dragged.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                if (leftPressed) {
                    // The left thumb's centre is clamped between the track start and the start of
                    // the slot just before the right thumb's slot.
                    float leftMax = getLeftThumbnailMax();
                    if (event.getX() < edgeInset / 2) {
                        leftThumbRect.left = edgeInset / 2 - thumbnailBitmap.getWidth() / 2;
                    } else if (event.getX() >= leftMax) {
                        leftThumbRect.left = leftMax - thumbnailBitmap.getWidth() / 2;
                    } else {
                        leftThumbRect.left = event.getX() - thumbnailBitmap.getWidth() / 2;
                    }
                    invalidate();
                }

                if (rightPressed) {
                    // The right thumb's centre is clamped between the end of the left thumb's slot
                    // and the track end.
                    float rightMin = getRightThumnailMin();
                    if (event.getX() >= getWidth() - edgeInset / 2) {
                        rightThumbRect.left = getWidth() - edgeInset / 2 - thumbnailBitmap.getWidth() / 2;
                    } else if (event.getX() <= rightMin) {
                        rightThumbRect.left = rightMin - thumbnailBitmap.getWidth() / 2;
                    } else {
                        rightThumbRect.left = event.getX() - thumbnailBitmap.getWidth() / 2;
                    }
                    invalidate();
                }

                // Fires on every move event, even when neither value changed or no thumb is
                // pressed.
                notifyListener();

                break;
            case MotionEvent.ACTION_UP:
                if (leftPressed) {
                    // The thumb snaps to the start of the slot holding its centre, which rounds
                    // down: with 40-wide slots starting at 20, a centre at 170 lies in slot 3 and
                    // snaps to 140.
                    RectF rectF = itemRects[getLeftThumbnailNearItem()];
                    leftThumbRect.left = rectF.left - thumbnailBitmap.getWidth() / 2;
                } else if (rightPressed) {
                    if (getRightThumbnailNearItem() >= itemRects.length) {
                        rightThumbRect.left = getWidth() - edgeInset / 2 - thumbnailBitmap.getWidth() / 2;
                    } else {
                        RectF rectF = itemRects[getRightThumbnailNearItem()];
                        rightThumbRect.left = rectF.left - thumbnailBitmap.getWidth() / 2;
                    }
                }
                invalidate();
                // Flags are cleared after snapping so the next gesture starts fresh; returning
                // true keeps the rest of each gesture coming to this view.
                leftPressed = false;
                rightPressed = false;
                break;
        }

        return true;
    }

    /**
     * Must run after the thumb rects are updated and before the thumbs are drawn, so the thumbs
     * cover the ends of the highlighted span.
     */
    private void drawSelection(Canvas canvas) {
        // Highlighted part of the track between the two thumbs
        selectionDrawable.setBounds(Math.round(leftThumbRect.centerX()), Math.round(trackTop + trackPadding / 2), Math.round(rightThumbRect.centerX()), Math.round(trackTop + trackPadding / 2) + dp(5));

        selectionDrawable.draw(canvas);
    }

    /**
     * Start x of the slot before the right thumb's slot, used as the left thumb's drag limit.
     */
    private float getLeftThumbnailMax() {
        RectF rectF = itemRects[getRightThumbnailNearItem() - 1];
        return rectF.left;
    }

    /**
     * End x of the left thumb's slot, used as the right thumb's drag limit.
     */
    private float getRightThumnailMin() {
        RectF rectF = itemRects[getLeftThumbnailNearItem()];
        return rectF.right;
    }

    /**
     * The end labels set labelHeight and maxLabelWidth, and the thumbs default to values[6] and
     * values[24], so the array needs at least 25 entries; a null array is ignored.
     */
    public void setValues(String[] values) {
        if (values != null) {
            itemRects = new RectF[values.length];
            this.values = values;
            String start = this.values[0];
            String end = this.values[values.length - 1];

            Rect startBounds = new Rect();
            Rect endBounds = new Rect();

            textPaint.getTextBounds(start, 0, start.length(), startBounds);
            textPaint.getTextBounds(end, 0, end.length(), endBounds);

            maxLabelWidth = Math.max(textPaint.measureText(start), textPaint.measureText(end));
            labelHeight = Math.max(startBounds.height(), endBounds.height());
            leftValue = values[6];
            rightValue = values[24];
            invalidate();
        }
    }

    /**
     * Queues a value for the next draw; ignored until setValues has been called, and setRightValue
     * below does the same for the right thumb.
     */
    public void setLeftValue(String leftValue) {
        if (values != null) {
            this.leftValue = leftValue;
            invalidate();
        }
    }

    public void setRightValue(String rightValue) {
        if (values != null) {
            this.rightValue = rightValue;
            invalidate();
        }
    }

    public void setOnScacleChangeListener(OnScaleChangeListener scaleChangeListener) {
        this.scaleChangeListener = scaleChangeListener;
    }

    private void notifyListener() {
        if (scaleChangeListener != null) {
            scaleChangeListener.onRangeChanged(getCurrentLeftValue(), getCurrentRightValue());
        }
    }

    /**
     * Index of the slot containing the left thumb's centre, or 0 when no slot contains it.
     */
    private int getLeftThumbnailNearItem() {
        for (int i = 0; i < itemRects.length; i++) {
            if (itemRects[i].contains(leftThumbRect.centerX(), 0)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Falls back to the last index; the last slot starts at the track end, so a right thumb at the
     * end resolves to the last value.
     */
    private int getRightThumbnailNearItem() {
        for (int i = 0; i < itemRects.length; i++) {
            if (itemRects[i].contains(rightThumbRect.centerX(), 0)) {
                return i;
            }
        }
        return values.length - 1;
    }

    /**
     * Both getters read itemRects, so they need onDraw to have filled it.
     */
    public String getCurrentLeftValue() {
        return values[getLeftThumbnailNearItem()];
    }

    public String getCurrentRightValue() {
        return values[getRightThumbnailNearItem()];
    }

    /**
     * Converts dp to whole pixels, rounding to nearest: at density 1.5, dp(5) is (int) (7.5 + 0.5)
     * = 8.
     */
    private int dp(float k) {
        return (int) (getContext().getResources().getDisplayMetrics().density * k + 0.5f);
    }

    public interface OnScaleChangeListener {
        void onRangeChanged(String left, String right);
    }


}
