/*
 * Keeps a tree as two flat lists: mAllNodes holds every node from TreeHelper's sorted conversion,
 * and mNodes is the subset TreeHelper marks visible. setData must run before any other method,
 * because the others lock on or read these lists. The expand methods set a node's flag and then
 * rebuild mNodes, while addNode only inserts into mAllNodes. Positions passed in and returned
 * index mNodes.
 */
package com.nd.android.mycontact.tree;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *         树形数据绑定类
 */
public class TreeNodeBinder<T> {

	protected List<Node> mAllNodes;// 全部数据

	protected List<Node> mNodes;// 可显示数据

	public TreeNodeBinder() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void setData(List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
		mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
		mNodes = TreeHelper.filterVisibleNode(mAllNodes);
	}

	/**
	 * 添加节点
	 * 
	 * @param pNode
	 *            父节点
	 * @param data
	 *            子节点数据
	 */
	public void addNode(Node pNode, T data) {
		synchronized (mAllNodes) {
			try {
				List<Node> childs = pNode.getChildren();
				// A parent with no children yet gets a fresh list, so the first child of a former
				// leaf is stored too.
				if (childs == null) {
					childs = new ArrayList<Node>();
				}
				Node child = TreeHelper.convetData2Node(data);
				childs.add(child);
				pNode.setChildren(childs);
				child.setParent(pNode);

				// mNodes is not rebuilt here, so the new child appears only after a later expand
				// or setData.
				addNodeToAll(pNode, child);
			} catch (IllegalArgumentException e) {
				// Failures are printed and swallowed, so the caller gets no signal that the node
				// was not added.
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	private void addNodeToAll(Node pNode, Node child) {
		int pos = 0;
		for (int i = 0; i < mAllNodes.size(); i++) {
			Node n = mAllNodes.get(i);
			if (n.getId() == pNode.getId()) {
				pos = i;
				break;
			}
		}
		// Inserts after the parent and all of its existing descendants in the list. If the parent
		// id is not found, pos stays 0.
		int end = pos + 1;
		// For example, with the parent at index 2 on level 1, rows 3 and 4 on level 2 and row 5 on
		// level 1, end stops at 5.
		while (end < mAllNodes.size() && mAllNodes.get(end).getLevel() > pNode.getLevel()) {
			end++;
		}
		TreeHelper.addNode(mAllNodes, child, 0, pNode.getLevel() + 1, end);
	}

	/**
	 * 相应ListView的点击事件 闭合节点或者展开节点 并更新数据
	 * 
	 * @param position
	 * @return 是否展开或闭合了组织节点，如果点击的不是组织节点，返回false
	 */
	public boolean expandOrCollapse(int position) {
		synchronized (mAllNodes) {
			// There is no bounds check here, so a position outside mNodes throws, unlike
			// expandNode(int).
			Node n = mNodes.get(position);
			if (n == null || n.isLeaf()) {
				return false;
			}
			n.setExpand(!n.isExpand());
			// Rebuilding the visible list shifts the positions of every row after the toggled
			// node.
			mNodes = TreeHelper.filterVisibleNode(mAllNodes);
			return true;
		}
	}
	
	/**
	 * 展开组织节点并更新数据
	 * 
	 * @param position
	 */
	public void expandNode(int position) {
		synchronized (mAllNodes) {
			// A position past the visible rows is ignored silently.
			if (position < mNodes.size()) {
				Node n = mNodes.get(position);
				if (n == null || n.isLeaf()) {
					return;
				}
				n.setExpand(true);
				mNodes = TreeHelper.filterVisibleNode(mAllNodes);
			}
		}
	}
	
	/**
	 * 展开组织节点并更新数据
	 * 
	 * @param ns
	 * @return 节点展开后的可显示位置，未展开返回-1
	 */
	public int expandNode(Node ns) {
		synchronized (mAllNodes) {
			if (ns == null || ns == null || ns.isLeaf()) {
				return -1;
			}
			ns.setExpand(true);
			mNodes = TreeHelper.filterVisibleNode(mAllNodes);
			// Gives -1 when the node is not among the visible rows after the rebuild.
			return mNodes.indexOf(ns);
		}
	}

	public int getCount() {
		return mNodes.size();
	}

	public Node getItem(int position) {
		return mNodes.get(position);
	}
}
