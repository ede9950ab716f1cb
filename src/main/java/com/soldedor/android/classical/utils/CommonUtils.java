package com.soldedor.android.classical.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.soldedor.android.classical.dao.model.word.Spells;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text, device, user and permission helpers shared by the dictionary's screens.
 */
public class CommonUtils {
    /** Key under which DictionaryComponent keeps the signed-in account. */
    public static final String KEY_LOGIN_USER_NAME = "KEY_LOGIN_USER_NAME";
    /** Prefix of a text image that is a drawable of this app, followed by its resource id. */
    public static final String GLIDE_DRAWABLE = "glide_drawable://";

    private static final Pattern HTML_TAG = Pattern.compile("<[^>]+>");
    private static final Pattern SUP = Pattern.compile("<sup>(.*?)</sup>", Pattern.DOTALL);
    private static final Pattern BOLD = Pattern.compile("<b>(.*?)</b>", Pattern.DOTALL);
    private static final Pattern IMG = Pattern.compile("<img[^>]*>");
    private static final Pattern A_TAG = Pattern.compile("</?a[^>]*>");
    private static final long FAST_CLICK_MS = 500;
    private static long sLastClick;

    /** True when the text holds HTML markup. */
    public static boolean checkHtml(String text) {
        return text != null && HTML_TAG.matcher(text).find();
    }

    public static String delHTMLTag(String text) {
        return text == null ? "" : HTML_TAG.matcher(text).replaceAll("").trim();
    }

    /** The text without its &lt;sup&gt; parts (homograph numbers). */
    public static String delSupTag(String text) {
        return text == null ? "" : SUP.matcher(text).replaceAll("");
    }

    /** What the first &lt;sup&gt; holds, or "". */
    public static String getSupTagContent(String text) {
        Matcher m = SUP.matcher(text == null ? "" : text);
        return m.find() ? m.group(1) : "";
    }

    public static boolean hasHtmlSup(String text) {
        return text != null && text.contains("<sup>");
    }

    /** What the first &lt;b&gt; holds, or "". */
    public static String getBoldTagContent(String text) {
        Matcher m = BOLD.matcher(text == null ? "" : text);
        return m.find() ? m.group(1) : "";
    }

    /** The text without image tags. */
    public static String filterImg(String text) {
        return text == null ? "" : IMG.matcher(text).replaceAll("");
    }

    public static boolean hasImageUrl(String text) {
        return text != null && IMG.matcher(text).find();
    }

    public static boolean hasNewLineFlag(String text) {
        return text != null && text.contains("\r\n");
    }

    public static String removeATag(String text) {
        return text == null ? "" : A_TAG.matcher(text).replaceAll("");
    }

    /** The part after the first full-width colon, e.g. "部首：木" gives "木". */
    public static String removeBeforePZHContent(String text) {
        int at = text.indexOf('：');
        return at < 0 ? text : text.substring(at + 1);
    }

    /** ASCII punctuation between Chinese characters becomes its full-width form. */
    public static String replacePunctuation(String text) {
        return text.replaceAll("(?<=[\\u4e00-\\u9fa5]),", "，")
                .replaceAll("(?<=[\\u4e00-\\u9fa5])\\.", "。")
                .replaceAll("(?<=[\\u4e00-\\u9fa5]);", "；")
                .replaceAll("(?<=[\\u4e00-\\u9fa5]):", "：");
    }

    /** Colour tags written as &lt;color&gt; become font colour tags the Html parser reads. */
    public static String generarteColorContent(Context context, String text) {
        return text.replace("<color>", "<font color=\"#c0392b\">").replace("</color>", "</font>");
    }

    /** Text with a drawable of this app before it, as an image tag the text views load. */
    public static String generateGlideDrawableUrl(String text, int drawableId) {
        return "<img src=\"" + GLIDE_DRAWABLE + drawableId + "\"/>" + text;
    }

    /** The resource id of a glide_drawable:// source, 0 when there is none. */
    public static int getGlideDrawableId(String source) {
        int at = source.indexOf(GLIDE_DRAWABLE);
        if (at < 0) {
            return 0;
        }
        Matcher m = Pattern.compile("\\d+").matcher(source.substring(at + GLIDE_DRAWABLE.length()));
        return m.lookingAt() ? Integer.parseInt(m.group()) : 0;
    }

    /** Font tags matching the pattern lose their markup; the text is kept. */
    public static String replaceFont(String text, String pattern, int size) {
        Matcher m = Pattern.compile(pattern).matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(delHTMLTag(m.group())));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** The length of the bold first line of an entry (before its first line break), or 0. */
    public static int indexItemColor(String content) {
        if (content == null) {
            return 0;
        }
        int at = content.indexOf("\r\n");
        if (at < 0) {
            at = content.indexOf('\n');
        }
        return Math.max(at, 0);
    }

    /** An index name shown as a title: the part before any "/" level separator. */
    public static String getIndexDisplayTitle(String typeName) {
        int at = typeName.indexOf('/');
        return at < 0 ? typeName : typeName.substring(0, at);
    }

    /** The readings of a word joined by ",", in their order. */
    public static String getPinyinSort(List<Spells> spells) {
        List<String> out = new ArrayList<>();
        for (Spells s : spells) {
            if (s != null && !TextUtils.isEmpty(s.getSpell())) {
                out.add(s.getSpell());
            }
        }
        return TextUtils.join(",", out);
    }

    /** The name of the share picture of a word: dictionary id and word. */
    public static String getDictBg(Context context, String word) {
        return context.getCacheDir() + "/dict" + ConfigProperty.getDictId() + "_" + delHTMLTag(word) + ".png";
    }

    public static <T> List<T> removeDuplicateWithOrder(List<T> list) {
        List<T> out = new ArrayList<>(new LinkedHashSet<>(list));
        list.clear();
        list.addAll(out);
        return list;
    }

    /** Binds one hint or knowledge row: indented text with its images. */
    public static void knowledgeItemBind(Context context, TextView view, int position, String desc, String imageUrl,
                                         Html.ImageGetter imageGetter, String indent) {
        String text = desc == null ? "" : desc;
        if (!TextUtils.isEmpty(imageUrl)) {
            text = text.replace("${ref_path}", imageUrl);
        }
        text = indent + text.replace("\r\n", "<br/>" + indent);
        view.setText(Html.fromHtml(text, imageGetter, null));
    }

    /** A raw resource as text, "" when it cannot be read. */
    public static String readRawTxt(Context context, int id) {
        StringBuilder out = new StringBuilder();
        try {
            InputStream in = context.getResources().openRawResource(id);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line);
            }
            reader.close();
        } catch (IOException | Resources.NotFoundException e) {
            return "";
        }
        return out.toString();
    }

    /** True when called again within half a second of the last time. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - sLastClick < FAST_CLICK_MS;
        sLastClick = now;
        return fast;
    }

    public static int getScreenWidth() {
        return ScreenUitls.getScreenWidth(AppContextUtils.getContext());
    }

    /** The student and pupil dictionaries. */
    public static boolean isStudentDictionary() {
        int id = ConfigProperty.getDictId();
        return id == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                || id == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()
                || id == DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId();
    }

    /** Dictionaries of characters (字), whose daily word shows its reading. */
    public static boolean isTypeZd() {
        return "字".equals(DictionarySource.getDictClassify(ConfigProperty.getDictId()));
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The first IPv4 address of this device that is not loopback, or "". */
    public static String getPhoneIpAddress() {
        try {
            for (Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces(); e != null && e.hasMoreElements(); ) {
                for (InetAddress a : Collections.list(e.nextElement().getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /** The signed-in user's id, 0 when nobody is signed in. */
    public static Long getUserId() {
        if (UCManager.getInstance().getCurrentUser() == null) {
            return 0L;
        }
        return UCManager.getInstance().getCurrentUser().getUserId();
    }

    /** The signed-in account as the component saved it at login. */
    public static String getUserName() {
        return new SharedPreferencesUtil(AppContextUtils.getContext()).getString(KEY_LOGIN_USER_NAME, "");
    }

    public static boolean isHasPermission(Context context) {
        return granted(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean isHasOCRPermission(Context context) {
        return granted(context, Manifest.permission.CAMERA);
    }

    private static boolean granted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void hideSoftInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInputMethod(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /** Closes the notification shade (the search notification opens a screen). */
    @SuppressLint("WrongConstant")
    public static void collapseStatusBar(Context context) {
        try {
            Object service = context.getSystemService("statusbar");
            Method collapse = service.getClass().getMethod("collapsePanels");
            collapse.invoke(service);
        } catch (Exception e) {
            // no status bar service on this device
        }
    }

    public static boolean isMIUI() {
        return !TextUtils.isEmpty(systemProperty("ro.miui.ui.version.name"));
    }

    /** MIUI 8 or later, where floating windows need their own permission. */
    public static boolean isLargeMIUIv8() {
        String v = systemProperty("ro.miui.ui.version.name");
        if (v == null || !v.startsWith("V")) {
            return false;
        }
        try {
            return Integer.parseInt(v.substring(1)) >= 8;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String systemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
