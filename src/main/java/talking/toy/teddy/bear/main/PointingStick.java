/*
 * Maps a touch point to one of four rectangular bear regions and returns E_HEAD, E_BELLY, E_FOOT
 * or E_FOOT2, or 0 when the point hits none of them.
 */
package talking.toy.teddy.bear.main;

import android.util.DisplayMetrics;

import talking.toy.teddy.bear.Renderable;

public class PointingStick extends Renderable
{
	public static final int E_HEAD = 1;
	public static final int E_BELLY = 2;
	public static final int E_FOOT = 3;
	public static final int E_FOOT2 = 4;
	
	private DisplayMetrics mDisplay;
	
	public PointingStick(DisplayMetrics dm)
	{
		mDisplay = dm;
	}
	
	// maps the touch point onto a 320x480 reference screen and returns the touched area
	public int touchLocale(int x, int y)
	{
		float coordx = GameUtil.bitmapW/mDisplay.widthPixels*x;
		float coordy = GameUtil.bitmapH/mDisplay.heightPixels*y;		
		// Bounds are strict and the four boxes do not overlap, so a point on an edge scores 0. For
		// example, the scaled point (150, 250) fails the head test because 250 is not below 210,
		// and it falls in the belly box.
		if (coordx > 84.0f && coordy > 90.0f &&
			coordx < 238.0f && coordy < 210.0f)
			return E_HEAD;
		if (coordx > 109.0f && coordy > 218.0f &&
			coordx < 213.0f && coordy < 298.0f)
			return E_BELLY;
		if (coordx > 90.0f && coordy > 307.0f &&
			coordx < 161.0f && coordy < 384.0f)
			return E_FOOT;
		if (coordx > 167.0f && coordy > 306.0f &&
			coordx < 235.0f && coordy < 384.0f)
			return E_FOOT2;
		
		return 0;
	}
}
