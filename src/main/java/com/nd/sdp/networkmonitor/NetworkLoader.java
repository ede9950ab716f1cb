/*
 * Network-monitoring loader registered as an IQCLoader service. onCreate stores the context and
 * bridge, finds INetworkMonitorPlugin services and registers each of them. onDestroy unregisters
 * the plugins and drops the list, so a later onCreate looks them up again. onUpload passes data to
 * DataBundle only in the background state, using the config from the bridge that onCreate stored,
 * so onCreate must run first.
 */
package com.nd.sdp.networkmonitor;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.torsavio.smartbaseutils.utils.ListUtils;
import com.nd.apm.IQCLoader;
import com.nd.apm.QCType;
import com.nd.apm.Strategy;
import com.nd.apm.bridge.ILoaderBridge;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.networkmonitor.base.INetworkMonitorPlugin;
import com.nd.sdp.networkmonitor.net.DataBundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Service(IQCLoader.class)
@Keep
public class NetworkLoader implements IQCLoader {

    private Context context;

    /**
     * Null until onCreate and null again after onDestroy.
     */
    private List<INetworkMonitorPlugin> netMonitorPlugins;
    private DataBundle dataBundle = new DataBundle();
    private ILoaderBridge loaderBridge;

    public NetworkLoader() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Collects every service that AnnotationServiceLoader finds into a new list; a null iterator
     * gives an empty list, never null.
     */
    @NonNull
    private List<INetworkMonitorPlugin> getNetMonitorPlugins() {
        List<INetworkMonitorPlugin> list = new ArrayList<>();
        Iterator<INetworkMonitorPlugin> iterator = AnnotationServiceLoader.load(INetworkMonitorPlugin.class).iterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                list.add(iterator.next());
            }
        }
        return list;
    }

    @Override
    public void onCreate(Context context, ILoaderBridge loaderBridge) {
        this.loaderBridge = loaderBridge;
        this.context = context;

        // Looks the plugins up only when ListUtils.isEmpty reports the list as empty, so a
        // repeated onCreate reuses the same plugins and registers each of them again.
        if(ListUtils.isEmpty(netMonitorPlugins)) {
            netMonitorPlugins = getNetMonitorPlugins();
        }

        if (!ListUtils.isEmpty(netMonitorPlugins)) {
            for (INetworkMonitorPlugin plugin : netMonitorPlugins) {
                plugin.register(context, loaderBridge);
            }
        }
    }

    @Override
    public void onUpload(Context context, Strategy strategy) {
        if (strategy == null) {
            return;
        }

        if (strategy.getState() == Strategy.Opportunity.BACKGROUND) {
            // Recreates the bundle if it was cleared; strategy.isFullQuantity is passed through to
            // the upload.
            if (dataBundle == null) {
                dataBundle = new DataBundle();
            }

            dataBundle.upload2Server(context, loaderBridge.getPlutoApmConfig(), strategy.isFullQuantity());
        }
    }

    @Override
    public void onRecycle(Context context) {

    }

    @Override
    public void onDestroy(Context context) {
        if (!ListUtils.isEmpty(netMonitorPlugins)) {
            for (INetworkMonitorPlugin plugin : netMonitorPlugins) {
                if (plugin != null) {
                    plugin.unregister(context);
                }
            }

            netMonitorPlugins.clear();
            netMonitorPlugins = null;
        }
    }

    @Override
    public QCType getType() {
        return QCType.NETWORK;
    }
}
