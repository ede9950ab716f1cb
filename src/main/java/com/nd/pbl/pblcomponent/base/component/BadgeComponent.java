/*
 * Bridges app-factory events to badge display. Incoming badge messages and new-version notices
 * become operations on one TabBudgeController, and page queries and listener calls go to that same
 * controller. onInit must run before any other call, because every other method uses the
 * controller it creates.
 */
package com.nd.pbl.pblcomponent.base.component;

import android.content.Context;

import com.nd.pbl.pblcomponent.base.badge.TabBudgeController;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.IBadget;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * platform consume中心,接收badge消息，对外发布badge消息
 */
public class BadgeComponent extends EventReceiver implements IBadget {
	/**
	 * Created in onInit and null until then.
	 */
	private TabBudgeController budgeController;

    public BadgeComponent() {
    }

    public TabBudgeController getBudgeController() {
		return budgeController;
	}

	/**
     * 外壳加载时执行
     */
    public void onInit() {
    	budgeController = new TabBudgeController(AppContextUtils.getContext());
    }

    @Override
    public void registerEvent(String componentName) {
    	// platform消息中心，接收badge
    	registerEvent(componentName, "component_on_send_badge");
		// Subscribes to the main component's version check so that a pending update can appear as
		// a badge.
		registerEvent(componentName,
				"cmp://com.nd.smartcan.appfactory.demo.main_component/check_have_new_version");
    }

    @Override
    public MapScriptable receiveEvent(Context context,
                                      String str, MapScriptable data) {
    	// A badge map is passed on unchanged. A non-null empty map marks a matched event as
    	// handled, and unknown events get null.
    	if("component_on_send_badge".equals(str)) {
    		if(data!=null)
    			budgeController.operatorBudge(data);
			return new MapScriptable();
    	}else if("cmp://com.nd.smartcan.appfactory.demo.main_component/check_have_new_version".equals(str)) {
    		// Only a Boolean flag is acted on. true inserts a number badge showing "1", and false
    		// deletes the same badge_id.
    		if(data!=null && data.get("have_new_version") instanceof Boolean){
				MapScriptable mapScriptable = new MapScriptable();
				mapScriptable.put("component_name",
						"com.nd.pbl.pblcomponent");// 组件唯一标志
				mapScriptable.put("badge_id",
						"cmp://com.nd.social.appsetting/appsetting");// 唯一标志符，触发后，每个组件都接受这个事件，进行自己处理
				mapScriptable.put("badge_type", "0");// 标志以哪种方式显示，0是数字，1是绿点
				mapScriptable.put("badge_message", "1");// 数字显示方式,“1”为1
				if((Boolean)data.get("have_new_version"))
					mapScriptable.put("badge_operator", "insert");// 新增标志符
				else
					mapScriptable.put("badge_operator", "delete");// 删除标志符
				budgeController.operatorBudge(mapScriptable);
			}
			return new MapScriptable();
    	}else{
    		return null;
    	}
    }

	@Override
	public BadgetStatus queryBadget(String pageKey) {
		// Only the "me" page updates the controller's page name, and the returned status is always
		// null.
		if("me".equals(pageKey))
			budgeController.setPageName(pageKey);
		return null;
	}

	@Override
	public void registerBadgetChange(String pageKey,
			IBadgetChangeListener listener) {
		budgeController.setListener(listener);
	}

	@Override
	public void unRegisterBadgetChange(String pageKey,
			IBadgetChangeListener listener) {
		// Ignores both arguments and clears the controller's listener.
		budgeController.cancelListener();
	}
}
