package talking.toy.teddy.bear;

import android.graphics.Canvas;

/**
 * Something the renderer updates and draws each frame, at (x, y).
 */
public class Renderable {

	public float x;
	public float y;

	public void update() {
	}

	public void draw(Canvas cnv) {
	}

	public void recycle() {
	}
}
