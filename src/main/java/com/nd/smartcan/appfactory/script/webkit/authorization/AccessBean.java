/*
 * Holds one permission entry parsed from JSON: a name, a label and a list of per-API details.
 * JsAccessControlImp joins the name with each detail's API to key its permission table.
 */
package com.nd.smartcan.appfactory.script.webkit.authorization;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 描述：权限配置文件
 */
public class AccessBean {
	private String name;
	private String label;
	/**
	 * May be null; the access table then skips this entry.
	 */
	private List<AccessDetailBean> apis;

	public AccessBean() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public List<AccessDetailBean> getApis() {
		return apis;
	}
	public void setApis(List<AccessDetailBean> apis) {
		this.apis = apis;
	}
	@Override
	public String toString() {
		return "AccessBean{" + "name='" + name + '\'' + ", label='" + label + '\'' + ", apis='" + apis + '\'' + '}';
	}
}
