package com.nd.pbl.pblcomponent.command;

import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.pblcomponent.sign.domain.SignStarInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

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

    /**
     * The current user's sign-in gift packs.
     */
    public static void getSignStarData(StarCallBack<SignStarInfo> callBack) {
        doHttpCommand(new BaseRequest<SignStarInfo>() {
            @Override
            public SignStarInfo execute() throws Exception {
                return getDao().doGet(URLConstant.SIGN_STAR_DATA, URLParam.getGlobalParam(), SignStarInfo.class);
            }
        }, callBack);
    }

    /**
     * Claims the named gift pack of the given day.
     */
    public static void receiveSignStarReward(StarCallBack<HashMap> callBack, final String name, final String date) {
        doHttpCommand(new BaseRequest<HashMap>() {
            @Override
            public HashMap execute() throws Exception {
                Map<String, Object> body = new HashMap<>();
                body.put("name", name);
                body.put("date", date);
                return getDao().doPost(URLConstant.SIGN_STAR_REWARD, body, URLParam.getGlobalParam(), HashMap.class);
            }
        }, callBack);
    }
}
