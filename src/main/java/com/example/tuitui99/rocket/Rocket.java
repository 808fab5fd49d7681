/*
 * Draws a rocket docked at the left or right screen edge and, while the user drags it, a launch
 * pad near the bottom centre. onTouchEvent updates point and isTouch and calls invalidate; onDraw
 * reads them to choose the docked, dragging or launched state. Releasing the rocket over the pad
 * leaves isFly set, so the next draw calls the LocationChangeListener instead of drawing anything,
 * until reset() clears isFly.
 */
package com.example.tuitui99.rocket;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.example.tuitui99.R;

public class Rocket extends View {

	/**
	 * Pad frames: index 0 or 1 is picked from the parity of point.x while dragging, and index 2
	 * marks the rocket being over the pad.
	 */
	private Bitmap[] stand = new Bitmap[] {
			BitmapFactory.decodeResource(getResources(), R.drawable.desktop_bg_tips_1),
			BitmapFactory.decodeResource(getResources(), R.drawable.desktop_bg_tips_2),
			BitmapFactory.decodeResource(getResources(), R.drawable.desktop_bg_tips_3) };
	private Bitmap bitmap , rocket;
	private Matrix matrix = new Matrix();
	private Paint paint = new Paint();
	private boolean isTouch = false;
	/**
	 * The last touch position. It starts at (0,0), so before any drag or reset the rocket is drawn
	 * at the top-left.
	 */
	private Point point = new Point();
	private LocationChangeListener changeListener = null;
	private boolean isFly = false;
	
	private int screenW,screenH;
	
	public Rocket(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initRocket();
	}

	public Rocket(Context context) {
		super(context);
		initRocket();
	}

	/**
	 * This constructor takes the screen size from the Activity window. context must be an Activity
	 * for the cast.
	 */
	public Rocket(Context context, AttributeSet attrs) {
		super(context, attrs);
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.desktop_rocket_launch_1);
		rocket = BitmapFactory.decodeResource(getResources(), R.drawable.desktop_rocket_launch_1);
		screenW = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		screenH = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
	}

	private void initRocket() {
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.desktop_rocket_launch_1);
		rocket = BitmapFactory.decodeResource(getResources(), R.drawable.desktop_rocket_launch_1);
		screenW = getResources().getDisplayMetrics().widthPixels;
		screenH = getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!isTouch) {
			matrix.reset();
			if(isFly){
				if (changeListener != null) {
					changeListener.onchange();
				}
			}else{
				Log.e("screenH--:", screenH + "");
				Log.e("point.y--:", point.y + "");
				// The rocket docks on the side of the half where the drag ended: x below screenW/2
				// goes to the left edge, anything else to the right edge.
				if (point.x < screenW/2) {
					matrix.postTranslate(0, point.y);
				} else {
					matrix.postTranslate(screenW - bitmap.getWidth(), point.y);
				}
				canvas.drawBitmap(bitmap, matrix, paint);
			}
		} else {//画点击
			matrix.reset();
			int c = Math.abs(point.x % 2);
			matrix.postTranslate(screenW/2-stand[c].getWidth()/2 , screenH-stand[c].getHeight()-100);//100  是padding间距
			//检测云
			if (Math.abs((screenW/2)-(point.x-rocket.getWidth()/2)) < stand[c].getWidth()/2 && Math.abs((screenH-stand[c].getHeight()-100)-(point.y-rocket.getHeight())) < stand[c].getHeight()) {
				canvas.drawBitmap(stand[2], matrix, paint);
				isFly = true;
			} else {
				isFly = false;
				canvas.drawBitmap(stand[c], matrix, paint);
			}
			matrix.reset();
			matrix.postTranslate(point.x - rocket.getWidth() / 2, point.y - rocket.getHeight());
			canvas.drawBitmap(rocket, matrix, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch is accepted only within one bitmap width of either edge and within one
			// bitmap height of point.y. With screenW 720 and a 100-px bitmap, any x between 100
			// and 620 is rejected, and the view then gets no later events of that gesture.
			if ((event.getX() < screenW - bitmap.getWidth() && event.getX() > bitmap.getWidth())
					|| Math.abs(point.y - event.getY()) > bitmap.getHeight()) {
				return false;
			}
			isTouch = true;
			break;
		case MotionEvent.ACTION_MOVE:
			point.x = (int) event.getX();
			point.y = (int) event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isTouch = false;
			break;
		}
		invalidate();
		return true;
	}

	public void reset() {
		isFly = false;
		// point.x is kept, so the rocket docks again on the same side.
		point.y = screenH / 2;
		invalidate();
	}

	public void setOnChangeListener(LocationChangeListener changeListener) {
		this.changeListener = changeListener;
	}
}
