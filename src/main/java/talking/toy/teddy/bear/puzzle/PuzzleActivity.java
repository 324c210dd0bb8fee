/*
 * Runs the sliding puzzle screen, where the picture left in the application object by the previous
 * screen becomes both the background and the image drawn by the puzzle view. The level spinner and
 * the level dialog set the grid, and the start button scales the picture to the view and hands it
 * over. Each start resets the step count and seconds. A background GameRunable adds to second and
 * posts TIME_MESSAGE to mHandler, which refreshes the labels on the UI thread and copies the
 * game-running flag back from the view; when that flag turns false, the timer stops.
 */
package talking.toy.teddy.bear.puzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import talking.toy.teddy.bear.ApplicationBitmap;
import talking.toy.teddy.bear.R;
import talking.toy.teddy.bear.main.AdsHelperNew;

public class PuzzleActivity extends Activity implements ViewSwitcher.ViewFactory,
		View.OnClickListener, View.OnTouchListener {
	private TextView stepNumTV;
	private TextView timeTV;
	private Spinner levelSp;
	private ImageView viewPics;
	private ImageView levelPic;

	private ImageView startBtn;
	
	/**
	 * Static, so it outlives this screen. Every write sets it to true, so once set it stays true
	 * for the rest of the process.
	 */
	private static boolean isPlay = false;
	/**
	 * Volatile because the timer thread reads it while the UI thread writes it.
	 */
	private volatile boolean isGaming = false;
	private int level; 
	
	public static DisplayMetrics dm; //getting the screen resolution 
	public static PuzzleView mJigsawView;
	public static int m_IsPlay;//controlling the game
	public static int m_touchPlay = 0;//touch events
	public static boolean isSuccess = false; 
	public static Vibrator vibrator; 
	
	/**
	 * onCreate gives the three buttons these ids, and onClick switches on them.
	 */
	private static final int VIEW_ID = 19089040;
	private static final int LEVEL_ID = 19089041;
	private static final int PLAY_ID = 1193049;

	// initializing and refreshing data      
	private static final int INIT_MESSAGE = 1;
	// timing     
	private static final int TIME_MESSAGE = 2; 
	private Bitmap mBitmap;
	private int second = 0;
	/**
	 * Set when a timer starts and cleared by the handler once the view reports the game over, so
	 * further starts during a run do not spawn another thread.
	 */
	private boolean isFirstThread = false;
	/** The latest timer; an older one, or any once the screen is destroyed, stops. */
	private volatile GameRunable timer;
	
	View rootView;
	int dmWidth;
	int dmHeight;
	
	private AdsHelperNew adsHelper;
	private MainImpl iMain;
	ApplicationBitmap applicationBitmap;
	private TextView text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		text = new TextView( this );
		SpannableString sp = new SpannableString( new StringBuilder(this.getResources().getString(R.string.app_name)).append("-")
				.append("More Talking App for android.").toString());
		sp.setSpan( 
			new URLSpan("https://play.google.com/store/apps/details?id=com.example.moreapps"), 19, sp.length(), 
			Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(
			new StyleSpan(Typeface.ITALIC), 19, sp.length(), 
			Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setText( sp );
		text.setMovementMethod( LinkMovementMethod.getInstance() );

		dm = getApplicationContext().getResources().getDisplayMetrics();
		dmWidth = dm.widthPixels;
		dmHeight = dm.heightPixels;
		
		// Window features must be requested before setContentView, which is why this step comes
		// before it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.puzzle);
		adsHelper = new AdsHelperNew(this);
		vibrator = (Vibrator)(getSystemService(Context.VIBRATOR_SERVICE));		
		applicationBitmap = (ApplicationBitmap) getApplicationContext();
	
		rootView = findViewById(R.id.mainId); 
		rootView.setBackgroundDrawable(new BitmapDrawable(getResources(), applicationBitmap.getmBitmap()));
		
		viewPics = findViewById(R.id.ImageViewButton);
		viewPics.setId(VIEW_ID);
		viewPics.setOnClickListener(this);

		levelPic = findViewById(R.id.ImageLevelButton);
		levelPic.setId(LEVEL_ID);
		levelPic.setOnClickListener(this);
		
		startBtn = findViewById(R.id.jigsaw_start_btn);
		startBtn.setId(PLAY_ID);
		startBtn.setOnClickListener(this);
		
		initControls();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (adsHelper != null) {
			adsHelper.onResume();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if (adsHelper != null) {
			adsHelper.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (adsHelper != null) {
			adsHelper.onDestroy();
		}
		
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
		// Clearing the field makes a running timer fail its timer == this check, so it leaves its
		// loop within about a second.
		timer = null;
		System.gc();
	}

	private void initControls() {
		this.iMain = new MainImpl();
		levelSp = findViewById(R.id.main_level_spinner);
		levelSp.setAdapter(iMain.getLevelAdapter(this));
		levelSp.setOnItemSelectedListener(new levelListener());

		mJigsawView = findViewById(R.id.main_JigsawView);
		mBitmap = applicationBitmap.getmBitmap();

		stepNumTV = findViewById(R.id.jigsaw_stepNum_tv);
		// Shows the view's step before the reset below; the INIT_MESSAGE posted at the end
		// refreshes both labels with the reset values.
		stepNumTV.setText(String.valueOf(mJigsawView.getStep()));
		timeTV = findViewById(R.id.jigsaw_time_tv);
		timeTV.setText(timeParser(second));
		
		if (!isPlay) {
			isPlay = true;
		}
		
		isGaming = true;
		second = 0;
		mJigsawView.setStep(0);
		mJigsawView.setGameing(isGaming);
		if (!isFirstThread) {
			isFirstThread = true;
			Thread thread = new Thread(new GameRunable());
			thread.start();
		}
		Message msg = new Message();
		msg.what = INIT_MESSAGE;
		mHandler.sendMessage(msg);
	}

	/**
	 * Created on the main thread with no looper argument, so it binds to the main looper and its
	 * messages run where the views may be touched.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_MESSAGE:
				stepNumTV.setText(String.valueOf(mJigsawView.getStep()));
				timeTV.setText(timeParser(second));
				mJigsawView.invalidate();
				break;

			case TIME_MESSAGE:
				stepNumTV.setText(String.valueOf(mJigsawView.getStep()));
				timeTV.setText(timeParser(second));
				// When the view reports the game over, the timer loop ends at its next check, and
				// clearing isFirstThread lets the next start launch a fresh timer.
				isGaming = mJigsawView.isGameing();
				if (!isGaming) {
					isFirstThread = false;
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Formats seconds as minutes:seconds with two-digit seconds. For example, 125 gives 2 minutes
	 * and 5 seconds, so "2:05", and 600 gives "10:00".
	 */
	private String timeParser(int totalSecond) {
		StringBuffer sb = new StringBuffer();
		int minute = totalSecond / 60;
		sb.append(minute);
		sb.append(":");
		int second = totalSecond % 60;
		if (second >= 10) {
			sb.append(second);
		} else {
			sb.append("0" + second);
		}
		return sb.toString();
	}

	public void onClick(View v) {
		switch(v.getId()) {
		case PLAY_ID:
			m_IsPlay = 1;
			mBitmap = applicationBitmap.getmBitmap();
			// Scales the stored picture to the view's current size. The view must already be laid
			// out, since a zero width or height makes createScaledBitmap throw.
			mBitmap = Bitmap.createScaledBitmap(mBitmap, mJigsawView.getWidth(), mJigsawView.getHeight(), true);
			if (!isPlay) {
				isPlay = true;
			} else {
				mJigsawView.setBitamp(mBitmap);
			}
			isGaming = true;
			second = 0;
			mJigsawView.setStep(0);
			mJigsawView.setGameing(isGaming);
			if (!isFirstThread) {
				isFirstThread = true;
				Thread thread = new Thread(new GameRunable());
				thread.start();
			}
			
			Message msg = new Message();
			msg.what = INIT_MESSAGE;
			mHandler.sendMessage(msg);
			
			mJigsawView.setVisibility(View.VISIBLE);
			mJigsawView.setBitamp(mBitmap);
			break;
		case VIEW_ID:
			viewPics();
			break;
		case LEVEL_ID:
			// When the puzzle is hidden, the game state is reset and a timer started before the
			// level dialog opens.
			if (!mJigsawView.isShown()) {
				if (!isPlay) {
					isPlay = true;
				}
				isGaming = true;
				second = 0;
				mJigsawView.setStep(0);
				mJigsawView.setGameing(isGaming);
				if (!isFirstThread) {
					isFirstThread = true;
					Thread thread = new Thread(new GameRunable());
					thread.start();
				}
			}
			levelOptions();
			break;
		}
	}
	//view all
	public void viewPics() {
		LayoutInflater factory = getLayoutInflater();
		View layoutView = factory.inflate(R.layout.view, findViewById(R.id.dialog));
		ImageView viewPicture = layoutView.findViewById(R.id.ViewImages);
		
		// Tapping the picture cancels the dialog, and setCanceledOnTouchOutside below also lets a
		// tap outside it close the dialog.
		final Dialog alert = new Dialog(this, R.style.dialog);
		alert.setCancelable(false);
		alert.setContentView(layoutView);
		alert.show();
		viewPicture.setBackgroundDrawable(new BitmapDrawable(getResources(), applicationBitmap.getmBitmap()));
		viewPicture.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				alert.cancel();
			}
		});
		alert.setCanceledOnTouchOutside(true);
	}

	/**
	 * ViewSwitcher.ViewFactory callback: each call returns a new centered, wrap-content image
	 * view.
	 */
	public View makeView() {
		ImageView i = new ImageView(this);
		i.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return i;
	}
	//level choice
	public void levelOptions() {
		// The choice index maps to the setRowCol arguments 3,3 / 3,4 / 4,3 / 4,4, the same mapping
		// as the level spinner. Item 0 is preselected whatever the current level is.
		String[] strs = { getString(R.string.level01),
				getString(R.string.level02),
				getString(R.string.level03),
				getString(R.string.level04) };
		new AlertDialog.Builder(this).setTitle(getString(R.string.level))
			.setIcon(android.R.drawable.ic_dialog_info)
			.setSingleChoiceItems(strs, 0, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
					mJigsawView.setVisibility(View.VISIBLE);
						
					mJigsawView.setStep(0);
					// Resets the step and seconds and posts INIT_MESSAGE to refresh the labels,
					// but starts no timer.
					second = 0;
					Message msg = new Message();
					msg.what = INIT_MESSAGE;
					mHandler.sendMessage(msg);
					if (which == 0) {
						mJigsawView.setRowCol(3, 3);
						// Each branch reuses mBitmap as it stands, scaled or not, for the new
						// grid.
						mJigsawView.setBitamp(mBitmap);
						mJigsawView.invalidate();
						dialog.dismiss();
						
					} else if (which == 1) {
						mJigsawView.setRowCol(3, 4);
						mJigsawView.setBitamp(mBitmap);
						mJigsawView.invalidate();
						dialog.dismiss();
						
					} else if (which == 2) {
						mJigsawView.setRowCol(4, 3);
						mJigsawView.setBitamp(mBitmap);
						mJigsawView.invalidate();
						dialog.dismiss();
						
					} else if (which == 3) {
						mJigsawView.setRowCol(4, 4);
						mJigsawView.setBitamp(mBitmap);
						mJigsawView.invalidate();
						dialog.dismiss(); 
					}
			}
		}).show();
	}

	/**
	 * Adds one to second about every second while isGaming holds. The loop ends after the handler
	 * reads the game-over state from the view, or once this is no longer the latest timer.
	 */
	class GameRunable implements Runnable{

		/**
		 * Registering itself as the latest timer retires any earlier one, whose loop then fails
		 * timer == this at its next check.
		 */
		GameRunable() {
			timer = this;
		}

		@Override
		public void run() {
			// Sleeps after posting, so the first tick arrives at once and later ones about a
			// second apart. An interrupt is only logged, and the loop carries on.
			while (isGaming && timer == this) {
				try {
					second++;
					Message msg = new Message();
					msg.what = TIME_MESSAGE;
					mHandler.sendMessage(msg);
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	/**
	 * Returning false leaves every touch unconsumed for other handlers.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	private class levelListener implements AdapterView.OnItemSelectedListener {
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id){

			// Positions map to the same grids as the level dialog; any other position keeps the
			// current grid.
			level = position;	
			if (level == 0) {
				mJigsawView.setRowCol(3, 3);
			} else if (level == 1) {
				mJigsawView.setRowCol(3, 4);
			} else if (level == 2) {
				mJigsawView.setRowCol(4, 3);
			} else if (level == 3) {
				mJigsawView.setRowCol(4, 4);
			}			
			/* scaled bitmap */
			mBitmap = Bitmap.createScaledBitmap(
				mBitmap, 
				mJigsawView.getWidth(), 
				mJigsawView.getHeight(), 
				true);
			// The picture rescaled just above to the view's size is handed to the view and
			// redrawn. As with the start button, the scaling needs the view to be laid out.
			mJigsawView.setBitamp(mBitmap);
			mJigsawView.invalidate();
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
		
	}
}
