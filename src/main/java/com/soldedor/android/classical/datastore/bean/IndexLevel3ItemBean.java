package com.soldedor.android.classical.datastore.bean;

import io.realm.RealmObject;

/**
 * One entry of a three-level index: its key is the path of levels joined by "/". A key may hold
 * &lt;img .../&gt; tags, whose own "/" must not split the levels.
 */
public class IndexLevel3ItemBean extends RealmObject {
    private static final String IMG_START = "<img";
    private static final String IMG_END = "/>";
    private static final String SPRIT_REPLACEMENT = "_*_";

    private String key;
    private int seq;
    private int total;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean hasImgPathKey() {
        return key != null && key.contains(IMG_START);
    }

    /**
     * The key with each "/" inside an image tag written as "_*_", so that splitting it on "/"
     * gives the levels only.
     */
    public String getNoImgPathKey() {
        if (!hasImgPathKey()) {
            return key;
        }
        StringBuilder out = new StringBuilder();
        int from = 0;
        int start;
        while ((start = key.indexOf(IMG_START, from)) >= 0) {
            int end = key.indexOf(IMG_END, start);
            if (end < 0) {
                break;
            }
            out.append(key, from, start);
            out.append(key.substring(start, end).replace("/", SPRIT_REPLACEMENT));
            out.append(SPRIT_REPLACEMENT).append('>');
            from = end + IMG_END.length();
        }
        out.append(key.substring(from));
        return out.toString();
    }
}
