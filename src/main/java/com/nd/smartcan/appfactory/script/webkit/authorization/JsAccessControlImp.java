/*
 * Keeps a process-wide table deciding which JS bridge methods may be called. setAccList fills the
 * table from AccessBean lists, keyed by the bean name concatenated with the API name.
 * allowAccessMethod looks up entry plus method in the same way, and any pair absent from the table
 * is allowed. instance builds the single object lazily with double-checked locking on the volatile
 * field.
 */
package com.nd.smartcan.appfactory.script.webkit.authorization;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.webview.outerInterface.IJsAccessControl;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * 描        述：JS桥接方法权限的实现管理类
 */

public final class JsAccessControlImp implements IJsAccessControl {
    private static volatile JsAccessControlImp mManager = null;

    private HashMap<String, Boolean> accMap = null;

    private JsAccessControlImp() {
        accMap = new HashMap<String, Boolean>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取单例
     */
    public static JsAccessControlImp instance() {
        if (mManager == null) {
            synchronized (JsAccessControlImp.class) {
                if (mManager == null) {
                    mManager = new JsAccessControlImp();
                }
            }
        }
        return mManager;
    }

    /**
     * 设置权限表
     */
    public void setAccList(String who, List<AccessBean> accList) {
        Logger.w("JsAccessControlImp", who + "reset setAccList");
        // Entries are added or overwritten but never cleared, so keys from earlier calls stay and
        // a later duplicate key wins.
        if (accList != null) {
            for (AccessBean acc : accList) {
                if (acc.getApis() != null) {
                    for (AccessDetailBean detail : acc.getApis()) {
                        accMap.put(acc.getName() + detail.getApi(), detail.isPermitted());
                    }
                }
            }
        }
    }

    @Override
    public boolean allowAccessMethod(String entry, String method, String srcUrl) {
        // For example, entry "app" and method "share" look up the key "appshare"; with no such key
        // the default true is returned.
        boolean result = true;
        Boolean permitted = accMap.get(entry + method);
        if (permitted != null) {
            result = permitted.booleanValue();
        }

        Logger.w("JsAccessControlImp", "check access result is " + result + " [" + entry + "] method=[" + method + "] url=" + srcUrl);

        return result;
    }
}
