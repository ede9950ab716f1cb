/*
 * Binds the "node_amount" count from JSON; field, getter and setter all map to that one key.
 */
package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/***
 * 功能描述: 组织下所有节点数量，JAVABean类
 ***/
@JsonInclude(JsonInclude.Include.NON_NULL)
final public class OrgNodeAmount {
    /**
     * A missing key leaves the count at 0. NON_NULL never drops this primitive int.
     */
    @JsonProperty(value = "node_amount")
    private int nodeAmount;

    @JsonProperty(value = "node_amount")
    public int getNodeAmount() {
        return nodeAmount;
    }

    @JsonProperty(value = "node_amount")
    public void setNodeAmount(int nodeAmount) {
        this.nodeAmount = nodeAmount;
    }
}
