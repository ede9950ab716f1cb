/*
 * Decides whether the app should lay out right to left. It reads the app language setting from
 * AppFactory and logs that setting, the supported language list and the system language before
 * choosing.
 */
package lib.dependency.nd.com.guide;

import android.os.Build;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Locale;

public class LanguageHelper {

    private static final String tag = LanguageHelper.class.getName();

    /**
     * Boolean.FALSE unboxes to false, so this branch never runs; it only places a reference to
     * Hack in the constructor.
     */
    public LanguageHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 判断当前系统是否从右向左
     */
    public static boolean isRtlLanguage() {
        String currentSettingLanguage = AppFactory.instance().getAppLanguageType();
        Logger.i(tag, "当前语言值为:" + currentSettingLanguage);
        Logger.i(tag, "当前支持的语言列表为:" + AppFactory.instance().getAppSupportedLanguages());
        Logger.i(tag, "系统语言为:" + Locale.getDefault().getLanguage());
        // With the "default" setting, the system locale decides: a language code containing "ar"
        // on API 17 or newer gives true. Any other setting gives true only when it is exactly
        // "ar".
        if ("default".equals(currentSettingLanguage)) {
            if (Locale.getDefault().getLanguage().contains("ar") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return true;
            } else {
                return false;
            }
        } else if ("ar".equals(currentSettingLanguage)) {
            return true;
        } else {
            return false;
        }

    }
}
