/*
 * Static hooks that a light-app host page calls at create, resume and destroy, forwarding them to
 * the LightUpdateManager singleton keyed by component id and type. onResume is where an update
 * shows up. It asks the manager whether the component must update, and if so forces that update
 * and reloads the page. Otherwise it reloads only when the page's current URL differs from the one
 * it should load. setJsonConfig reads the JSON configuration shipped in a component folder and
 * registers it with ConfigHelper.
 */
package com.nd.smartcan.appfactory.script.hotfix.Utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.Config.ConfigHelper;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.appfactory.script.hotfix.ILightAppUpdate;
import com.nd.smartcan.appfactory.script.hotfix.LightUpdateManager;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LightUpdateHelper {
	private final static String TAG = LightUpdateHelper.class.getName();

	public LightUpdateHelper() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * <p>Title: onCreate</p>
	 * @param componentId 轻应用Id
	 * @param componentType 轻应用类型
	 */
	public static void onCreate(String componentId, int componentType) {
		LightUpdateManager.getInstance().create(componentId, componentType);
	}

	/**
	 *
	 * <p>Title: onResume</p>
	 * @param lightAppUpdateHandler 轻应用操作句柄，用于获取轻应用url，加载轻应用
	 * @param currentActivity 宿主Activity
	 * @param componentId 轻应用Id
	 * @param componentType 轻应用类型
	 */
	public static void onResume(ILightAppUpdate lightAppUpdateHandler,
			Activity currentActivity, String componentId, int componentType) {

		// Nothing happens unless the activity sits inside a parent implementing IContainInterface
		// and a component id is given.
		if (currentActivity != null
				&& currentActivity.getParent() instanceof IContainInterface
				&& componentId != null) {

			if(lightAppUpdateHandler != null && lightAppUpdateHandler.getCurrentLightUrl() != null){
				String newUrl = lightAppUpdateHandler.getWantLoadLightUrl();

				// newUrl is read before the update check, so this comparison reflects the state
				// before any forced update.
				boolean isPathEquel = lightAppUpdateHandler.getCurrentLightUrl().equals(newUrl);

				Logger.i(TAG, "LightUpdate url = " + newUrl + ", isPathEqual = " + isPathEquel);

				if (LightUpdateManager.getInstance().shouldUpdateOnTab(componentId, componentType)) {
					//当前模块需要更新，则不在恢复刷新h5页面
					Toast.makeText(currentActivity, "发现新版本,刷新以使用新版本...", Toast.LENGTH_LONG).show();
					LightUpdateManager.getInstance().forceUpdate(componentId, componentType);
					Logger.i(TAG, "LightUpdate 发现新版本， 内存时间和数据库时间不一致，重新reload... ");
					// The wanted URL is read again after forceUpdate, so the reload uses the URL
					// the handler reports after the update rather than newUrl.
					String brandNewUrl = lightAppUpdateHandler.getWantLoadLightUrl();
					lightAppUpdateHandler.reload(brandNewUrl);
				} else {
					// Reached when no forced update is needed; a URL mismatch alone still triggers
					// a reload with newUrl.
					if (!isPathEquel) {//更新完成或者不需要更新，但是之前页面加载的地址和现在的url不符合，需要重新加载
						Toast.makeText(currentActivity, "发现新版本,刷新以使用新版本...", Toast.LENGTH_LONG).show();
						Logger.i(TAG, "LightUpdate 发现新版本， 旧路径和新路径不相等，重新reload... ");
						lightAppUpdateHandler.reload(newUrl);
					}else{
						Logger.i(TAG,"LightUpdate 没有发现新版本， 无需更新... ");
					}
				}
			} else {
				Logger.w(TAG, "lightAppUpdateHandler == null or lightAppUpdateHandler.getCurrentLightUrl() == null");
			}
		}
	}

	/**
	 * <p>Title: onDestroy</p>
	 * @param componentId 轻应用Id
	 * @param componentType 轻应用类型
	 */
	public static void onDestroy(String componentId, int componentType) {
		LightUpdateManager.getInstance().destroy(componentId, componentType);
	}

	/**
	 * Puts the configuration a light component ships (service.json, datasource.json and
	 * page_attributes.json in its folder) into the app's configuration, under the component's id.
	 */
	@SuppressWarnings("unchecked")
	public static void setJsonConfig(Context context, String folder, String componentId, int componentType) {
		// Each of the three files is optional: readJson gives null for a missing file or
		// unreadable JSON, and that part is skipped. componentType is only used in the log line.
		Map<String, Object> service = readJson(new File(folder, "service.json"));
		if (service != null) {
			Map<String, Map<String, Object>> services = new HashMap<String, Map<String, Object>>();
			services.put(componentId, service);
			ConfigHelper.addServiceMap(LightUpdateHelper.class, services);
		}
		Map<String, Object> dataSources = readJson(new File(folder, "datasource.json"));
		if (dataSources != null) {
			Map<String, Map<String, Object>> sources = new HashMap<String, Map<String, Object>>();
			// Data sources are registered under their own keys, not under the component id.
			// Entries whose value is not a JSON object are dropped, e.g. {"a":{...},"b":3}
			// registers only a.
			for (Map.Entry<String, Object> entry : dataSources.entrySet()) {
				if (entry.getValue() instanceof Map) {
					sources.put(entry.getKey(), (Map<String, Object>) entry.getValue());
				}
			}
			ConfigHelper.addDataSourceConfig(LightUpdateHelper.class, sources);
		}
		Map<String, Object> pageAttributes = readJson(new File(folder, "page_attributes.json"));
		if (pageAttributes != null) {
			Map<String, Object> attributes = new HashMap<String, Object>();
			attributes.put(componentId, pageAttributes);
			ConfigHelper.addPageAttributesConfig(LightUpdateHelper.class, attributes);
		}
		Logger.i(TAG, "config of " + componentId + " (" + componentType + ") read from " + folder);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> readJson(File file) {
		if (!file.isFile()) {
			return null;
		}
		try {
			// A top-level value that is not a JSON object makes Jackson throw a mapping exception,
			// which is an IOException, so this also returns null.
			return new ObjectMapper().readValue(file, Map.class);
		} catch (IOException e) {
			Logger.w(TAG, "cannot read " + file + ": " + e.getMessage());
			return null;
		}
	}
}
