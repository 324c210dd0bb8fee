package talking.toy.teddy.bear.renderable;

import android.graphics.Canvas;
import android.graphics.RectF;

import talking.toy.teddy.bear.Renderable;
import talking.toy.teddy.bear.texture.Texture;

/**
 * Draws a loaded texture at (x, y), scaled.
 */
public class Sprite extends Renderable
{
	private Texture texture;
	private float scaleX = 1;
	private float scaleY = 1;

	public Sprite(Texture tex, int xpos, int ypos)
	{
		texture = tex;
		x = xpos;
		y = ypos;
	}

	public void scale(float sx, float sy)
	{
		scaleX = sx;
		scaleY = sy;
	}

	private RectF bounds()
	{
		return new RectF(x, y, x + texture.bitmap.getWidth() * scaleX, y + texture.bitmap.getHeight() * scaleY);
	}

	public void draw(Canvas cnv)
	{
		cnv.drawBitmap(texture.bitmap, null, bounds(), null);
	}

	/**
	 * True when the point lies inside the rectangle the sprite is drawn in.
	 */
	public boolean pointOnSprite(int px, int py)
	{
		return bounds().contains(px, py);
	}
}
