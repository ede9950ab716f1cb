/*
 * Lets an implementer report the status bar color as an int.
 */
package com.nd.smartcan.appfactory.component;

public interface IStatusBarInterface {
    public int getStatusBarColor();
}
