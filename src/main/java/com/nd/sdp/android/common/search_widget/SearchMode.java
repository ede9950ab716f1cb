package com.nd.sdp.android.common.search_widget;

/**
 * Where a provider searches: on the device as the keyword is typed (LOCAL), on a server when the
 * search is fired (NET), or both, its results being all there is (ALL).
 */
public enum SearchMode {
    LOCAL("local"),
    NET("net"),
    ALL("all");

    private final String mDesc;

    SearchMode(String desc) {
        mDesc = desc;
    }

    public String getDesc() {
        return mDesc;
    }
}
