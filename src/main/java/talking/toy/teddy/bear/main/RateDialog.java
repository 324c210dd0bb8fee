/*
 * Rating prompt: the positive button opens this package's store page, and the negative button just
 * closes the dialog.
 */
package talking.toy.teddy.bear.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import talking.toy.teddy.bear.R;

/**
 * Asks the user to rate the app: rate opens this app's store page, close dismisses.
 */
public class RateDialog extends AlertDialog {

	public RateDialog(final MainActivity activity) {
		super(activity);
		setTitle(R.string.rate_title);
		setMessage(activity.getString(R.string.rate_message));
		setButton(BUTTON_POSITIVE, activity.getString(R.string.rate_positive), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.startActivity(new Intent("android.intent.action.VIEW",
						Uri.parse("market://details?id=" + activity.getPackageName())));
			}
		});
		// A null listener does nothing on click, and AlertDialog still dismisses itself on any
		// button press.
		setButton(BUTTON_NEGATIVE, activity.getString(R.string.close), (DialogInterface.OnClickListener) null);
	}
}
