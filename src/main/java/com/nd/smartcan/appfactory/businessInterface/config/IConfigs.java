/*
 * Gives read access to build configuration: the app id, stage, environments and hosts, the trial
 * period as an int, the Android build entries, and language settings. Language data comes as a
 * default map, an enabled set, lists, an i18n map and an array of group sets.
 */
package com.nd.smartcan.appfactory.businessInterface.config;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @ClassName: IConfigs
 */
public interface IConfigs {
	
	public String getAppId();
	public String getStage();
	public String getHistoryUrl();
	public String getLiteAppHost();
	public String getEnv();
	public String getEnvClient();
	public String getUpdateHost();
	public String getLauncher();
	public String getLabel();
	public String getBuildType();
	public int getTrialPeriod();
	public String getStrictModel();
	
	public List<ConfigAndroid> getConfigAndroidList();
	
	public List<ConfigLanguage> getLanguage();
	
	public Map<String, String> getLanguageDefault();
	public Set<String> getLanguageEnable();
	
	public List<ConfigLanguage> getLanguageList();
	
	public Map<String, String> getI18n();
	
	public Set<String>[] getLanguageGroup();
	
}
