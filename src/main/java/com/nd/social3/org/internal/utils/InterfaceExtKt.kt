@file:JvmName("InterfaceExtKt")

package com.nd.social3.org.internal.utils

import com.nd.social3.org.NodeInfo
import com.nd.social3.org.UserInfo

internal fun NodeInfo.isOrg() = "ORG" == typeCode

internal fun NodeInfo.isDept() = "DEPT" == typeCode

/**
 * False when nodeItems is null or empty, and also when there are two or more.
 */
internal fun UserInfo.onlyOneParent() = (nodeItems?.size == 1)

internal fun <T: NodeInfo> List<T>.sort(): List<T> {
    return sortedWith(compareBy({ it.seq }, { it.nodeId }))
}

// Orders users by their seq inside the given node, then by uid
internal fun <T: UserInfo> List<T>.sort(nodeId : Long): List<T> {
    // Throws NoSuchElementException if any user has no node item for nodeId, so callers must pass
    // only users belonging to that node.
    return sortedWith(compareBy({ it.nodeItems.first { it.nodeId == nodeId }.userSeq }, { it.uid }))
}
