/*
 * Serves the React language-pack bridge module named lang. getLanguage reads the app's configured
 * language, falls back to zh-CN when none is set, picks a pack that actually exists for the
 * calling React component and returns the pack text through the native context. Pack selection in
 * getMatchLanguage checks the requested language first, then the environment's language_group
 * lists, then the language_default entry. Existence is tested on disk or in assets, depending on
 * where the component is installed.
 */
package com.nd.smartcan.appfactory.script.react.jssdk;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.react.wrapper.NativeContext;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.utils.ReactFile;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *   react 国际化接口
 */
public class Language implements IJsModule{

    private static final String DEFAULT_LANG_TYPE = "zh-CN";
    private static final String DEFAULT_TYPE = "default";

    public Language() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
        public String getEntryName() {
        return "lang";
    }

    @JsMethod (sync = false)
    public void getLanguage(NativeContext context, JSONObject param){
        //program language type
        String langType = ConfigUtils.getEnableLanguageName(AppFactory.instance().getAppLanguageType());
        if (TextUtils.isEmpty(langType)) {
            Logger.w(this.getClass(), "Could not get language type, use default zh-cn");
            langType = DEFAULT_LANG_TYPE;
        }

        // The component id comes from the calling context and selects the REACT light component,
        // whose location decides how pack files are looked up.
        String componentId = (String) context.getValue("component_id");
        LightComponent lightComponent = LightAppFactory.getInstance().getLightComponentList().getItem(componentId, LightComponent.REACT);

        // 1.保证支持的语言中有才会语言包，否则，使用默认语言包
        langType = getMatchLanguage(context.getContext(), langType,lightComponent);

        // 2.读取对应语言的语言包内容
        String languageContent = null;
        try {
            // getMatchLanguage may return null or the literal default, and whatever it yields is
            // passed on here as the language to read.
            languageContent = ReactFile.readLanguage(context.getContext(), componentId, langType);
            // An empty pack reports fail and returns without calling success.
            if (TextUtils.isEmpty(languageContent)) {
                context.fail(ProtocolUtils.getErrorMessage(false, "failed to get language file content, componentId: " + componentId + ", Location: " + lightComponent.getLocation()));
                return;
            }
            context.success(languageContent);
        } catch (IOException e) {
            e.printStackTrace();
            context.fail(ProtocolUtils.getErrorMessage(false, "error read language file"));
        }

    }

    /**
     * 得到匹配的语言包
     * @return 返回语言包type，为null则无语言包
     */
    public String getMatchLanguage(Context context, String langType, LightComponent lightComponent) {

        // 3.2 判断client传过来的语言是data 或者 asset故障，则从language_group读取
        if (!isLocalLangExist(context, langType, lightComponent)) {// 如果当前语言的文件都不存在
            // 获取支持的语言组
            List<List<String>> languageGroups = null;
            // Reached only when no pack exists for the requested language. language_group is
            // expected to be a list of groups of language codes; any other type leaves
            // languageGroups null, and the method then returns null.
            Object groupObject = AppFactory.instance().getEnvironmentObject("language_group");
            if (groupObject instanceof List) {//对象不为空，并且又实现了List接口
                languageGroups = (List<List<String>>)groupObject;
            }
            if (languageGroups != null) {
                // 3.2.2 找到匹配组
                for (List<String> curGroup : languageGroups) {  //循环第一层，语言组
                    // Within the first group that holds the requested language and has an existing
                    // pack, the earliest listed language with a pack wins. For example, requesting
                    // en-GB with group [en, en-GB] and only an en pack present returns en. A group
                    // with no existing pack is passed over, and later groups are still searched.
                    if (curGroup.contains(langType)) { //包括该语言，如果匹配到了语言，则找到语言，循环读取语言组的值
                        for (String curLangType : curGroup) {
                            // 判断当前语言是否存在
                            if (isLocalLangExist(context, curLangType, lightComponent)) {
                                langType = curLangType;
                                Logger.i(this.getClass(), "find matched language in language_group");
                                return langType;
                            }
                        }
                    }
                }
                // 3.2.3 获取默认配置
                String defaultLangType = null;
                // No group matched, so the default entry of the language_default map is tried. A
                // missing map, a missing entry or a non-String value logs and returns null.
                Object defobject = AppFactory.instance().getEnvironmentObject("language_default");
                if (defobject instanceof Map) {
                    Object defaultLan = ((Map)defobject).get(DEFAULT_TYPE);
                    if(defaultLan instanceof String){
                        defaultLangType = (String) defaultLan;
                    }
                }
                if(defaultLangType != null) {
                        // If the default language's pack is also absent, the literal default is
                        // returned. Otherwise the default language replaces the requested one.
                        if (!isLocalLangExist(context, defaultLangType, lightComponent)) {
                        return DEFAULT_TYPE;
                    }

                } else {
                    Logger.w(this.getClass(), "failed to get default language");
                    return null;
                }
                langType = defaultLangType;
            } else {
                // 没有找到资源
                Logger.w(this.getClass(), "failed to get languages group");
                return null;
            }
        }
        // Also reached directly when the requested language's pack exists, which returns that
        // language unchanged.
        return langType;
    }


    /**
     * 根据组件所在位置，判断语言文件在data或asset中是否存在
     */
    private boolean isLocalLangExist(Context context, String langType, LightComponent lightComponent) {
        // Location DATA checks the resolved path on the file system, and ASSET checks it inside
        // the APK assets. Any other location counts as missing.
        String langFilePath = ReactFile.getLanguageFile(context, lightComponent.getComponentId(), langType);
        boolean isExist = false;
        if(lightComponent.getLocation() == LightComponent.Location.DATA){
            isExist = isFileExists(langFilePath);
        }else if(lightComponent.getLocation() == LightComponent.Location.ASSET){
            isExist = isAssetFileExists(context, langFilePath);
        } else {
            Logger.w(this.getClass(), "Should not be here!!, Location must local");
        }
        return isExist;
    }

    private boolean isAssetFileExists(Context context, String assertPath){
        InputStream is = null;
        boolean exits = true;
        try {
            // The first nine characters of the path are dropped before it is opened as an asset.
            // Existence is judged only by whether open throws, and the stream is closed straight
            // away.
            String path = assertPath.substring(9);
            is = context.getAssets().open(path);
        } catch (IOException e) {
            exits = false;
        } finally{
            try {
                if(is !=null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return exits;
    }

    private boolean isFileExists(String path){
        File file =  new File(path);
        return file.exists();
    }

}
