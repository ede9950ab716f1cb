/*
 * Builds item views for the horizontal dialog list from integer view types. getViewType maps a
 * tile to its AlarmFileViewDialogType number, and getViewByType turns that number into an instance
 * of the entry's view class by reflection. The number is the only link between the two calls.
 */
package com.nd.android.im.remind.ui.view.platter;

import android.content.Context;
import android.view.View;

import com.nd.sdp.im.editwidget.tilePlatter.platter.horzScroll.IRecyclerViewFactory;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Constructor;

public class HorzScrollViewDialogFactory implements IRecyclerViewFactory<BaseTile> {

    public HorzScrollViewDialogFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getViewTypeCount() {
        return AlarmFileViewDialogType.values().length;
    }

    @Override
    public View getViewByType(int pI, Context pContext) {
        // Returns null for a number outside 0 to 3 before any reflection is tried.
        if (null == AlarmFileViewDialogType.getType(pI)) {
            return null;
        }
        Class c = AlarmFileViewDialogType.getType(pI).getViewClass();
        if (null == c) {
            return null;
        }
        // The view class needs a public constructor that takes only a Context. If the lookup or
        // the call throws, the stack trace is printed and null is returned. For example, 2 builds
        // a VideoTileView.
        try {
            Constructor ctor = c.getConstructor(Context.class);
            return (View)ctor.newInstance(pContext);
        } catch (Exception pE) {
            pE.printStackTrace();
            return null;
        }
    }

    @Override
    public int getViewType(BaseTile baseTile) {
        return AlarmFileViewDialogType.getType(baseTile).getValue();
    }
}
