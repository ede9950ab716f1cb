/*
 * Holds the shared keys, event names, intent actions and sentinel numbers used by the main tab
 * container, its update checks and its timing reports, so that senders and receivers spell each
 * key the same way. Every field is a compile-time constant, so the compiler copies its value into
 * each class that reads it. After changing a value, every dependent class must be recompiled, or
 * it keeps the old string or number. The class is final and has only a private constructor, so
 * outside code can neither subclass it nor create an instance.
 */
package com.nd.component;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 常量类
 */
public final class MainContainerConstant {

    /**
     * Index of the first item in a zero-based list, unlike the -1 sentinels further down.
     */
    public static final int INDEX_0 = 0;
    /**
     * Keys for configuration entries; lookups match the exact string, case included, so renaming a
     * value breaks any configuration data written with the old spelling.
     */
    public static final String KEY_CONFIG_PAGE = "page";
    public static final String KEY_CONFIG_IMAGE = "image";
    public static final String KEY_CONFIG_IMAGE_SELECTED = "image_selected";
    // 静默打开不跳转页面
    public static final String KEY_CONFIG_NOT_SWITCH_TAB = "_not_switch_tab";
    public static final String KEY_CONFIG_PARAM = "param";
    public static final String KEY_CONFIG_PAGE_SIZE = "page_size";
    /**
     * The field name has a double underscore while the value has a single leading one, so search
     * by the value string when tracing where it is read.
     */
    public static final String KEY_CONFIG__STICK = "_stick";
    public static final String KEY_CONFIG_TEXT = "text";
    /**
     * Tab-Bar title&background&text color
     */
    public static final String KEY_TAB_BG_COLOR = "tabbar_background_color";
    public static final String KEY_TAB_TEXT_NORMAL_COLOR = "tabbar_item_text_color";
    public static final String KEY_TAB_TEXT_PRESS_COLOR = "tabbar_item_selected_text_color";
    /**
     * Tab-Bar icon
     */
    public static final String KEY_TAB_BG_IMAGE = "tabbar_background_image_android";
    /**
     * Tab-Bar 页面uri
     */
    public static final String KEY_PAGE_ID = "pageid";
    /**
     * Same string as URL below, so the two constants are interchangeable as map keys and a lookup
     * through either hits the same entry.
     */
    public static final String KEY_PAGE_URL = "url";
    public static final String MVP_KEY_LIGHT_APP_UPDATE_TIME_INTERVAL = "mvpLightAppUpdateTimeInterval";
    public static final String MVP_KEY_SOFT_INPUT_MODE = "mvpSoftInputMode"; // int
    public static final String MVP_KEY_FOOT_BAR_BACKGROUND_COLOR = "FootBarBackgroundColor"; // int
    public static final String MVP_KEY_FOOT_BAR_BACKGROUND_DRAWABLE = "FootBarBackgroundDrawable"; // Drawable
    public static final String MVP_KEY_FOOT_BAR_BACKGROUND_RESID = "FootBarBackgroundResId"; // @DrawableRes
    public static final String MVP_KEY_FOOT_BAR_TEXT_COLOR = "FootBarTextColor"; // ColorStateList
    public static final String MVP_KEY_SHOW_FOOT_BAR = "mvpShowFootBar"; // boolean

    /**
     * Full action strings for intents; a receiver matches only the exact string, so sender and
     * receiver must change together.
     */
    public static final String ACTION_FINISH_MAINCONTAINERACTIVITY = "com.nd.smartcan.appfactory.intent.action.FINISH_MAINCONTAINERACTIVITY";
    public static final String ACTION_EXIT_APPLICATION = "com.nd.smartcan.appfactory.intent.action.ACTION_EXIT_APPLICATION";
    /** 显示红点事件的切换 */
    public static final String ACTION_ICON_IS_SHOW = "action_icon_is_show";
    public static final String KEY_ID_ICON_IS_SHOW = "key_id_icon_is_show";
    public static final String KEY_VALUE_ICON_IS_SHOW = "key_value_icon_is_show";
    public static final String KEY_TYPE_ICON_IS_SHOW = "key_type_icon_is_show";
    /** 动态切换标签 */
    public static final String ACTION_RESET_TAGS_WHEN_CHANGE = "reset.tag.when.change";
    public static final String IS_USE_DATA_ANALYTICS = "is_use_data_analytics";
    public static final String KEY_DEFAULT_TAB_INDEX = "default_tab_index";
    public static final String TAGS_IS_MODIFIED = "cmp://com.nd.smartcan.appfactory.demo.main_component/tags_is_modified";
    /**
     * -1 lies outside every zero-based index, so it can be told apart from a tab found at position
     * 0; VALUE_DEFAULT_INTENT_FLAGS and COUNT_INT_DEFAULT reuse -1 with different meanings, so
     * compare against the matching constant rather than the bare number.
     */
    public static final int TAB_ALLOW_GUEST_NO_FOUND = -1;
    /** 主组件 */
    public static final String PAGE_MAIN_COMPONENT = "com.nd.smartcan.appfactory" + ".main_component";
    /** 设置状态栏颜色 */
    public static final String SET_STATUS_BAR_COLOR = "set_status_bar_color";
    /** MainContainerActivity 打开某个 TabPage 页面 */
    public static final String EVENT_SEND_OPEN_TAB_ACTIVITY = "event_send_open_tab_activity";
    public static final String KEY_EVENT_SEND_OPEN_TAB_ACTIVITY_PARAM_PAGEURI = "key_event_send_open_tab_activity_param_pageuri";
    // 关闭 TabPage 的事件
    public static final String EVENT_SEND_CLOSE_TAB_ACTIVITY = "event_send_close_tab_activity";
    public static final String DEFAULT_TAB_PAGE_ID = "tab";
    /**
     * These parameter keys spell badget in both the field name and the value, so a search for
     * badge will not find them; the value must stay as written to match existing senders.
     */
    public static final String KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM = "key_handler_badget_change_event_param";
    public static final String KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM_PAGEURI = "key_handler_badget_change_event_param_pageUri";
    /** 主组件 */
    public static final String KEY_MAIN_COMPONENT = "com.nd.smartcan.appfactory" + ".demo.main_component";
    public static final String PAGE_NAME = "main";
    public static final String KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM_PAGE_NAME = "key_handler_badget_change_event_param_page_name";
    // pageName推送消息处理事件(小红点的处理事件)
    public static final String HANDLER_BADGET_CHANGE_EVENT = "handler_badget_change_event";
    public static final String IS_ACTIVITY_START_FROM_HISTORY = "is_activity_start_from_history";
    public static final String OPEN_GUEST_MODE = "open_guest_mode";    // 是否使用游客模式
    public static final String EVENT_SEND_DRAG_TAB_COUNT = "event_send_drag_tab_count";
    public static final String EVENT_SEND_NEW_TAB_COUNT = "event_send_new_tab_count";
    /** MainContainerActivity对外界发送 退出apk 消息 */
    public static final String EVENT_EXIT_APPLICATION = "event_exit_application";
    public static final String KEY_HANDLER_SUSPEND_VIEW_CHANGE_STATUS_PARAM = "key_handler_suspend_view_change_status_param";
    public static final String KEY_HANDLER_SUSPEND_VIEW_CHANGE_VIEW_PARAM = "key_handler_suspend_view_change_view_param";
    public static final String KEY_HANDLER_SUSPEND_VIEW_WINDOW_MANAGER_PARAM = "key_handler_suspend_view_window_manager_param";
    /** maincoponent启动组件 */
    public static final String KEY_MAINCOMPONENT_ID = "key_maincomponent_id";
    // 传递参数：是否为子MainContainer
    public static final String KEY_IS_LOW_LEVEL_CONTAINER = "KeyIsSubMainPage";
    public static final String KEY_NEXT_UPDATE_TIMEMILLIS = "next_update_timeMillis";
    // 进入Activity Stack存储时的flags
    public static final String KEY_INTENT_FLAGS = "intentFlags";
    /**
     * As an int, -1 has every bit set, so this default must be checked before the stored value is
     * treated as a real set of intent flags.
     */
    public static final int VALUE_DEFAULT_INTENT_FLAGS = -1;
    // 判断是否在Tab页面中
    public static final String KEY_IS_SHOW_TAB = "is_show_tab";
    /** MainContainerActivity发送出使用时间上报 */
    public static final String MAINCONTAINER_INIT_COMPONENT_COST = "app_life_timeMainContainer_init_component";
    public static final String MAINCONTAINER_ONRESUME = "MainContainerActivity_onResume";
    public static final String MAINCONTAINER_ONCREATE = "MainContainerActivity_onCreate";
    public static final String APP_BUILD_TIME_KEY = "build_time";
    public static final String MAINCONTAINER_STARTTARGETACTIVITY = "MainContainer_startTargetActivity";
    public static final String APP_LIFE_START_INITCOMPONENT_VALUE = "app_life_timestart_initcomponent_value";
    public static final String APP_LIFE_END_INITCOMPONENT_VALUE = "app_life_timeend_initcomponent_value";
    public static final String APP_LIFE_BEFORE_INITCOMPONENT = "app_life_timebefore_initcomponent";
    public static final String APP_LIFE_ONCREATE_END = "app_life_timeonCreateEnd";
    public static final String APP_LIFE_END_TAB_ON_CREATE = "app_life_timetab_onCreate";
    public static final String APP_LIFE_END_TAB_ON_RESUME = "app_life_timetab_onResume";
    public static final String APP_LIFE_END_TAB_STARTACTIVITY = "app_life_timetab_startActivity";
    public static final String MAINCONTAINER_SUPER_ONRESUME_COST = "app_life_timeMainContainer_super_onResume_cost";
    /** 关闭开发者选项 */
    public static final String EVENT_CLOSE_DEV_TOOLS = "event_close_devtool";
    /** 有更新时获取更新信息方式 */
    public static final String CHECK_UPDATE_VERSION = "cmp://com.nd.smartcan.appfactory.demo.main_component/check_have_new_version";
    /**
     * Key under which the boolean result of the CHECK_UPDATE_VERSION request is read.
     */
    public static final String CHECK_UPDATE_VERSION_BOOL_RESULT = "have_new_version";
    /** check update */
    public static final String BEGIN_CHECK_UPDATE = "cmp://com.nd.smartcan.appfactory.demo.main_component/check_new_version";
    /**
     * Option keys passed along with BEGIN_CHECK_UPDATE; their values are plain strings, not
     * component URIs.
     */
    public static final String BEGIN_CHECK_UPDATE_KEY_SHOW_MESSAGE = "key_check_new_version_show_message";
    public static final String BEGIN_CHECK_UPDATE_METHOD = "key_check_new_version_method";
    public static final String SHOW_DIALOG_NEXT_TIME = "show_dialog_next_time";
    /** H5-update */
    public static final String H5_UPDATE_MINUTE = "h5_update_minute";
    public static final String UPDATE_HOST = "update_host";
    public static final String URL = "url";
    public static final String UID = "uid";
    /** dev_option preference use.key */
    public static final String TRIAL_PERIOD = "trial_period";
    public static final String TRIAL_PERIOD_DATE = "trial_period_date";
    // 配置环境
    public static final String CONFIG_ENV_CLIENT = "env_client";
    // 环境阶段
    public static final String CONFIG_STAGE = "stage";
    /** 不再提醒更新的间隔 */
    public static final String KEY_DONT_REMIND_UPDATE_INTERVAL = "dont_remind_update_interval";
    /**
     * A third -1 default, distinct in meaning from the tab-not-found and intent-flag sentinels
     * above.
     */
    public final static int COUNT_INT_DEFAULT = -1;
    /**
     * These names use mixed case unlike the rest, but their values still follow the app_life_time
     * prefix.
     */
    public final static String DebugInitTabCost = "app_life_timeDebugInitTabCost";
    public final static String DebugSetContentViewCost = "app_life_timeDebugSetContentViewCost";
    public final static String DebugNewTabCountCost = "app_life_timeDebugNewTabCountCost";
    // 申请权限请求码
    public final static int PERMISSION_SETTINGS_REQUEST_CODE = 2323;
    public static final String WINDOW_SOFT_INPUT_MODE = "window_soft_input_mode";

    /**
     * Private so that outside code cannot create an instance of a class that holds only constants.
     */
    private MainContainerConstant() {
        // Boolean.FALSE unboxes to false, so this body never runs; the class literal still leaves
        // a reference to Hack in the compiled constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
