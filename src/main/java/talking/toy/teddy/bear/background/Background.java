/*
 * Something drawn onto the canvas each frame, before the renderables.
 */
package talking.toy.teddy.bear.background;

import android.graphics.Canvas;

public interface Background
{
	public void draw(Canvas canvas);
}
