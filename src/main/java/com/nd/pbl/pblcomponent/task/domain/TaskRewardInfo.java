/*
 * Jackson-mapped model of the reward response read by PblRewardActivity. The top-level result
 * object holds a Dataobj array and a user. Each Dataobj describes one task's status, name, dates
 * and counts, and reuses TaskListInfo's ActionReward and AuthReward arrays. PblRewardActivity
 * builds one row per Dataobj and passes the whole Result to the card fragment.
 */
package com.nd.pbl.pblcomponent.task.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class TaskRewardInfo {

	/**
	 * This is null when the key is missing, and PblRewardActivity then skips the update.
	 */
	@JsonProperty("result")
	private Result result;

	public TaskRewardInfo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * One reward row. Every scalar, including number and target, is kept as text.
	 */
	public static class Dataobj {
		@JsonProperty("status")
		private String status;
		@JsonProperty("name")
		private String name;
		/**
		 * These types are owned by TaskListInfo, so changes there reshape this response too.
		 */
		@JsonProperty("actionRewards")
		private TaskListInfo.ActionReward[] actionRewards;
		@JsonProperty("authRewards")
		private TaskListInfo.AuthReward[] authRewards;
		@JsonProperty("endDate")
		private String endDate;
		@JsonProperty("target")
		private String target;
		@JsonProperty("number")
		private String number;
		@JsonProperty("taskCode")
		private String taskCode;

		public Dataobj() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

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

		public TaskListInfo.ActionReward[] getActionRewards() {
			return actionRewards;
		}

		public void setActionRewards(TaskListInfo.ActionReward[] actionRewards) {
			this.actionRewards = actionRewards;
		}

		public TaskListInfo.AuthReward[] getAuthRewards() {
			return authRewards;
		}

		public void setAuthRewards(TaskListInfo.AuthReward[] authRewards) {
			this.authRewards = authRewards;
		}

		public String getEndDate() {
			return endDate;
		}

		public void setEndDate(String endDate) {
			this.endDate = endDate;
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

	public static class Result {
		/**
		 * The JSON key is dataObj with a capital O, while the Java field is dataobj. The
		 * annotation links them. A null array makes PblRewardActivity clear all rows.
		 */
		@JsonProperty("dataObj")
		private Dataobj[] dataobj;
		@JsonProperty("user")
		private TaskListInfo.User user;

		public Result() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		public Dataobj[] getDataobj() {
			return dataobj;
		}

		public void setDataobj(Dataobj[] dataobj) {
			this.dataobj = dataobj;
		}

		public TaskListInfo.User getUser() {
			return user;
		}

		public void setUser(TaskListInfo.User user) {
			this.user = user;
		}
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}
}
