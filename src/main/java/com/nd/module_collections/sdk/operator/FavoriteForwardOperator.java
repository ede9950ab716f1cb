/*
 * Turns a saved favorite into forwarding data and broadcasts it through AppFactory's triggerEvent
 * so other modules can act on it. forward checks the favorite and then picks a path by content
 * type. RICHTEXT and VIDEO go through buildForwardingInfoInJson, which puts a per-type JSON
 * message body in a one-element JSON array under the key message. Every other type goes through
 * buildForwardingInfo, which builds a flat map of fields. Both builders first ask LocalFileUtil
 * for a local file and carry on without one if that fails. All members are static, the class keeps
 * no state, and the constructor is private.
 */
package com.nd.module_collections.sdk.operator;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.operator.abs.AbstractFavoriteOperator;
import com.nd.module_collections.sdk.util.LocalFileUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏转发操作
 */
public class FavoriteForwardOperator extends AbstractFavoriteOperator {

    private static final String TAG = "FavoriteForwardOperator";
    /**
     * EventCenter中，标志“转发”的的事件表示符
     */
    public static final String EVENT_COLLECTIONS_FORWARD = "forward_from_other_module";
    /**
     * 发送ImsMessage，用于其他模块注册监听
     */
    public static final String EVENT_IMS_MESSAGE_FORWARD = "event_ims_message_forward";
    /**
     * Written as the content_type of rich-text message bodies in place of the favorite's own
     * RICHTEXT value.
     */
    private static final String IM_MSG_CONTENT_TYPE_RICH = "RICH";

    private FavoriteForwardOperator() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds the flat map sent with forward_from_other_module. The common fields are copied from
     * favorite.content whatever the type, so favorite, content and content_type must be non-null;
     * forward checks content and content_type before calling this. LINK favorites get extra keys,
     * most of them only when non-empty.
     */
    public static HashMap<String, Object> buildForwardingInfo(Context context, Favorite favorite) {
        HashMap<String, Object> forwardingInfo = new HashMap<>();

        File file = null;
        // A failed path lookup is only logged; file stays null and local_path is left out of the
        // map.
        try {
            file = LocalFileUtil.getPath(context, favorite);
        } catch (IOException e) {
            Log.w(TAG, "buildForwardingInfo IOException", e);
        }
        String dfsId = Favorite.getDentryIdString(favorite);

        forwardingInfo.put("content_type", favorite.content_type);
        forwardingInfo.put("text", favorite.content.text);
        forwardingInfo.put("md5", favorite.content.md5);
        forwardingInfo.put("size", favorite.content.size);
        // This match ignores case, unlike the exact equals checks in buildEventImsPackageJson, so
        // a type of image also takes its name from alt rather than title.
        if (favorite.content_type.equalsIgnoreCase("IMAGE")) {
            forwardingInfo.put("filename", favorite.content.alt);
        } else {
            forwardingInfo.put("filename", favorite.content.title);
        }
        forwardingInfo.put("width", favorite.content.width);
        forwardingInfo.put("height", favorite.content.height);
        forwardingInfo.put("dura", favorite.content.dura);
        forwardingInfo.put("dentryId", dfsId);
        forwardingInfo.put("mime", favorite.content.mime);

        // local_path is added only when the resolved file is actually on disk, not merely when a
        // path was computed.
        if (file != null && file.exists()) {
            forwardingInfo.put("local_path",file.getAbsolutePath());
        }

        if (favorite.content_type.equalsIgnoreCase("LINK")) {
            // Overwrites the content_type put above with upper-case LINK, so a favorite stored as
            // link or Link reports the same value.
            forwardingInfo.put("content_type", "LINK");

            // forward extra data
            forwardingInfo.put("link", favorite.content.link);
            if(!TextUtils.isEmpty(favorite.content.linkWeb)){
                forwardingInfo.put("link_web", favorite.content.linkWeb);
            }
            if(!TextUtils.isEmpty(favorite.content.title)){
                forwardingInfo.put("title", favorite.content.title);
            }
            // Image details get img_ prefixes only when the link has an image. img_md5 reuses the
            // favorite's own md5, and width, height and size are passed through the inherited
            // parseString here, while the raw values stay under width, height and size above.
            if (!TextUtils.isEmpty(favorite.content.image)) {
                forwardingInfo.put("img_dentryid", favorite.content.image);
                if(!TextUtils.isEmpty(favorite.content.md5)){
                    forwardingInfo.put("img_md5", favorite.content.md5);
                }
                forwardingInfo.put("img_width", parseString(favorite.content.width));
                forwardingInfo.put("img_height", parseString(favorite.content.height));
                forwardingInfo.put("img_size", parseString(favorite.content.size));
            }
            if(!TextUtils.isEmpty(favorite.content.text)){
                forwardingInfo.put("summary", favorite.content.text);
            }
            if(!TextUtils.isEmpty(favorite.source)){
                forwardingInfo.put("from", favorite.source);
            }

        }

        return forwardingInfo;
    }


    /**
     * 构造转发信息，返回JsonArray
     *
     * @param favorite
     * @return
     * @throws IllegalArgumentException
     */
    public static HashMap<String, Object> buildForwardingInfoInJson(Context context, Favorite favorite) throws IllegalArgumentException {

        // Produces the payload for event_ims_message_forward. If the local-file lookup fails, file
        // stays null and the formatters leave out local_path.
        File file = null;
        try {
            file = LocalFileUtil.getPath(context, favorite);
        } catch (IOException e) {
            Log.w(TAG, "buildForwardingInfoInJson IOException", e);
        }
        JSONObject json = buildEventImsPackageJson(favorite, file);
        if (json != null) {
            Log.i("Morgan", "构造转发消息体：" + json.toString());
        }
        JSONArray jsonArray = new JSONArray();
        // The body is wrapped in a single-element array, so a TEXT favorite with text hi becomes a
        // message string like [{"content":{"text":"hi"},"content_type":"TEXT","source":...}], and
        // an unrecognised type becomes [{}].
        jsonArray.put(json);

        HashMap<String, Object> forwardingInfo = new HashMap<>();
        // The array is stored as its string form, not as a JSONArray, under the key message.
        forwardingInfo.put("message", jsonArray.toString());
        return forwardingInfo;
    }

    /**
     * 构造收藏转发信息Json
     * @param context
     * @param favorite
     * @return
     * @throws IllegalArgumentException
     */
    public static JSONObject buildForwardInfoInJson(Context context, Favorite favorite) throws IllegalArgumentException {

        // Returns the same per-type body as buildForwardingInfoInJson, but as the bare JSONObject
        // with no array and no message key.
        File file = null;
        try {
            file = LocalFileUtil.getPath(context, favorite);
        } catch (IOException e) {
            Log.w(TAG, "buildForwardingInfoInJson IOException", e);
        }
        JSONObject json = buildEventImsPackageJson(favorite, file);
        return json;
    }


    /**
     * 构造转发信息，返回JSONObject
     *
     * @param favorite
     * @return
     */
    private static JSONObject buildEventImsPackageJson(Favorite favorite, File file) {
        // Dispatches on the exact, case-sensitive content_type to one formatter, which fills
        // result in place. A null favorite or an unrecognised type returns an empty object rather
        // than null. Only the LINK, IMAGE, AUDIO, FILE and VIDEO formatters receive the file.
        JSONObject result = new JSONObject();
        if (favorite != null) {
            if ("TEXT".equals(favorite.content_type)) {
                formatTextForwardingInfo(result, favorite);
            } else if ("RICHTEXT".equals(favorite.content_type)) {
                formatRichTextForwardingInfo(result, favorite);
            } else if ("LINK".equals(favorite.content_type)) {
                formatLinkForwardingInfo(result, favorite, file);
            } else if ("IMAGE".equals(favorite.content_type)) {
                formatImageForwardingInfo(result, favorite, file);
            } else if ("AUDIO".equals(favorite.content_type)) {
                formatAudioForwardingInfo(result, favorite, file);
            } else if ("FILE".equals(favorite.content_type)) {
                formatFileForwardingInfo(result, favorite, file);
            } else if ("VIDEO".equals(favorite.content_type)) {
                formatVideoForwardingInfo(result, favorite, file);
            }
        }
        return result;
    }


    private static void formatTextForwardingInfo(JSONObject result, Favorite favorite) {
        if (TextUtils.isEmpty(favorite.content.text)) {}
        // The text goes under content.text. Like every formatter here, this one writes the three
        // top-level keys content, content_type and source, the last taken from getSource().
        JSONObject content = new JSONObject();
        fillJsonObject(content, "text", favorite.content.text);

        fillJsonObject(result, "content", content);
        fillJsonObject(result, "content_type", favorite.content_type);
        fillJsonObject(result, "source", favorite.getSource());
    }

    private static void formatRichTextForwardingInfo(JSONObject result, Favorite favorite) {
        if (TextUtils.isEmpty(favorite.content.rich_text)) {}

        JSONObject content = new JSONObject();
        fillJsonObject(content, "rich", favorite.content.rich_text);

        fillJsonObject(result, "content", content);
        // The IM body uses RICH rather than the favorite's RICHTEXT type.
        fillJsonObject(result, "content_type", IM_MSG_CONTENT_TYPE_RICH);
        fillJsonObject(result, "source", favorite.getSource());
    }

    private static void formatLinkForwardingInfo(JSONObject result, Favorite favorite, File file) {
        if (TextUtils.isEmpty(favorite.content.link)) {}

        if (TextUtils.isEmpty(favorite.content.text)) {}

        JSONObject iamge = new JSONObject();
        // The image object is filled only when the link has an image; otherwise content.image is
        // written as an empty object.
        if (!TextUtils.isEmpty(favorite.content.image)) {
            if (TextUtils.isEmpty(favorite.content.mime)) {
                // The jpeg default is written back onto the favorite itself, not only into the
                // JSON.
                favorite.content.mime = "jpeg";
            }
            if (TextUtils.isEmpty(favorite.content.md5) && file == null) {}
            if (favorite.content.width <= 0) {}
            if (favorite.content.height <= 0) {}
            fillJsonObject(iamge, "mime", favorite.content.mime);
            fillJsonObject(iamge, "md5", favorite.content.md5);
            if (!(favorite.content.image.startsWith("http://") || favorite.content.image.startsWith("https://"))) {
                fillJsonObject(iamge, "image", favorite.content.image);
            } else {
                fillJsonObject(iamge, "src", favorite.content.image);
            }

            if (file != null && file.exists()) {
                fillJsonObject(iamge, "local_path",file.getAbsolutePath());
            }

            fillJsonObject(iamge, "width", parseString(favorite.content.width));
            fillJsonObject(iamge, "height", parseString(favorite.content.height));
        }

        // The link details sit inside content, which also repeats content_type as LINK, while
        // result carries the favorite's own content_type.
        JSONObject content = new JSONObject();
        fillJsonObject(content, "image", iamge);
        fillJsonObject(content, "content_type", "LINK");
        fillJsonObject(content, "link", favorite.content.link);
        if(!TextUtils.isEmpty(favorite.content.linkWeb)){
            fillJsonObject(content, "link_web", favorite.content.linkWeb);
        }
        if(!TextUtils.isEmpty(favorite.content.title)){
            fillJsonObject(content, "title", favorite.content.title);
        }
        // Unlike title and link_web, summary is written without an emptiness check; a null text
        // still drops the key, because put removes a key whose value is null.
        fillJsonObject(content, "summary", favorite.content.text);
        if(!TextUtils.isEmpty(favorite.source)){
            fillJsonObject(content, "from", favorite.source);
        }
        fillJsonObject(result, "content", content);
        fillJsonObject(result, "content_type", favorite.content_type);
        fillJsonObject(result, "source", favorite.getSource());
    }


    private static void formatImageForwardingInfo(JSONObject result, Favorite favorite, File file) {
        if (TextUtils.isEmpty(favorite.content.mime)) {}
        if (TextUtils.isEmpty(favorite.content.md5) && file == null) {}
        if (favorite.content.width <= 0) {}
        if (favorite.content.height <= 0) {}

        JSONObject content = new JSONObject();
        // mime sits on content, while md5, src and local_path sit in the nested image object, and
        // width and height go back on content.
        fillJsonObject(content, "mime", favorite.content.mime);
        JSONObject image = new JSONObject();
        fillJsonObject(image, "md5", favorite.content.md5);
        fillJsonObject(image, "src", favorite.content.image);

        if (file != null && file.exists()) {
            fillJsonObject(image, "local_path", file.getAbsolutePath());
        }

        // smiley is always written as an empty string.
        fillJsonObject(image, "smiley", "");

        fillJsonObject(content, "image", image);

        fillJsonObject(content, "width", parseString(favorite.content.width));
        fillJsonObject(content, "height", parseString(favorite.content.height));

        fillJsonObject(result, "content", content);
        fillJsonObject(result, "content_type", favorite.content_type);
        fillJsonObject(result, "source", favorite.getSource());
    }

    private static void formatAudioForwardingInfo(JSONObject result, Favorite favorite, File file) {
        if (TextUtils.isEmpty(favorite.content.mime)) {}
        if (TextUtils.isEmpty(favorite.content.md5) && file == null) {}
        if (favorite.content.dura <= 0) {}
        if (favorite.content.size <= 0) {}

        JSONObject content = new JSONObject();
        fillJsonObject(content, "mime", favorite.content.mime);
        // The audio name comes from content.title. md5 and local_path go in the nested audio
        // object, and dura and size go on content.
        fillJsonObject(content, "name", favorite.content.title);

        JSONObject audio = new JSONObject();

        fillJsonObject(audio, "md5", favorite.content.md5);

        if (file != null && file.exists()) {
            fillJsonObject(audio, "local_path", file.getAbsolutePath());
        }

        fillJsonObject(content, "audio", audio);

        fillJsonObject(content, "dura", parseString(favorite.content.dura));

        fillJsonObject(content, "size", parseString(favorite.content.size));

        fillJsonObject(result, "content", content);
        fillJsonObject(result, "content_type", favorite.content_type);
        fillJsonObject(result, "source", favorite.getSource());
    }

    private static void formatFileForwardingInfo(JSONObject result, Favorite favorite, File file) {
        if (TextUtils.isEmpty(favorite.content.mime)) {}
        if (TextUtils.isEmpty(favorite.content.md5) && file == null) {}
        if (favorite.content.size <= 0) {}

        JSONObject content = new JSONObject();
        fillJsonObject(content, "mime", favorite.content.mime);
        fillJsonObject(content, "name", favorite.content.title);
        // Named file2 because the parameter already uses the name file. It holds md5 and
        // local_path, while mime, name and size sit on content.
        JSONObject file2 = new JSONObject();
        fillJsonObject(file2, "md5", favorite.content.md5);

        if (file != null && file.exists()) {
            fillJsonObject(file2, "local_path", file.getAbsolutePath());
        }

        fillJsonObject(content, "file", file2);

        fillJsonObject(content, "size", parseString(favorite.content.size));

        fillJsonObject(result, "content", content);
        fillJsonObject(result, "content_type", favorite.content_type);
        fillJsonObject(result, "source", favorite.getSource());
    }

    private static void formatVideoForwardingInfo(JSONObject result, Favorite favorite, File file) {
        if (TextUtils.isEmpty(favorite.content.mime)) {}
        if (TextUtils.isEmpty(favorite.content.md5) && file == null) {}
        if (favorite.content.dura <= 0) {}
        if (favorite.content.size <= 0) {}
        if (favorite.content.width <= 0) {}
        if (favorite.content.height <= 0) {}

        JSONObject content = new JSONObject();

        // capture is dereferenced before the emptiness check, so content.capture must be non-null
        // for every VIDEO favorite. The thumbnail block is written under content.img only when
        // capture.image is non-empty.
        if (!TextUtils.isEmpty(favorite.content.capture.image)) {
            if (TextUtils.isEmpty(favorite.content.capture.mime)) {}
            if (TextUtils.isEmpty(favorite.content.capture.md5)) {}
            if (favorite.content.capture.size <= 0) {}
            if (favorite.content.capture.width <= 0) {}
            if (favorite.content.capture.height <= 0) {}
            JSONObject capture = new JSONObject();
            fillJsonObject(capture, "mime", favorite.content.capture.mime);
            fillJsonObject(capture, "md5", favorite.content.capture.md5);
            fillJsonObject(capture, "dentryId", favorite.content.capture.image);

            // The thumbnail's local_path is always an empty string, even when the video itself has
            // a local file.
            fillJsonObject(capture, "local_path", "");
            fillJsonObject(capture, "width", parseString(favorite.content.capture.width));
            fillJsonObject(capture, "height", parseString(favorite.content.capture.height));
            fillJsonObject(capture, "size", parseString(favorite.content.capture.size));
            fillJsonObject(content, "img", capture);
        }

        JSONObject video = new JSONObject();
        fillJsonObject(video, "mime", favorite.content.mime);
        fillJsonObject(video, "md5", favorite.content.md5);
        // The video's dentryId comes from content.video, while the thumbnail's comes from
        // capture.image.
        fillJsonObject(video, "dentryId", favorite.content.video);

        if (file != null && file.exists()) {
            fillJsonObject(video, "local_path", file.getAbsolutePath());
        }

        // The video's size and duration sit inside the video object, unlike AUDIO, which puts dura
        // and size on content.
        fillJsonObject(video, "width", parseString(favorite.content.width));
        fillJsonObject(video, "height", parseString(favorite.content.height));
        fillJsonObject(video, "size", parseString(favorite.content.size));
        fillJsonObject(video, "dura", parseString(favorite.content.dura));
        fillJsonObject(content, "video", video);

        fillJsonObject(result, "content", content);
        fillJsonObject(result, "content_type", favorite.content_type);
        fillJsonObject(result, "source", favorite.getSource());
    }

    /**
     * Wraps JSONObject.put so that a JSONException is logged and that key is skipped, instead of
     * aborting the whole body. Because put removes the key when the value is null, null fields do
     * not appear in the output.
     */
    private static void fillJsonObject(JSONObject jsonObject, String name, Object value) {
        try {
            jsonObject.put(name, value);
        } catch (JSONException e) {
            Log.w("FavoriteForwardOperator", "Fill a new JsonObject error:" + e.getMessage());
        }

    }

    /**
     * 转发用户指定的收藏
     *
     * @param context
     * @param fav     欲转发的收藏
     */
    public static void forward(Context context, Favorite fav) {
        // Returns silently on a null favorite or content, and with a warning on an empty content
        // type, so the builders below can dereference these fields.
        if (fav == null || fav.content == null) {
            return;
        }
        if (TextUtils.isEmpty(fav.content_type)) {
            Log.w(TAG, "Content type is null");
            return;
        }
        // Only RICHTEXT and VIDEO, in exact case, are sent as a full IM message body on
        // event_ims_message_forward. Every other type, including IMAGE and the others that have
        // JSON formatters, is sent as the flat map on forward_from_other_module.
        if ("RICHTEXT".equals(fav.content_type)
                || "VIDEO".equals(fav.content_type)) {
            forwardImsMessage(context, fav);
        } else {
            forwardFavorite(context, fav);
        }
    }

    /**
     * Wraps the message map in a MapScriptable and fires event_ims_message_forward; an
     * IllegalArgumentException from building or triggering is logged, not passed to the caller.
     */
    private static void forwardImsMessage(Context context, Favorite fav) {
        try {
            HashMap<String, Object> content = buildForwardingInfoInJson(context, fav);
            MapScriptable<String, Object> dataWrap = new MapScriptable<>(content);
            AppFactory.instance().triggerEvent(context, EVENT_IMS_MESSAGE_FORWARD, dataWrap);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Forward message error:" + e.getMessage());
        }

    }

    /**
     * Fires the same event under the same message key as the private overload, but with a string
     * the caller has already built, stored as given; an IllegalArgumentException from the trigger
     * is only logged.
     */
    public static void forwardImsMessage(Context context, String jsonString){
        try {
            MapScriptable<String, Object> dataWrap = new MapScriptable<>();
            dataWrap.put("message", jsonString);
            AppFactory.instance().triggerEvent(context, EVENT_IMS_MESSAGE_FORWARD, dataWrap);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Forward message error:" + e.getMessage());
        }
    }


    /**
     * Unlike forwardImsMessage, this path catches nothing, so any runtime failure in
     * buildForwardingInfo or in triggerEvent reaches the caller of forward.
     */
    private static void forwardFavorite(Context context, Favorite fav) {
        HashMap<String, Object> content = buildForwardingInfo(context, fav);
        MapScriptable<String, Object> dataWrap = new MapScriptable<>(content);
        AppFactory.instance().triggerEvent(context, EVENT_COLLECTIONS_FORWARD, dataWrap);
    }
}
