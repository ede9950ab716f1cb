/*
 * Outer class with no members of its own besides the serializable PackUrlInfo bean, which holds a
 * version, a url and a forceUpdate value.
 */
package com.soldedor.android.classical.dao.http.entity;

import java.io.Serializable;

public class OfflinePackageUrlEntity implements Serializable {

    public static class PackUrlInfo implements Serializable {
        private int version;
        private String url;
        /**
         * Held as an int, not a boolean; this class applies no meaning to its values.
         */
        private int forceUpdate;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getForceUpdate() {
            return forceUpdate;
        }

        public void setForceUpdate(int forceUpdate) {
            this.forceUpdate = forceUpdate;
        }
    }
}
