/*
 * Draws its image clipped to a rounded rectangle whose corner radius starts at 6 dp and can later
 * be replaced with setRadius. Every constructor ends in initRadius, onLayout stores the view's
 * size, and onDraw builds the clip path from that stored size before the parent class draws, so
 * the image only appears inside the rounded area.
 */
package com.taobao.trip.train.home.TrainTravel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.common.util.Utils;

public class RoundImageView extends ZenvelixImageView{
    /**
     * Radius in pixels; initRadius converts 6 dp, while setRadius stores its argument as pixels
     * with no conversion.
     */
    float radius = 0f;

    public RoundImageView(Context context) {
        super(context);
        initRadius();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRadius();
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRadius();
    }

    private void initRadius() {
        radius = Utils.dip2px(getContext(),6);
        // clipPath is not hardware accelerated before API 18
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setRadius(int radius) {
        this.radius = radius;
        postInvalidate();
    }

    float width ,height;
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first layout, width and height are 0, so a positive radius skips the clip.
        // Each corner is a quadratic curve whose control point is the true corner: a 100x60 view
        // with radius 18 runs from (18,0) to (82,0), then curves to (100,18), and so on.
        if (width >= radius && height > radius) {
            Path path = new Path();
            path.moveTo(radius, 0);
            path.lineTo(width - radius, 0);
            path.quadTo(width, 0, width, radius);
            path.lineTo(width, height - radius);
            path.quadTo(width, height, width - radius, height);
            path.lineTo(radius, height);
            path.quadTo(0, height, 0, height - radius);
            path.lineTo(0, radius);
            path.quadTo(0, 0, radius, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
