package com.nd.pbl.pblcomponent.command;

import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in requests of the growth server.
 */
public class SignCmd extends BaseCmd {

    /**
     * A request, run by the caller, that tells whether the current user has done today's evening
     * sign-out ("sign_out" of the sign-out state).
     */
    public static BaseRequest<Boolean> isSignOutDone() {
        return new BaseRequest<Boolean>() {
            @Override
            public Boolean execute() throws Exception {
                Map<String, Object> param = URLParam.getGlobalParam();
                HashMap state = getDao().doGet(URLConstant.GET_SIGN_OUT_STATE, param, HashMap.class);
                return state != null && Boolean.TRUE.equals(state.get("sign_out"));
            }
        };
    }
}
