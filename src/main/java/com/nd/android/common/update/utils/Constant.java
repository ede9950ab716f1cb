/*
 * Holds the string constants shared by the update code: a component URI and result key for
 * checking for a new major version, names for the default-update, forced-update and retry-download
 * events, storage keys for the next check time and the next dialog, an intent action, and message
 * keys. Every field is a public static final String, so the class keeps no state and needs no call
 * order.
 */
package com.nd.android.common.update.utils;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 公共参数
 */
public final class Constant {
    /** 检查有没有大版本更新 */
    public static final String CHECK_UPDATE_VERSION = "cmp://com.nd.smartcan.appfactory.demo.main_component/check_have_new_version";
    /** 检查有没有大版本更新的结果 */
    public static final String CHECK_UPDATE_VERSION_BOOL_RESULT = "have_new_version";

    /**
     * Because of the annotation, any caller that reads this field gets a deprecation warning from
     * the compiler.
     */
    @Deprecated
    public static final String DEFAULT_UPDATE_HOST = "http://update-portal.example/client";

    /**
     * This holds the same value as ENV_CLIENT_KEY, so a lookup with either constant reaches the
     * same entry.
     */
    public static final String CONFIG_ENV_CLIENT = "env_client";

    public static final String CONFIG_STAGE = "stage";

    /** EXCEPTION */
    public static final String EXCEPTION_MODULE = "sdp-common-update";

    /** KEY_MAIN_COMPONENT */
    public static final String KEY_MAIN_COMPONENT = "com.nd.smartcan.appfactory.demo.main_component";
    /** key_ui_down_event */
    public static final String KEY_UI_DOWN_EVENT = "ui_click_event";

    /** down_event_default_update */
    public static final String DOWN_EVENT_DEFAULTUPDATE = "defaultUpdate";
    /** down_event_force_update */
    public static final String DOWN_EVENT_FORCEUPDATE = "forceUpdate";
    /** down_event_retry */
    public static final String DOWNLOAD_EVENT_RETRY = "retryDownload";

    /** ENV_CLIENT_KEY */
    public static final String ENV_CLIENT_KEY = "env_client";

    /** version_url */
    public static final String VERSION_URL = "version_url";

    /** update_host */
    public static final String UPDATE_HOST = "update_host";
    /** key_dont_remind_update_interval */
    public static final String KEY_DONT_REMIND_UPDATE_INTERVAL = "dont_remind_update_interval";

    /*
     * 存储下次检查时间点的键
     */
    /** key_next_update_timemillis */
    public static final String KEY_NEXT_UPDATE_TIMEMILLIS = "next_update_timeMillis";
    // 存储下次弹出框唯一标识码.
    /** show_dialog_next_time */
    public static final String SHOW_DIALOG_NEXT_TIME = "show_dialog_next_time";

    /** down_load_module */
    public static final String ACTION_UPDATE_DOWNLOAD = "com.nd.android.common.update.intent.action.ACTION_FORCE_UPDATE";
    /** msg_remoteurl */
    public static final String MSG_RemoteUrl = "remoteUrl";
    /** event_exit_application */
    public static final String EVENT_EXIT_APPLICATION = "event_exit_application";
    /** patch_newapk_path */
    public static final String PATCH_NEWAPK_PATH = "newApkPath";

    /**
     * The constructor is public, so the class can be instantiated even though it only holds static
     * fields.
     */
    public Constant() {
        // Boolean.FALSE unboxes to false, so the print never runs, but the Hack class literal
        // still stays in the compiled code.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
