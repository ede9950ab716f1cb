package com.nd.pbl.pblcomponent.command;

import android.view.View;
import android.widget.ImageView;

import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.pblcomponent.home.domain.DynamicInfo;
import com.nd.pbl.pblcomponent.home.domain.FunctionInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the growth server for the "me" page's cards.
 */
public class CardCmd extends BaseCmd {

    /**
     * The function entries opened to a user, with the badges they show: the current user's own, or
     * those another user (isOther) opens to the current user.
     */
    public static void loadFuncData(StarCallBack<FunctionInfo> callBack, final long uid, final boolean isOther) {
        doHttpCommand(new BaseRequest<FunctionInfo>() {
            @Override
            public FunctionInfo execute() throws Exception {
                Map<String, Object> param = URLParam.getGlobalParam();
                if (!isOther) {
                    return getDao().doGet(URLConstant.FUNC_DATA_V2, param, FunctionInfo.class);
                }
                param.put(URLParam.USER_ID, uid);
                return getDao().doGet(URLConstant.OTHER_PERSON_FUNCS, param, FunctionInfo.class);
            }
        }, callBack);
    }

    /**
     * The current user's news for the "me" page.
     */
    public static void loadDynamicData(StarCallBack<DynamicInfo> callBack) {
        doHttpCommand(new BaseRequest<DynamicInfo>() {
            @Override
            public DynamicInfo execute() throws Exception {
                return getDao().doGet(URLConstant.DYNAMIC_DATA_V2, URLParam.getGlobalParam(), DynamicInfo.class);
            }
        }, callBack);
    }

    /**
     * Shows a user's VIP icon (the growth server's user data, field "vip": the icon's address) in
     * the view, or hides the view when the user has none; uid 0 is the current user.
     */
    public static void loadVipIcon(final ImageView view, final long uid) {
        doHttpCommand(new BaseRequest<String>() {
            @Override
            public String execute() throws Exception {
                Map<String, Object> param = URLParam.getGlobalParam();
                param.put("uid", uid == 0 ? URLParam.getUserId() : uid);
                param.put("fields", "vip");
                HashMap data = getDao().doGet(URLConstant.GET_USER_DATA, param, HashMap.class);
                Object icon = data == null ? null : data.get("vip");
                return icon == null ? null : icon.toString();
            }
        }, new StarCallBack<String>() {
            @Override
            public void onSuccess(String icon) {
                if (icon == null || icon.length() == 0) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    GlideImageLoader.with(view.getContext()).loadImage(icon, view);
                }
            }
        });
    }
}
