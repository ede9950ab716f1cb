/*
 * Owns the list of monitoring loaders found through the annotation service loader and drives them
 * as a group. startLoader starts every loader not yet running. sync uploads from running, legal
 * loaders, and only in the main process. stop stops every loader and empties the list. The
 * per-type enable and disable calls act on the loader whose name equals the type's value.
 * systemCheck applies a server-supplied list of disabled loader names under the SYSTEM role, and
 * skips the pass when the list equals the previous one.
 */
package com.nd.pluto.apm;

import android.content.Context;

import com.torsavio.smartbaseutils.utils.AppHelper;
import com.torsavio.smartbaseutils.utils.ListUtils;
import com.nd.apm.IQCLoader;
import com.nd.apm.MafLog;
import com.nd.apm.QCType;
import com.nd.apm.Strategy;
import com.nd.apm.bridge.ILoaderBridge;
import com.nd.pluto.apm.loader.LoaderImp;
import com.nd.pluto.apm.loader.Role;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class QcLoaderManager {

    /**
     * Loaders come from the service loader; stop leaves this list empty until loaders are
     * discovered again.
     */
    private List<LoaderImp> loaderImps = new ArrayList<>();
    /**
     * The last disabled-name list that systemCheck applied. It starts empty, so the first
     * non-empty list is always applied.
     */
    private List<String> historyDisableList = new ArrayList<>();

    public QcLoaderManager() {
       checkLoaderImps();
    }

    private void checkLoaderImps() {
        // The emptiness check keeps repeated calls from appending a second copy of each loader.
        if (ListUtils.isEmpty(loaderImps)) {
            Iterator<IQCLoader> it = AnnotationServiceLoader.load(IQCLoader.class).iterator();
            while (it.hasNext()) {
                IQCLoader iqcLoader = it.next();
                LoaderImp loaderImp = new LoaderImp(iqcLoader);
                loaderImps.add(loaderImp);
            }
        }
    }

    public void startLoader(Context ctx, ILoaderBridge loaderBridge) {

        checkLoaderImps();

        if (ListUtils.isEmpty(loaderImps)) {
            MafLog.log("QcLoaderManager start occur iqcLoaders is null");
            return;
        } else if (loaderBridge == null || loaderBridge.getPlutoApmConfig().isEmpty()) {
            return;
        }
        for (LoaderImp loaderImp : loaderImps) {
            if (!loaderImp.isRunning()) {
                try {
                    MafLog.log(loaderImp.getLoaderName() + " start ");
                    loaderImp.start(ctx, loaderBridge, Role.USER);
                } catch (Exception e) {
                    // One loader failing to start is logged, and the loop goes on with the rest.
                    MafLog.error(e != null ? e.getMessage() : "");
                }
            } else {
                MafLog.log(loaderImp.getLoaderName() + " start , but it has already running ");
            }
        }
    }

    public void sync(Context ctx, PlutoApmLoaderBridge loaderBridge, Strategy strategy) {

        if (ListUtils.isEmpty(loaderImps)) {
            MafLog.error("QcLoaderManager sync occur iqcLoaders is null");
            return;
        } else if (!AppHelper.isMainProcess(ctx)) {
            MafLog.log("sync only in main process......");
            return;
        }
        if (loaderBridge == null || loaderBridge.getPlutoApmConfig().isEmpty()) {
            return;
        }
        for (LoaderImp loaderImp : loaderImps) {

            // Only loaders that are both legal and running upload; every other loader is logged
            // and skipped.
            if (loaderImp.isLegal()) {
                if (loaderImp.isRunning()) {
                    try {
                        MafLog.log(loaderImp.getLoaderName() + " prepare sync in " + strategy.getState().name());
                        loaderImp.upload(ctx, strategy);
                    } catch (Exception e) {
                        // A failed upload is logged, and the remaining loaders still sync.
                        MafLog.error(e != null ? e.getMessage() : "");
                    }
                } else {
                    MafLog.log(loaderImp.getLoaderName() + " is closed , when load sync");
                }
            } else {
                MafLog.log(loaderImp.getLoaderName() + " is legal , when load sync ");
            }
        }
    }

    public void stop(Context ctx) {
        if (!ListUtils.isEmpty(loaderImps)) {
            for (LoaderImp loaderImp : loaderImps) {
                try {
                    // SYSTEM, so loaders the system check started are stopped too.
                    loaderImp.stop(ctx, Role.SYSTEM);
                    MafLog.log(loaderImp.getLoaderName() + " stop ");
                } catch (Exception e) {
                    MafLog.error(e != null ? e.getMessage() : "");
                }
            }

            // Clears the list once stopped, so the next start discovers the loaders again.
            loaderImps.clear();
        }
    }

    public boolean disableBlock(Context ctx, PlutoApmLoaderBridge loaderBridge, Role role) {
        return setLoaderImp(ctx, loaderBridge, QCType.BLOCK, false, role);
    }

    public boolean enableBlock(Context ctx, PlutoApmLoaderBridge loaderBridge, Role role) {
        return setLoaderImp(ctx, loaderBridge, QCType.BLOCK, true, role);
    }

    public boolean disableLoadCost(Context ctx, PlutoApmLoaderBridge loaderBridge, Role role) {
        return setLoaderImp(ctx, loaderBridge, QCType.LOADCOST, false, role);
    }

    public boolean enableLoadCost(Context ctx, PlutoApmLoaderBridge loaderBridge, Role role) {
        return setLoaderImp(ctx, loaderBridge, QCType.LOADCOST, true, role);
    }

    public boolean disableNetwork(Context ctx, PlutoApmLoaderBridge loaderBridge, Role role) {
        return setLoaderImp(ctx, loaderBridge, QCType.NETWORK, false, role);
    }

    public boolean enableNetwork(Context ctx, PlutoApmLoaderBridge loaderBridge, Role role) {
        return setLoaderImp(ctx, loaderBridge, QCType.NETWORK, true, role);
    }

    public boolean disableCrash(Context ctx, PlutoApmLoaderBridge loaderBridge, Role role) {
        return setLoaderImp(ctx, loaderBridge, QCType.CRASH, false, role);
    }

    public boolean enableCrash(Context ctx, PlutoApmLoaderBridge loaderBridge, Role role) {
        return setLoaderImp(ctx, loaderBridge, QCType.CRASH, true, role);
    }

    /**
     * Acts on the first loader whose name equals type.getValue(), starting or stopping it with the
     * given role. It returns false only when that call throws. It returns true when no loader
     * matches, for example a disable call with no loader of that type, even though nothing
     * changed.
     */
    private boolean setLoaderImp(Context ctx, PlutoApmLoaderBridge loaderBridge, QCType type, boolean neeRun, Role role) {
        if (neeRun) {
            for (LoaderImp loaderImp : loaderImps) {

                if (loaderImp.getLoaderName().equals(type.getValue())) {
                    try {
                        loaderImp.start(ctx, loaderBridge, role);
                    } catch (Exception e) {
                        MafLog.error(e != null ? e.getMessage() : "");
                        return false;
                    }
                    // Stops after the first match, so a second loader with the same name is never
                    // touched.
                    break;
                }
            }
        } else {
            for (LoaderImp loaderImp : loaderImps) {

                if (loaderImp.getLoaderName().equals(type.getValue())) {
                    try {
                        loaderImp.stop(ctx, role);
                    } catch (Exception e) {
                        MafLog.error(e != null ? e.getMessage() : "");
                        return false;
                    }
                    break;
                }
            }

        }
        return true;
    }

    public void systemCheck(Context ctx, PlutoApmLoaderBridge loaderBridge, List<String> list) {

        // An empty list returns before anything changes. Loaders stopped by an earlier list stay
        // stopped, and historyDisableList keeps that earlier list.
        if (ListUtils.isEmpty(list)) {
            MafLog.log("disableList is empty");
            return;
        } else if (ListUtils.isEquals(new ArrayList<>(historyDisableList), new ArrayList<>(list))) {
            return;
        }
        MafLog.log("disableList no match , start systemCheck");
        // Keeps a reference to the caller's list, not a copy.
        historyDisableList = list;

        if (loaderImps != null) {
            for (LoaderImp loaderImp : loaderImps) {

                // Zero matches means the loader is not disabled. Example: with list [A] and
                // loaders named A and B, A is stopped if running and B is started if not running.
                int count = Collections.frequency(list, loaderImp.getLoaderName());
                if (count <= 0) {
                    if (!loaderImp.isRunning()) {
                        try {
                            MafLog.log("system check -> " + loaderImp.getLoaderName() + " start ");
                            // Started under the SYSTEM role, the same role that stop later uses.
                            loaderImp.start(ctx, loaderBridge, Role.SYSTEM);
                        } catch (Exception e) {
                            MafLog.error(e != null ? e.getMessage() : "");
                        }
                    } else {
                        MafLog.log("system check -> " + loaderImp.getLoaderName() + " has ready running");
                    }

                } else {
                    if (loaderImp.isRunning()) {
                        try {
                            MafLog.log("system check -> " + loaderImp.getLoaderName() + " stop ");
                            loaderImp.stop(ctx, Role.SYSTEM);
                        } catch (Exception e) {
                            MafLog.error(e != null ? e.getMessage() : "");
                        }
                    }
                }
            }
        }
    }
}
