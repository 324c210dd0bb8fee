/*
 * Contract for drawing one frame onto an Android Canvas; fps is a constant zero.
 */
package talking.toy.teddy.bear.renderer;

import android.graphics.Canvas;

public interface Renderer
{
	
	public static int fps = 0;
	
	public void drawFrame(Canvas canvas);

}
