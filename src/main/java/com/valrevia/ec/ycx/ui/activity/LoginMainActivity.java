/*
 * Runs the screen shown before login. It shows a consent dialog for the privacy policy and user
 * agreement until the user accepts it, plays a looping background video, and runs a banner that
 * scrolls without end, built from two string arrays, with a dot indicator. onStart and onStop send
 * start (0) or pause (1) messages to a Handler on its own HandlerThread. VpThread counts down in
 * the background and posts page advances to the ViewPager. onDestroy stops both threads. Buttons
 * open the login or register screens, or go back.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.velrorix.util.PreferencesUtil;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.bean.LoginVpObj;
import com.valrevia.ec.ycx.ui.dialog.MyDialog2;
import com.valrevia.ec.ycx.ui.view.BannerView;
import com.valrevia.ec.ycx.ui.view.CircleView;
import com.valrevia.ec.ycx.ui.view.MyVideoView;

import java.util.ArrayList;

public class LoginMainActivity extends BaseActivity {


    ViewPager mViewPager;
    CircleView mCircleView;
    MyVideoView mVideoView;
    private ArrayList<LoginVpObj> mViewPageItems;
    private VpAdapter mVpAdapter;
    private Handler mHandler;
    private HandlerThread mThread;
    /**
     * Countdown in milliseconds shared with VpThread, which lowers it by 100 per sleep and resets
     * it to 4000 after each page step.
     */
    private int remainingMillis = 4000;
    private Thread vthread;
    /**
     * Pool of BannerViews: destroyItem adds removed pages and instantiateItem takes from the front
     * before creating new ones.
     */
    private ArrayList<BannerView> mViewsCache;
    /**
     * guide and notifier come from intent extras in init; if either is true, back also opens
     * MainActivity.
     */
    private boolean guide = false;
    private boolean notifier = false;



    @Override
    public int getContentViewId() {
        return R.layout.activity_login_main;
    }

    @Override
    protected void init() {
        super.init();
        // Called first in init; the dialog only appears while the stored "agreement_is_show" flag
        // is still true.
        showDialog();
        notifier = getIntent().getBooleanExtra("notifier",false);
        guide = getIntent().getBooleanExtra("guide",false);

        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/raw/2131623937");
        mVideoView.setVideoURI(uri);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarting in the completion callback and then turning on looping makes later
                // plays repeat without another completion round.
                mp.start();
                mp.setLooping(true);
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(final MediaPlayer mp2, int what, int extra) {
                        // The view keeps its background color until the first video frame renders,
                        // then turns transparent so the video shows through. Returning true marks
                        // the info event as handled.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            mVideoView.setBackgroundColor(Color.TRANSPARENT);
                        }
                        return true;
                    }
                });
            }
        });
        mThread = new HandlerThread("handler-thread");
        mThread.start();
        // Bound to the HandlerThread's looper, so handleMessage and the start or pause call run on
        // that thread, not the main thread.
        mHandler = new Handler(mThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        mVideoView.start();
                        break;
                    case 1:
                        mVideoView.pause();
                        break;
                }
            }
        };
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // When the screen was opened with the "guide" or "notifier" extra, back goes to
                // MainActivity as well as finishing this screen.
                if (guide || notifier){
                    startActivity(new Intent(this,MainActivity.class));
                    finish();
                }else{
                    finish();
                }
                break;
            case R.id.btn_login:
                startActivity(new Intent(this, LoginPagerActivity.class));
                break;
            case R.id.btn_register:
                startActivity(new Intent(this, RegisterPagerActivity.class));
                break;
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        // A pause is queued only while the video is playing; onStart likewise queues a start only
        // when it is not playing.
        if (mVideoView.isPlaying()) {
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!mVideoView.isPlaying()){
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // HandlerThread.quit drops any start or pause messages still queued; the interrupt ends
        // the banner thread.
        mThread.quit();
        // vthread is created in loadDatas. The interrupt breaks its sleep, and the
        // InterruptedException ends the loop.
        vthread.interrupt();
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
        mViewPageItems = new ArrayList<>();
        String[] titles = getResources().getStringArray(R.array.vp_title);
        String[] contents = getResources().getStringArray(R.array.vp_content);
        // The loop runs over titles, so contents needs at least as many entries or contents[i]
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i <titles.length ; i++) {
            LoginVpObj loginVpObj = new LoginVpObj();
            loginVpObj.setTitle(titles[i]);
            loginVpObj.setContent(contents[i]);
            mViewPageItems.add(loginVpObj);
        }
        // The thread starts after mViewPageItems is filled. With three items it posts one page
        // advance about every 4 seconds.
        vthread = new Thread(new VpThread());
        vthread.start();
        mViewsCache = new ArrayList<>();
        mVpAdapter = new VpAdapter(this);
        mViewPager.setAdapter(mVpAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page positions run up toward Integer.MAX_VALUE, so the modulo maps them to a
                // dot: with 3 items, position 7 selects dot 1.
                mCircleView.setCurrentItem(position%mViewPageItems.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
    /**
     * Counts down in 100 ms steps from 4000, so the banner advances about every 4 seconds: 40
     * sleeps, then one page. An interrupt (onDestroy) ends it.
     */
    private class VpThread implements Runnable{

        @Override
        public void run() {
            while (true){
                if (remainingMillis <= 0){
                    // The ViewPager is changed through post so that setCurrentItem runs on the
                    // main thread. A single item needs no scrolling, so the thread exits. A null
                    // list just resets the countdown and keeps looping.
                    if (mViewPageItems != null && mViewPageItems.size() > 1){
                        mViewPager.post(new Runnable() {
                            @Override
                            public void run() {
                                // With more than one item, getCount returns Integer.MAX_VALUE, so
                                // adding 1 keeps moving forward instead of stopping at a last
                                // page.
                                mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
                            }
                        });
                    }else if (mViewPageItems != null && mViewPageItems.size() == 1){
                        break;
                    }
                    remainingMillis = 4000;
                }else{
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        break;
                    }
                    remainingMillis = remainingMillis -100;
                }
            }
        }
    }
    private class VpAdapter extends PagerAdapter {
        private int vpCounts;
        private Context context;
        public VpAdapter(Context context){
            this.context = context;
        }
        @Override
        public int getCount() {
            // Besides the count, this refreshes vpCounts for instantiateItem and either sets the
            // dot count or hides the dots.
            vpCounts = mViewPageItems.size();
            if (vpCounts >1){
                mCircleView.setCount(vpCounts);
                // A near-endless count gives the looping effect; instantiateItem maps each
                // position back into the item list.
                return Integer.MAX_VALUE;
            }else{
                mCircleView.setVisibility(View.GONE);
                return 1;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BannerView bannerView;
            if (mViewsCache.size() == 0){
                bannerView = new BannerView(context);
            }else{
                bannerView = mViewsCache.remove(0);
            }
            // The guard avoids division by zero for an empty list. With 3 items, position 5
            // becomes 2.
            if (vpCounts != 0){
                position = position%vpCounts;
            }
            bannerView.setBannerTitle(mViewPageItems.get(position).getTitle());
            bannerView.setBannerContent(mViewPageItems.get(position).getContent());
            container.addView(bannerView);
            return bannerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // The removed view goes back into the pool for the next instantiateItem.
            mViewsCache.add((BannerView) object);
        }

    }
    private void showDialog() {
        // The default of true makes the dialog appear until the accept button stores false.
        if (PreferencesUtil.get("agreement_is_show",true)){
            final String privacy_url = "file:///android_asset/privacy_agreement.html";
            final String protocol_url = "file:///android_asset/card_protocol.html";
            SpannableStringBuilder text = new SpannableStringBuilder();
            text.append("请您务必审慎阅读、充分理解“隐私政策”和“用户协议”各条款" +
                    "\n\n您可阅读悦出行隐私政策、悦出行用户协议了解详细信息。如您同意，请点击“同意”开始我们的服务");
            ClickableSpan span1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Each link opens WebViewActivity with the asset URL and a display title as
                    // the "url" and "title" extras.
                    Intent intent = new Intent(LoginMainActivity.this, WebViewActivity.class);
                    intent.putExtra("url", privacy_url);
                    intent.putExtra("title", "悦出行隐私协议");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            ClickableSpan span2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(LoginMainActivity.this, WebViewActivity.class);
                    intent.putExtra("url", protocol_url);
                    intent.putExtra("title", "悦出行用户协议");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#2DCD70"));
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#2DCD70"));
            // Offsets are character indexes into the text built above, with the end excluded; they
            // must cover the two link phrases, so editing the text means moving them.
            text.setSpan(span1, 35, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(span2, 43, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(foregroundColorSpan,35,42,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(foregroundColorSpan2,43,50,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            final MyDialog2 dialog = new MyDialog2(this);
            // With both cancel paths off, the dialog can only close through its two buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle("隐私政策和用户协议指引");
            dialog.setText(text);
            dialog.setPositiveOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing false keeps the dialog from showing on later launches.
                    PreferencesUtil.put("agreement_is_show", false);
                    dialog.dismiss();
                }
            });

            dialog.setNegativeOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining closes the screen and leaves the flag true, so the dialog returns
                    // on the next launch.
                    finish();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
