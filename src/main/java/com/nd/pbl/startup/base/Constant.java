/*
 * Holds the startup component's constants: its name, URL templates whose ${...} placeholders are
 * filled from params such as UrlParam's _url, and preference and event keys.
 */
package com.nd.pbl.startup.base;

/**
 * 开机页常量管理
 */
public interface Constant {
    String COMPONENT_NAME = "com.nd.pbl.startup-alert-component";//组件名称

    //开机图URL
    String URL_GET_START_PAGES = "${_url}/v0.1/startpages/${height}/${width}?limit=2&showDefault=true";
    //推出页URL
    String URL_GET_PUSH = "${_url}/v0.1/pushes";

    String ENV_KEY_BASE_HOST = "baseHost";

    String KEY_LAST_SHOW_PIC_INFO_STR = "last_show_pic_info_str";
    String KEY_LAST_WAKE_UP_CHECK_TIME = "last_wake_up_check_time";

    String EVENT_BLOCK_END = "event_block_end";
}
