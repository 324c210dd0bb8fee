/*
 * Implements Renderer with an empty drawFrame, so the canvas stays untouched.
 */
package talking.toy.teddy.bear.renderer;

import android.graphics.Canvas;

public class AdvancedRenderer implements Renderer
{
	@Override
	public void drawFrame(Canvas canvas) {
		
	}
}
