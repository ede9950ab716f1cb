package com.nd.apm.collect.resp;

import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

/**
 * The collection server's answer to a report of T records; a successful status is all the callers
 * need.
 */
public class CollectionResp<T> extends MarsNetEntity {
}
