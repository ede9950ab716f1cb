/*
 * Service-loader entry point for crash collection. onCreate stores the bridge statically and
 * installs AppCrashHandler. For foreground strategies only, onUpload lazily creates one
 * CrashUploader and has it send the saved crash packages. AppCrashHandler also reads the static
 * bridge, which stays null until onCreate runs.
 */
package com.nd.sdp.crashmonitor;

import android.content.Context;

import com.nd.apm.IQCLoader;
import com.nd.apm.QCType;
import com.nd.apm.Strategy;
import com.nd.apm.bridge.ILoaderBridge;
import com.nd.sdp.android.serviceloader.annotation.Service;

@Service(IQCLoader.class)
public class CrashLoader implements IQCLoader {

    private static ILoaderBridge bridge;

    private CrashUploader crashUploader;

    @Override
    public void onCreate(Context context, ILoaderBridge bridge) {
        // Stored before the null check, so a null bridge passed here also clears the static field.
        CrashLoader.bridge = bridge;
        if (context == null || bridge == null) {
            return;
        }
        // The application context is used so that the long-lived handler holds no Activity.
        AppCrashHandler.getInstance().init(context.getApplicationContext());
    }

    @Override
    public void onRecycle(Context context) {
    }

    @Override
    public void onDestroy(Context context) {

    }

    @Override
    public QCType getType() {
        return QCType.CRASH;
    }

    @Override
    public void onUpload(Context context, Strategy strategy) {
        if(bridge == null || bridge.getPlutoApmConfig() == null || strategy == null){
            return;
        }else if(strategy.getState() == Strategy.Opportunity.FOREGROUND){
            if(crashUploader == null){
                crashUploader = new CrashUploader(bridge);
            }
            crashUploader.onUpload( context);

        }
    }



    public static ILoaderBridge getBridge() {
        return bridge;
    }
}
