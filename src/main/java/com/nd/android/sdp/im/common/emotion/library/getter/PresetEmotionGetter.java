/*
 * Lists the emotion groups of preset packages, or finds one by id, by reading the preset config
 * names and parsing each one with PresetEmotionParser over the preset file and config-file
 * strategies.
 */
package com.nd.android.sdp.im.common.emotion.library.getter;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.parser.IEmotionParser;
import com.nd.android.sdp.im.common.emotion.library.parser.PresetEmotionParser;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.PresetConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.PresetConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.PresetFileStragedy;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取通过预制tpkg方式加载进来的表情包列表
 */
public class PresetEmotionGetter implements IEmotionGetter {

    public PresetEmotionGetter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<Group> getEmotionGroups(Context pContext) {
        ArrayList<Group> groupList = new ArrayList<Group>();
        long begin = System.currentTimeMillis();
        // One parser instance is reused for every config name; only the config-file strategy is
        // rebuilt per name.
        IEmotionParser mEmotionParser = new PresetEmotionParser(new PresetFileStragedy());
        IConfigsStragedy configsStragedy = new PresetConfigsStragedy();
        String[] smileys = configsStragedy.getConfigs(pContext);
        // A null config list gives an empty result, and names whose parse returns null are
        // skipped, so the returned list never contains null.
        if (smileys != null) {
            for (String smiley : smileys) {
                IConfigFileStragedy mFileStragedy = new PresetConfigFileStragedy(pContext, smiley);
                Group group = mEmotionParser.parse(pContext, smiley, mFileStragedy);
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
        IConfigsStragedy configsStragedy = new PresetConfigsStragedy();
        // Returns null when there are no configs or no name equals pGroupId; pGroupId must be
        // non-null because equals is called on it.
        String[] smileys = configsStragedy.getConfigs(pContext);
        if (smileys != null) {
            for (String smiley : smileys) {
                // The loop does not stop at a match, so if a name appears twice the last parse
                // wins; only matching names are ever parsed.
                if (pGroupId.equals(smiley)) {
                    IEmotionParser presetParser = new PresetEmotionParser(new PresetFileStragedy());
                    IConfigFileStragedy mFileStragedy = new PresetConfigFileStragedy(pContext, smiley);
                    group = presetParser.parse(pContext, smiley, mFileStragedy);
                }
            }
        }
        return group;
    }
}
