/*
 * Collects textures in insertion order; getQueue returns the internal list itself, so callers'
 * edits change the atlas.
 */
package talking.toy.teddy.bear.texture;

import java.util.ArrayList;

public class TextureAtlas {
	
	public boolean loadedQueue = false;
	private ArrayList<Texture> textures = new ArrayList<Texture>();
	
	public void addTexture(Texture tex){
		textures.add(tex);
	}
	
	public ArrayList<Texture> getQueue(){
		return textures;
	}

}
