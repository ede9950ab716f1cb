package com.nd.pbl.pblcomponent.command;

import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;

import java.util.Map;

/**
 * Setting requests of the growth server.
 */
public class SettingCmd extends BaseCmd {

    /**
     * Tells the growth server, on the calling thread, of a change of the user's data (the event
     * names the change, such as "modifyNickName", and data holds the new values).
     */
    public static void pblChangeEvent(final String event, final Map<String, Object> data) throws Exception {
        new BaseRequest<String>() {
            @Override
            public String execute() throws Exception {
                Map<String, Object> param = URLParam.getGlobalParam();
                param.put("event", event);
                return getDao().doPost(URLConstant.PBL_EVENT, data, param, String.class);
            }
        }.execute();
    }
}
