package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Builds the app configuration as nested maps and lists, with one field per key. LinkedHashMap
 * keeps keys in insertion order, so anyone reading the result sees them in the order written here.
 */
public class G_app_config implements IJsonMapCreator{

    /**
     * The body never runs, because Boolean.FALSE unboxes to false. It still names Hack.class, so
     * this class holds a compile-time reference to Hack.
     */
    public G_app_config(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}


    /**
     * The stack always has the root map at its bottom. Each nested container is pushed while it is
     * being filled and popped once it is done. Pushes and pops must stay balanced, or later puts
     * land in the wrong container and the final peek returns something other than the root. Every
     * call builds a fresh tree, so callers may change the result without affecting later calls.
     */
    @Override
    public Map<String, Object> createMap() {
        // Stack.push returns the object it pushed. That is why put(key, stack.push(x)) can link a
        // child into its parent and make it the current container in one step.
        Stack stack = new Stack<>();

        //push main obj O:0
        stack.push(new LinkedHashMap(34));

        //push O:1 into O:0
        ((Map)stack.peek()).put("android", stack.push(new ArrayList(1)));

        //push O:2 into O:1
        ((ArrayList)stack.peek()).add(stack.push(new LinkedHashMap(5)));

        ((Map)stack.peek()).put("android_lancher_icon",
                "");
        ((Map)stack.peek()).put("notice",
                "http://static.cdn.example/v0.1/static/cs_app_native_storage/1484279119371.png");
        ((Map)stack.peek()).put("versionMinSdk",
                "");
        ((Map)stack.peek()).put("android_debug_mode",
                "");
        ((Map)stack.peek()).put("targetSdkVersion",
                "");

        //pop obj

        stack.pop();
        //pop ara
        stack.pop();

        //push O:1 into O:0
        ((Map)stack.peek()).put("ios", stack.push(new ArrayList(1)));

        //push O:2 into O:1
        ((ArrayList)stack.peek()).add(stack.push(new LinkedHashMap(5)));

        ((Map)stack.peek()).put("ios_standard_architecture",
                "");
        ((Map)stack.peek()).put("pad",
                "");
        ((Map)stack.peek()).put("versionMinSdk",
                "");
        ((Map)stack.peek()).put("ios_ats_arbitrary",
                "");
        ((Map)stack.peek()).put("UIFileSharing",
                "");

        //pop obj

        stack.pop();
        //pop ara
        stack.pop();

        //obj O:0
        ((Map)stack.peek()).put("label",
                "文言文学习字典");
        ((Map)stack.peek()).put("launcher",
                "cmp://com.nd.social.greenhandguide/greenhandguide");
        //push O:1 into O:0
        ((Map)stack.peek()).put("iOSUsageDescription", stack.push(new ArrayList(1)));

        //push O:2 into O:1
        ((ArrayList)stack.peek()).add(stack.push(new LinkedHashMap(7)));

        ((Map)stack.peek()).put("NSLocationAlwaysUsageDescription",
                "需要使用您的地理位置");
        ((Map)stack.peek()).put("NSMicrophoneUsageDescription",
                "开启后，您可以使用语音查字功能");
        ((Map)stack.peek()).put("NSPhotoLibraryUsageDescription",
                "需要获取您相册的相片");
        ((Map)stack.peek()).put("NSPhotoLibraryAddUsageDescription",
                "");
        ((Map)stack.peek()).put("NSRemindersUsageDescription",
                "需要使用您的提醒事项");
        ((Map)stack.peek()).put("NSCameraUsageDescription",
                "开启后，您可以使用摄像查字功能");
        ((Map)stack.peek()).put("NSLocationWhenInUseUsageDescription",
                "");

        //pop obj

        stack.pop();
        //pop ara
        stack.pop();

        ((Map)stack.peek()).put("appid",
                "YOUR_APP_ID");
        ((Map)stack.peek()).put("org_type",
                "");
        ((Map)stack.peek()).put("org_name",
                "");
        ((Map)stack.peek()).put("v_org_name",
                "");
        ((Map)stack.peek()).put("inst_id",
                "");
        ((Map)stack.peek()).put("node_id",
                "");
        ((Map)stack.peek()).put("org_migrated",
                "");
        ((Map)stack.peek()).put("filename",
                "");
        ((Map)stack.peek()).put("sdp-migrated",
                "");
        ((Map)stack.peek()).put("main_page",
                "");
        ((Map)stack.peek()).put("version_code_start",
                "");
        //push O:1 into O:0
        ((Map)stack.peek()).put("multi_channel", stack.push(new ArrayList(0)));

        //pop  ara
        stack.pop();

        ((Map)stack.peek()).put("env",
                "8");
        ((Map)stack.peek()).put("dns_enable",
                "false");
        ((Map)stack.peek()).put("stage",
                "debug");
        ((Map)stack.peek()).put("env_client",
                "release");
        //push O:1 into O:0
        ((Map)stack.peek()).put("language", stack.push(new ArrayList(1)));

        //push O:2 into O:1
        ((ArrayList)stack.peek()).add(stack.push(new LinkedHashMap(3)));

        ((Map)stack.peek()).put("name",
                "zh-CN");
        ((Map)stack.peek()).put("display",
                "简体（大陆）");
        //push O:3 into O:2
        ((Map)stack.peek()).put("alias", stack.push(new LinkedHashMap(2)));

        ((Map)stack.peek()).put("android",
                "zh-CN");
        ((Map)stack.peek()).put("ios",
                "zh-Hans");

        //pop obj

        stack.pop();
        //pop obj
        stack.pop();

        //pop  ara
        stack.pop();
        //push O:1 into O:0
        ((Map)stack.peek()).put("i18n", stack.push(new LinkedHashMap(1)));

        ((Map)stack.peek()).put("zh-CN",
                "简体（大陆）");

        //pop obj

        stack.pop();

        ((Map)stack.peek()).put("build_time",
                1534835999867L);
        ((Map)stack.peek()).put("scope",
                "app");
        //push O:1 into O:0
        ((Map)stack.peek()).put("language_list", stack.push(new ArrayList(15)));

        //push O:2 into O:1
        ((ArrayList)stack.peek()).add(stack.push(new LinkedHashMap(3)));

        ((Map)stack.peek()).put("display",
                "English");
        ((Map)stack.peek()).put("name",
                "en");
        //push O:3 into O:2
        ((Map)stack.peek()).put("alias", stack.push(new LinkedHashMap(2)));

        ((Map)stack.peek()).put("android",
                "en");
        ((Map)stack.peek()).put("ios",
                "en");

        //pop obj

        stack.pop();
        //pop obj
        stack.pop();

        //push O:2 into O:1
        ((ArrayList)stack.peek()).add(stack.push(new LinkedHashMap(3)));

        ((Map)stack.peek()).put("display",
                "简体（大陆）");
        ((Map)stack.peek()).put("name",
                "zh-CN");
        //push O:3 into O:2
        ((Map)stack.peek()).put("alias", stack.push(new LinkedHashMap(2)));

        ((Map)stack.peek()).put("android",
                "zh-CN");
        ((Map)stack.peek()).put("ios",
                "zh-Hans");

        //pop obj

        stack.pop();
        //pop obj
        stack.pop();

        //push O:2 into O:1
        ((ArrayList)stack.peek()).add(stack.push(new LinkedHashMap(3)));

        ((Map)stack.peek()).put("display",
                "繁体（香港）");
        ((Map)stack.peek()).put("name",
                "zh-HK");
        //push O:3 into O:2
        ((Map)stack.peek()).put("alias", stack.push(new LinkedHashMap(2)));

        ((Map)stack.peek()).put("android",
                "zh-HK");
        ((Map)stack.peek()).put("ios",
                "zh-Hant-HK");

        //pop obj

        stack.pop();
        //pop obj
        stack.pop();

        //push O:2 into O:1
        ((ArrayList)stack.peek()).add(stack.push(new LinkedHashMap(3)));

        ((Map)stack.peek()).put("display",
                "繁体（台湾）");
        ((Map)stack.peek()).put("name",
                "zh-TW");
        //push O:3 into O:2
        ((Map)stack.peek()).put("alias", stack.push(new LinkedHashMap(2)));

        ((Map)stack.peek()).put("android",
                "zh-TW");
        ((Map)stack.peek()).put("ios",
                "zh-Hant");

        //pop obj

        stack.pop();
        //pop obj
        stack.pop();

        //push O:2 into O:1
        ((ArrayList)stack.peek()).add(stack.push(new LinkedHashMap(3)));

        ((Map)stack.peek()).put("display",
                "Indonesia");
        ((Map)stack.peek()).put("name",
                "id");
        //push O:3 into O:2
        ((Map)stack.peek()).put("alias", stack.push(new LinkedHashMap(2)));

        ((Map)stack.peek()).put("android",
                "in");
        ((Map)stack.peek()).put("ios",
                "id");

        //pop obj

        stack.pop();
        //pop obj
        stack.pop();

        //push O:2 into O:1
        ((ArrayList)stack.peek()).add(stack.push(new LinkedHashMap(3)));

        ((Map)stack.peek()).put("display",
                "ไทย");
        ((Map)stack.peek()).put("name",
                "th");
        //push O:3 into O:2
        ((Map)stack.peek()).put("alias", stack.push(new LinkedHashMap(2)));

        ((Map)stack.peek()).put("android",
                "th");
        ((Map)stack.peek()).put("ios",
                "th");

        //pop obj

        stack.pop();
        //pop obj
        stack.pop();

        //push O:2 into O:1
        ((ArrayList)stack.peek()).add(stack.push(new LinkedHashMap(3)));

        ((Map)stack.peek()).put("display",
                "عربي");
        ((Map)stack.peek()).put("name",
                "ar");
        //push O:3 into O:2
        ((Map)stack.peek()).put("alias", stack.push(new LinkedHashMap(2)));

        ((Map)stack.peek()).put("android",
                "ar");
        ((Map)stack.peek()).put("ios",
                "ar");

        //pop obj

        stack.pop();
        //pop obj
        stack.pop();

        //push O:2 into O:1
        ((ArrayList)stack.peek()).add(stack.push(new LinkedHashMap(3)));

        ((Map)stack.peek()).put("display",
                "Malay");
        ((Map)stack.peek()).put("name",
                "ms");
        //push O:3 into O:2
        ((Map)stack.peek()).put("alias", stack.push(new LinkedHashMap(2)));

        ((Map)stack.peek()).put("android",
                "ms");
        ((Map)stack.peek()).put("ios",
                "ms");

        //pop obj

        stack.pop();
        //pop obj
        stack.pop();

        //push O:2 into O:1
        ((ArrayList)stack.peek()).add(stack.push(new LinkedHashMap(3)));

        ((Map)stack.peek()).put("display",
                "русский");
        ((Map)stack.peek()).put("name",
                "ru");
        //push O:3 into O:2
        ((Map)stack.peek()).put("alias", stack.push(new LinkedHashMap(2)));

        ((Map)stack.peek()).put("android",
                "ru");
        ((Map)stack.peek()).put("ios",
                "ru");

        //pop obj

        stack.pop();
        //pop obj
        stack.pop();

        //push O:2 into O:1
        ((ArrayList)stack.peek()).add(stack.push(new LinkedHashMap(3)));

        ((Map)stack.peek()).put("display",
                "Türkçe");
        ((Map)stack.peek()).put("name",
                "tr");
        //push O:3 into O:2
        ((Map)stack.peek()).put("alias", stack.push(new LinkedHashMap(2)));

        ((Map)stack.peek()).put("android",
                "tr");
        ((Map)stack.peek()).put("ios",
                "tr");

        //pop obj

        stack.pop();
        //pop obj
        stack.pop();

        //push O:2 into O:1
        ((ArrayList)stack.peek()).add(stack.push(new LinkedHashMap(3)));

        ((Map)stack.peek()).put("display",
                "German");
        ((Map)stack.peek()).put("name",
                "de");
        //push O:3 into O:2
        ((Map)stack.peek()).put("alias", stack.push(new LinkedHashMap(2)));

        ((Map)stack.peek()).put("android",
                "de");
        ((Map)stack.peek()).put("ios",
                "de");

        //pop obj

        stack.pop();
        //pop obj
        stack.pop();

        //push O:2 into O:1
        ((ArrayList)stack.peek()).add(stack.push(new LinkedHashMap(3)));

        ((Map)stack.peek()).put("display",
                "French");
        ((Map)stack.peek()).put("name",
                "fr");
        //push O:3 into O:2
        ((Map)stack.peek()).put("alias", stack.push(new LinkedHashMap(2)));

        ((Map)stack.peek()).put("android",
                "fr");
        ((Map)stack.peek()).put("ios",
                "fr");

        //pop obj

        stack.pop();
        //pop obj
        stack.pop();

        //push O:2 into O:1
        ((ArrayList)stack.peek()).add(stack.push(new LinkedHashMap(3)));

        ((Map)stack.peek()).put("display",
                "Spanish");
        ((Map)stack.peek()).put("name",
                "es");
        //push O:3 into O:2
        ((Map)stack.peek()).put("alias", stack.push(new LinkedHashMap(2)));

        ((Map)stack.peek()).put("android",
                "es");
        ((Map)stack.peek()).put("ios",
                "es");

        //pop obj

        stack.pop();
        //pop obj
        stack.pop();

        //push O:2 into O:1
        ((ArrayList)stack.peek()).add(stack.push(new LinkedHashMap(3)));

        ((Map)stack.peek()).put("display",
                "English-US");
        ((Map)stack.peek()).put("name",
                "en-US");
        //push O:3 into O:2
        ((Map)stack.peek()).put("alias", stack.push(new LinkedHashMap(2)));

        ((Map)stack.peek()).put("android",
                "en-US");
        ((Map)stack.peek()).put("ios",
                "en-US");

        //pop obj

        stack.pop();
        //pop obj
        stack.pop();

        //push O:2 into O:1
        ((ArrayList)stack.peek()).add(stack.push(new LinkedHashMap(3)));

        ((Map)stack.peek()).put("display",
                "བོད་ཡིག");
        ((Map)stack.peek()).put("name",
                "bo");
        //push O:3 into O:2
        ((Map)stack.peek()).put("alias", stack.push(new LinkedHashMap(2)));

        ((Map)stack.peek()).put("android",
                "bo");
        ((Map)stack.peek()).put("ios",
                "bo");

        //pop obj

        stack.pop();
        //pop obj
        stack.pop();

        // This closes the language_list array, whose fifteen-slot capacity holds the fifteen
        // language entries. Only the root map is left on the stack, so language_enable is attached
        // to the root. If this pop is dropped, the keys that follow are put into the list and the
        // cast to Map throws ClassCastException.
        stack.pop();
        //push O:1 into O:0
        ((Map)stack.peek()).put("language_enable", stack.push(new ArrayList(1)));

        //obj O:1
        ((ArrayList)stack.peek()).add("zh-CN");

        // This closes language_enable. Its one item is the tag "zh-CN", which also appears in
        // language_group and language_default, so the tag should be changed in all three places
        // together.
        stack.pop();
        //push O:1 into O:0
        ((Map)stack.peek()).put("language_group", stack.push(new ArrayList(1)));

        //push O:2 into O:1
        ((ArrayList)stack.peek()).add(stack.push(new ArrayList(1)));

        //obj O:2
        ((ArrayList)stack.peek()).add("zh-CN");

        // This closes the inner array, which holds "zh-CN".
        stack.pop();
        // This closes the outer language_group array, leaving the root on top again.
        // language_group is a list of lists, for example [["zh-CN"]].
        stack.pop();
        //push O:1 into O:0
        ((Map)stack.peek()).put("language_default", stack.push(new LinkedHashMap(3)));

        ((Map)stack.peek()).put("default",
                "zh-CN");
        ((Map)stack.peek()).put("chs",
                "zh-CN");
        ((Map)stack.peek()).put("zh",
                "zh-CN");

        //pop obj

        stack.pop();

        ((Map)stack.peek()).put("update_host",
                "https://portal-update.example/");
        ((Map)stack.peek()).put("history_url",
                "https://app-history.example/");
        ((Map)stack.peek()).put("lite_app_host",
                "https://lite-app.example/v1");
        ((Map)stack.peek()).put("cs_offline_host",
                "http://offline-content.example");
        ((Map)stack.peek()).put("sub_app_manage",
                "https://sub-app-manage.example/");

        // Every pushed container has been popped by now, so the peek returns the root map from the
        // first push. build_time is the only Long value. Every other leaf is a String, including
        // "8" and "false".
        return (Map)stack.peek();
    }
}
