/*
 * Creates, removes and checks home-screen shortcuts. installShortCut chooses a path by API level:
 * from Android 8.0 it asks ShortcutManager to pin a shortcut via addShortCutAndroidO, and below
 * that it sends the launcher's INSTALL_SHORTCUT broadcast. removeShortcut sends the matching
 * UNINSTALL broadcast. isShortCutExist queries the launcher's favorites content provider. Its URI
 * comes from getAuthorityFromPermission, which tries a provider guarded by the stock launcher
 * READ_SETTINGS permission, then one guarded by the current home app's own permission, then a
 * fixed launcher2 or launcher3 authority. The URI is cached in the static AUTHORITY field.
 * DefaultReceiver receives the pin callback and only logs it.
 */
package com.nd.smartcan.appfactory.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

/**
 * 桌面快捷方式创建工具类
 */
public final class ShortCutUtils {

    private static String TAG = ShortCutUtils.class.getSimpleName();
    /**
     * Set as the action of the target intent on the legacy path, not of the broadcast. It holds
     * the same string as SHORTCUT_BIND_CATEGORY and ACTION_ADD_SHORTCUT.
     */
    private static final String SHORTCUT_BIND_ACTION = "com.android.launcher.action.INSTALL_SHORTCUT";
    private static final String SHORTCUT_BIND_CATEGORY = "com.android.launcher.action.INSTALL_SHORTCUT";
    /**
     * Holds the full content URI string built by getAuthorityFromPermission, not just the
     * authority. It is filled on the first successful isShortCutExist call and reused afterwards,
     * since only that method assigns it.
     */
    private static String AUTHORITY = null;
    /**
     * Id prefix for pinned shortcuts; each id adds the shortcut name and target intent.
     */
    private static final String APF_SHORTCUT_ID = "com.nd.smartcan.appfactory.INSTALL_SHORTCUT";

    /**
     * 快捷方式相关动作
     */
    private static final String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    /**
     * Used only by removeShortcut.
     */
    private static final String ACTION_REMOVE_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";

    /**
     * 构造函数
     */
    public ShortCutUtils() {
        // 保留对热修复Hack类的引用，条件恒为false
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * <p>Discription:添加桌面快捷方式</p>
     *
     * @param context 当前上下文
     * @param name 快捷方式的名称（用户所见的名称）
     * @param iconResId 快捷方式的icon图标
     * @param intent 设置快捷方式的实际跳转intent
     */
    public static void installShortCut(Context context,
                                       String name, int iconResId, Intent intent) {
        if (context == null) {
            Logger.i(TAG, "installShortCut: context param is null");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            Logger.i(TAG, "installShortCut: name param is null");
            return;
        }
        if (intent == null) {
            Logger.i(TAG, "installShortCut: intent param is null");
            return;
        }

        // The pinning API exists only from Android 8.0, so older releases fall back to the
        // broadcast below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger.i(TAG, "installShortCut: android version is 8.0 or later");
            addShortCutAndroidO(context, name, iconResId, intent);
        } else {
            // This is the broadcast itself. The caller's intent travels inside it as
            // EXTRA_SHORTCUT_INTENT.
            Intent shortcut = new Intent(ACTION_ADD_SHORTCUT);
            // 获取shortcut的名称
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            // 不允许重复创建
            shortcut.putExtra("duplicate", false);
            // 设置快捷方式对应的icon
            Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, iconResId);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
            // 设置快捷方式对应的action及flag
            intent.setAction(SHORTCUT_BIND_ACTION);
            intent.addCategory(SHORTCUT_BIND_CATEGORY);
            // NEW_TASK is needed because the launcher starts the intent from outside any task of
            // this app. EXCLUDE_FROM_RECENTS keeps that task out of the recents list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            // 广播创建快捷方式
            context.sendBroadcast(shortcut);
        }
    }

    /**
     * This method repeats installShortCut's argument checks because it is also public. Its log
     * text still names installShortCut.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void addShortCutAndroidO(Context context,
                                           String name, int iconResId, Intent intent) {
        if (context == null) {
            Logger.i(TAG, "installShortCut: context param is null");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            Logger.i(TAG, "installShortCut: name param is null");
            return;
        }
        if (intent == null) {
            Logger.i(TAG, "installShortCut: intent param is null");
            return;
        }


        // getSystemService can return null, so the method stops here rather than failing later.
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        if (null == shortcutManager) {
            Logger.i(TAG, "installShortCut: shortcutManager param is null");
            return;
        }

        // If the launcher cannot pin shortcuts, the method only logs; it does not fall back to the
        // legacy broadcast.
        if (shortcutManager.isRequestPinShortcutSupported()) {
            // A pinned shortcut's intent must carry an action, so the caller's intent is given
            // ACTION_VIEW in place.
            intent.setAction(Intent.ACTION_VIEW);

            // The id joins the prefix, the name and intent.toUri(0), taken after the action
            // change. The same name and target therefore always give the same id, e.g.
            // "...INSTALL_SHORTCUT.Mail.<uri of intent>".
            ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context,
                    APF_SHORTCUT_ID + "." + name + "." + intent.toUri(0))
                    .setIcon(Icon.createWithResource(context, iconResId))
                    .setShortLabel(name)
                    .setIntent(intent)
                    .build();

            // Request code 0 with FLAG_UPDATE_CURRENT means every call shares one PendingIntent
            // aimed at DefaultReceiver.
            PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    new Intent(context, DefaultReceiver.class),
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // The request only asks the launcher, which may show a confirmation, so returning does
            // not mean the shortcut was pinned. The callback intent fires once pinning succeeds.
            shortcutManager.requestPinShortcut(shortcutInfo, shortcutCallbackIntent.getIntentSender());
        } else {
            Logger.i(TAG, "addShortCutAndroidO: the creating of shortcut is not support in this device");
        }
    }

    /**
     * <p>Discription:移除桌面快捷方式</p>
     *
     * @param context 上下文
     * @param actionIntent 通过应用的此intent来移除对应的快捷方式
     * @param name 快捷方式的名称
     * @return void 无返回值
     */
    public static void removeShortcut(Context context, Intent actionIntent,
                                      String name) {
        if (context == null) {
            Logger.i(TAG, "removeShortcut: context param is null");
            return;
        }
        if (actionIntent == null) {
            Logger.i(TAG, "removeShortcut: intent param is null");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            Logger.i(TAG, "removeShortcut: name param is null");
            return;
        }
        // actionIntent is sent unchanged, unlike installShortCut, which rewrites the action,
        // category and flags of its intent before storing it.
        Intent intent = new Intent(ACTION_REMOVE_SHORTCUT);
        // 获取shortcut的名称
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        // 不允许重复创建
        intent.putExtra("duplicate", false);
        // 设置快捷方式对应的action
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, actionIntent);
        // 广播移除快捷方式
        context.sendBroadcast(intent);
    }

    /**
     * <p>Discription:判断快捷方式是否存在</p>
     *
     * @param context 上下文
     * @param title 快捷方式的名称
     * @return boolean
     */
    public static boolean isShortCutExist(Context context, String title) {
        boolean isInstallShortcut = false;
        if (context == null) {
            Logger.w(TAG, "isShortCutExist: context param is null");
            return isInstallShortcut;
        }
        if (TextUtils.isEmpty(title)) {
            Logger.w(TAG, "isShortCutExist: title param is null");
            return isInstallShortcut;
        }

        // The provider URI is resolved lazily. If resolution yields nothing, the method reports
        // false and tries again on the next call.
        if (TextUtils.isEmpty(AUTHORITY)) {
            AUTHORITY = getAuthorityFromPermission(context);
            if (TextUtils.isEmpty(AUTHORITY)) {
                Logger.w(TAG, "could not get the Authority");
                return isInstallShortcut;
            }
        }

        final ContentResolver cr = context.getContentResolver();
        Uri CONTENT_URI = Uri.parse(AUTHORITY);
        // Matches rows by exact title using a bound selection argument, so the title needs no
        // escaping.
        Cursor c = cr.query(CONTENT_URI, new String[]{"title", "iconResource"}, "title=?", new String[]{title}, null);

        // Any matching row counts as existing. A null cursor, for example when no provider answers
        // the URI, yields false.
        if (c != null && c.getCount() > 0) {
            isInstallShortcut = true;
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }

        return isInstallShortcut;
    }

    /**
     * 获取桌面的authority
     *
     * @param context 上下文
     * @return String 桌面的authority
     */
    public static String getAuthorityFromPermission(Context context) {
        if (context == null) {
            Logger.w(TAG, "getAuthorityFromPermission: context param is null");
            // On null context this returns "" instead of a URI; isShortCutExist treats that as
            // failure.
            return "";
        }
        String authority = "";

        Logger.i(TAG, "try to get default authority");
        //尝试获取默认的authority
        authority = getAuthorityFromPermissionDefault(context);
        // A whitespace-only authority counts as not found here, the same as null or empty.
        if (authority == null || authority.trim().equals("")) {
            //获取第三方定制的authority
            Logger.i(TAG, "try to get third authority");
            // Builds the launcher's own permission name. For example, home package
            // "com.example.home" gives "com.example.home.permission.READ_SETTINGS". With no
            // default launcher the package is "", so the name becomes ".permission.READ_SETTINGS".
            String permission = getCurrentLauncherPackageName(context);
            permission += ".permission.READ_SETTINGS";
            authority = getThirdAuthorityFromPermission(context, permission);
        }

        if (TextUtils.isEmpty(authority)) {
            Logger.i(TAG, "use universal authority");
            //使用通用的authority
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                authority = "com.android.launcher2.settings";
            } else {
                authority = "com.android.launcher3.settings";
            }
        }
        // Because of the fallback above, a non-null context always yields a complete favorites URI
        // here.
        return "content://" + authority + "/favorites?notify=true";
    }

    /**
     * 获取当前（默认）的桌面程序
     *
     * @param context 上下文
     * @return String 当前布局默认的桌面
     */
    public static String getCurrentLauncherPackageName(Context context) {
        if (context == null) {
            Logger.w(TAG, "getCurrentLauncherPackageName: context param is null");
            return "";
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Resolving MAIN with HOME gives the default home activity. When several launchers exist
        // and none is default, the resolver's own package "android" comes back instead.
        final ResolveInfo res = context.getPackageManager()
                .resolveActivity(intent, 0);
        if (res != null && res.activityInfo != null) {
            if (res.activityInfo.packageName.equals("android")) {
                // 有多个桌面程序存在，且未指定默认项时
                return "";
            } else {
                return res.activityInfo.packageName;
            }
        }
        // Also "" when nothing resolves for HOME.
        return "";
    }

    /**
     * 获取google定制的默认桌面的authority
     *
     * @param context 上下文
     * @return String 桌面的authority
     */
    public static String getAuthorityFromPermissionDefault(Context context) {
        if (context == null) {
            Logger.w(TAG, "getAuthorityFromPermissionDefault: context param is null");
            return "";
        }
        // Uses the permission name of the stock launcher as the first candidate.
        return getThirdAuthorityFromPermission(context, "com.android.launcher.permission.READ_SETTINGS");
    }

    /**
     * 获取当前布局的桌面的authority
     *
     * @param context    上下文
     * @param permission 对应的权限
     * @return String 当前布局的桌面的authority
     */
    public static String getThirdAuthorityFromPermission(Context context, String permission) {
        if (context == null) {
            Logger.w(TAG, "getThirdAuthorityFromPermission: context param is null");
            return "";
        }

        if (TextUtils.isEmpty(permission)) {
            return "";
        }
        // Scans every installed package's providers. The first provider whose read or write
        // permission equals the given name, and whose authority contains ".launcher.settings",
        // wins; order follows the package manager's listing.
        try {
            PackageManager packageManager = context.getPackageManager();
            // GET_PROVIDERS is required, otherwise each PackageInfo.providers would be null and
            // nothing could match.
            List<PackageInfo> packInfos = packageManager
                    .getInstalledPackages(PackageManager.GET_PROVIDERS);

            if (packInfos == null) {
                return "";
            }
            for (PackageInfo info : packInfos) {
                ProviderInfo[] providers = info.providers;
                if (providers != null) {
                    for (ProviderInfo provider : providers) {
                        if (permission.equals(provider.readPermission)
                                || permission.equals(provider.writePermission)) {
                            if (!TextUtils.isEmpty(provider.authority)) {
                                if (provider.authority.contains(".launcher.settings")) {
                                    return provider.authority;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure during the scan is only logged, and the method falls through to return
            // "".
            Logger.w(TAG, e.getMessage());
        }
        return "";

    }

    /**
     * This is a static nested class, so the system can instantiate it without an outer
     * ShortCutUtils instance.
     */
    public static class DefaultReceiver extends BroadcastReceiver {

        public DefaultReceiver() {
            // 保留对热修复Hack类的引用，条件恒为false
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs through the PendingIntent created in addShortCutAndroidO; it only logs the
            // success.
            Logger.i(TAG, "onReceive: Android O add shortcut success!");
        }
    }
}
