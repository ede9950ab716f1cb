package utils.ListenerUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Tells the app that a user signed in, for a component that waits on it: the app factory event
 * of the given name.
 */
public class SocialLoginListenerUtils {
    private static final SocialLoginListenerUtils INSTANCE = new SocialLoginListenerUtils();

    public static SocialLoginListenerUtils getInstance() {
        return INSTANCE;
    }

    public void notifyLoginSuccess(String eventName) {
        AppFactory.instance().triggerEvent(AppFactory.instance().getApplicationContext(), eventName, new MapScriptable());
    }
}
