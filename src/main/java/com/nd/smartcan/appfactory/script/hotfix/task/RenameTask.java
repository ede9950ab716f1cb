/*
 * Promotes a downloaded component update to an installed version. It looks up the pending update
 * by component id and renames the ".tmp" folder under the component's data path to a folder named
 * after the update's create time. Only after that rename succeeds does it record the component in
 * the installed list, store one MD5 verification row per file and drop the pending entry. If the
 * rename, a JSON read or a DAO call throws, the error is printed and the pending entry stays in
 * the updating list.
 */
package com.nd.smartcan.appfactory.script.hotfix.task;

import android.content.Context;
import android.util.JsonReader;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightUpdatingComponent;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightVerificationInfo;
import com.nd.smartcan.appfactory.script.hotfix.dao.LightComponentVerificationDao;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;

public class RenameTask implements Runnable {
    private final static String TAG = "RenameTask";
    private int type;

    private String componentId;
    private Context mContext;

    RenameTask(Context context, String componentId, int type) {
        this.componentId = componentId;
        this.type = type;
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 重命名文件夹, 将临时文件夹命名为正式的版本文件夹
     */
    @Override
    public void run() {
        // A missing pending entry means there is nothing to promote, so the task ends without
        // touching disk or lists.
        LightUpdatingComponent updatingComponent = LightAppFactory.getInstance().getLightUpdatingComponentList().get(componentId);
        if (updatingComponent != null) {
            try {
                // A null result means the ".tmp" folder was absent or renameTo failed; nothing is
                // then recorded and the pending entry is kept.
                String cachePath = rename(updatingComponent);
                if (cachePath != null) {
                    // The new record points at the DATA location, and its version comes from the
                    // update's create time, the same value used as the folder name.
                    LightComponent lightComponent = new LightComponent(componentId, type, updatingComponent.getCreateTime(), LightComponent.Location.DATA, updatingComponent.getHost());
                    LightAppFactory.getInstance().getLightComponentList().updateWithItem(lightComponent, false);
                    // The verification paths are built from the renamed folder, so they match
                    // where the files now live.
                    updateVerifyInfo(updatingComponent, cachePath);
                    // This removal runs last, so if updateVerifyInfo throws, the component stays
                    // listed as updating.
                    LightAppFactory.getInstance().getLightUpdatingComponentList().remove(componentId);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the new folder path or null. For example, a create time of 1500 moves
     * componentPath/.tmp to componentPath/1500. The type passed to Path comes from the update
     * bean, not the task's own type field.
     */
    private String rename(LightUpdatingComponent updatingComponent) throws IOException {
        String retPath = null;
        String componentPath = Path.getComponentPath(mContext, componentId, updatingComponent.getType(), LightComponent.Location.DATA);
        String strTmpFile = componentPath + File.separator + ".tmp";
        File tmpFile = new File(strTmpFile);
        if (!tmpFile.exists()) {
            Log.w(TAG, strTmpFile + " is not exists");
        } else {
            File cacheFile = new File(componentPath, String.valueOf(updatingComponent.getCreateTime()));
            // An existing folder of the same version is deleted first, because File.renameTo can
            // fail when the target already exists.
            if (cacheFile.exists()) {
                FileUtils.forceDelete(cacheFile);
            }
            if (tmpFile.renameTo(cacheFile)) {
                retPath = cacheFile.getPath();
            }
        }
        return retPath;
    }

    /**
     * getFileMd5 must hold one flat JSON object that maps each relative path to an MD5 string.
     * Each entry becomes one row keyed by rootPath/relativePath. Malformed JSON or a non-string
     * value makes JsonReader throw, and rows already written for earlier entries stay.
     */
    private void updateVerifyInfo(LightUpdatingComponent updatingComponent, String rootPath) throws JSONException, IOException {

        JsonReader jsonReader = new JsonReader(new StringReader(updatingComponent.getFileMd5()));
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String relateFilePath = jsonReader.nextName();
            String md5 = jsonReader.nextString();
            LightVerificationInfo verificationInfo = new LightVerificationInfo();
            verificationInfo.setComponentId(componentId);
            verificationInfo.setType(type);
            verificationInfo.setFileName(rootPath + File.separator + relateFilePath);
            verificationInfo.setMd5(md5);
            // The full file name is the lookup key, so installing the same version again
            // overwrites the stored MD5 instead of adding a duplicate row.
            LightVerificationInfo oldData = LightComponentVerificationDao.getInstance().queryForId(verificationInfo.getFileName());
            if (oldData != null) {
                LightComponentVerificationDao.getInstance().update(verificationInfo);
            } else {
                LightComponentVerificationDao.getInstance().insert(verificationInfo);
            }
        }
    }
}
