/*
 * Holds an API's namespace, name, language-sensitivity flag and extra info. Each shorter
 * constructor chains down to the four-argument one, defaulting to empty strings, false and null.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

public class Api {
	
	public Api() {
		this("","");
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**名字空间**/
	public String ns;
	/**名字**/
	public String name;
	/**是否语言敏感(默认不敏感)**/
	public boolean languageSensitive;
	/**扩展信息**/
	public Map<String, Object> extendInfo;
	
	public Api(String theNs,String theName){
		this(theNs,theName,false);
	}
	
	public Api(String theNs,String theName,boolean isReliesOnLan){
		this(theNs,theName,isReliesOnLan,null);
	}
	
	public Api(String theNs,String theName,boolean isReliesOnLan,Map<String,Object> info){
		this.ns=theNs;
		this.name=theName;
		this.languageSensitive=isReliesOnLan;
		this.extendInfo=info;
	}
	
	
	
}
