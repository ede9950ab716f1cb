/*
 * Holds a nested callback interface whose single method takes no arguments and returns nothing.
 */
package com.nd.smartcan.datalayer.interfaces;

public interface ICallBackBlock {
    public interface IVoidBlock {
        public void triggerBlock();
    }
}
