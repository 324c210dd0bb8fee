package talking.toy.teddy.bear.texture;

import android.graphics.Bitmap;

/**
 * An image in the assets: its path, and its bitmap once TextureManager has loaded it.
 */
public class Texture {

	public String path;
	public Bitmap bitmap;

	public Texture(String path) {
		this.path = path;
	}
}
