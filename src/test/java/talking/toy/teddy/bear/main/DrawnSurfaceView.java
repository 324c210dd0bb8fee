/*
 * Stands in for Robolectric's SurfaceView shadow so that code drawing on a surface gets a real
 * canvas. lockCanvas hands out a canvas over a 320 by 470 back bitmap. unlockCanvasAndPost copies
 * that bitmap onto a screen bitmap and counts the frame. Tests read the result through pixel,
 * which takes the same lock as posting, so a read never sees a half-copied frame.
 */
package talking.toy.teddy.bear.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's part: Robolectric's surface holder gives no canvas, this one gives a screen
 * it posts to.
 */
@Implements(SurfaceView.class)
public class DrawnSurfaceView extends ShadowSurfaceView {

	/**
	 * getHolder and getFakeSurfaceHolder both return this one object, so the app and Robolectric
	 * work on the same holder.
	 */
	public final Holder holder = new Holder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Override
	public FakeSurfaceHolder getFakeSurfaceHolder() {
		return holder;
	}

	public static class Holder extends FakeSurfaceHolder {
		private final Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		private final Bitmap back = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		/**
		 * volatile so a test thread can poll the count while the drawing thread raises it under
		 * the holder's lock.
		 */
		public volatile int frames;

		@Override
		public Canvas lockCanvas() {
			return new Canvas(back);
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			new Canvas(screen).drawBitmap(back, 0, 0, null);
			frames++;
		}

		public synchronized int pixel(int x, int y) {
			return screen.getPixel(x, y);
		}

	}
}
