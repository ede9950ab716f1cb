/*
 * A named ArrayList of Smiley objects; it adds no behaviour beyond ArrayList and offers only an
 * empty constructor.
 */
package com.nd.module_emotion.smiley.sdk.manager.bean.list;

import com.nd.module_emotion.smiley.sdk.manager.bean.smiley.Smiley;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class SmileyList extends ArrayList<Smiley> {
    public SmileyList() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
