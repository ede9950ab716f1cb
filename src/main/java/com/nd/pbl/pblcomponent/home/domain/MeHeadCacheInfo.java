package com.nd.pbl.pblcomponent.home.domain;

import java.util.List;

/**
 * Plain holder for the values the "me" header card is drawn from; it does no checks and keeps
 * whatever the setters are given.
 */
public class MeHeadCacheInfo {
	private boolean mbShowFlowerBtn;
	private boolean mbShowCardTitle;
	private boolean mbShowCardBottom;
	/**
	 * Boxed Boolean unlike the other flags, so it starts as null and callers must allow a third,
	 * unset state before unboxing it.
	 */
	private Boolean mBVerifed;
	private boolean mbShowLevel;
	private String mstrCardTitle;
	private String mstrCardLogo;
	/**
	 * Stored as given; nothing here clamps it to a range.
	 */
	private int miExpProgress;
	private String mstrLevelBg;
	/**
	 * The list is stored by reference, so changes the caller makes to it later show up here too.
	 */
	private List<CardInfo.Item> items;
	private String pageUrl;
	/**
	 * Stays 0 until set; nothing here checks it.
	 */
	private int cardHeight;

	/**
	 * @return the mbShowFlowerBtn
	 */
	public boolean isMbShowFlowerBtn() {
		return mbShowFlowerBtn;
	}

	/**
	 * @param b the mbShowFlowerBtn to set
	 */
	public void setMbShowFlowerBtn(boolean b) {
		this.mbShowFlowerBtn = b;
	}

	/**
	 * @return the mbShowCardTitle
	 */
	public boolean isMbShowCardTitle() {
		return mbShowCardTitle;
	}

	/**
	 * @param mbShowCardTitle the mbShowCardTitle to set
	 */
	public void setMbShowCardTitle(boolean mbShowCardTitle) {
		this.mbShowCardTitle = mbShowCardTitle;
	}

	/**
	 * @return the mbShowCardBottom
	 */
	public boolean isMbShowCardBottom() {
		return mbShowCardBottom;
	}

	/**
	 * @param mbShowCardBottom the mbShowCardBottom to set
	 */
	public void setMbShowCardBottom(boolean mbShowCardBottom) {
		this.mbShowCardBottom = mbShowCardBottom;
	}

	/**
	 * @return the mBVerifed
	 */
	public Boolean getmBVerifed() {
		return mBVerifed;
	}

	/**
	 * @param mBVerifed the mBVerifed to set
	 */
	public void setmBVerifed(Boolean mBVerifed) {
		this.mBVerifed = mBVerifed;
	}

	/**
	 * @return the mbShowLevel
	 */
	public boolean isMbShowLevel() {
		return mbShowLevel;
	}

	/**
	 * @param b the mbShowLevel to set
	 */
	public void setMbShowLevel(boolean b) {
		this.mbShowLevel = b;
	}

	/**
	 * @return the mstrCardTitle
	 */
	public String getMstrCardTitle() {
		return mstrCardTitle;
	}

	/**
	 * @param mstrCardTitle the mstrCardTitle to set
	 */
	public void setMstrCardTitle(String mstrCardTitle) {
		this.mstrCardTitle = mstrCardTitle;
	}

	/**
	 * @return the mstrCardLogo
	 */
	public String getMstrCardLogo() {
		return mstrCardLogo;
	}

	/**
	 * @param mstrCardLogo the mstrCardLogo to set
	 */
	public void setMstrCardLogo(String mstrCardLogo) {
		this.mstrCardLogo = mstrCardLogo;
	}

	/**
	 * @return the miExpProgress
	 */
	public int getMiExpProgress() {
		return miExpProgress;
	}

	/**
	 * @param miExpProgress the miExpProgress to set
	 */
	public void setMiExpProgress(int miExpProgress) {
		this.miExpProgress = miExpProgress;
	}

	/**
	 * @return the mstrLevelBg
	 */
	public String getMstrLevelBg() {
		return mstrLevelBg;
	}

	/**
	 * @param mstrLevelBg the mstrLevelBg to set
	 */
	public void setMstrLevelBg(String mstrLevelBg) {
		this.mstrLevelBg = mstrLevelBg;
	}

	/**
	 * @return the items
	 */
	public List<CardInfo.Item> getItems() {
		return items;
	}

	/**
	 * @param items the items to set
	 */
	public void setItems(List<CardInfo.Item> items) {
		this.items = items;
	}

	/**
	 * @return the pageUrl
	 */
	public String getPageUrl() {
		return pageUrl;
	}

	/**
	 * @param pageUrl the pageUrl to set
	 */
	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	/**
	 * @return the cardHeight
	 */
	public int getCardHeight() {
		return cardHeight;
	}

	/**
	 * @param cardHeight the cardHeight to set
	 */
	public void setCardHeight(int cardHeight) {
		this.cardHeight = cardHeight;
	}
	
}
