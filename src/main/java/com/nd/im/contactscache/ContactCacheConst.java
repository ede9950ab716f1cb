/*
 * Collects integer constants named as sizes for the user, PSP, group, agent and friend caches and
 * their name caches, plus one expiry time.
 */
package com.nd.im.contactscache;

import com.nd.sdp.imapp.fix.Hack;

public final class ContactCacheConst {

	public final static int CONTACT_USER_NAME_CACHE_SIZE = 3000;

	public final static int CONTACT_USER_CACHE_SIZE = 3000;

	public final static int CONTACT_PSP_NAME_CACHE_SIZE = 100;

	public final static int CONTACT_PSP_CACHE_SIZE = 100;

	public final static int CONTACT_GROUP_NAME_CACHE_SIZE = 300;

	public final static int CONTACT_GROUP_CACHE_SIZE = 300;

	public final static int CONTACT_AGENT_NAME_CACHE_SIZE = 100;

	public final static int CONTACT_AGENT_CACHE_SIZE = 100;

	public final static int CONTACT_FRIEND_CACHE_SIZE = 300;
	
	/**
	 * 24 * 60 * 60 * 1000 gives 86,400,000 milliseconds, which fits easily in an int.
	 */
	public final static int CONTACT_EXPIRE_TIME = 24 * 60 * 60 * 1000;  //1天

	public ContactCacheConst() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
}
