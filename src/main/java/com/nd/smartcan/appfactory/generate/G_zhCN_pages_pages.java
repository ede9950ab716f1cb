package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Json初始化配置文件类
 */
public class G_zhCN_pages_pages implements IJsonMapCreator {

    public G_zhCN_pages_pages() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the root map itself, filled with entries in the order login, main_virtual, tab.
     * LinkedHashMap keeps that insertion order for any code that iterates the result.
     */
    @Override
    public Map<String, Object> createMap() {
        Stack<Object> stack = new Stack<>();
        // Capacity 3 matches the three page entries added below; it is only a sizing hint, so
        // adding more pages would still work.
        Map<String, Object> map = new LinkedHashMap<>(3);
        stack.push(map);
    
        Map<String, Object> tempMap = (Map<String, Object>)stack.peek();
        // Each page map is linked into the root before its helper fills it, so the helper mutates
        // the same object the root already holds. Capacity 4 matches the four keys each helper
        // writes.
        stack.push(new LinkedHashMap<>(4));
        tempMap.put("cmp://com.nd.sdp.uc_component/login", stack.peek());
        buildLoginPage((Map<String, Object>)stack.peek());
        stack.pop();
        tempMap = (Map<String, Object>)stack.peek();
        stack.push(new LinkedHashMap<>(4));
        tempMap.put("cmp://com.nd.smartcan.appfactory.main_component/main_virtual", stack.peek());
        buildMainVirtualPage((Map<String, Object>)stack.peek());
        stack.pop();
        tempMap = (Map<String, Object>)stack.peek();
        stack.push(new LinkedHashMap<>(4));
        // The key "tab" is the pageid used by both the login page's register_success_page and the
        // tab page's own template.
        tempMap.put("tab", stack.peek());
        buildTabPage((Map<String, Object>)stack.peek());
        stack.pop();
        // After the three pops only the root is left on the stack, so rootSon is the same object
        // as map.
        Map<String, Object> rootSon = (Map<String, Object>)stack.peek();
    
        return rootSon;
    }
    
    /**
     * Fills a page map with the login page: a component map of name and namespace, then page_name,
     * a properties map of 39 settings and template, in that order. Every property value is a
     * string, including flags such as "true" and numbers such as "0", and many are empty strings.
     */
    private void buildLoginPage(Map<String, Object> map){
        Stack<Object> stack = new Stack<>();
        stack.push(map);
    
        Map<String, Object> tempMap = (Map<String, Object>)stack.peek();
        // The component map is pushed, linked, filled and popped, so the page map is back on top
        // before page_name is written.
        stack.push(new LinkedHashMap<>(2));
        tempMap.put("component", stack.peek());
        tempMap = (Map<String, Object>)stack.peek();
                tempMap.put("name", "uc_component");
        tempMap.put("namespace", "com.nd.sdp");
        stack.pop();
        tempMap = (Map<String, Object>)stack.peek();
        tempMap.put("page_name", "login");
        // Capacity 39 equals the number of properties written below.
        stack.push(new LinkedHashMap<>(39));
        tempMap.put("properties", stack.peek());
        tempMap = (Map<String, Object>)stack.peek();
                tempMap.put("account_hint", "");
        tempMap.put("auto_login", "true");
        tempMap.put("bind_mobile_prompt", "");
        tempMap.put("bind_mobile_prompt_interval", "");
        tempMap.put("customer_service_phone", "");
        tempMap.put("email_host_list", "http://mail.qq.com/,http://mail.163.com/,http://mail.126.com/,http://mail.sina.com.cn/,http://mail.10086.cn/,http://mail.sohu.com/,http://mail.263.net/,http://vip.sina.com.cn/,http://vipmail.163.com/,http://mail.21cn.com/,http://mail.tom.com,http://mail.foxmail.com,http://mail.189.cn,http://mail.yeah.net/,https://www.outlook.com/,http://mail.yahoo.com,https://www.live.com/,https://mail.google.com,https://www.gmx.com,https://mail.aol.com,https://www.zoho.com/mail/,http://mail.lycos.com/,https://www.inbox.com/login.aspx?gdi=true,https://www.hushmail.com/");
        tempMap.put("email_suffix_list", "@qq.com,@163.com,@126.com,@sina.com,@139.com,@sohu.com,@263.net,@vip.sina.com,@vip.163.com,@21cn.com,@tom.com,@foxmail.com,@189.cn,@yeah.net,@outlook.com,@yahoo.com,@hotmail.com,@gmail.com,@gmx.com,@aol.com,@zoho.com,@lycos.com,@inbox.com,@hushmail.com");
        tempMap.put("login_success_page", "");
        tempMap.put("login_uri", "");
        tempMap.put("logo", "login_72efe7aa_logo.png");
        tempMap.put("on_account_register_button_click", "");
        tempMap.put("on_reset_password_button_click", "");
        tempMap.put("open_change_user", "");
        tempMap.put("open_forget_password", "true");
        tempMap.put("open_guide_login", "false");
        tempMap.put("open_need_complete_userinfo", "true");
        tempMap.put("open_register_account", "true");
        tempMap.put("open_register_account_by_email", "false");
        tempMap.put("open_sms_login", "");
        tempMap.put("open_third_bind", "false");
        tempMap.put("open_third_login", "");
        tempMap.put("open_third_login_text", "");
        tempMap.put("password", "");
        tempMap.put("password_level", "0");
        tempMap.put("psw_hint", "");
        // Points at the tab page built by buildTabPage, whose template is the same URI.
        tempMap.put("register_success_page", "cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab");
        tempMap.put("show_password_switch", "false");
        tempMap.put("show_user_agreement", "false");
        tempMap.put("take_over_app_key_android", "");
        tempMap.put("take_over_app_key_ios", "");
        tempMap.put("take_over_app_secret_android", "");
        tempMap.put("take_over_app_secret_ios", "");
        tempMap.put("take_over_login_url_android", "");
        tempMap.put("take_over_login_url_ios", "");
        tempMap.put("third_login_bind_mobile", "");
        tempMap.put("third_login_bind_mobile_can_ignore", "");
        tempMap.put("uc_is_landscape", "");
        tempMap.put("user_agreement_url", "");
        tempMap.put("user_name", "");
        // Pops the properties map, so the page map is on top again for the template entry.
        stack.pop();
        tempMap = (Map<String, Object>)stack.peek();
        // The template is the same URI that createMap uses as this page's key.
        tempMap.put("template", "cmp://com.nd.sdp.uc_component/login");
    }
    
    /**
     * Fills a page map for the main_virtual page. Its properties hold a single key, items, bound
     * to an empty list.
     */
    private void buildMainVirtualPage(Map<String, Object> map){
        Stack<Object> stack = new Stack<>();
        stack.push(map);
    
        Map<String, Object> tempMap = (Map<String, Object>)stack.peek();
        stack.push(new LinkedHashMap<>(2));
        tempMap.put("component", stack.peek());
        tempMap = (Map<String, Object>)stack.peek();
                tempMap.put("name", "main_component");
        tempMap.put("namespace", "com.nd.smartcan.appfactory");
        stack.pop();
        tempMap = (Map<String, Object>)stack.peek();
        tempMap.put("page_name", "main_virtual");
        stack.push(new LinkedHashMap<>(1));
        tempMap.put("properties", stack.peek());
        tempMap = (Map<String, Object>)stack.peek();
                stack.push(new ArrayList<>(0));
        tempMap.put("items", stack.peek());
        ArrayList arrayList = (ArrayList)stack.peek();
        // Two pops unwind the empty list and then properties, leaving the page map on top for
        // template.
        stack.pop();
        tempMap = (Map<String, Object>)stack.peek();
        stack.pop();
        tempMap = (Map<String, Object>)stack.peek();
        tempMap.put("template", "cmp://com.nd.smartcan.appfactory.main_component/main_virtual");
    }
    
    /**
     * Fills the tab page, whose properties carry an items list with one tab entry and a
     * page_display label. When the entry's param map is pushed, the stack is five deep: page,
     * properties, items, entry, param. The four pops that follow unwind param, the entry, the list
     * and properties in turn.
     */
    private void buildTabPage(Map<String, Object> map){
        Stack<Object> stack = new Stack<>();
        stack.push(map);
    
        Map<String, Object> tempMap = (Map<String, Object>)stack.peek();
        stack.push(new LinkedHashMap<>(2));
        tempMap.put("component", stack.peek());
        tempMap = (Map<String, Object>)stack.peek();
                tempMap.put("name", "main_component");
        tempMap.put("namespace", "com.nd.smartcan.appfactory");
        stack.pop();
        tempMap = (Map<String, Object>)stack.peek();
        tempMap.put("page_name", "main");
        stack.push(new LinkedHashMap<>(2));
        tempMap.put("properties", stack.peek());
        tempMap = (Map<String, Object>)stack.peek();
                stack.push(new ArrayList<>(1));
        tempMap.put("items", stack.peek());
        ArrayList arrayList = (ArrayList)stack.peek();
                // The single tab entry has seven keys. Like every other container here, it is
                // added to its parent list before it is filled.
                stack.push(new LinkedHashMap<>(7));
        arrayList.add(stack.peek());
        tempMap = (Map<String, Object>)stack.peek();
        tempMap.put("_not_switch_tab", "");
        tempMap.put("_stick", "");
        tempMap.put("image", "main_pageid_tab_4e64086f_36dab114_dictionary_main_page_image.png");
        tempMap.put("image_selected", "main_pageid_tab_4e64086f_36dab114_dictionary_main_page_image_selected.png");
        tempMap.put("page", "cmp://com.nd.sdp.component.cmp-dictionary/dictionary_main_page");
        // param stays an empty map, because nothing is written between its push and its pop.
        stack.push(new LinkedHashMap<>(0));
        tempMap.put("param", stack.peek());
        tempMap = (Map<String, Object>)stack.peek();
        stack.pop();
        tempMap = (Map<String, Object>)stack.peek();
        // text is the tab's label and is written after param, so the entry's key order ends with
        // text.
        tempMap.put("text", "首页");
        stack.pop();
        arrayList = (ArrayList)stack.peek();
        stack.pop();
        tempMap = (Map<String, Object>)stack.peek();
        // page_display sits beside items in properties and is written after the list has been
        // popped.
        tempMap.put("page_display", "Tab布局");
        stack.pop();
        tempMap = (Map<String, Object>)stack.peek();
        tempMap.put("template", "cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab");
    }

    
    
}
