/*
 * Static 320 by 480 base art size and per-axis screen scale factors, which MainActivity sets at
 * startup.
 */
package talking.toy.teddy.bear.main;

public class GameUtil {
	
	public static final float bitmapW = 320;
	public static final float bitmapH = 480;
	
	public static float scale_float = 0.8f;
	public static float bitmpScaleX = 1;
	public static float bitmpScaleY = 1;

}
