/*
 * Data classes that the JSON mapper fills from the task list answer. The JSON nests a result
 * object that holds an array of tasks under dataObj and the user's standing under user. Each task
 * carries an array of ActionReward entries. Every class ignores unknown properties and has
 * setters, so the mapper can fill it and other code can change it.
 */
package com.nd.pbl.pblcomponent.task.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The growth server's task list (v0.8 usertask): the user's tasks with their progress and rewards,
 * and the user's standing. TaskRewardInfo shares its reward and user types.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskListInfo {

    /**
     * Null when the answer has no result key. The tasks and the user are reached through it, so
     * readers check it first.
     */
    @JsonProperty("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {
        /**
         * The JSON key is dataObj with a capital O, while the field is all lower case; the
         * annotation keeps the two matched.
         */
        @JsonProperty("dataObj")
        private Dataobj[] dataobj;
        /**
         * The standing comes once, next to the tasks, not inside each task.
         */
        @JsonProperty("user")
        private User user;

        public Dataobj[] getDataobj() {
            return dataobj;
        }

        public void setDataobj(Dataobj[] dataobj) {
            this.dataobj = dataobj;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }
    }

    /**
     * One task: its progress is number out of target.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Dataobj {
        /**
         * The task's state, as text whose values these classes leave unread.
         */
        @JsonProperty("status")
        private String status;
        @JsonProperty("name")
        private String name;
        @JsonProperty("actionRewards")
        private ActionReward[] actionRewards;
        /**
         * Target and number are strings. Progress of 3 out of 5 arrives as "3" and "5" and must be
         * parsed before any arithmetic, such as a ratio of 0.6.
         */
        @JsonProperty("target")
        private String target;
        @JsonProperty("number")
        private String number;
        @JsonProperty("taskCode")
        private String taskCode;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ActionReward[] getActionRewards() {
            return actionRewards;
        }

        public void setActionRewards(ActionReward[] actionRewards) {
            this.actionRewards = actionRewards;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getTaskCode() {
            return taskCode;
        }

        public void setTaskCode(String taskCode) {
            this.taskCode = taskCode;
        }
    }

    /**
     * A reward a task gives when it is done: value of the named item.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ActionReward {
        @JsonProperty("name")
        private String name;
        /**
         * A long, so large amounts fit. A missing value key leaves the primitive at 0.
         */
        @JsonProperty("value")
        private long value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getValue() {
            return value;
        }

        public void setValue(long value) {
            this.value = value;
        }
    }

    /**
     * A reward that is granted by rights (an honour rather than an amount).
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AuthReward {
        /**
         * Holds only a name, with no amount.
         */
        @JsonProperty("name")
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The user's standing shown above the tasks.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class User {
        /**
         * Primitive fields: a missing level or point key leaves 0, so a zero here cannot be told
         * apart from an absent value.
         */
        @JsonProperty("level")
        private int level;
        /**
         * A long, like the reward values.
         */
        @JsonProperty("point")
        private long point;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public long getPoint() {
            return point;
        }

        public void setPoint(long point) {
            this.point = point;
        }
    }
}
