/*
 * Declares two ways to hand off commands. One takes a Command with a CommandCallback for its
 * result; the other takes a RetrieveDataCommand with an entity, URI template values and a cache
 * flag.
 */
package com.soldedor.android.classical;

import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RetrieveDataCommand;

import java.util.Map;

/**
 * 传递Command，处理命令
 * 
 */
public interface CommandTransfer {

	public <T> void postCommand(Command<T> command,
			CommandCallback<T> callback);

	public <T> void postCommand(RetrieveDataCommand<T> command,
			T entity, Map<String, Object> uriTemplateValues, boolean isCache);
	
}
