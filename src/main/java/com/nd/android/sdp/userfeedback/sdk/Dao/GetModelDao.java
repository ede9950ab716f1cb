/*
 * Fetches the enabled feedback templates for one app and organisation from the feedback server's
 * models resource, and deserializes the reply into a Result holding a list of Model. The
 * constructor fixes the app name and org id. getResourceUri builds a filtered URL from them. get
 * sends a GET with an empty parameter map, and Jackson maps the reply's "items" array onto Model
 * objects.
 */
package com.nd.android.sdp.userfeedback.sdk.Dao;

import android.net.Uri;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.android.sdp.userfeedback.Feedback;
import com.nd.android.sdp.userfeedback.sdk.http.Model;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;

/**
 * 获取模板Dao
 */

public class GetModelDao extends RestDao<GetModelDao.Result> {
    /**
     * Placed unquoted into the $filter expression together with mOrgId.
     */
    private final String mOrgName;
    private final String mOrgId;

    public GetModelDao(String pOrgName, String pOrgId) {
        mOrgName = pOrgName;
        mOrgId = pOrgId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // For app name "demo" and org id "42" this gives "app_name eq demo and org_id eq 42 and
        // disable eq false", so disabled templates are filtered out on the server.
        String filter = "app_name eq " + mOrgName + " and org_id eq " + mOrgId + " and disable eq false";
        // Percent-encodes the spaces and other reserved characters so the whole expression travels
        // as a single query value.
        filter = Uri.encode(filter, "utf-8");
        return Feedback.instance.getServer() + "/c/models?$filter=" + filter;
    }

    public Result get() throws DaoException{
        HashMap<String, Object> param = new HashMap<>();
        // The URI is rebuilt on every call, and a failed request reaches the caller as
        // DaoException.
        return super.get(getResourceUri(), param, Result.class);
    }

    /**
     * Unknown keys in the reply are skipped, and mModels stays null when the reply has no "items"
     * key.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Result{
        private static final String JSON_PROPERTY_ITEMS = "items";

        @JsonProperty(JSON_PROPERTY_ITEMS)
        @JsonDeserialize(contentAs = Model.class)
        private List<Model> mModels;

        public Result() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public List<Model> getModels() {
            return mModels;
        }

        public void setModels(List<Model> pModels) {
            mModels = pModels;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "mModels=" + mModels +
                    '}';
        }
    }
}
