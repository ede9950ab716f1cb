/*
 * Builds a two-level map that marks pages as open to guests. The root maps each component id to a
 * map of page names, and each page name maps to a one-entry map whose "_allow_guest" value is the
 * string "true". For each of eight components in a fixed order, createMap creates an empty child
 * map, puts it under the component id, then hands it to a private helper that fills in the pages.
 * Each helper walks its map with its own Stack, pushing a page map, attaching it and popping it,
 * so the stack only tracks which map is current.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Holds no fields and builds new maps on every createMap call, so repeated calls give results that
 * share no map instances.
 */
public class G_app_page_attributes implements IJsonMapCreator {

    public G_app_page_attributes() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the root map; every level is a LinkedHashMap, so keys iterate in insertion order,
     * with main_component first and user_feedback last. For example,
     * result.get("com.nd.sdp.uc_component").get("login") is a map holding only "_allow_guest" ->
     * "true".
     */
    @Override
    public Map<String, Object> createMap() {

        Stack<Object> mStack = new Stack<>();

        // The initial capacity is set to the number of component entries added below; it only
        // sizes the table, so more entries still fit.
        Map<String, Object> mapRoot_7 = new LinkedHashMap<>(8);
        mStack.push(mapRoot_7);
        // Peeking right after the push yields the root itself, so mapNode_8 points at the root
        // while the first child block runs.
        Map<String, Object> mapNode_8 = (Map<String, Object>) mStack.peek();

        {
            mStack.push(new LinkedHashMap<>(5));
            // The child map is attached before it holds anything; the root stores a reference, so
            // pages the helper adds afterwards show up under this key.
            mapNode_8.put("com.nd.smartcan.appfactory.main_component", mStack.peek());

            Map<String, Object> mapNode_9 = (Map<String, Object>) mStack.peek();
            addMainComponentPages(mapNode_9);
            // Popping the child leaves the root on top again, which the next block relies on when
            // it peeks.
            mStack.pop();
        }
        {
            // Re-reads the root from the stack top; if the previous block had not popped, this
            // would return the previous component's map and nest the next component inside it.
            mapNode_8 = (Map<String, Object>) mStack.peek();
            mStack.push(new LinkedHashMap<>(6));
            mapNode_8.put("com.nd.sdp.uc_component", mStack.peek());

            Map<String, Object> mapNode_10 = (Map<String, Object>) mStack.peek();
            addUcComponentPages(mapNode_10);
            mStack.pop();
        }

        {
            mapNode_8 = (Map<String, Object>) mStack.peek();
            mStack.push(new LinkedHashMap<>(1));
            // The helper never reads this key, so component ids may use hyphens, dots or
            // underscores freely.
            mapNode_8.put("com.nd.sdp.component.userinfo-view-single-app", mStack.peek());

            // mapNode_10 is scoped to this block, so each block can declare it again without a
            // clash.
            Map<String, Object> mapNode_10 = (Map<String, Object>) mStack.peek();
            addUserInfoPages(mapNode_10);
            mStack.pop();
        }

        // GreenhandGuide
        {
            mapNode_8 = (Map<String, Object>) mStack.peek();
            mStack.push(new LinkedHashMap<>(2));
            mapNode_8.put("com.nd.social.greenhandguide", mStack.peek());

            Map<String, Object> mapNode_10 = (Map<String, Object>) mStack.peek();
            addGreenHandGuidePages(mapNode_10);
            mStack.pop();
        }
        // score
        {
            mapNode_8 = (Map<String, Object>) mStack.peek();
            mStack.push(new LinkedHashMap<>(1));
            mapNode_8.put("com.nd.social.component.score", mStack.peek());

            Map<String, Object> mapNode_10 = (Map<String, Object>) mStack.peek();
            addScorePages(mapNode_10);
            mStack.pop();
        }
        // pbl
        {
            mapNode_8 = (Map<String, Object>) mStack.peek();
            mStack.push(new LinkedHashMap<>(1));
            mapNode_8.put("com.nd.pbl.pblcomponent", mStack.peek());

            Map<String, Object> mapNode_10 = (Map<String, Object>) mStack.peek();
            addPblPages(mapNode_10);
            mStack.pop();
        }
        // 词典
        {
            mapNode_8 = (Map<String, Object>) mStack.peek();
            // Capacity 11 equals the number of dictionary pages the helper adds.
            mStack.push(new LinkedHashMap<>(11));
            mapNode_8.put("com.nd.sdp.component.cmp-dictionary", mStack.peek());

            Map<String, Object> mapNode_10 = (Map<String, Object>) mStack.peek();
            addDictionaryPages(mapNode_10);
            mStack.pop();
        }

        // 用户反馈
        {
            mapNode_8 = (Map<String, Object>) mStack.peek();
            mStack.push(new LinkedHashMap<>(1));
            mapNode_8.put("com.nd.oa.user_feedback", mStack.peek());

            Map<String, Object> mapNode_10 = (Map<String, Object>) mStack.peek();
            addUserFeedbackPages(mapNode_10);
            mStack.pop();
        }

        // After every block has popped its child, only the root remains on the stack, so this peek
        // returns the fully filled root.
        Map<String, Object> retValue = (Map<String, Object>) mStack.peek();
        return retValue;
    }

    /**
     * Adds five pages to the main component map, in the order benchmark, webview, develop,
     * main_virtual, main.
     */
    private void addMainComponentPages(Map<String, Object> pJson) {
        // Each helper keeps its own stack seeded with the caller's map and fills that map in
        // place. It returns nothing, and the caller sees the result through the reference it
        // already attached to the root.
        Stack<Object> mStack = new Stack<>();

        mStack.push(pJson);
        Map<String, Object> mapNode_8 = (Map<String, Object>) mStack.peek();
        {
            mStack.push(new LinkedHashMap<>(1));
            // The key under the component map is the page name; the value is a new map describing
            // that page.
            mapNode_8.put("benchmark", mStack.peek());

            Map<String, Object> mapNode_9 = (Map<String, Object>) mStack.peek();
            {
                // The flag is the String "true", not a Boolean, so whatever reads it must compare
                // or parse the text.
                mapNode_9.put("_allow_guest", "true");
            }

            // Popping restores pJson to the top so the next page block attaches to the component
            // map rather than to this page map.
            mStack.pop();

        }
        {
            mapNode_8 = (Map<String, Object>) mStack.peek();
            mStack.push(new LinkedHashMap<>(1));
            mapNode_8.put("webview", mStack.peek());

            Map<String, Object> mapNode_9 = (Map<String, Object>) mStack.peek();
            {
                mapNode_9.put("_allow_guest", "true");
            }

            mStack.pop();

        }
        {
            mapNode_8 = (Map<String, Object>) mStack.peek();
            mStack.push(new LinkedHashMap<>(1));
            mapNode_8.put("develop", mStack.peek());

            Map<String, Object> mapNode_9 = (Map<String, Object>) mStack.peek();
            {
                mapNode_9.put("_allow_guest", "true");
            }

            mStack.pop();

        }
        {
            mapNode_8 = (Map<String, Object>) mStack.peek();
            mStack.push(new LinkedHashMap<>(1));
            mapNode_8.put("main_virtual", mStack.peek());

            Map<String, Object> mapNode_9 = (Map<String, Object>) mStack.peek();
            {
                mapNode_9.put("_allow_guest", "true");
            }

            mStack.pop();

        }
        {
            mapNode_8 = (Map<String, Object>) mStack.peek();
            mStack.push(new LinkedHashMap<>(1));
            mapNode_8.put("main", mStack.peek());

            Map<String, Object> mapNode_9 = (Map<String, Object>) mStack.peek();
            {
                mapNode_9.put("_allow_guest", "true");
            }

            mStack.pop();

        }

    }

    /**
     * Adds six pages, each with the same guest flag, in the order third_login_success, register,
     * logout, bind_mobile, login, setup_password.
     */
    private void addUcComponentPages(Map<String, Object> pJson) {
        Stack<Object> mStack = new Stack<>();

        mStack.push(pJson);
        Map<String, Object> mapNode_8 = (Map<String, Object>) mStack.peek();
        {
            mStack.push(new LinkedHashMap<>(1));
            mapNode_8.put("third_login_success", mStack.peek());

            Map<String, Object> mapNode_9 = (Map<String, Object>) mStack.peek();
            {
                mapNode_9.put("_allow_guest", "true");
            }

            mStack.pop();

        }
        {
            mapNode_8 = (Map<String, Object>) mStack.peek();
            mStack.push(new LinkedHashMap<>(1));
            mapNode_8.put("register", mStack.peek());

            Map<String, Object> mapNode_9 = (Map<String, Object>) mStack.peek();
            {
                mapNode_9.put("_allow_guest", "true");
            }

            mStack.pop();

        }
        {
            mapNode_8 = (Map<String, Object>) mStack.peek();
            mStack.push(new LinkedHashMap<>(1));
            mapNode_8.put("logout", mStack.peek());

            Map<String, Object> mapNode_9 = (Map<String, Object>) mStack.peek();
            {
                mapNode_9.put("_allow_guest", "true");
            }

            mStack.pop();

        }
        {
            mapNode_8 = (Map<String, Object>) mStack.peek();
            mStack.push(new LinkedHashMap<>(1));
            mapNode_8.put("bind_mobile", mStack.peek());

            Map<String, Object> mapNode_9 = (Map<String, Object>) mStack.peek();
            {
                mapNode_9.put("_allow_guest", "true");
            }

            mStack.pop();

        }
        {
            mapNode_8 = (Map<String, Object>) mStack.peek();
            mStack.push(new LinkedHashMap<>(1));
            mapNode_8.put("login", mStack.peek());

            Map<String, Object> mapNode_9 = (Map<String, Object>) mStack.peek();
            {
                mapNode_9.put("_allow_guest", "true");
            }

            mStack.pop();

        }
        {
            mapNode_8 = (Map<String, Object>) mStack.peek();
            mStack.push(new LinkedHashMap<>(1));
            mapNode_8.put("setup_password", mStack.peek());

            Map<String, Object> mapNode_9 = (Map<String, Object>) mStack.peek();
            {
                mapNode_9.put("_allow_guest", "true");
            }

            mStack.pop();

        }

    }

    /**
     * Adds the single userview page using the same push, attach, flag and pop steps as the larger
     * helpers.
     */
    private void addUserInfoPages(Map<String, Object> pJson) {
        Stack<Object> mStack = new Stack<>();
        mStack.push(pJson);
        Map<String, Object> mapNode = (Map<String, Object>) mStack.peek();
        {
            mStack.push(new LinkedHashMap<>(1));
            mapNode.put("userview", mStack.peek());
            Map<String, Object> mapNode1 = (Map<String, Object>) mStack.peek();
            {
                mapNode1.put("_allow_guest", "true");
            }
            mStack.pop();
        }
    }

    private void addGreenHandGuidePages(Map<String, Object> pJson) {

        Stack<Object> mStack = new Stack<>();
        mStack.push(pJson);
        // Unlike the other helpers, both blocks below write through the mapNode captured here
        // instead of peeking again. Each block pops its page map, so the stack top is pJson either
        // way and the result is the same.
        Map<String, Object> mapNode = (Map<String, Object>) mStack.peek();
        {
            mStack.push(new LinkedHashMap<>(1));
            mapNode.put("webviewGuide", mStack.peek());
            Map<String, Object> mapNode1 = (Map<String, Object>) mStack.peek();
            {
                mapNode1.put("_allow_guest", "true");
            }
            mStack.pop();

        }
        {
            mStack.push(new LinkedHashMap<>(1));
            mapNode.put("greenhandguide", mStack.peek());
            Map<String, Object> mapNode1 = (Map<String, Object>) mStack.peek();
            {
                mapNode1.put("_allow_guest", "true");
            }
            mStack.pop();

        }

    }

    /**
     * Adds one gotoScore page to the score component map.
     */
    private void addScorePages(Map<String, Object> pJson) {
        Stack<Object> mStack = new Stack<>();

        mStack.push(pJson);
        Map<String, Object> mapNode_8 = (Map<String, Object>) mStack.peek();
        {
            mStack.push(new LinkedHashMap<>(1));
            mapNode_8.put("gotoScore", mStack.peek());
            Map<String, Object> mapNode_9 = (Map<String, Object>) mStack.peek();
            {
                mapNode_9.put("_allow_guest", "true");
            }
            mStack.pop();
        }


    }

    /**
     * Adds one page named me to the pbl component map.
     */
    private void addPblPages(Map<String, Object> pJson) {
        Stack<Object> mStack = new Stack<>();

        mStack.push(pJson);
        Map<String, Object> mapNode_8 = (Map<String, Object>) mStack.peek();
        {
            mStack.push(new LinkedHashMap<>(1));
            mapNode_8.put("me", mStack.peek());

            Map<String, Object> mapNode_9 = (Map<String, Object>) mStack.peek();
            {
                mapNode_9.put("_allow_guest", "true");
            }

            mStack.pop();

        }
    }

    /**
     * Adds eleven dictionary pages in the order written below. Iteration follows that order, so
     * dictionary_main_page comes out last.
     */
    private void addDictionaryPages(Map<String, Object> pJson) {
        Stack<Object> mStack = new Stack<>();

        mStack.push(pJson);
        Map<String, Object> mapNode_8 = (Map<String, Object>) mStack.peek();
        {
            mStack.push(new LinkedHashMap<>(1));
            mapNode_8.put("dictionary_training_page", mStack.peek());

            Map<String, Object> mapNode_9 = (Map<String, Object>) mStack.peek();
            {
                mapNode_9.put("_allow_guest", "true");
            }

            mStack.pop();

        }
        {
            mapNode_8 = (Map<String, Object>) mStack.peek();
            mStack.push(new LinkedHashMap<>(1));
            mapNode_8.put("dictionary_collection_page", mStack.peek());

            Map<String, Object> mapNode_9 = (Map<String, Object>) mStack.peek();
            {
                mapNode_9.put("_allow_guest", "true");
            }

            mStack.pop();

        }
        {
            mapNode_8 = (Map<String, Object>) mStack.peek();
            mStack.push(new LinkedHashMap<>(1));
            mapNode_8.put("dictionary_detail_page", mStack.peek());

            Map<String, Object> mapNode_9 = (Map<String, Object>) mStack.peek();
            {
                mapNode_9.put("_allow_guest", "true");
            }

            mStack.pop();

        }
        {
            mapNode_8 = (Map<String, Object>) mStack.peek();
            mStack.push(new LinkedHashMap<>(1));
            mapNode_8.put("dictionary_pinyin_index_page", mStack.peek());

            Map<String, Object> mapNode_9 = (Map<String, Object>) mStack.peek();
            {
                mapNode_9.put("_allow_guest", "true");
            }

            mStack.pop();

        }
        {
            mapNode_8 = (Map<String, Object>) mStack.peek();
            mStack.push(new LinkedHashMap<>(1));
            mapNode_8.put("dictionary_bihua_index_page", mStack.peek());

            Map<String, Object> mapNode_9 = (Map<String, Object>) mStack.peek();
            {
                mapNode_9.put("_allow_guest", "true");
            }

            mStack.pop();

        }
        {
            mapNode_8 = (Map<String, Object>) mStack.peek();
            mStack.push(new LinkedHashMap<>(1));
            mapNode_8.put("dictionary_xuci_index_page", mStack.peek());

            Map<String, Object> mapNode_9 = (Map<String, Object>) mStack.peek();
            {
                mapNode_9.put("_allow_guest", "true");
            }

            mStack.pop();

        }
        {
            mapNode_8 = (Map<String, Object>) mStack.peek();
            mStack.push(new LinkedHashMap<>(1));
            mapNode_8.put("dictionary_discovery_page", mStack.peek());

            Map<String, Object> mapNode_9 = (Map<String, Object>) mStack.peek();
            {
                mapNode_9.put("_allow_guest", "true");
            }

            mStack.pop();

        }
        {
            mapNode_8 = (Map<String, Object>) mStack.peek();
            mStack.push(new LinkedHashMap<>(1));
            mapNode_8.put("dictionary_search_page", mStack.peek());

            Map<String, Object> mapNode_9 = (Map<String, Object>) mStack.peek();
            {
                mapNode_9.put("_allow_guest", "true");
            }

            mStack.pop();

        }
        {
            mapNode_8 = (Map<String, Object>) mStack.peek();
            mStack.push(new LinkedHashMap<>(1));
            mapNode_8.put("dictionary_voice_input_page", mStack.peek());

            Map<String, Object> mapNode_9 = (Map<String, Object>) mStack.peek();
            {
                mapNode_9.put("_allow_guest", "true");
            }

            mStack.pop();

        }
        {
            mapNode_8 = (Map<String, Object>) mStack.peek();
            mStack.push(new LinkedHashMap<>(1));
            mapNode_8.put("dictionary_setting_page", mStack.peek());

            Map<String, Object> mapNode_9 = (Map<String, Object>) mStack.peek();
            {
                mapNode_9.put("_allow_guest", "true");
            }

            mStack.pop();

        }
        {
            mapNode_8 = (Map<String, Object>) mStack.peek();
            mStack.push(new LinkedHashMap<>(1));
            mapNode_8.put("dictionary_main_page", mStack.peek());

            Map<String, Object> mapNode_9 = (Map<String, Object>) mStack.peek();
            {
                mapNode_9.put("_allow_guest", "true");
            }

            mStack.pop();

        }
    }

    /**
     * Adds one user_feedback page to the feedback component map; like every other page in this
     * class, it gets only the guest flag.
     */
    private void addUserFeedbackPages(Map<String, Object> pJson) {
        Stack<Object> mStack = new Stack<>();

        mStack.push(pJson);
        Map<String, Object> mapNode_8 = (Map<String, Object>) mStack.peek();
        {
            mStack.push(new LinkedHashMap<>(1));
            mapNode_8.put("user_feedback", mStack.peek());

            Map<String, Object> mapNode_9 = (Map<String, Object>) mStack.peek();
            {
                mapNode_9.put("_allow_guest", "true");
            }

            mStack.pop();

        }
    }
}
