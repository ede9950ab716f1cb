/*
 * Registers React app handling with a ProtocolManager under the protocol name "react", backed by a
 * ReactAppManager built from the given AppFactory config.
 */
package com.nd.smartcan.appfactory.rn.impl;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.IRnForPrivateMethod;
import com.nd.smartcan.appfactory.script.react.ReactAppManager;
import com.nd.smartcan.appfactory.vm.ProtocolManager;

public class RnForPrivateMethodImp implements IRnForPrivateMethod {

    public RnForPrivateMethodImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean addRnProtocol(ProtocolManager protocolManager, AppFactoryConfig apfConfig) {
        // A null manager is reported as failure before anything is created.
        if (protocolManager == null) {
            return false;
        }

        // Each call builds a new ReactAppManager; the return value is addProtocol's own result.
        ReactAppManager reactAppManager = new ReactAppManager(apfConfig);
        return protocolManager.addProtocol("react", reactAppManager);
    }
}
