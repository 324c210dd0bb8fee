/*
 * Builds the spinner adapter that lists the puzzle levels from the levelArray string resource,
 * using the platform's plain spinner item and drop-down layouts.
 */
package talking.toy.teddy.bear.puzzle;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import talking.toy.teddy.bear.R;

public class MainImpl {
	
	public ArrayAdapter<String> getLevelAdapter(Context context) {
		
		// Copying into an ArrayList gives the adapter a resizable backing list.
		List<String> list = new ArrayList<String>();
		String[] level = context.getResources().getStringArray(R.array.levelArray);
		for (String temp: level ) {
			list.add(temp);
		}
		ArrayAdapter<String> levelAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list);
		levelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		return levelAdapter;
	}
	
}
