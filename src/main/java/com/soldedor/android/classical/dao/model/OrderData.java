/*
 * Mutable holder for order details: device id, uid, user name, client IP, channel, payment source
 * and a remark, stored as given through snake_case accessors whose names follow the field names.
 */
package com.soldedor.android.classical.dao.model;

public class OrderData {
    private String device_id;
    private String uid;
    private String user_name;
    private String client_ip;
    private String channel;
    /**
     * The only non-String field; as a primitive int it reads 0 when never set, while every other
     * field reads null.
     */
    private int pay_source;
    private String remark;
    
	public String getDevice_id() {
		return device_id;
	}
	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getClient_ip() {
		return client_ip;
	}
	public void setClient_ip(String client_ip) {
		this.client_ip = client_ip;
	}
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public int getPay_source() {
		return pay_source;
	}
	public void setPay_source(int pay_source) {
		this.pay_source = pay_source;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
    
    
    
}
