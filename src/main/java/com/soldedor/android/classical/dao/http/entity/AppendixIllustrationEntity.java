/*
 * Holds appendix illustration data as plain Serializable beans. The entity lists appendices, each
 * with a title, subtitle and description, a list of titled items that each carry their own
 * explanations, and a further list of explanations as detail. Because they are Serializable, the
 * whole tree can be put in an Intent or Bundle, as long as the lists used are serializable too.
 */
package com.soldedor.android.classical.dao.http.entity;

import java.io.Serializable;
import java.util.List;

public class AppendixIllustrationEntity implements Serializable {
    private List<Appendix> items;

    public List<Appendix> getItems() {
        return items;
    }

    public void setItems(List<Appendix> items) {
        this.items = items;
    }

    /**
     * One appendix; its items and detail both stay null until set, so readers must check them
     * before iterating.
     */
    public static class Appendix implements Serializable {
        private String title;
        private String subTitle;
        private String desc;
        private List<ItemInfo> items;
        private List<Explains> detail;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public List<ItemInfo> getItems() {
            return items;
        }

        public void setItems(List<ItemInfo> items) {
            this.items = items;
        }

        public List<Explains> getDetail() {
            return detail;
        }

        public void setDetail(List<Explains> detail) {
            this.detail = detail;
        }
    }

    /**
     * A titled group of explanations within an appendix.
     */
    public static class ItemInfo implements Serializable {
        private String title;
        private List<Explains> explains;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<Explains> getExplains() {
            return explains;
        }

        public void setExplains(List<Explains> explains) {
            this.explains = explains;
        }
    }

    /**
     * A title and description pair, used both under an item and directly in an appendix's detail.
     */
    public static class Explains implements Serializable {
        private String title;
        private String desc;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
