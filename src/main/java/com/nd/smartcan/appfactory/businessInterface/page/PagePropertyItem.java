/*
 * Describes one bottom-bar tab. Its label, icons, target page and switching and pinning flags are
 * all strings that default to empty, and its parameter map starts as null.
 */
package com.nd.smartcan.appfactory.businessInterface.page;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

/**
 * Description: 云构建平台 tab模式底部栏信息
 */
public class PagePropertyItem {
    public String mText = "";//tab名称
    public String mNotSwitchTab = "";//点击Tab之后，是否切换Tab的功能开发，1表示只执行后续动作，不切换Tab
    public String mStick = "";//点击Tab之后，是否将此Tab置顶
    public String mImage = "";//tab未选中时的图标
    public String mImageSelected = "";//tab选中时的图标
    public String mPage = "";//tab 点击要跳转的页面 当前页面为唯一标识
    public Map<String, String> mParam;//表示传递给这个page的参数

    public PagePropertyItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
