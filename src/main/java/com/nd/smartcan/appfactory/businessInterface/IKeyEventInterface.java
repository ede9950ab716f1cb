/*
 * Lets an implementer handle a KeyEvent, returning a boolean from ndDispatchKeyEvent.
 */
package com.nd.smartcan.appfactory.businessInterface;

import android.view.KeyEvent;

public interface IKeyEventInterface {
    boolean ndDispatchKeyEvent(KeyEvent event);
}
