/*
 * Serializable list of product items. Each item has an int type_id, a title, content text, an
 * image url, a web link url and an Android download url, and every string is left unchecked.
 */
package com.soldedor.android.classical.dao.model;

import java.io.Serializable;
import java.util.List;

public class EduProducts implements Serializable {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Static nested, so items can be built and serialized without an EduProducts instance.
     */
    public static class ItemsBean implements Serializable {
        /**
         * Zero when never set; this class has no mapping from id to kind.
         */
        private int type_id;
        private String title;
        private String content;
        /**
         * The url fields are plain strings; nothing here checks that they parse or are non-null
         * before use.
         */
        private String img_url;
        private String jump_web_url;
        private String android_download_url;

        public int getType_id() {
            return type_id;
        }

        public void setType_id(int type_id) {
            this.type_id = type_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getJump_web_url() {
            return jump_web_url;
        }

        public void setJump_web_url(String jump_web_url) {
            this.jump_web_url = jump_web_url;
        }

        public String getAndroid_download_url() {
            return android_download_url;
        }

        public void setAndroid_download_url(String android_download_url) {
            this.android_download_url = android_download_url;
        }
    }
}
