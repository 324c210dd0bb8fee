/*
 * Tests PopActivity, started with an extra that names an image asset, under native graphics so
 * pixels are real. Each test taps one button (share, save, puzzle or close) and checks the chooser
 * intent, the toast, the files in the album, or the bitmap handed to the application. tearDown
 * empties and removes the album folder, so no test sees another's files.
 */
package talking.toy.teddy.bear.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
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
		// listFiles returns null when the folder does not exist, for example when a test never
		// created it, so an empty array is used instead.
		for (File file : album.listFiles() == null ? new File[0] : album.listFiles())
			file.delete();
		album.delete();
		// Removes "mnt" as well, which only succeeds once it is empty.
		album.getParentFile().delete();
	}

	@Test
	public void showsTheFrameOverTheBackground() {
		Bitmap picture = ((BitmapDrawable) ((ImageView) pop.findViewById(R.id.image)).getDrawable()).getBitmap();
		// The centre must be this exact colour, while the corner is checked with Bear.near rather
		// than exact equality.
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
	public void shareWithoutStorageOffersTheText() {
		// A path under /dev/null cannot be a directory, so no image file can be written; the share
		// still goes out, with text only and no stream.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/dev/null/sdcard")); // as if unmounted
		pop.findViewById(R.id.shareto).performClick();
		Intent send = shadowOf(pop).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(pop.isFinishing());
	}

	@Test
	public void saveWritesThePictureToTheAlbum() throws IOException {
		pop.findViewById(R.id.photo).performClick();
		// The album does not exist yet on this first click, so the save fails with this toast.
		assertEquals("Could not save to the photo album", ShadowToast.getTextOfLatestToast());
		album.mkdirs();
		// pictures saved before, under any number the album could give
		for (int i = 0; i < 200; i++)
			new File(album, pop.getString(R.string.app_name) + i + ".png").createNewFile();
		pop.findViewById(R.id.photo).performClick();
		assertEquals("Already saved to the photo album", ShadowToast.getTextOfLatestToast());
		// 201 is the 200 placeholders plus the one picture the second click wrote, so the save did
		// not overwrite any of them.
		assertEquals(201, album.listFiles().length);
		for (File file : album.listFiles())
			assertTrue(file.getName().endsWith(".png"));
		// The placeholders are empty, so exactly one non-empty file means exactly one picture was
		// written.
		assertEquals(1, Arrays.stream(album.listFiles()).filter(file -> file.length() > 0).count());
	}

	@Test
	public void puzzleOpensThePuzzleWithThePicture() {
		pop.findViewById(R.id.saveto).performClick();
		Intent puzzle = shadowOf(pop).getNextStartedActivity();
		assertEquals(PuzzleActivity.class.getName(), puzzle.getComponent().getClassName());
		ImageView image = pop.findViewById(R.id.image);
		// assertSame requires the very same Bitmap object, not an equal copy.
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
