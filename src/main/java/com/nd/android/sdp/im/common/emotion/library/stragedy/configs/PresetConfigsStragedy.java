/*
 * Lists the preset emotion folders named in the asset emotions/emotions.xml, collecting the
 * groupId of each group element in document order. getConfigs stores the context it receives in a
 * field, which the private readers then use, so the readers depend on getConfigs running first. A
 * missing asset is logged at info level and yields an empty array. A malformed file yields the ids
 * gathered before the error.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PresetConfigsStragedy implements IConfigsStragedy {

    private static final String TAG = PresetConfigsStragedy.class.getSimpleName();

    private Context mContext;

    public PresetConfigsStragedy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String[] getConfigs(Context pContext) {
        // Kept for getPresetConfigInputStream; each call replaces the stored context.
        this.mContext = pContext;
        return getPresetEmotionFolderNames();
    }

    private InputStream getPresetConfigInputStream() throws IOException {
        return mContext.getAssets().open("emotions/emotions.xml");
    }

    private String[] getPresetEmotionFolderNames() {
        ArrayList<String> folders = new ArrayList<>();
        try {
            InputStream inputStream = getPresetConfigInputStream();
            if (inputStream == null) {
                return null;
            }
            XmlPullParser xrp = Xml.newPullParser();
            xrp.setInput(inputStream, "UTF-8");
            while (xrp.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (XmlPullParser.START_TAG == xrp.getEventType()) {
                    if (xrp.getName().equals("group")) {
                        // Group elements without a groupId are skipped rather than added as null
                        // entries.
                        String folder = xrp.getAttributeValue(null, "groupId");
                        if (folder != null) {
                            folders.add(folder);
                        }
                    }
                }
                xrp.next();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            Log.i(TAG, "No preset emotions.");
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        // The array is built from whatever was collected, so every error path above still returns
        // a non-null array.
        return folders.toArray(new String[folders.size()]);
    }
}
