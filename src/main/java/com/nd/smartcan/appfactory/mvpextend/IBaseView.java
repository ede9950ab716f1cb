/*
 * View contract: receives stage results and reports a version checked against presenters.
 */
package com.nd.smartcan.appfactory.mvpextend;

public interface IBaseView {
   void onStageResult(int pluginRequestCode, Object data);

    int getVersion();
}
