/*
 * View side of the presenter contract; showError receives a failure to display.
 */
package com.nd.ent.presenter;

public interface MVPView {
    void showError(Throwable e);
}
