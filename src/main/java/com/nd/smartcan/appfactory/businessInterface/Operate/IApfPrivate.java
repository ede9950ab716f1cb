/*
 * Private-side entry point that hands out the IApfDataPrivate provider registry.
 */
package com.nd.smartcan.appfactory.businessInterface.Operate;

/**
 * AppFactory 私域接口
 */
public interface IApfPrivate {

    IApfDataPrivate getApfData();

}
