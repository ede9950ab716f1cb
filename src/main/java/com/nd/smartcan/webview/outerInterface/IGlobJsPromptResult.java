package com.nd.smartcan.webview.outerInterface;

/**
 * 公用JsPromptResult 实现 web把js的提示过程委托给APP。
 * 根据这个类，实现让web可以和H5进行互动。
 */
public interface IGlobJsPromptResult {

   /**
    * The no-argument confirm accepts the prompt without a value. The String overload passes the
    * user's input back to the page.
    */
   public void confirm();

    // Handle the result if the user succeeded in filling the dialog.
    public void confirm(String result) ;
}
