/*
 * Robolectric test of the house-ad screen. Launching MainActivity must start MyAdShowActivity. Its
 * pager holds three ads with a third dot, and the previous and next buttons wrap at both ends. A
 * timer also moves the pager. Pressing download opens the ad's store link and drops that ad. An
 * empty queue makes a new ad activity finish as soon as it is set up.
 */
package talking.toy.teddy.bear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import talking.toy.teddy.bear.main.Bear;
import talking.toy.teddy.bear.main.MainActivity;
import talking.toy.teddy.bear.myads.ShowAdsQueue;

@RunWith(RobolectricTestRunner.class)
public class MyAdShowActivityTest {

	@Test
	public void theBearShowsTheHouseAdsUntilNoneAreLeft() {
		// setup runs create, start and resume, so the request for the ad activity must already
		// have been made.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MyAdShowActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<MyAdShowActivity> controller = Robolectric.buildActivity(MyAdShowActivity.class, intent).setup();
		MyAdShowActivity ads = controller.get();
		ViewPager pager = ads.findViewById(R.id.vp);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(View.VISIBLE, ads.findViewById(R.id.v_dot2).getVisibility());

		// Previous from the first page wraps to the last page, index 2, and next from the last
		// page wraps back to 0.
		ads.findViewById(R.id.pre_1104).performClick();
		assertEquals(2, pager.getCurrentItem());
		ads.findViewById(R.id.next_1104).performClick();
		assertEquals(0, pager.getCurrentItem());
		// Bear.await idles the main looper until the timer has moved the pager on to page 1.
		Bear.await(() -> pager.getCurrentItem() == 1);
		ads.findViewById(R.id.next_1104).performClick();
		assertEquals(2, pager.getCurrentItem());
		// from the last page the timer turns back to the first
		Bear.await(() -> pager.getCurrentItem() == 0);

		ads.findViewById(R.id.download_ad).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=talking.toy.pet.match",
				shadowOf(ads).getNextStartedActivity().getDataString());
		// The stored default is true, so reading false proves the download press wrote false under
		// this ad's drawable id.
		assertFalse(ads.getSharedPreferences("ads", 0).getBoolean(String.valueOf(R.drawable.ads_007), true));
		// Pausing and resuming, then idling the looper, must leave two pages and the third dot
		// gone.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(View.GONE, ads.findViewById(R.id.v_dot2).getVisibility());
		controller.pause().stop().destroy();

		// Emptying the shared queue makes the next ad activity finish during its own setup.
		ShowAdsQueue.getIstance(ads).clearAllElement();
		assertTrue(Robolectric.buildActivity(MyAdShowActivity.class).setup().get().isFinishing());
	}
}
