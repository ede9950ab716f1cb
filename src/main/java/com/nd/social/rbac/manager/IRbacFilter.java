/*
 * Pairs a value read from each resource with the value it must equal.
 */
package com.nd.social.rbac.manager;

import com.nd.social.rbacsdk.bean.ResourceInfo;

public interface IRbacFilter {
    String getFilter(ResourceInfo info);

    String getCompareValue();
}
