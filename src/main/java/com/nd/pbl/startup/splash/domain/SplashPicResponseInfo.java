/*
 * Maps the server reply: a count, the dated items, a default picture under the JSON key "default",
 * and a block list.
 */
package com.nd.pbl.startup.splash.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 闪屏服务返回数据实体类
 */
public class SplashPicResponseInfo {
    @JsonProperty("count")
    public int count;

    @JsonProperty("items")
    public SplashPicInfo[] items;

    @JsonProperty("default")
    public SplashPicInfo defInfo;

    @JsonProperty("block")
    public List<SplashPicInfo> block;

}
