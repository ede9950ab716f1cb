/*
 * Builds condition views and condition data objects from JSON definitions. When the class loads, a
 * static table maps the type string that ClassTypeUtil.getType gives for each of eight sort and
 * filter view classes to that class. makeView reads the lowercased "type" field and looks up the
 * class. It calls the class's one-argument Context constructor by reflection and passes the JSON
 * text to the new view through setJson. The get helpers each read one field with
 * optString/optBoolean defaults, and the condition builders combine them, walking the "options"
 * array to build sort items, tree nodes or filter conditions, with missing keys filled from a
 * process-wide counter.
 */
package com.nd.sdp.android.ele.common.ui.common;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.nd.sdp.android.ele.common.ui.filter.data.AbsFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.data.ConditionTreeNode;
import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.view.MenuFilterView;
import com.nd.sdp.android.ele.common.ui.filter.view.PanelFilterView;
import com.nd.sdp.android.ele.common.ui.filter.view.SingleFilterView;
import com.nd.sdp.android.ele.common.ui.filter.view.TreeFilterView;
import com.nd.sdp.android.ele.common.ui.sort.data.ComboSortCondition;
import com.nd.sdp.android.ele.common.ui.sort.data.SingleSortCondition;
import com.nd.sdp.android.ele.common.ui.sort.view.ComboSortView;
import com.nd.sdp.android.ele.common.ui.sort.view.DropDownSortView;
import com.nd.sdp.android.ele.common.ui.sort.view.SingleSortView;
import com.nd.sdp.android.ele.common.ui.sort.view.SwitchSortView;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <div class="para">
 * <p>JSON 工厂类</p>
 * <p class="detail">
 * 功能:根据定义的Json对象自动生成 View 的工厂类
 * </p>
 * @category class
 */
public class JsonViewFactory {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_OK_TEXT = "okText";
    public static final String EXTRA_RESET_TEXT = "resetText";
    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_VALUE = "value";
    public static final String EXTRA_CHECKED = "checked";
    public static final String EXTRA_SWITCH = "switch";
    public static final String EXTRA_SWITCH_DOWN = "switch_down";
    public static final String EXTRA_MULTI_MODE = "multi_mode";
    public static final String EXTRA_OPTIONS = "options";

    /**
     * Only these classes can be created by makeView, and each one is reached when its
     * ClassTypeUtil type matches a lowercased JSON "type" field.
     */
    private static Class[] mClassArray = new Class[]{
            ComboSortView.class,
            DropDownSortView.class,
            SingleSortView.class,
            SwitchSortView.class,
            SingleFilterView.class,
            TreeFilterView.class,
            MenuFilterView.class,
            PanelFilterView.class,
    };

    /**
     * Written only by the static initializer below and only read afterwards.
     */
    private static ArrayMap<String, Class> mTypeMap = new ArrayMap<>();
    /**
     * Shared by every generateKey call; AtomicInteger keeps keys distinct when several threads ask
     * at once.
     */
    private static AtomicInteger mKeyCounter = new AtomicInteger(0);

    static {
        for (int i = 0; i < mClassArray.length; i++) {
            // If two classes yield the same type string, the later one in the array replaces the
            // earlier entry.
            mTypeMap.put(ClassTypeUtil.getType(mClassArray[i]), mClassArray[i]);
        }
    }

    public JsonViewFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**  生成key
     *  @return 返回key
     */
    public static String generateKey() {
        // The first call returns "key-1" and the next "key-2"; the counter is never reset, so each
        // call gives a new key.
        return "key-" + mKeyCounter.addAndGet(1);
    }

    /**  获取JsonObject所对应的View
     *  @param context   上下文 (必须)
     *  @param jsonObj 需要构建View的JSONObject (必须)
     *  @return JsonObject所对应的View
     */
    public static AbsConditionView makeView(Context context, JSONObject jsonObj) {
        AbsConditionView result = null;
        // A null context or null object returns null without logging anything.
        if (!(jsonObj == null || context == null)) {
            try {
                // A missing or empty type gives null and an unknown type finds no class; either
                // way result stays null.
                String type = getType(jsonObj);
                Class clazz = mTypeMap.get(type);
                if (clazz != null) {
                    // The class must declare a constructor taking exactly one Context;
                    // setAccessible allows a non-public one. Any reflection failure is caught
                    // below and gives null.
                    Constructor constructor = clazz.getDeclaredConstructor(Context.class);
                    constructor.setAccessible(true);
                    Object obj = constructor.newInstance(context);
                    if (obj instanceof AbsConditionView) {
                        result = (AbsConditionView) obj;
                        // The view receives the serialized text of the object rather than the
                        // JSONObject itself.
                        result.setJson(jsonObj.toString());
                    }
                }
            } catch (Exception e) {
                // Failures are only printed; the caller just sees null.
                e.printStackTrace();
            }
        }
        return result;
    }

    /**  将String 转换为JsonObject并获取该JsonObject所对应的View
     *  @param context 上下文 (必须)
     *  @param jsonStr 需要构建View的JsonString (必须)
     *  @return Json所对应的View
     */
    public static AbsConditionView makeView(Context context, String jsonStr) {
        // A malformed string leaves jsonObj null, so the overload below returns null.
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return makeView(context, jsonObj);
    }

    /**
     * 在指定的JsonObject中查找某一个字段，该字段必须是String类型
     * @param jsonObj 被查找的JsonObject
     * @param tag 字段名称
     * @return 字段值
     */
    public static String getString(JSONObject jsonObj, String tag) {
        // optString gives "" for a missing field; null is returned only when jsonObj itself is
        // null.
        return jsonObj != null ? jsonObj.optString(tag) : null;
    }

    /**
     * 在指定的JsonObject中查找某一个字段，该字段必须是Boolean类型
     * @param jsonObj 被查找的JsonObject
     * @param tag 字段名称
     * @return 字段值
     */
    public static boolean getBoolean(JSONObject jsonObj, String tag) {
        // False for a null object or a missing field.
        return jsonObj != null && jsonObj.optBoolean(tag);
    }

    /**
     * 获取某一个JsonObject的索引值
     * @param jsonObj 被查找的JsonObject
     * @return 索引值
     */
    public static String getKey(JSONObject jsonObj) {
        String result = getString(jsonObj, EXTRA_KEY);
        // isEmpty covers both null and "", so an object without a key gets a generated one; two
        // calls on the same keyless object therefore return two different keys.
        if (TextUtils.isEmpty(result)) {
            result = generateKey();
        }
        return result;
    }

    /**
     * 在指定的JsonObject中检查某一个字段是否为Checked
     * @param jsonObj 被查找的JsonObject
     * @return 是否为Checked
     */
    public static boolean getChecked(JSONObject jsonObj) {
        return getBoolean(jsonObj, EXTRA_CHECKED);
    }

    /**
     * 在指定的JsonObject中检查某一个字段是否可以多选
     * @param jsonObj 被查找的JsonObject
     * @return 是否可以多选
     */
    public static boolean getMultiMode(JSONObject jsonObj) {
        return getBoolean(jsonObj, EXTRA_MULTI_MODE);
    }

    /**
     * 在指定的JsonObject中检查某一个字段是否为SwitchUp或者SwitchDown
     * @param jsonObj 被查找的JsonObject
     * @return 是否为UP或者Down
     */
    public static boolean getIsSwitch(JSONObject jsonObj) {
        return getBoolean(jsonObj, EXTRA_SWITCH);
    }

    /**
     * 在指定的JsonObject中检查某一个字段的Switch方向是否为Down
     * @param jsonObj 被查找的JsonObject
     * @return 是否为Down
     */
    public static boolean getIsSwitchDown(JSONObject jsonObj) {
        return getBoolean(jsonObj, EXTRA_SWITCH_DOWN);
    }

    /**
     * 在指定的JsonObject中获取某一个字段的文本
     * @param jsonObj 被查找的JsonObject
     * @return 字段文本
     */
    public static String getText(JSONObject jsonObj) {
        return getString(jsonObj, EXTRA_TEXT);
    }

    /**
     * 在指定的JsonObject中获取某一个字段的确定按钮文本
     * @param jsonObj 被查找的JsonObject
     * @return 字段确定按钮文本
     */
    public static String getOkText(JSONObject jsonObj) {
        return getString(jsonObj, EXTRA_OK_TEXT);
    }

    /**
     * 在指定的JsonObject中获取某一个字段的重置按钮文本
     * @param jsonObj 被查找的JsonObject
     * @return 字段重置按钮文本
     */
    public static String getResetText(JSONObject jsonObj) {
        return getString(jsonObj, EXTRA_RESET_TEXT);
    }

    /**
     * 在指定的JsonObject中获取某一个字段的标题文本
     * @param jsonObj 被查找的JsonObject
     * @return 字段标题文本
     */
    public static String getTitle(JSONObject jsonObj) {
        return getString(jsonObj, EXTRA_TITLE);
    }

    /**
     * 在指定的JsonObject中获取某一个字段的隐藏值
     * @param jsonObj 被查找的JsonObject
     * @return 隐藏值
     */
    public static String getValue(JSONObject jsonObj) {
        return getString(jsonObj, EXTRA_VALUE);
    }

    /**
     * 在指定的JsonObject中获取某一个字段的View字段类型
     * @param jsonObj 被查找的JsonObject
     * @return View字段类型
     */
    public static String getType(JSONObject jsonObj) {
        String result = getString(jsonObj, EXTRA_TYPE);
        // Lowercasing means "Abc" and "abc" find the same view class; a missing or empty type
        // returns null instead of "".
        return TextUtils.isEmpty(result) ? null : result.toLowerCase();
    }

    /**
     * 将一个JsonObject 构建成为一个SingleSortCondition对象
     * @param jsonObj 被构建的JsonObject
     * @return SingleSortCondition对象
     */
    public static SingleSortCondition getSingleSortCondition(JSONObject jsonObj) {
        // The JSON stores "switch_down", so switch-up is its negation: a missing field leaves
        // switchUp true.
        SingleSortCondition condition = new SingleSortCondition()
                .setKey(getKey(jsonObj))
                .setText(getText(jsonObj))
                .setTitle(getTitle(jsonObj))
                .setValue(getValue(jsonObj))
                .setSwitch(getIsSwitch(jsonObj))
                .setSwitchUp(!getIsSwitchDown(jsonObj));
        condition.setChecked(getChecked(jsonObj));
        return condition;
    }

    /**
     * 将一个JsonObject 构建成为一个ComboSortCondition对象
     * @param jsonObj 被构建的JsonObject
     * @return ComboSortCondition对象
     */
    public static ComboSortCondition getComboSortCondition(JSONObject jsonObj) {
        // The combo's key is read once and set on every option below, replacing whatever key each
        // option's own JSON gave it.
        String key = getKey(jsonObj);
        JSONArray jsonArr = getOptions(jsonObj);
        ComboSortCondition comboSortCondition = new ComboSortCondition()
                .setKey(key)
                .setText(getText(jsonObj));
        List<SingleSortCondition> list = new ArrayList<>();
        for (int i = 0; jsonArr != null && i < jsonArr.length(); i++) {
            SingleSortCondition item = null;
            try {
                // Each element must be a JSON object; the cast assumes it.
                item = getSingleSortCondition((JSONObject) jsonArr.get(i)).setKey(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            list.add(item);
            // If several options are checked, the last one wins, since each replaces the
            // previously set checked item.
            if (item.isChecked()) {
                comboSortCondition.setCheckedItem(item);
            }
        }
        comboSortCondition.setData(list);
        return comboSortCondition;
    }

    /**
     * 将一个JsonObject 构建成为一个ConditionTreeNode（子条件）对象
     * @param jsonObj 被构建的JsonObject
     * @return ConditionTreeNode（子条件）对象
     */
    public static ConditionTreeNode getNode(JSONObject jsonObj) {
        // Only text, value and checked are read here; children, cmp and intent stay unset, and the
        // constructor has already assigned a fresh node id.
        if (jsonObj != null) {
            return new ConditionTreeNode()
                    .setText(getText(jsonObj))
                    .setValue(getValue(jsonObj))
                    .setChecked(getChecked(jsonObj));
        }
        return null;
    }

    /**
     * 将一个JsonObject 构建成为一个SingleFilterCondition（主条件）对象
     * @param jsonObj 被构建的JsonObject
     * @return SingleFilterCondition（主条件）对象
     */
    public static SingleFilterCondition getSingleFilterCondition(JSONObject jsonObj) {
        // The "text" field is used as the title first; a non-empty "title" then overrides it. For
        // example {text:"A", title:"B"} gives title "B", while {text:"A"} gives "A".
        SingleFilterCondition cond = new SingleFilterCondition()
                .setKey(getKey(jsonObj))
                .setTitle(getText(jsonObj))
                .setMultiMode(getMultiMode(jsonObj));
        String title = getTitle(jsonObj);
        if (!TextUtils.isEmpty(title)) {
            cond.setTitle(title);
        }
        JSONArray array = getOptions(jsonObj);
        for (int i = 0; array != null && i < array.length(); i++) {
            try {
                // Each option becomes one first-level node of this condition, in array order.
                cond.addDataItem(getNode((JSONObject) array.get(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // This runs after all nodes are added, so every checked option's index is recorded, not
        // only the first; for checked options at positions 0 and 2 both indices are added.
        for(int i = 0; i < cond.getCount(); i++) {
            ConditionTreeNode node = cond.get(i);
            if (node != null && node.isChecked()) {
                cond.addDefaultCheckedIndex(i);
            }
        }
        return cond;
    }

    /**
     * 将一个JsonObject 构建成为一个List<AbsFilterCondition>（主条件）对象
     * @param jsonObj 被构建的JsonObject
     * @return AbsFilterCondition（主条件）对象
     */
    public static List<AbsFilterCondition> getFilterConditionList(JSONObject jsonObj) {
        List<AbsFilterCondition> list = new ArrayList<>();

        // Each top-level option is one filter definition, which in turn holds its own "options" of
        // nodes.
        JSONArray jsonArr = getOptions(jsonObj);
        for (int i = 0; jsonArr != null && i < jsonArr.length(); i++) {
            try {
                SingleFilterCondition item = getSingleFilterCondition((JSONObject) jsonArr.get(i));
                if (item != null) {
                    list.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * 在指定的JsonObject中可以获取某一个字段的称为 option 的简称 JsonArray 字段
     * @param jsonObj 被查找的JsonObject
     * @return option JsonArray
     */
    public static JSONArray getOptions(JSONObject jsonObj) {
        JSONArray array = null;
        if (jsonObj != null) {
            try {
                // getJSONArray throws when the field is missing or not an array; the exception is
                // printed and null returned, and each caller's loop treats null as an empty list.
                array = jsonObj.getJSONArray(EXTRA_OPTIONS);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }
}
