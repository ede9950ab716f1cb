/*
 * Exposes an asynchronous "playVideo" call that turns a single-video request into gallery
 * parameters and starts the gallery module with them. A thumbnail URL is required. A local file
 * resolved under the context's "data_path" value is preferred, with videoURL as the fallback.
 * Failures are reported to JS as an error object with code REQUIRE_ARGUMENT.
 */
package com.nd.sdp.android.common.ui.gallery.jssdk;

import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class VideoJsInterface implements IJsModule {

    private static final String ENTRY_NAME = "sdp.muivideojsbridge";

    @Override
    public String getEntryName() {
        return ENTRY_NAME;
    }

    @JsMethod(sync = false)
    public void playVideo(INativeContext context, JSONObject params) {

        if(params == null){
            error(context, "param == null");
            return;
        }

        GalleryJsInterface galleryJsInterface = null;
        JSONObject galleryParams = null;
        JSONArray videos = null;
        JSONObject video = null;

        String videoUrl = params.optString("videoURL");
        String videoPath = params.optString("videoPath");
        String thumbnailURL = params.optString("thumbnailURL");
        File file = null;

        if (TextUtils.isEmpty(thumbnailURL)) {
            error(context, "thumbnailURL == null || \"\".equals(thumbnailURL)");
            return;
        }

        String data_path = (String) context.getValue("data_path");

        // The local file is considered only when both videoPath and data_path are non-empty. It is
        // discarded if its canonical path leaves data_path, e.g. videoPath "../x.mp4".
        if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(data_path)) {
            // data_path is read from the JS context; if it is absent, no local file is used.
            file = new File(data_path, videoPath);
            if (!isInside(new File(data_path, ""), file)) {
                file = null;
            }
        }

        // Fails only when there is neither a URL nor an existing regular file; the message shows
        // the resolved absolute path when one was built.
        if (TextUtils.isEmpty(videoUrl) && (file == null || !file.exists() || !file.isFile())) {
            error(context, "wrong video , videoPath == " + (file == null ? videoPath : file.getAbsolutePath()));
            return;
        }

        galleryParams = new JSONObject();
        videos = new JSONArray();

        video = new JSONObject();
        try {
            video.put("type", "video");

            if (file != null && file.exists() && file.isFile()) {
                video.put("uri", Uri.fromFile(file));
            } else {
                video.put("uri", videoUrl);
            }
            video.put("thumbUri", thumbnailURL);

            videos.put(video);

            // No position, immersive or tapExit keys are set, so the gallery gets position 0, not
            // immersive and no tap exit.
            galleryParams.put("data", videos);

            galleryJsInterface = new GalleryJsInterface();
            galleryJsInterface.start(context, galleryParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Compares canonical paths, which resolve "..". The separator is appended so that a base
     * "/data/app" does not accept "/data/apps/x". An IOException counts as outside.
     */
    private static boolean isInside(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return filePath.startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Each failure from this module uses the REQUIRE_ARGUMENT code with a descriptive message.
     */
    private void error(INativeContext context, String message) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", "REQUIRE_ARGUMENT");
            object.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        context.fail(object);
    }
}
