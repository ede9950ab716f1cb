/*
 * Organization sync payload read from snake_case JSON keys: org id, update time, service name,
 * session id and two dentry ids. It has no setters; Jackson fills the fields through their
 * annotations, and the getters only read them.
 */
package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 同步数据对象
 *
 */
public class OrgSyncData {
	
	/**
	 * Boxed Long, so getOrgId() returns null when org_id is absent.
	 */
	@JsonProperty("org_id")
	private Long orgId;
	
	/**
	 * Kept as the raw string; no date parsing happens here.
	 */
	@JsonProperty("update_time")
	private String updateTime;
	
	@JsonProperty("service_name")
	private String serviceName;
	
	@JsonProperty("session_id")
	private String sessionId;

    @JsonProperty("node_dentry_id")
    private String nodeDentryId;

    @JsonProperty("user_dentry_id")
    private String userDentryId;
	
	
	@JsonProperty("node_dentry_id")
	public String getNodeDentryId() {
		return nodeDentryId;
	}
	
	@JsonIgnore
	public Long getOrgId() {
		return orgId;
	}
	@JsonIgnore
	public String getServiceName() {
		return serviceName;
	}
	@JsonIgnore
	public String getSessionId() {
		return sessionId;
	}
	@JsonIgnore
	public String getUpdateTime() {
		return updateTime;
	}
	
	@JsonIgnore
	public String getUserDentryId() {
		return userDentryId;
	}	
}
