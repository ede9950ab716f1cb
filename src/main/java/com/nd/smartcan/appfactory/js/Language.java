/*
 * Serves the "lang" JS module, whose asynchronous getLanguage call returns the raw text of a React
 * light component's i18n JSON file. getLanguage first resolves the app language and finds the
 * component by the caller's component_id. It then builds the i18n folder path from an optional
 * page id in params.uri and checks that the path stays under the component's main folder. Finally
 * it picks an existing language file through getMatchLanguage and reads it from assets or the file
 * system, depending on the component's location. langFolderPath is instance state written by
 * getLanguage and read by isLocalLangExist, so it must be set before getMatchLanguage runs.
 */
package com.nd.smartcan.appfactory.js;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.common.internal.Files;
import com.nd.android.react.wrapper.NativeContext;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.JsonFileUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交互接口-lang
 */
public class Language implements IJsModule {

    static final String TAG = Language.class.getSimpleName();
    /**
     * Full path of the chosen language file, overwritten on each getLanguage call;
     * isLocalLangExist uses a local variable of the same name, not this field.
     */
    private String langFilePath = null;
    /**
     * i18n folder of the current request; every candidate file checked by isLocalLangExist is
     * built from it.
     */
    private String langFolderPath = null;
    private static final String I18N = "i18n";
    /**
     * Fallback used only when the configured app language name comes back empty.
     */
    private static final String DEFAULT_LANG_TYPE = "zh-CN";
    /**
     * Key looked up in the language_default map, and also the file name getMatchLanguage returns
     * when the default language's file is missing.
     */
    private static final String DEFAULT_TYPE = "default";
    private final static String CONFIG_PATH = "app_factory/app/config.json";
    private static final String JSON_SUFFIX = ".json";

    public Language() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getEntryName() {
        return "lang";
    }

    /**
     * Replies through exactly one callback: context.success with the file text, or context.fail
     * with a protocol error message, after which the method returns at once.
     */
    @JsMethod(sync = false)
    public void getLanguage(final NativeContext context, final JSONObject params) {
        String myLanType = ConfigUtils.getEnableLanguageName(
                AppFactory.instance().getAppLanguageType());

        Logger.i(Language.class, "current app language type is " + myLanType);
        if (TextUtils.isEmpty(myLanType)) {
            Logger.w(Language.class, "Could not get language type, use default zh-cn");
            myLanType = DEFAULT_LANG_TYPE;
        }

        // The component id comes from the JS context rather than from params, and only REACT
        // components are searched.
        String cid = (String) context.getValue("component_id");
        LightComponent lightComponent = LightAppFactory.getInstance().getLightComponentList().getItem(cid, LightComponent.REACT);
        if (lightComponent == null) {
            context.fail(ProtocolUtils.getErrorMessage(false, "Could not get lightComponent, componentId:" + cid));
            return;
        }
        String componentPath = Path.getPath(context.getContext(), lightComponent);

        String widgetPageId = getWidgetPageId(params);
        // The folder is componentPath/main[/pageId]/i18n; for example, page id pages/home gives
        // componentPath/main/pages/home/i18n.
        StringBuilder languageFolderPath = new StringBuilder(
                componentPath + File.separator + "main");
        if (!TextUtils.isEmpty(widgetPageId)) {
            languageFolderPath.append(File.separator).append(widgetPageId);
        }
        languageFolderPath.append(File.separator).append(I18N);
        String mainFolderPath = componentPath + File.separator + "main";
        // Canonical paths collapse .. segments, so a uri whose page id climbs out of main is
        // rejected here before any file is read.
        if (!isInsideFolder(mainFolderPath, languageFolderPath.toString())) {
            context.fail(ProtocolUtils.getErrorMessage(false, "invalid uri path: " + widgetPageId));
            return;
        }
        langFolderPath = languageFolderPath.toString();

        myLanType = getMatchLanguage(context.getContext(), myLanType, lightComponent.getLocation());
        Logger.d(Language.class, "getMatchLanguage " + myLanType);
        langFilePath = langFolderPath + File.separator + myLanType + JSON_SUFFIX;

        Logger.i(Language.class, "The lang locate is: " + langFilePath);

        // Assets are tested by opening them through the AssetManager and data files through
        // java.io.File; ONLINE or other locations always fail.
        if (lightComponent.getLocation() == LightComponent.Location.ASSET) {
            Logger.i(Language.class, "getLanguage: Location ASSET");
            if (!isAssetFileExists(context.getContext(), langFilePath)) {
                context.fail(ProtocolUtils.getErrorMessage(false, "can not find the language file in the asset folder"));
                return;
            }

            String fileString = JsonFileUtils.getJosnFromFile(context.getContext(), langFilePath);
            if (fileString == null) {
                context.fail(ProtocolUtils.getErrorMessage(false, "failed to get language file content"));
            } else {
                Logger.i(Language.class, "getLanguage: final string " + fileString);
                context.success(fileString);
            }
        } else if (lightComponent.getLocation() == LightComponent.Location.DATA) {
            Logger.i(Language.class, "getLanguage: Location DATA");
            if (!isFileExists(langFilePath)) {
                context.fail(ProtocolUtils.getErrorMessage(false, "can not find the language file in the data folder"));
                return;
            }
            String fileString = Tools.getFileString(langFilePath);
            if (fileString == null) {
                context.fail(ProtocolUtils.getErrorMessage(false, "failed to get language file content"));
            } else {
                context.success(fileString);
            }
        } else {
            if (lightComponent.getLocation() == LightComponent.Location.ONLINE) {
                Logger.i(Language.class, "getLanguage: Location ONLINE");
            } else {
                Logger.i(Language.class, "getLanguage: Location NOT FOUND");
            }
            Logger.i(Language.class, "getLanguage: failed");
            context.fail(ProtocolUtils.getErrorMessage(false, "error read language file"));
        }
    }

    /**
     * Extracts the folder part of params.uri's path, dropping the leading slash and the last
     * segment. For example, in /pages/home/index the last slash is at index 11, so substring(1,
     * 11) gives pages/home. Returns an empty string when params or uri is missing, when uri is not
     * a String or not a valid URI, when the path is empty, or when the path has a single segment
     * such as /index.
     */
    String getWidgetPageId(JSONObject params) {

        Object uri = null;
        if (params != null) {
            try {
                uri = params.get("uri");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String uriString = null;
        if (uri instanceof String) {
            uriString = (String) uri;
        }
        URI nativeUri = null;
        if (uriString != null) {
            try {
                nativeUri = new URI(uriString);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        if (nativeUri == null) {
            return "";
        }

        String uriPath = nativeUri.getPath();
        if (TextUtils.isEmpty(uriPath) || uriPath.lastIndexOf("/") == -1) {
            Logger.e(TAG, nativeUri.toString() + " is a invalid uri");
            return "";
        }
        if (uriPath.lastIndexOf("/") == 0) {
            return "";
        } else {
            return uriPath.substring(1, uriPath.lastIndexOf("/"));
        }
    }

    /**
     * Picks a language whose file exists, trying in order: the requested type if language_list
     * contains it, then a member of a language_group containing it, then the default entry of
     * language_default. Returns null when the list, the groups or the default entry is
     * unavailable.
     */
    public String getMatchLanguage(Context context, String myLanType,
                                   LightComponent.Location location) {
        List languages = null;
        Object result = AppFactory.instance().getEnvironmentObject("language_list");
        if (result instanceof List) {
            languages = (List) result;
        }
        if (languages == null) {
            Logger.w(Language.class, "failed to get languages list");
            myLanType = null;
        } else if (languages.contains(myLanType) && isLocalLangExist(context,
                myLanType, location)) {
            Logger.i(Language.class, "find matched language in language_list");
        } else {
            List<List> groups = null;
            result = AppFactory.instance().getEnvironmentObject("language_group");
            if (result instanceof List) {
                groups = (List<List>) result;
            }

            if (groups != null) {
                // Groups are scanned in order, and members within a group in list order, so the
                // first member with an existing file wins even if it is not the requested type.
                for (List<String> group : groups) {
                    if (group.contains(myLanType)) {
                        for (String matchLan : group) {
                            if (isLocalLangExist(context, matchLan, location)) {
                                Logger.i(Language.class,
                                        "find matched language in language_group");
                                return matchLan;
                            }
                        }
                    }
                }
            } else {
                Logger.w(Language.class, "failed to get languages group");
                myLanType = null;
                return myLanType;
            }

            String defaultMatchLanguage = null;
            result = AppFactory.instance().getEnvironmentObject("language_default");
            if (result instanceof Map) {
                Map<String, String> langs = (Map<String, String>) result;
                Object defaultLan = langs.get(DEFAULT_TYPE);
                if (defaultLan instanceof String) {
                    defaultMatchLanguage = (String) defaultLan;
                }
            }

            if (defaultMatchLanguage == null) {
                Logger.w(Language.class, "failed to get default language");
                myLanType = null;
            } else {
                // When the default language's file is missing, the name default is returned
                // without checking that default.json exists; getLanguage's own existence check
                // then decides the outcome.
                if (!isLocalLangExist(context, defaultMatchLanguage, location)) {
                    myLanType = DEFAULT_TYPE;
                } else {
                    Logger.i(Language.class, "find matched language in language_default:"
                            + defaultMatchLanguage);
                    myLanType = defaultMatchLanguage;
                }
            }

        }
        return myLanType;
    }

    /**
     * Checks for the name plus .json inside langFolderPath; for example, en-US becomes
     * langFolderPath/en-US.json. Any location other than DATA or ASSET reports false.
     */
    private boolean isLocalLangExist(Context context, String languages,
                                     LightComponent.Location location) {
        String langFileName = languages + JSON_SUFFIX;
        String langFilePath = langFolderPath + File.separator + langFileName;
        boolean flag = false;
        if (location == LightComponent.Location.DATA) {
            flag = isFileExists(langFilePath);
        } else if (location == LightComponent.Location.ASSET) {
            flag = isAssetFileExists(context, langFilePath);
        } else {
            Logger.w(getClass(), "Should not be here!!, Location must local");
        }
        return flag;
    }

    /**
     * An asset counts as present if it can be opened; the stream is closed straight away, and an
     * IOException on open marks the asset as missing.
     */
    private boolean isAssetFileExists(Context context, String filePath) {
        boolean isExists = true;
        InputStream ims = null;
        try {
            ims = context.getAssets().open(filePath);
        } catch (IOException e) {
            isExists = false;
        } finally {
            if (ims != null) {
                try {
                    ims.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isExists;
    }

    private boolean isFileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Compares canonical paths and appends the separator to the base, so a sibling such as main2
     * is not treated as inside main. An IOException during canonicalisation yields false.
     */
    private static boolean isInsideFolder(String basePath, String path) {
        try {
            String base = new File(basePath).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private String readAssetFile(Context context, String filePath) {
        return JsonFileUtils.getJosnFromFile(context, filePath);
    }

    private String readFile(String filePath) throws IOException {
        File file = new File(filePath);
        byte[] bytes = Files.toByteArray(file);

        return new String(bytes, "UTF-8");
    }
}
