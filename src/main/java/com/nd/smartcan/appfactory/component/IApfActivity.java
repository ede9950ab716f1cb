package com.nd.smartcan.appfactory.component;

/**
 * A container activity that a page opened for a result returns its values to.
 */
public interface IApfActivity {
}
