/*
 * Checks installed components against their stored verification records and marks changed ones
 * dirty. For each LightComponent kept on disk, doInBackground loads the records matching its id
 * and type from LightComponentVerificationDao and finds the files to verify under the component's
 * path. It compares each file with a record of the same file name. The first file without a
 * matching record sets the dirty flag and writes the component back through the shared component
 * list; the method returns true in every case.
 */
package com.nd.smartcan.appfactory.script.hotfix.task;

import android.content.Context;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightVerificationInfo;
import com.nd.smartcan.appfactory.script.hotfix.dao.LightComponentVerificationDao;
import com.nd.smartcan.appfactory.script.security.SecurityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组件校验，比较校验文件是否跟校验库一致，不一致认为被篡改
 */
public class LightVerifyComponentAsyncListTask extends NotifyableAsyncListTask<LightComponent, Boolean> {

    private Context mContext;

    public LightVerifyComponentAsyncListTask(Context context, List<LightComponent> datas) {
        super(datas);
        this.mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void finish(LightComponent data, Boolean result) {

    }

    @Override
    public Boolean doInBackground(final LightComponent data) {
        // Components in the ASSET or ONLINE location are not checked.
        if (data.getLocation() == LightComponent.Location.ASSET || data.getLocation() == LightComponent.Location.ONLINE) {
            return true;
        }

        Map<String, Object> where = new HashMap<String, Object>() {
            {
                this.put("componentId", data.getComponentId());
                this.put("type", data.getType());
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        };
        List<LightVerificationInfo> filesToVerify = LightComponentVerificationDao.getInstance().query(where);
        // The path is built from id, type, location and create time, so it points at the installed
        // version.
        String componentPath = Path.getPath(mContext, data.getComponentId(),  data.getType(), data.getLocation(), data.getCreateTime());
        List<String> verifyPathList = Path.searchVerifyFile(componentPath);
        // isDirty is reset to true before each file, so each file needs its own matching record;
        // with no files to verify, the component stays clean.
        boolean isDirty = true;
        for(String verifyPath : verifyPathList) {
            for(LightVerificationInfo verificationInfo : filesToVerify) {
                if(verificationInfo.getFileName().equals(verifyPath)) {
                    String md5Str = SecurityUtils.getFileMd5ByTimeAndSize(verifyPath);
                    // A match needs the same full file name and the same value from
                    // getFileMd5ByTimeAndSize; a record for another file does not count.
                    if(md5Str.equals(verificationInfo.getMd5())) {
                        isDirty = false;
                        break;
                    }
                }
            }
            if(isDirty) {
                data.setDirty(true);
                Log.w("LightUpdateService", data.getComponentId() + "组件被篡改,更新时间:" + data.getCreateTime());
                // Only the first failing file is acted on; the method returns right after updating
                // the list.
                LightAppFactory.getInstance().getLightComponentList().updateWithItem(data, false);
                return true;
            } else {
                isDirty = true;
            }
        }
        return true;
    }
}
