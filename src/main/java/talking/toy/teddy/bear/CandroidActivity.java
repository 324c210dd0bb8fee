package talking.toy.teddy.bear;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base activity of the bear screen: keeps the one DisplayMetrics object that the surface view is
 * built with.
 */
public class CandroidActivity extends Activity {

	private DisplayMetrics mDisplayMetrics = new DisplayMetrics();

	public DisplayMetrics getDisplayMetrics() {
		return mDisplayMetrics;
	}

	/**
	 * Must be called before setContentView, or Android throws.
	 */
	public void setFullscreen(boolean fullscreen) {
		if (fullscreen) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
