/*
 * Shows the picture named by the launching intent's bmpValue extra, merged onto the bg.jpg asset
 * background, and offers four actions on it. Share puts the merged bitmap in the media store, or
 * writes a PNG file if that fails, and opens a send chooser. Save hands the bitmap and name to the
 * application object and opens the puzzle screen. Photo writes a PNG to storage, and close just
 * finishes. Every action works on the merged bitmap field built in onCreate.
 */
package talking.toy.teddy.bear.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import talking.toy.teddy.bear.ApplicationBitmap;
import talking.toy.teddy.bear.R;
import talking.toy.teddy.bear.puzzle.PuzzleActivity;
import talking.toy.teddy.bear.utils.PictureCombining;

public class PopActivity extends Activity implements View.OnClickListener
{
	ApplicationBitmap applicationBitmap;
	Bitmap bitmap;

	ImageView shareButton = null;
	ImageView saveButton = null;
	ImageView closeButton = null;
	ImageView photoButton = null;

	Bitmap bitmapBg = null;
	TextView text;
	ImageView image;

	String fileName;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture);

		text = new TextView(this);
		// The span offsets are fixed at 19, counted from the start of the app name, so the text
		// must be at least 19 characters long or setSpan throws.
		SpannableString sp = new SpannableString(new StringBuilder(this.getResources().getString(R.string.app_name)).append("-")
				.append("More Talking App for android.").toString());
		sp.setSpan(
				new URLSpan("https://play.google.com/store/apps/details?id=com.example.moreapps"),
				19, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new StyleSpan(Typeface.ITALIC), 19, sp.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setText(sp);
		text.setMovementMethod(LinkMovementMethod.getInstance());

		// The extra is an asset path; getImage returns null if the extra is absent or the asset is
		// missing or unreadable.
		fileName = getIntent().getStringExtra("bmpValue");
		bitmap = getImage(fileName);
		bitmapBg = getImage("drawable/bg.jpg");
		PictureCombining picture = new PictureCombining(PopActivity.this);
		// The combined result replaces bitmap, so sharing, saving and the puzzle all see the
		// merged picture.
		bitmap = picture.pictureCombining(bitmapBg, bitmap);
		image = findViewById(R.id.image);
		image.setImageBitmap(bitmap);

		shareButton = findViewById(R.id.shareto);
		shareButton.setOnClickListener(this);

		saveButton = findViewById(R.id.saveto);
		saveButton.setOnClickListener(this);

		closeButton = findViewById(R.id.closeto);
		closeButton.setOnClickListener(this);

		photoButton = findViewById(R.id.photo);
		photoButton.setOnClickListener(this);

		// The cast succeeds only when the application object is an ApplicationBitmap, which
		// carries the picture on to the puzzle screen.
		applicationBitmap = (ApplicationBitmap) getApplicationContext();
	}

	// Get assets bitmap
	private Bitmap getImage(String imageName)
	{
		BufferedInputStream bufIs = null;
		Bitmap myBitmap = null;
		try
		{
			// Any failure, such as a missing asset or a null name, is logged and yields null, and
			// decodeStream itself returns null for undecodable data. The finally block still
			// closes the stream and ignores close errors.
			bufIs = new BufferedInputStream(this.getAssets().open(imageName));
			myBitmap = BitmapFactory.decodeStream(bufIs);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if (bufIs != null)
			{
				try
				{
					bufIs.close();
				}
				catch (Exception e)
				{
				}
			}
		}
		return myBitmap;
	}

	/**
	 * Writes the bitmap as PNG to the external storage root and returns its file URI, or null when
	 * there is no bitmap or the file cannot be opened. The suffix is the time in milliseconds, so
	 * each picture gets a file of its own.
	 */
	public Uri ccsSaveShare()
	{
		if (bitmap == null)
		{
			return null;
		}
		File f = new File(Environment.getExternalStorageDirectory() + "/"
				+ this.getResources().getString(R.string.app_name)
				+ System.currentTimeMillis() + ".png");
		try
		{
			// A failure to create the file is ignored; opening the stream below is what decides
			// success.
			f.createNewFile();
		}
		catch (IOException e)
		{
		}

		FileOutputStream fOut = null;
		try
		{
			fOut = new FileOutputStream(f);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return null;
		}

		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try
		{
			fOut.flush();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		try
		{
			fOut.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		// The scan broadcast lets the media scanner index the new file so gallery apps can list
		// it.
		Uri data = Uri.parse("file:///" + f.toString());
		sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
		return data;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.shareto:
			// insertImage returns null when the media store refuses the bitmap, and then the file
			// written by ccsSaveShare is shared instead. uri can still be null if that also fails.
			String uriStr = MediaStore.Images.Media.insertImage(getContentResolver(),
					bitmap, null, null);
			Uri uri;
			if (uriStr == null)
			{
				uri = ccsSaveShare();
			}
			else
			{
				uri = Uri.parse(uriStr);			
			}		
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_SUBJECT,
					(new StringBuilder(this.getResources().getString(R.string.app_name)).append("  Picture")).toString());
			// EXTRA_TEXT carries the spanned link text built in onCreate.
			intent.putExtra(Intent.EXTRA_TEXT, text.getText());
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(intent, getTitle()));
			finish();
			break;
		case R.id.saveto:
			// PuzzleActivity reads this bitmap back from the application object and uses it as its
			// background and puzzle image.
			applicationBitmap.setmBitmap(bitmap);
			applicationBitmap.setFileName(fileName);
			Intent mIntent = new Intent(PopActivity.this, PuzzleActivity.class);
			startActivity(mIntent);
			finish();
			break;
		case R.id.photo:
			// Same write-and-scan steps as ccsSaveShare, but into mnt/sdcard, and only when a bitmap
			// exists.
			if (bitmap != null)
			{
				String pictureName = getResources().getString(R.string.app_name);
				File f = new File("mnt/sdcard/" + pictureName + System.currentTimeMillis() + ".png");
				try
				{
					f.createNewFile();
				}
				catch (IOException e)
				{
				}

				FileOutputStream fOut = null;
				try
				{
					fOut = new FileOutputStream(f);
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
					// The break leaves the switch, so no scan and no success toast follow a failed
					// open.
					Toast.makeText(PopActivity.this, "Could not save to the photo album", Toast.LENGTH_LONG).show();
					break;
				}

				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				try
				{
					fOut.flush();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				try
				{
					fOut.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}

				Uri data = Uri.parse("file:///" + f.toString());
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));		
				Toast.makeText(PopActivity.this, "Already saved to the photo album", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.closeto:
			finish();
			break;
		}
	}
}
