package com.nd.social3.org;

/**
 * 用户身份（岗位）
 */
public interface NodeItem {
    /** 岗位所属的岗位组id */
    long getNodeId();

    /** 岗位名 */
    String getNodeName();

    /** 岗位类型 */
    String getNodeType();

    /**
     * 注意，这里 objId 对应 {@link NodeInfo#getObjId()}，而不是弱请求岗位列表里面的 objId 字段
     */
    long getObjId();

    /**
     * 岗位对于所属的岗位组是否是多身份
     *
     * @return 如果岗位对应的岗位组不是多身份，则返回 -1，否则返回序号（从 0 起），如果 -1 仍然是岗位排好序之后的序列值
     */
    int getUserSeq();

    /**
     * 是否属于 id 为 nodeId 的岗位组
     */
    boolean isOrg();
}
