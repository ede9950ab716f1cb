package com.nd.module_collections.sdk.model.owner;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CollectionsOwnerDef {
}
