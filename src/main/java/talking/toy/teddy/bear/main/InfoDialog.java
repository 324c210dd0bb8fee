/*
 * Alert dialog whose whole content is the inflated info layout, closed by its single infoBtn
 * button. MainActivity builds a fresh one each time the info menu item is chosen.
 */
package talking.toy.teddy.bear.main;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import talking.toy.teddy.bear.R;

public class InfoDialog extends AlertDialog {

	Button mButton;
	View infoView;
	protected InfoDialog(Context context) {
		super(context);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		infoView = getLayoutInflater().inflate(R.layout.info, null);
		setContentView(infoView);
		mButton = findViewById(R.id.infoBtn);
		mButton.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});
	}

	

}
