/*
 * Manages the three indicator dots of the activity layout and keeps the ones currently shown in
 * dots, in page order.
 */
package talking.toy.teddy.bear.myads;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import talking.toy.teddy.bear.R;

/**
 * 设置小圆点
 */

public class ShowdotHelper {

    private View dot0, dot01, dot02;
    private View[] array_dot;
    private List<View> dots = new ArrayList<>();

    public ShowdotHelper(Activity act){
        dot0 = act.findViewById(R.id.v_dot0);
        dot01 = act.findViewById(R.id.v_dot1);
        dot02 = act.findViewById(R.id.v_dot2);
        array_dot = new View[]{dot0, dot01, dot02};
    }

    public void show_dot(int i){
        // Takes the first i dots from the fixed array and makes them visible; i must be at most
        // three, the array's length.
        for (int j = 0; j < i; j++) {
            dots.add(array_dot[j]);
            dots.get(j).setVisibility(View.VISIBLE);
        }
    }
    public View get(int position){
        // Returns null for a position that has no shown dot; the page listener checks for this
        // before recoloring.
        return position < dots.size()?dots.get(position):null;
    }

    public void refresh(){
        if (array_dot.length != 0){

            // Restores the default look, with the first dot selected, then hides each shown dot
            // and empties the list so show_dot can fill it again.
            for (int i = 0; i < dots.size(); i++) {
                if (i == 0){
                    dots.get(i).setBackgroundResource(R.drawable.ads_001);
                }else{
                    dots.get(i).setBackgroundResource(R.drawable.ads_002);
                }
                dots.get(i).setVisibility(View.GONE);

            }
            dots.clear();
        }
    }

}
