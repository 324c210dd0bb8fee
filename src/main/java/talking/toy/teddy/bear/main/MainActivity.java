/*
 * Runs the pet screen. It scales the 320 by 480 layout to the display, places a MySurfaceView in
 * BgLayout with GlideScreen handling touches, and uses RecordAndPlay to record the voice and play
 * it back. The RP_ callbacks switch the view's animations: listening while recording, speaking
 * during playback and idle afterwards. The two start callbacks also pause the view's idle thread.
 * At start, an interstitial ad is requested on a one in three chance and shown once it loads, and
 * a separate random test may open DialogActivity. A screen wake lock is taken on resume and
 * released when the user leaves, and pausing stops any recording or playback.
 */
package talking.toy.teddy.bear.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.soundtouch.RecordAndPlay;

import java.util.Random;

import talking.toy.teddy.bear.CandroidActivity;
import talking.toy.teddy.bear.R;

public class MainActivity extends CandroidActivity implements RecordAndPlay.RPListener {
	public RecordAndPlay mRap;

	private InterstitialAd interstitial;
	private AdsHelperNew adsHelper;
	private InfoDialog infoDialog;
	private AboutDialog aboutDialog;
	private PowerManager.WakeLock wLock = null;
	private static final String AD_UNIT_ID_POPUP = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	private Random generator = new Random();
	private boolean show = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(getDisplayMetrics());

		float w = getWindowManager().getDefaultDisplay().getWidth();
		float h = getWindowManager().getDefaultDisplay().getHeight();

		// Example: a 640 by 960 display gives scale factors of 2.0 and 2.0, and GlideScreen
		// multiplies its fling distances by bitmpScaleX.
		GameUtil.bitmpScaleX = w / GameUtil.bitmapW;
		GameUtil.bitmpScaleY = h / GameUtil.bitmapH;

		setFullscreen(true);

		setContentView(R.layout.main);

		mRap = new RecordAndPlay(this);
		adsHelper = new AdsHelperNew(this);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(AD_UNIT_ID_POPUP);

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// The show flag limits the interstitial to its first successful load in this
				// activity.
				if (show) {
					interstitial.show();
					show = false;
				}

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("ccc", "ad error, code=" + errorCode);
			}

		});

		// nextInt(3) returns 0, 1 or 2, so an ad is requested on about one start in three.
		if (new Random().nextInt(3) == 0) {
			interstitial.loadAd(new AdRequest.Builder().build());
		}

		LinearLayout viewLay = findViewById(R.id.BgLayout);
		myView = new MySurfaceView(this, getDisplayMetrics());
		viewLay.addView(myView);
		myView.setOnTouchListener(GlideScreen
				.getTouchListener(myView, this));

		// stopRecord runs before DialogActivity opens, so no recording keeps going behind it.
		if (run(3)) {
			stopRecord();
			Intent mIntent = new Intent(this,DialogActivity.class);
			startActivity(mIntent);
		}

	}

	/**
	 * Same test as MySurfaceView.run: true when nextInt() % chance is zero. Chance 0
	 * throws.
	 */
	public boolean run(int chance) {

		// nextInt() may be negative, and Java's % keeps the dividend's sign: -7 % 3 is -1, giving
		// false, while 9 % 3 is 0, giving true.
		if (generator.nextInt() % chance == 0) {

			return true;
		}

		return false;

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to the activity pauses the idle thread and replays the prologue. With
		// isFirstComing set to false, GlideScreen ignores flings for as long as it stays false.
		if (myView.gThread != null && myView.petAni_prologue != null) {
			myView.gThread.setStopFlag();
			myView.petAni_prologue.start();
			myView.mStatus = State.PROLOGUE;
			myView.isFirstComing = false;
		}

	}

	public void startRecord() {
		if (mRap != null) {
			if (!mRap.isRunning())
				mRap.ReadyRecordAndPlay();
		}
	}

	public void stopRecord() {
		if (mRap != null) {

			mRap.StopRecordOrPlay();

		}
	}

	public void stopAudioRecord() {
		if (mRap != null) {

			mRap.StopRecordOrPlay();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adsHelper != null) {
			adsHelper.onResume();
		}
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Keeps the screen bright while this activity is in front; the lock is released in
		// onUserLeaveHint, and one still held from an earlier resume is kept rather than replaced.
		if (wLock == null) {
			wLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "LW");
			wLock.acquire();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adsHelper != null) {
			adsHelper.onPause();
		}
		// Leaving the foreground stops any recording or playback in progress.
		if (mRap != null) {

			mRap.StopRecordOrPlay();

		}
	}

	@Override
	protected void onUserLeaveHint() {
		if (wLock != null) {

			wLock.release();
			// Setting wLock to null lets the next onResume create and acquire a fresh lock.
			wLock = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adsHelper != null) {
			adsHelper.onDestroy();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflator = getMenuInflater();
		inflator.inflate(R.layout.menu, menu);
		return true;

	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.info:

			infoDialog = new InfoDialog(this);
			infoDialog.show();
			break;
		case R.id.about:
			aboutDialog = new AboutDialog(this, R.layout.about);
			aboutDialog.show();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);

	}

	public void backDialog() {
		Dialog dialog = new AlertDialog.Builder(MainActivity.this)
				.setTitle(getResources().getText(R.string.dialog_title))
				.setIcon(R.drawable.info)
				.setMessage(getResources().getText(R.string.dialog_message))
				.setPositiveButton(
						getResources().getText(R.string.dialog_positive),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Confirming ends the whole process, not just this activity.
								System.exit(0);
							}
						})
				.setNegativeButton(
						getResources().getText(R.string.dialog_negative),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						}).create();
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key opens the exit confirmation instead of finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			backDialog();

		}

		return false;
	}
	
	/**
	 * Set in onCreate. The RecordAndPlay callbacks below use it and its gThread without null
	 * checks, so it must be set before any callback arrives.
	 */
	private MySurfaceView myView;

	@Override
	public void RP_OnStartRecord() {

		// Unlike RP_OnStartPlay, this leaves mStatus unchanged while the listen animation runs.
		myView.stopAnimation();
		myView.petAni_listen.start();
		myView.gThread.setStopFlag();

	}

	@Override
	public void RP_OnStopRecord() {

	}

	@Override
	public void RP_OnStartPlay() {

		myView.stopAnimation();
		myView.petAni_speak.start();
		myView.mStatus = State.SPEAK;
		myView.gThread.setStopFlag();
	}

	@Override
	public void RP_OnStopPlay() {

		myView.stopAnimation();
		myView.runIdleAction();
		
	}

	@Override
	public void RP_OnError() {

	}

}
