/*
 * Builds image loader display options once, using the given image id for the stub, empty-URI and
 * failure images. The options cache in memory and on disc and pass images through CircleProcessor.
 * Later calls reuse this object until clearCache drops it.
 */
package com.nd.android.mycontact.common;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;

public class ImageLoaderConst {

    private static DisplayImageOptions option;

    public static DisplayImageOptions getDisplayOption(int defaultimage){
        // After the first build the defaultimage argument is ignored until clearCache resets
        // option.
        if(option == null){
            option = new DisplayImageOptions.Builder()
                    .showStubImage(defaultimage)
                    .showImageForEmptyUri(defaultimage)
                    .showImageOnFail(defaultimage)
                    .cacheInMemory()
                    .cacheOnDisc()
                    .preProcessor(new CircleProcessor())
                    .build();
        }
        return option;
    }

    public static HashMap<String, String> getHttpHashMap(){

        // A new map with a single "range" entry set to empty text is returned on each call.
        HashMap<String,String> httpHashMap = new HashMap<String, String>();
        httpHashMap.put("range","");
        return httpHashMap;
    }

    public static void clearCache(){
        option = null;
    }
}
