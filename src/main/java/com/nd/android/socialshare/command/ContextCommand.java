/*
 * Base command whose subclasses put their work in doExecute; execute wraps that call and routes
 * each exception through CmdException.parse with the stored context before rethrowing.
 */
package com.nd.android.socialshare.command;

import android.content.Context;

import com.nd.android.socialshare.exception.CmdException;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.command.RequestCommand;

public abstract class ContextCommand<T>  extends RequestCommand<T> {

	private Context context;
	
    public ContextCommand(Context context) {
    	this.context = context;
    	if (Boolean.FALSE) {
    		System.out.println(Hack.class);
    	}
    }
    
    /**
     * Final so subclasses cannot bypass the exception conversion by overriding it.
     */
    @Override
    public final T execute() throws Exception { 
        try {  
        	return doExecute(); 
        } catch (Exception ex) { 
        	throw CmdException.parse(context, ex); 
        }
    }
    
    public abstract T doExecute() throws Exception;
}
