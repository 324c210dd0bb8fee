package talking.toy.teddy.bear.game;

import android.os.Bundle;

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
		PictureCombining picture = new PictureCombining(this);
		int flag = new Random().nextInt(5) + 1;
		((ApplicationBitmap) getApplicationContext()).setmBitmap(
				picture.pictureCombining(flag, picture.getImage("animation/idle3/idle3.png")));
		super.onCreate(savedInstanceState);
	}
}
