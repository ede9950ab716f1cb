package com.nd.smartcan.appfactory.script.hotfix;

/**
 * A page of a light app that can reload itself when a new version of the app is in place.
 */
public interface ILightAppUpdate {
    /** The address the page should show now (of the newest version). */
    String getWantLoadLightUrl();

    /** The address the page shows. */
    String getCurrentLightUrl();

    void reload(String url);
}
