/*
 * Loads the bitmap of each texture an atlas queues, decoding it from the assets, and then marks
 * the atlas as loaded.
 */
package talking.toy.teddy.bear.texture;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class TextureManager {

	/**
	 * Decodes the bitmap of every texture in the atlas from the assets.
	 */
	public static void load(Context context, TextureAtlas atlas) {
		for (Texture tex : atlas.getQueue()) {
			try {
				InputStream is = context.getAssets().open(tex.path);
				tex.bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				// A missing asset is logged and skipped, leaving that texture's bitmap unset while
				// the loop goes on.
				Log.e("Candroid", "Can't find/load Texture: " + tex.path);
			}
		}
		// Set once every texture has been tried, including any that failed.
		atlas.loadedQueue = true;
	}
}
