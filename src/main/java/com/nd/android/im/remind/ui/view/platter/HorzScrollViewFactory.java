/*
 * Builds item views for the horizontal list from integer view types. getViewType maps a tile to
 * its AlarmFileViewType number, and getViewByType reflects on that entry's view class to create
 * the view. The number is the only link between the two calls.
 */
package com.nd.android.im.remind.ui.view.platter;

import android.content.Context;
import android.view.View;

import com.nd.sdp.im.editwidget.tilePlatter.platter.horzScroll.IRecyclerViewFactory;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Constructor;

public class HorzScrollViewFactory implements IRecyclerViewFactory<BaseTile> {

    public HorzScrollViewFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getViewTypeCount() {
        return AlarmFileViewType.values().length;
    }

    @Override
    public View getViewByType(int pI, Context pContext) {
        // Returns null for a number outside 0 to 3 before any reflection is tried.
        if (null == AlarmFileViewType.getType(pI)) {
            return null;
        }
        Class c = AlarmFileViewType.getType(pI).getViewClass();
        if (null == c) {
            return null;
        }
        // Requires a public constructor that takes only a Context. Any exception is printed and
        // turned into a null view. For example, 3 builds a FileTileView.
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
        return AlarmFileViewType.getType(baseTile).getValue();
    }
}
