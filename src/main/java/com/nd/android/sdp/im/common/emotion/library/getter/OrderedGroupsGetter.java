/*
 * Builds the full list of emotion-group tabs from several sources in a fixed sequence: it parses
 * asset packages first, then preset packages, then adds the built-in system groups (recent, plus
 * collection when the emotion mall is on), then parses packages installed on the sd card. Between
 * the preset step and the system step it stores a count in the static
 * OrderedGroupParser.SYSTEM_EMOTION_GROUP_NUM. getSysGroups reads that count to place the
 * collection group, so the call sequence inside getGroups matters. All groups are then sorted by
 * order ascending, with ties broken by newest creation time, and returned as a LinkedHashMap keyed
 * by id that keeps the sorted order.
 */
package com.nd.android.sdp.im.common.emotion.library.getter;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.R;
import com.nd.android.sdp.im.common.emotion.library.bean.OrderedGroup;
import com.nd.android.sdp.im.common.emotion.library.parser.IGroupParser;
import com.nd.android.sdp.im.common.emotion.library.parser.OrderedGroupParser;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.AssetConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.AssetsConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.PresetConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.PresetConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.SdcardConfigsFilesStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.SdcardConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.AssetsFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.CollectionFileStrategy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.PresetFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.SdcardFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.utils.EmotionGlobalParams;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

/**
 * 获取排序过后的Group集合
 * 1、对assets目录下的表情包进行Group解析
 * 2、对预制表情包进行Group解析
 * 3、对sd卡下的表情包进行Group解析
 * 4、按设定排序方式对表情包Group进行排序
 */
public class OrderedGroupsGetter implements IGroupGetter {

    public OrderedGroupsGetter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public LinkedHashMap<String, OrderedGroup> getGroups(Context pContext) {
        // SYSTEM_EMOTION_GROUP_NUM is a static field of OrderedGroupParser, so it is reset to 1
        // here before any asset or preset group is parsed in this call; its real value is set only
        // after those two passes.
        OrderedGroupParser.SYSTEM_EMOTION_GROUP_NUM = 1;
        ArrayList<OrderedGroup> orderedGroups = new ArrayList<OrderedGroup>();
        //解析assets目录下的表情包
        IConfigsStragedy assetsConfigStargedy = new AssetsConfigsStragedy();
        // A null config list skips this pass, and a config whose parse returns null is left out;
        // each asset config gets its own parser and config-file strategy built from its name.
        String[] assetsSmileys = assetsConfigStargedy.getConfigs(pContext);
        if (assetsSmileys != null) {
            for (String smiley : assetsSmileys) {
                IGroupParser groupParser = new OrderedGroupParser(new AssetsFileStragedy());
                IConfigFileStragedy fileStragedy = new AssetConfigFileStragedy(pContext, smiley);
                OrderedGroup orderedGroup = groupParser.parse(pContext, smiley, fileStragedy);
                if (orderedGroup != null) {
                    orderedGroups.add(orderedGroup);
                }
            }
        }
        //解析预制表情包
        IConfigsStragedy presetConfigStargedy = new PresetConfigsStragedy();
        String[] presetSmileys = presetConfigStargedy.getConfigs(pContext);
        if (presetSmileys != null) {
            for (String smiley : presetSmileys) {
                // Same per-name pattern as the assets pass, but reading through the preset file
                // and preset config-file strategies.
                IGroupParser groupParser = new OrderedGroupParser(new PresetFileStragedy());
                IConfigFileStragedy fileStragedy = new PresetConfigFileStragedy(pContext, smiley);
                OrderedGroup orderedGroup = groupParser.parse(pContext, smiley, fileStragedy);
                if (orderedGroup != null) {
                    orderedGroups.add(orderedGroup);
                }
            }
        }

        // Counts the asset and preset groups, then adds one slot per system group that
        // getSysGroups builds: two with the emotion mall (collection and recent), one without
        // (recent only). Example: 3 asset plus 1 preset groups with the mall on gives 4 + 2 = 6.
        OrderedGroupParser.SYSTEM_EMOTION_GROUP_NUM = orderedGroups.size();
        if (EmotionGlobalParams.isNeedEmotionMall()) {
            OrderedGroupParser.SYSTEM_EMOTION_GROUP_NUM += 2;
        } else {
            OrderedGroupParser.SYSTEM_EMOTION_GROUP_NUM += 1;
        }

        //添加系统表情包，比如"最近使用对表情"、"收藏表情"等
        orderedGroups.addAll(getSysGroups());
        //解析sd卡里对表情包
        IConfigsStragedy configsStragedy = new SdcardConfigsStragedy();
        // Sdcard groups are parsed after the count is final and are not included in it; each one
        // uses a file strategy bound to its own config name.
        String[] smileys = configsStragedy.getConfigs(pContext);
        if (smileys != null) {
            for (String smiley : smileys) {
                IGroupParser groupParser = new OrderedGroupParser(new SdcardFileStragedy(pContext, smiley));
                IConfigFileStragedy fileStragedy = new SdcardConfigsFilesStragedy(pContext, smiley);
                OrderedGroup orderedGroup = groupParser.parse(pContext, smiley, fileStragedy);
                if (orderedGroup != null) {
                    orderedGroups.add(orderedGroup);
                }
            }
        }
        /**
         * 优先按order从小到大排序
         * 如果order相同，按照创建时间从大到小排序
         */
        Collections.sort(orderedGroups, new Comparator<OrderedGroup>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int compare(OrderedGroup lhs, OrderedGroup rhs) {
                // Equal orders fall back to creation time, newest first: if rhs was created later
                // the difference is positive, and returning 1 puts lhs after rhs.
                if (lhs.getOrder() == rhs.getOrder()) {
                    if (0 == (rhs.getCreateTime() - lhs.getCreateTime())) {
                        return 0;
                    } else {
                        return (rhs.getCreateTime() - lhs.getCreateTime()) < 0 ? -1 : 1;
                    }
                }
                // Different orders sort ascending; for example, order 0 against order 3 returns
                // -3, so the recent group (order 0) comes before a group with order 3.
                return lhs.getOrder() - rhs.getOrder();
            }
        });
        // Keyed by group id in sorted order; if two groups share an id, the later one replaces the
        // value, but the key keeps the position where it was first inserted.
        LinkedHashMap<String, OrderedGroup> groups = new LinkedHashMap<String, OrderedGroup>();
        for (OrderedGroup orderedGroup : orderedGroups) {
            groups.put(orderedGroup.getId(), orderedGroup);
        }
        return groups;
    }

    /**
     * 添加系统可用的Group，包括最近使用的（历史）、收藏等
     */
    private ArrayList<OrderedGroup> getSysGroups() {
        // Builds one or two groups; their sequence in this list does not matter, because getGroups
        // sorts everything afterwards.
        ArrayList<OrderedGroup> sysGroups = new ArrayList<OrderedGroup>();
        OrderedGroup orderedGroup;
        if (EmotionGlobalParams.isNeedEmotionMall()) {
            // Collection group, added only when the mall is enabled: id "u", type 8, and an order
            // one below SYSTEM_EMOTION_GROUP_NUM, so the caller must set that count first.
            orderedGroup = new OrderedGroup(new CollectionFileStrategy());
            orderedGroup.setSelectedImg("drawable://" + R.drawable.emotion_view_tab_collections);
            orderedGroup.setId("u");
            orderedGroup.setType(8);
            orderedGroup.setThumbExt("png");
            orderedGroup.setOrder(OrderedGroupParser.SYSTEM_EMOTION_GROUP_NUM - 1);
            sysGroups.add(orderedGroup);
        }

        // The recent group is always added, with order 0 and an empty directory name, and is read
        // through the assets file strategy.
        orderedGroup = new OrderedGroup(new AssetsFileStragedy());
        orderedGroup.setSelectedImg("drawable://" + R.drawable.smiley_history_select);
        orderedGroup.setId("recent");
        orderedGroup.setThumbExt("png");
        orderedGroup.setDirName("");
        orderedGroup.setOrder(0);
        sysGroups.add(orderedGroup);
        return sysGroups;
    }

}
