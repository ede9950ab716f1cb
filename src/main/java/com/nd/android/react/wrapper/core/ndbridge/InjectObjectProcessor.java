/*
 * Queues IJsModule objects and exposes them by alias in process(). Each module's entry name is
 * split into aliases, aliases already registered are logged and dropped, and each remaining alias
 * maps to that module's JsMethod proxies built by BridgeUtil. A JSON table with the same aliases
 * lists each method as sync or async. The alias registry injectedModuleNameMap persists across
 * process() calls.
 */
package com.nd.android.react.wrapper.core.ndbridge;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注入SDP-UI对外暴露的对象的处理器，将注入的多个对象的名字，对象的方法列表封装起来，屏蔽了对原始注入对象的处理细节
 */
public class InjectObjectProcessor extends Processor {
    /**
     * 外部的注入对象的集合，该List不会为null
     */
    private List<IJsModule> mPendingJsModuleList = new ArrayList<>();
    /**
     * 内部已注册成功的注入对象的模块名字的集合，该Map不会为null
     */
    private Map<String, IJsModule> injectedModuleNameMap = new HashMap<>();

    public InjectObjectProcessor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 将注入的对象添加到临时的注入对象集合中
     *
     * @param jsModule 注入的对象
     */
    public void addPendingJsModule(IJsModule jsModule) {
        // Modules must be non-null, since process() calls getEntryName on each one.
        mPendingJsModuleList.add(jsModule);
    }

    /**
     * 对注入对象的集合中的对象的信息进行处理
     *
     * @return  InjectObjectProcessor.ProcessResult 返回注入的方法集合及其参数表
     */
    @Override
    public ProcessResult process() {

        ProcessResult processResult = new ProcessResult();
        // Reads the whole pending list, which this method does not clear.
        processResult.proxyMethodTable = getProxyMethodTable(mPendingJsModuleList);
        try {
            // On a JSONException the method table is kept, but moduleTable stays null.
            processResult.moduleTable = getModuleTable(processResult.proxyMethodTable);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return processResult;
    }

    /**
     * 返回注入对象集合中的所有的方法列表，并过滤不合格注入对象和去掉重复的对象的别名
     *
     * @param jsModulesList 注入对象的集合
     * @return 所有的方法列表
     */
    private Map<String, Map<String, JsProxyMethod>> getProxyMethodTable(List<IJsModule> jsModulesList) {
        Map<String, Map<String, JsProxyMethod>> proxyMethodTable = new HashMap<>();
        if (mPendingJsModuleList == null) {
            return proxyMethodTable;
        }
        for (IJsModule jsModule : jsModulesList) {
            String irregularEntryName = jsModule.getEntryName();
            // For example an entry name "ui.a, b" gives the aliases ui_a and b.
            List<String> entryNames = parseEntryName(irregularEntryName);
            Iterator<String> iterator = entryNames.iterator();
            while (iterator.hasNext()) {
                String entryName = iterator.next();
                if (injectedModuleNameMap.containsKey(entryName)) {
                    // A taken alias is removed from this module's list and logged, so the module
                    // is exposed only under its other aliases.
                    iterator.remove();
                    Logger.e(Processor.class, "注入对象的名字： " + entryName + " 重复了, 分别来自"
                            + injectedModuleNameMap.get(entryName).getClass().getName() + "和"
                            + jsModule.getClass().getName());
                }
                injectedModuleNameMap.put(entryName, jsModule);
            }
            // Skips modules left with no alias, so no proxies are built for them.
            if (entryNames.size() == 0) {
                continue;
            }
            // One method map is shared by all aliases of the same module, so the same proxies
            // answer under each name.
            Map<String, JsProxyMethod> jsMethodMap = BridgeUtil.toJsProxyMethod(jsModule);

            if (jsMethodMap != null) {
                for (String entryName : entryNames) {
                    proxyMethodTable.put(entryName, jsMethodMap);
                }
            }
        }
        return proxyMethodTable;
    }

    /**
     * 根据注入对象的方法集合得到的注入对象的参数表
     *
     * @param proxyMethodTable 注入的方法集合
     * @return 返回注入对象的参数表
     * @throws JSONException
     */
    private JSONObject getModuleTable(Map<String, Map<String, JsProxyMethod>> proxyMethodTable) throws JSONException {
        JSONObject jsonModule = new JSONObject();
        for (String entry : proxyMethodTable.keySet()) {
            JSONObject jsonMethod = new JSONObject();
            Map<String, JsProxyMethod> methods = proxyMethodTable.get(entry);
            for (String methodName : methods.keySet()) {
                JSONObject jsonMethodProperty = new JSONObject();
                // Produces, per alias, entries like {"save":{"type":"sync"}}.
                jsonMethodProperty.put("type", methods.get(methodName).isSync() ? "sync" : "async");
                jsonMethod.put(methodName, jsonMethodProperty);
            }
            // An alias whose module has no annotated methods maps to an empty object.
            jsonModule.put(entry, jsonMethod);
        }
        return jsonModule;
    }

    /**
     * 注入对象进行过滤得到的结果的数据结构
     */
    public static class ProcessResult {
        /**
         * Keyed by alias, then by method name.
         */
        Map<String, Map<String, JsProxyMethod>> proxyMethodTable;
        JSONObject moduleTable;

        public ProcessResult() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public JSONObject getModuleTable() {
            return moduleTable;
        }

        /**
         * 获取临时注册的对象的方法列表table，以别名为key，方法列表为value
         */
        public Map<String, Map<String, JsProxyMethod>> getProxyMethodTable() {
            return this.proxyMethodTable;
        }
    }
}
