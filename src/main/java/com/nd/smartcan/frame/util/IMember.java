package com.nd.smartcan.frame.util;

/**
 * login interface
 * 
 * 
 */
public interface IMember extends com.nd.smartcan.datalayer.interfaces.IMember{
}
