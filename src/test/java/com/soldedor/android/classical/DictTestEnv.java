package com.soldedor.android.classical;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.nd.dictionary.module.ConfigProperty;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.content.CsManager;
import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.datastore.StoreManager;
import com.soldedor.android.classical.pay.PayHelper;
import com.soldedor.android.classical.stub.DictServer;
import com.soldedor.android.classical.utils.FileUtils;
import com.soldedor.android.classical.utils.PackageUtils;

import java.io.IOException;

/**
 * The dictionary as the app sets it up, with the component's properties of the build, its
 * server_url and cs_url pointed at one DictServer on 127.0.0.1 (also the content server's
 * downloads, as the cs service's ContentDownBaseUrl sets them), and its storage folder and
 * offline index empty, as a new user's.
 */
public final class DictTestEnv {
    private static final String MODULE = "com.nd.sdp.component.cmp-dictionary";
    private static DictServer sServer;

    private DictTestEnv() {
    }

    public static synchronized DictServer start(Application app) throws IOException {
        if (sServer == null) {
            sServer = DictServer.start(0);
        }
        pointAtServer(AppFactory.instance().getConfigManager().getComponentConfigBean(MODULE));
        // PackageUtils keeps the urls and the storage folder it reads when it loads; each test
        // starts the folder empty
        FileUtils.deleteFile(PackageUtils.getSdcardStorage());
        // the component is set up on first use, as its pages are, from the build's properties;
        // its config, with what a test sets on it as a deployment would, is the dictionary's
        ComponentBase dictionary = AppFactory.instance().getComponent(MODULE);
        StoreManager.getInstance().getWordIndexOfflineDao().realmDelete();
        pointAtServer(dictionary.getComponentConfigBean());
        return sServer;
    }

    private static void pointAtServer(IConfigBean properties) {
        properties.setProperty(ConfigProperty.KEY_SERVER_URL, sServer.url() + "/v0.1");
        properties.setProperty(ConfigProperty.KEY_CS_URL, sServer.url());
        ConfigProperty.init(properties);
        CsManager.setContentDownBaseUrl(sServer.url());
    }

    /** Activates the device as a user would, with a code the server is given. */
    public static void activate(DictServer server, String code) throws Exception {
        server.addActivationCode(code);
        final boolean[] activated = new boolean[1];
        PayHelper.getInstance().checkActivateCode(code, new PayHelper.OnCheckActivateCodeListener() {
            @Override
            public void onCheckActivateCodeSuccess() {
                activated[0] = true;
            }

            @Override
            public void onCheckActivateCodeFail() {
            }
        });
        waitFor(() -> activated[0]);
    }

    public interface Call<T> {
        void run(CommandCallback<T> callback);
    }

    public static <T> T answer(Call<T> call) throws Exception {
        final Object[] got = new Object[2];
        call.run(new CommandCallback<T>() {
            @Override
            public void onSuccess(T t) {
                got[0] = t;
                got[1] = Boolean.TRUE;
            }

            @Override
            public void onFail(Throwable t) {
                got[0] = t;
                got[1] = Boolean.FALSE;
            }
        });
        waitFor(() -> got[1] != null);
        if (got[1] == Boolean.FALSE) {
            throw new AssertionError("failed", (Throwable) got[0]);
        }
        assertNotNull(got[0]);
        @SuppressWarnings("unchecked")
        T t = (T) got[0];
        return t;
    }

    /** The web view in a screen's views. */
    public static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
