/*
 * Contract for a factory that creates IJson2Std instances and provides an ObjectMapper.
 */
package com.nd.smartcan.commons.utilsimp.language;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * json2std的工程类
 */
public interface IJson2StdFactory {
    public IJson2Std newIJson2Std();

    public ObjectMapper getObjectMapper();
}
