/*
 * Lists the emotion groups installed on the sd card, or finds one by id, by reading config names
 * from SdcardConfigsStragedy and parsing each one with a file strategy bound to that name.
 */
package com.nd.android.sdp.im.common.emotion.library.getter;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.parser.DefaultEmotionParser;
import com.nd.android.sdp.im.common.emotion.library.parser.IEmotionParser;
import com.nd.android.sdp.im.common.emotion.library.parser.MallEmotionParser;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.SdcardConfigsFilesStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.SdcardConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.SdcardFileStragedy;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取安装在sd卡下的表情包列表
 */
public class SdcardEmotionGetter implements IEmotionGetter {

    public SdcardEmotionGetter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<Group> getEmotionGroups(Context pContext) {
        ArrayList<Group> groupList = new ArrayList<Group>();
        IConfigsStragedy configsStragedy = new SdcardConfigsStragedy();
        String[] smileys = configsStragedy.getConfigs(pContext);

        // A null config list yields an empty list rather than null.
        if (smileys != null) {
            for (String smiley : smileys) {
                // The full listing parses with DefaultEmotionParser, and a new parser is built per
                // name because its file strategy depends on the name; null parse results are
                // dropped.
                IEmotionParser emotionParser = new DefaultEmotionParser(new SdcardFileStragedy(pContext, smiley));
                IConfigFileStragedy mFileStragedy = new SdcardConfigsFilesStragedy(pContext, smiley);
                Group group = emotionParser.parse(pContext, smiley, mFileStragedy);
                if (group != null) {
                    groupList.add(group);
                }
            }
        }

        return groupList;
    }

    @Override
    public Group getEmotionGroupByGroupId(Context pContext, String pGroupId) {
        Group group = null;
        IConfigsStragedy configsStragedy = new SdcardConfigsStragedy();
        // Returns null when the config list is null or no name equals pGroupId, which must be
        // non-null since equals is called on it.
        String[] smileys = configsStragedy.getConfigs(pContext);

        if (smileys != null) {
            for (String smiley : smileys) {
                // Matching continues after a hit, so with duplicate names the last parsed group is
                // returned.
                if (pGroupId.equals(smiley)) {
                    // Lookup by id parses with MallEmotionParser rather than the
                    // DefaultEmotionParser used for the listing, so the two paths may build the
                    // group differently.
                    IEmotionParser emotionParser = new MallEmotionParser(new SdcardFileStragedy(pContext, smiley));
                    IConfigFileStragedy mFileStragedy = new SdcardConfigsFilesStragedy(pContext, smiley);
                    group = emotionParser.parse(pContext, smiley, mFileStragedy);
                }
            }
        }
        return group;
    }
}
