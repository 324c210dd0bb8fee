/*
 * Keeps the process-wide list of ads still to show. It is built once from pic_resource, filtered
 * by the "ads" preferences, and offers index-based size, get, remove and clear.
 */
package talking.toy.teddy.bear.myads;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedList;

import talking.toy.teddy.bear.R;

/**
 * ShowAdsQueue 广告队列，sharedPreferences中标记为true的广告都放在这里
 */

public class ShowAdsQueue {

    /**
     * Static, so each call to the constructor replaces the list; getIstance builds only one
     * instance.
     */
    private static LinkedList<AdDomain> list;
    public static final int[] pic_resource = {R.drawable.ads_007, R.drawable.ads_008, R.drawable.ads_006};
    private static ShowAdsQueue mQueue;

    /**
     * 单例模式下的，创建队列
     * @param context context
     */
    private void initdata(Context context){
        // 依次查看sharedPreferences里面的boolean
        SharedPreferences sp = context.getSharedPreferences("ads", Context.MODE_PRIVATE);
        for (int i = 0; i < pic_resource.length; i++) {
            // A missing key counts as true, so each ad is shown until the activity stores false
            // under its id. If only the second ad was clicked, the list holds the first and third.
            if (sp.getBoolean(String.valueOf(pic_resource[i]), true)) {
                list.add(new AdDomain(pic_resource[i]));
            }
        }
    }

    /**
     * 构造
     * @param context context
     */
    public ShowAdsQueue(Context context){
        list = new LinkedList<>();
        this.initdata(context);
    }

    /**
     * 单例模式
     * @param context context
     * @return ShowAdsQueue
     */
    public synchronized static ShowAdsQueue getIstance(Context context){
        // Synchronized so that two callers cannot both build the queue. Preferences are read only
        // on this first call; after that the queue changes only through remove and
        // clearAllElement.
        if (mQueue == null){
            mQueue = new ShowAdsQueue(context);
        }
        return mQueue;
    }

    public int size(){
        return list.size();
    }
    public AdDomain remove(int i){
        return list.remove(i);
    }
    public AdDomain get(int i){
        return  list.get(i);
    }
    public void clearAllElement(){
        list.clear();
    }
}
