package com.nd.smartcan.subapp.innerInterface;

/**
 * The light app's loading page: it changes between its fragments, the status page and the app's
 * page, by their tags.
 */
public interface IActivityHandler {

    /** Shows the fragment of toTag; false when there is no fragment of that tag. */
    boolean changeFragment(String fromTag, String toTag);
}
