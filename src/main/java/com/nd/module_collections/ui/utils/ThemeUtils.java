/*
 * Sets a menu item's icon from the current skin, and falls back to the app's own drawable resource
 * when the skin has none for that ID.
 */
package com.nd.module_collections.ui.utils;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

/**
 * 更换主题相关的方法
 */
public class ThemeUtils {

    private ThemeUtils(){
        
    }
    public static void setMenuIconFromSkin(MenuItem menuItem, int menuIconId){
        Drawable rightIcon = CommonSkinUtils.getDrawable(menuIconId);
        if(rightIcon != null){
            menuItem.setIcon(rightIcon);
        }else{
            menuItem.setIcon(menuIconId);
        }
    }
}
