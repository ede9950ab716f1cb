package com.nd.sdp.star.starmodule.util.cropPhoto;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Where a photo is taken and cropped to (a file in the app's cache), and the texts the crop steps
 * show: a caller may put its own string resource in place of one of the module's.
 */
public class CropParams {

    public final Uri uri;

    private final Context mContext;
    private final Map<Integer, Integer> mStrings = new HashMap<>();

    public CropParams(Context context) {
        mContext = context.getApplicationContext();
        uri = Uri.fromFile(new File(mContext.getExternalCacheDir() == null ? mContext.getCacheDir()
                : mContext.getExternalCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
    }

    public void setString(int resId, int replacement) {
        mStrings.put(resId, replacement);
    }

    public String getString(int resId) {
        Integer replacement = mStrings.get(resId);
        return mContext.getString(replacement == null ? resId : replacement);
    }
}
