/*
 * Alert dialog whose content is a layout resource chosen by whoever builds it.
 */
package talking.toy.teddy.bear.main;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Dialog showing the layout it is given.
 */
public class AboutDialog extends AlertDialog {

	private int layout;

	protected AboutDialog(Context context, int layout) {
		super(context);
		this.layout = layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate so the given layout replaces the alert's own content.
		setContentView(layout);
	}
}
