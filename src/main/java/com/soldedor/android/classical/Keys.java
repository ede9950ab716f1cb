/*
 * Holds constants shared across the app: preference keys, handler message codes, lookup type codes
 * and catalog type values. Several keys end with the current dictionary id, so each dictionary
 * keeps its own stored values. resType maps server package type names to the local folder names
 * that DictApp checks; a static block fills it once when the class loads.
 */
package com.soldedor.android.classical;

import com.nd.dictionary.module.ConfigProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

public final class Keys {

    public static final String SP_DETAIL_WORD_FONT = "sp_detail_word_font";
    public static final String SP_ISENABLE_COPY_2_QUERY = "sp_isEnable_copy_2_query";
    public static final String SP_ISENABLE_DISPLAY_RESULT = "sp_isEnable_display_result";


    /**
     * Message codes 0 to 5 are distinct, one per network or payment outcome, so handlers can tell
     * them apart by value.
     */
    public static final int MSG_NETWORK_ERROR = 0x000;
    public static final int MSG_PAY_ACTIVATE = 0x001;
    public static final int MSG_PAY_NOT_ACTIVATE = 0x002;
    public static final int MSG_PAY_PRICE = 0x003;
    public static final int MSG_PAY_ORDER_SUCESS = 0x004;
    public static final int MSG_PAY_ORDER_FAILURE = 0x005;
    /**
     * Type codes are strings: 1 to 4 choose a lookup method, while page info and empty word use
     * separate four-digit codes.
     */
    public static final String TYPE_SPELL = "1";
    public static final String TYPE_STROKE = "2";
    public static final String TYPE_SPORT = "3";
    public static final String TYPE_RADICAL = "4";
    public static final String TYPE_PAGE_INFO = "1002";
    public static final String TYPE_EMPTY_WORD = "1003";
    /**
     * 付费使用状态的key
     */
    public static final String KEY_PAY_USE_STATUS = "key_pay_use_status_" + ConfigProperty.getDictId();
    /**
     * Ends with the dictionary id like the pay-status key, so each dictionary stores its own
     * value.
     */
    public static final String KEY_NO_CAMERA_PERMISSION_STATUS = "key_no_camera_permission_status_" + ConfigProperty.getDictId();


    /**
     * 配置文件bases.
     */
    public static final String BASES = "bases";
    /**
     * 资源文件.
     */
    public static final String RESOURCES = "resources";
    /**
     * 每个词典的码表文件名.
     */
    public static final String DICTPAGEINFO = "dictPageInfo";
    public static final String STROKE = "stroke";
    /**
     * Suffix built from an underscore and the dictionary id.
     */
    public static final String KEY_UNZIP_ID = "_" + ConfigProperty.getDictId();
    public static final String KEY_LOGIN_USER_ID = "KEY_LOGIN_USER_ID";
    public static final String KEY_LOGIN_USER_NAME = "KEY_LOGIN_USER_NAME";

    /**
     * 推荐应用获取数据存储接口
     */
    public static final String KEY_RECOMMEND = "key_recommend_" + ConfigProperty.getDictId();
    /**
     * 功能发现获取数据存储接口
     */
    public static final String KEY_DISCOVERY = "key_discovery_" + ConfigProperty.getDictId();
    /**
     * 判断是否支持查看SD卡图片
     */
    public static final String KEY_SETTINGS_IMAGE_CAHCE = "key_settings_image_cache_" + ConfigProperty.getDictId();
    public static final String SP_APP_STARTED = "sp_app_started";

    /***
     * 判断是否显示首页指导
     */
    public static final String KEY_SHOW_READER_HOME_GUIDE = "show_reader_home_guide";
    public static final String KEY_SHOW_READER_BUSHOU_GUIDE = "show_reader_bushou_guide";
    public static final String KEY_SHOW_READER_PINYIN_GUIDE = "show_reader_pinyin_guide";
    public static final String KEY_SHOW_READER_ZDZW_GUIDE = "show_reader_zdzw_guide";
    public static final String KEY_SHOW_READER_GUIDE = "show_reader_guide";
    public static final String KEY_SHOW_INDEX_PINYIN_GUIDE = "show_index_pinyin_guide";
    public static final String KEY_SHOW_INDEX_BUSHOU_GUIDE = "show_index_bushou_guide";

    /***
     * tesseract数据的版本
     */
    public static final String KEY_TESS_DATA_VERSION = "tess_data_version";
    /**
     * A textbook's last chosen chapter, the textbook's id appended
     */
    public static final String KEY_TEXTBOOK_CHAPTER = "key_textbook_chapter_" + ConfigProperty.getDictId() + "_";
    /**
     * Both success states are the string 0, so a returned state must be compared as a string, not
     * as a number.
     */
    public static final String BIND_SUCCESS_STATE = "0";
    public static final String ACTIVATE_SUCCESS_STATE = "0";

    /**
     * 离线包类型与本地目录名的对应
     */
    public static final Map<String, String> resType = new HashMap<>();

    static {
        // The server sends base and resource while the local folders are bases and resources;
        // dictPageInfo and stroke map to themselves. A type not listed returns null, which matches
        // no folder constant in DictApp's checks.
        resType.put("base", BASES);
        resType.put("resource", RESOURCES);
        resType.put("dictPageInfo", DICTPAGEINFO);
        resType.put("stroke", STROKE);
    }

    public Keys() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 目录类型.
     */
    public interface INDEX_TYPE {
        /**
         * Values 1 to 10 are distinct, so each catalog level is identified by a single int.
         */
        int SPELL_ONE = 1; //拼音一级目录
        int SPELL_TWO = 2; //拼音二级目录
        int SEQUENCER = 3; //部首序号(获取部首目录)
        int STROKE_ONE = 4; //笔画一级目录
        int STROKE_TWO = 5; //笔画二级目录
        int STROKE_THREE = 6; //笔画三级目录
        int DIRECTORY_ONE = 7;//普通目录1(无分组列表)
        int DIRECTORY_TWO = 8;//普通目录2(字母分组列表)
        int DIRECTORY_THREE = 9;//普通目录3(汉字分组列表)
        int RADICAL = 10; //部首
    }
    public interface SpecialType {
        /**
         * Special type codes start at 100, above the basic lookup codes 1 to 4.
         */
        String TYPE_TYPOS_BASICKNOWEDGE = "100";//基础知识
        String TYPE_TYPOS_SINGLESEQUENCE = "101";//单字排序
        String TYPE_TYPOS_DIRECTORY = "102";//目录单字
    }

    /**
     * 单子目录类型.
     */
    public interface WORD_CATALOG_TYPE {
        /**
         * Catalog types run from 0 to 2, with 0 as the plain catalog.
         */
        int TYPE_NORMAL = 0; //普通目录
        int TYPE_ONE = 1; //基础知识目录
        int TYPE_TWO = 2; //目录单字

    }
}
