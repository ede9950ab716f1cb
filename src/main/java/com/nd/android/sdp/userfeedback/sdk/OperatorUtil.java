/*
 * Static helpers for FeedbackOperatorImpl: resolving the submitter's nickname, merging
 * multi-choice answers by question symbol, and writing, locating and post-processing the cached
 * template JSON. The cache path depends on the app's files directory and language, so saveResult
 * and a later local read agree only while both stay the same.
 */
package com.nd.android.sdp.userfeedback.sdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.sdp.userfeedback.sdk.Dao.GetModelDao;
import com.nd.android.sdp.userfeedback.sdk.http.Item;
import com.nd.android.sdp.userfeedback.sdk.http.Model;
import com.nd.android.sdp.userfeedback.sdk.http.Submit;
import com.nd.android.sdp.userfeedback.sdk.http.SubmitItem;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class OperatorUtil {
  private static final String TAG = "OperatorUtil";

  OperatorUtil() {
  }

  /**
   * Reloads the user by uid to read the nickname. An empty nickname falls back to the uid as text
   * (uid 1001 gives "1001"), and any exception, including a missing current user, gives "". A null
   * nickname is returned as null.
   */
  static String getNickName() {
    String nickName;
    User user;
    try {
      user = UCManager.getInstance().getCurrentUser().getUser();
      long uid = user.getUid();
      user = UCManager.getInstance().getUserById(uid, null, true);
      nickName = user.getNickName();
      if ("".equals(nickName)) {
        nickName = String.valueOf(uid);
      }
    } catch (Exception e) {
      Log.e(TAG, e.getMessage(), e);
      nickName = "";
    }
    Log.i(TAG, "getNickName() returned=[" + nickName + "]");
    return nickName;
  }

  /**
   * Returns the SubmitItem already in pSubmit whose symbol matches ignoring case; otherwise
   * returns a new one carrying the row's symbol, which the caller must add itself.
   */
  static SubmitItem getSubmitItem(Submit pSubmit, DisplayModel pDisplayModel) {
    List<SubmitItem> submitItems = pSubmit.getModel_field();
    SubmitItem submitItem = new SubmitItem();
    submitItem.setSymbol(pDisplayModel.getItem().getSymbol());
    if (submitItems == null) {
      return submitItem;
    }
    for (SubmitItem item : submitItems) {
      if (item.getSymbol().equalsIgnoreCase(pDisplayModel.getItem().getSymbol())) {
        submitItem = item;
        break;
      }
    }
    return submitItem;
  }

  /**
   * Creates only the user_feedback folder, with a single mkdir, because the path is the files
   * directory plus one folder. A failed mkdir is only logged, and the write then fails with
   * IOException. An existing file is overwritten.
   */
  static void saveResult(GetModelDao.Result pResult, String pOrgId, String pOrgName) throws IOException {
    Log.d(TAG, "saveResult() called with: " + "pResult = [" + pResult + "]");
    File file = new File(getPath(pOrgId, pOrgName));
    if (!file.exists()) {
      String parent = file.getParent();
      File parentFolder = new File(parent);
      if (!parentFolder.exists()) {
        boolean result = parentFolder.mkdir();
        if (!result) {
          Log.w(TAG, "saveResult parentFolder make dir fail");
        }
      }
    }
    ObjectMapper objectMapper = new ObjectMapper();
    objectMapper.writeValue(file, pResult);
  }

  @NonNull
  static String getPath(String pOrgId, String pAppName) {
    Context context = AppFactory.instance().getIApfApplication().getApplicationContext();
    return context.getFilesDir().getAbsolutePath() + FeedbackOperatorImpl.DIR_CACHE + pOrgId
        + "_" + pAppName + "_" + AppFactory.instance().getIApfApplication().getAppLanguage()
        + "_" + FeedbackOperatorImpl.FILE_CACHE;
  }

  /**
   * Changes the models in place and returns the same list. Models with null items are skipped, and
   * the check list of every type-0 item is replaced by one localized prompt.
   */
  static List<Model> addInputHint(List<Model> pModels) {
    for (Model model : pModels) {
      if (model.getItems() != null) {
        for (Item item : model.getItems()) {
          // item type 0 is the input type; it gets the input hint as its only check
          if (item.getType() == 0) {
            ArrayList<String> temp = new ArrayList<>();
            temp.add(AppFactory.instance().getIApfApplication().getApplicationContext().getString(R.string.userfeedback_please_input));
            item.setChecks(temp);
          }
        }
      }
    }
    return pModels;
  }
}
