package talking.toy.teddy.bear.main;

public class GameBackGroundThread extends Thread {

	public boolean flag = true;
	public boolean isIdle = false;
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

	public void run() {
		super.run();
		while (true) {
			if (flag) {

				if (!isIdle) {

					mSurfaceView.runIdleAction();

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
