/*
 * Receives each resource list a fetch emits, or the error that ends it.
 */
package com.nd.social.rbac.inner;

import com.nd.social.rbacsdk.bean.ResourceListItem;

import java.util.List;

public interface RbacResourceUpdateListener {

    void onUpdate(List<ResourceListItem> list);
    void onError(Throwable e);
}
