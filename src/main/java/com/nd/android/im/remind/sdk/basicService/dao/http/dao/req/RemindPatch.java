/*
 * Update body for a reminder holding a title, a list of alarm contents and a list of strategies,
 * which Jackson writes under the keys title, content and strategy. The fields start as an empty
 * string and empty lists. Under default Jackson settings, an untouched patch therefore serializes
 * empty values rather than nulls.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.req;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties (ignoreUnknown = true)
public class RemindPatch {
	// The title defaults to an empty string. setTitle stores whatever it is given, including null.
	@JsonProperty("title")
	protected String mTitle = "";
	@JsonProperty("content")
	protected List<BaseAlarmContent> mContents = new ArrayList<>();
	@JsonProperty("strategy")
	protected List<BaseRemindStrategy> mStrategies = new ArrayList<>();
	
	public RemindPatch()
	{
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	public String getTitle()
	{
		return mTitle;
	}
	public void setTitle(String pTitle)
	{
		mTitle = pTitle;
	}
	// The live list is returned, so adding to it changes what the patch sends. setContents and
	// setStrategies replace the list reference without copying, so later edits to the caller's
	// list show up here.
	public List<BaseAlarmContent> getContents()
	{
		return mContents;
	}
	public void setContents(List<BaseAlarmContent> pContents)
	{
		mContents = pContents;
	}
	public List<BaseRemindStrategy> getStrategies()
	{
		return mStrategies;
	}
	public void setStrategies(List<BaseRemindStrategy> pStrategies)
	{
		mStrategies = pStrategies;
	}
}
