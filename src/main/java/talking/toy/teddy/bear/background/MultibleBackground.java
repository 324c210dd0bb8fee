package talking.toy.teddy.bear.background;

import android.graphics.Canvas;

/**
 * Draws several backgrounds in turn, the first at the bottom.
 */
public class MultibleBackground implements Background
{
	private Background[] backgrounds;

	public MultibleBackground(Background[] bgs)
	{
		backgrounds = bgs;
	}

	@Override
	public void draw(Canvas canvas)
	{
		for (Background bg : backgrounds)
			bg.draw(canvas);
	}
}
