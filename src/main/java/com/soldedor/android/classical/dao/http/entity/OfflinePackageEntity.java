/*
 * Serializable wrapper that lists package info entries. Each entry has a type, a title, a long
 * size, a public mutable state int and a list of PackUrlInfo entries taken from
 * OfflinePackageUrlEntity. A separate ParamItems bean pairs a type with an int version, and none
 * of the other classes here refers to it.
 */
package com.soldedor.android.classical.dao.http.entity;

import java.io.Serializable;
import java.util.List;

public class OfflinePackageEntity implements Serializable {
    private List<OfflinepkgInfo> items;

    public List<OfflinepkgInfo> getItems() {
        return items;
    }

    public void setItems(List<OfflinepkgInfo> items) {
        this.items = items;
    }

    public static class OfflinepkgInfo implements Serializable {
        /**
         * Public and without accessors, unlike the other fields, so it is read and written
         * directly; it is an ordinary instance field and is still included in serialization.
         */
        public int state;
        private String type;
        private String title;
        private long size;
        /**
         * Serializing this list needs OfflinePackageUrlEntity.PackUrlInfo to be Serializable,
         * which it is.
         */
        private List<OfflinePackageUrlEntity.PackUrlInfo> pkgs;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public List<OfflinePackageUrlEntity.PackUrlInfo> getPkgs() {
            return pkgs;
        }

        public void setPkgs(List<OfflinePackageUrlEntity.PackUrlInfo> pkgs) {
            this.pkgs = pkgs;
        }
    }

    public static class ParamItems implements Serializable {
        private String type;
        private int version;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
