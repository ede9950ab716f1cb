package com.nd.android.sdp.im.common.emotion.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;

import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.decode.DefaultPictureDecoder;
import com.nd.android.sdp.im.common.emotion.library.exception.DecodeException;
import com.nd.android.sdp.im.common.emotion.library.getter.CollectionEmotionGetter;
import com.nd.android.sdp.im.common.emotion.library.getter.HistoryEmotionGetter;
import com.nd.android.sdp.im.common.emotion.library.getter.IEmotionGetter;
import com.nd.android.sdp.im.common.emotion.library.getter.PresetEmotionGetter;
import com.nd.android.sdp.im.common.emotion.library.getter.SdcardEmotionGetter;
import com.nd.android.sdp.im.common.emotion.library.span.EmotionSpan;
import com.nd.android.sdp.im.common.emotion.library.utils.EmotionGlobalParams;
import com.nd.android.sdp.im.common.emotion.library.utils.ImageUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The emotions the app knows, by group: the recent ones, the groups the app ships, the packages
 * the user installed and, with the emotion mall, the collected ones. It turns the emotion codes
 * ("[group id:emotion id]") of a text into the emotions' pictures.
 */
public final class EmotionManager {

    private static final String TAG = "EmotionManager";
    private static final Pattern CODE = Pattern.compile("\\[(\\w*):(\\w*)\\]");

    private static EmotionManager sInstance;

    private final LinkedHashMap<String, Group> mGroups = new LinkedHashMap<>();
    private boolean mInited;

    private EmotionManager() {
    }

    public static synchronized EmotionManager getInstance() {
        if (sInstance == null) {
            sInstance = new EmotionManager();
        }
        return sInstance;
    }

    /** Loads the groups once; later calls keep them. */
    public synchronized void init() {
        if (mInited) {
            return;
        }
        Context context = AppContextUtils.getContext();
        List<IEmotionGetter> getters = new ArrayList<>();
        getters.add(new HistoryEmotionGetter());
        getters.add(new PresetEmotionGetter());
        getters.add(new SdcardEmotionGetter());
        if (EmotionGlobalParams.isNeedEmotionMall()) {
            getters.add(new CollectionEmotionGetter());
        }
        for (IEmotionGetter getter : getters) {
            for (Group group : getter.getEmotionGroups(context)) {
                mGroups.put(group.getId(), group);
            }
        }
        mInited = true;
    }

    public LinkedHashMap<String, Group> getGroups() {
        return mGroups;
    }

    /** The emotion of a code, or null when no group holds it. */
    public Emotion getEmotion(String code) {
        Matcher m = CODE.matcher(code);
        if (!m.matches()) {
            return null;
        }
        Group group = mGroups.get(m.group(1));
        return group == null ? null : group.getEmotions().get(m.group(2));
    }

    /** The text with each known emotion code shown as the emotion's thumbnail, width x height. */
    public CharSequence decode(CharSequence text, int width, int height) {
        if (text == null) {
            return null;
        }
        SpannableString spannable = new SpannableString(text);
        Matcher m = CODE.matcher(text);
        Context context = AppContextUtils.getContext();
        while (m.find()) {
            Emotion emotion = getEmotion(m.group());
            if (emotion == null) {
                continue;
            }
            Bitmap bitmap = ImageUtils.loadBitmap(context, emotion.getThumbFileName());
            if (bitmap == null) {
                continue;
            }
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            drawable.setBounds(0, 0, width, height);
            spannable.setSpan(new EmotionSpan(drawable, emotion), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** The picture of a picture emotion's code (a local path or an address); other text as it is. */
    public String decodePic(String text) {
        try {
            return new DefaultPictureDecoder().decode(text);
        } catch (DecodeException e) {
            Log.d(TAG, "no emotion code in " + text);
            return text;
        }
    }
}
