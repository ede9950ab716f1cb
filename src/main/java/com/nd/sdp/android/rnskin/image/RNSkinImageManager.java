/*
 * View manager registered as "RNSKINIMAGE" that renders a plain ImageView whose background comes
 * from the system skin. The "skinInfo" prop names a skin drawable. When the skin has no such
 * drawable, the prop can fall back to a skin color given by "fallbackColorKey". Both outcomes set
 * the view background, not the image content.
 */
package com.nd.sdp.android.rnskin.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.nd.android.skin.loader.SkinManager;

import javax.annotation.Nullable;

@ReactModule(name = RNSkinImageManager.REACT_CLASS)

public class RNSkinImageManager extends SimpleViewManager<ImageView> {

    protected static final String REACT_CLASS = "RNSKINIMAGE";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public ImageView createViewInstance(ThemedReactContext reactContext) {
        return new ImageView(reactContext);
    }

    @ReactProp(name = "skinInfo")
    public void setSource(ImageView view, @Nullable ReadableMap map) {
        // Without a map or an "imageName" key, the view keeps whatever background it already had.
        if (map == null||!map.hasKey("imageName")) {
            return;
        }
        String drawbleKey=map.getString("imageName");//"app_home_navigator_bg.png"
        int dotIndex=drawbleKey.lastIndexOf(".");
        // lastIndexOf strips only the final extension, so "a.b.png" becomes "a.b". A name with no
        // dot is used whole.
        String keyWithAftFix=dotIndex>=0?drawbleKey.substring(0,dotIndex):drawbleKey;
        Drawable bgDrawble=  SkinManager.getInstance().getSystemSkinContext().getDrawable(keyWithAftFix);
        if(bgDrawble==null){//没有找到对应的图片
            // If there is neither a drawable nor a fallback key, the view is left unchanged.
            if(map.hasKey("fallbackColorKey")){
                String colorKey=map.getString("fallbackColorKey");//"im_title_bg_color"
                int color= SkinManager.getInstance().getSystemSkinContext().getColor(colorKey);
                view.setBackgroundColor(color);
            }
        }else{
            view.setBackgroundDrawable(SkinManager.getInstance().getSystemSkinContext().getDrawable(keyWithAftFix));
        }
    }

    public RNSkinImageManager() {
    }
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }
}
