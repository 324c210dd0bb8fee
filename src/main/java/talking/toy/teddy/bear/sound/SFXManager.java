package talking.toy.teddy.bear.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Named sound effects from the assets, played through one SoundPool.
 */
public class SFXManager {

	private SoundPool soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	private HashMap<String, Integer> sounds = new HashMap<String, Integer>();
	private HashMap<String, Integer> streams = new HashMap<String, Integer>();
	private Context mcontext;

	public SFXManager(Context context) {
		mcontext = context;
	}

	/**
	 * SoundPool reads a file, so the asset is copied into the cache first.
	 */
	public void addSound(String name, String assetPath) {
		File file = new File(mcontext.getCacheDir(), new File(assetPath).getName());
		try {
			InputStream is = mcontext.getAssets().open(assetPath);
			FileOutputStream os = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			for (int n; (n = is.read(buffer)) > 0;)
				os.write(buffer, 0, n);
			os.close();
			is.close();
			sounds.put(name, soundPool.load(file.getPath(), 1));
		} catch (IOException e) {
			Log.e("Candroid", "Can't load sound: " + assetPath);
		}
	}

	public synchronized void play(String name) {
		Integer sound = sounds.get(name);
		if (sound != null)
			streams.put(name, soundPool.play(sound, 1, 1, 1, 0, 1));
	}

	/**
	 * Stops only the stream that this name last played.
	 */
	public synchronized void stop(String name) {
		Integer stream = streams.remove(name);
		if (stream != null)
			soundPool.stop(stream);
	}
}
