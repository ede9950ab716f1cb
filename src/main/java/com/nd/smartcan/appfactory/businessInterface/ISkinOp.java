package com.nd.smartcan.appfactory.businessInterface;

import java.util.Locale;

/**
 * What the skin does for the app factory: load the signed-in user's skin, and follow the app's
 * language.
 */
public interface ISkinOp {
    /** Loads the signed-in user's skin; the callback (an ILoaderListener) hears when it is done. */
    void afterLogin(long uid, Object callback);

    /** A call of the skin by name; null when it has no answer. */
    String invoke(Object param);

    void setAppLocale(Locale appLocale);
}
