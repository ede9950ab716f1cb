/*
 * An unchecked SQLException subtype that can carry a message and, optionally, a cause.
 */
package com.nd.smartcan.commons.util.database;

import android.database.SQLException;

import com.nd.sdp.imapp.fix.Hack;

@Deprecated
public class SQLExceptionWrapper extends SQLException {

	public SQLExceptionWrapper() {
	    super();
	    if (Boolean.FALSE) {
	        System.out.println(Hack.class);
	    }
	}
	public SQLExceptionWrapper(String error) {
		super(error);
	}
	
	public SQLExceptionWrapper(String error, Throwable cause) {
		// The message-only super call leaves the cause unset, so the initCause call below is
		// allowed.
		super(error);
		super.initCause(cause);
	}
	
}
