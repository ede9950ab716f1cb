package com.nd.social3.org;

import java.util.List;

/**
 * for {@link IOrgManager#getParentNodePaths(long)}
 * <p/>
 * 获取 uid 在 instId 下的父路径
 */
public interface NodePath {
    /**
     * @return 租户id
     */
    long getInstId();

    /**
     * @return 用户id
     */
    long getUid();

    /**
     * @return 父路径
     */
    List<? extends NodeInfo> getPath();
}
