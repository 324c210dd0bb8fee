package talking.toy.teddy.bear.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import talking.toy.teddy.bear.ApplicationBitmap;
import talking.toy.teddy.bear.puzzle.PuzzleActivity;
import talking.toy.teddy.bear.utils.PictureCombining;

/**
 * The game button's game: the puzzle on the bear's still pose over one of the five backgrounds.
 */
public class GameActivity extends PuzzleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// PuzzleActivity reads the picture from the application object in its onCreate.
		Bitmap bear = null;
		try {
			InputStream is = getAssets().open("animation/idle3/idle3.png");
			bear = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		int flag = new Random().nextInt(5) + 1;
		((ApplicationBitmap) getApplicationContext()).setmBitmap(new PictureCombining(this).pictureCombining(flag, bear));
		super.onCreate(savedInstanceState);
	}
}
