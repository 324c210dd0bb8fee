package talking.toy.teddy.bear;

import android.app.Application;
import android.graphics.Bitmap;

/**
 * Carries the picture and its file name from PopActivity to PuzzleActivity.
 */
public class ApplicationBitmap extends Application {

	private Bitmap mBitmap;
	private String fileName;

	public Bitmap getmBitmap() {
		return mBitmap;
	}

	public void setmBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
