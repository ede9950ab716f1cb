/*
 * Jackson model for a polymorphic "result" that is a task list, a single topic or a statistics
 * list, chosen by its "type" property. Jackson creates the DynamicTask, DynamicTopic or
 * DynamicStatis subclass whose name matches that property. It uses DynamicDefault for any other or
 * missing type, and because the type is visible it also stores it in the base field. Callers use
 * the typed getters on Dynamic. These check that field and cast the subclass's getDataObject
 * result, or return null when the type does not match. Task also formats its rewards into one line
 * of text.
 */
package com.nd.pbl.pblcomponent.home.domain;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

public class DynamicInfo {
    @JsonProperty("result")
    private Dynamic dynamic;

    /**
     * Null when the JSON had no "result" object.
     */
    @Nullable
    public Dynamic getDynamic() {
        return dynamic;
    }

    public void setDynamic(Dynamic dy) {
        this.dynamic = dy;
    }

    /**
     * Each name listed here selects the subclass that holds the matching payload key: "tasks",
     * "topic" or "statics".
     */
    @JsonSubTypes({@JsonSubTypes.Type(name = Dynamic.TYPE_TASK, value = DynamicTask.class),
            @JsonSubTypes.Type(name = Dynamic.TYPE_TOPIC, value = DynamicTopic.class),
            @JsonSubTypes.Type(name = Dynamic.TYPE_STATIS, value = DynamicStatis.class)})
    @JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NAME, property = "type", defaultImpl = DynamicDefault.class, visible = true)
    public static abstract class Dynamic {

        public Dynamic() {
        }

        public static final String TYPE_TASK = "TASK";
        public static final String TYPE_TOPIC = "TOPIC";
        // The string sent in JSON is "STATICS", which differs from the constant's name; both the
        // subtype mapping and getStatis rely on this exact value.
        public static final String TYPE_STATIS = "STATICS";

        // Filled during parsing because visible = true is set. getTasks, getTopic and getStatis
        // compare this field to their constant, so changing it with setType changes which getter
        // answers.
        @JsonProperty("type")
        private String type = "";

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Nullable
        public Task[] getTasks() {
            // TYPE_TASK is the name that selects DynamicTask, so for a parsed object the cast
            // matches its subclass; every other type returns null. The array itself can still be
            // null when "tasks" was absent.
            return TYPE_TASK.equals(type) ? (Task[]) getDataObject() : null;
        }

        @Nullable
        public Topic getTopic() {
            // Same pattern for the topic: the topic object is returned only for type "TOPIC" and
            // may itself be null.
            return TYPE_TOPIC.equals(type) ? (Topic) getDataObject() : null;
        }

        @Nullable
        public Statis[] getStatis() {
            // Same pattern for statistics, keyed on "STATICS".
            return TYPE_STATIS.equals(type) ? (Statis[]) getDataObject() : null;
        }

        // Each subclass returns its own mapped field, and DynamicDefault returns null; the typed
        // getters above are the only callers shown.
        protected abstract Object getDataObject();
    }

    /**
     * Private type reached only through Dynamic; its "tasks" array becomes dataObject.
     */
    private static class DynamicTask extends Dynamic {

        private DynamicTask() {
        }

        @JsonProperty("tasks")
        private Task[] dataObject;

        @Override
        public Task[] getDataObject() {
            return dataObject;
        }

        public void setDataObject(Task[] dataObject) {
            this.dataObject = dataObject;
        }
    }

    /**
     * Holds the single "topic" object as dataObject.
     */
    private static class DynamicTopic extends Dynamic {
        private DynamicTopic() {
        }

        @JsonProperty("topic")
        private Topic dataObject;

        @Override
        public Topic getDataObject() {
            return dataObject;
        }

        public void setDataObject(Topic dataObject) {
            this.dataObject = dataObject;
        }
    }

    /**
     * Holds the "statics" array as dataObject.
     */
    private static class DynamicStatis extends Dynamic {
        private DynamicStatis() {
        }

        @JsonProperty("statics")
        private Statis[] dataObject;

        @Override
        public Statis[] getDataObject() {
            return dataObject;
        }

        public void setDataObject(Statis[] dataObject) {
            this.dataObject = dataObject;
        }
    }

    /**
     * Fallback for unknown or missing types. Its type never equals one of the three constants and
     * it has no payload, so every typed getter returns null on it.
     */
    public static class DynamicDefault extends Dynamic {

        @Override
        public Object getDataObject() {
            return null;
        }
    }

    public static class Task {
        @JsonProperty("desc")
        private String desc = "";
        @JsonProperty("task_name")
        private String name = "";
        @JsonProperty("reward_items")
        private Reward[] rewards;
        @JsonProperty("type")
        private String type = "";
        @JsonProperty("link")
        private String link = "";

        /**
         * Builds one "+num name" segment for each reward that has a name, joined by spaces. Each
         * segment is appended with a leading space, and substring(1) drops the first one. For
         * example, rewards (5, "gold") and (3, "flower") give "+5gold +3flower". A null array, an
         * empty array or rewards with only empty names give an empty string.
         */
        public CharSequence getRewardText() {
            final StringBuilder rewardBuffer = new StringBuilder();
            if (rewards != null && rewards.length > 0) {
                for (Reward reward : rewards) {
                    // Rewards with an empty or null name are skipped even if they carry a number.
                    if (!TextUtils.isEmpty(reward.getRewardName())) {
                        rewardBuffer.append(' ').append("+").append(reward.getRewardNum()).append(reward.getRewardName());
                    }
                }
            }
            return rewardBuffer.length() > 0 ? rewardBuffer.substring(1) : "";
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Nullable
        public Reward[] getRewards() {
            // Null when "reward_items" was absent.
            return rewards;
        }

        public void setRewards(Reward[] rewards) {
            this.rewards = rewards;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * The number and name getters are package-private and feed getRewardText; the number is kept
     * as the raw string from "num".
     */
    public static class Reward {
        @JsonProperty("icon")
        private String icon = "";
        @JsonProperty("num")
        private String strNum = "";
        @JsonProperty("name")
        private String strName = "";

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        String getRewardNum() {
            return strNum;
        }

        String getRewardName() {
            return strName;
        }
    }

    /**
     * pic1 maps the JSON key "pic".
     */
    public static class Topic {
        @JsonProperty("pic")
        private String pic1 = "";
        @JsonProperty("text")
        private String text = "";

        public String getPic1() {
            return pic1;
        }

        public void setPic1(String pic) {
            this.pic1 = pic;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * stat maps "number" and stays a string, so no numeric parsing happens here.
     */
    public static class Statis {

        @JsonProperty("title")
        private String title = "";
        @JsonProperty("number")
        private String stat = "";
        @JsonProperty("icon")
        private String icon = "";
        @JsonProperty("link")
        private String link = "";

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStat() {
            return stat;
        }

        public void setStat(String stat) {
            this.stat = stat;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
