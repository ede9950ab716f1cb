package com.nd.android.sdp.userfeedback.sdk;

import com.nd.android.sdp.userfeedback.sdk.http.Model;
import com.nd.android.sdp.userfeedback.sdk.http.PhotoSession;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

/**
 * Loads feedback templates, either from the server or from the on-disk cache, and submits answers.
 */
public interface FeedbackOperator {
  List<Model> getModels_net(String orgName, String orgId) throws DaoException, SQLException, IOException;

  List<Model> getModels_local(String appName, String orgId) throws SQLException, IOException;

  String getCurrentUserOrgId();

  String getOrgName();

  String getAppInfo();

  void submit(List<DisplayModel> pDisplay, String modelId, String content, String contact)
      throws DaoException;

  PhotoSession getSessionInfo() throws DaoException;
}
