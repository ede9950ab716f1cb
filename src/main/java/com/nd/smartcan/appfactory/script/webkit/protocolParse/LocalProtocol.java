package com.nd.smartcan.appfactory.script.webkit.protocolParse;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBean;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBeanOrmDao;
import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewUtils;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.net.URI;

/**
 * 本地协议
 * 
 * @see ProtocolParser
 */
public class LocalProtocol implements IWebViewProtocol {

    /**
     * 协议头
     */
    private static final String PROTOCOL_PREFIX = "local://";
    private static final String ASSET_PREFIX = "file:///android_asset";
    private static final String DISK_FILE_PATH_PREFIX = "file://";

    private URI mUri;
    private Context mContext;

    public LocalProtocol(Context context, URI uri) {
        this.mContext = context;
        this.mUri = uri;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getUri() {

        String comId = getHost();

        LightComponent comp = LightAppFactory.getInstance().getLightComponentList().getItem(comId, LightComponent.HTML);
        if (comp == null) {
            return getNormalHtmlUri();
        }

        return getLightAppUri(comp);

    }

    private String getNormalHtmlUri() {

        String realHost = getHost();
        String value = realHost + mUri.getPath();
        String query = mUri.getRawQuery();
        String fragment = mUri.getRawFragment();
        String frontOfUrl = "";

        String strUrlPath = WebViewConst.FILE_STORAGE_RELATIVE_PATH + File.separator + value;
        String sdCardPath = null;

        String rootPath = AppFactory.instance().getAppRootSdCardDir(mContext);
        if (rootPath != null) {

            sdCardPath = rootPath + File.separator + strUrlPath;
        }

        // The raw, still-encoded query and fragment are re-attached so the rewritten URL carries
        // the same parameters.
        frontOfUrl += (TextUtils.isEmpty(query)) ? "" : "?" + query;
        frontOfUrl += (TextUtils.isEmpty(fragment)) ? "" : "#" + fragment;

        // A file on the SD card takes precedence over an asset at the same relative path.
        if (!TextUtils.isEmpty(sdCardPath) && new File(sdCardPath).exists()) {
            return DISK_FILE_PATH_PREFIX + sdCardPath + frontOfUrl;
        }

        boolean hasAssert = WebViewUtils.isAssetFile(mContext, strUrlPath);
        if (hasAssert) {
            // Below API 16 the asset URL is returned without the query and fragment.
            int systemVersion = Build.VERSION.SDK_INT;
            if (systemVersion >= 16) {

                return (ASSET_PREFIX + File.separator + strUrlPath + frontOfUrl);
            } else {
                return (ASSET_PREFIX + File.separator + strUrlPath);
            }
        } else {

            String componentId = getHost();
            if (TextUtils.isEmpty(componentId)) {
                return null;
            }

            String htmlSufTemp = mUri.toString().substring(PROTOCOL_PREFIX.length() + componentId.length());
            String nameSpace = WebViewUtils.getNameSpaceByComId(componentId);
            String name = WebViewUtils.getNameByComId(componentId);

            AnnounceJsonBean bean = AnnounceJsonBeanOrmDao.getAnnounceJsonBean(nameSpace, name);

            if (bean == null) {
                Logger.e(getClass(), "数据库中无法找到该组件的host!");
                return null;
            }
            String moduleUrl = bean.getHost();
            if (TextUtils.isEmpty(moduleUrl)) {
                Logger.e(getClass(), "host 为空!");
                return null;
            }

            return moduleUrl + htmlSufTemp;
        }
    }

    private String getLightAppUri(LightComponent comp) {

        String rootPath = Path.getPath(this.mContext, comp);

        File file = new File(rootPath, mUri.getPath());

        // Only a component located in DATA whose file exists is served from disk. Any other
        // location, or a missing file, falls through to the online host.
        if (comp.getLocation() == LightComponent.Location.DATA && file.exists()) {

            Logger.i(getClass(), "加载最新的版本" + ",路径:" + file.getPath() + "; 更新时间:"
                + DateUtil.getDateStringFromMillisecond(comp.getCreateTime(), DateUtil.NOW_TIME_MIN));

            String query = mUri.getRawQuery();
            String fragment = mUri.getRawFragment();
            StringBuilder urlparam = new StringBuilder("");
            if (!TextUtils.isEmpty(query)) {
                urlparam.append("?").append(query);
            }
            if (!TextUtils.isEmpty(fragment)) {
                urlparam.append("#").append(fragment);
            }

            return "file://" + file.getPath() + urlparam.toString();

        } else {
            // The suffix is cut using the component's own id length and then joined to its host.
            // Null is returned when the component has no host.
            String htmlSufTemp = mUri.toString().substring(PROTOCOL_PREFIX.length() + comp.getComponentId().length());
            String moduleUrl = comp.getHost();

            if (moduleUrl == null || htmlSufTemp == null) {
                return null;
            }

            return moduleUrl + htmlSufTemp;

        }
    }

    private String getHost() {
        // Same host fallback as in the other protocols: the authority is used when URI.getHost is
        // null.
        return !(mUri.getHost() == null) ? mUri.getHost() : mUri.getAuthority();
    }

    public static boolean match(String strUri) {
        // Matches the literal lowercase prefix only.
        return (!TextUtils.isEmpty(strUri)) && (strUri.startsWith(PROTOCOL_PREFIX));
    }
}
