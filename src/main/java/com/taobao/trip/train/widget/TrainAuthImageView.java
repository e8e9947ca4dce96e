/*
 * Lets the user tap points on an image and reports them in the image's own units. Each tap either
 * removes an existing marker near the touch or adds a new one, up to maxSelection, and onDraw
 * paints the marker bitmap at each stored point. scale is worked out in onDraw from the view width
 * and mImagWidth; getSelectPoints divides by it and subtracts mImageTitleHeight to map points
 * back. onMeasure sets the height from the drawable's aspect ratio.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class TrainAuthImageView extends ImageView {
	
	private static final String TAG = TrainAuthImageView.class.getSimpleName();

	private Paint paint;
	private Bitmap selectionBitmap;
	
	/**
	 * Tap positions in view pixels, kept in tap order.
	 */
	private Vector<PointF> selectPoints = new Vector<PointF>();
	
	private float scale;
	
	private int bitmapWidth;
	private int bitmapHeight;
	
	/**
	 * Defaults describe the source image in its own units: 293 wide, with a 28-high title band at
	 * the top.
	 */
	private int maxSelection = 18;
	private float mImagWidth = 293;
	private float mImageTitleHeight = 28;

	public TrainAuthImageView(Context context) {
		super(context);
		init();
	}

	public TrainAuthImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

    private void init(){
    	setScaleType(ScaleType.FIT_XY);
    	setAdjustViewBounds(true);
    	paint = new Paint();
    	paint.setDither(true);
    	paint.setAntiAlias(true);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// The circle marker is made on the first touch unless setSelectionImage already set one;
		// its size also sets the hit box used to remove points.
		if(selectionBitmap == null){
			selectionBitmap = createSelectionBitmap();
			bitmapWidth = selectionBitmap.getWidth();
			bitmapHeight = selectionBitmap.getHeight();
		}
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handleTouchDown(event);
			break;
		// performClick on release lets click listeners and accessibility see the tap, and
		// returning true keeps the gesture coming here.
		case MotionEvent.ACTION_UP :
			performClick();
			break ;
		}
		return true;
	}
	
	private void handleTouchDown(MotionEvent event){
		float x = event.getX();
		float y = event.getY();
		
		boolean isNeedAdd = true;
		for(int i = 0; i < selectPoints.size(); i++){
			PointF pF = selectPoints.get(i);
			
			// A stored point inside a marker-sized box centred on the tap is removed, only the
			// first match, and the tap then adds nothing.
			RectF selectRect = new RectF(x - bitmapWidth/2, y-bitmapHeight/2, x+bitmapWidth/2, y+bitmapHeight/2);
			if(selectRect.contains(pF.x, pF.y)){
				selectPoints.remove(pF);
				invalidate();
				isNeedAdd = false;
				break;
			}
		}
		if(isNeedAdd){
			// The check runs before the add, so with the default 18 the list can hold 18 points.
			if(selectPoints.size() < maxSelection){
				selectPoints.add(new PointF(x, y));
				invalidate();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = getWidth();
		int height = getHeight();
		
		// Maps source units to view pixels, e.g. a 586-pixel-wide view over a 293-wide image gives
		// scale 2 and a 56-pixel title band.
		scale = width / mImagWidth;
		float imageTitleHeight = mImageTitleHeight * scale;
		for(int i = 0; i < selectPoints.size(); i++){
			float top = selectPoints.get(i).y - bitmapHeight/2;
			// Points in the title band or too near an edge for the whole marker are kept but not
			// drawn, and getSelectPoints still returns them.
			if(selectPoints.get(i).y > imageTitleHeight && selectPoints.get(i).y < height - bitmapHeight/2 && selectPoints.get(i).x > bitmapWidth/2 && selectPoints.get(i).x < width - bitmapWidth/2){
				canvas.drawBitmap(selectionBitmap, selectPoints.get(i).x - bitmapWidth/2, top, paint);
			}
		}

	}
	
	private Bitmap createSelectionBitmap(){
		float selctionResize = 10;
		
		float density = getResources().getDisplayMetrics().density;
		// Radius is 10 dp plus a half for rounding; at density 2 it is 20.5, giving a 41 by 41
		// bitmap filled with a blue circle.
		selctionResize = density * selctionResize + 0.5f;
		
		Bitmap bitmap = Bitmap.createBitmap((int)(selctionResize*2), (int)(selctionResize*2), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		
		Paint paint = new Paint();
		paint.setColor(Color.BLUE);
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		canvas.drawCircle(selctionResize, selctionResize, selctionResize, paint);
		return bitmap;
	}
	
	public void reset(){
		this.selectPoints.clear();
		invalidate();
	}
	
	public List<PointF> getSelectPoints(){
		List<PointF> resultPoints = new ArrayList<PointF>();
		for(PointF p : selectPoints){
			// With scale 2 and title height 28, a tap at (100, 156) becomes (50, 50): both axes
			// are divided by scale, then the title band comes off y.
			PointF np = new PointF(p.x/scale, (p.y/scale) - mImageTitleHeight);
			resultPoints.add(np);
		}
		return resultPoints;
	}
	
	public void setSelectionImage(int resId){
		selectionBitmap = BitmapFactory.decodeResource(getResources(), resId);
		bitmapWidth = selectionBitmap.getWidth();
        bitmapHeight = selectionBitmap.getHeight();
	}
    public void setMaxSelection(int max){
    	// Lowering the limit only blocks new points; points already stored are kept.
    	if(max <= 0){
    		throw new IllegalArgumentException("max value must be greater than 0");
    	}
    	this.maxSelection = max;
    }
    public void setmImageWidth(float imageWidth){
    	this.mImagWidth = imageWidth;
    }
    public void setmImageTitleHeight(float mImageTitleHeight){
    	this.mImageTitleHeight = mImageTitleHeight;
    }

    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		if(d != null){
			// Height follows the drawable's aspect ratio: width 600 over a 293 by 190 drawable
			// gives 600 / 1.542, truncated to 389. Without a drawable the specs pass through
			// unchanged.
			int width = MeasureSpec.getSize(widthMeasureSpec);
			float scale = (float)d.getIntrinsicWidth() / (float)d.getIntrinsicHeight();
			int height = (int)(width / scale);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
