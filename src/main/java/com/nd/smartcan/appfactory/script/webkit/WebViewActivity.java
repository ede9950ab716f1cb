package com.nd.smartcan.appfactory.script.webkit;

/**
 * The web page container that web addresses open in (H5WebViewUtils.getPage): the activity that
 * holds the web page fragment, with its bar and menus.
 */
public class WebViewActivity extends H5containerActivity {
}
