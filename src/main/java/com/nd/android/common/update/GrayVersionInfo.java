/*
 * Holds a snapshot of another IVersionInfo: the constructor copies each of its eleven values once,
 * and the getters then return those copies, so later changes in the source object are not seen
 * here. getCheckNetworkKey adds a fixed gray-specific key beyond the copied version data.
 */
package com.nd.android.common.update;

import android.support.annotation.NonNull;

import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * Desc 灰度升级信息
 */
public class GrayVersionInfo implements IVersionInfo {
    private static final long serialVersionUID = -5300594449843432386L;
    private static final String TAG = GrayVersionInfo.class.getSimpleName();

    /**
     * The defaults of "" and false are what the getters return when the constructor receives null.
     */
    private String id = "";
    private String size = "";
    private String version_name = "";
    private String version_code = "";
    private String version_describe = "";
    private boolean is_force_update = false;
    private String download_url = "";
    private String checksum = "";
    private String patch_download_url = "";
    private String patch_checksum = "";
    private String patch_size = "";

    public GrayVersionInfo(@NonNull IVersionInfo versionInfo) {

        // Despite the @NonNull annotation a null source is tolerated: it is logged and the object
        // keeps its empty defaults instead of throwing.
        if (versionInfo == null) {
            Logger.e(TAG, "versionInfo is null");
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
            return;
        }

        // Values are copied exactly as the source returns them, so a null from a source getter
        // replaces the empty default.
        id = versionInfo.getId();
        size = versionInfo.getSize();
        version_name = versionInfo.getVersionName();
        version_code = versionInfo.getVersionCode();
        version_describe = versionInfo.getVersionDescribe();
        is_force_update = versionInfo.isForceUpdate();
        download_url = versionInfo.getDownloadUrl();
        checksum = versionInfo.getChecksum();
        patch_download_url = versionInfo.getPatchDownloadUrl();
        patch_checksum = versionInfo.getPatchChecksum();
        patch_size = versionInfo.getPatchSize();
    }


    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getSize() {
        return size;
    }

    @Override
    public String getVersionName() {
        return version_name;
    }

    @Override
    public String getVersionCode() {
        return version_code;
    }

    @Override
    public String getVersionDescribe() {
        return version_describe;
    }

    @Override
    public boolean isForceUpdate() {
        return is_force_update;
    }

    @Override
    public String getDownloadUrl() {
        return download_url;
    }

    @Override
    public String getChecksum() {
        return checksum;
    }

    @Override
    public String getPatchDownloadUrl() {
        return patch_download_url;
    }

    @Override
    public String getPatchChecksum() {
        return patch_checksum;
    }

    @Override
    public String getPatchSize() {
        return patch_size;
    }

    /**
     * Returns the same literal key for every instance, whatever version data was copied.
     */
    public String getCheckNetworkKey(){
        return "checkNetwork_gray_V1";
    }
}
