/*
 * Describes one step of a view path: a prefix mode, the view class name, an index, the numeric
 * view id and its id name, the content description and a tag. Fields are public and start at
 * sentinel defaults: -1 for numbers, null for strings and ZERO_LENGTH for prefix. The JSON form
 * omits most fields that still hold their default, and the reader restores those defaults when
 * keys are missing.
 */
package com.nd.cloudatlas.data.vtrack;

import com.nd.cloudatlas.data.JsonAble;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可视化事件描述路径元素
 */
public class PathElement implements JsonAble<PathElement> {

    public static final String K_PREFIX = "prefix";
    public static final String K_VIEW_CLASS = "view_class";
    public static final String K_INDEX = "index";
    public static final String K_ID = "id";
    public static final String K_ID_NAME = "id_name";
    public static final String K_DESC = "desc";
    public static final String K_TAG = "tag";

    /**
     * prefix holds a PathElementPrefix code, 0 for ZERO_LENGTH or 1 for SHORTEST, not the enum
     * itself.
     */
    public int prefix = PathElementPrefix.ZERO_LENGTH.getCode();
    public String viewClassName = null;
    public int index = -1;
    public int viewId = -1;
    public String viewIdName = null;
    public String contentDesc = null;
    public String tag = null;

    public PathElement() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public PathElement createFromJSONObject(JSONObject jo) {
        if (null != jo) {
            // prefix
            String prefixStr = jo.optString(PathElement.K_PREFIX, null);
            // Only the exact text "shortest" selects SHORTEST; any other value or a missing key
            // falls back to ZERO_LENGTH. Calling equals on the constant side avoids calling it on
            // a null prefixStr.
            if (PathElementPrefix.SHORTEST.getName().equals(prefixStr)) {
                prefix = PathElementPrefix.SHORTEST.getCode();
            } else {//PathElementPrefix.ZERO_LENGTH
                prefix = PathElementPrefix.ZERO_LENGTH.getCode();
            }
            // view class name
            viewClassName = jo.optString(PathElement.K_VIEW_CLASS, null);
            // index
            index = jo.optInt(PathElement.K_INDEX, -1);
            // View Id
            viewId = jo.optInt(PathElement.K_ID, -1);
            // View Id Name
            viewIdName = jo.optString(PathElement.K_ID_NAME, null);
            // Content Description
            contentDesc = jo.optString(PathElement.K_DESC, null);
            // tag
            tag = jo.optString(PathElement.K_TAG, null);
        } else {
            return null;
        }
        return this;
    }

    @Override
    public JSONObject transformToJSONObject() {
        try {
            JSONObject jo = new JSONObject();
            if (this.prefix == PathElementPrefix.SHORTEST.getCode()) {
                jo.put(PathElement.K_PREFIX, PathElementPrefix.SHORTEST.getName());
            }
            if (viewClassName != null) {
                jo.put(PathElement.K_VIEW_CLASS, viewClassName);
            }
            jo.put(PathElement.K_INDEX, index);
            if (viewId != -1) {
                jo.put(PathElement.K_ID, viewId);
            }
            if (viewIdName != null) {
                jo.put(PathElement.K_ID_NAME, viewIdName);
            }
            if (contentDesc != null) {
                jo.put(PathElement.K_DESC, contentDesc);
            }
            if (tag != null) {
                jo.put(PathElement.K_TAG, tag);
            }
            return jo;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PathElement)) return false;

        PathElement that = (PathElement) o;

        if (prefix != that.prefix) return false;
        if (index != that.index) return false;
        if (viewId != that.viewId) return false;
        if (viewClassName != null ? !viewClassName.equals(that.viewClassName) : that.viewClassName != null)
            return false;
        if (viewIdName != null ? !viewIdName.equals(that.viewIdName) : that.viewIdName != null)
            return false;
        if (contentDesc != null ? !contentDesc.equals(that.contentDesc) : that.contentDesc != null)
            return false;
        return tag != null ? tag.equals(that.tag) : that.tag == null;

    }

    @Override
    public int hashCode() {
        int result = prefix;
        result = 31 * result + (viewClassName != null ? viewClassName.hashCode() : 0);
        result = 31 * result + index;
        result = 31 * result + viewId;
        result = 31 * result + (viewIdName != null ? viewIdName.hashCode() : 0);
        result = 31 * result + (contentDesc != null ? contentDesc.hashCode() : 0);
        result = 31 * result + (tag != null ? tag.hashCode() : 0);
        return result;
    }
}
