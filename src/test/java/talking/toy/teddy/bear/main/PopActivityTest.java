package talking.toy.teddy.bear.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import talking.toy.teddy.bear.ApplicationBitmap;
import talking.toy.teddy.bear.R;
import talking.toy.teddy.bear.puzzle.PuzzleActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PopActivityTest {
	// the device's album folder, which the save button names from the root
	private final File album = new File("mnt/sdcard");

	private final PopActivity pop = Robolectric.buildActivity(PopActivity.class,
			new Intent().putExtra("bmpValue", "animation/head/touchhead_003.png")).setup().get();

	@After
	public void tearDown() {
		for (File file : album.listFiles() == null ? new File[0] : album.listFiles())
			file.delete();
		album.delete();
		album.getParentFile().delete();
	}

	@Test
	public void showsTheFrameOverTheBackground() {
		Bitmap picture = ((BitmapDrawable) ((ImageView) pop.findViewById(R.id.image)).getDrawable()).getBitmap();
		assertEquals(Color.parseColor("#E91E63"), picture.getPixel(160, 240));
		assertTrue(Bear.near("#81D4FA", picture.getPixel(10, 10)));
	}

	@Test
	public void shareOffersTheImageWithItsText() {
		pop.findViewById(R.id.shareto).performClick();
		Intent chooser = shadowOf(pop).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", send.getType());
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().endsWith("More Talking App for android."));
		assertTrue(pop.isFinishing());
	}

	@Test
	public void saveWritesThePictureToTheAlbum() {
		album.mkdirs();
		pop.findViewById(R.id.photo).performClick();
		assertEquals("Already saved to the photo album", ShadowToast.getTextOfLatestToast());
		assertEquals(1, album.listFiles().length);
		assertTrue(album.listFiles()[0].length() > 0);
	}

	@Test
	public void puzzleOpensThePuzzleWithThePicture() {
		pop.findViewById(R.id.saveto).performClick();
		Intent puzzle = shadowOf(pop).getNextStartedActivity();
		assertEquals(PuzzleActivity.class.getName(), puzzle.getComponent().getClassName());
		ImageView image = pop.findViewById(R.id.image);
		assertSame(((BitmapDrawable) image.getDrawable()).getBitmap(),
				((ApplicationBitmap) RuntimeEnvironment.getApplication()).getmBitmap());
		assertTrue(pop.isFinishing());
	}

	@Test
	public void closeFinishes() {
		pop.findViewById(R.id.closeto).performClick();
		assertTrue(pop.isFinishing());
	}
}
