package com.nd.android.im.remind.ui.view.platter.utils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.module_file_explorer.utils.FileUtil;
import com.nd.im.contactscache.utils.StringUtils;
import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.sdp.im.common.utils.storage.StorageManager;
import com.nd.sdp.im.common.utils.storage.StoreType;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.content.CsManager;

import java.io.File;

public class TmAlarmFileUtils {

    public static final String PRE_DENTRY = "dentry://";
    public static final String PRE_FILE = "file://";
    public static final String PRE_ASSETS = "assets://";
    public static final String PRE_SMILEY = "smiley://";

    static final String PRE_USER = "user://";
    static final String PRE_EVENT = "event://";

    public TmAlarmFileUtils() {}

    public static String getAudioFolder(Context pContext) {
        return StorageManager.getFolderPath(pContext, StoreType.PreferenceCache, "TmAlarm", "audio", "");
    }

    public static String getImageFolder(Context pContext) {
        return StorageManager.getFolderPath(pContext, StoreType.PreferenceCache, "TmAlarm", "image", "");
    }

    public static String getVideoFolder(Context pContext) {
        return StorageManager.getFolderPath(pContext, StoreType.PreferenceCache, "TmAlarm", "video", "");
    }

    public static String getFileFolder(Context pContext) {
        return StorageManager.getFolderPath(pContext, StoreType.PreferenceCache, "TmAlarm", "file", "");
    }

    public static void openFile(@NonNull Context context, @NonNull String path, String pErrNotice) {
        // Any exception while building or starting the intent, or a null intent, falls through to
        // the toast, so the caller sees pErrNotice instead of a crash.
        try {
            File file = new File(path);
            Intent intent = FileUtil.getOpenFileIntent(file);
            if (intent != null)
            {
                context.startActivity(intent);
                return;
            }
        } catch (Exception e) {
        }
        
        Toast.makeText(context, pErrNotice, Toast.LENGTH_SHORT).show();
    }

     public static String getFullImageUrl(String src, int size) {
          String realUri = src;
          // Empty or null input and http or https URLs are returned unchanged; the empty check
          // also keeps null away from isUserDentry.
          if (TextUtils.isEmpty(realUri) || URLUtil.isHttpUrl(realUri) || URLUtil.isHttpsUrl(realUri)) {
              // Nothing to do;
          } else if(isUserDentry(realUri)) {
              // uri的形式如：user://10000
              realUri = realUri.replace(TmAlarmFileUtils.PRE_USER, "");
              long uid = StringUtils.getLong(realUri);
              realUri = UCManager.getInstance().getAvatarWithUid(uid, null,
                  CsManager.CS_FILE_SIZE.SIZE_80.getSize());
          } else if (realUri.startsWith(TmAlarmFileUtils.PRE_SMILEY)) {
              // smiley://newyear/0001
              realUri = EmotionManager.getInstance().decodePic(realUri);
          } else {
              if (realUri.startsWith(TmAlarmFileUtils.PRE_DENTRY)) {
                  realUri = realUri.replace(TmAlarmFileUtils.PRE_DENTRY, "");
              }
    
              if(size <= 0) {
                  realUri = ImageUrlFactory.downOriginUrl().dentryId(realUri).url();
              } else {
                  realUri = ImageUrlFactory.downUrl().dentryId(realUri).size(size).url();
              }
          }
          return realUri;
     }

     public static boolean isUserDentry(String src) {
	     return src.startsWith(TmAlarmFileUtils.PRE_USER);
     }
}
