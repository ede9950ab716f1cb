/*
 * Optional view setting giving how long the alarm dialog stays displayed.
 */
package com.nd.android.im.remind.sdk.domainModel;

public interface IViewOptionalProvider {

    int getDialogDisplayTime ();

}
