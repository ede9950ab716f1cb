package com.nd.testing;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.nd.android.smartcan.networkimp.JacksonConverterImpFactory;
import com.nd.android.smartcan.networkimp.NetworkClientOkImpFactory;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.commons.utilsimp.helper.MafFileUtilImp;
import com.nd.smartcan.commons.utilsimp.jackson.ObjectMapperHelperImp;
import com.nd.smartcan.commons.utilsimp.language.JsTempFileManagerImp;
import com.nd.smartcan.commons.utilsimp.language.Json2StdImpFactory;
import com.nd.smartcan.commons.utilsimp.language.JsonUtilsImp;
import com.nd.smartcan.coreimp.restful.ClientResourceUtilsImp;
import com.nd.smartcan.coreimp.restful.RequestDelegateImplImp;
import com.nd.smartcan.frame.MafAssembleConfig;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.frameimp.dao.DataRetrieveUtilsImp;
import com.nd.smartcan.frameimp.view.PageDelegateImpFactory;

import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Setup steps that several tests take alike: a service setting, the MAF implementations, a UC login,
 * child activities.
 */
public final class Setups {

    private Setups() {
    }

    /** Gives the component's service the one setting, as the app's service config would. */
    public static void service(String component, String key, Object value) {
        Map<String, Object> service = new HashMap<>();
        service.put(key, value);
        ((ConfigManager) AppFactory.instance().getConfigManager())
                .addServiceMap(Collections.singletonMap(component, service));
    }

    /** Hands the MAF frame its implementations, as the app's start does, and the app's context. */
    public static void assembleMaf(Application app) {
        new MafAssembleConfig.Builder()
                .mafFileUtil(new MafFileUtilImp())
                .dataRetrieveUtils(new DataRetrieveUtilsImp())
                .jsTempFileManager(new JsTempFileManagerImp())
                .pageDelegateFactory(new PageDelegateImpFactory())
                .clientResourceUtils(new ClientResourceUtilsImp())
                .jacksonConverterFactory(new JacksonConverterImpFactory())
                .json2StdFactory(new Json2StdImpFactory())
                .networkClientOkImplFactory(new NetworkClientOkImpFactory())
                .requestDelegate(new RequestDelegateImplImp())
                .jsonUtils(new JsonUtilsImp())
                .objectMapperHelper(new ObjectMapperHelperImp())
                .build();
        AppContextUtils.init(app);
    }

    /** Logs the account in through UCManager and waits for the answer, which must be the signed-in user. */
    public static CurrentUser logIn(String name, String password) throws Exception {
        final Object[] result = new Object[1];
        UCManager.getInstance().login(name, password, new LoginCallback() {
            @Override
            public void onSuccess(CurrentUser currentUser) {
                result[0] = currentUser;
            }

            @Override
            public void onFailed(AccountException ex) {
                result[0] = ex;
            }

            @Override
            public void onCanceled() {
                result[0] = "cancelled";
            }
        });
        Waits.waitFor(() -> result[0] != null);
        assertTrue(String.valueOf(result[0]), result[0] instanceof CurrentUser);
        return (CurrentUser) result[0];
    }

    /**
     * Lets the main page run its tab's page as a child activity (LocalActivityManager), whose launch
     * asks the SDK sandbox about the intent, which Robolectric's package manager cannot answer.
     */
    public static void allowChildActivities() {
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
    }
}
