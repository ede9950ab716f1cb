/*
 * Shows a full-screen splash image, then opens the configured next page once startup init and the
 * splash animation (or the end of a service block) are both done. Readiness comes in two stages of
 * flags: step one needs initDone and animDone, step two needs a one-second linger (stickDone) and
 * at least one intercepted startActivity (intentGetDone). Until step two holds, startActivity
 * calls on this activity are queued in startIntents and replayed in order by nextPage. When block
 * info exists, an exit button, back-key handling, an event receiver and a countdown timer hold the
 * user here until the block ends.
 */
package com.nd.pbl.startup.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.component.MainContainerActivity;
import com.nd.pbl.startup.base.StartupComponent;
import com.nd.pbl.startup.splash.domain.SplashPicInfo;
import com.nd.pbl.startup.splash.task.SplashPicLoadTask;
import com.nd.pbl.startup.utils.CommonUtil;
import com.nd.sdp.android.common.res.utils.CommonResUtils;
import com.nd.sdp.star.starmodule.util.AppVisibleListener;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Only onAnimationEnd, the block-end event and the block countdown set animDone, so without one of
 * them goPage never gets past step one.
 */
public class SplashActivity extends Activity implements Animation.AnimationListener {
    private static final String TAG = "SplashActivity";


    public static String KEY_FINISH = "key_finish";//是否要结束我们的广告页
    private boolean isToFinish = false;//是否要结束我们的广告页

    private static final int DELAY_TIME = 1000;//跳转页面后停留多长时间再真正启动
    private boolean initDone;//初始化是否已完成
    private boolean animDone;//动画是否已完成
    private boolean stickDone;//sticky时间是否已经做完
    /**
     * Set only by the recording branch of startActivity, so step two also waits for a launch
     * request to arrive.
     */
    private boolean intentGetDone;//收集到startActivity调用了

    private SplashPicInfo mBlockInfo;//停服信息

    /**
     * Lets exactly one startActivity through unconditionally and is reset right after that call.
     */
    private boolean isExit = false;//正在退出，startActivity直接放行

    private TextView mTvExit;//退出按钮

    /**
     * LinkedHashMap keeps the order in which requests were recorded; putting the same Intent
     * object again replaces its options but keeps its original position.
     */
    private final Map<Intent, Bundle> startIntents = new LinkedHashMap<>();//启动Activity的记录，仅在{@link #step2Done()}未完成时使用

    private EventReceiver mEventReceiver;
    private Subscription mSubscribe;

    /**
     * Starting from an application context needs FLAG_ACTIVITY_NEW_TASK; KEY_FINISH true makes
     * goPage finish this screen instead of navigating once step one holds.
     */
    public static void launch2Finish(Context appContext) {
        Intent i = new Intent(appContext, SplashActivity.class);
        i.putExtra(KEY_FINISH, true);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(i);
    }

    public static void start(Context context) {
        Intent i = new Intent(context, SplashActivity.class);
        // NEW_TASK is added only when the context does not resolve to an Activity, because only a
        // non-Activity context requires it.
        Activity mContext = CommonUtil.getActivity(context);
        if (mContext == null)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(KEY_FINISH, false);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "启动页组件Splash:onCreate");
        //获取停服Info
        mBlockInfo = StartupComponent.getCurrentBlockInfo();
        // Must come after mBlockInfo is read, since registerEvent registers nothing when it is
        // null.
        registerEvent();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout mRlRoot = new RelativeLayout(this);
        mRlRoot.setLayoutParams(new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT));
        ImageView mIvAd = new ImageView(this);
        mIvAd.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT));
        mIvAd.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mRlRoot.addView(mIvAd);

        // The exit button exists only in block mode and stays invisible until onAnimationEnd shows
        // it.
        if (mBlockInfo != null) {
            mTvExit = new TextView(this);
            mTvExit.setText(R.string.startup_alert_exit);
            mTvExit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mTvExit.setTextColor(getResources().getColor(R.color.startup_block_exit_btn_blue));
            mTvExit.setVisibility(View.INVISIBLE);
            mTvExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    exitApp();
                }
            });
            int padding = CommonResUtils.dip2px(this, 15);
            RelativeLayout.LayoutParams tvParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tvParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tvParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tvParam.setMargins(0, 0, padding, padding);
            mTvExit.setLayoutParams(tvParam);

            mRlRoot.addView(mTvExit);
        }
        this.setContentView(mRlRoot);

        //内部图片加载并展示图片
        SplashPicLoadTask mAdImgGetTask = new SplashPicLoadTask(mIvAd, this);
        mAdImgGetTask.execute();


        // Sets initDone synchronously at the end of onCreate; the goPage call inside it does
        // nothing until animDone is also true.
        onInitEnd();
    }

    //注册停服结束事件
    private void registerEvent() {
        if (mBlockInfo != null) {
            mEventReceiver = new EventReceiver() {
                @Override
                public void onEvent(String eventName, Object o) {
                    // The block-end event sets animDone directly and skips the countdown, without
                    // calling setBlockEnd itself.
                    if (eventName.equals("event_block_end")) {
                        Log.i(TAG, "onEvent:" + eventName + ",停服结束");
                        animDone = true;
                        goPage();
                    }
                }
            };
            String[] action = {"event_block_end"};
            EventBus.registerReceiver(mEventReceiver, action);
            Log.i(TAG, "registerEvent(EVENT_BLOCK_END): 注册停服结束事件");
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Log.d(TAG, "启动页组件Splash:animDone");
        if (mBlockInfo != null) {
            if (mTvExit != null)
                mTvExit.setVisibility(View.VISIBLE);

            // Remaining block time in milliseconds; for example end_time = now + 5000 gives a 5000
            // ms timer, while -1 means no known end and becomes Long.MAX_VALUE before subtracting
            // now.
            long now = System.currentTimeMillis();
            long end_time = mBlockInfo.end_time;
            if (end_time == -1)
                end_time = Long.MAX_VALUE;
            end_time = end_time - now;
            Log.i(TAG, "call 停服结束倒计时:" + end_time);
            // Cancels any earlier countdown so that a repeated animation end leaves a single
            // running timer.
            if (mSubscribe != null && !mSubscribe.isUnsubscribed())
                mSubscribe.unsubscribe();
            if (end_time > 0) {
                // The timer waits on a new thread, but the callback is observed on the main thread
                // so goPage can use a Handler and start activities.
                mSubscribe = Observable.timer(end_time, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                animDone = true;
                                // In the background animDone is set but goPage is not called, so
                                // navigation waits for another caller of goPage, such as the
                                // block-end event.
                                if (StartupComponent.isFront()) {//前台
                                    StartupComponent.setBlockEnd();
                                    goPage();
                                    Log.i(TAG, "call 停服倒计时结束==========》");
                                } else {//后台
                                    Log.i(TAG, "call 停服倒计时结束 等待用户切换到前台后再跳转主页面");//等待isFront()
                                }
                            }
                        });
            } else {
                //停服已结束，按没有停服处理
                animDone = true;
                StartupComponent.setBlockEnd();
                goPage();
            }
        } else {//都没有停服信息
            animDone = true;
            goPage();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    private void onInitEnd() {
        Log.d(TAG, "启动页组件Splash:initDone");
        Intent i = getIntent();
        if (i != null) {
            isToFinish = i.getBooleanExtra(KEY_FINISH, false);
        }
        initDone = true;
        goPage();
    }

    private boolean step1Done() {
        return animDone && initDone;
    }


    private void goPage() {
        if (step1Done()) {
            if (!isToFinish) {
                // The one-second delay is started before navigation, so stickDone becomes true
                // 1000 ms after step one, whether or not the launch request has arrived yet.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "启动页组件Splash:stickDone");
                        stickDone = true;
                        nextPage();
                    }
                }, DELAY_TIME);
                // Falls back to the login page when the component or its startup-go-page property
                // is absent; a RuntimeException from the lookup is swallowed so the default stays.
                String goPage = "cmp://com.nd.sdp.uc_component/login";
                try {
                    goPage = AppFactory.instance().getComponent("com.nd.pbl.startup-alert-component")
                            .getComponentConfigBean().getProperty("startup-go-page", goPage);
                } catch (RuntimeException e) {
                }
                Log.d(TAG, "启动页组件Splash:goPage--" + goPage);
                AppFactory.instance().goPage(this, goPage);

            } else {
                // In launch2Finish mode nothing is navigated to; the splash just closes once step
                // one holds.
                finish();
            }
        }
    }

    /**
     * 退出时直接启动；{@link #step2Done()}未完成时先记录，由{@link #nextPage()}统一启动
     */
    @Override
    public void startActivity(Intent intent) {
        // Exit requests bypass the queue and reset isExit so later launches follow the normal
        // rules again.
        if (isExit) {
            super.startActivity(intent);
            isExit = false;
        } else if (step2Done()) {
            // After step two, launches go straight through unless this activity is already
            // finishing.
            if (!isFinishing())
                super.startActivity(intent);
        } else {
            Log.d(TAG, "启动页组件Splash:startActivity被记录");
            synchronized (startIntents) {
                // The recorded request is replayed by this nextPage call only if stickDone is
                // already true; otherwise the delayed runnable in goPage replays it later.
                startIntents.put(intent, null);
            }
            intentGetDone = true;
            nextPage();
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        if (isExit) {
            super.startActivity(intent, options);
            isExit = false;
        } else if (step2Done()) {
            if (!isFinishing())
                super.startActivity(intent, options);
        } else {
            Log.d(TAG, "启动页组件Splash:startActivity被记录");
            synchronized (startIntents) {
                startIntents.put(intent, options);
            }
            intentGetDone = true;
            nextPage();
        }
    }

    private boolean step2Done() {
        return stickDone && intentGetDone;
    }

    private void nextPage() {
        if (step2Done()) {
            synchronized (startIntents) {
                // While replaying, step2Done is true, so the nested startActivity calls take the
                // direct branch and never modify startIntents during this iteration.
                Iterator<Map.Entry<Intent, Bundle>> iterator = startIntents.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Intent, Bundle> entry = iterator.next();
                    Log.d(TAG, "启动页组件Splash:真正调用startActivity");
                    // The options Bundle is forwarded only above API 16; at or below it the
                    // recorded options are dropped.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
                        startActivity(entry.getKey(), entry.getValue());
                    else
                        startActivity(entry.getKey());
                }
                // Clearing prevents a later nextPage call from launching the same requests twice.
                startIntents.clear();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The visibility registration is paired with its removal in onStop, and both happen only
        // in block mode.
        if (mBlockInfo != null) {
            mMainContainerActivity = new MainContainerActivity();
            AppVisibleListener.getInstance().addActivityRecycle(mMainContainerActivity);
        }
        // Once both stages are done, the splash finishes on resume or pause so it does not stay
        // behind the page it launched.
        if (step1Done() && step2Done() && !isFinishing()) {
            finish();
        }
    }

    private MainContainerActivity mMainContainerActivity;

    @Override
    protected void onPause() {
        if (step1Done() && step2Done() && !isFinishing()) {
            finish();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mBlockInfo != null && mMainContainerActivity != null) {
            AppVisibleListener.getInstance().removeActivityRecycle(mMainContainerActivity);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEventReceiver != null)
            EventBus.unregisterReceiver(mEventReceiver);
        if (mSubscribe != null && !mSubscribe.isUnsubscribed())
            mSubscribe.unsubscribe();
    }

    @Override
    public void finish() {
        Log.d(TAG, "启动页组件Splash:finish");
        super.finish();
        // Replaces the default close animation with a fade for every finish path.
        super.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 捕捉“BACK”鍵
        boolean result;
        // In block mode Back leaves to the home screen instead of closing the splash, and the key
        // event is consumed.
        if (mBlockInfo != null && keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public void exitApp() {
        //点击退出
        Intent exitIntent = new Intent("android.intent.action.MAIN");
        exitIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        exitIntent.addCategory(Intent.CATEGORY_HOME);
        // isExit must be set before startActivity so the override passes the home intent through
        // instead of queueing it.
        isExit = true;
        startActivity(exitIntent);
    }
}
