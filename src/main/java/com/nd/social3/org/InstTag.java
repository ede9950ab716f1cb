/*
 * Read-only view of an enterprise tag's identifiers, type and statuses.
 */
package com.nd.social3.org;

/**
 * 企业标签
 */
public interface InstTag {

    long getInstId();

    long getTagDimensionId();

    long getTagId();

    int getType();

    int getVisibleStatus();

    int getQueryStatus();
}
