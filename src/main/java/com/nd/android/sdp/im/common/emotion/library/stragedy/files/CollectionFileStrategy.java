/*
 * Resolves image URLs for collected emotions: the file name is parsed as a bracketed group:id
 * pair, the smiley SDK is asked for that pair's resource JSON, and either its smiley or its
 * thumbnail URL is returned depending on extType. The group name and extension arguments are
 * ignored by every method here. The icon is a fixed drawable URI and the size is always 0.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy.files;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.R;
import com.nd.android.sdp.im.common.emotion.library.utils.EmotionGlobalParams;
import com.nd.android.sdp.im.common.emotion.library.utils.ImUtil;
import com.nd.module_emotion.smiley.sdk.manager.SmileyManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏文件类
 */
public class CollectionFileStrategy implements IFileStragedy, Serializable{
    public static final String GROUPID_COLLECTION = "u";
    /**
     * js文件中对应图片的key为是thumbnail
     */
    public static final String JSON_KEY_EMOTION_THUMB = "thumbnail";
    /**
     * js文件中对应图片的key为是smiley
     */
    public static final String JSON_KEY_EMOTION = "smiley";
    public CollectionFileStrategy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getImagePath(final String pGroupName, final String pFileName, final String pExt) {
        // Delegates with extType 0, so callers of the deprecated form get the thumbnail URL.
        return getImagePath(pGroupName, pFileName, pExt, 0);
    }

    @Override
    public String getImagePath(final String pGroupName, final String pFileName, final String pExt, final int extType) {
    	// Only 1 selects smiley and only 0 selects thumbnail; any other extType, a name that does
    	// not match, a failed parse or a missing key all give an empty string.
    	JSONObject jsonObject = getImageUrl(pFileName);
    	String url = "";
    	if (jsonObject != null) {
    		if(1 == extType && jsonObject.has(JSON_KEY_EMOTION)){
	    		url = jsonObject.optString(JSON_KEY_EMOTION);
    		} else if (extType == 0 && jsonObject.has(JSON_KEY_EMOTION_THUMB)) {
    			url = jsonObject.optString(JSON_KEY_EMOTION_THUMB);
			}
		}
        return url;
    }

    @Override
    public String getIconPath(final String pGroupName, final String pFileName, final String pExt) {
        return "drawable://" + R.drawable.emotion_view_tab_collections;
    }

    @Override
    public long getFileSize(final Context pContext, final String pGroupName, final String pFileName, final String pExt) {
        return 0;
    }
    
    // 解析形如 [group:id] 的文件名，不匹配时返回 null
    private JSONObject getImageUrl(String pFilename) {
    	// find() takes the first bracketed pair anywhere in the name, e.g. "x[abc:123]" gives
    	// group abc and id 123; \w* also accepts empty parts, as in "[:]".
    	String regEx = "\\[(\\w*):(\\w*)\\]";   
    	Pattern p = Pattern.compile(regEx);   
    	Matcher m = p.matcher(pFilename);   
    	if(m.find()){  
    		String group = m.group(1);
    		String id = m.group(2);
    		JSONObject json = getEmotionUrlFromSDK(group, id);
    		return json;
    	}
    	return null;
	}

    // 返回的JSON中含 smiley(大图) 与 thumbnail(缩略图) 两个地址
    private JSONObject getEmotionUrlFromSDK(String group, String id) {
    	String appEnv = EmotionGlobalParams.getAppEnvironment();
    	SmileyManager smileManager = SmileyManager.getInstance();
    	// The uid is 0 when no user is logged in, and appEnv is "*" when the environment lookup
    	// fails.
    	String result = smileManager.findSmileyResourcePath(AppContextUtils.getContext(), group, id, ImUtil.getCurrentUid(), appEnv);
    	JSONObject obj;
		try {
			obj = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
        return obj;
    }
}
