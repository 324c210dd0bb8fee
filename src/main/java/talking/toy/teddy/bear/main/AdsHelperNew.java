package talking.toy.teddy.bear.main;

import android.app.Activity;
import android.content.Intent;

import talking.toy.teddy.bear.MyAdShowActivity;
import talking.toy.teddy.bear.myads.ShowAdsQueue;

/**
 * Shows the app's own ads (MyAdShowActivity) once per helper, on its activity's first resume,
 * while any are left.
 */
public class AdsHelperNew {

	private Activity mActivity;
	private boolean shown = false;

	public AdsHelperNew(Activity activity) {
		mActivity = activity;
	}

	public void onResume() {
		if (!shown && ShowAdsQueue.getIstance(mActivity).size() > 0) {
			shown = true;
			mActivity.startActivity(new Intent(mActivity, MyAdShowActivity.class));
		}
	}

	/**
	 * The ads are an activity of their own, which pauses itself.
	 */
	public void onPause() {
	}

	/**
	 * Nothing is held here that needs releasing.
	 */
	public void onDestroy() {
	}
}
