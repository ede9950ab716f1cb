/*
 * One search entry, a keyword and its time, mapped to JSON as "keyword" and "time". Entries order
 * newest first, while equality and hashing use the keyword alone.
 */
package com.nd.sdp.android.common.search_widget.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchHistory implements Comparable<SearchHistory>{
	@JsonProperty(value = "keyword")
	private String mKeyword;
	@JsonProperty(value =  "time")
	private long mTime;

	public SearchHistory() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public SearchHistory(String keyword, long time) {
		mKeyword = keyword;
		mTime = time;
	}

	@JsonIgnore
	public long getTime() {
		return mTime;
	}

	public void setTime(long time) {
		this.mTime = time;
	}

	@JsonIgnore
	public String getKeyword() {
		return mKeyword;
	}

	public void setKeyword(String keyword) {
		this.mKeyword = keyword;
	}

	@Override
	@JsonIgnore
	public int compareTo(SearchHistory another) {
		// Descending by time: for times 200 and 100 the result is -1, so 200 sorts first, which
		// puts the newest entries at the front of a sorted list.
		return this.mTime > another.mTime ? -1 : this.mTime == another.mTime ? 0 : 1;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		SearchHistory that = (SearchHistory) o;

		// Time is ignored, so two entries with the same keyword but different times are equal; a
		// null keyword equals only another null keyword.
		return !(mKeyword != null ? !mKeyword.equals(that.mKeyword) : that.mKeyword != null);

	}

	@Override
	public int hashCode() {
		// Matches equals by hashing the keyword only, with 0 for null.
		return mKeyword != null ? mKeyword.hashCode() : 0;
	}
}
