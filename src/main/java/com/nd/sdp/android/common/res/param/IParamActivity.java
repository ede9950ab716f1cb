package com.nd.sdp.android.common.res.param;

/**
 * 业务接口
 *
 */
public interface IParamActivity {
    <T> T getParam(String key, T defaultValue);
}
