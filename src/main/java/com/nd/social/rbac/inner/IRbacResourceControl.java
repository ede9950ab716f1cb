package com.nd.social.rbac.inner;

/**
 * Control over the cached resource list: drop it, or mark it for refetch.
 */
public interface IRbacResourceControl {

    /**
     *  强制重置 rbac  reset之后， 所有的资源从本地内存中清除掉
     */
    public void reset();

    /**
     * 强制刷新 rbac 的数据
     */
    public void forceUpdateResources();

}
