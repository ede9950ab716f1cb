/*
 * Supplies the block monitor's settings and turns each detected block into a report package on
 * disk. The uid and block threshold come from the bridge's PlutoApmConfig, with fallbacks when the
 * bridge or config is absent. On a block, onBlock fills a BlockMonitorBean and picks a new
 * timestamped package folder through BlockFileManager. It then saves the serialized bean as the
 * main file, followed by a logcat dump and selected strategy files in the package's extends
 * folder. DataOperator later reads, zips and uploads these packages.
 */
package com.nd.sdp.anrmonitor;

import android.content.Context;

import com.torsavio.smartbaseutils.utils.JackJsonParser;
import com.nd.apm.MafLog;
import com.nd.apm.PlutoApmConfig;
import com.nd.apm.QCType;
import com.nd.apm.bridge.ILoaderBridge;
import com.nd.apm.utils.AppUtils;
import com.nd.pluto.apm.extend.strategy.UserStrategy;
import com.nd.pluto.apm.extend.strategy.UserStrategyManager;
import com.nd.sdp.anrmonitor.bean.BlockMonitorBean;
import com.nd.sdp.anrmonitor.core.BlockCanaryContext;
import com.nd.sdp.anrmonitor.core.internal.BlockInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class BlockContext extends BlockCanaryContext {
    private static final String TAG = "BlockContext";
    private ILoaderBridge bridge;

    private DataOperator dataUploader = new DataOperator();

    public BlockContext(ILoaderBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public String provideQualifier() {
        return "";
    }

    /**
     * Falls back to "-1" when there is no bridge or the bridge returns no config.
     */
    @Override
    public String provideUid() {
        PlutoApmConfig config = null;
        if (null != bridge && null != bridge.getPlutoApmConfig()) {
            config = bridge.getPlutoApmConfig();
        }
        return config == null ? "-1" : config.getUid();
    }

    @Override
    public String provideNetworkType() {
        return AppUtils.isWifi(ApplicationContext()) ? "wifi" : "mobile";
    }

    /**
     * Defaults to 5 * 1000 = 5000 when no config is available; otherwise the configured value is
     * returned unchanged.
     */
    @Override
    public long provideBlockThreshold() {
        PlutoApmConfig config = null;
        if (null != bridge && null != bridge.getPlutoApmConfig()) {
            config = bridge.getPlutoApmConfig();
        }
        return config == null ? 5 * 1000 : config.getBlockThreshold();
    }

    @Override
    public boolean displayNotification() {
        return false;
    }

    @Override
    public List<String> concernPackages() {
        List<String> list = super.provideWhiteList();
        return list;
    }

    @Override
    public List<String> provideWhiteList() {
        List<String> list = super.provideWhiteList();
        return list;
    }

    @Override
    public boolean stopWhenDebugging() {
        return false;
    }

    /**
     * The parent handler runs first; the report is written only when context, blockInfo and bridge
     * are all non-null.
     */
    @Override
    public void onBlock(Context context, BlockInfo blockInfo) {
        super.onBlock(context, blockInfo);
        if (null != context && null != blockInfo) {
            if (null != bridge) {
                // Any exception in the steps below, including an IOException while writing, is
                // printed and ends the remaining steps for this block; a failed logcat save, for
                // example, also skips the strategy files.
                try {
                    BlockMonitorBean bean = new BlockMonitorBean();
                    bean.init(context, blockInfo, bridge);

                    // This step only builds a File; its path is handed to FileUtil.createNewFile
                    // in the following steps.
                    File targetFolder = BlockFileManager.createNewBlockPackage(context);

                    String crashContent = new JackJsonParser().parseJson(bean);
                    BlockFileManager.saveBlockInfo(context, targetFolder.getAbsolutePath(), crashContent);
                    collectLogcatAndSave(context, targetFolder);
                    collectStrategyAndSave(context, targetFolder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                MafLog.log("onBlock : bridge is null");
            }
        }
    }

    /**
     * Creates the logcat file in the package's extends subfolder and passes its path and 500 to
     * MafLog.saveLogcat.
     */
    private void collectLogcatAndSave(Context ctx, File saveFolder) throws IOException {
        File logcatFile = BlockFileManager.createLogcatFile(ctx, saveFolder.getAbsolutePath());
        MafLog.saveLogcat(logcatFile.getAbsolutePath(), 500);
    }

    /**
     * Looks at no more than the first five user strategies (with seven, only indices 0 to 4). Each
     * BLOCK-type one is saved under extends/strategy, named after the strategy, with its report
     * extra as content. A failed save drops only that one strategy.
     */
    private void collectStrategyAndSave(Context ctx, File saveFolder) {
        UserStrategyManager userStrategyManager = new UserStrategyManager();
        List<UserStrategy> userStrategies = userStrategyManager.getUserStrategy();

        if (userStrategies.size() >= 5) {
            userStrategies = userStrategies.subList(0, 5);
        }

        for (UserStrategy us : userStrategies) {
            if (us.getType() == QCType.BLOCK) {
                try {
                    BlockFileManager.saveStrategyFile(ctx, saveFolder.getAbsolutePath(), us.getName(), us.getReportExtra());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
