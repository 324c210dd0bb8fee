package talking.toy.teddy.bear.puzzle;

import android.graphics.Bitmap;

/**
 * One puzzle tile: its current and original grid position plus its image.
 */
public class Picture {
	public int value;//picture order    
	public int x;	//  current col    
	public int y;	// current row	   
	public int oValue;	
	public int ox;	// original col     
	public int oy;	// original row    
	public Bitmap bitamp;
}
