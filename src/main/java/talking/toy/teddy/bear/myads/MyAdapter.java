package talking.toy.teddy.bear.myads;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page a queued ad, showing its picture.
 */
public class MyAdapter extends PagerAdapter {

    /**
     * Set when an ad is dropped, so the next resume rebuilds the pages and dots.
     */
    public static boolean mChange = false;
    private ShowAdsQueue mAdsQueue;
    private Context mContext;

    public MyAdapter(ShowAdsQueue queue, Context context) {
        mAdsQueue = queue;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mAdsQueue.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(mContext);
        page.setImageResource(mAdsQueue.get(position).getmypicture());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Every page is built again after notifyDataSetChanged, since a removed ad shifts the rest.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
