/*
 * Looks up an IResourceProtocol either by a protocol string or by a ProtocolConstant type;
 * existProtocol tests whether a string is known.
 */
package com.nd.smartcan.appfactory.businessInterface.Operate;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;

/**
 * 协议:跳转协议和资源协议
 */
public interface IApfProtocol {
    //协议名
    boolean existProtocol(String protocolString);
    IResourceProtocol getProtocol(String protocolString);
    IResourceProtocol getProtocol(ProtocolConstant.TYPE_PROTOCOL protocolPageJump);

}
