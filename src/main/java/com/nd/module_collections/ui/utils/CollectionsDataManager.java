/*
 * Process-wide singleton that holds tag-editing state and deleted favorites, so separate screens
 * can share them. setAddTagData and setDelTagData keep the add and delete tag sets disjoint.
 * clearTagData empties both sets along with the item tag list. Getters return the live internal
 * collections, so changes made through them are seen by every other caller.
 */
package com.nd.module_collections.ui.utils;

import android.text.TextUtils;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CollectionsDataManager {
    public static final String ACTION_REFRESH_COLLECT_LIST = "action_refresh_collect_list";
    public static final String EXT_TAG = "ext_tag";
    public static final String EXT_FAV_ID = "favId";
    private static volatile CollectionsDataManager mInstance;

    private List<String> mItemTagData = new ArrayList<>();
    private HashSet<String> mAddTagData = new HashSet<>();
    private HashSet<String> mDelTagData = new HashSet<>();
    //外界提供的额外的Tag lst
    private List<String> mExtraTag;

    private MapScriptable mChangeTagData = new MapScriptable();
    private Favorite mThirdDelFav;
    private Favorite mSearchThirdDelFav;
    private List<Favorite> mSearchDelList = new ArrayList<>();

    private CollectionsDataManager() {

    }

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that read it without locking.
     */
    public static CollectionsDataManager getInstance() {
        if (mInstance == null) {
            synchronized (CollectionsDataManager.class) {
                if (mInstance == null) {
                    mInstance = new CollectionsDataManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * A null favorite is ignored, and the list is recreated if it is null so the add cannot fail
     * on it.
     */
    public void setSearchDelData(Favorite favorite) {
        if (mSearchDelList == null) {
            mSearchDelList = new ArrayList<>();
        }
        if (favorite != null) {
            mSearchDelList.add(favorite);
        }
    }

    public void setThirdDelFav(Favorite favorite) {
        mThirdDelFav = favorite;
    }

    public void setSearchThirdDelFav(Favorite favorite) {
        mSearchThirdDelFav = favorite;
    }

    public List<Favorite> getSearchDelData() {
        return mSearchDelList;
    }

    public Favorite getThirdDelFav() {
        return mThirdDelFav;
    }

    public Favorite getSearchThirdDelFav() {
        return mSearchThirdDelFav;
    }

    public void clearSearchDelList() {
        if (mSearchDelList != null) {
            mSearchDelList.clear();
        }
    }

    public void clearThirdDelFav() {
        mThirdDelFav = null;
    }

    public void clearSearchThirdDelFav() {
        mSearchThirdDelFav = null;
    }

    /**
     * Appends instead of replacing, so calling it twice without clearTagData leaves duplicate
     * entries; a null list is ignored.
     */
    public void setItemTagData(List<String> data) {
        if (data != null) {
            mItemTagData.addAll(data);
        }
    }

    public List<String> getItemTagData() {
        return mItemTagData;
    }

    /**
     * Moves a tag between the sets: setDelTagData("a") then setAddTagData("a") leaves "a" only in
     * the add set. Empty or null tags are ignored.
     */
    public void setAddTagData(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            mAddTagData.add(tag);
            if (mDelTagData.contains(tag)) {
                mDelTagData.remove(tag);
            }
        }
    }

    public HashSet<String> getAddTagData() {
        return mAddTagData;
    }

    public void setDelTagData(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            mDelTagData.add(tag);
            if (mAddTagData.contains(tag)) {
                mAddTagData.remove(tag);
            }
        }
    }

    public HashSet<String> getDelTagData() {
        return mDelTagData;
    }

    public void clearTagData() {
        mItemTagData.clear();
        mDelTagData.clear();
        mAddTagData.clear();
    }

    public List<String> getExtraTag() {
        return mExtraTag;
    }

    public void setExtraTag(List<String> extraTag) {
        mExtraTag = extraTag;
    }
}
