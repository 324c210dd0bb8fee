package talking.toy.teddy.bear.main;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ConcurrentModificationException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import talking.toy.teddy.bear.R;
import talking.toy.teddy.bear.renderable.Sprite;
import talking.toy.teddy.bear.sound.SFXManager;

/**
 * Launches MainActivity as the launcher would, creates its surface through the holder as
 * Android does, and waits for what its draw loop plays.
 */
public class Bear {
	public final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	public final MainActivity activity = controller.get();
	public final MySurfaceView view = (MySurfaceView) ((ViewGroup) activity.findViewById(R.id.BgLayout)).getChildAt(0);
	public final DrawnSurfaceView.Holder holder = ((DrawnSurfaceView) Shadow.extract(view)).holder;

	public Bear() {
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
	}

	/** Animations run on the clock of the device: waits up to 10 s for what must come. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(10);
		}
	}

	/** Until the prologue has ended only the photo button answers. */
	public Bear afterPrologue() {
		await(() -> view.mStatus != 12);
		return this;
	}

	public void touch(int action, float x, float y, long downTime, long time) {
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y, now, now);
		touch(MotionEvent.ACTION_UP, x, y, now, now + 50);
	}

	/** A quick swipe along y from x0 to x1. */
	public void fling(float x0, float x1, float y) {
		long now = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x0, y, now, now);
		touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, y, now, now + 50);
		touch(MotionEvent.ACTION_UP, x1, y, now, now + 100);
	}

	public void tap(String button) {
		Sprite sprite = field(view, button);
		tap(sprite.x + 10, sprite.y + 10);
	}

	public boolean played(String sound) {
		SoundPool pool = field((SFXManager) field(view, "sfx"), "soundPool");
		try {
			return shadowOf(pool).wasPathPlayed(new File(activity.getCacheDir(), sound).getPath());
		} catch (ConcurrentModificationException e) {
			return false; // the draw loop played a sound meanwhile: asked again
		}
	}

	public int pixel(int x, int y) {
		return holder.pixel(x, y);
	}

	/** The JPEG placeholders may be a step off their colour. */
	public boolean shows(String colour, int x, int y) {
		return near(colour, pixel(x, y));
	}

	public static boolean near(String colour, int actual) {
		int expected = Color.parseColor(colour);
		return Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
				+ Math.abs(Color.blue(expected) - Color.blue(actual)) <= 6;
	}

	/** Stops the draw loop and the idle thread, as when the screen goes. */
	public void destroySurface() {
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceDestroyed(holder);
	}

	public void close() {
		destroySurface();
		controller.pause().stop().destroy();
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object object, String name) {
		try {
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(object);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
