/*
 * Wraps an IQCLoader with a running flag and the highest Role that has started it, and uses these
 * to gate start, stop and upload calls. start creates the loader once and raises the stored role.
 * stop is ignored for a role lower than the stored one; otherwise it destroys a running loader.
 * upload is forwarded only while the loader is running.
 */
package com.nd.pluto.apm.loader;

import android.content.Context;

import com.nd.apm.IQCLoader;
import com.nd.apm.MafLog;
import com.nd.apm.QCType;
import com.nd.apm.Strategy;
import com.nd.apm.bridge.ILoaderBridge;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Description : 主要用于描述 ILoader 的基本属性。
 */
public class LoaderImp {

    public static final int MAX_PRIORITY   = 10;
    public static final int NORM_PRIORITY  = 5;

    private boolean isRunning;
    private Role    operatorRole;
    private IQCLoader loader;

    /**
     * Defaults to role NONE and not running.
     */
    public LoaderImp(IQCLoader loader) {
        this(loader, Role.NONE);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LoaderImp(IQCLoader loader, Role role) {
        this(loader, role, false);
    }

    public LoaderImp(IQCLoader loader, Role role, boolean isRunning) {
        this.loader      = loader;
        this.operatorRole = role;
        this.isRunning   = isRunning;
    }

    public boolean isRunning() {
        return this.isRunning;
    }

    /**
     * @param role 调用该方法的角色。
     */
    public void start(Context context, ILoaderBridge bridge, Role role) {
        // The log line is written even when the loader is already running.
        MafLog.log("LoaderImp : " + role.name() + " start " + getLoaderName());
        if(!isRunning) {
            this.isRunning = true;
            // onCreate runs only on the first start after construction or after a stop; later
            // starts only update the role.
            loader.onCreate(context, bridge);
        }

        // Takes the caller's role when its value is higher, otherwise keeps the stored
        // role: the maximum of the two.
        this.operatorRole = role.getValue() - operatorRole.getValue() > 0 ? role : operatorRole;
    }


    public void stop(Context context, Role role) {

        // Example: with SYSTEM (2) stored, a USER (1) stop returns here and the loader keeps
        // running; SYSTEM or a higher role proceeds.
        if(role.getValue() < operatorRole.getValue()) {
            return;
        }

        MafLog.log("LoaderImp : role = " + role.name() + " stop " + getLoaderName());
        if(loader != null && isRunning) {
            loader.onDestroy(context);
            this.isRunning = false;
            // This stores the larger of the two roles. The guard above already ensures the
            // caller's role is at least the stored one, so the caller's role is kept.
            this.operatorRole = role.getValue() - operatorRole.getValue() <= 0 ? operatorRole : role;
        }
    }

    public void upload(Context context, Strategy strategy) {
        if(loader != null && isRunning) {
            loader.onUpload(context, strategy);
        }
    }

    public String getLoaderName(){
        return (loader != null) ? loader.getType().getValue() : "unknown";
    }

    public boolean isLegal() {
        return loader.getType() != QCType.NONE;
    }
}
