/*
 * Builds the user's collected-emotions group from the codes that SmileyManager's collector service
 * stores for the current user and app environment. Both methods parse each code the same way and
 * return a fresh CollectionGroup with id u and order 5. The single-group method ignores the group
 * id it is given. Every parsed emotion uses CollectionFileStrategy and keeps its whole code as
 * file name.
 */
package com.nd.android.sdp.im.common.emotion.library.getter;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.CollectionGroup;
import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.bean.PicGroup;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.CollectionFileStrategy;
import com.nd.android.sdp.im.common.emotion.library.utils.EmotionGlobalParams;
import com.nd.android.sdp.im.common.emotion.library.utils.ImUtil;
import com.nd.module_emotion.smiley.sdk.manager.SmileyManager;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CollectionEmotionGetter implements IEmotionGetter{

    public CollectionEmotionGetter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<Group> getEmotionGroups(Context pContext) {
        ArrayList<Group> groupList = new ArrayList<>();
        CollectionGroup collectionGroup = new CollectionGroup(new CollectionFileStrategy());
        // The fixed id u and order 5 match what getEmotionGroupByGroupId sets, so both methods
        // describe the same group.
        collectionGroup.setId("u");
        collectionGroup.setOrder(5);
        // A null result leaves the group with no emotion array set; an empty list sets an empty
        // array.
        List<String> codes = SmileyManager.getInstance().getCollectorSerivce().getCollectedEmotCodes(pContext, ImUtil.getCurrentUid(), EmotionGlobalParams.getAppEnvironment());
        if (codes != null) {
            ArrayList<Emotion> emotionArrayList = new ArrayList<>();
            for (String code : codes) {
                String regEx = "\\[(\\w*):(\\w*)\\]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(code);
                // Codes with no [group:emotion] part are skipped. find() also accepts text around
                // the brackets: "x[abc:123]" gives group abc, id 123 and file name "x[abc:123]".
                if (m.find()) {
                    String groupID = m.group(1);
                    String emotionID = m.group(2);
                    Emotion emotion = Emotion.create(new CollectionFileStrategy(), PicGroup.class);
                    // Every collected emotion gets group type 8, whatever group its code names.
                    emotion.setGroupType(8);
                    emotion.setGroupID(groupID);
                    emotion.setId(emotionID);
                    emotion.setFileName(code);
                    // The map entry is keyed by the full code, while the array keeps list order
                    // with one entry per matching code, repeats included.
                    collectionGroup.addEmotion(code, emotion);
                    emotionArrayList.add(emotion);
                }
            }
            collectionGroup.setEmotionArrays(emotionArrayList.toArray(new Emotion[emotionArrayList.size()]));
        }
        groupList.add(collectionGroup);
        return groupList;
    }

    @Override
    public Group getEmotionGroupByGroupId(Context pContext, String pGroupId) {
        CollectionGroup collectionGroup = new CollectionGroup(new CollectionFileStrategy());
        List<String> codes = SmileyManager.getInstance().getCollectorSerivce().getCollectedEmotCodes(pContext, ImUtil.getCurrentUid(), EmotionGlobalParams.getAppEnvironment());
        if (codes != null) {
            ArrayList<Emotion> emotionArrayList = new ArrayList<>();
            for (String code : codes) {
                String regEx = "\\[(\\w*):(\\w*)\\]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(code);
                if (m.find()) {
                    String groupID = m.group(1);
                    String emotionID = m.group(2);
                    Emotion emotion = Emotion.create(new CollectionFileStrategy(), PicGroup.class);
                    emotion.setGroupType(8);
                    emotion.setGroupID(groupID);
                    emotion.setId(emotionID);
                    emotion.setFileName(code);
                    collectionGroup.addEmotion(code, emotion);
                    emotionArrayList.add(emotion);
                }
            }
            collectionGroup.setEmotionArrays(emotionArrayList.toArray(new Emotion[emotionArrayList.size()]));
        }
        collectionGroup.setId("u");
        collectionGroup.setOrder(5);
        return collectionGroup;
    }
}
