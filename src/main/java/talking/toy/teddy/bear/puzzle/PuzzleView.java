package talking.toy.teddy.bear.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The puzzle board: the picture cut into rows x cols tiles in shuffled places. A touch picks a
 * tile, a touch on another swaps the two and counts a step; with every tile home the game is won.
 */
public class PuzzleView extends View {

	private int rows = 3;
	private int cols = 3;
	private int step = 0;
	private boolean gameing = false;
	private List<Picture> pictures = new ArrayList<Picture>();
	private Picture selected;
	private Paint selectPaint = new Paint();

	public PuzzleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		selectPaint.setColor(Color.RED);
		selectPaint.setStyle(Paint.Style.STROKE);
		selectPaint.setStrokeWidth(4);
	}

	public void setRowCol(int rows, int cols) {
		this.rows = rows;
		this.cols = cols;
	}

	/**
	 * Cuts the picture into tiles and shuffles them until at least one is out of place.
	 */
	public void setBitamp(Bitmap bitmap) {
		pictures.clear();
		selected = null;
		int w = bitmap.getWidth() / cols;
		int h = bitmap.getHeight() / rows;
		List<Integer> places = new ArrayList<Integer>();
		for (int i = 0; i < rows * cols; i++) {
			Picture picture = new Picture();
			picture.oValue = i;
			picture.ox = i % cols;
			picture.oy = i / cols;
			picture.bitamp = Bitmap.createBitmap(bitmap, picture.ox * w, picture.oy * h, w, h);
			pictures.add(picture);
			places.add(i);
		}
		do {
			Collections.shuffle(places);
			for (int i = 0; i < pictures.size(); i++)
				moveTo(pictures.get(i), places.get(i));
		} while (isSolved());
		PuzzleActivity.isSuccess = false;
		invalidate();
	}

	private void moveTo(Picture picture, int value) {
		picture.value = value;
		picture.x = value % cols;
		picture.y = value / cols;
	}

	boolean isSolved() {
		for (Picture picture : pictures) {
			if (picture.value != picture.oValue)
				return false;
		}
		return true;
	}

	/**
	 * Swaps the places of two tiles and counts a step; a solved board ends the game.
	 */
	void swap(Picture a, Picture b) {
		int value = a.value;
		moveTo(a, b.value);
		moveTo(b, value);
		step++;
		if (isSolved()) {
			gameing = false;
			PuzzleActivity.isSuccess = true;
			PuzzleActivity.vibrator.vibrate(500);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!gameing || pictures.isEmpty() || event.getAction() != MotionEvent.ACTION_DOWN)
			return true;
		int col = (int) (event.getX() * cols / getWidth());
		int row = (int) (event.getY() * rows / getHeight());
		Picture touched = null;
		for (Picture picture : pictures) {
			if (picture.x == col && picture.y == row)
				touched = picture;
		}
		if (selected == null) {
			selected = touched;
		} else {
			if (touched != null && touched != selected)
				swap(selected, touched);
			selected = null;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() / cols;
		int h = getHeight() / rows;
		for (Picture picture : pictures) {
			Rect cell = new Rect(picture.x * w, picture.y * h, (picture.x + 1) * w, (picture.y + 1) * h);
			canvas.drawBitmap(picture.bitamp, null, cell, null);
			if (picture == selected)
				canvas.drawRect(cell, selectPaint);
		}
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public void setGameing(boolean gameing) {
		this.gameing = gameing;
	}

	public boolean isGameing() {
		return gameing;
	}
}
