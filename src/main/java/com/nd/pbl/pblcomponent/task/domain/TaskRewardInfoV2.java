/*
 * Jackson-mapped model of a reward list response: a count and an array of reward entries. Each
 * entry carries a reward code, task name, tag, status, expiry and count. The nested reward items
 * and bonuses reuse TaskListInfoV2's RewardItem and Bonus types, so both responses share one shape
 * for those parts.
 */
package com.nd.pbl.pblcomponent.task.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class TaskRewardInfoV2 {

	/**
	 * count is text, as it is in TaskListInfoV2.
	 */
	@JsonProperty("count")
	private String count;
	@JsonProperty("items")
	private UserTask[] items;

	public TaskRewardInfoV2() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * This type shares only its simple name with TaskListInfoV2.UserTask. It carries reward_code
	 * and expire_time instead of task fields.
	 */
	public static class UserTask {
		@JsonProperty("reward_code")
		private String reward_code;
		@JsonProperty("task_name")
		private String task_name;
		@JsonProperty("task_tag")
		private String task_tag;
		/**
		 * Absent int keys leave reward_status and reward_count at 0.
		 */
		@JsonProperty("reward_status")
		private int reward_status;
		@JsonProperty("expire_time")
		private String expire_time;
		@JsonProperty("reward_count")
		private int reward_count;

		@JsonProperty("reward_items")
		private TaskListInfoV2.RewardItem[] reward_items;

		/**
		 * The JSON key bonus maps to the bonuses field and accessors. Its elements are
		 * TaskListInfoV2.Bonus, each holding its own RewardItem array.
		 */
		@JsonProperty("bonus")
		private TaskListInfoV2.Bonus[] bonuses;

		public UserTask() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		public String getReward_code() {
			return reward_code;
		}

		public void setReward_code(String reward_code) {
			this.reward_code = reward_code;
		}

		public String getTask_name() {
			return task_name;
		}

		public void setTask_name(String task_name) {
			this.task_name = task_name;
		}

		public String getTask_tag() {
			return task_tag;
		}

		public void setTask_tag(String task_tag) {
			this.task_tag = task_tag;
		}

		public int getReward_status() {
			return reward_status;
		}

		public void setReward_status(int reward_status) {
			this.reward_status = reward_status;
		}

		public String getExpire_time() {
			return expire_time;
		}

		public void setExpire_time(String expire_time) {
			this.expire_time = expire_time;
		}

		public int getReward_count() {
			return reward_count;
		}

		public void setReward_count(int reward_count) {
			this.reward_count = reward_count;
		}

		public TaskListInfoV2.RewardItem[] getReward_items() {
			return reward_items;
		}

		public void setReward_items(TaskListInfoV2.RewardItem[] reward_items) {
			this.reward_items = reward_items;
		}

		public TaskListInfoV2.Bonus[] getBonuses() {
			return bonuses;
		}

		public void setBonuses(TaskListInfoV2.Bonus[] bonuses) {
			this.bonuses = bonuses;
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
}
