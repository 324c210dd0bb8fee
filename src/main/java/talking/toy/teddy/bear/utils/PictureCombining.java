/*
 * Loads five background JPEGs from assets into bitMap under keys 1 to 5, then lays a foreground
 * bitmap over a chosen background and renders the pair into a new bitmap. Compositing uses a
 * two-layer LayerDrawable with zero insets, sized by its intrinsic dimensions. getImage returns
 * null on any failure, so a missing asset is stored as a null value.
 */
package talking.toy.teddy.bear.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import java.io.BufferedInputStream;
import java.util.HashMap;

public  class PictureCombining {
	private Bitmap bitmap1,bitmap2,bitmap3,bitmap4,bitmap5;
	private Context context;
	public PictureCombining(Context context){
		this.context=context;
		// Field initializers, including bitMap's further down, run before this body, so the map
		// exists when initBitmap fills it.
		initBitmap();
	}
	
	//初始化背景图片
	private void initBitmap() {
		bitmap1=getImage("drawable/bg1.jpg");
		bitmap2=getImage("drawable/bg2.jpg");
		bitmap3=getImage("drawable/bg3.jpg");
		bitmap4=getImage("drawable/bg.jpg");
		bitmap5=getImage("drawable/bg4.jpg");
		// Keys 1 to 5 are the flag values that pictureCombining(int, Bitmap) looks up; key 4 maps
		// to bg.jpg and key 5 to bg4.jpg.
		bitMap.put(1, bitmap1);
		bitMap.put(2, bitmap2);
		bitMap.put(3, bitmap3);
		bitMap.put(4, bitmap4);
		bitMap.put(5, bitmap5);
	}

	public HashMap<Integer, Bitmap> bitMap=new HashMap<Integer, Bitmap>();
	
	//背景图片合成
	public Bitmap pictureCombining(int flag,Bitmap bitmapFront){
		return pictureCombining(bitMap.get(flag), bitmapFront);
	}
	
	/**
	 * Lays the foreground over the given background; the form above takes it from bitMap.
	 */
	public Bitmap pictureCombining(Bitmap bitmapBg,Bitmap bitmapFront){
	    //进行组合,首先：先放背景图，然后依次放前景图,如果有多个前景图，继续按照这种方式组合	 
	    Drawable[] array = new Drawable[2];
	    array[0] = new BitmapDrawable(bitmapBg);
	    array[1] = new BitmapDrawable(bitmapFront);
	    LayerDrawable layerDrawable = new LayerDrawable(array);
	    //依次设置每张图片的偏移量
	    layerDrawable.setLayerInset(0, 0, 0, 0, 0);
	    layerDrawable.setLayerInset(1, 0, 0, 0, 0);
	    //将前景图和背景图用layerDrawable进行组合
	    int w = layerDrawable.getIntrinsicWidth();  
	    int h = layerDrawable.getIntrinsicHeight();  
	    //生成一个等于背景图片的bitmap
	    Bitmap bitmap = Bitmap.createBitmap( w, h, layerDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
	            : Bitmap.Config.RGB_565);
	    //将layerDrawable的内容画到空bitmap上面
	    Canvas canvas = new Canvas(bitmap);  
	    layerDrawable.setBounds(0, 0, w, h);  
	    layerDrawable.draw(canvas); 
	    
	    return bitmap;
	}
	
	//从assets中读取图片，失败时返回null
	public Bitmap getImage(String fileName) {
		 BufferedInputStream ios=null; 
		    Bitmap bitmap=null;
		    try {
		        ios = new BufferedInputStream(context.getAssets().open(fileName));
		        bitmap = BitmapFactory.decodeStream(ios);
		        return bitmap;
		    } catch (Exception e) {
		        e.printStackTrace();
		    } finally {
		        if (ios!=null) {
		            try {
		                ios.close();
		            } catch (Exception e) {
		            }
		        }
		    }
		    return null;
	}
}
