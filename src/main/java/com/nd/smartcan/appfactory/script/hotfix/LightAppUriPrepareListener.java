package com.nd.smartcan.appfactory.script.hotfix;

/**
 * The page that waits for the files of its light app; LightUpdateService keeps it while it
 * prepares them.
 */
public interface LightAppUriPrepareListener {
}
