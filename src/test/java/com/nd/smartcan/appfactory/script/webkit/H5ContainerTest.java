package com.nd.smartcan.appfactory.script.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.nd.app.factory.dictionary.wenyanwen.DictionaryApplication;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.script.webkit.utils.Constant;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The H5 container: a local page of a component, opened through the app factory, loads in the web
 * page container's web view with the container's JS bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ContainerTest {

    @Test
    public void localPageOpensInTheWebContainer() throws IOException {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DictionaryApplication);
        // Marks external storage as mounted before the app root directory is resolved, since the
        // page goes under that root.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // the page of a light app, where the app keeps it: <app root>/app_factory/h5_app/<component>/
        File page = new File(AppFactory.instance().getAppRootSdCardDir(from),
                "app_factory/h5_app/com.nd.social.greenhandguide/index.html");
        // Either the directory already exists or mkdirs must create it; the short-circuit skips
        // mkdirs when it is already there.
        assertTrue(page.getParentFile().isDirectory() || page.getParentFile().mkdirs());
        FileOutputStream out = new FileOutputStream(page);
        out.write("<html><body>guide page</body></html>".getBytes("UTF-8"));
        // The stream is closed before goPage, so the whole page is on disk when the container
        // loads it.
        out.close();

        // The query a=1 is expected to travel past the file path into the URL the web view loads.
        AppFactory.instance().goPage(from, "local://com.nd.social.greenhandguide/index.html?a=1");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(from.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        Activity container = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = find(container.getWindow().getDecorView());
        assertNotNull(web);
        assertEquals("file://" + page.getPath() + "?a=1", shadowOf(web).getLastLoadedUrl());
        // the container's JS bridge is served to the page
        assertNotNull(shadowOf(web).getJavascriptInterface("AndroidInterface"));
    }

    /** The main component allows several web pages and keeps the activity web view: several are allowed. */
    @Test
    public void severalWebPagesFollowTheMainComponentsMultiWebSetting() {
        IConfigBean main = AppFactory.instance().getComponent(Constant.KEY_MAIN_COMPONENT).getComponentConfigBean();
        // Before the property is set the answer is false; setting it to the string true on the
        // main component's config turns the answer to true on the next call.
        assertFalse(WebViewActivityUtils.allowMultiWeb());
        main.setProperty(Constant.KEY_ALLOW_MULTI_WEB, "true");
        assertTrue(WebViewActivityUtils.allowMultiWeb());
    }

    /**
     * Depth-first search: returns the view itself if it is a WebView, otherwise the first match
     * among a ViewGroup's children in index order, otherwise null.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
