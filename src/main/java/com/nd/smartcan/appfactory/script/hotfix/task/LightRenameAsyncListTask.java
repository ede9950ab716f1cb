/*
 * Runs a RenameTask for each staged LightUpdatingComponent, passing the context, its id and its
 * type. Each item reports true once its task has run.
 */
package com.nd.smartcan.appfactory.script.hotfix.task;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightUpdatingComponent;

import java.util.List;

/**
 * 重命名任务，对已校验的组件执行重命名
 */
public class LightRenameAsyncListTask extends NotifyableAsyncListTask<LightUpdatingComponent, Boolean> {
    Context mContext;

    public LightRenameAsyncListTask(Context context, List<LightUpdatingComponent> datas) {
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
    public void finish(LightUpdatingComponent data, Boolean result) {

    }

    @Override
    public Boolean doInBackground(LightUpdatingComponent data) {
        RenameTask task = new RenameTask(mContext, data.getComponentId(), data.getType());
        // run() is called directly rather than on a new thread, so the rename completes before
        // this item reports.
        task.run();
        return true;
    }

}
