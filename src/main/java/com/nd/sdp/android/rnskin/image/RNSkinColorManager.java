/*
 * React Native module that resolves skin color keys to hex strings. JavaScript passes a list of
 * color keys, and the promise resolves to a map from each key to its color from the system skin
 * context. A null or empty list resolves to an empty map.
 */
package com.nd.sdp.android.rnskin.image;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.nd.android.skin.loader.SkinManager;

/**
 * 获取皮肤颜色属性
 */

public class RNSkinColorManager  extends ReactContextBaseJavaModule{
    public RNSkinColorManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNSkinColorManager";
    }

    @ReactMethod
    public void getSkinColor(ReadableArray colorList,Promise promise){
        WritableMap resultMap= Arguments.createMap();
        if(colorList==null||colorList.size()==0){
            promise.resolve(resultMap);
            return ;
        }
        for(int i=0;i<colorList.size();i++){
            String colorKey=colorList.getString(i);
            int color= SkinManager.getInstance().getSystemSkinContext().getColor(colorKey);
            // Masking with 0xFFFFFF drops the alpha byte, so 0x80FF0000 becomes "#FF0000". %06X
            // zero-pads, so 0xFF0000FF becomes "#0000FF".
            String color_hex = String.format("#%06X", (0xFFFFFF & color));
            // A key repeated in the list writes the same entry twice, so the map holds it once.
            resultMap.putString(colorKey,color_hex);
        }

        promise.resolve(resultMap);
    }
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }
}
