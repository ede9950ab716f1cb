/*
 * Pairs a root view hash with a ViewEntity tree and maps both to and from the root_view_hash and
 * root_view JSON keys, handing the view itself to ViewEntity.
 */
package com.nd.cloudatlas.data.vtrack;

import com.nd.cloudatlas.data.JsonAble;
import com.nd.cloudatlas.log.LogProxy;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对应可视化的实体
 */
public class RootViewEntity implements JsonAble<RootViewEntity> {
    private int rootViewHash;
    private ViewEntity rootView;
    // 键值对,对应于服务器端返回值
    private static final String KEY_ROOT_VIEW_HASH = "root_view_hash";
    private static final String KEY_ROOT_VIEW = "root_view";

    public RootViewEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getRootViewHash() {
        return rootViewHash;
    }

    public void setRootViewHash(int rootViewHash) {
        this.rootViewHash = rootViewHash;
    }

    public ViewEntity getRootView() {
        return rootView;
    }

    public void setRootView(ViewEntity rootView) {
        this.rootView = rootView;
    }

    @Override
    public RootViewEntity createFromJSONObject(JSONObject jo) {
        if (jo != null) {
            this.rootViewHash = jo.optInt(KEY_ROOT_VIEW_HASH);
            JSONObject rootViewJo = jo.optJSONObject(KEY_ROOT_VIEW);
            this.rootView = (rootViewJo == null ? null : new ViewEntity().createFromJSONObject(rootViewJo));
        } else {
            return null;
        }
        return this;
    }

    @Override
    public JSONObject transformToJSONObject() {
        JSONObject jo = new JSONObject();
        try {
            jo.put(KEY_ROOT_VIEW_HASH, rootViewHash);
            if (rootView != null) {
                jo.put(KEY_ROOT_VIEW, rootView.transformToJSONObject());
            }
        } catch (JSONException e) {
            LogProxy.e(e.getMessage(), e);
        }
        return jo;
    }
}
