/*
 * Holds the shared keys and values for the sub-app code: intent extra names, broadcast actions,
 * fragment tags, service status values for each update stage, app type codes and names, directory
 * names and request method names. There is no logic; every member is a public static final
 * constant. SubAppActivity reads UNIQUE_ID, both ACTIVITY_CHANGE actions, the two message extras
 * and the two fragment tags. Changing any of those string values changes which intents and
 * fragments the activity matches.
 */
package com.nd.smartcan.subapp;

/**
 * 常量信息
 */
public class SubAppConstant {
    /**
     * 小应用Key
     */
    public static final String PROTOCOL_FLAG = "sub_app";
    /**
     * UniqueID
     */
    public static final String UNIQUE_ID = "unique_id";

    /**
     * 切换消息
     */
    public static final String ACTIVITY_CHANGE_MESSAGE_ACTION = "activity_change_message_action";

    /**
     * 切换Fragment
     */
    public static final String ACTIVITY_CHANGE_FRAGMENT_ACTION = "activity_change_fragment_action";

    /**
     * 消息
     */
    public static final String ACTIVITY_MESSAGE = "message";

    /**
     * Activity传递的消息
     */
    public static final String ACTIVITY_MESSAGE_FLAG = "activity_message_flag";

    // fragment for broadcast
    public static final String FLAG_DEFAULT_FRAGMENT = "flag_default_fragment";

    /**
     * Tag under which the business fragment is committed; changeFragment compares broadcast flags
     * against it and FLAG_DEFAULT_FRAGMENT.
     */
    public static final String FLAG_DEFAULT_FRAGMENT_BUSINESS = "flag_default_fragment_business";

    // widget
    public static final String WIDGET = "widget";

    // page
    public static final String COMPONENT = "component";

    public static final String SERVICE_DOWN_PROCESS_VALUE = "down_process_value";

    /** 批量unique ids*/
    public static final String UNIQUE_IDS = "unique_ids";

    /**
     * 服务URL............................................................................... start
     */

    // 资料地址
    public static final String SERVICE_URL = "service_url";

    // 云存储地址. 后缀，名字，md5, 大小等存在这个路径中
    public static final String CS_URL = "cs_url";

    // component id
    public static final String COMPONENT_ID = "component_id";

    /**
     * 应用状态过程
     */

    // 工程状态
    public static final String SERVICE_STATUS = "service_status";

    // 查询工程的服务结果：正在查询，查询成功，查询失败
    public static final String SERVICE_STATUS_QUERY_ING = "service_status_query_ing";

    /**
     * Each stage below has a value for in progress, success and failure, grouped by the stage
     * named in the comment above it.
     */
    public static final String SERVICE_STATUS_QUERY_SUCCESS = "service_status_query_success";

    public static final String SERVICE_STATUS_QUERY_FAIL = "service_status_query_fail";

    // 下载工程的服务结果：正在下载，下载成功，下载失败
    public static final String SERVICE_STATUS_DOWN_ING = "service_status_down_ing";

    public static final String SERVICE_STATUS_DOWN_SUCCESS = "service_status_down_success";

    public static final String SERVICE_STATUS_DOWN_FAIL = "service_status_down_fail";

    // 重命名工程
    public static final String SERVICE_STATUS_RENAME_ING = "service_status_rename_ing";

    public static final String SERVICE_STATUS_RENAME_SUCCESS = "service_status_rename_success";

    public static final String SERVICE_STATUS_RENAME_FAIL = "service_status_rename_fail";

    // 工程文件校验
    public static final String SERVICE_STATUS_VERIFY_ING = "service_status_verify_ing";

    public static final String SERVICE_STATUS_VERIFY_SUCCESS = "service_status_verify_success";

    public static final String SERVICE_STATUS_VERIFY_FAIL = "service_status_verify_fail";

    // 更新工程配置
    public static final String SERVICE_STATUS_UPDATE_CONFIG_ING = "service_status_update_config_ing";

    public static final String SERVICE_STATUS_UPDATE_CONFIG_SUCCESS = "service_status_update_config_success";

    public static final String SERVICE_STATUS_UPDATE_CONFIG_FAIL = "service_status_update_config_fail";

    // 完成更新流程
    public static final String SERVICE_STATUS_UPDATE_FINISH_SUCCESS = "service_status_update_finish_success";

    /**
     * The finish stage, unlike the others, has only success and failure values and no in-progress
     * one.
     */
    public static final String SERVICE_STATUS_UPDATE_FINISH_FAIL = "service_status_update_finish_fail";

    /**
     * 服务URL............................................................................... end
     */

    //非轻应用入口
    public static final int TYPE_NO_LIGHT_APP = -1;
    //h5
    public static final int HTML = 0;
    //react
    public static final int REACT = 1;

    //React本次更新参数
    public static final String IS_SILENCE = "is_silence";

    //React
    public static final String ONLINE_H5 = "online-h5";
    /**
     * Hyphenated type names, kept separate from the int codes HTML and REACT above.
     */
    public static final String LOCAL_H5 = "local-h5";
    public static final String REACT_ANDROID = "react-android";

    public static final String CACHE_DOWNLOAD_FOLDER = "LightDownload";

    public static final String START_UPDATE_SUB_APP_ACTION = "start_update_sub_app_action";
    public static final String SERVICE_MESSAGE_ACTION = "service_message_action";
    /**
     * Relative paths use forward slashes and have no leading or trailing separator.
     */
    public static final String H5_APP_DIRECTORY = "app_factory/h5_app";
    public static final String REACT_APP_DIRECTORY = "app_factory/react_app";
    public static final String UNZIP_FOLDER_NAME = "files";
    /**
     * The suffix includes its leading dot, so it can be appended straight onto a file name.
     */
    public static final String DOWNLOAD_FILE_SUFFIX = ".temporary";
    public static final String LITE_APP_HOST = "lite_app_host";
    /**
     * Request method names are kept in lower case.
     */
    public static final String GET = "get";
    public static final String POST = "post";
    /**
     * Built from four concatenated pieces, each ending in a carriage return, so any code reading
     * this string must handle the embedded \r characters.
     */
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCo+aPAcc//R+guu5gcwBQakASO\r" +
        "+jwSIywpBoBpCTKLOF3gX/4ZNpIYTwiFDcNOpfl+NbmChLGqPu2solVJy3ZgQdUn\r" +
        "chTK5uQ4b3Il/KfcFyoKtCUZgPHJZoFY4E46JlRgsuB1zZ/Iiu9giFxEh55V2XBj\r" +
        "dXKwzkAkOjL7yrr77QIDAQAB\r";

    public static final String SALT = "^8";
    public static final String SUB_APP_MANAGE = "sub_app_manage";
}
