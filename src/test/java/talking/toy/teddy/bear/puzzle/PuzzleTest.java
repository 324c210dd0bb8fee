/*
 * Tests the puzzle screens under Robolectric with native graphics. open builds an activity and
 * drains the main looper. touch taps the centre of a grid cell. solve swaps each misplaced piece
 * with its home and checks that the win comes only with the last swap. The tests cover the top
 * row's layout and level spinner, the level dialog, start, steps, clock, vibration, the
 * whole-picture dialog, and stopping the clock when the activity is destroyed.
 */
package talking.toy.teddy.bear.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import talking.toy.teddy.bear.ApplicationBitmap;
import talking.toy.teddy.bear.R;
import talking.toy.teddy.bear.game.GameActivity;
import talking.toy.teddy.bear.main.Bear;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleTest {
	// the ids PuzzleActivity gives its view, level and start buttons
	private static final int VIEW = 19089040, LEVEL = 19089041, PLAY = 1193049;

	private PuzzleActivity open(Class<? extends PuzzleActivity> screen) {
		PuzzleActivity puzzle = Robolectric.buildActivity(screen).setup().get();
		// Runs the posted main-thread work, so layout and setup are finished before the test reads
		// any views.
		shadowOf(Looper.getMainLooper()).idle();
		return puzzle;
	}

	private void touch(PuzzleView board, int cols, int rows, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Converts a cell to its centre pixel; for example, a 320-wide board with 4 columns puts x
		// = 1 at 1.5 * 80 = 120.
		float px = (x + 0.5f) * board.getWidth() / cols, py = (y + 0.5f) * board.getHeight() / rows;
		// Sends a single ACTION_DOWN with no matching ACTION_UP.
		board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
	}

	/** Touches each tile out of place, then its home: the board is won with the last swap only. */
	private void solve(PuzzleView board, int cols, int rows) {
		List<Picture> pictures = Bear.field(board, "pictures");
		for (Picture picture : pictures) {
			// Skips pieces already home; the piece is touched where it is and then at its home
			// position.
			if (picture.value != picture.oValue) {
				// Checked before every swap, so a win reported before the last swap fails the
				// test.
				assertFalse(PuzzleActivity.isSuccess);
				assertTrue(board.isGameing());
				touch(board, cols, rows, picture.x, picture.y);
				touch(board, cols, rows, picture.ox, picture.oy);
			}
		}
		assertTrue(PuzzleActivity.isSuccess);
		assertFalse(board.isGameing());
	}

	/** The row's four show whole on the screen, and the spinner opens and picks the level. */
	private void pickFromTheTopRow(PuzzleActivity puzzle, int level) {
		ViewGroup row = (ViewGroup) puzzle.findViewById(VIEW).getParent();
		for (int i = 0; i < 4; i++) {
			View control = row.getChildAt(i);
			// Each of the first four controls must have a width and must end inside the row, so
			// none is squeezed out or clipped.
			assertTrue(control + " width " + control.getWidth(), control.getWidth() > 0 && control.getRight() <= row.getWidth());
		}
		Spinner spinner = puzzle.findViewById(R.id.main_level_spinner);
		TextView shown = (TextView) spinner.getSelectedView();
		// An ellipsis count of zero on the first line means the selected level's text is shown
		// uncut.
		assertEquals(shown.getText() + " cut", 0, shown.getLayout().getEllipsisCount(0));
		spinner.performClick();
		// Picks the popup entry at the position given by level, and the spinner must then show
		// that position.
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(level);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(level, spinner.getSelectedItemPosition());
	}

	/** The time shown stays the same for a second and a half. */
	private void clockStands(TextView time) throws InterruptedException {
		String shown = time.getText().toString();
		// Sleeps in real time, then drains the looper, so any clock update posted meanwhile has
		// run before the text is compared.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, time.getText().toString());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void topRowFitsAPhoneScreen() {
		PuzzleActivity puzzle = open(GameActivity.class);
		// 360dp at xhdpi, which scales by 2, is 720 pixels.
		assertEquals(720, ((View) puzzle.findViewById(VIEW).getParent()).getWidth());
		pickFromTheTopRow(puzzle, 2);
	}

	@Test
	public void levelStartSwapsStepsTimeAndAWin() throws InterruptedException {
		// A plain blue 320 by 480 picture is set on the application before the puzzle opens; the
		// whole-picture dialog must later show this bitmap.
		Bitmap picture = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		((ApplicationBitmap) RuntimeEnvironment.getApplication()).setmBitmap(picture);
		PuzzleActivity puzzle = open(PuzzleActivity.class);
		PuzzleView board = puzzle.findViewById(R.id.main_JigsawView);
		pickFromTheTopRow(puzzle, 3);
		// Level 3 gives 16 pieces; choosing item 1 in the level dialog then gives 12, solved as 4
		// columns by 3 rows.
		assertEquals(16, Bear.<List<?>>field(board, "pictures").size());

		puzzle.findViewById(LEVEL).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		assertEquals(View.VISIBLE, board.getVisibility());
		assertEquals(12, Bear.<List<?>>field(board, "pictures").size());

		puzzle.findViewById(PLAY).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TextView steps = puzzle.findViewById(R.id.jigsaw_stepNum_tv);
		TextView time = puzzle.findViewById(R.id.jigsaw_time_tv);
		// Waits until the clock has moved, so the win must stop a clock that is actually running,
		// which clockStands checks afterwards.
		Bear.await(() -> !time.getText().toString().equals("0:00"));
		solve(board, 4, 3);
		Bear.await(() -> !steps.getText().toString().equals("0"));
		assertEquals(String.valueOf(board.getStep()), steps.getText().toString());
		assertEquals(500, shadowOf(PuzzleActivity.vibrator).getMilliseconds());
		clockStands(time);

		puzzle.findViewById(VIEW).performClick();
		Dialog whole = ShadowDialog.getLatestDialog();
		View image = whole.findViewById(R.id.ViewImages);
		assertEquals(picture, ((BitmapDrawable) image.getBackground()).getBitmap());
		// Tapping the picture must dismiss the dialog.
		image.performClick();
		assertFalse(whole.isShowing());
	}

	@Test
	public void leavingAGameUnfinishedStopsItsClock() throws InterruptedException {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		TextView time = controller.get().findViewById(R.id.jigsaw_time_tv);
		Bear.await(() -> !time.getText().toString().equals("0:00"));
		// Takes the unfinished game through pause, stop and destroy, then lets time pass and
		// drains the looper before checking that the clock no longer changes.
		controller.pause().stop().destroy();
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		clockStands(time);
	}

	@Test
	public void gameIsThePuzzleOfTheBearsPicture() {
		PuzzleActivity game = open(GameActivity.class);
		Bitmap picture = ((ApplicationBitmap) RuntimeEnvironment.getApplication()).getmBitmap();
		// The game's picture must be close to this brown at its centre and fully opaque at the
		// corner; the game is solved as 3 by 3.
		assertTrue(Bear.near("#5D4037", picture.getPixel(160, 240)));
		assertEquals(Color.alpha(picture.getPixel(5, 5)), 255);
		game.findViewById(PLAY).performClick();
		solve(game.findViewById(R.id.main_JigsawView), 3, 3);
	}
}
