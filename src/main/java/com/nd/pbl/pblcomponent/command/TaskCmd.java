package com.nd.pbl.pblcomponent.command;

import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

import java.util.HashMap;

/**
 * Task and reward requests of the growth server.
 */
public class TaskCmd extends BaseCmd {

    /**
     * Marks the current user's rewards as read, which clears the rewards badge.
     */
    public static void clearRewards(StarCallBack<HashMap> callBack) {
        doHttpCommand(new BaseRequest<HashMap>() {
            @Override
            public HashMap execute() throws Exception {
                return getDao().doPost(URLConstant.CLEAR_REWARD, null, URLParam.getGlobalParam(), HashMap.class);
            }
        }, callBack);
    }
}
