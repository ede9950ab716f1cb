/*
 * Builds the on-device locations of light apps and provides helpers around them. getComponentPath
 * picks a component root from the app type and location. DATA gives an absolute path under the
 * app's files directory, and React in ASSET gives a path relative to assets. getPath adds a
 * version folder for DATA, and getLightAppFolder prefixes the result with an assets or file
 * scheme. Other helpers give the public folder, create a component's private data folder, and
 * collect verify files by recursive search.
 */
package com.nd.smartcan.appfactory.script.common;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.Utils.VerifyFilenameFilter;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Path {

    /**
     * react应用目录 app_factory/react_app
     */
    public static final String REACT_APP_DIRECTORY = "app_factory/react_app";
    /**
     * h5应用目录 app_factory/h5_app
     */
    public static final String H5_APP_DIRECTORY = "app_factory/h5_app";

    /**
     * 公共目录 app_factory/public
     */
    public static final String PUBLIC_DIRECTORY = "app_factory/public";
    public static final String SDCARD_PREFIX = "file:///";
    public static final String ASSET_PREFIX = "file:///android_asset";
    public static final String DEFAULT_REACT_BUNDLE_FILE_NAME = "main.bundle";
    /**
     * assets目录下路径的协议头
     */
    public static final String NORMAL_ASSET_PREFIX = "assets://";

    public static final String BUSINESS_BUNDLE_FOLDER = "main";

    public Path() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取轻应用加载路径
     * 会根据location返回是否有协议头
     *
     * @param context     上下文
     * @param componentId 组件id
     * @param type        应用类型，0：h5，1：react
     * @param location    位置，DATA:本地data目录，ASSET:本地asset目录
     * @param updateTime  更新时间
     * @return 轻应用加载路径
     */
    public static String getLightAppFolder(Context context, String componentId, int type, LightComponent.Location
            location, long updateTime) {
        String folder = null;
        String path = getPath(context, componentId, type, location, updateTime);
        // When no path applies no prefix is added, so the result is null too.
        if (path != null) {
            if (location == LightComponent.Location.ASSET) {
                folder = NORMAL_ASSET_PREFIX + path;
            } else if (location == LightComponent.Location.DATA) {
                folder = SDCARD_PREFIX + path;
            }
        }

        return folder;
    }


    /**
     * 获取组件根路径
     *
     * @param context        上下文
     * @param lightComponent 轻组件
     * @return 组件路径
     */
    public static String getComponentPath(Context context, LightComponent lightComponent) {
        return getComponentPath(context, lightComponent.getComponentId(), lightComponent.getType(), lightComponent
                .getLocation());
    }

    /**
     * 获取组件根路径.
     * 如果{Location}为ASSET，返回相对路径
     * 如果{Location}为DATA，返回绝对路径
     *
     * @param context     上下文
     * @param componentId 组件id
     * @param type        应用类型，0：h5，1：react
     * @param location    {Location}
     * @return 组件路径
     */
    public static String getComponentPath(Context context, String componentId, int type, LightComponent.Location
            location) {
        String rootPath = context.getFilesDir().getPath();
        // For files directory F and id abc: HTML with DATA gives F/app_factory/h5_app/abc, REACT
        // with ASSET gives app_factory/react_app/abc, and REACT with DATA gives
        // F/app_factory/react_app/abc.
        if (type == LightComponent.HTML && location == LightComponent.Location.DATA) {
            return rootPath + File.separator + H5_APP_DIRECTORY + File.separator + componentId;
        } else if (type == LightComponent.REACT && location == LightComponent.Location.ASSET) {
            return REACT_APP_DIRECTORY + File.separator + componentId;
        } else if (type == LightComponent.REACT && location == LightComponent.Location.DATA) {
            return rootPath + File.separator + REACT_APP_DIRECTORY + File.separator + componentId;
        }
        // Any other pair, HTML in ASSET included, has no path and yields null.
        return null;
    }

    /**
     * 获取组件路径(带版本号)
     * 如果{Location}为ASSET，返回组件路径
     * 如果{Location}为DATA，返回带版本号的组件路径
     *
     * @param context     上下文
     * @param componentId 组件id
     * @param type        应用类型，0：h5，1：react
     * @param location    {Location}
     * @param updateTime  更新时间
     * @return 轻应用加载路径
     */
    public static String getPath(Context context, String componentId, int type, LightComponent.Location location,
            long updateTime) {
        String path = getComponentPath(context, componentId, type, location);
        if (path != null) {
            // Each update lives in its own folder named by the time value, e.g. .../abc/1500 for
            // updateTime 1500; ASSET paths get no version folder.
            if (location == LightComponent.Location.DATA) {
                path = path + File.separator + updateTime;
            }
        }
        return path;
    }


    /**
     * 获取组件路径(带版本号)
     * 如果{Location}为ASSET，返回组件路径
     * 如果{Location}为DATA，返回带版本号的组件路径
     *
     * @param context        上下文
     * @param lightComponent 轻组件
     * @return 轻应用加载路径
     */
    public static String getPath(Context context, LightComponent lightComponent) {
        String path = getComponentPath(context, lightComponent.getComponentId(), lightComponent.getType(),
                lightComponent.getLocation());
        if (path != null && lightComponent.getLocation() == LightComponent.Location.DATA) {
            // Here the version folder comes from the component's create time, not from a passed-in
            // update time.
            path = path + File.separator + lightComponent.getCreateTime();
        }
        return path;
    }

    /**
     * 获取公共路径
     *
     * @param context 上下文
     * @return public目录路径
     */
    public static String getPublicPath(Context context) {
        String rootPath = context.getFilesDir().getPath();
        return rootPath + File.separator + PUBLIC_DIRECTORY;
    }

    /**
     * 获取组件私有data路径
     *
     * @param context        上下文
     * @param lightComponent 轻组件
     * @return 路径
     */
    public static String getPrivateDataPath(Context context, LightComponent lightComponent) {
        // Always uses the DATA root, even for a component in assets, so private data sits under
        // the files directory.
        String componentPath = getComponentPath(context, lightComponent.getComponentId(), lightComponent.getType
                (), LightComponent.Location.DATA);
        File privateDataFile = new File(componentPath, "data");
        // Created on first request.
        if (!privateDataFile.exists()) {
            privateDataFile.mkdirs();
        }
        return privateDataFile.getPath();
    }

    /**
     * 获取组件私有data路径
     *
     * @param context     上下文
     * @param componentId 组件id
     * @param type        应用类型，0：h5，1：react
     * @return 路径
     */
    public static String getPrivateDataPath(Context context, String componentId, int type) {
        // The component is found in LightAppFactory's list by id and type, and its stored fields
        // then drive the path.
        LightComponent lightComponent = LightAppFactory.getInstance().getLightComponentList().getItem(componentId,
                type);
        return getPrivateDataPath(context, lightComponent);
    }


    /**
     * 递归查找目录下的verify文件
     *
     * @param filePath 根目录
     * @return verify文件列表
     */
    public static List<String> searchVerifyFile(String filePath) {
        List<String> pathList = new ArrayList<>();
        // Null or empty input returns an empty list instead of throwing.
        if (TextUtils.isEmpty(filePath)) {
            return pathList;
        }
        File dir = new File(filePath);
        // 不是目录时抛出异常
        if (!dir.isDirectory()) {
            // A path that is not a directory, including one that does not exist, throws rather
            // than returning empty.
            throw new IllegalArgumentException("Not a directory: " + filePath);
        }

        // 按VerifyFilenameFilter过滤
        String[] children = dir.list(new VerifyFilenameFilter());
        // Only entries that VerifyFilenameFilter accepts are visited, so a subfolder is searched
        // only if the filter lets it through; each child path is built from filePath.
        for (String child : children) {
            String path = filePath + File.separator + child;
            File file = new File(path);
            // Anything that is not a file is searched recursively, and its results are appended in
            // the order the children are listed.
            if (file.isFile()) {
                pathList.add(path);
            } else {
                // 递归
                List<String> itemList = searchVerifyFile(path);
                pathList.addAll(itemList);
            }
        }
        return pathList;
    }

}
