/*
 * Builds one Group from a config stream in a single pull-parser pass. The group element picks
 * EmojiGroup or PicGroup by type and sets the group's fields. Each later smiley element becomes an
 * Emotion of that group, added both to the group's id map and to an ordered list. At the end the
 * list becomes the group's emotion array. Read or parse failures are logged and return null, and
 * the stream is closed in every case.
 */
package com.nd.android.sdp.im.common.emotion.library.parser;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.nd.android.sdp.im.common.emotion.library.bean.EmojiGroup;
import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.bean.PicGroup;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.utils.EmotionTypeUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a group's smiley.xml: the group element (id, name, type, smiley_ext, thumb_ext,
 * normal_img, selected_img) and a smiley element per emotion (id, filename, thumbnail, shortcuts).
 * An emoji group's emotions go into text, any other type's are pictures.
 */
public class DefaultEmotionParser implements IEmotionParser {

    private static final String TAG = "EmotionParser";

    /**
     * Passed to every group and emotion built here; it turns their names into picture and icon
     * paths.
     */
    private final IFileStragedy mFileStragedy;

    public DefaultEmotionParser(IFileStragedy pFileStragedy) {
        mFileStragedy = pFileStragedy;
    }

    @Override
    public Group parse(Context pContext, String pDirName, IConfigFileStragedy pFileStragedy) {
        InputStream inputStream = null;
        try {
            inputStream = pFileStragedy.getConfig();
            XmlPullParser xrp = Xml.newPullParser();
            xrp.setInput(inputStream, "UTF-8");
            Group group = null;
            // The default picture extension; the group element's smiley_ext replaces it, and it
            // applies to the smileys read after that element.
            String smileyExt = "png";
            List<Emotion> emotions = new ArrayList<>();
            for (int event = xrp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xrp.next()) {
                // Only start tags matter; text, end tags and other events are skipped.
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("group".equalsIgnoreCase(xrp.getName())) {
                    // A missing, empty or unknown type reads as picture, so only an emoji type
                    // produces an EmojiGroup.
                    int type = EmotionTypeUtils.strToInt(xrp.getAttributeValue(null, "type"));
                    group = type == EmotionTypeUtils.TYPE_EMOJI ? new EmojiGroup(mFileStragedy) : new PicGroup(mFileStragedy);
                    group.setId(xrp.getAttributeValue(null, "id"));
                    group.setName(xrp.getAttributeValue(null, "name"));
                    group.setType(type);
                    group.setDirName(pDirName);
                    group.setNormalImg(xrp.getAttributeValue(null, "normal_img"));
                    group.setSelectedImg(xrp.getAttributeValue(null, "selected_img"));
                    // thumb_ext replaces the default png only when the attribute is present.
                    if (xrp.getAttributeValue(null, "thumb_ext") != null) {
                        group.setThumbExt(xrp.getAttributeValue(null, "thumb_ext"));
                    }
                    if (xrp.getAttributeValue(null, "smiley_ext") != null) {
                        smileyExt = xrp.getAttributeValue(null, "smiley_ext");
                    }
                } else if ("smiley".equalsIgnoreCase(xrp.getName()) && group != null) {
                    // Smileys that come before any group element are skipped because group is
                    // still null; each smiley takes the group's id, type and thumbnail extension
                    // as they stand at this point.
                    Emotion emotion = Emotion.create(mFileStragedy, group.getClass());
                    emotion.setGroupID(group.getId());
                    emotion.setGroupType(group.getType());
                    emotion.setId(xrp.getAttributeValue(null, "id"));
                    emotion.setFileName(xrp.getAttributeValue(null, "filename"));
                    emotion.setThumbName(xrp.getAttributeValue(null, "thumbnail"));
                    emotion.setShortcuts(xrp.getAttributeValue(null, "shortcuts"));
                    emotion.setExt(smileyExt);
                    emotion.setThumbExt(group.getThumbExt());
                    // For a repeated id the map keeps the last emotion while the list keeps both,
                    // so the pages show every element.
                    group.addEmotion(emotion.getId(), emotion);
                    emotions.add(emotion);
                }
            }
            // Without a group element nothing is set and null is returned.
            if (group != null) {
                group.setEmotionArrays(emotions.toArray(new Emotion[emotions.size()]));
            }
            return group;
        } catch (IOException | XmlPullParserException e) {
            Log.w(TAG, "emotion group " + pDirName + " not read", e);
            // Any read or parse error returns null to the caller and is logged with the folder
            // name.
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                    // nothing more to read
                }
            }
        }
    }
}
