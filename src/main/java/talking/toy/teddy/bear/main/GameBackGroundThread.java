package talking.toy.teddy.bear.main;

import java.util.Random;

public class GameBackGroundThread extends Thread {

	public boolean flag = true;
	public boolean isIdle = false;
	private Random generator = new Random();
	private MySurfaceView mSurfaceViews;

	public GameBackGroundThread(MySurfaceView mSurfaceView) {
		mSurfaceViews = mSurfaceView;
	}

	public void setStopFlag() {

		this.flag = false;

	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setResume() {
		if (!flag) {
			this.flag = true;
		}
	}

	/**
	 * True when nextInt() % chance is zero, about 1 in chance. Negative values count too, chance 1
	 * is always true, and chance 0 throws ArithmeticException.
	 */
	public boolean run(int chance) {

		if (generator.nextInt() % chance == 0) {

			return true;
		}

		return false;

	}

	public void run() {
		super.run();
		while (true) {
			if (flag) {

				if (!isIdle) {

					// Picks idle3 about 1/4 of the time, idle2 about 1/4 (3/4 × 1/3), and
					// otherwise idle1.
					if (run(4)) {

						mSurfaceViews.petAni_idle3.start();
						mSurfaceViews.mStatus = 15;
						
					} else {
						if (run(3)) {
							mSurfaceViews.petAni_idle2.start();
							mSurfaceViews.mStatus = 14;
						} else {
							if (run(1)) {
								mSurfaceViews.petAni_idle1.start();
								mSurfaceViews.mStatus = 0;
							}
						}
					}

					// Nothing more starts until isIdle is cleared; the loop keeps polling every 10
					// ms until the thread is interrupted.
					isIdle = true;
				}

			}

			try {
				sleep(10);
			} catch (InterruptedException e) {
				return;
			}

		}

	}

}
