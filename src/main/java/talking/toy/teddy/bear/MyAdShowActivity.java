/*
 * Shows a pager of ad images that advances by itself every five seconds, with arrow buttons,
 * indicator dots and a download button. onCreate links the pager to the shared ShowAdsQueue
 * through MyAdapter and builds ShowdotHelper. onResume closes the screen when no ads remain;
 * otherwise it reattaches the adapter, shows one dot per ad and starts a timer, which onStop shuts
 * down. A background ScrollTask picks the next index and hands it to a main-thread handler, which
 * moves the pager. The download button opens the current ad's store page, records the ad as
 * clicked in the "ads" preferences and removes it from the queue.
 */
package talking.toy.teddy.bear;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import talking.toy.teddy.bear.myads.MyAdapter;
import talking.toy.teddy.bear.myads.ShowAdsQueue;
import talking.toy.teddy.bear.myads.ShowdotHelper;

public class MyAdShowActivity extends Activity {

    private ViewPager mViewPager;
    private ShowAdsQueue mAdsQueue;
    private ShowdotHelper mdot;
    private MyAdapter myAdapter;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Index of the page shown; the page listener, both arrows, the timer thread and the download
     * click all write it.
     */
    private int currentItem = 0; //当前页
    /**
     * Static, so it outlives each instance of this screen; onResume sets it back to 0 when
     * MyAdapter.mChange is set.
     */
    public static int oldPosition = 0; //上次小圆点位置

    ImageButton download_ad;
    ImageButton pre_ad;
    ImageButton next_ad;
    /**
     * Cleared by a download click and set again one second later, so a second tap within that
     * second removes nothing.
     */
    private boolean canClick = true;

    /***********************************
     * 小圆点处理函数
     *************************************/
    private class MyPagerAdapterListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageSelected(int position) {
            // Swaps the dot drawables: ads_001 marks the selected page and ads_002 the previous
            // one. ShowdotHelper.get returns null past the dots shown, so both lookups are
            // checked; if either is null, oldPosition stays unchanged.
            currentItem = position;
            if (mdot.get(oldPosition)!=null && mdot.get(position)!=null){
                mdot.get(oldPosition).setBackgroundResource(R.drawable.ads_002);
                mdot.get(position).setBackgroundResource(R.drawable.ads_001);
                oldPosition = position;
            }


        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
    /**
     * Runs on the executor's thread and only computes the next index, wrapping with modulo (with 3
     * ads, 2 becomes 0). It leaves moving the pager to the handler, because views may only be
     * touched on the main thread.
     */
    private class ScrollTask implements Runnable {
        public void run() {
            synchronized (mViewPager) {
                currentItem = (currentItem + 1) % mAdsQueue.size();
                handler.obtainMessage().sendToTarget();
            }
        }
    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Applies the index chosen by ScrollTask on the main thread.
            if (currentItem>=0){
                if (mViewPager != null){
                    mViewPager.setCurrentItem(currentItem);
                }
            }
        }
    };
    //点击事件的监听
    private View.OnClickListener mAdsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (canClick){
                Uri uri;
                Intent it;
                // Compares the current ad's drawable id with the three entries of pic_resource and
                // opens the matching store page through ACTION_VIEW. An id not in the table opens
                // nothing, but it is still marked and removed below.
                if (mAdsQueue.get(currentItem).getmypicture() == ShowAdsQueue.pic_resource[0]){
                    uri = Uri.parse("https://play.google.com/store/apps/details?id=talking.toy.pet.match");
                    it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }else if (mAdsQueue.get(currentItem).getmypicture() == ShowAdsQueue.pic_resource[1]){
                    uri = Uri.parse("https://play.google.com/store/apps/details?id=game.funny.match.candy");
                    it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }else if (mAdsQueue.get(currentItem).getmypicture() == ShowAdsQueue.pic_resource[2]){
                    uri = Uri.parse("https://play.google.com/store/apps/details?id=toy.funny.panda.bubble");
                    it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }

                // Stores false under the drawable id written as a string. ShowAdsQueue.initdata
                // reads each key with a default of true, so this ad is left out whenever the queue
                // is built.
                SharedPreferences sp = getSharedPreferences("ads", MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean(String.valueOf(mAdsQueue.get(currentItem).getmypicture()), false);
                edit.apply();
                // Removing shifts later ads down one index. mChange makes the next onResume reset
                // currentItem, oldPosition and the dots to match.
                mAdsQueue.remove(currentItem);//从队列中删除已点击的广告
                myAdapter.notifyDataSetChanged();
                MyAdapter.mChange = true;
                canClick = false;
            }

            // Posted on every click, even a blocked one, so canClick always becomes true again
            // about a second later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    canClick=true;
                }
            }, 1000);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ad_show);

        // The queue is a process-wide singleton, so removals made here last across instances of
        // this screen.
        mAdsQueue = ShowAdsQueue.getIstance(this);
        myAdapter = new MyAdapter(mAdsQueue, this);
        // ShowdotHelper looks up dot views in the layout, so it must be created after
        // setContentView.
        mdot = new ShowdotHelper(this);

        mViewPager = findViewById(R.id.vp);
        mViewPager.setOnPageChangeListener(new MyPagerAdapterListener());

        download_ad = findViewById(R.id.download_ad);
        //给下载按钮设置监听
        download_ad.setOnClickListener(mAdsListener);

        //向左箭头
        pre_ad = findViewById(R.id.pre_1104);
        pre_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the opposite arrow again, which onResume hides when only one ad remains.
                next_ad.setVisibility(View.VISIBLE);
                // Adding size before subtracting keeps the result non-negative: with 3 ads, index
                // 0 becomes (0+3-1)%3 = 2.
                currentItem = (currentItem +  mAdsQueue.size() - 1)% mAdsQueue.size(); //采用模运算
                mViewPager.setCurrentItem(currentItem);
            }
        });

        //向右箭头
        next_ad = findViewById(R.id.next_1104);
        next_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pre_ad.setVisibility(View.VISIBLE);
                currentItem = (currentItem +  1)% mAdsQueue.size();
                mViewPager.setCurrentItem(currentItem);
            }
        });

    }





    @Override
    protected void onResume() {
        // With no ads left the screen closes. With exactly one ad both arrows are hidden, because
        // stepping would stay on the same page.
        if (mAdsQueue.size() == 0){
            finish();
        }else{
            if (mAdsQueue.size() == 1){
                pre_ad.setVisibility(View.INVISIBLE);
                next_ad.setVisibility(View.INVISIBLE);
            }
            // After a download click the page index, the adapter and the dots are reset to page 0.
            // refreshUI then shows one dot for each remaining ad.
            if (MyAdapter.mChange){
                currentItem = 0;
                oldPosition = 0;
                myAdapter.notifyDataSetChanged();
                mdot.refresh();
                MyAdapter.mChange = false;
            }
            refreshUI();
            // Each resume creates a new executor; onStop shuts down the one running.
            startAd();
        }

        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (scheduledExecutorService != null){
            scheduledExecutorService.shutdown();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static flag so that it does not carry over to the next instance of this
        // screen.
        MyAdapter.mChange = false;
        super.onDestroy();
    }

    private void startAd(){
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first scroll comes five seconds after start, then one every five seconds.
        scheduledExecutorService.scheduleAtFixedRate(
                new ScrollTask(), 5, 5, TimeUnit.SECONDS);
    }

    private void refreshUI(){
        mViewPager.setAdapter(myAdapter);
        mdot.show_dot(mAdsQueue.size());
    }

    public void close(View view){
        finish();
    }
}
