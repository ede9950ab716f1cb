/*
 * Base class for asynchronous plugin commands, fixing BaseCommand's result type to Boolean and
 * making cancel do nothing.
 */
package com.nd.smartcan.appfactory.businessInterface;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.command.BaseCommand;

/**
 * 异步插件基类
 */
public abstract class ApfCommand extends BaseCommand<Boolean> {
    public ApfCommand() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void cancel() {
    }
}
