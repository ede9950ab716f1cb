/*
 * Implements FeedbackOperator on top of the request DAOs, the account client and a JSON file
 * cache. A network template fetch writes the raw result to a cache file through OperatorUtil
 * before input hints are added, and the local read parses that same file. A local read is
 * therefore empty until a network fetch with the same org id and name has run in the same app
 * language. Submission turns the DisplayModel rows into a Submit, attaches device, app and
 * nickname details, and posts it. The logger comes from the Dagger SDK component, which must exist
 * before construction.
 */
package com.nd.android.sdp.userfeedback.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.sdp.userfeedback.Feedback;
import com.nd.android.sdp.userfeedback.sdk.Dao.GetModelDao;
import com.nd.android.sdp.userfeedback.sdk.Dao.GetSessionInfoDao;
import com.nd.android.sdp.userfeedback.sdk.Dao.GetTokenDao;
import com.nd.android.sdp.userfeedback.sdk.Dao.PostSubmitDao;
import com.nd.social3.cshelper.TokenRequestEntity;
import com.nd.android.sdp.userfeedback.sdk.di.Dagger;
import com.nd.android.sdp.userfeedback.sdk.http.Model;
import com.nd.android.sdp.userfeedback.sdk.http.PhotoSession;
import com.nd.android.sdp.userfeedback.sdk.http.Submit;
import com.nd.android.sdp.userfeedback.sdk.http.SubmitItem;
import com.nd.ent.ILog;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeedbackOperatorImpl implements FeedbackOperator {
  private static final String TAG = "FeedbackOperatorImpl";

  protected static final String FILE_CACHE = "model.json";
  protected static final String DIR_CACHE = "/user_feedback/";
  private final ILog mILog;

  public FeedbackOperatorImpl() {
    mILog = Dagger.instance.getSDKCmp().getILog();
  }

  @Override
  public List<Model> getModels_net(String pOrgName, final String pOrgId)
      throws DaoException, SQLException, IOException {
    GetModelDao getModelDao = new GetModelDao(pOrgName, pOrgId);
    GetModelDao.Result result = getModelDao.get();
    // The result is saved before addInputHint changes its models, so the cache keeps the server's
    // checks and the hint is re-added on every load.
    OperatorUtil.saveResult(result, pOrgId, pOrgName);
    return OperatorUtil.addInputHint(result.getModels());
  }

  @Override
  public List<Model> getModels_local(String pAppName, final String pOrgId)
      throws SQLException, IOException {
    List<Model> models;
    File file = new File(OperatorUtil.getPath(pOrgId, pAppName));
    // A missing or zero-length cache file gives an empty list rather than a parse error; a
    // non-empty file Jackson cannot read still throws IOException.
    if (file.exists() && file.length() > 0) {
      ObjectMapper mapper = new ObjectMapper();
      GetModelDao.Result result = mapper.readValue(file, GetModelDao.Result.class);
      models = OperatorUtil.addInputHint(result.getModels());
    } else {
      models = new ArrayList<>();
    }
    return models;
  }

  @Override
  public String getCurrentUserOrgId() {
    String orgId;
    try {
      orgId = Feedback.instance.getDefaultOrgId();
    } catch (Exception e) {
      mILog.w(TAG, e);
      orgId = Feedback.instance.getDefaultOrgId();
    }
    return orgId;
  }

  @Override
  public String getOrgName() {
    // Returns "" when there is no current user, no user info, an empty org name, or any exception
    // (a null organization throws and is caught).
    String orgName = "";
    try {
      CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
      if (currentUser == null || currentUser.getUserInfo() == null) {
        return orgName;
      }
      Organization organization = currentUser.getUserInfo().getOrganization();
      orgName = organization.getOrgName();
      if (TextUtils.isEmpty(orgName)) {
        orgName = "";
      }
    } catch (Exception e) {
      mILog.w(TAG, e);
    }
    return orgName;
  }

  @Override
  public String getAppInfo() {
    // Before AppFactory is initialized, returns an empty string without touching the context.
    if (!AppFactory.instance().isInited()) {
      return "";
    }
    Context context = AppFactory.instance().getIApfApplication().getApplicationContext();
    String packageName = context.getPackageName();
    String versionName = "";
    int versionCode = 0;
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
      versionName = packageInfo.versionName;
      versionCode = packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      mILog.w(TAG, e);
    }

    // Example: "device=X1, API=28, package=a.b, versionName=2.1, versionCode=21". If the package
    // lookup fails, versionName stays "" and versionCode stays 0.
    String result = "device=" + Build.MODEL +
        ", API=" + Build.VERSION.SDK_INT +
        ", package=" + packageName +
        ", versionName=" + versionName +
        ", versionCode=" + versionCode;
    Log.i(TAG, "getAppInfo() returned: " + result);
    return result;
  }

  /**
   * pDisplayModelList is modified, because getSubmit removes the feedback-type rows from it. Only
   * the post can throw DaoException, since the nickname lookup falls back instead of throwing.
   */
  @Override
  public void submit(List<DisplayModel> pDisplayModelList, String pModelId,
                     String pContent, String pContact) throws DaoException {
    Submit submit = getSubmit(pDisplayModelList, pModelId, pContent, pContact);
    String nickName = OperatorUtil.getNickName();
    submit.setNick_name(nickName);
    PostSubmitDao postSubmitDao = new PostSubmitDao();
    postSubmitDao.post(submit);
  }

  /** A content service token for an upload of the feedback's pictures. */
  public String getToken(TokenRequestEntity requestEntity) throws DaoException {
    return new GetTokenDao().getToken(requestEntity);
  }

  @Override
  public PhotoSession getSessionInfo() throws DaoException {
    GetSessionInfoDao getSessionInfoDao = new GetSessionInfoDao();
    return getSessionInfoDao.get();
  }

  @NonNull
  private Submit getSubmit(List<DisplayModel> pDisplayModelList, String pModelId,
                           String pContent, String pContact) {
    Submit submit = new Submit();
    submit.setModel_id(pModelId);
    submit.setContact(pContact);
    submit.setContent(pContent);
    String client_info = getAppInfo();
    submit.setClient_info(client_info);
    // Iterator.remove is used because rows are dropped while scanning, so the list must support
    // removal. Every feedback-type row is removed, and the raw text of a checked one becomes
    // feedback_type; if several are checked, the last one wins.
    for (Iterator<DisplayModel> iterator = pDisplayModelList.iterator(); iterator.hasNext(); ) {
      DisplayModel feedbackType = iterator.next();
      if (feedbackType.getItem().isFeedbackType()) {
        if (feedbackType.isChecked()) {
          submit.setFeedback_type(feedbackType.getRawText());
        }
        iterator.remove();
      }
    }
    // Only the rows left after the first pass are turned into SubmitItems keyed by their item's
    // symbol. Title rows match no case and are skipped.
    for (DisplayModel displayModel : pDisplayModelList) {
      switch (displayModel.getDisplayType()) {
        case DisplayModel.TYPE_MULTI_CHOICE: {
          if (displayModel.isChecked()) {
            // getSubmitItem returns the item already in the Submit with the same symbol, so
            // checked boxes A and C of question q both go into the same SubmitItem object, giving
            // checks [A, C].
            SubmitItem submitItem = OperatorUtil.getSubmitItem(submit, displayModel);
            submitItem.addCheck(displayModel.getRawText());
            submit.addSubmitItem(submitItem);
          }
        }
        break;
        case DisplayModel.TYPE_SINGLE_CHOICE: {
          if (displayModel.isChecked()) {
            // Single choice builds a fresh item without looking up an existing one.
            SubmitItem submitItem = new SubmitItem();
            submitItem.setSymbol(displayModel.getItem().getSymbol());
            submitItem.addCheck(displayModel.getRawText());
            submit.addSubmitItem(submitItem);
          }
        }
        break;
        case DisplayModel.TYPE_INPUT: {
          // Null or empty input is not sent.
          if (!TextUtils.isEmpty(displayModel.getInput())) {
            SubmitItem submitItem = new SubmitItem();
            submitItem.setSymbol(displayModel.getItem().getSymbol());
            submitItem.addCheck(displayModel.getInput());
            submit.addSubmitItem(submitItem);
          }
        }
        break;
        case DisplayModel.TYPE_IMAGE: {
          // Presence is judged by the local file paths, but the checks sent are the dentry ids, so
          // those must be set on the row before submitting.
          List<String> filePaths = displayModel.getFilePath();
          if (filePaths != null && !filePaths.isEmpty()) {
            SubmitItem submitItem = new SubmitItem();
            submitItem.setSymbol(displayModel.getItem().getSymbol());
            submitItem.setChecks(displayModel.getDentryIds());
            submit.addSubmitItem(submitItem);
          }
        }
        break;
      }
    }
    return submit;
  }
}
