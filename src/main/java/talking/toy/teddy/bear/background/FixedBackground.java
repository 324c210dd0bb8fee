/*
 * Draws a texture stretched to fill the whole display. The texture and display metrics are held
 * from construction and read on every frame.
 */
package talking.toy.teddy.bear.background;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import talking.toy.teddy.bear.texture.Texture;

/**
 * Draws a loaded texture stretched over the whole screen.
 */
public class FixedBackground implements Background
{
	private Texture texture;
	private DisplayMetrics mDisplay;

	public FixedBackground(Texture tex, DisplayMetrics dm)
	{
		texture = tex;
		mDisplay = dm;
	}

	@Override
	public void draw(Canvas canvas)
	{
		// The null source rectangle takes the whole bitmap, and the aspect ratio is not kept. The
		// texture's bitmap is set by TextureManager.load, so that must run first.
		canvas.drawBitmap(texture.bitmap, null, new RectF(0, 0, mDisplay.widthPixels, mDisplay.heightPixels), null);
	}
}
