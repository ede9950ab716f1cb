/*
 * Base for the injection processors, supplying the alias parsing they share and the process() step
 * each one implements.
 */
package com.nd.android.react.wrapper.core.ndbridge;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 注入的对象处理器
 */
public abstract class Processor {

    public Processor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 得到对象的名字列表
     *
     * @param aliasEntryName 对象的别名字符串
     * @return 对象的名字的列表
     */
    protected List<String> parseEntryName(String aliasEntryName) {
        // Example: " a.b , c,," loses its spaces and splits into a.b and c, because split drops
        // trailing empty parts; these then become a_b and c. A null argument throws.
        String[] alias = aliasEntryName.replace(" ", "").split(",");
        List<String> entryNames = new ArrayList<>(alias.length);
        for (String s : alias) {
            String item = s.replace(".", "_");
            if (!TextUtils.isEmpty(item)) {
                entryNames.add(item);
            }
        }

        return entryNames;
    }

    /**
     * 返回处理的结果
     *
     * @return 处理的结果
     */
    public abstract Object process();
}
