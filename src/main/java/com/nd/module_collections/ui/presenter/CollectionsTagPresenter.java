package com.nd.module_collections.ui.presenter;

import android.support.annotation.StringRes;

import java.util.HashSet;
import java.util.List;

/**
 * The tag page's requests: all the user's tags, and setting the tags of one favorite or of several.
 */
public interface CollectionsTagPresenter {

    void getFavoriteAllTag();

    void getFavoriteTag(String keyword);

    void addFavoriteTag(String favId, List<String> tags);

    void addFavoriteTag(List<String> favId, List<String> tags);

    void editFavoriteTag(String favId, HashSet<String> addTags, HashSet<String> removeTags);

    void editFavoriteTag(List<String> favId, HashSet<String> addTags, HashSet<String> removeTags);

    void onDestroy();

    interface View {

        void addFavoriteAllTag(List<String> tags);

        /** The tags chosen on the page. */
        List<String> getLabelsData();

        void pending(@StringRes int message);

        void cleanPending();

        void toast(String message);

        /** The tags are saved: the page closes. */
        void close();
    }
}
