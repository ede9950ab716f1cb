/*
 * Filters a tile list down to the tiles whose runtime class is exactly the given class.
 */
package com.nd.sdp.im.editwidget.tilePlatter.platter;

import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlatterUtils {

    /**
     * Subclasses of pTileClass are not matched because the test is getClass() ==, and when listAll
     * is empty per ParamUtils the result is null, not an empty list.
     */
    public static List<BaseTile> getExistedTiles(List<BaseTile> listAll, Class pTileClass){
        List<BaseTile> clazzTiles = null;

        if(!ParamUtils.isListEmpty(listAll)){
            clazzTiles = new ArrayList<>();
            Iterator<BaseTile> iterator = listAll.iterator();
            while (iterator.hasNext()){
                BaseTile temp = iterator.next();
                if(temp.getClass() == pTileClass){
                    clazzTiles.add(temp);
                }
            }
        }

        return clazzTiles;
    }
}
