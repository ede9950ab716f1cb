package utils;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * Opens a web address in the app's web container.
 */
public final class AfWebViewUtils {

    private AfWebViewUtils() {
    }

    public static void startAfWebView(Context context, String url) {
        AppFactory.instance().goPage(context, url);
    }
}
