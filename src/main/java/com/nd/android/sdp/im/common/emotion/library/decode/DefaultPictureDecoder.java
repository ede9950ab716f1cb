/*
 * Turns text holding a [group:emotion] code into a loadable picture path. It first looks the ids
 * up in the groups EmotionManager has loaded and returns an assets file name when there is one.
 * Otherwise it asks SmileyManager for the resource path. Failing that, it builds a content-service
 * download URL at the 80 size from the emotion id.
 */
package com.nd.android.sdp.im.common.emotion.library.decode;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.exception.DecodeException;
import com.nd.android.sdp.im.common.emotion.library.utils.EmotionGlobalParams;
import com.nd.android.sdp.im.common.emotion.library.utils.ImUtil;
import com.nd.contentService.ContentService;
import com.nd.module_emotion.smiley.sdk.manager.SmileyManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认的表情图片解析器
 */
public class DefaultPictureDecoder implements IPicDecorder{

    public DefaultPictureDecoder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 将非text的其它表情字符转化为可以加载的路径
     *
     * @param pText 接收的字符串
     * @return asset路径 或者 网络图片的路径
     * @throws DecodeException 字符串中没有 [组:表情] 格式的表情时抛出
     */
    @Override
    public String decode(String pText) throws DecodeException{
        LinkedHashMap<String, Group> groups = EmotionManager.getInstance().getGroups();

        // \w* allows empty ids, so "[:]" matches with both ids empty; only the first match in the
        // text is used.
        String regEx = "\\[(\\w*):(\\w*)\\]";

        Pattern p = Pattern.compile(regEx);

        Matcher m = p.matcher(pText);

        // Example: "hi [abc:smile] [x:y]" gives groupID abc and emotionID smile, and [x:y] is
        // ignored.
        if (m.find()) {
            String groupID = m.group(1);
            String emotionID = m.group(2);
            // 表情所在组已加载时，优先使用 assets 中的本地路径
            Group group = groups.get(groupID);
            if (group != null) {
                Emotion emotion = group.getEmotions().get(emotionID);
                if (emotion != null) {
                    String filePath = emotion.getFileName();
                    // Only file names beginning with assets count as local; any other name falls
                    // through to the SDK lookup.
                    if (!TextUtils.isEmpty(filePath) && filePath.startsWith("assets")) {
                        return emotion.getFileName();
                    }
                }
            }

            // 如果本地无法读取，从SDK中取出图片
            String result = getEmotionUrlFromSDK(groupID, emotionID);
            if(TextUtils.isEmpty(result)){
                // Reached when the SDK has no path, the context is missing or the SDK reply is not
                // JSON.
                result = ContentService.instance.getDownloadPictureUrl(emotionID, CsManager.CS_FILE_SIZE.SIZE_80);
            }
            return result;
        } else {
            throw new DecodeException();
        }
    }

    /**
     * Returns the smiley field of the JSON SmileyManager gives for the current user and
     * environment. It returns an empty string when there is no context, the field is absent or
     * parsing fails.
     */
    private String getEmotionUrlFromSDK(String groupId, String emotionId) {
        String result = "";
        Context context = AppContextUtils.getContext();
        if (context != null) {
            result = SmileyManager.getInstance()
                    .findSmileyResourcePath(context, groupId, emotionId, ImUtil.getCurrentUid(), EmotionGlobalParams.getAppEnvironment());
            try {
                JSONObject json = new JSONObject(result);
                result = json.optString("smiley");
            } catch (JSONException e) {
                e.printStackTrace();
                result = "";
            }
        }
        return result;
    }
}
