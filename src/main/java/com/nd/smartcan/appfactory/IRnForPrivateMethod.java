/*
 * One callback taking a ProtocolManager and config; AppFactoryConfig.Builder.build requires it.
 */
package com.nd.smartcan.appfactory;

import com.nd.smartcan.appfactory.vm.ProtocolManager;

/**
 * Description:AppFactory 对rn定制的事件
 */
public interface IRnForPrivateMethod {
    boolean addRnProtocol(ProtocolManager protocolManager, AppFactoryConfig config);
}
