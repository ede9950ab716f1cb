/*
 * Answers the questions the web containers ask of the app, most in a single step with no shared
 * state beyond the address prefixes. Addresses pass through getWebUrl: a local light app address
 * goes through getComponentIdByUrlStartWithLocal and getPathByLocalUrl to a file in the
 * component's data folder, and any other address goes to parseOnLineUrl. That turns an online
 * address into one on the host the config manager holds for the component. Other methods check
 * local files and assets, format certificates and hex text, or call component methods by
 * reflection, and a few give fixed answers.
 */
package com.nd.smartcan.appfactory.script.webkit.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IWebViewMenuItem;
import com.nd.smartcan.appfactory.script.webkit.H5WebViewUtils;
import com.nd.smartcan.appfactory.script.webkit.utils.IWebViewUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.webview.global.CommonConsoleMessage;
import com.nd.smartcan.webview.outerInterface.ISslError;
import com.nd.smartcan.webview.outerInterface.IWebView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * What the web containers ask of the app: their settings, the addresses of local and online
 * light apps ("local://component/path", "online://component/path"), the files of the app's
 * assets and the network state.
 */
public class WebViewUtilsImp implements IWebViewUtils {

    private static final String TAG = "WebViewUtilsImp";
    /**
     * isAssetFile strips this prefix, so both forms name the same asset.
     */
    private static final String ASSET_PREFIX = "file:///android_asset/";
    /**
     * changeSdPathToOnlinePath swaps LOCAL for ONLINE and keeps the rest of the address as it is.
     */
    private static final String LOCAL = "local://";
    private static final String ONLINE = "online://";

    @Override
    public boolean doDefaultWebSetting(WebSettings settings) {
        // false tells the caller that no settings were applied.
        if (settings == null) {
            return false;
        }
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        return true;
    }

    @Override
    public String getSdPath() {
        File dir = Environment.getExternalStorageDirectory();
        // null when the system gives no external storage folder.
        return dir == null ? null : dir.getAbsolutePath();
    }

    /** No device model needs the web view handled apart. */
    @Override
    public boolean isSpecialModel() {
        return false;
    }

    @Override
    public boolean isSpecialVersion(String model, String version) {
        // Both must match exactly; a null argument matches only a null build value.
        return TextUtils.equals(model, Build.MODEL) && TextUtils.equals(version, Build.VERSION.RELEASE);
    }

    @Override
    public boolean isSpecialWebViewCore(Context context, ISslError error) {
        return false;
    }

    /** The certificate of an SSL error, as text for the warning dialog. */
    @Override
    public String buildSecurityCertificateString(Context context, ISslError error) {
        SslCertificate certificate = error == null ? null : error.getCertificate();
        // With no error or no certificate the dialog gets an empty string.
        if (certificate == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("Issued to: ").append(certificate.getIssuedTo().getDName()).append('\n');
        builder.append("Issued by: ").append(certificate.getIssuedBy().getDName()).append('\n');
        builder.append("Valid from: ").append(certificate.getValidNotBeforeDate()).append('\n');
        builder.append("Valid until: ").append(certificate.getValidNotAfterDate());
        return builder.toString();
    }

    @Override
    public ArrayList<String> parseJsonArrayStrToArray(String text) {
        return H5WebViewUtils.parseJsonArrayStrToArray(text);
    }

    /** A local address of a component's data folder as its online address. */
    @Override
    public String changeSdPathToOnlinePath(String path) {
        if (path == null || !path.startsWith(LOCAL)) {
            return path;
        }
        return ONLINE + path.substring(LOCAL.length());
    }

    /** "online://component/path" as the web address of the component's host. */
    @Override
    public String parseOnLineUrl(String url) {
        if (url == null || !url.startsWith(ONLINE)) {
            return url;
        }
        String rest = url.substring(ONLINE.length());
        int slash = rest.indexOf('/');
        String componentId = slash >= 0 ? rest.substring(0, slash) : rest;
        String host = AppFactory.instance().getConfigManager().getHostById(componentId);
        // A component with no known host keeps its online address unchanged.
        if (TextUtils.isEmpty(host)) {
            return url;
        }
        String path = slash >= 0 ? rest.substring(slash) : "/";
        // One slash is dropped where both sides have one: host "h/" and path "/a.html" give
        // "h/a.html", not "h//a.html".
        return host.endsWith("/") && path.startsWith("/") ? host + path.substring(1) : host + path;
    }

    @Override
    public String getComponentIdByUrl(String url) {
        return ProtocolUtils.parsePlugin(url);
    }

    /** "com.nd.social.me" gives "com.nd.social". */
    @Override
    public String getNameSpaceByComId(String componentId) {
        int dot = componentId == null ? -1 : componentId.lastIndexOf('.');
        // dot > 0 keeps ".me" whole; an id with no dot is returned whole as well.
        return dot > 0 ? componentId.substring(0, dot) : componentId;
    }

    /** "com.nd.social.me" gives "me". */
    @Override
    public String getNameByComId(String componentId) {
        int dot = componentId == null ? -1 : componentId.lastIndexOf('.');
        // ".me" gives "me" and "a." gives ""; an id with no dot is returned whole.
        return dot >= 0 ? componentId.substring(dot + 1) : componentId;
    }

    @Override
    public String getComponentIdByUrlStartWithLocal(String url) {
        // Non-local addresses, and null, give null, which getPathByLocalUrl reads as "not a local
        // address".
        return url != null && url.startsWith(LOCAL) ? ProtocolUtils.parsePlugin(url) : null;
    }

    @Override
    public boolean isSdCardPath(String path, String sdCardPath) {
        // A plain text prefix test: the paths are not resolved first.
        return path != null && sdCardPath != null && path.startsWith(sdCardPath);
    }

    /** "local://component/path" as the file of the component's data folder. */
    @Override
    public String getPathByLocalUrl(String url) {
        String componentId = getComponentIdByUrlStartWithLocal(url);
        if (componentId == null) {
            return null;
        }
        String dir = AppFactory.instance().getIApfApplication().getDataDir(componentId);
        String page = ProtocolUtils.parsePageName(url);
        // The page name is taken from the address and resolved under the component's data folder;
        // null when the app reports no such folder.
        return dir == null ? null : new File(dir, page).getAbsolutePath();
    }

    /** The address to load: local and online light app addresses become file and web addresses. */
    @Override
    public String getWebUrl(Context context, String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith(LOCAL)) {
            String path = getPathByLocalUrl(url);
            // A local address that cannot be resolved to a file is returned as it came.
            return path == null ? url : Uri.fromFile(new File(path)).toString();
        }
        // Addresses that are not online ones pass through parseOnLineUrl unchanged.
        return parseOnLineUrl(url);
    }

    @Override
    public String getNoAppWebUrl(Context context, String url) {
        return getWebUrl(context, url);
    }

    /** The file of the url under the folder, when it exists. */
    @Override
    public File getLocalResource(String folder, String url) {
        if (folder == null || url == null) {
            return null;
        }
        // Only the path part of the url is used, so its query and fragment play no part.
        String path = Uri.parse(url).getPath();
        File file = path == null ? null : new File(folder, path);
        // null unless the path names an existing regular file that resolves inside the folder.
        return file != null && file.isFile() && isInsideFolder(folder, file) ? file : null;
    }

    private static boolean isInsideFolder(String folder, File file) {
        try {
            // Canonical paths resolve ".." and links, so "folder/../x" does not count as inside
            // the folder.
            String root = new File(folder).getCanonicalPath();
            if (!root.endsWith(File.separator)) {
                // The trailing separator keeps a sibling folder such as "/data/app2" from matching
                // the root "/data/app".
                root += File.separator;
            }
            return file.getCanonicalPath().startsWith(root);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the folder.
            return false;
        }
    }

    @Override
    public boolean isAssetFile(Context context, String path) {
        if (path == null) {
            return false;
        }
        String asset = path.startsWith(ASSET_PREFIX) ? path.substring(ASSET_PREFIX.length()) : path;
        try {
            // Opening the asset is the existence test; the stream is closed at once and any
            // IOException means no such asset.
            InputStream in = context.getAssets().open(asset);
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Connected only when there is an active network and it reports isConnected.
        return info != null && info.isConnected();
    }

    /** Calls a public method of a component by name, with the context, and returns its text. */
    @Override
    public String proxyCall(Context context, String componentId, String apiName, Object param, Class callBack) {
        Object component = AppFactory.instance().getComponent(componentId);
        if (component == null) {
            return ProtocolUtils.getErrorMessage(false, "no component " + componentId);
        }
        // The first public method found with that name and two parameters is called with (context,
        // param); a parameter type mismatch surfaces as an exception below.
        for (Method method : component.getClass().getMethods()) {
            if (method.getName().equals(apiName) && method.getParameterTypes().length == 2) {
                try {
                    // String.valueOf turns a null result into "null".
                    return String.valueOf(method.invoke(component, context, param));
                } catch (Exception e) {
                    // Any reflection or invocation failure becomes an error message instead of
                    // being thrown.
                    return ProtocolUtils.getErrorMessage(false, String.valueOf(e.getMessage()));
                }
            }
        }
        return ProtocolUtils.getErrorMessage(false, "no method " + apiName + " in " + componentId);
    }

    /** The web container's menu has no items of its own. */
    @Override
    public void registerDefaultMenu(Context activity) {
    }

    @Override
    public void showConsoleMessage(CommonConsoleMessage message) {
        if (message != null) {
            // Logged as "source:line message".
            Logger.d(TAG, message.sourceId() + ":" + message.lineNumber() + " " + message.message());
        }
    }

    @Override
    public String dealWithMoreInfo(String previous) {
        // null becomes an empty string; anything else is passed on unchanged.
        return previous == null ? "" : previous;
    }

    /** The parameters of the address, after "?". */
    @Override
    public String getUrlParam(String url) {
        int query = url == null ? -1 : url.indexOf('?');
        // "a?x=1&y=2" gives "x=1&y=2"; no "?", or a null url, gives "".
        return query >= 0 ? url.substring(query + 1) : "";
    }

    @Override
    public String getH5DataDir(String componentId, Context context) {
        return ProtocolUtils.getDataDir(context, componentId);
    }

    /** No X5 core is used. */
    @Override
    public boolean isCrushWhenInitX5(String version) {
        return false;
    }

    /** "0a1b2c" gives "0A:1B:2C". */
    @Override
    public String splitHexStringByColon(String hex) {
        if (hex == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        String upper = hex.toUpperCase();
        // Pairs are taken two characters at a time, so an odd length leaves a last single one:
        // "abc" gives "AB:C".
        for (int i = 0; i < upper.length(); i += 2) {
            if (builder.length() > 0) {
                builder.append(':');
            }
            builder.append(upper, i, Math.min(i + 2, upper.length()));
        }
        return builder.toString();
    }

    @Override
    public boolean setStartIntentExtra(Context context, PageUri pageUri, Intent intent) {
        return H5WebViewUtils.setStartIntentExtra(context, pageUri, intent);
    }

    /** Page addresses of the app (cmp:, react:) open as pages; web addresses stay in the view. */
    @Override
    public boolean shouldOverrideUrlLoading(Context context, IWebView webView, String url) {
        String protocol = ProtocolUtils.parseProtocol(url);
        // true means the address was handled here by opening it as an app page.
        if ("cmp".equals(protocol) || "react".equals(protocol)) {
            AppFactory.instance().goPage(context, url);
            return true;
        }
        return false;
    }

    @Override
    public Drawable getMenuItemSkin(IWebViewMenuItem item) {
        // A null item has no skin.
        return item == null ? null : item.getMenuIcon();
    }
}
