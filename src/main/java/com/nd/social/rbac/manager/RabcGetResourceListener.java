/*
 * Receives the resource codes a page may use, or the failure.
 */
package com.nd.social.rbac.manager;

import java.util.Set;

public interface RabcGetResourceListener {

    void onGetResourceSuccess(Set<String> resourceList);

    void onGetResourceFailed(Throwable e);
}
