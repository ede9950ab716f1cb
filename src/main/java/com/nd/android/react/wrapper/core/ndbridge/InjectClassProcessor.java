/*
 * Gathers IJsInstance classes queued under module names and turns them into a batch result in
 * process(). Each name is split into entry names, and names already accepted by earlier runs are
 * logged and dropped. Accepted names are remembered in mJsClassMap, and a JSON table lists each
 * accepted entry's JsMethod methods with their sync or async type. Callers queue classes with
 * addPendingJsClass and then call process(), which empties the queue so the next call sees only
 * later additions.
 */
package com.nd.android.react.wrapper.core.ndbridge;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsInstance;
import com.nd.smartcan.frame.js.annotation.JsClass;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注入SDP-UI的类处理器，将注入的class与模块的名字，模块的参数表封装起来，屏蔽了对原始注入Class的处理细节
 */
public class InjectClassProcessor extends Processor {
    /**
     * 模块名字和class的map
     */
    private HashMap<String, Class<? extends IJsInstance>> mJsClassMap = new HashMap<>();
    /**
     * 新添加的模块名字和class的map
     */
    private Map<String, Class<? extends IJsInstance>> mPendingJsClass = new HashMap<>();

    public InjectClassProcessor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 对注入的class以及其模块名进行处理
     *
     * @return InjectClassProcessor.ProcessResult对象，返回注入的class集合以及其模块的的参数表
     */
    @Override
    public ProcessResult process() {
        if (mPendingJsClass == null) {
            return null;
        }
        ProcessResult processResult = new ProcessResult();
        // Only names new to this batch and to every earlier batch survive; see
        // deduplicateEntryName.
        processResult.jsClassMap = deduplicateEntryName(mPendingJsClass);
        try {
            // On a JSONException the class map is kept, but moduleTable stays null.
            processResult.moduleTable = getModuleTable(processResult.jsClassMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mPendingJsClass.clear();
        return processResult;
    }

    /**
     * The name is stored raw; splitting and the '.'-to-'_' conversion happen only in process().
     */
    public void addPendingJsClass(String moduleName, Class<? extends IJsInstance> jsClass) {
        mPendingJsClass.put(moduleName, jsClass);
    }

    public void addPendingJsClass(Class<? extends IJsInstance> jsClass) {
        JsClass jsClassAnnotation = jsClass.getAnnotation(JsClass.class);
        // Classes without a JsClass annotation are ignored, and nothing is logged.
        if (jsClassAnnotation == null || jsClassAnnotation.name() == null) {
            return;
        }

        // A second class queued under the same name replaces the first.
        mPendingJsClass.put(jsClassAnnotation.name(), jsClass);
    }

    /**
     * 对注入的class进行过滤
     *
     * @param srcInjectClassMap 注入class的模块名字和class的map
     * @return 注入class的模块名字和class的新的map
     */
    private Map<String, Class<? extends IJsInstance>> deduplicateEntryName(
            Map<String, Class<? extends IJsInstance>> srcInjectClassMap) {

        Map<String, Class<? extends IJsInstance>> jsClassMap = new HashMap<>();
        if (srcInjectClassMap == null) {
            jsClassMap = new HashMap<>();
            return jsClassMap;
        }
        Iterator iterator = srcInjectClassMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Class<? extends IJsInstance>> entry =
                    (Map.Entry<String, Class<? extends IJsInstance>>) iterator.next();
            String irregularEntryName = entry.getKey();
            // For example "a.b, c" yields a_b and c, and each is registered separately for the
            // same class.
            List<String> entryNames = parseEntryName(irregularEntryName);
            for (String entryName : entryNames) {
                // Checks only names accepted in earlier process() runs; two pending keys in this
                // batch that parse to the same name both pass, and whichever is put later wins.
                if (mJsClassMap.containsKey(entryName)) {
                    Logger.e(
                            Processor.class,
                            "注入类对象的名字： " + entryName + " 重复了, 分别来自"
                                    + mJsClassMap.get(entryName).getName() + "和"
                                    + entry.getValue().getName());
                } else {
                    jsClassMap.put(entryName, entry.getValue());
                }
            }
        }
        // Recorded so that later batches reject these names.
        mJsClassMap.putAll(jsClassMap);
        return jsClassMap;
    }

    /**
     * 根据注入的class和模块名字得到的注入class的参数表
     *
     * @param jsClassMap 注入class和其模块的名字
     * @return 返回注入class的参数表
     * @throws JSONException
     */
    private JSONObject getModuleTable(Map<String, Class<? extends IJsInstance>> jsClassMap) throws JSONException {
        Iterator iterator = jsClassMap.entrySet().iterator();
        JSONObject jsonModule = new JSONObject();
        while (iterator.hasNext()) {
            Map.Entry<String, Class<? extends IJsInstance>> entry =
                    (Map.Entry<String, Class<? extends IJsInstance>>) iterator.next();
            Method[] methods = entry.getValue().getMethods();
            JSONObject jsonMethod = new JSONObject();
            for (Method method : methods) {
                Annotation annotation = method.getAnnotation(JsMethod.class);
                if (annotation != null) {
                    JSONObject jsonMethodProperty = new JSONObject();
                    // Example entry: {"foo":{"type":"async"}} for a method foo whose annotation
                    // has sync false.
                    jsonMethodProperty.put("type", ((JsMethod) annotation).sync() ? "sync" : "async");
                    jsonMethod.put(method.getName(), jsonMethodProperty);
                }
            }
            // An entry with no annotated methods still appears, mapped to an empty object.
            jsonModule.put(entry.getKey(), jsonMethod);
        }
        return jsonModule;
    }

    /**
     * 注入类的class进行过滤得到的结果的数据结构
     */
    public static class ProcessResult {

        /**
         * Filled directly by process(); moduleTable is null if building the JSON failed.
         */
        JSONObject moduleTable;
        Map<String, Class<? extends IJsInstance>> jsClassMap;

        public ProcessResult() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public JSONObject getModuleTable() {
            return moduleTable;
        }

        /**
         * 获取临时注册的class的map，key为entry name
         */
        public Map<String, Class<? extends IJsInstance>> getJsClassMap() {
            return this.jsClassMap;
        }
    }
}
