/*
 * Drives DialogActivity under Robolectric: each test builds a fresh activity through setup, taps
 * one view, and checks either the intent the activity started or that it is finishing.
 */
package talking.toy.teddy.bear.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import talking.toy.teddy.bear.R;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {
	/**
	 * JUnit makes a new test instance per test method, so each test gets its own activity and no
	 * started intents carry over from another test.
	 */
	private final DialogActivity more = Robolectric.buildActivity(DialogActivity.class).setup().get();

	@Test
	public void listsTwentyAppsAndOpensTheOneTapped() {
		GridView grid = more.findViewById(R.id.app_library);
		assertEquals(20, grid.getAdapter().getCount());
		// The grid has no child views until the shadow populates it, so without this step
		// getChildAt(2) would be null for the click.
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertEquals("market://details?id=talking.toy.funny.donkey", shadowOf(more).getNextStartedActivity().getDataString());
	}

	@Test
	public void shareSendsTheRecommendation() {
		more.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(more).getNextStartedActivity();
		// The share button starts a chooser, and the actual send intent travels inside it as
		// EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=talking.toy.teddy.bear"));
	}

	@Test
	public void closeFinishes() {
		more.findViewById(R.id.close).performClick();
		assertTrue(more.isFinishing());
	}
}
