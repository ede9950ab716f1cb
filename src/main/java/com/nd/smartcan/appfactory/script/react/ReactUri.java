/*
 * Turns a React page uri into the launch arguments for ReactContainerFragment. getBundle stores
 * the protocol url and the component id, which is the uri's plugin. It then asks getBundleUri for
 * the path of the page's main.bundle, which is built from the component's storage location and
 * data path in LightAppFactory. Finally it adds the bundle list, a debug flag and a "page_param"
 * map from the inner PageParamCreator. getMainDir and getDependenciesVersionPath use the same
 * component lookup to locate the component's "main" folder. Each step returns null instead of a
 * partial result when the uri, the component or its path is missing.
 */
package com.nd.smartcan.appfactory.script.react;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * react页面uri
 *
 */
public class ReactUri {
    /**
     * Both keys are read back through getArguments() in ReactContainerFragment.
     */
    public static final String INTENT_KEY_PROTOCOL_URL = "__APP_FACTORY_PROTOCOL_KEY";//启动react页面参数--协议部分
    public static final String INTENT_KEY_COMPONENT_ID = "__APP_FACTORY_COMPONENT_ID";//启动react页面参数--组件id
    /**
     * Set together by the PageUri constructor. The String constructor leaves both null when the
     * text is not a valid URI.
     */
    private URI mUri;
    private PageUri mPageUri;
    static final String TAG = ReactUri.class.getSimpleName();

    public ReactUri(PageUri uri) {
        mUri = uri.getURI();
        mPageUri = uri;
        // Boolean.FALSE unboxes to false, so this never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ReactUri(String uri) {
        try {
            mUri = new URI(uri);
            mPageUri = new PageUri(uri);
        } catch (URISyntaxException e) {
            Logger.e("ReactUri", "传入的protocolUrl无法转成URI : " + uri);
            // mPageUri stays null when the string is not a valid URI, and getBundle then returns
            // null.
            mUri = null;
        }
    }

    /**
     * Returns the last path segment. Path "/a/b/index" gives "index", "/index" gives "index", and
     * an empty path or one without "/" gives null.
     */
    public String getPageName() {
        if (mUri == null) {
            return null;
        }
        String name = mUri.getPath();
        if (TextUtils.isEmpty(name) || name.lastIndexOf("/") == -1) {
            Logger.e(getClass(), mUri.toString() + " is a invalid uri");
            return null;
        }
        if (name.lastIndexOf("/") != -1) {
            name = name.substring(name.lastIndexOf("/") + 1);
        }
        return name;
    }

    /**
     * 根据页面协议生成运行需要的bundle
     *
     * @param context 上下文
     * @return 运行参数bundle
     */
    public Bundle getBundle(Context context) {
        // Both fields are used below, so a uri that failed to parse yields no bundle.
        if (mUri == null || mPageUri == null) {
            return null;
        }
        String componentId = mPageUri.getPlugin();  //组件id
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_KEY_PROTOCOL_URL, mUri.toString());
        bundle.putString(INTENT_KEY_COMPONENT_ID, componentId);
        // The whole bundle is dropped when no path can be built, so callers never get arguments
        // without "bundle_name".
        String bundleUri = getBundleUri(context);
        if (TextUtils.isEmpty(bundleUri)) {
            Logger.e(getClass(), mUri.toString() + " is invalid");
            bundle = null;
        } else {
            ArrayList<String> bundleList = new ArrayList<String>();
            bundleList.add(bundleUri);
            // A list holding exactly one path.
            bundle.putStringArrayList("bundle_name", bundleList);
            //是否是调试模式
            boolean isDebug = !ConfigUtils.isRelease(context);
            bundle.putBoolean("is_debug", isDebug);
            PageParamCreator creator = new PageParamCreator();
            HashMap<String, Object> extras  = creator.create(componentId, bundleUri);
            // HashMap is Serializable, which lets the page parameters travel inside the Bundle.
            bundle.putSerializable("page_param", extras);
        }
        return bundle;
    }

    /**
     * The "main" folder of a React light component's files (in the assets, as "assets://...", or
     * in its data folder); null when the app has no such component.
     */
    public static String getMainDir(Context context, String componentId) {
        // Uses the same lookup as getBundleUri, by id and REACT type. Null at either step means no
        // folder.
        LightComponent lightComponent = LightAppFactory.getInstance().getLightComponentList().getItem(componentId, LightComponent.REACT);
        if (lightComponent == null) {
            return null;
        }
        String dataPath = Path.getPath(context, componentId, lightComponent.getType(), lightComponent.getLocation(),
                lightComponent.getCreateTime());
        if (TextUtils.isEmpty(dataPath)) {
            return null;
        }
        String mainDir = dataPath + File.separator + "main";
        return lightComponent.getLocation() == LightComponent.Location.ASSET ? "assets://" + mainDir : mainDir;
    }

    /** The file of the JS SDKs (name to version) that this page's component depends on. */
    public String getDependenciesVersionPath(Context context) {
        String mainDir = getMainDir(context, mPageUri.getPlugin());
        // Appends the file name only when a main folder exists. Otherwise the result is null.
        return mainDir == null ? null : mainDir + File.separator + "dependencies.json";
    }

    /**
     * 获取bundle file 的绝对路径
     * @param context 上下文
     * @return bundle路径
     */
    private String getBundleUri(Context context) {
        String bundleName = null;
        if (mUri != null) {
            String componentId = mPageUri.getPlugin();//组件id
            String dataPath = "";
            LightComponent lightComponent = null;
            try {
                // dataPath stays "" when the component is missing or a NullPointerException
                // interrupts the lookup. Both cases are then logged as not existing.
                lightComponent = LightAppFactory.getInstance().getLightComponentList().getItem(componentId, LightComponent.REACT);
                if(lightComponent != null)
                 dataPath = Path.getPath(context, componentId, lightComponent.getType(), lightComponent.getLocation(),
                        lightComponent.getCreateTime());
            } catch (NullPointerException e) {
                Logger.e(TAG, ""+e.getMessage());
            }

            if (TextUtils.isEmpty(dataPath)) {
                Logger.e(getClass(), mUri.toString() + " is not exist");
            } else {
                String path = mUri.getPath();
                if (TextUtils.isEmpty(path) || path.lastIndexOf("/") == -1) {
                    Logger.e(getClass(), mUri.toString() + " is a invalid uri");
                } else {
                    // Drops the page name to keep its folder: "/a/b/index" becomes "/a/b", and
                    // "/index" becomes "".
                    path = path.substring(0, path.lastIndexOf("/"));
                    if (lightComponent.getLocation() == LightComponent.Location.DATA) {//更新部分
                        bundleName = dataPath + File.separator + "main" + path + File.separator + "main.bundle";
                    } else if (lightComponent.getLocation() == LightComponent.Location.ASSET) {
                        bundleName = "assets://" + dataPath + File.separator + "main" + path
                                + File.separator + "main.bundle";
                    } else {
                        bundleName = dataPath + path + File.separator + "main.bundle";
                    }
                }
            }
        }
        return bundleName;
    }

    /**
     * page_param结构
     */
    private class PageParamCreator {
        private static final String KEY_MAF_COMPONENT_ID = "_maf_component_id";
        private static final String KEY_MAF_PAGE_NAME = "_maf_page_name";
        private static final String KEY_MAF_BUNDLE_URI = "_maf_bundle_uri";
        private static final String KEY_MAF_PAGE_URI = "_maf_page_uri";
        private static final String KEY_MAF_PAGE_PARAM = "_maf_page_param";
        private static final String KEY_MAF_PAGE_SEQ = "_maf_page_seq";

        public PageParamCreator() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * The page name can be null here when the uri path has no "/", though getBundle only calls
         * this after such a path has already produced a bundle path.
         */
        public HashMap<String, Object> create(String componentId, String bundleUri) {
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put(KEY_MAF_COMPONENT_ID, componentId);
            param.put(KEY_MAF_PAGE_NAME, getPageName());
            param.put(KEY_MAF_BUNDLE_URI, bundleUri);
            param.put(KEY_MAF_PAGE_URI, mUri.toString());
            String pageSeq = mPageUri.getPageSeq();
            // The sequence key is added only when the uri carries a non-empty sequence.
            if (!TextUtils.isEmpty(pageSeq)) {
                param.put(KEY_MAF_PAGE_SEQ, pageSeq);
            }
            Map<String, String> params = mPageUri.getParam();
            // An empty map replaces null, so "_maf_page_param" is always present as a map.
            if (params == null) {
                params = new HashMap<String, String>();
            }
            param.put(KEY_MAF_PAGE_PARAM, params);
            return param;
        }
    }

}
