/*
 * Sorts lists of OrgNode in place by a single field each, using Collections.sort with an anonymous
 * comparator per call. Every sorter builds its ascending result from longCompare or stringCompare
 * and negates it when asc is false, which reverses the order. The extra-info and
 * additional-properties sorters read the value under a caller-supplied key through MapHelper, as a
 * string or a long. Collections.sort is stable, so nodes that compare equal keep their prior
 * relative order in both directions.
 */
package com.nd.smartcan.accountclient.utils;

import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.commons.util.language.MapHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrgNodeUtil {

    /**
     * Returns only -1, 0 or 1, so negating the result for descending order cannot overflow.
     * Example: longCompare(3, 7) is -1 and longCompare(7, 7) is 0.
     */
    public static int longCompare(long lhs, long rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

    public static int stringCompare(String lhs, String rhs) {
        // A null value always sorts first. Two null values compare as equal.
        if (lhs == null) {
            return rhs == null ? 0 : -1;
        }
        // When both are non-null this falls back to String.compareTo, which is case-sensitive and
        // orders by UTF-16 code units, so "B" sorts before "a".
        return rhs == null ? 1 : lhs.compareTo(rhs);
    }

    /**
     * Sorts the given list itself, so the list must be modifiable. With asc false, node ids 5, 2,
     * 9 end up as 9, 5, 2.
     */
    public static void sortByNodeId(List<OrgNode> orgNodes, final boolean asc) {
        Collections.sort(orgNodes, new Comparator<OrgNode>() {

            @Override
            public int compare(OrgNode lhs, OrgNode rhs) {
                int result = longCompare(lhs.getNodeId(), rhs.getNodeId());
                if (!asc) {
                    // Negation turns -1 into 1 and back, flipping ascending into descending
                    // without a second comparator.
                    result = -result;
                }
                return result;
            }
        });
    }

    public static void sortByOrgId(List<OrgNode> orgNodes, final boolean asc) {
        Collections.sort(orgNodes, new Comparator<OrgNode>() {

            @Override
            public int compare(OrgNode lhs, OrgNode rhs) {
                int result = longCompare(lhs.getOrgId(), rhs.getOrgId());
                if (!asc) {
                    result = -result;
                }
                return result;
            }
        });
    }

    public static void sortByParentId(List<OrgNode> orgNodes, final boolean asc) {
        Collections.sort(orgNodes, new Comparator<OrgNode>() {

            @Override
            public int compare(OrgNode lhs, OrgNode rhs) {
                int result = longCompare(lhs.getParentId(), rhs.getParentId());
                if (!asc) {
                    result = -result;
                }
                return result;
            }
        });
    }

    public static void sortByNodeName(List<OrgNode> orgNodes, final boolean asc) {
        Collections.sort(orgNodes, new Comparator<OrgNode>() {

            @Override
            public int compare(OrgNode lhs, OrgNode rhs) {
                // Nodes with a null name sort before all others. Two null names compare as equal.
                int result = stringCompare(lhs.getNodeName(), rhs.getNodeName());
                if (!asc) {
                    result = -result;
                }
                return result;
            }
        });
    }

    /**
     * Compares the string stored under key in each node's org extra info, passing "" to MapHelper
     * as the fallback. Any null that still comes back is ordered first by stringCompare.
     */
    public static void sortByOrgExInfoWithString(List<OrgNode> orgNodes, final String key, final boolean asc) {
        Collections.sort(orgNodes, new Comparator<OrgNode>() {

            @Override
            public int compare(OrgNode lhs, OrgNode rhs) {
                int result = stringCompare(MapHelper.getStringValueByKey(lhs.getOrgExinfo(), key, ""),
                        MapHelper.getStringValueByKey(rhs.getOrgExinfo(), key, ""));
                if (!asc) {
                    result = -result;
                }
                return result;
            }
        });
    }

    /**
     * Works like the string variant but reads a long with 0 as the fallback and orders
     * numerically. Values 10 and 9 sort as 9, 10, whereas as strings "10" would come before "9".
     */
    public static void sortByOrgExInfoWithLong(List<OrgNode> orgNodes, final String key, final boolean asc) {
        Collections.sort(orgNodes, new Comparator<OrgNode>() {

            @Override
            public int compare(OrgNode lhs, OrgNode rhs) {
                int result = longCompare(MapHelper.getLongValueByKey(lhs.getOrgExinfo(), key, 0l),
                        MapHelper.getLongValueByKey(rhs.getOrgExinfo(), key, 0l));
                if (!asc) {
                    result = -result;
                }
                return result;
            }
        });
    }

    /**
     * Reads from the additional properties map instead of org extra info. Otherwise it works the
     * same as sortByOrgExInfoWithString.
     */
    public static void sortByAdditionalPropertiesWithString(List<OrgNode> orgNodes, final String key,
            final boolean asc) {
        Collections.sort(orgNodes, new Comparator<OrgNode>() {

            @Override
            public int compare(OrgNode lhs, OrgNode rhs) {
                int result = stringCompare(MapHelper.getStringValueByKey(lhs.getAdditionalProperties(), key, ""),
                        MapHelper.getStringValueByKey(rhs.getAdditionalProperties(), key, ""));
                if (!asc) {
                    result = -result;
                }
                return result;
            }
        });
    }

    public static void sortByAdditionalPropertiesWithLong(List<OrgNode> orgNodes, final String key, final boolean asc) {
        Collections.sort(orgNodes, new Comparator<OrgNode>() {

            @Override
            public int compare(OrgNode lhs, OrgNode rhs) {
                int result = longCompare(MapHelper.getLongValueByKey(lhs.getAdditionalProperties(), key, 0l),
                        MapHelper.getLongValueByKey(rhs.getAdditionalProperties(), key, 0l));
                if (!asc) {
                    result = -result;
                }
                return result;
            }
        });
    }
}
