package com.nd.android.sdp.im.common.emotion.library.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.sdp.im.common.emotion.library.db.EmotionDbOperator;

import java.io.File;

/**
 * Where the emotion packages the user installed lie: the folder the installed-emotion records
 * name, each package in a folder of its id.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static File getSdcardEmotionDir(Context context) {
        String folder = EmotionDbOperator.getInstance().getUserEmotionFolders();
        return TextUtils.isEmpty(folder) ? new File(context.getExternalFilesDir(null), "emotion") : new File(folder);
    }

    public static String[] getUserEmotionPkgs() {
        return EmotionDbOperator.getInstance().getUserEmotionPkgs();
    }
}
