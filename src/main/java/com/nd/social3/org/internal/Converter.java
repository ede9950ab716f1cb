/*
 * Converts account-client User, Organization and OrgNode objects into the internal
 * UserInfoInternal and NodeInfoInternal beans. user2UserInfo works on a copy of the user's org
 * ext-info map: it removes each recognised key into a typed field and passes whatever keys remain
 * through as the result's ext info. The two node converters pick a sort value from "order", then
 * "seq", then a default of 1000. The list methods convert element by element through the
 * single-item converters. The private helpers accept null maps and unparsable numbers by returning
 * null or a default instead of throwing.
 */
package com.nd.social3.org.internal;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.NodeItem;
import com.nd.social3.org.internal.bean.NodeInfoInternal;
import com.nd.social3.org.internal.bean.NodeItemInternal;
import com.nd.social3.org.internal.bean.UserInfoInternal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Converter {

    private Converter() {
        // Boolean.FALSE unboxes to false, so this branch never runs; it only references
        // Hack.class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Whitespace-only strings count as empty, e.g. "  " gives true; isNotEmpty is its exact
     * negation.
     */
    static boolean isEmpty(String string) {
        return string == null || "".equals(string.trim());
    }

    static boolean isNotEmpty(String string) {
        return string != null && !"".equals(string.trim());
    }

    static UserInfoInternal user2UserInfo(User user) throws DaoException {
        if (user == null) {
            return null;
        }

        Map<String, Object> extInfo = user.getOrgExInfo();
        if (extInfo == null) {
            extInfo = new HashMap<>();
        }
        // Copying means the removals below never alter the map the User returned, and the entries
        // left in the copy become the result's ext info.
        extInfo = new HashMap<>(extInfo);

        // Each recognised key is removed so it does not also show up in the passed-through ext
        // info; these String casts throw ClassCastException if a value has another type.
        String realName = (String) safeRemove(extInfo, "real_name");
        String realNameShort = (String) safeRemove(extInfo, "real_name_short");
        String realNameFull = (String) safeRemove(extInfo, "real_name_full");
        // The country code comes from the additional properties and is only read, not removed.
        String countryCode = (String) safeGet(user.getAdditionalProperties(), "country_code");
        String mobile = (String) safeRemove(extInfo, "mobile");
        String email = (String) safeRemove(extInfo, "email");
        String telephone = (String) safeRemove(extInfo, "telephone");
        // "phone" is used only when "telephone" is blank; otherwise a "phone" entry stays in the
        // ext info.
        if (isEmpty(telephone)) {
            telephone = (String) safeRemove(extInfo, "phone");
        }

        String passport = (String) safeRemove(extInfo, "passport");
        String idCard = (String) safeRemove(extInfo, "identity_number");
        // These two go through toString, so numeric values are accepted as well as strings.
        String orgName = convertToString(safeRemove(extInfo, "org_name"));
        String orgUserCode = convertToString(safeRemove(extInfo, "org_user_code"));
        // Both parts must be non-blank: code "1001" with org "abc" becomes "1001@abc"; if either
        // is blank the code is kept as read, possibly null.
        if (isNotEmpty(orgUserCode) && isNotEmpty(orgName)) {
            orgUserCode = orgUserCode + "@" + orgName;
        }
        int gender;
        // A missing gender gives 0, and so does an unparsable one: "2" gives 2, "x" gives 0.
        Object genderValue = safeRemove(extInfo, "gender");
        if (genderValue == null) {
            gender = 0;
        } else {
            gender = saveParseInteger(genderValue, 0);
        }

        List<NodeItem> nodeItems = new ArrayList<>();
        // A missing or non-numeric node_id gives 0.
        long nodeId = safeParseLong(safeRemove(extInfo, "node_id"));
        // With an organization and no node_id, the user is placed on the organization node typed
        // "ORG". Otherwise the node_id is used as a "DEPT" node, and it stays 0 when there is no
        // organization and no node_id. Each branch removes only its own name key, so the other
        // name key stays in the ext info.
        if (user.getOrganization() != null && nodeId == 0) {
            nodeId = user.getOrganization().getOrgId();
            String nodeName = (String) safeRemove(extInfo, "org_full_name");
            NodeItemInternal nodeItem = new NodeItemInternal(nodeId, nodeName, "ORG",
                    true, nodeId, 100000);
            nodeItems.add(nodeItem);
        } else {
            String nodeName = (String) safeRemove(extInfo, "node_name");
            NodeItemInternal nodeItem = new NodeItemInternal(nodeId, nodeName, "DEPT",
                    false, nodeId, 100000);
            nodeItems.add(nodeItem);
        }


        // The signature from the realm ext info replaces any entry of the same key in the result's
        // ext info.
        if (user.getRealmExInfo() != null && user.getRealmExInfo().containsKey("uc.sdp.nd.signature")) {
            extInfo.put("uc.sdp.nd.signature", user.getRealmExInfo().get("uc.sdp.nd.signature"));
        }

        return new UserInfoInternal(user.getUid(), realName, realNameShort, realNameFull, user.getNickName(), user
                .getNickNameShort(), user.getNickNameFull(), orgUserCode, countryCode, mobile, email, telephone,
                passport, idCard, null, gender, nodeItems, extInfo);
    }


    static NodeInfoInternal organization2NodeInfo(Organization org){
        // A null getOrgExinfo() map gives a null full name and an empty extInfos map.
        String orgFullName = (String)safeGet(org.getOrgExinfo(), "org_full_name");
        Map<String, Object> extInfos = new HashMap<>();
        if (org.getOrgExinfo() != null) {
            extInfos.putAll(org.getOrgExinfo());
        }
        // Sort value: an Integer "order" wins, then an Integer "seq", else 1000; e.g.
        // {"order":"5","seq":3} gives 3, because a String order is not an Integer.
        int seq = 1000;
        if (org.getOrgExinfo() != null) {
            Map<String, Object> map = org.getOrgExinfo();
            Object order = map.get("order");
            if (order instanceof Integer) {
                seq = (int) order;
            } else {
                order = map.get("seq");
                if (order instanceof Integer) {
                    seq = (int) order;
                }
            }
        }

        return new NodeInfoInternal(org.getOrgId(), 0, 0, org.getOrgId(),
                orgFullName, org.getOrgName(), null, null, extInfos, seq,
                "ORG", "ORG", 1);
    }


    static NodeInfoInternal orgNode2NodeInfo(OrgNode orgNode) {
        // Short and full names come from the additional properties; null there just gives null
        // names.
        String shortName = (String)safeGet(orgNode.getAdditionalProperties(), "node_name_short");
        String fullName = (String)safeGet(orgNode.getAdditionalProperties(), "node_name_full");
        int seq = 1000;
        if (orgNode.getNodeExInfo() != null) {
            Object order = orgNode.getNodeExInfo().get("order");
            if (order instanceof Integer) {
                seq = (int) order;
            } else {
                order = orgNode.getNodeExInfo().get("seq");
                if (order instanceof Integer) {
                    seq = (int) order;
                }
            }
        }

        // The ext info is taken from the node's org ext info, while the sort value above comes
        // from its node ext info.
        Map<String, Object> extInfos = new HashMap<>();
        extInfos.putAll(orgNode.getOrgExinfo());

        // The parent id is used when it is positive, else the org id: parentId 0 with orgId 7
        // gives 7.
        long parentOrNodeId = orgNode.getParentId() > 0 ? orgNode.getParentId() : orgNode.getOrgId();
        return new NodeInfoInternal(orgNode.getNodeId(), 0, parentOrNodeId, orgNode.getNodeId(), orgNode.getNodeName(),
                null, shortName, fullName, extInfos, seq, "DEPT",
                "", 0);
    }

    /**
     * A null element yields a null entry, because user2UserInfo returns null for it.
     */
    static List<UserInfoInternal> users2UserInfos(List<User> users) throws DaoException {
        List<UserInfoInternal> userInfos = new ArrayList<>();
        for (final User user : users) {
            userInfos.add(user2UserInfo(user));
        }
        return userInfos;
    }

    static List<NodeInfoInternal> orgNodes2NodeInfos(List<OrgNode> nodes) {
        List<NodeInfoInternal> newNodes = new ArrayList<>();
        for (final OrgNode node : nodes) {
            newNodes.add(orgNode2NodeInfo(node));
        }
        return newNodes;
    }

    private static Object safeGet(Map<String, Object> extra, String key) {
        if (extra == null) {
            return null;
        }
        return extra.get(key);
    }

    private static String convertToString(Object object) {
        if (object == null) {
            return null;
        }
        return object.toString();
    }

    private static Object safeRemove(Map<String, Object> extra, String key) {
        if (extra == null) {
            return null;
        }
        return extra.remove(key);
    }

    /**
     * Parsing goes through String.valueOf, so "12" and 12L both give 12, but 12.0 becomes "12.0",
     * fails, and gives 0.
     */
    private static long safeParseLong(Object value) {
        long l = 0;
        try {
            if (value != null) {
                l = Long.parseLong(String.valueOf(value));
            }
        } catch (NumberFormatException e) {
            //ignore
        }
        return l;
    }

    /**
     * Uses the same approach, returning defaultValue when the value is null or cannot be parsed.
     */
    private static int saveParseInteger(Object value, int defaultValue) {
        try {
            if(value != null) {
                defaultValue = Integer.parseInt(String.valueOf(value));
            }
        } catch (NumberFormatException e) {
            //ignore
        }
        return defaultValue;
    }

}
