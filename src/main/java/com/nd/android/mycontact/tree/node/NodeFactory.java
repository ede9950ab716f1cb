/*
 * Builds tree nodes by type: a fixed table, set up in the constructor, maps each NodeType to a
 * Node class. getNode creates that class reflectively and initializes the result with its id,
 * parent id and label.
 */
package com.nd.android.mycontact.tree.node;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

public enum NodeFactory
{
    INSTANCE;
    private Map<NodeType, Class<? extends Node>> mMap = new HashMap<>();

    private NodeFactory()
    {
        mMap.put(NodeType.User, Node_User.class);
        mMap.put(NodeType.Depart, Node_Depart.class);
        mMap.put(NodeType.Org, Node_Org.class);
        mMap.put(NodeType.Default, Node.class);
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }


    /**
     * 根据Type得到Node对象
     *
     * @param type
     *         type对应的Class 必须有一个无参数的构造方法
     * @param _id
     *         id
     * @param _pId
     *         父节点的id
     * @param _labelName
     *         名称
     */
    public Node getNode(NodeType type, long _id, long _pId, String _labelName)
    {
        Node node = null;
        Class clazz = mMap.get(type);
        if (clazz != null)
        {
            try
            {
                // Needs a public no-argument constructor; any failure is printed, and a plain Node
                // is used instead below.
                node = (Node) clazz.newInstance();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        if (node == null)
        {
            node = new Node();
        }
        // Runs for every result, the fallback Node included.
        node.initNode(_id, _pId, _labelName);

        return node;
    }
}
