/*
 * Lets presenters release held resources when their view goes away.
 */
package com.nd.module_collections.ui.view;

public interface BaseView {

    /**
     * 释放持有的资源
     */
    void detach();
}
