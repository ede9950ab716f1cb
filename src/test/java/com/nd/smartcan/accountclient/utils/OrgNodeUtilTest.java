/*
 * Checks OrgNodeUtil.sortByParentId sorting a list in place, first with true and then with false
 * on the list the first call sorted.
 */
package com.nd.smartcan.accountclient.utils;

import static org.junit.Assert.assertEquals;

import com.nd.smartcan.accountclient.core.OrgNode;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Org nodes sorted by their parent node id with OrgNodeUtil, either way round.
 */
public class OrgNodeUtilTest {

    private static OrgNode node(long nodeId, long parentId) {
        OrgNode node = new OrgNode();
        node.setNodeId(nodeId);
        node.setParentId(parentId);
        return node;
    }

    private static List<Long> nodeIds(List<OrgNode> nodes) {
        return nodes.stream().map(OrgNode::getNodeId).collect(Collectors.toList());
    }

    @Test
    public void sortByParentIdOrdersByTheParents() {
        List<OrgNode> nodes = new ArrayList<>(Arrays.asList(node(901, 9), node(902, 901), node(903, 0)));
        OrgNodeUtil.sortByParentId(nodes, true);
        // The parent ids are 0, 9 and 901, so true gives nodes 903, 901, 902 in rising parent
        // order, and false gives the reverse.
        assertEquals(Arrays.asList(903L, 901L, 902L), nodeIds(nodes));
        OrgNodeUtil.sortByParentId(nodes, false);
        assertEquals(Arrays.asList(902L, 901L, 903L), nodeIds(nodes));
    }
}
