/*
 * Robolectric tests of the bear screen. They run with native graphics and the DrawnSurfaceView
 * shadow so that drawn pixels can be read back. JUnit makes a new instance for each test, so each
 * test gets a fresh Bear that has launched MainActivity and created its surface. tearDown destroys
 * both. The tests cover the prologue and idle states, touches on the bear's parts, the action
 * buttons, flings, the wake lock and coming back from the game, and the photo, tip, more and menu
 * buttons. They also cover the back key's dialog.
 */
package talking.toy.teddy.bear.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Display;
import android.view.KeyEvent;

import java.io.IOException;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import talking.toy.teddy.bear.R;
import talking.toy.teddy.bear.renderable.FileAnimation;
import talking.toy.teddy.bear.renderable.Sprite;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawnSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BearScreenTest {
	/**
	 * Names of the view's Sprite fields, read by reflection. The colour list in the launch test
	 * follows this same order.
	 */
	private static final String[] buttons = { "btnAction1_spt", "btnAction2_spt", "btnAction3_spt", "btnAction4_spt",
			"btnAction5_spt", "btnActionTip_spt", "btnGame_spt", "btnPhoto_spt", "btnMore_spt" };
	private Bear bear = new Bear();

	@After
	public void tearDown() {
		// The surface goes first, stopping the draw loop, and then the activity runs through
		// pause, stop and destroy.
		bear.close();
	}

	/**
	 * The animation and status are set at once by the tap. The sound is awaited because the draw
	 * loop plays it on its own thread.
	 */
	private void plays(FileAnimation animation, int status, String sound) {
		assertTrue(animation.isStarted);
		assertEquals(status, bear.view.mStatus);
		Bear.await(() -> bear.played(sound));
	}

	@Test
	public void launchDrawsTheScreenAndPlaysThePrologueThenIdles() throws ReflectiveOperationException {
		System.out.println("MainActivity is up, playing " + bear.view.mHash.get(bear.view.mStatus));
		assertTrue(bear.view.petAni_prologue.isStarted);
		assertEquals(State.PROLOGUE, bear.view.mStatus);
		Bear.await(() -> bear.played("prologue.ogg"));
		System.out.println("sound played: prologue.ogg");
		// Waits for a drawn frame, meaning the pixel at (160, 235) has turned near white, before
		// sampling the point near the top.
		Bear.await(() -> bear.shows("#FFFFFF", 160, 235));
		assertTrue(bear.shows("#81D4FA", 160, 20));
		String[] colours = { "#E53935", "#FB8C00", "#FDD835", "#43A047", "#1E88E5", "#8E24AA", "#00897B", "#6D4C41", "#546E7A" };
		for (int i = 0; i < buttons.length; i++) {
			Sprite button = Bear.field(bear.view, buttons[i]);
			// Samples 6 px right of and 30 px below each button's corner, against that button's
			// placeholder colour.
			assertTrue(buttons[i], bear.shows(colours[i], (int) button.x + 6, (int) button.y + 30));
		}
		buttonsLieWhollyOnTheScreenAndApart();
		System.out.println("drawn: background, bear and " + buttons.length + " buttons");
		bear.afterPrologue();
		System.out.println("prologue over, playing " + bear.view.mHash.get(bear.view.mStatus));
		// Once the prologue is over, the status must be one of the three idle states.
		assertTrue(bear.view.mStatus == State.IDLE1 || bear.view.mStatus == State.IDLE2 || bear.view.mStatus == State.IDLE3);
		assertTrue(bear.view.isFirstComing);
	}

	/**
	 * Each button's drawn rectangle comes from Sprite's private bounds method. It must lie inside
	 * the display and touch no earlier button, with every pair checked once for j < i.
	 */
	private void buttonsLieWhollyOnTheScreenAndApart() throws ReflectiveOperationException {
		Method bounds = Sprite.class.getDeclaredMethod("bounds");
		bounds.setAccessible(true);
		Display display = bear.activity.getWindowManager().getDefaultDisplay();
		RectF screen = new RectF(0, 0, display.getWidth(), display.getHeight());
		RectF[] placed = new RectF[buttons.length];
		for (int i = 0; i < buttons.length; i++) {
			placed[i] = (RectF) bounds.invoke(Bear.field(bear.view, buttons[i]));
			assertTrue(buttons[i] + " at " + placed[i], screen.contains(placed[i]));
			for (int j = 0; j < i; j++)
				assertFalse(buttons[i] + " on " + buttons[j], RectF.intersects(placed[i], placed[j]));
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void buttonsFitAPhoneScreen() throws ReflectiveOperationException {
		// 360 x 640 dp at xhdpi, which is 2x, gives 720 x 1280 px. The height shows that the
		// qualifiers took effect.
		assertEquals(1280, bear.activity.getWindowManager().getDefaultDisplay().getHeight());
		buttonsLieWhollyOnTheScreenAndApart();
	}

	@Test
	public void touchingTheBearPlaysThatPartOnlyAfterThePrologue() {
		// A head tap during the prologue must leave the head animation unstarted.
		bear.tap(160, 150);
		assertFalse(bear.view.petAni_head.isStarted);
		bear.afterPrologue();
		bear.tap(160, 150);
		plays(bear.view.petAni_head, State.TOUCH_HEAD, "head.ogg");
		bear.tap(160, 255);
		plays(bear.view.petAni_laugh, State.TOUCH_BELLY, "laugh.ogg");
		// The belly tap has stopped the head animation.
		assertFalse(bear.view.petAni_head.isStarted);
		// Both feet are on the same row: x 125 plays the left foot and x 200 the right.
		bear.tap(125, 340);
		plays(bear.view.petAni_left, State.TOUCH_FEET1, "leftfoot.ogg");
		bear.tap(200, 340);
		plays(bear.view.petAni_right, State.TOUCH_FEET2, "rightfoot.ogg");
	}

	@Test
	public void actionButtonsPlayTheirAnimations() {
		bear.afterPrologue();
		bear.tap("btnAction1_spt");
		plays(bear.view.petAni_action1, State.ACTION1, "action1.ogg");
		bear.tap("btnAction2_spt");
		plays(bear.view.petAni_action2, State.ACTION2, "action2.ogg");
		bear.tap("btnAction3_spt");
		plays(bear.view.petAni_action3, State.ACTION3, "action3.ogg");
		bear.tap("btnAction4_spt");
		plays(bear.view.petAni_action4, State.ACTION4, "action4.ogg");
		bear.tap("btnAction5_spt");
		plays(bear.view.petAni_action5, State.ACTION5, "action5.ogg");
		// both frame sets of action 5: the shadow set below, the other over it
		Bear.await(() -> bear.shows("#90CAF9", 160, 150));
		assertTrue(bear.shows("#0D47A1", 160, 300));
	}

	@Test
	public void flingTurnsTheBear() throws InterruptedException {
		bear.afterPrologue();
		// A swipe rightward from x 100 to 250 turns the bear left, and the reverse swipe turns it
		// right.
		bear.fling(100, 250, 440);
		plays(bear.view.petAni_trunl, State.TURN_LEFT, "turnl.ogg");
		bear.fling(250, 100, 440);
		plays(bear.view.petAni_trunr, State.TURN_RIGHT, "turnr.ogg");
		// drawn by hand from here: started again later, a turn shows its first frame first
		bear.destroySurface();
		// Lets any thread stopped by the surface's destruction finish before the animation is
		// driven by hand.
		Thread.sleep(100);
		bear.view.petAni_trunl.start();
		bear.view.petAni_trunl.update();
		assertEquals(0, bear.view.petAni_trunl.currentFrameCounter);
	}

	@Test
	public void keepsTheScreenOnAndReplaysThePrologueOnComingBack() throws InterruptedException {
		// The wake lock taken at launch must be held while the screen shows.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		assertEquals(AudioManager.STREAM_MUSIC, bear.activity.getVolumeControlStream());
		bear.afterPrologue();
		bear.tap("btnGame_spt");
		Intent game = shadowOf(bear.activity).getNextStartedActivity();
		assertEquals("talking.toy.teddy.bear.game.GameActivity", game.getComponent().getClassName());
		// The idle thread is kept before leaving, so it can be checked after the surface is gone.
		GameBackGroundThread idle = bear.view.gThread;
		bear.controller.pause().stop();
		bear.destroySurface();
		// Waits at most 1 s for the idle thread to end, after which it must be dead.
		idle.join(1000);
		assertFalse(idle.isAlive());
		// Coming back from the game restarts the prologue.
		bear.controller.restart().resume();
		assertTrue(bear.view.petAni_prologue.isStarted);
		assertEquals(State.PROLOGUE, bear.view.mStatus);
		// back without the user leaving, then left: the screen may go dark
		bear.controller.userLeaving();
		assertFalse(lock.isHeld());
	}

	@Test
	public void photoButtonOpensThePictureOfTheFrameShown() throws IOException {
		bear.tap("btnPhoto_spt");
		Intent photo = shadowOf(bear.activity).getNextStartedActivity();
		assertEquals(PopActivity.class.getName(), photo.getComponent().getClassName());
		// The extra names the prologue frame on screen, with a frame number from 000 to 099.
		assertTrue(photo.getStringExtra("bmpValue").matches("animation/prologue/prologue_0\\d\\d.png"));
		bear.view.mStatus = State.IDLE3; // as when the idle thread plays idle3
		bear.tap("btnPhoto_spt");
		// Opening the asset proves that the path given for idle3 names a real file, since a
		// missing one throws IOException.
		bear.activity.getAssets().open(shadowOf(bear.activity).getNextStartedActivity().getStringExtra("bmpValue")).close();
	}

	@Test
	public void tipButtonAsksToRateThisApp() {
		bear.afterPrologue();
		bear.tap("btnActionTip_spt");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof RateDialog && dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the click posted before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent rate = shadowOf(bear.activity).getNextStartedActivity();
		assertEquals("market://details?id=talking.toy.teddy.bear", rate.getDataString());
	}

	@Test
	public void moreButtonOpensTheAppList() {
		bear.afterPrologue();
		bear.tap("btnMore_spt");
		Intent more = shadowOf(bear.activity).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), more.getComponent().getClassName());
	}

	@Test
	public void menuShowsInfoAndAbout() {
		shadowOf(bear.activity).clickMenuItem(R.id.info);
		AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(info instanceof InfoDialog && info.isShowing());
		// The info dialog's own button must close it.
		info.findViewById(R.id.infoBtn).performClick();
		assertFalse(info.isShowing());
		shadowOf(bear.activity).clickMenuItem(R.id.about);
		AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(about instanceof AboutDialog && about.isShowing());
		// The about text must appear in the dialog's view tree.
		assertTrue(shadowOf(about.getWindow().getDecorView()).innerText().contains(bear.activity.getString(R.string.about_text)));
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		bear.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The negative button closes the dialog without finishing the activity.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(bear.activity.isFinishing());
	}
}
