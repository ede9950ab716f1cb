package com.nd.module_collections.ui.utils;

import java.util.List;

/**
 * What the collections pages hand each other while they are open: the tags of the favorite that
 * the tag page starts from.
 */
public final class CollectionsSession {

    private static final CollectionsSession INSTANCE = new CollectionsSession();

    private List<String> mTags;

    private CollectionsSession() {
    }

    public static CollectionsSession getInstance() {
        return INSTANCE;
    }

    public void setTags(List<String> tags) {
        mTags = tags;
    }

    public List<String> getTags() {
        return mTags;
    }
}
