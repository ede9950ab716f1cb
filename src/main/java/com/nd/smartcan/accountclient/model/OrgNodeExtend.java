/*
 * Plain holder that links a node id, its organization id and a path string, with no JSON
 * annotations.
 */
package com.nd.smartcan.accountclient.model;

/**
 * 节点扩张信息类
 *
 */
final public class OrgNodeExtend {

	private long nodeId;

	private String path;

	private long orgId;

	/**
	 * Parameter order is nodeId, orgId, path, which differs from the field order. Both ids are
	 * longs, so swapping them still compiles.
	 */
	public OrgNodeExtend(long nodeId, long orgId, String path) {
		this.nodeId = nodeId;
		this.path = path;
		this.orgId = orgId;
	}
	
	public OrgNodeExtend() {
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	public long getNodeId() {
		return nodeId;
	}

	public void setNodeId(long nodeId) {
		this.nodeId = nodeId;
	}

}
