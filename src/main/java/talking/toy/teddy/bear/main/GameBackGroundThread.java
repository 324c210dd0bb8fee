package talking.toy.teddy.bear.main;

import java.util.Random;

public class GameBackGroundThread extends Thread {

	public boolean flag = true;
	public boolean isIdle = false;
	private Random generator = new Random();
	private MySurfaceView mSurfaceView;

	public GameBackGroundThread(MySurfaceView surfaceView) {
		mSurfaceView = surfaceView;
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

						mSurfaceView.petAni_idle3.start();
						mSurfaceView.mStatus = 15;
						
					} else {
						if (run(3)) {
							mSurfaceView.petAni_idle2.start();
							mSurfaceView.mStatus = 14;
						} else {
							if (run(1)) {
								mSurfaceView.petAni_idle1.start();
								mSurfaceView.mStatus = 0;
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
