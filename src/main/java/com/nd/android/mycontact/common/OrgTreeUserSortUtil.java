/*
 * Sorts users and organization nodes in place for the tree and search views. Search order puts
 * shorter names first, then compares short forms, full forms and finally the names themselves.
 * Normal user order compares only the full form. Node order converts names to toneless pinyin and
 * puts empty names first. Names come from organization real-name properties when present,
 * otherwise from the nick name fields. A null element compares as equal to anything.
 */
package com.nd.android.mycontact.common;

import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.User;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/*
 * 组织树人员及机构排序工具
 */
public class OrgTreeUserSortUtil {

    /**
     * 搜索时排序规则
     *
     * @param userList
     */
    public static void sortOrgTreeUserInSearch(
            List<User> userList) {
        // A null list is left alone; Collections.sort is stable, so users that compare equal keep
        // their order.
        if (userList != null)
            Collections.sort(userList,
                    new SortOrgTreeUserInSearch());
    }

    /**
     * 部门视图时人员排序规则
     *
     * @param userList
     */
    public static void sortOrgTreeUserInNormal(
            List<User> userList) {
        if (userList != null)
            Collections.sort(userList,
                    new SortOrgTreeUserInNormal());
    }

    /**
     * 部门视图时机构排序规则
     *
     * @param orgNodeList
     */
    public static void sortOrgNodeInNormal(
            List<OrgNode> orgNodeList) {
        if (orgNodeList != null)
            Collections.sort(orgNodeList,
                    new SortOrgNodeInNormal());
    }

    static class SortOrgTreeUserInSearch implements
            Comparator<User> {

        @Override
        public int compare(User s, User t) {
            int nFlag = 0;
            // A null on either side compares as equal.
            if (s == null || t == null) {
                return nFlag;
            }
            String strLeft = "";
            String strRight = "";
            String strLeftShort = "";
            String strRightShort = "";
            String strLeftFull = "";
            String strRightFull = "";
            Map<String, Object> lMap = s
                    .getAdditionalProperties();
            Map<String, Object> rMap = t
                    .getAdditionalProperties();

            // 拼音处理
            if (lMap != null && lMap.containsKey("org.real_name")
                    && lMap.containsKey("org.real_name_short")
                    && lMap.containsKey("org.real_name_full")) {
                // All three keys are read only when all three are present, and String.valueOf
                // turns a null value into the text "null".
                strLeft = String.valueOf(lMap
                        .get("org.real_name"));
                strLeftShort = String.valueOf(lMap
                        .get("org.real_name_short"));
                strLeftFull = String.valueOf(lMap
                        .get("org.real_name_full"));
            }
            // When the real name is empty, all three keys are taken together from the nick name
            // fields, so the two sides may use different sources.
            if (TextUtils.isEmpty(strLeft)) {
                strLeft = s.getNickName();
                strLeftShort = s.getNickNameShort();
                strLeftFull = s.getNickNameFull();
            }

            if (rMap != null && rMap.containsKey("org.real_name")
                    && rMap.containsKey("org.real_name_short")
                    && rMap.containsKey("org.real_name_full")) {
                strRight = String.valueOf(rMap
                        .get("org.real_name"));
                strRightShort = String.valueOf(rMap
                        .get("org.real_name_short"));
                strRightFull = String.valueOf(rMap
                        .get("org.real_name_full"));
            }
            if (TextUtils.isEmpty(strRight)) {
                strRight = t.getNickName();
                strRightShort = t.getNickNameShort();
                strRightFull = t.getNickNameFull();
            }

            // 1.先比较昵称的长度
            if (null != strLeft && null != strRight) {
                // E.g. a 2-character name against a 4-character one gives -1, so the shorter name
                // sorts first whatever its letters.
                if (strLeft.length() > strRight.length()) {
                    nFlag = 1;
                } else if (strLeft.length() < strRight.length()) {
                    nFlag = -1;
                } else {
                    nFlag = 0;
                }
            }

            // 2.比较昵称简写
            if (nFlag == 0 && null != strLeft && null != strRight) {
                // A missing short or full form counts as an empty string.
                nFlag = ((strLeftShort == null ? "" : strLeftShort)
                        .compareTo(strRightShort == null ? "" : strRightShort));
            }

            // Full forms are compared only when lengths and short forms tie.
            if (nFlag == 0 && null != strLeft && null != strRight) {
                nFlag = ((strLeftFull == null ? "" : strLeftFull)
                        .compareTo(strRightFull == null ? "" : strRightFull));
            }

            // 3.比较昵称
            if (nFlag == 0 && null != strLeft && null != strRight) {
                // Last tie-break on the names themselves; if either name is null, every step is
                // skipped and the result stays 0.
                nFlag = (strLeft.compareTo(strRight));
            }
            return nFlag;
        }

    }

    static class SortOrgTreeUserInNormal implements
            Comparator<User> {

        @Override
        public int compare(User s, User t) {
            int nFlag = 0;
            if (s == null || t == null) {
                return nFlag;
            }

            String strLeft = "";
            String strRight = "";
            Map<String, Object> lMap = s
                    .getAdditionalProperties();
            Map<String, Object> rMap = t
                    .getAdditionalProperties();

            // 拼音处理
            if (lMap != null
                    && lMap.containsKey("org.real_name_full")) {
                // Only the full real-name form is used here, falling back to the full nick name
                // when it is empty.
                strLeft = String.valueOf(lMap
                        .get("org.real_name_full"));
            }
            if (rMap != null
                    && rMap.containsKey("org.real_name_full")) {
                strRight = String.valueOf(rMap
                        .get("org.real_name_full"));
            }

            if (TextUtils.isEmpty(strLeft)) {
                strLeft = s.getNickNameFull();
            }

            if (TextUtils.isEmpty(strRight)) {
                strRight = t.getNickNameFull();
            }
            if (null != strLeft && null != strRight) {
                // If either key ends up null, the users compare as equal.
                nFlag = (strLeft.compareTo(strRight));
            }
            return nFlag;
        }
    }

    static class SortOrgNodeInNormal implements
            Comparator<OrgNode> {

        @Override
        public int compare(OrgNode s, OrgNode t) {
            int nFlag = 0;
            if (s == null || t == null) {
                return nFlag;
            }

            String strLeft = s.getNodeName();
            String strRight = t.getNodeName();
            // Nodes with an empty name sort before nodes with a name.
            if (!TextUtils.isEmpty(strLeft)
                    && !TextUtils.isEmpty(strRight)) {
                // 按无声调拼音比较
                strLeft = PinyinHelper.convertToPinyinString(strLeft, "",
                        PinyinFormat.WITHOUT_TONE);
                strRight = PinyinHelper.convertToPinyinString(strRight, "",
                        PinyinFormat.WITHOUT_TONE);
                // Both names become toneless pinyin joined without separators, so order follows
                // pinyin spelling, e.g. "beijing" before "shanghai".
                nFlag = strLeft.compareTo(strRight);
            } else {
                // With one name empty, e.g. left empty and right present, this gives 0 - 1 = -1,
                // so the empty one sorts first; two empty names give 0.
                nFlag = (TextUtils.isEmpty(strLeft) ? 0 : 1)
                        - (TextUtils.isEmpty(strRight) ? 0 : 1);
            }
            return nFlag;
        }
    }
}
