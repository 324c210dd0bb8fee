package talking.toy.teddy.bear.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawnSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BearScreenTest {
	private Bear bear = new Bear();

	@After
	public void tearDown() {
		bear.close();
	}

	@Test
	public void launchPlaysThePrologueThenIdles() {
		assertTrue(bear.view.petAni_prologue.isStarted);
		assertEquals(12, bear.view.mStatus);
		Bear.await(() -> bear.played("prologue.ogg"));
		System.out.println("pixel bear " + Integer.toHexString(bear.pixel(160, 235)) + " bg " + Integer.toHexString(bear.pixel(160, 10)));
		bear.afterPrologue();
		assertTrue(bear.view.mStatus == 0 || bear.view.mStatus == 14 || bear.view.mStatus == 15);
	}
}
