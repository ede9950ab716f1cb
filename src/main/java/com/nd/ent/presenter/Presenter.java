/*
 * Attach and detach contract; BasePresenter keeps the view reference between the two calls.
 */
package com.nd.ent.presenter;

public interface Presenter<V extends MVPView>{
    void onViewAttach(V view);

    void onViewDetach();
}
