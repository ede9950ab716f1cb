package com.nd.module_collections.ui.utils;

import com.nd.module_collections.sdk.bean.Favorite;

import java.util.ArrayList;
import java.util.List;

/**
 * What the collections pages hand each other while they are open: the favorites the search page
 * removed, which the list page still shows until it resumes (the last one, and all of them), and
 * the tags the tag page starts from.
 */
public final class CollectionsSession {

    private static final CollectionsSession INSTANCE = new CollectionsSession();

    private Favorite mPendingFavorite;
    private final List<Favorite> mPendingFavorites = new ArrayList<>();
    private List<String> mTags;

    private CollectionsSession() {
    }

    public static CollectionsSession getInstance() {
        return INSTANCE;
    }

    /** The search page removed the favorite: the list page drops it when it resumes. */
    public void setPendingFavorite(Favorite favorite) {
        mPendingFavorite = favorite;
        mPendingFavorites.add(favorite);
    }

    public Favorite getPendingFavorite() {
        return mPendingFavorite;
    }

    public List<Favorite> getPendingFavorites() {
        return mPendingFavorites;
    }

    /**
     * A favorite the search page is to drop when it resumes. The search page's removals go to the
     * list page, and the list page only drops what the search page removed, so there is none.
     */
    public Favorite getSearchFavorite() {
        return null;
    }

    /** The list page dropped the pending favorite. */
    public void notifyListChanged() {
        mPendingFavorite = null;
    }

    /** The search page dropped a favorite: nothing is pending for it (see getSearchFavorite). */
    public void notifySearchChanged() {
    }

    /** The list page dropped all the pending favorites. */
    public void notifyDeleteCompleted() {
        mPendingFavorites.clear();
    }

    public void setTags(List<String> tags) {
        mTags = tags;
    }

    public List<String> getTags() {
        return mTags;
    }
}
