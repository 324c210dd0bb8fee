package talking.toy.teddy.bear.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import java.util.ArrayList;

import talking.toy.teddy.bear.Renderable;
import talking.toy.teddy.bear.background.Background;

/**
 * Draws the background, then updates and draws each renderable in the order added.
 */
public class SurfaceRenderer implements Renderer
{
	private ArrayList<Renderable> renderables = new ArrayList<Renderable>();
	private Background background;
	private volatile boolean reRender = false;

	public void addRenderable(Renderable renderable) {
		renderables.add(renderable);
	}

	public void setBackground(Background bg) {
		background = bg;
	}

	/**
	 * The next frame is drawn again from a cleared canvas.
	 */
	public void setReRender() {
		reRender = true;
	}

	@Override
	public void drawFrame(Canvas canvas) {
		if (reRender) {
			reRender = false;
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		}
		if (background != null)
			background.draw(canvas);
		for (Renderable renderable : renderables) {
			renderable.update();
			renderable.draw(canvas);
		}
	}
}
