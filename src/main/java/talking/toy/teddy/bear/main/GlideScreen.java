/*
 * Turns horizontal flings on the pet view into turn animations, but only while the surface view's
 * isFirstComing flag is set. getTouchListener wraps a new instance in a GestureDetector and
 * returns a touch listener that feeds every event to it. A qualifying fling stops the current
 * animation, starts the matching turn animation and state, stops recording and pauses the idle
 * thread.
 */
package talking.toy.teddy.bear.main;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GlideScreen extends GestureDetector.SimpleOnGestureListener {

	private static final int GLIDE_MIN_LENGTH = 100;
	private static final int GLIDE_VELOCITY = 100;
	private static final int GLIDE_MAX_PATH = 250;
	MainActivity mActivity;
	/**
	 * This field is static and is replaced on each getTouchListener call, so every listener
	 * returned forwards to the latest detector.
	 */
	private static GestureDetector mDetector = null;
	MySurfaceView mSurfaceView;

	public GlideScreen(MySurfaceView surfaceView,MainActivity activity) {
		mSurfaceView = surfaceView;
		mActivity = activity;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean canMove = false;
		try {
			if(mSurfaceView.isFirstComing){
				// The distance limits scale with screen width. With bitmpScaleX at 2, the finger
				// must travel more than 200 px but no more than 500 px; the 100 px/s speed limit
				// is not scaled.
				if (Math.abs(e1.getX() - e2.getX()) <= GLIDE_MAX_PATH*GameUtil.bitmpScaleX) {
					if (e2.getX() - e1.getX() > GLIDE_MIN_LENGTH*GameUtil.bitmpScaleX	&& Math.abs(velocityX) > GLIDE_VELOCITY) {
						Log.e("W", "right to left");
						canMove = true;
						mSurfaceView.stopAnimation();
						mSurfaceView.petAni_trunl.start();
						mSurfaceView.mStatus = State.TURN_LEFT;
						mActivity.stopRecord();
						mSurfaceView.gThread.setStopFlag();
					}

					else if (e1.getX() - e2.getX() > GLIDE_MIN_LENGTH*GameUtil.bitmpScaleX && Math.abs(velocityX) > GLIDE_VELOCITY) {
						Log.e("W", "left to right");
						canMove = true;
						mSurfaceView.stopAnimation();
						mSurfaceView.petAni_trunr.start();
						mSurfaceView.mStatus = State.TURN_RIGHT;
						mActivity.stopRecord();
						mSurfaceView.gThread.setStopFlag();
					}

				}
			}
			
		} catch (Exception e) {
			canMove = false;
		}
		return canMove;
	}
	
	/**
	 * Returning true claims the down event, so the detector goes on to receive the rest of the
	 * gesture.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		mSurfaceView.onTouchEvent(e);
		return true;
	}

	public static View.OnTouchListener getTouchListener(MySurfaceView surfaceView,MainActivity activity) {
		mDetector = new GestureDetector(new GlideScreen(surfaceView,activity));
		return new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mDetector.onTouchEvent(event);
			}
		};
		
	}

}
