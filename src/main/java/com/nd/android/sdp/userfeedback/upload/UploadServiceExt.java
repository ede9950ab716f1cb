/*
 * Uploads every image path in a map grouped by id, using one FeedbackUploadCom per image. It joins
 * the returned ids into a comma-separated string and records each id's file extension in a JSON
 * object. Uploads run one after another on the caller's thread, each blocking until it ends.
 */
package com.nd.android.sdp.userfeedback.upload;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.userfeedback.ui.util.FileUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadServiceExt {
    private static final String TAG = "UploadServiceExt";
    private static UploadServiceExt sInstance;

    public UploadServiceExt() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 单例实现
     *
     * @return
     */
    public static UploadServiceExt getInstance() {
        // Lazily created singleton guarded by a lock on the class, with the null test repeated
        // inside the lock so two racing threads build only one instance.
        if (sInstance == null) {
            synchronized (UploadServiceExt.class) {
                if (sInstance == null) {
                    sInstance = new UploadServiceExt();
                }
            }
        }
        return sInstance;
    }

    /**
     * 文件上传接口
     *
     * @param imgMap
     * @return
     * @throws DaoException 上传图片失败会返回""
     */
    public String uploadImageList(HashMap<String, ArrayList<String>> imgMap, JSONObject jsonObject) throws DaoException {
        // A null or empty map gives "" without touching jsonObject.
        if (imgMap == null || imgMap.size() == 0) {
            return "";
        }

        StringBuilder imgs = new StringBuilder();
        int i = 0;

        // A null jsonObject is replaced by a local one, so the caller sees the extension entries
        // only when it passes its own object.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        for (Object o : imgMap.keySet()) {
            String strId = o.toString();
            ArrayList<String> imgPath = imgMap.get(strId);

            for (String imgUrl : imgPath) {
                String result;
                // A new uploader per image, since each FeedbackUploadCom serves one upload.
                FeedbackUploadCom uploadCom = new FeedbackUploadCom();
                if ((result = uploadCom.uploadImage(imgUrl, strId)) == null) {
                    Logger.e(TAG, "uploadImage result is null");
                }

                if (!TextUtils.isEmpty(result)) {
                    // i counts successful uploads, so commas sit only between ids: results "a",
                    // null, "b" give "a,b". Failed images are skipped and not reported.
                    if (i > 0) {
                        imgs.append(",");
                    }
                    imgs.append(result);
                    try {
                        jsonObject.put(result, FileUtils.getFileExtensionName(imgUrl));
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                    i++;
                }
            }
        }
        return imgs.toString();
    }
}
