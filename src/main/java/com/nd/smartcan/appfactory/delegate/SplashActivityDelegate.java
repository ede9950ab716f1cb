/*
 * Drives the splash screen: onCreate registers a listener with AppFactory, and when the initial
 * tasks report done it stores any custom scheme URI and then, on the UI thread, opens the page
 * named by the "launcher" environment value. If that value is empty or not a valid page URL, a
 * dialog shows the given message and its button finishes the activity. The static isSuccessGoNext
 * flag carries the outcome from goNextPage to onPause, which finishes the splash after a
 * successful jump. Resume, pause and key events are also forwarded to one shared AntiHijacking
 * instance.
 */
package com.nd.smartcan.appfactory.delegate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.InitialTaskManager;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.core.restful.LogHandler;

public class SplashActivityDelegate {
    private static final String TAG = "SplashActivityDelegate";
    /**
     * One static instance receives the forwarded resume, pause and key calls from every activity
     * using this delegate.
     */
    private static AntiHijacking mAntiHijacking = new AntiHijacking();;
    /**
     * Set by goNextPage, then read and reset by onPause; being static, it is shared by all splash
     * activities.
     */
    private static boolean isSuccessGoNext = false;

    /**
     * gotoNextPageMesage and confirmMessage are resource ids for the error dialog's text and
     * button; nothing navigates until the listener fires.
     */
    public static void onCreate(final Activity activity, final int gotoNextPageMesage, final int confirmMessage) {
        Log.i("appPerformance", "动态换肤等待开始----------------------");
        AppFactory.instance().setInitialTaskListener(new InitialTaskManager.IInitailTaskListener() {

            @Override
            public void done(boolean isAllDone) {

                Log.i("appPerformance", "IInitailTaskListener begin ----------------------");
                // Navigation still proceeds when some tasks are unfinished; only a warning is
                // logged.
                if (!isAllDone) {
                    Log.w(TAG, "Some initial task have not done");
                }

                String customNextPath = CustomSchemeURIUtil.getSchemeUri(activity);
                if(customNextPath == null){//自定义scheme uri不是null,走自定义;否则就走正常流程的跳转
                    Log.w(TAG, "Custom Scheme URI不合法,走正常流程!");
                }else{
                    // The custom URI is stored before goNextPage is posted, so it is in place when
                    // navigation starts.
                    AppFactory.instance().getApfExtendBusiness().getApfSchemeUri().setSchemePage(customNextPath);
                }



                // Dialogs and page starts must run on the main thread, whatever thread delivered
                // done.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Log.i("appPerformance", "IInitailTaskListener runOnUiThread ----------------------");
                        goNextPage(activity, gotoNextPageMesage, confirmMessage);
                    }
                });
            }
        });


    }

    public static void onResume(Activity activity) {
        mAntiHijacking.onResume(activity);
    }

    public static void onPause(Activity activity) {
        mAntiHijacking.onPause(activity);
        //返回到后台 直接结束自己
        if (isSuccessGoNext) {
            Log.w("SplashActivity", "onPause finish self ");
            activity.finish();
            isSuccessGoNext = false;
        }
    }

    public static void onKeyDown(int keyCode, KeyEvent event) {
        mAntiHijacking.onKeyDown(keyCode, event);
    }

    private static void goNextPage(final Activity activity, int gotoNextPageMesage, final int confirmMessage) {

        Log.i("appPerformance", "动态换肤等待结束----------------------");

        AppFactory.instance().callTask(activity);

        String launcherUrl = AppFactory.instance().getEnvironment("launcher");
        LogHandler.i(TAG, " launcherUrl value is " + launcherUrl);



        // An empty launcherUrl, or a non-empty one that isValidPageUrl rejects, takes the dialog
        // path and leaves the flag false.
        if (TextUtils.isEmpty(launcherUrl) || !AppFactory.instance().isValidPageUrl(new PageUri(launcherUrl))) {
            isSuccessGoNext = false;
            new AlertDialog.Builder(activity).setMessage(gotoNextPageMesage)
                                             .setPositiveButton(confirmMessage, new DialogInterface.OnClickListener() {

                                                 @Override
                                                 public void onClick(DialogInterface dialog, int which) {
                                                     if (dialog != null) {
                                                         dialog.dismiss();
                                                     }
                                                     // The activity finishes even when dialog is null.
                                                     activity.finish();
                                                 }
                                             })
                                             .create()
                                             .show();
        } else {
            isSuccessGoNext = true;
            DataCollection.stopMethodTracing(activity,"appFactoryPerformance","app_life_timesplash_end_gopage_next",""+System.currentTimeMillis());
            // URLs starting with "http" or "local" open with the application context; all others
            // open with the activity.
            if(launcherUrl.startsWith("http") || launcherUrl.startsWith("local")){
                AppFactory.instance().goPage(activity.getApplicationContext(), launcherUrl);
            }else{
                AppFactory.instance().goPage(activity, launcherUrl);
            }
        }
        Log.w("appPerformance", " end SplashActivity  onPostExecute \nisSuccessGoNext: " + isSuccessGoNext + "\nlauncherUrl: " + launcherUrl);
    }

}
