/*
 * Holds the four virtual-organization selection modes as int constants 0 to 3, with the same names
 * and values that IOrgTreeAdapter declares, so either set can be passed as the orgMode of
 * startSelVOrg.
 */
package com.nd.android.im.orgtree_adapter;

import android.support.annotation.Keep;

import com.nd.sdp.imapp.fix.Hack;

@Keep
public class OrgTreeAdapterConst {

    //虚拟组织选择模式
    public static final int SEL_VORG_MODE_SEL_SINGLE = 0;//单选
    public static final int SEL_VORG_MODE_SEL_VIEW = 1;//查看
    public static final int SEL_VORG_MODE_SEL_FROM_VROOT = 2;//在组织内选择
    public static final int SEL_VORG_MODE_SEL_MULTI_SEL = 3;//多选

    public OrgTreeAdapterConst() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
