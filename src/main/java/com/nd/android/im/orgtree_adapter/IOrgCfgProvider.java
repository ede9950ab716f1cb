/*
 * Supplies boolean switches and a string map that set org-tree display and behaviour; an instance
 * is passed to IOrgTreeAdapter.setOrgConfigProvider.
 */
package com.nd.android.im.orgtree_adapter;

import android.support.annotation.Keep;

import java.util.Map;

@Keep
public interface IOrgCfgProvider {

    boolean isOrgUserNameNeedRealName();

    boolean isSupportVOrg();

    boolean isVOrgOrgMergeShow();

    boolean isOrgCodeVisible();

    boolean isOrgUserCellClickSupportConfig();

    boolean isRootUserVisible();

    boolean isSupportIncrement();

    Map<String, String> getUserInfoConfigParam();
}
