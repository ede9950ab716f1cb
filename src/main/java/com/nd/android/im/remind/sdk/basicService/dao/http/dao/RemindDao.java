/*
 * Sends HTTP calls for a single reminder whose ID is fixed at construction. Every path is the base
 * URL plus /reminders/{id}. get and delete call it directly, and modify sends a PATCH with a
 * title, content and strategy map. finish, rollback, pause and restart all go through operate,
 * which posts an operation object to /actions/react. The list-based modify turns typed content and
 * strategy objects into nested maps with server field names before sending. Replies map to
 * RemindBean or RemindResult through the inherited RestDao methods.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao;

import android.text.TextUtils;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.req.RemindOperation;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.req.RemindOperationFinish;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.req.RemindOperationPause;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.req.RemindOperationRestart;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.req.RemindOperationRollback;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.req.RemindPatch;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.resp.RemindResult;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentAudio;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentFile;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentImage;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentText;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentVideo;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.android.im.remind.sdk.basicService.data.strategy.RemindStrategyLocation;
import com.nd.android.im.remind.sdk.basicService.data.strategy.RemindStrategyTime;
import com.nd.android.im.remind.sdk.basicService.utils.TimeUtils;
import com.nd.android.im.remind.sdk.enumConst.RemindContentMime;
import com.nd.android.im.remind.sdk.enumConst.RemindContentType;
import com.nd.android.im.remind.sdk.enumConst.RemindStrategyType;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对单个remind的操作接口，包括从中间件读取、删除、完成、重开、修改remind，
 * 此dao和RemindListDao的区别在于，此dao在构造时传入remind ID，该ID表示此dao管理的remind
 */
public class RemindDao extends BaseRemindDao<RemindResult> {

    /**
     * Concatenated into every path; a null passed to the constructor would render as the text null
     * in the URL.
     */
    private String mRemindID = "";

    public RemindDao(String pRemindID)
    {
        super();
        mRemindID = pRemindID;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * finish, rollback, pause and restart differ only in the operation type handed to operate; the
     * path is the same for all four.
     */
    public RemindResult finish() throws DaoException {
            RemindOperationFinish request = new RemindOperationFinish();
            return operate(request);
    }

    public RemindResult rollback() throws DaoException {
            RemindOperationRollback request = new RemindOperationRollback();
            return operate(request);
    }

    public RemindResult pause() throws DaoException {
            RemindOperationPause request = new RemindOperationPause();
            return operate(request);
    }

    public RemindResult restart() throws DaoException {
            RemindOperationRestart request = new RemindOperationRestart();
            return operate(request);
    }

    public RemindResult delete() throws DaoException {
            // delete and get use the plain /reminders/{id} path with no action suffix.
            StringBuilder uriBuilder = new StringBuilder(getResourceUri());
            uriBuilder.append("/reminders/"+ mRemindID );
            return delete(uriBuilder.toString(),null,RemindResult.class);
    }

    public RemindBean get() throws DaoException {
            StringBuilder uriBuilder = new StringBuilder(getResourceUri());
            uriBuilder.append("/reminders/"+mRemindID);
            return  get (uriBuilder.toString(),null,RemindBean.class);
    }

    /**
     * Unlike the other overload, this copies all three patch fields into the map unconverted,
     * including null values, so the body always carries title, content and strategy keys.
     */
    public RemindResult modify(RemindPatch pPatch) throws DaoException {

            StringBuilder uriBuilder = new StringBuilder(getResourceUri());
            uriBuilder.append("/reminders/" + mRemindID);
            Map<String,Object> request = new HashMap<>();
            request.put("title",pPatch.getTitle());
            request.put("content",pPatch.getContents());
            request.put("strategy",pPatch.getStrategies());
            return patch(uriBuilder.toString(),request,null,RemindResult.class);
    }


    /**
     * Only non-empty arguments enter the map, so fields left out are omitted from the PATCH body.
     * For example, a title with null contents and an empty strategy list sends only title. If
     * every argument is empty, an empty map is still sent.
     */
    public RemindResult modify(String pTitle, List<BaseAlarmContent> pContents, List<BaseRemindStrategy> pStrategies) throws DaoException {

            StringBuilder uriBuilder = new StringBuilder(getResourceUri());
            uriBuilder.append("/reminders/" + mRemindID);
            Map<String, Object> request = new HashMap<>();
            // TextUtils.isEmpty treats null and the empty string alike, so neither adds a title
            // key.
            if (!TextUtils.isEmpty(pTitle)) {
                request.put("title", pTitle);
            }
            if (pContents != null && pContents.size() > 0) {
                setUpContents(request, pContents);
            }
            if (pStrategies != null && pStrategies.size() > 0) {
                setUpStrategies(request, pStrategies);
            }

            return patch(uriBuilder.toString(), request, null, RemindResult.class);
    }

    /**
     * Builds one map per content item according to its class. Each map gets mime and type from the
     * enums, then the fields of its kind. The instanceof checks run in order, so an item takes the
     * first branch it matches, and an item of any other class matches none and is skipped. The
     * resulting list is stored under content even if it ends up empty.
     */
    private void setUpContents(Map<String, Object> pMap, List<BaseAlarmContent> pContents) {
        List<Map<String, Object>> listResult = new ArrayList<>();
        for (BaseAlarmContent obj : pContents) {
            if (obj instanceof AlarmContentText) {
                Map<String, Object> subObj = new HashMap<>();
                subObj.put("mime", RemindContentMime.TEXT.getValue());
                subObj.put("type", RemindContentType.TEXT.getValue());
                subObj.put("content", ((AlarmContentText)obj).getContent());
                listResult.add(subObj);
            } else if (obj instanceof AlarmContentImage) {
                Map<String, Object> subObj = new HashMap<>();
                subObj.put("mime", RemindContentMime.IMAGE.getValue());
                subObj.put("type", RemindContentType.IMAGE.getValue());
                // Images send their stored file id as src along with dimensions, size, alt text
                // and md5.
                subObj.put("src", ((AlarmContentImage)obj).getSrcDentryID());
                subObj.put("width", ((AlarmContentImage)obj).getWidth());
                subObj.put("height", ((AlarmContentImage)obj).getHeight());
                subObj.put("size", ((AlarmContentImage)obj).getFileSize());
                subObj.put("alt", ((AlarmContentImage)obj).getAlt());
                subObj.put("md5", ((AlarmContentImage)obj).getMD5());
                listResult.add(subObj);
            } else if (obj instanceof AlarmContentAudio) {
                Map<String, Object> subObj = new HashMap<>();
                subObj.put("mime", RemindContentMime.AUDIO.getValue());
                subObj.put("type", RemindContentType.AUDIO.getValue());
                subObj.put("src", ((AlarmContentAudio)obj).getSrcDentryID());
                // Audio length goes under the key dura; the video branch uses the same key.
                subObj.put("dura", ((AlarmContentAudio)obj).getDuration());
                subObj.put("size", ((AlarmContentAudio)obj).getFileSize());
                subObj.put("md5", ((AlarmContentAudio)obj).getMD5());
                listResult.add(subObj);
            } else if (obj instanceof AlarmContentFile) {
                Map<String, Object> subObj = new HashMap<>();
                subObj.put("mime", RemindContentMime.FILE.getValue());
                subObj.put("type", RemindContentType.FILE.getValue());
                subObj.put("src", ((AlarmContentFile)obj).getSrcDentryID());
                // Files add their name but no dimensions.
                subObj.put("name", ((AlarmContentFile)obj).getName());
                subObj.put("size", ((AlarmContentFile)obj).getFileSize());
                subObj.put("md5", ((AlarmContentFile)obj).getMD5());
                listResult.add(subObj);
            } else if(obj instanceof AlarmContentVideo){
                Map<String, Object> subObj = new HashMap<>();
                subObj.put("mime", RemindContentMime.VIDEO.getValue());
                subObj.put("type", RemindContentType.VIDEO.getValue());
                subObj.put("src", ((AlarmContentVideo)obj).getSrcDentryID());
                subObj.put("dura", ((AlarmContentVideo)obj).getDuration());
                subObj.put("width", ((AlarmContentVideo)obj).getWidth());
                subObj.put("height", ((AlarmContentVideo)obj).getHeight());
                subObj.put("size", ((AlarmContentVideo)obj).getFileSize());
                subObj.put("md5", ((AlarmContentVideo)obj).getMD5());
                // A video without a preview still gets a preview key holding an empty map, so the
                // field is always present for videos.
                if (((AlarmContentVideo) obj).getPreview() == null) {
                    subObj.put("preview", new HashMap<>());
                } else {
                    // The preview is encoded with the image mime, image type and the same fields
                    // as a standalone image.
                    Map<String, Object> preview = new HashMap<>();
                    preview.put("mime", RemindContentMime.IMAGE.getValue());
                    preview.put("type", RemindContentType.IMAGE.getValue());
                    preview.put("src", ((AlarmContentVideo)obj).getPreview().getSrcDentryID());
                    preview.put("width", ((AlarmContentVideo)obj).getPreview().getWidth());
                    preview.put("height", ((AlarmContentVideo)obj).getPreview().getHeight());
                    preview.put("size", ((AlarmContentVideo)obj).getPreview().getFileSize());
                    preview.put("alt", ((AlarmContentVideo)obj).getPreview().getAlt());
                    preview.put("md5", ((AlarmContentVideo)obj).getPreview().getMD5());
                    subObj.put("preview", preview);
                }
                listResult.add(subObj);
            }
        }
        pMap.put("content", listResult);
    }

    /**
     * Same pattern as setUpContents: time and location strategies become maps tagged with their
     * type value, any other class is skipped, and the list is stored under strategy.
     */
    private void setUpStrategies(Map<String, Object> pMap, List<BaseRemindStrategy> pStrategies) {
        List<Map<String, Object>> listResult = new ArrayList<>();
        for (BaseRemindStrategy obj : pStrategies) {
            if (obj instanceof RemindStrategyTime) {
                Map<String, Object> subObj = new HashMap<>();
                subObj.put("type", RemindStrategyType.Time.getValue());
                subObj.put("cron_expression", ((RemindStrategyTime)obj).getCronExpression());
                subObj.put("is_cyclic", ((RemindStrategyTime)obj).getIsCyclic());
                // Start and end times are converted to strings by TimeUtils before they go into
                // the map.
                subObj.put("start_time", TimeUtils.getTimeString(((RemindStrategyTime)obj).getStartTime()));
                subObj.put("end_time", TimeUtils.getTimeString(((RemindStrategyTime)obj).getEndTime()));
                listResult.add(subObj);
            } else if (obj instanceof RemindStrategyLocation) {
                Map<String, Object> subObj = new HashMap<>();
                subObj.put("type", RemindStrategyType.Location.getValue());
                // Location fields are passed through as returned by their getters, with no
                // conversion.
                subObj.put("longitude", ((RemindStrategyLocation) obj).getLongitude());
                subObj.put("latitude", ((RemindStrategyLocation)obj).getLatitude());
                subObj.put("label", ((RemindStrategyLocation)obj).getLabel());
                subObj.put("scale", ((RemindStrategyLocation)obj).getScale());
                listResult.add(subObj);
            }
        }
        pMap.put("strategy", listResult);
    }


    /**
     * Shared by finish, rollback, pause and restart: posts the operation object as the body to the
     * react action path. For ID r9 the URL is base/reminders/r9/actions/react.
     */
    private RemindResult operate(RemindOperation pOperation) throws DaoException {

            StringBuilder uriBuilder = new StringBuilder(getResourceUri());
            uriBuilder.append("/reminders/"+mRemindID+"/actions/react");
            return post(uriBuilder.toString(),pOperation,null,RemindResult.class);
    }
}
