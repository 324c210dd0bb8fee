/*
 * Plays a sequence of asset image paths, plus optional matching shadow paths, by swapping the
 * inherited sprite and shadow fields that FileSprite draws. Each update adds the wall-clock time
 * since the previous call, and once the total reaches the delay it advances one frame. After the
 * last frame it either wraps to frame 0 when repeat is set, or resets, stops, and hands control
 * back to the activity and surface view.
 */
package talking.toy.teddy.bear.renderable;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.TreeMap;

import talking.toy.teddy.bear.main.MainActivity;
import talking.toy.teddy.bear.main.MySurfaceView;
import talking.toy.teddy.bear.sound.SFXManager;
import talking.toy.teddy.bear.texture.Texture;

public class FileAnimation extends FileSprite
{

	private ArrayList<String> imagelist = new ArrayList<String>();
	private ArrayList<String> shadowlist = new ArrayList<String>();
      
	/**
	 * Keys are frame indices as decimal strings, such as "3". The sound plays when that frame is
	 * left, so a key for the last index is never read.
	 */
	public TreeMap<String,String> soundlist = new TreeMap<String,String>();
	public int currentFrameCounter = 0;
	
	public boolean isStarted = true;
	public boolean isRepeat = false;	
	
	private long pasteTime = 0;
	private long lastTime;

	private MainActivity mActivity;

	public static int mCurrent;
	
	public SFXManager sfx;
	private int frameskipdelay;

	MySurfaceView mSurfaceView;
	
	public FileAnimation(Context context, Texture[] tex, int xpos, int ypos,int delay,MySurfaceView surfaceView)	
	{
		super(context, tex[0],xpos,ypos);
		// The context must be a MainActivity, because finishing the last frame calls its
		// startRecord.
		mActivity = (MainActivity) context;
		frameskipdelay = delay;
		mSurfaceView = surfaceView;
		for (int i=0; i< tex.length;i++){
			imagelist.add(new FileSprite(context, tex[i],xpos,ypos).sprite);
        }		
		sprite = imagelist.get(0);
		lastTime = System.currentTimeMillis();
	}

	public FileAnimation(Context context, Texture[] tex, Texture[] shadowTex, int xpos, int ypos,int delay,MySurfaceView surfaceView)	
	{
		super(context, tex[0],true,shadowTex[0],xpos,ypos);
		hasShadow = true;
		Log.e("aaa","FileAnimation ------------------------------- "+hasShadow);
		mActivity = (MainActivity) context;
		frameskipdelay = delay;
		mSurfaceView = surfaceView;
		int i;
		for (i=0; i< tex.length;i++){
			// shadowTex must hold at least as many entries as tex, because both arrays are indexed
			// in step.
			imagelist.add(new FileSprite(context, tex[i],true,shadowTex[i],xpos,ypos).sprite);
        }		
		for (i=0; i< tex.length;i++){
			shadowlist.add(new FileSprite(context, tex[i], true, shadowTex[i],xpos,ypos).shadow);
        }		
		sprite = imagelist.get(0);
		shadow = shadowlist.get(0);
		lastTime = System.currentTimeMillis();
	}

	
	public void recycle()
	{
		super.recycle();
	}
	
	public void update()
	{
		super.update();
		
		if(isStarted)
		{
			long elapsed = System.currentTimeMillis() - lastTime;

				lastTime = System.currentTimeMillis();

			// With a 100 ms delay and updates every 60 ms, the total goes 60 then 120. That
			// advances one frame and drops the extra 20 ms by resetting to 0.
			pasteTime += elapsed;
			
			if(pasteTime >= frameskipdelay)
			{
				pasteTime = 0;
				nextFrame();
			}
		}
	}
	
	public void setRepeat()
	{
		isRepeat = true;
	}
	
	public void nextFrame()
	{
		if(currentFrameCounter < imagelist.size()-1)
		{
			// sfx must be assigned before leaving any frame that has a non-empty sound entry.
			String soundstr = soundlist.get(String.valueOf(currentFrameCounter));
			if(soundstr != null && soundstr.length() > 0)
				sfx.play(soundstr);
			currentFrameCounter++;
	        	sprite = imagelist.get(currentFrameCounter);
				if (hasShadow)
					shadow = shadowlist.get(currentFrameCounter);
		} else if(isRepeat) {
			currentFrameCounter = 0;
	        sprite = imagelist.get(currentFrameCounter);
			if (hasShadow)
				shadow = shadowlist.get(currentFrameCounter);
		} else {
			currentFrameCounter = 0;
	        sprite = imagelist.get(currentFrameCounter);
			if (hasShadow)
				shadow = shadowlist.get(currentFrameCounter);
			stop();
			mActivity.startRecord();
			mSurfaceView.runIdleAction();
			mSurfaceView.setReRender();
			Log.e("aaa","finished -------------------------------");
		}
			mCurrent = currentFrameCounter;
	}
	
	public void start()
	{
		isVisible = true;
		isStarted = true;
		// Resetting the clock keeps time spent stopped from counting toward the next frame.
		lastTime = System.currentTimeMillis();
	}
	
	public void stop()
	{
		mSurfaceView.isFirstComing = true;
		isVisible = false;
		isStarted = false;
		currentFrameCounter = 0;
	}	

}
