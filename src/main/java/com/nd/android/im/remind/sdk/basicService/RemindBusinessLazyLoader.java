/*
 * Finds IBusinessRetriever implementations declared under the manifest name
 * "remind_business_retriever" and registers each business they supply with RemindManager.
 * AlarmSynchronizer calls it after filling the alarm store, on both the success and the failure
 * path.
 */
package com.nd.android.im.remind.sdk.basicService;

import android.content.Context;

import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.sdk.domainModel.IAlarmBusiness;
import com.nd.android.im.remind.sdk.domainModel.IBusinessRetriever;
import com.nd.sdp.android.common.lazyloader.manifest.ManifestSetLoader;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.Set;

/**
 *
 *
 * 提醒业务的加载器；
 *
 */

public class RemindBusinessLazyLoader {
    public RemindBusinessLazyLoader() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each call creates a new loader and registers every business it yields again.
     */
    public static void initBusinessFromOtherComponent() {
        Context context = AppFactory.instance().getApplicationContext();
        String configName = "remind_business_retriever";//manifest文件中的对应的name值
        // A null or empty set registers nothing, and retrievers that return a null business are
        // skipped.
        Set<IBusinessRetriever> retrieverSet = ManifestSetLoader.create(context, configName, IBusinessRetriever.class).load();
        if(retrieverSet != null && !retrieverSet.isEmpty() ) {
            for(IBusinessRetriever retriever: retrieverSet) {
                IAlarmBusiness business = retriever.getBusiness();
                if(business != null) {
                    RemindManager.getInstance().registerBussiness(business);
                }
            }
        }
    }
}
