/*
 * Holds the two status enums of the update chain: CheckUpdateState is the result of comparing
 * remote and installed versions, and DownStatus is the download and patch status pushed to
 * progress observers.
 */
package com.nd.android.common.update.interceptor;

import com.nd.sdp.imapp.fix.Hack;

public class ChainState {

    public ChainState() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * checkVersionStatus only produces LATEST, REQUEST_ERROR and the two NEED_ update states.
     */
    public enum CheckUpdateState {
        LATEST,                //当前是最新版本
        NEED_FORCE_UPDATE,         //强制更新
        NEED_UNFORCE_UPDATE,       //非强制更新
        REQUEST_ERROR,         //请求结果异常
        NET_ERROR,
        OTHER_ERROR,
        PARSE_JSON_ERROR,
        HAVE_DOWNING;

        CheckUpdateState() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }


    public enum DownStatus {
        FORCE_UPDATE,
        UNFORCE_UPDATE,
        DOWNLOAD_BEGIN,
        DOWNLOADING,
        DOWNLOAD_PAUSE,
        DOWNLOAD_FAILED,
        DOWNLOAD_FINISH,
        PATCHING,
        PATCH_FAIL,
        PATCH_SUCCESS;

        DownStatus() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }


}
