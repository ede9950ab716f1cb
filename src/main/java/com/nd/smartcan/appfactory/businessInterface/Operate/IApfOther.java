/*
 * Groups several operations: running a task for a Context, looking up a ComponentBase by uri, and
 * loading a skin after login for a user id, with progress reported to a listener.
 */
package com.nd.smartcan.appfactory.businessInterface.Operate;

import android.content.Context;

import com.nd.android.skin.listener.ILoaderListener;
import com.nd.smartcan.appfactory.component.ComponentBase;

public interface IApfOther {
    void callTask(Context controller);
	ComponentBase getComponent(String uri);
    /**
     * 登录之后需要加载的皮肤
     *
     * @param uid
     */
    void afterLogin(long uid,ILoaderListener loaderListener);
}
