package talking.toy.teddy.bear.renderable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import talking.toy.teddy.bear.Renderable;
import talking.toy.teddy.bear.texture.Texture;

/**
 * Displays an asset image on the screen
 * 
 * @see Renderable
 * @see Texture
 * @see android.graphics 
 */

public class FileSprite extends Renderable
{
	/**
	 * Holds the asset file name of this sprite / image
	 */
	public String sprite = null;
	
	/**
	 * Sets the visibility for this Sprite so it can be turned on and off
	 * 
	 * @see #draw(Canvas)
	 */
	public boolean isVisible = true;


	/**
	 * Holds the asset file name of the shadow image
	 */
	public String shadow = null;

	private Context mcontext = null;


	/**
	 * Whether the shadow image is drawn before the sprite
	 * 
	 * @see #draw(Canvas)
	 */
	public boolean hasShadow = false;

	/**
	 * Creates a new Sprite object (to be drawn)
	 * 
	 * @param context - Context used to open the asset
	 * @param tex - Texture whose path names the asset <b>Must be Set</b>
	 * @param xpos - Sets the x value for this Sprite
	 * @param ypos - Sets the y value for this Sprite
	 *  
	 * @see #draw(Canvas)
	 */
	public FileSprite(Context context, Texture tex, int xpos, int ypos)
	{
		x = xpos;
		y = ypos;
		mcontext = context;
		sprite = tex.path;
	}

	/**
	 * The boolean parameter is not read and hasShadow stays false, so callers that want a shadow
	 * must set hasShadow themselves.
	 */
	public FileSprite(Context context, Texture tex, boolean shadow, Texture texShadow, int xpos, int ypos )
	{
		x = xpos;
		y = ypos;
		mcontext = context;
		sprite = tex.path;
		this.shadow = texShadow.path;
	}

	/**
	 * See: {@link Renderable#update()}
	 * 
	 * @see Renderable#update()
	 */
	public void update()
	{
		super.update();
	}
	
	/**
	 * Sets the visibility of this Sprite so it will appear on screen or not
	 * 
	 * @param set - Boolean value to hide sprite or set it visible
	 *            
	 * @see #draw(Canvas)
	 * @see #isVisible
	 */
	public void setVisibility(boolean set)
	{
		isVisible = set;
	}
	
	/**
	 * Draws a sprite object on the Canvas, loading the image (and its shadow) from the assets
	 * 
	 * @param cnv - Android Canvas
	 *           
	 * @see android.graphics.Canvas
	 * @see #setVisibility(boolean)
	 * @see android.graphics.RectF
	 */

	public void draw(Canvas cnv)		
	{
		// Each visible draw opens and decodes its assets again and recycles the bitmaps right
		// away, so no image is kept between frames.
		if (isVisible)
		{
			Bitmap bitmap;
			InputStream is = null;
			InputStream sha_is = null;

            final BitmapFactory.Options DEFAULT_BITMAP_OPTIONS = new BitmapFactory.Options();
            DEFAULT_BITMAP_OPTIONS.inPreferredConfig = Bitmap.Config.ARGB_8888;

            try {
            	// The shadow is drawn first so the sprite paints over it.
            	if (hasShadow) {
            		Log.e("Candroid","::::: draw  shadow :::: "+shadow);
            		sha_is = mcontext.getResources().getAssets().open(shadow);
        			Bitmap sha_bitmap = BitmapFactory.decodeStream(sha_is, null, DEFAULT_BITMAP_OPTIONS);
        			// The destination runs from (0,0) to (x,y), so x and y act as the right and
        			// bottom edges and the image is scaled to fit. With x=480 and y=800, it fills
        			// a 480x800 area from the top-left corner.
        			cnv.drawBitmap(sha_bitmap, null, new RectF(0,0,(int) x,(int) y), null);	
        			sha_bitmap.recycle();
            	}
            	
        		is = mcontext.getResources().getAssets().open(sprite);
    			bitmap = BitmapFactory.decodeStream(is, null, DEFAULT_BITMAP_OPTIONS);
    			cnv.drawBitmap(bitmap, null, new RectF(0,0,(int) x,(int) y), null);		
    			bitmap.recycle();

            } catch (IOException e) {
                    // This also catches a failure to open the shadow. In that case the sprite is
                    // skipped, yet the sprite path is what gets logged.
                    Log.e("Candroid","Can't find/load Texture: " + sprite);
                    e.printStackTrace();
            }
            finally {
                    if (is != null){
                            try {
                                    is.close();
                            } catch (IOException e) {
                                    Log.d("Candroid","Can't close BitmapInputStream");
                            }
                    }
                if (hasShadow && sha_is != null) {
                        try {
                        	sha_is.close();
                        } catch (IOException e) {
                                Log.d("Candroid","Can't close BitmapInputStream");
                        }
                }
            }			
		}
	}
	
	/**
	 * Recycles sprite object
	 */
	public void recycle()
	{
		// Only the asset paths are cleared. No bitmaps are held to free.
		if (sprite != null)
			sprite = null;
		if (shadow != null)
			shadow = null;

	}
}
