/*
 * Adapts a StarCallBack to CommandCallback for CommandHandler.postCommand, adding nothing beyond
 * StarCallBackWrapper's forwarding.
 */
package com.nd.sdp.star.starmodule.dao;

import com.nd.smartcan.frame.command.CommandCallback;

public class StarCallBackMafWrapper<T> extends StarCallBackWrapper<T> implements CommandCallback<T> {

    public StarCallBackMafWrapper(StarCallBack<T> base) {
        super(base);
    }
}
