/*
 * Wraps the grant in a single data object: callers read getData() and then the DataBean's getters,
 * so a null data field means the answer carried no grant, and calling any getter on it would
 * throw.
 */
package com.nd.apm.cs.bean;

import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

/**
 * The collection server's grant to upload one package to the content server.
 */
public class GetTokenEntity extends MarsNetEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built without an outer GetTokenEntity; it only carries strings,
     * each null until set, and checks none of them.
     */
    public static class DataBean {
        /** The content server to upload to. */
        private String server;
        /** The host that downloads are made from. */
        private String host;
        private String token;
        private String policy;
        /**
         * Kept as text, not parsed into a time, so its format is whatever the server sends.
         */
        private String date_time;
        /** The folder on the content server. */
        private String path;

        public String getServer() {
            return server;
        }

        public void setServer(String server) {
            this.server = server;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getPolicy() {
            return policy;
        }

        public void setPolicy(String policy) {
            this.policy = policy;
        }

        public String getDate_time() {
            return date_time;
        }

        public void setDate_time(String date_time) {
            this.date_time = date_time;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
