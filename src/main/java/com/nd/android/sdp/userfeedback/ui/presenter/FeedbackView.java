/*
 * Callbacks a feedback presenter drives on its screen: loaded or cached model lists, a loading
 * indicator, the submit outcome, image picking and upload results. Cached data and images are
 * addressed by a string key.
 */
package com.nd.android.sdp.userfeedback.ui.presenter;

import com.nd.android.sdp.userfeedback.sdk.http.Model;
import com.nd.ent.presenter.MVPView;

import java.util.ArrayList;
import java.util.List;

public interface FeedbackView extends MVPView{
    void setData(List<Model> data);
    void setDataFromCache(List<Model> data, String key);
    void submitResult(boolean result, String msg);
    void showLoading(String content, boolean cancelable);
    void hideLoading();
    void gotoChooseImage(String key);

    void notifyImageChange(String key, ArrayList<String> paths);

    void uploadImageSuccess();

    void submitFail();
}
