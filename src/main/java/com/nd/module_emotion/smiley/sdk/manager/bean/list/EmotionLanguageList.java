/*
 * A named ArrayList of EmotionLanguage objects; it adds no behaviour of its own and has only an
 * empty constructor.
 */
package com.nd.module_emotion.smiley.sdk.manager.bean.list;

import com.nd.module_emotion.smiley.sdk.manager.bean.EmotionLanguage;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class EmotionLanguageList extends ArrayList<EmotionLanguage> {
    public EmotionLanguageList() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
