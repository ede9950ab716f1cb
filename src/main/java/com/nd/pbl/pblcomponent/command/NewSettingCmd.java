package com.nd.pbl.pblcomponent.command;

import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Name and setting requests of the growth server (v0.9).
 */
public class NewSettingCmd extends BaseCmd {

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
}
