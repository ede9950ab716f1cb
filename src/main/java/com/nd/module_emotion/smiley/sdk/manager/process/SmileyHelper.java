package com.nd.module_emotion.smiley.sdk.manager.process;

import android.text.TextUtils;

import com.nd.module_emotion.smiley.sdk.manager.bean.EmotionImgs;
import com.nd.module_emotion.smiley.sdk.manager.bean.EmotionLanguage;
import com.nd.module_emotion.smiley.sdk.manager.bean.EmotionPackage;
import com.nd.module_emotion.smiley.sdk.manager.bean.smiley.Smiley;
import com.nd.module_emotion.smiley.sdk.manager.http.EmotionMallHostConfig;
import com.nd.module_emotion.smiley.sdk.manager.http.constants.EmotionRequestHost;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表情相关资源路径获取
 *
 */
public final class SmileyHelper implements EmotionRequestHost {

    /**
     * Subdirectory under the package path that holds full-size smiley files.
     */
    private static final String RES = "res";
    /**
     * Subdirectory under the package path that holds smiley thumbnails.
     */
    private static final String THUMBNAIL_RES = "thumbnail_res";

    private SmileyHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 根据表情Smiley唯一ID返回Smiley商品数据。
     *
     * @param smileyId 表情唯一ID
     * @return Smiley商品数据结构
     */
    public static Smiley findSmiley(EmotionPackage currPkg, String smileyId) {
        // Scans the package's smileys in list order and returns the first one whose id equals
        // smileyId exactly, so with duplicate ids the earliest wins.
        Smiley smileyResult = null;
        if (currPkg == null || TextUtils.isEmpty(smileyId)) {
            return smileyResult;
        }
        List<Smiley> smileys = currPkg.getSmileys();
        if (smileys == null || smileys.isEmpty()) {
            return smileyResult;
        }
        for (Smiley smiley : smileys) {
            // Null entries and entries with an empty id are skipped rather than failing, so they
            // can never match.
            if (smiley != null && !TextUtils.isEmpty(smiley.getId())) {
                if (smiley.getId().equals(smileyId)) {
                    smileyResult = smiley;
                    return smileyResult;
                }
            }
        }
        return smileyResult;
    }

    /**
     * 根据表情Smiley唯一ID返回Smiley大图片保存路径。
     *
     * @param smileyId 表情唯一ID
     * @return Smiley大图片保存路径
     */
    public static String getSmileyPath(EmotionPackage currPkg, String smileyId) {
        // The path is built from package metadata only and is returned whether or not the file
        // exists.
        String result = "";
        if (currPkg == null || TextUtils.isEmpty(smileyId)) {
            return result;
        }
        Smiley targetSmiley = SmileyHelper.findSmiley(currPkg, smileyId);
        if (targetSmiley == null || TextUtils.isEmpty(targetSmiley.getId())) {
            return result;
        }
        // For example, package path /data/p1, filename smile and smiley extension gif give
        // /data/p1/res/smile.gif.
        result = currPkg.getPath() + File.separator + RES + File.separator + targetSmiley.getFilename()
                + "." + currPkg.getSmileyExt();
        return result;
    }

    /**
     * 根据表情Smiley唯一ID返回Smiley缩略图保存路径。
     *
     * @param smileyId 表情唯一ID
     * @return Smiley缩略图保存路径
     */
    public static String getSmileyThumbnailPath(EmotionPackage currPkg, String smileyId) {
        String result = "";
        if (currPkg == null || TextUtils.isEmpty(smileyId)) {
            return result;
        }
        Smiley targetSmiley = SmileyHelper.findSmiley(currPkg, smileyId);
        if (targetSmiley == null || TextUtils.isEmpty(targetSmiley.getId())) {
            return result;
        }
        // Uses the thumbnail name and the thumbnail extension, not the filename and smiley
        // extension, so a package path /data/p1, thumbnail smile_t and extension png give
        // /data/p1/thumbnail_res/smile_t.png.
        result = currPkg.getPath() + File.separator + THUMBNAIL_RES + File.separator + targetSmiley.getThumbnail()
                + "." + currPkg.getThumbExt();
        return result;
    }

    /**
     * Returns a JSON string with "smiley" and "thumbnail" keys, or an empty string when the
     * package is null, the id is empty or no smiley matches.
     */
    public static String getSmileyResourcePath(EmotionPackage currentPkg, String smileyId, String env) {
        String smileyResourcePath = "";
        if (currentPkg == null || TextUtils.isEmpty(smileyId)) {
            return smileyResourcePath;
        }
        Smiley item = SmileyHelper.findSmiley(currentPkg, smileyId);
        if (item == null || TextUtils.isEmpty(item.getId())) {
            return smileyResourcePath;
        }
        String smileyPath = currentPkg.getPath() + File.separator + RES + File.separator  + item.getFilename()  + "." + currentPkg.getSmileyExt();
        String thumbPath = currentPkg.getPath() + File.separator + THUMBNAIL_RES + File.separator  + item.getThumbnail() + "." + currentPkg.getThumbExt();
        // The network URLs go in first so that a key keeps its remote URL whenever the local file
        // is absent.
        JSONObject rsJO = getNetworkSmileyResourcePath(currentPkg.getPkgId(), smileyId, env);
        if (isFileExists(smileyPath)) {
            try {
                rsJO.put("smiley","file://" + smileyPath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (isFileExists(thumbPath)) {
            try {
                rsJO.put("thumbnail","file://" + thumbPath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        smileyResourcePath = rsJO.toString();
        return smileyResourcePath;
    }
    /**
     * 表情商城，获取表情网络ID路径信息
     *
     * @param pkgId    表情包唯一ID
     * @param smileyId 表情唯一ID
     * @return 获取路径JSON对象
     */
    public static JSONObject getNetworkSmileyResourcePath(String pkgId, String smileyId, String env) {
        // For package p1 and smiley s2 the code is [p1:s2].
        String codeId = "[" + pkgId + ":" + smileyId + "]";
        // The code is placed into the query string as is, so with a base URL B the smiley URL
        // becomes B/emot?code=[p1:s2]&platform=ANDROID.
        String smileyPath = EmotionMallHostConfig.INSTANCE().getBaseUrl()+"/emot?code=_codeId_&platform=ANDROID".replaceAll("_codeId_", codeId);
        // The thumbnail URL is the smiley URL with &thumb=1 appended.
        String thumbPath = smileyPath + "&thumb=1";

        JSONObject rsJO = new JSONObject();

        try {
            rsJO.put("smiley", smileyPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            rsJO.put("thumbnail", thumbPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rsJO;
    }

    /**
     * 表情包描述信息，返回JSON格式字符串
     *
     * @param currentPkg 当前表情包
     * @param language   当前语言
     * @return 表情包描述信息的JSON格式字符串
     */
    public static String getEmotionDescribe(EmotionPackage currentPkg, String language) {
        if (currentPkg == null) {
            return "";
        }
        String name = "";
        String intro = "";
        String label = "";
        // Localized text is preferred; the package's own name, intro and label are used only when
        // no language entry matches and no "def" entry exists.
        EmotionLanguage currentPkgLanguage = SmileyHelper.getEmotionLanguage(currentPkg, language);
        if (currentPkgLanguage != null) {
            name = currentPkgLanguage.getName();
            intro = currentPkgLanguage.getIntro();
            label = currentPkgLanguage.getLabel();
        } else {
            name = currentPkg.getPkgName();
            intro = currentPkg.getIntro();
            label = currentPkg.getLabel();
        }
        // Each put has its own try block, so a failure on one key does not stop the remaining keys
        // from being written.
        JSONObject rsJO = new JSONObject();
        try {
            rsJO.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            rsJO.put("intro", intro);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            rsJO.put("label", label);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rsJO.toString();
    }

    /**
     * 表情包图片信息，返回JSON格式字符串
     *
     * @param currentPkg 当前表情包
     * @return 表情包图片信息的JSON格式字符串
     */
    public static String getEmotionImageResourcePath(EmotionPackage currentPkg) {
        if (currentPkg == null) {
            return "";
        }
        // Every field starts as an empty string, so a missing image still produces its key with an
        // empty value in the JSON.
        String basePath = "";
        String normalImg = "";
        String selectedImg = "";
        String banner = "";
        String cover = "";
        EmotionImgs emImgs = currentPkg.getImgs();
        // With no image set, all four keys are written with empty values.
        if (emImgs != null) {
            basePath = currentPkg.getPath();
            // The package path is joined only to image names that are not empty, so an unnamed
            // image stays empty instead of becoming the bare directory.
            if (!TextUtils.isEmpty(emImgs.getNormalImg())) {
                normalImg = basePath + File.separator + emImgs.getNormalImg();
            }
            if (!TextUtils.isEmpty(emImgs.getSelectedImg())) {
                selectedImg = basePath + File.separator + emImgs.getSelectedImg();
            }
            if (!TextUtils.isEmpty(emImgs.getBanner())) {
                banner = basePath + File.separator + emImgs.getBanner();
            }
            if (!TextUtils.isEmpty(emImgs.getCover())) {
                cover = basePath + File.separator + emImgs.getCover();
            }
        }

        JSONObject rsJO = new JSONObject();
        try {
            rsJO.put("normal_img", normalImg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            rsJO.put("selected_img", selectedImg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            rsJO.put("banner", banner);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            rsJO.put("cover", cover);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rsJO.toString();
    }

    /**
     * 返回当前表情包指定的语言版本。
     *
     * @param currentPkg         当前表情包
     * @param programmeLanguages 当前语言
     * @return 与当前指定语言匹配的语言版本配置信息
     */
    public static EmotionLanguage getEmotionLanguage(EmotionPackage currentPkg, String programmeLanguages) {
        // Returns null when the package or its language list is null or empty, so callers need a
        // fallback of their own.
        if (currentPkg == null || currentPkg.getLanguages() == null || currentPkg.getLanguages().isEmpty()) {
            return null;
        }

        EmotionLanguage theEmotionLanguage = null;
        //定义是语言版本默认数据
        EmotionLanguage defEmotionLanguage = null;
        // An exact case-insensitive match on the requested language stops the loop at once; a
        // "def" entry is only remembered as the fallback while scanning.
        for (EmotionLanguage language : currentPkg.getLanguages()) {
            // Entries with an empty language code are ignored and can be neither the match nor the
            // default.
            if (TextUtils.isEmpty(language.getLanguage())) {
                continue;
            }
            if (language.getLanguage().equalsIgnoreCase("def")) {
                defEmotionLanguage = language;
            }
            // A null requested language never matches here, so a "def" entry, if present, is used.
            if (language.getLanguage().equalsIgnoreCase(programmeLanguages)) {
                theEmotionLanguage = language;
                break;
            }
        }
        //如果没有匹配到数据，返回默认的数据
        if (theEmotionLanguage == null) {
            theEmotionLanguage = defEmotionLanguage;
        }
        return theEmotionLanguage;
    }

    /**
     * 判断指定文件是否存在
     *
     * @param filePath 文件路径
     * @return 是否存在
     */
    private static boolean isFileExists(String filePath) {
        // An empty or null path counts as missing, without touching the file system.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists();
    }
}
