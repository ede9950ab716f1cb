/*
 * Describes the bottom tab bar used by the cloud build platform: a display flag string, plus a
 * list of shown tabs and a list of action tabs that are both null until assigned.
 */
package com.nd.smartcan.appfactory.businessInterface.page;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * Description: 云构建平台 tab模式底部栏信息
 */
public class PageProperties {
    public String mPageDisplay = "";//tab是否显示 1：显示 0：不显示
    public List<PagePropertyItem> mItems;//当前显示的tab信息
    public List<PagePropertyItem> mOptions;//操作相关的tab信息

    public PageProperties() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
