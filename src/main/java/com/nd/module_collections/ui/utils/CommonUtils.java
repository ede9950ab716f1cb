package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_collections.ui.widget.num_click.MsgNumClick_Phone;
import com.nd.module_collections.ui.widget.num_click.NumClickableSpan;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers of the collections module.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * URL-encodes a query value as UTF-8 (a space becomes "%20", as the server's order values
     * expect).
     */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static String decodeUtf8(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /** The system language tag, such as "zh_CN". */
    public static String getCurrSysLanguage() {
        return Locale.getDefault().toString();
    }

    /** True when the text is all Chinese characters of the basic block. */
    public static boolean isChineseByREG(String str) {
        return str != null && Pattern.compile("^[\\u4E00-\\u9FA5]+$").matcher(str.trim()).matches();
    }

    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The items joined by commas, as the server takes a list of ids. */
    public static String listToString(List<String> list) {
        return list == null ? "" : TextUtils.join(",", list);
    }

    /** Forwarding hands a favorite to the IM component; without it there is nowhere to send. */
    public static boolean isForwardEnabled() {
        return AppFactory.instance().getComponent("com.nd.social.im") != null;
    }

    /** The text (emoji spans kept) with each occurrence of the keyword in the given colour. */
    public static CharSequence highlightTextWithEmoji(CharSequence text, String keyword, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (TextUtils.isEmpty(keyword)) {
            return builder;
        }
        String lower = text.toString().toLowerCase();
        String key = keyword.toLowerCase();
        for (int start = lower.indexOf(key); start >= 0; start = lower.indexOf(key, start + key.length())) {
            builder.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /** The text with its emoji drawn at the text size and each phone number a tappable span in the colour. */
    public static CharSequence changeToSpan(Context context, String content, int textSize, int color) {
        CharSequence decoded = EmotionManager.getInstance().decode(content, textSize, textSize);
        SpannableString span = new SpannableString(decoded);
        Matcher matcher = Patterns.PHONE.matcher(decoded);
        while (matcher.find()) {
            String number = matcher.group();
            if (number.replaceAll("\\D", "").length() < 5) {
                continue;
            }
            span.setSpan(new NumClickableSpan(new MsgNumClick_Phone(context, number)),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
