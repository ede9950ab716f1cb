/*
 * Base class for the dictionary services that keeps the CommandTransfer given at construction.
 * Both postCommand overloads forward their arguments to it unchanged, so subclasses send every
 * command through that one transfer.
 */
package com.soldedor.android.classical.dao;

import com.soldedor.android.classical.CommandTransfer;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.RetrieveDataCommand;

import java.util.Map;

/**
 * 字典业务接口基础类.
 * 
 */
public class DictService {

	/**
	 * Set only in the constructor and never null-checked, so a service built with a null transfer
	 * throws NullPointerException on postCommand.
	 */
	private CommandTransfer mTransfer;
	
	public DictService(CommandTransfer transfer) {
		mTransfer = transfer;
	}
	
	/**
     * 通过{@link CommandTransfer}发送执行Command命令.
     * 
     * @param command
     *            Command类型
     * @param callback
     *            回调
     */
    public <T> void postCommand(Command<T> command, com.nd.smartcan.frame.command.CommandCallback<T> callback) {
        mTransfer.postCommand(command, callback);
    }

    /**
     * Forwards the listener, extra data map and isExtCommand flag together with the command.
     */
    public <T> void postCommand(final RetrieveDataCommand<T> command, T listener, Map<String, Object> data,
                                boolean isExtCommand) {
        mTransfer.postCommand(command, listener, data, isExtCommand);
    }
}
