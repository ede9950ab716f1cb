/*
 * Engine-neutral chrome-client callbacks for console output, JS prompt dialogs, load progress,
 * page icon and title, each given the IGlobWebView that raised it.
 */
package com.nd.smartcan.webview.outerInterface;

import android.graphics.Bitmap;

import com.nd.smartcan.webview.global.CommonConsoleMessage;

public interface IGlobWebChromeClientCB {

    public boolean onConsoleMessage(CommonConsoleMessage consoleMessage);

    /**
     * The result object is how the handler answers the prompt, with or without a value, which lets
     * page code talk to native.
     */
    public boolean onJsPrompt(IGlobWebView view, String url, String message, String defaultValue, IGlobJsPromptResult result);

    public void onProgressChanged(IGlobWebView view, int newProgress);

    public void onReceivedIcon(IGlobWebView view, Bitmap icon);

    public void onReceivedTitle(IGlobWebView view, String title);
}
