/*
 * Carries the list content for one of two kinds of display, and type selects which list is active.
 * Both lists sit side by side, but ContentAdapterForHzyl reads getType first and then uses only
 * the matching list. It treats any type other than TYPE_ANCIENT as the traditional case.
 */
package com.soldedor.android.classical.dao.model;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class LearnContentForHzyl {
    public static final int TYPE_TRADITIONAL = 0;// 繁简体
    public static final int TYPE_ANCIENT = 1;// 古文字演变


    /**
     * Only one of the two lists is read at a time, so the inactive one may stay null without
     * affecting the display.
     */
    List<LearnInfoForTraditional.ItemsBeanX.ItemsBean> itemsTraditional;
    List<LearnInfoForAncient.ItemsBeanX.ItemsBean> itemsAncient;

    /**
     * Defaults to 0, which equals TYPE_TRADITIONAL, so an object whose type is never set is shown
     * as the traditional list.
     */
    int type;

    public LearnContentForHzyl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<LearnInfoForTraditional.ItemsBeanX.ItemsBean> getItemsTraditional() {
        return itemsTraditional;
    }

    public void setItemsTraditional(List<LearnInfoForTraditional.ItemsBeanX.ItemsBean> items) {
        this.itemsTraditional = items;
    }

    public List<LearnInfoForAncient.ItemsBeanX.ItemsBean> getItemsAncient() {
        return itemsAncient;
    }

    public void setItemsAncient(List<LearnInfoForAncient.ItemsBeanX.ItemsBean> items) {
        this.itemsAncient = items;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
