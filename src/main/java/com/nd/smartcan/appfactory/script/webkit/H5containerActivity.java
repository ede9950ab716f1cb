/*
 * Hosts an H5Fragment inside a layout container, and hands the launching Intent to the fragment.
 * On start it registers that fragment with the base class as the sub page. It keeps the screen in
 * portrait. When it runs inside a parent that implements IContainInterface, a switch to landscape
 * is undone: it forces portrait, shows a toast and sends a back key press to the parent.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.commons.util.logger.Logger;

public class H5containerActivity extends AbsContainerActivity {

    private static final String TAG = H5containerActivity.class.getSimpleName();

    public H5containerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, " =============H5containerActivity onCreate ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5container);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment is built from this activity's Intent, so extras set by
        // H5WebViewUtils.setStartIntentExtra reach it.
        H5Fragment fragment = H5Fragment.newInstance(getIntent());
        ft.add(R.id.ll_h5_fragment_contanier, fragment);
        // The commit only schedules the transaction. onStart calls super.onStart first, which runs
        // pending fragment transactions, so the lookup by container id can find this fragment.
        ft.commit();
    }

    @Override
    protected void onStart() {
        Log.i(TAG, " =============H5containerActivity onStart ");
        super.onStart();
        // 初始化子页面
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.ll_h5_fragment_contanier);
        super.initSubPage(this, fragment);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        Log.i(TAG, " =============H5containerActivity onPostCreate ");
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        Log.i(TAG, " =============H5containerActivity onResume ");
        // Portrait is requested on every resume, before the base class resumes.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, " =============H5containerActivity onConfigurationChanged ");
        super.onConfigurationChanged(newConfig);
        //在二级界面，屏幕横竖切换交给一级界面处理
        if ((getParent() instanceof IContainInterface) &&
            (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
             getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)) {
            Logger.i(TAG, "不在一级界面显示x5横屏播放视频");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Toast.makeText(this, R.string.appfactory_webview_not_allow_full_screen, Toast.LENGTH_SHORT).show();
            // A down event and an up event are sent together, so the parent receives a complete
            // back key press.
            getParent().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            getParent().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    @Override
    public void setContentView(View view) {
        Log.i(TAG, " =============H5containerActivity setContentView ");
        // Routes the view through the AppCompat delegate instead of the plain Activity
        // implementation.
        getDelegate().setContentView(view);
    }

    @Override
    protected void initTheme() {
        Log.i(TAG, " =============H5containerActivity initTheme ");
        IH5SubPage subPage = getSubPage();
        // The translucent theme is set only when a sub page exists and its initTheme returns true.
        // It is applied before the base class sets up its own theme.
        if (null != subPage && subPage.initTheme()) {
            setTheme(R.style.Theme_AppCompat_Translucent_WebView);
        }

        super.initTheme();
    }
}
