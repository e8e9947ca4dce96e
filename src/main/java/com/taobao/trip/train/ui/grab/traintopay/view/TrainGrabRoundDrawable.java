/*
 * Paints the bounds as a rounded rectangle filled by a solid colour, a two-colour horizontal
 * gradient, or a bitmap stretched to fit, then clears circular bites from any chosen corners. The
 * constructor picks the fill source. draw fills the bounds in an offscreen layer and stores them
 * in left, top, right and bottom. The corner helpers read those fields with the shared paint
 * switched to CLEAR, so they only work from within draw.
 */
package com.taobao.trip.train.ui.grab.traintopay.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.Log;

public class TrainGrabRoundDrawable extends Drawable {

    /**
     * Radius of the circle cleared at each selected corner; 0 disables cutting even when a corner
     * flag is set.
     */
    private int cutRadius;

    /**
     * Corner radius of the filled rectangle; the default 0 gives square corners.
     */
    private int normalRadius;

    /**
     * -2 means no solid colour was chosen, which makes draw fall back to the
     * startColor-to-endColor gradient.
     */
    private int backgroundColor = -2;

    private boolean cutTopLeft;

    private boolean cutTopRight;

    private boolean cutBottomLeft;

    private boolean cutBottomRight;

    private Paint mPaint;


    private BitmapShader mShader;

    private Bitmap mBitmap;

    /**
     * Created only by the bitmap constructor, which is also the only place mBitmap is set, so
     * drawBackground never meets a null matrix.
     */
    private Matrix mMatrix;

    private int startColor = -2;
    private int endColor = -2;

    public void setCut(boolean cutTopLeft , boolean cutTopRight , boolean cutBottomLeft , boolean cutBottomRight){
        this.cutTopLeft = cutTopLeft;
        this.cutTopRight = cutTopRight;
        this.cutBottomLeft = cutBottomLeft;
        this.cutBottomRight = cutBottomRight;
    }
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public TrainGrabRoundDrawable(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        init();
    }

    public TrainGrabRoundDrawable(int color) {
        backgroundColor = color;
        init();
    }

    public TrainGrabRoundDrawable(Bitmap bitmap){
        mPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mBitmap=bitmap;
        mShader=new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPaint.setShader(mShader);
        mMatrix = new Matrix();
    }
    private void init( ) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    public int getCutRadius() {
        return cutRadius;
    }

    public void setCutRadius(int cutRadius) {
        this.cutRadius = cutRadius;
    }

    public int getNormalRadius() {
        return normalRadius;
    }

    public void setNormalRadius(int normalRadius) {
        this.normalRadius = normalRadius;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    private int left, top, right, bottom;

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();//当前绘制区域
        top = bounds.top;
        Log.e("TrainGrabRoundDrawable", "top===" + top);
        bottom = bounds.bottom;
        Log.e("TrainGrabRoundDrawable", "bottom===" + bottom);
        left = bounds.left;
        Log.e("TrainGrabRoundDrawable", "left===" + left);
        right = bounds.right;
        Log.e("TrainGrabRoundDrawable", "right===" + right);
        // A separate layer lets the CLEAR circles erase only this drawable's pixels, leaving
        // transparent notches instead of wiping what the canvas already held underneath.
        int count = canvas.saveLayer(left, top, right, bottom, null, Canvas.ALL_SAVE_FLAG);

        if (mBitmap != null){
            drawBackground(canvas , bounds);
        }else {
            if (backgroundColor != -2) {
                mPaint.setColor(backgroundColor);
            } else {
                // For 300-pixel-wide bounds the colour goes from startColor at x=0 to endColor at
                // x=300, clamped beyond; the shader stays on mPaint for later draws.
                LinearGradient gradient = new LinearGradient(0, 0, right - left, 0, new int[] { startColor,endColor }, null, Shader.TileMode.CLAMP);
                mPaint.setShader(gradient);
            }

            canvas.drawRoundRect(new RectF(bounds), normalRadius, normalRadius, mPaint);
        }
        // With cutRadius 20 and cutTopLeft set, a quarter circle of radius 20 around (left, top)
        // becomes transparent, giving a concave corner.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        cutTopLeft(canvas);
        cutTopRight(canvas);
        cutBottomLeft(canvas);
        cutBottomRight(canvas);
        // mPaint is reused, so left in CLEAR mode the next draw's fill would erase instead of
        // paint.
        mPaint.setXfermode(null);
        canvas.restoreToCount(count);
    }

    private void drawBackground(Canvas canvas  , Rect  rect) {

        // 每次绘制都从单位矩阵开始，避免重复缩放
        mMatrix.reset();
        // Pre-concatenation applies the scale first, then the translation: a 100x50 bitmap in a
        // 300x100 rect at (10, 20) scales by 3 and 2, so its corner (100, 50) lands at (310, 120);
        // aspect ratio is not kept.
        mMatrix.preTranslate(rect.left, rect.top);
        mMatrix.preScale((rect.width()*1.0f)/mBitmap.getWidth(), (rect.height()*1.0f)/mBitmap.getHeight());
        mShader.setLocalMatrix(mMatrix);
        canvas.drawRoundRect(new RectF(rect), normalRadius, normalRadius, mPaint);

    }

    @Override
    public void setAlpha(int i) {
        mPaint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because cut and rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    private void cutCorner(Canvas canvas, float cx, float cy) {
        Log.d("InnerCornerDrawable", "cx " + cx + " cy " + cy + " radius " + cutRadius);
        if (cutRadius != 0) {
            canvas.drawCircle(cx, cy, cutRadius, mPaint);
        }
    }

    private void cutTopLeft(Canvas canvas) {
        if (cutTopLeft) {
            cutCorner(canvas, left, top);
        }
    }

    private void cutTopRight(Canvas canvas) {
        if (cutTopRight) {
            cutCorner(canvas, right, top);
        }
    }

    private void cutBottomLeft(Canvas canvas) {

        if (cutBottomLeft) {
            cutCorner(canvas, left, bottom);
        }
    }

    private void cutBottomRight(Canvas canvas) {
        if (cutBottomRight) {
            cutCorner(canvas, right, bottom);
        }
    }
}
