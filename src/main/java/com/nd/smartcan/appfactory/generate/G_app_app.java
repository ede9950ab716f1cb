/*
 * Builds a fixed, nested configuration tree of maps, lists, strings and one long, and hands it out
 * through the map-creator interface. createMap drives a stack of open containers: for each nested
 * value it remembers the container on top, pushes a new child, links the child under its key or
 * into its list, fills it, then pops so later writes go back to the parent. Two private helpers
 * fill small child maps that createMap has already linked into the root. Each call builds a new
 * tree, and only the root is left on the stack when it returns.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Supplies its content through createMap. No field is kept, so separate calls share no state and
 * each returns its own tree.
 */
public class G_app_app implements IJsonMapCreator{
    /**
     * Does no setup work. Boolean.FALSE unboxes to false, so the print never runs, but the body
     * still refers to Hack.
     */
    public G_app_app() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The stack holds the path of open containers from the root down to the one being written.
     * Every bare put or add lands in whatever is on top, so each push must be matched by a pop
     * before the parent gets its next key.
     */
    @Override
    public Map<String, Object> createMap() {
        Stack<Object> elements = new Stack<Object>();
        // Container currently on top of the stack, captured before a child is pushed
        Map<String, Object> parentMap;
        // Same idea as parentMap, but for the enclosing list when the new child is a list element,
        // not a keyed value.
        ArrayList<Object> parentList;
        // The capacity of 27 equals the number of keys put into the root below. LinkedHashMap
        // keeps insertion order, so the keys come back in the order written here, which is
        // alphabetical.
        Map<String, Object> root = new LinkedHashMap<String, Object>(27);
        elements.push(root);
        // The parent must be captured before the push. After the push, peek returns the new child
        // instead.
        parentMap = (Map<String, Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(1));
        // The child is linked before it is filled. That is fine because the map object itself is
        // stored, so the entries fillAndroid adds later show up in the root.
        parentMap.put("android", elements.peek());
        fillAndroid((Map<String, Object>)elements.peek());
        // Pops the android map so the root is back on top. Without it, the appid and following
        // keys would land inside android.
        elements.pop();
        ((Map<String, Object>)elements.peek()).put("appid", "00000000-0000-0000-0000-000000000000");
        ((Map<String, Object>)elements.peek()).put("build_time", 1534835999867L);
        ((Map<String, Object>)elements.peek()).put("dns_enable", "false");
        ((Map<String, Object>)elements.peek()).put("env", "8");
        ((Map<String, Object>)elements.peek()).put("env_client", "release");
        ((Map<String, Object>)elements.peek()).put("history_url", "https://app-history-server.example/");
        ((Map<String, Object>)elements.peek()).put("inst_id", "");
        ((Map<String, Object>)elements.peek()).put("label", "文言文学习字典");
        // Same push, link, fill, pop pattern as android. The three default-language keys are
        // written by fillLanguageDefault.
        parentMap = (Map<String, Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(3));
        parentMap.put("language_default", elements.peek());
        fillLanguageDefault((Map<String, Object>)elements.peek());
        elements.pop();
        parentMap = (Map<String, Object>)elements.peek();
        // language_enable is a one-element list, ["zh-CN"]. It is filled directly on top of the
        // stack, so the peek cast here is to ArrayList, not Map.
        elements.push(new ArrayList<Object>(1));
        parentMap.put("language_enable", elements.peek());

        ((ArrayList<Object>)elements.peek()).add("zh-CN");
        // Pops the list. The next line casts the top back to Map, and that cast would throw
        // ClassCastException if the list were still on top.
        elements.pop();
        parentMap = (Map<String, Object>)elements.peek();
        // language_group is a list of lists: the outer list gets one inner list holding "zh-CN".
        // That gives [["zh-CN"]].
        elements.push(new ArrayList<Object>(1));
        parentMap.put("language_group", elements.peek());

        // When the parent is a list, the child is appended with add instead of being put under a
        // key.
        parentList = (ArrayList<Object>)elements.peek();
        elements.push(new ArrayList<Object>(1));
        parentList.add(elements.peek());

        ((ArrayList<Object>)elements.peek()).add("zh-CN");
        // Two pops are needed here. This one closes the inner list, and the one after it closes
        // language_group so the root is on top again.
        elements.pop();

        elements.pop();
        parentMap = (Map<String, Object>)elements.peek();
        // The capacity of 15 matches the number of language entries appended below. Each entry is
        // a three-key map of alias, display and name, and alias is a two-key map of android and
        // ios.
        elements.push(new ArrayList<Object>(15));
        parentMap.put("language_list", elements.peek());

        // Each entry opens in the same order: capture the list, push a new entry map, and append
        // it. The entry then becomes the parent of its alias map.
        parentList = (ArrayList<Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(3));
        parentList.add(elements.peek());
        parentMap = (Map<String, Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(2));
        parentMap.put("alias", elements.peek());
        ((Map<String, Object>)elements.peek()).put("android", "en");
        ((Map<String, Object>)elements.peek()).put("ios", "en");
        // Closes alias so display and name go into the entry map, not into alias.
        elements.pop();
        ((Map<String, Object>) elements.peek()).put("display", "English");
        ((Map<String, Object>) elements.peek()).put("name", "en");
        // Closes the entry so the list is on top again. The next entry's cast to ArrayList depends
        // on this pop.
        elements.pop();

        parentList = (ArrayList<Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(3));
        parentList.add(elements.peek());
        parentMap = (Map<String, Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(2));
        parentMap.put("alias", elements.peek());
        ((Map<String, Object>)elements.peek()).put("android", "zh-CN");
        ((Map<String, Object>)elements.peek()).put("ios", "zh-Hans");
        elements.pop();
        ((Map<String, Object>) elements.peek()).put("display", "简体（大陆）");
        ((Map<String, Object>) elements.peek()).put("name", "zh-CN");
        elements.pop();

        parentList = (ArrayList<Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(3));
        parentList.add(elements.peek());
        parentMap = (Map<String, Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(2));
        parentMap.put("alias", elements.peek());
        ((Map<String, Object>)elements.peek()).put("android", "zh-HK");
        ((Map<String, Object>)elements.peek()).put("ios", "zh-Hant-HK");
        elements.pop();
        ((Map<String, Object>) elements.peek()).put("display", "繁体（香港）");
        ((Map<String, Object>) elements.peek()).put("name", "zh-HK");
        elements.pop();

        parentList = (ArrayList<Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(3));
        parentList.add(elements.peek());
        parentMap = (Map<String, Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(2));
        parentMap.put("alias", elements.peek());
        ((Map<String, Object>)elements.peek()).put("android", "zh-TW");
        ((Map<String, Object>)elements.peek()).put("ios", "zh-Hant");
        elements.pop();
        ((Map<String, Object>) elements.peek()).put("display", "繁体（台湾）");
        ((Map<String, Object>) elements.peek()).put("name", "zh-TW");
        elements.pop();

        parentList = (ArrayList<Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(3));
        parentList.add(elements.peek());
        parentMap = (Map<String, Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(2));
        // The alias codes here do not match name: name is id, the android alias is in and the ios
        // alias is id. Readers that need a platform tag should use alias, not name.
        parentMap.put("alias", elements.peek());
        ((Map<String, Object>)elements.peek()).put("android", "in");
        ((Map<String, Object>)elements.peek()).put("ios", "id");
        elements.pop();
        ((Map<String, Object>) elements.peek()).put("display", "Indonesia");
        ((Map<String, Object>) elements.peek()).put("name", "id");
        elements.pop();

        parentList = (ArrayList<Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(3));
        parentList.add(elements.peek());
        parentMap = (Map<String, Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(2));
        parentMap.put("alias", elements.peek());
        ((Map<String, Object>)elements.peek()).put("android", "th");
        ((Map<String, Object>)elements.peek()).put("ios", "th");
        elements.pop();
        ((Map<String, Object>) elements.peek()).put("display", "ไทย");
        ((Map<String, Object>) elements.peek()).put("name", "th");
        elements.pop();

        parentList = (ArrayList<Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(3));
        parentList.add(elements.peek());
        parentMap = (Map<String, Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(2));
        parentMap.put("alias", elements.peek());
        ((Map<String, Object>)elements.peek()).put("android", "ar");
        ((Map<String, Object>)elements.peek()).put("ios", "ar");
        elements.pop();
        ((Map<String, Object>) elements.peek()).put("display", "عربي");
        ((Map<String, Object>) elements.peek()).put("name", "ar");
        elements.pop();

        parentList = (ArrayList<Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(3));
        parentList.add(elements.peek());
        parentMap = (Map<String, Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(2));
        parentMap.put("alias", elements.peek());
        ((Map<String, Object>)elements.peek()).put("android", "ms");
        ((Map<String, Object>)elements.peek()).put("ios", "ms");
        elements.pop();
        ((Map<String, Object>) elements.peek()).put("display", "Malay");
        ((Map<String, Object>) elements.peek()).put("name", "ms");
        elements.pop();

        parentList = (ArrayList<Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(3));
        parentList.add(elements.peek());
        parentMap = (Map<String, Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(2));
        parentMap.put("alias", elements.peek());
        ((Map<String, Object>)elements.peek()).put("android", "ru");
        ((Map<String, Object>)elements.peek()).put("ios", "ru");
        elements.pop();
        ((Map<String, Object>) elements.peek()).put("display", "русский");
        ((Map<String, Object>) elements.peek()).put("name", "ru");
        elements.pop();

        parentList = (ArrayList<Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(3));
        parentList.add(elements.peek());
        parentMap = (Map<String, Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(2));
        parentMap.put("alias", elements.peek());
        ((Map<String, Object>)elements.peek()).put("android", "tr");
        ((Map<String, Object>)elements.peek()).put("ios", "tr");
        elements.pop();
        ((Map<String, Object>) elements.peek()).put("display", "Türkçe");
        ((Map<String, Object>) elements.peek()).put("name", "tr");
        elements.pop();

        parentList = (ArrayList<Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(3));
        parentList.add(elements.peek());
        parentMap = (Map<String, Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(2));
        parentMap.put("alias", elements.peek());
        ((Map<String, Object>)elements.peek()).put("android", "de");
        ((Map<String, Object>)elements.peek()).put("ios", "de");
        elements.pop();
        ((Map<String, Object>) elements.peek()).put("display", "German");
        ((Map<String, Object>) elements.peek()).put("name", "de");
        elements.pop();

        parentList = (ArrayList<Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(3));
        parentList.add(elements.peek());
        parentMap = (Map<String, Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(2));
        parentMap.put("alias", elements.peek());
        ((Map<String, Object>)elements.peek()).put("android", "fr");
        ((Map<String, Object>)elements.peek()).put("ios", "fr");
        elements.pop();
        ((Map<String, Object>) elements.peek()).put("display", "French");
        ((Map<String, Object>) elements.peek()).put("name", "fr");
        elements.pop();

        parentList = (ArrayList<Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(3));
        parentList.add(elements.peek());
        parentMap = (Map<String, Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(2));
        parentMap.put("alias", elements.peek());
        ((Map<String, Object>)elements.peek()).put("android", "es");
        ((Map<String, Object>)elements.peek()).put("ios", "es");
        elements.pop();
        ((Map<String, Object>) elements.peek()).put("display", "Spanish");
        ((Map<String, Object>) elements.peek()).put("name", "es");
        elements.pop();

        // en-US is a separate entry from the plain en entry at the top of the list, with its own
        // display text.
        parentList = (ArrayList<Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(3));
        parentList.add(elements.peek());
        parentMap = (Map<String, Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(2));
        parentMap.put("alias", elements.peek());
        ((Map<String, Object>)elements.peek()).put("android", "en-US");
        ((Map<String, Object>)elements.peek()).put("ios", "en-US");
        elements.pop();
        ((Map<String, Object>) elements.peek()).put("display", "English-US");
        ((Map<String, Object>) elements.peek()).put("name", "en-US");
        elements.pop();

        parentList = (ArrayList<Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(3));
        parentList.add(elements.peek());
        parentMap = (Map<String, Object>)elements.peek();
        elements.push(new LinkedHashMap<String, Object>(2));
        parentMap.put("alias", elements.peek());
        ((Map<String, Object>)elements.peek()).put("android", "bo");
        ((Map<String, Object>)elements.peek()).put("ios", "bo");
        elements.pop();
        ((Map<String, Object>) elements.peek()).put("display", "བོད་ཡིག");
        ((Map<String, Object>) elements.peek()).put("name", "bo");
        // Closes the last entry, the bo one.
        elements.pop();
        // Closes language_list itself, so the remaining keys go into the root.
        elements.pop();
        ((Map<String, Object>)elements.peek()).put("launcher", "cmp://com.nd.social.greenhandguide/greenhandguide");
        ((Map<String, Object>)elements.peek()).put("lite_app_host", "https://lite-app-server.example/v1");
        ((Map<String, Object>)elements.peek()).put("main_page", "");
        ((Map<String, Object>)elements.peek()).put("node_id", "");
        ((Map<String, Object>)elements.peek()).put("org_name", "");
        ((Map<String, Object>)elements.peek()).put("org_type", "");
        ((Map<String, Object>)elements.peek()).put("pkgid", "00000000-0000-0000-0000-000000000000");
        ((Map<String, Object>)elements.peek()).put("scope", "app");
        ((Map<String, Object>)elements.peek()).put("sdp-migrated", "");
        ((Map<String, Object>)elements.peek()).put("stage", "debug");
        ((Map<String, Object>)elements.peek()).put("sub_app_manage", "https://sub-app-manage.example/");
        ((Map<String, Object>)elements.peek()).put("update_host", "https://portal-android-grey.example/");
        ((Map<String, Object>)elements.peek()).put("v_org_name", "");
        ((Map<String, Object>)elements.peek()).put("version_code_start", "");
        // After the last pop only the root is left, so peek returns it. Callers get a new, mutable
        // tree on each call.
        return (Map<String, Object>)elements.peek();
    }

	/**
	 * Writes into the map createMap has already linked under android, so the change is seen
	 * through the root. Its own stack starts with the target on top, so the put needs no push or
	 * pop and leaves the caller's stack alone.
	 */
	private void fillAndroid(Map<String, Object> target) {
		Stack<Object> elements = new Stack<Object>();
		elements.push(target);
		((Map<String, Object>)elements.peek()).put("versionMinSdk", "16");
	}

	/**
	 * Puts three keys, chs, default and zh, all mapped to "zh-CN". That count is why createMap
	 * sizes this map at 3. Like fillAndroid, it uses only a local stack with the target on top.
	 */
	private void fillLanguageDefault(Map<String, Object> target) {
		Stack<Object> elements = new Stack<Object>();
		elements.push(target);
		((Map<String, Object>)elements.peek()).put("chs", "zh-CN");
		((Map<String, Object>)elements.peek()).put("default", "zh-CN");
		((Map<String, Object>)elements.peek()).put("zh", "zh-CN");
	}

}
