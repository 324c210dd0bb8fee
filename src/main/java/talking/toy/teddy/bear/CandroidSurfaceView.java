package talking.toy.teddy.bear;

import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import talking.toy.teddy.bear.renderer.Renderer;

/**
 * Surface view that draws its renderer on a thread of its own while the surface exists, and turns
 * each press into onTouchDown.
 */
public class CandroidSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private Renderer mRenderer;
	private volatile boolean hasSurface = false;
	private volatile Thread drawThread;

	public CandroidSurfaceView(Context context, DisplayMetrics dm) {
		super(context);
		getHolder().addCallback(this);
	}

	public void setRendererAndStart(Renderer renderer) {
		mRenderer = renderer;
		start();
	}

	/**
	 * Starts the drawing loop unless one runs. The loop draws only while the surface exists, and
	 * ends when onDestroy clears drawThread.
	 */
	private synchronized void start() {
		if (drawThread == null && mRenderer != null) {
			drawThread = new Thread() {
				public void run() {
					while (drawThread == this) {
						if (hasSurface) {
							SurfaceHolder holder = getHolder();
							// null while the surface is not ready to be drawn on
							Canvas canvas = holder.lockCanvas();
							if (canvas != null) {
								try {
									mRenderer.drawFrame(canvas);
								} finally {
									holder.unlockCanvasAndPost(canvas);
								}
							}
						}
						try {
							sleep(10);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			};
			drawThread.start();
		}
	}

	public void onDestroy() {
		Thread thread = drawThread;
		drawThread = null;
		if (thread != null && thread != Thread.currentThread()) {
			thread.interrupt();
			try {
				// The surface must not be drawn on once surfaceDestroyed returns.
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			onTouchDown((int) event.getX(), (int) event.getY(), (int) event.getPressure());
		}
		return true;
	}

	/**
	 * Called for each press; subclasses decide what a press at (touchX, touchY) does.
	 */
	public void onTouchDown(int touchX, int touchY, int pressure) {
	}
}
