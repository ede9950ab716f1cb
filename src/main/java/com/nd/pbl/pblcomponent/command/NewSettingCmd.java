package com.nd.pbl.pblcomponent.command;

import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.pblcomponent.setting.domain.SettingSelectInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Name and setting requests of the growth server (v0.9).
 */
public class NewSettingCmd extends BaseCmd {

    /** The choices of a setting stored as a key, such as "sex". */
    private static final String GET_SELECT_LIST = "${_url}/v0.9/c/select?type=${type}";

    /**
     * A user's name in the current language: the answer holds it as result.userName.
     */
    public static void getUserNickname(StarCallBack<HashMap> callBack, final long uid) {
        doHttpCommand(new BaseRequest<HashMap>() {
            @Override
            public HashMap execute() throws Exception {
                Map<String, Object> param = URLParam.getGlobalParam();
                param.put("uid", uid);
                return getDao().doGet(URLConstant.GET_USER_NICKNAME, param, HashMap.class);
            }
        }, callBack);
    }

    /**
     * The choices of a setting that is stored as a key (type, such as "sex"), each key with its
     * text.
     */
    public static void getSelectList(StarCallBack<SettingSelectInfo> callBack, final String type) {
        doHttpCommand(new BaseRequest<SettingSelectInfo>() {
            @Override
            public SettingSelectInfo execute() throws Exception {
                Map<String, Object> param = URLParam.getGlobalParam();
                param.put("type", type);
                return getDao().doGet(GET_SELECT_LIST, param, SettingSelectInfo.class);
            }
        }, callBack);
    }
}
