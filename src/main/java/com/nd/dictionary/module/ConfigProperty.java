package com.nd.dictionary.module;

import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.soldedor.android.classical.index.IndexJumpHelper;

/**
 * The dictionary component's settings, read once from its config bean (the component's
 * properties in the app's build config): which of the sister dictionaries this is, and the base
 * urls of the dictionary server, the content server, the account server and the H5 word card.
 * Until init runs, the dictionary is the classical Chinese one and the urls are empty.
 */
public class ConfigProperty {

    public static final String KEY_DICT_ID = "dict_id";
    public static final String KEY_SERVER_URL = "server_url";
    public static final String KEY_CS_URL = "cs_url";
    public static final String KEY_UC_URL = "uc_url";
    public static final String KEY_H5_URL = "h5_url";

    private static int sDictId = DictionarySource.CLASSICAL_CHINESE.getDictId();
    private static String sServerUrl = "";
    private static String sCsUrl = "";
    private static String sUCUrl = "";
    private static String sH5Url = "";

    private ConfigProperty() {
    }

    public static void init(IConfigBean config) {
        if (config == null) {
            return;
        }
        sDictId = config.getPropertyInt(KEY_DICT_ID, sDictId);
        sServerUrl = config.getProperty(KEY_SERVER_URL, sServerUrl);
        sCsUrl = config.getProperty(KEY_CS_URL, sCsUrl);
        sUCUrl = config.getProperty(KEY_UC_URL, sUCUrl);
        sH5Url = config.getProperty(KEY_H5_URL, sH5Url);
        // the index kinds and names the home page offers come from the same config
        IndexJumpHelper.instance().init(config);
    }

    public static int getDictId() {
        return sDictId;
    }

    public static String getServerUrl() {
        return sServerUrl;
    }

    public static String getCsUrl() {
        return sCsUrl;
    }

    public static String getUCUrl() {
        return sUCUrl;
    }

    public static String getH5Url() {
        return sH5Url;
    }
}
