/*
 * Jackson-mapped model of a task list response: a count, an array of UserTask entries and a
 * task_order value. Each UserTask carries its own reward items and bonuses, and each Bonus wraps
 * another array of RewardItem. RewardItem and Bonus are public nested types that TaskRewardInfoV2
 * reuses, so any change to their JSON names affects both responses. No-argument constructors let
 * Jackson build each object and fill the fields through the annotated names.
 */
package com.nd.pbl.pblcomponent.task.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class TaskListInfoV2 {

	/**
	 * count is kept as text, so any arithmetic on it needs a parse by the caller.
	 */
	@JsonProperty("count")
	private String count;
	/**
	 * This stays null when the key is absent, so callers must check it before iterating.
	 */
	@JsonProperty("items")
	private UserTask[] items;
	@JsonProperty("task_order")
	private String task_order;

	public TaskListInfoV2() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * One task entry. Its fields map one-to-one to snake_case JSON keys.
	 */
	public static class UserTask {
		@JsonProperty("task_code")
		private String task_code;
		@JsonProperty("task_name")
		private String task_name;
		/**
		 * For the int fields, an absent key leaves 0, which cannot be told apart from an explicit
		 * 0.
		 */
		@JsonProperty("priority")
		private int priority;
		@JsonProperty("desc")
		private String desc;
		@JsonProperty("task_tag")
		private String task_tag;
		@JsonProperty("cycle")
		private String cycle;
		@JsonProperty("task_status")
		private int task_status;
		@JsonProperty("link")
		private String link;
		@JsonProperty("type")
		private String type;
		@JsonProperty("reward_status")
		private int reward_status;
		@JsonProperty("achieve_date")
		private String achieve_date;
		@JsonProperty("end_date")
		private String end_date;
		/**
		 * The Integer type lets max_schedule and schedule stay null when the response omits them,
		 * unlike the int fields.
		 */
		@JsonProperty("max_schedule")
		private Integer max_schedule;
		@JsonProperty("schedule")
		private Integer schedule;
		@JsonProperty("days_left")
		private int days_left;

		@JsonProperty("reward_items")
		private RewardItem[] reward_items;

		/**
		 * The JSON key is bonus while the field and its accessors are named bonuses. The
		 * annotation is what ties them, so keep it when renaming.
		 */
		@JsonProperty("bonus")
		private Bonus[] bonuses;

		public UserTask() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		public String getTask_code() {
			return task_code;
		}

		public void setTask_code(String task_code) {
			this.task_code = task_code;
		}

		public String getTask_name() {
			return task_name;
		}

		public void setTask_name(String task_name) {
			this.task_name = task_name;
		}

		public int getPriority() {
			return priority;
		}

		public void setPriority(int priority) {
			this.priority = priority;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getTask_tag() {
			return task_tag;
		}

		public void setTask_tag(String task_tag) {
			this.task_tag = task_tag;
		}

		public String getCycle() {
			return cycle;
		}

		public void setCycle(String cycle) {
			this.cycle = cycle;
		}

		public int getTask_status() {
			return task_status;
		}

		public void setTask_status(int task_status) {
			this.task_status = task_status;
		}

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public int getReward_status() {
			return reward_status;
		}

		public void setReward_status(int reward_status) {
			this.reward_status = reward_status;
		}

		public String getAchieve_date() {
			return achieve_date;
		}

		public void setAchieve_date(String achieve_date) {
			this.achieve_date = achieve_date;
		}

		public String getEnd_date() {
			return end_date;
		}

		public void setEnd_date(String end_date) {
			this.end_date = end_date;
		}

		public Integer getMax_schedule() {
			return max_schedule;
		}

		public void setMax_schedule(Integer max_schedule) {
			this.max_schedule = max_schedule;
		}

		public Integer getSchedule() {
			return schedule;
		}

		public void setSchedule(Integer schedule) {
			this.schedule = schedule;
		}

		public int getDays_left() {
			return days_left;
		}

		public void setDays_left(int days_left) {
			this.days_left = days_left;
		}

		public RewardItem[] getReward_items() {
			return reward_items;
		}

		public void setReward_items(RewardItem[] reward_items) {
			this.reward_items = reward_items;
		}

		public Bonus[] getBonuses() {
			return bonuses;
		}

		public void setBonuses(Bonus[] bonuses) {
			this.bonuses = bonuses;
		}
	}

	/**
	 * One reward entry, shared with TaskRewardInfoV2.UserTask.
	 */
	public static class RewardItem {
		@JsonProperty("item_code")
		private String item_code;
		@JsonProperty("name")
		private String name;
		@JsonProperty("icon")
		private String icon;
		/**
		 * num is text, not a number, so any arithmetic on it needs a parse by the caller.
		 */
		@JsonProperty("num")
		private String num;

		public RewardItem() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		public String getItem_code() {
			return item_code;
		}

		public void setItem_code(String item_code) {
			this.item_code = item_code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}
	}

	/**
	 * A bonus groups its own RewardItem array under the same reward_items key that UserTask uses.
	 */
	public static class Bonus {
		@JsonProperty("bonus_code")
		private String bonus_code;
		@JsonProperty("icon")
		private String icon;

		@JsonProperty("reward_items")
		private RewardItem[] reward_items;

		public Bonus() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		public String getBonus_code() {
			return bonus_code;
		}

		public void setBonus_code(String bonus_code) {
			this.bonus_code = bonus_code;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public RewardItem[] getReward_items() {
			return reward_items;
		}

		public void setReward_items(RewardItem[] reward_items) {
			this.reward_items = reward_items;
		}
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public UserTask[] getItems() {
		return items;
	}

	public void setItems(UserTask[] items) {
		this.items = items;
	}

	public String getTask_order() {
		return task_order;
	}

	public void setTask_order(String task_order) {
		this.task_order = task_order;
	}
}
