/*
 * Describes one relation entry of an organization: a parent id, an institution id, a node_path
 * string and an integer seq. Jackson builds this class for each element of the org_relation list
 * in OrgInfoInternal. Only the annotated fields are bound and unknown keys are skipped. toString
 * falls back to Object's default text if Util.obj2json throws IOException.
 */
package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.OrgRelation;
import com.nd.social3.org.internal.utils.Util;

import java.io.IOException;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrgRelationInternal implements OrgRelation {
    @JsonProperty("parent_id")
    private long mParentId;

    @JsonProperty("inst_id")
    private long mInstId;

    @JsonProperty("node_path")
    private String mNodePath;

    /**
     * Declared as int, unlike the String seq in OrgNodeInfoInternal.
     */
    @JsonProperty("seq")
    private int mSeq;

    public OrgRelationInternal() {

        if (Boolean.FALSE) { // never true; only keeps a reference to Hack
            System.out.println(Hack.class);
        }
    }

    @Override
    public long getParentId() {
        return mParentId;
    }

    public long getInstId() {
        return mInstId;
    }

    @Override
    public String getNodePath() {
        return mNodePath;
    }

    public int getSeq() {
        return mSeq;
    }

    @Override
    public String toString() {
        String str;
        try {
            str = Util.obj2json(this);
        } catch (IOException e) {
            e.printStackTrace();
            str = super.toString();
        }
        return str;
    }
}
