/*
 * Builds, on each call, a new ordered list of 30 nested map-and-list entries, one per component,
 * and returns it through the IJsonListCreator method createList. createList creates the outer
 * list. For each component, in a fixed order, it makes an empty LinkedHashMap, appends it to the
 * list and then hands it to a private add method that fills it. Each add method writes a
 * 'component' map holding name and namespace, zero or more per-platform maps such as
 * 'native-android', and a 'type' list of platform tags. Every method keeps its own local Stack to
 * track the container being filled, and the class has no fields, so calls share no state.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonListCreator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Implements the interface through createList alone; with no fields, separate instances and
 * separate calls build fully independent results.
 */
public class G_app_components implements IJsonListCreator {
    /**
     * Takes no arguments and does no setup, so an instance can be created at any time before
     * createList is called; construction has no observable effect.
     */
    public G_app_components() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns a new ArrayList holding exactly 30 maps, in the order of the add calls below: index
     * 0 is the main component entry and index 29 the social share entry. The capacity of 30 equals
     * that count, so the backing array never grows while filling. Every call rebuilds all maps and
     * lists from literals, so a caller that changes the returned structure affects no later call.
     */
    public ArrayList<Object> createList(){
        // The bottom of this stack is the components list for the whole method; each block pushes
        // one entry map above it and pops it again, so every groupN local below is that same list,
        // not a separate group.
        Stack<Object> stack = new Stack<Object>();
        ArrayList<Object> components = new ArrayList<Object>(30);
        stack.push(components);
        ArrayList<Object> group1 = (ArrayList<Object>)stack.peek();
        // The entry map is appended before it is filled; the list stores a reference, so the keys
        // the add method writes afterwards still show up in the returned list. Capacity 4 matches
        // the usual four keys: component, native-android, native-ios and type.
        stack.push(new LinkedHashMap<String,Object>(4));
        group1.add(stack.peek());
        addMainComponent((Map<String,Object>)stack.peek());
        // Each pop must follow its add call: without it the next peek would return the entry map,
        // and the cast to ArrayList would throw ClassCastException at run time.
        stack.pop();
        ArrayList<Object> group2 = (ArrayList<Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(4));
        group2.add(stack.peek());
        addUcComponent((Map<String,Object>)stack.peek());
        // Same append-then-fill step for index 1; the pattern repeats unchanged except for the add
        // method called and the initial map capacity.
        stack.pop();
        ArrayList<Object> group3 = (ArrayList<Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(4));
        group3.add(stack.peek());
        addCloudAtlasComponent((Map<String,Object>)stack.peek());
        stack.pop();
        ArrayList<Object> group4 = (ArrayList<Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(4));
        group4.add(stack.peek());
        addOrgComponent((Map<String,Object>)stack.peek());
        stack.pop();
        ArrayList<Object> group5 = (ArrayList<Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(4));
        group5.add(stack.peek());
        addCollectionComponent((Map<String,Object>)stack.peek());
        stack.pop();
        ArrayList<Object> group6 = (ArrayList<Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(4));
        group6.add(stack.peek());
        addMixGatewayComponent((Map<String,Object>)stack.peek());
        stack.pop();
        ArrayList<Object> group7 = (ArrayList<Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(4));
        group7.add(stack.peek());
        addUserInfoGroupComponent((Map<String,Object>)stack.peek());
        stack.pop();
        ArrayList<Object> group8 = (ArrayList<Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(4));
        group8.add(stack.peek());
        addJsSdkComponent((Map<String,Object>)stack.peek());
        stack.pop();
        ArrayList<Object> group9 = (ArrayList<Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(4));
        group9.add(stack.peek());
        addMuiPhotosComponent((Map<String,Object>)stack.peek());
        stack.pop();
        ArrayList<Object> group10 = (ArrayList<Object>)stack.peek();
        // Capacity 6 matches the six keys addRnUivComponent writes, two more than usual because it
        // also adds react-android and react-ios maps.
        stack.push(new LinkedHashMap<String,Object>(6));
        group10.add(stack.peek());
        addRnUivComponent((Map<String,Object>)stack.peek());
        stack.pop();
        ArrayList<Object> group11 = (ArrayList<Object>)stack.peek();
        // Capacity 2, since the image cropper entry gets only component and type, with no platform
        // maps.
        stack.push(new LinkedHashMap<String,Object>(2));
        group11.add(stack.peek());
        addImageCropperComponent((Map<String,Object>)stack.peek());
        stack.pop();
        ArrayList<Object> group12 = (ArrayList<Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(4));
        group12.add(stack.peek());
        addGreenHandGuideComponent((Map<String,Object>)stack.peek());
        stack.pop();
        ArrayList<Object> group13 = (ArrayList<Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(4));
        group13.add(stack.peek());
        addAggregateSearchComponent((Map<String,Object>)stack.peek());
        stack.pop();
        ArrayList<Object> group14 = (ArrayList<Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(4));
        group14.add(stack.peek());
        addPushComponent((Map<String,Object>)stack.peek());
        stack.pop();
        ArrayList<Object> group15 = (ArrayList<Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(4));
        group15.add(stack.peek());
        addScoreComponent((Map<String,Object>)stack.peek());
        stack.pop();
        ArrayList<Object> group16 = (ArrayList<Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(4));
        group16.add(stack.peek());
        addRemindComponent((Map<String,Object>)stack.peek());
        stack.pop();
        ArrayList<Object> group17 = (ArrayList<Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(4));
        group17.add(stack.peek());
        addPblComponent((Map<String,Object>)stack.peek());
        stack.pop();
        ArrayList<Object> group18 = (ArrayList<Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(4));
        group18.add(stack.peek());
        addPaymentComponent((Map<String,Object>)stack.peek());
        stack.pop();
        ArrayList<Object> group19 = (ArrayList<Object>)stack.peek();
        // Capacity 3 for component, native-android and type; this entry has no native-ios map.
        stack.push(new LinkedHashMap<String,Object>(3));
        group19.add(stack.peek());
        addEmotionPanelComponent((Map<String,Object>)stack.peek());
        stack.pop();
        ArrayList<Object> group20 = (ArrayList<Object>)stack.peek();
        // Capacity 2: the pull-refresh entry, like the image cropper, carries only component and
        // type.
        stack.push(new LinkedHashMap<String,Object>(2));
        group20.add(stack.peek());
        addPullRefreshComponent((Map<String,Object>)stack.peek());
        stack.pop();
        ArrayList<Object> group21 = (ArrayList<Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(4));
        group21.add(stack.peek());
        addDictionaryComponent((Map<String,Object>)stack.peek());
        stack.pop();
        ArrayList<Object> group22 = (ArrayList<Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(4));
        group22.add(stack.peek());
        addRbacComponent((Map<String,Object>)stack.peek());
        stack.pop();
        ArrayList<Object> group23 = (ArrayList<Object>)stack.peek();
        // Capacity 3, the same three-key shape as the emotion panel entry.
        stack.push(new LinkedHashMap<String,Object>(3));
        group23.add(stack.peek());
        addAvatarLoaderComponent((Map<String,Object>)stack.peek());
        stack.pop();
        ArrayList<Object> group24 = (ArrayList<Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(4));
        group24.add(stack.peek());
        addDataAnalysisComponent((Map<String,Object>)stack.peek());
        stack.pop();
        ArrayList<Object> group25 = (ArrayList<Object>)stack.peek();
        // Capacity 2 for the two-key segmented controller entry.
        stack.push(new LinkedHashMap<String,Object>(2));
        group25.add(stack.peek());
        addSegmentedControllerComponent((Map<String,Object>)stack.peek());
        stack.pop();
        ArrayList<Object> group26 = (ArrayList<Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(4));
        group26.add(stack.peek());
        addCommonSkinComponent((Map<String,Object>)stack.peek());
        stack.pop();
        ArrayList<Object> group27 = (ArrayList<Object>)stack.peek();
        // Capacity 6, matching the six keys of the user feedback entry, which, like the rnuiv
        // entry, adds two react maps.
        stack.push(new LinkedHashMap<String,Object>(6));
        group27.add(stack.peek());
        addUserFeedbackComponent((Map<String,Object>)stack.peek());
        stack.pop();
        ArrayList<Object> group28 = (ArrayList<Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(4));
        group28.add(stack.peek());
        addCsComponent((Map<String,Object>)stack.peek());
        stack.pop();
        ArrayList<Object> group29 = (ArrayList<Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(4));
        group29.add(stack.peek());
        addImagePickerComponent((Map<String,Object>)stack.peek());
        stack.pop();
        ArrayList<Object> group30 = (ArrayList<Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(4));
        group30.add(stack.peek());
        addSocialShareComponent((Map<String,Object>)stack.peek());
        stack.pop();
        // After the last pop only the components list is left on the stack, so group31 is the list
        // created at the start, now holding all 30 filled entries in call order.
        ArrayList<Object> group31 = (ArrayList<Object>)stack.peek();
        return group31;
    }

    /**
     * Fills root with four keys in insertion order: a 'component' map with name and namespace, a
     * 'native-android' map and a 'native-ios' map each holding one 'class' string, and a 'type'
     * list. The same push, put, fill, pop sequence recurs in every add method below. A child
     * container is pushed, stored in root under its key while still empty, filled through peek,
     * and popped so that root is on top again for the next key. Any value root already had under
     * these keys is replaced.
     */
    private void addMainComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        // The child goes into root before its fields are set; root keeps the reference, so the
        // name and namespace written next end up inside root's 'component' value.
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "main_component";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.smartcan.appfactory";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        // Capacity 1 because each platform map here holds a single 'class' entry.
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_2.put("native-android", stack.peek());
        Map<String,Object> map_3 = (Map<String,Object>)stack.peek();
        String map_3_0 = "com.nd.component.MainComponent";
        map_3.put("class", map_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_3.put("native-ios", stack.peek());
        Map<String,Object> map_4 = (Map<String,Object>)stack.peek();
        String map_4_0 = "APFMainComponent";
        map_4.put("class", map_4_0);
        stack.pop();
        Map<String,Object> map_1_4 = (Map<String,Object>)stack.peek();
        // The type list names the two platforms that have maps above, iOS first. In every entry
        // this class builds, each native-* or react-* key present in the map also appears as a tag
        // in its type list.
        stack.push(new ArrayList<Object>(2));
        map_1_4.put("type", stack.peek());
        ArrayList<Object> list_5 = (ArrayList<Object>)stack.peek();
        String list_5_0 = "native-ios";
        list_5.add(list_5_0);
        String list_5_1 = "native-android";
        list_5.add(list_5_1);
        stack.pop();
        Map<String,Object> map_1_5 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 1 of the result, with the same four-key layout as addMainComponent; only the name,
     * namespace and class strings differ. The Android class is a dotted, package-qualified name,
     * while the iOS class is a bare name. That split holds for every entry here whose Android
     * class is not empty.
     */
    private void addUcComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "uc_component";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.sdp";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        // As in every method, the platform map is popped before the next one is pushed, so the
        // stack never holds more than root and one child.
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_2.put("native-android", stack.peek());
        Map<String,Object> map_3 = (Map<String,Object>)stack.peek();
        String map_3_0 = "com.nd.sdp.uc.UcComponent";
        map_3.put("class", map_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_3.put("native-ios", stack.peek());
        Map<String,Object> map_4 = (Map<String,Object>)stack.peek();
        String map_4_0 = "UCComponent";
        map_4.put("class", map_4_0);
        stack.pop();
        Map<String,Object> map_1_4 = (Map<String,Object>)stack.peek();
        // Capacity 2 for two tags; the tags are added as native-ios then native-android, the
        // reverse of the order in which the platform maps were put into root.
        stack.push(new ArrayList<Object>(2));
        map_1_4.put("type", stack.peek());
        ArrayList<Object> list_5 = (ArrayList<Object>)stack.peek();
        String list_5_0 = "native-ios";
        list_5.add(list_5_0);
        String list_5_1 = "native-android";
        list_5.add(list_5_1);
        stack.pop();
        Map<String,Object> map_1_5 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 2 of the result, built as a standard four-key entry. Every string is a literal stored
     * as written, and no value is derived from another, so editing one string changes only this
     * entry.
     */
    private void addCloudAtlasComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "cloud-atlas-component-bussiness";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.sdp.component.cloudatlas";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        // The native-android map is put before native-ios. Because createList passes a
        // LinkedHashMap, iterating over root yields component, native-android, native-ios, type in
        // that order.
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_2.put("native-android", stack.peek());
        Map<String,Object> map_3 = (Map<String,Object>)stack.peek();
        String map_3_0 = "com.nd.sdp.android.module.cloudatlas.CloudAtlasComponent";
        map_3.put("class", map_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_3.put("native-ios", stack.peek());
        Map<String,Object> map_4 = (Map<String,Object>)stack.peek();
        String map_4_0 = "CloudAltasComponent";
        map_4.put("class", map_4_0);
        stack.pop();
        Map<String,Object> map_1_4 = (Map<String,Object>)stack.peek();
        stack.push(new ArrayList<Object>(2));
        map_1_4.put("type", stack.peek());
        ArrayList<Object> list_5 = (ArrayList<Object>)stack.peek();
        String list_5_0 = "native-ios";
        list_5.add(list_5_0);
        String list_5_1 = "native-android";
        list_5.add(list_5_1);
        stack.pop();
        Map<String,Object> map_1_5 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 3 of the result. The name, namespace and class values are written with no checking, so
     * whatever text a literal holds is carried into the output unchanged.
     */
    private void addOrgComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "orgs";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.social3";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_2.put("native-android", stack.peek());
        Map<String,Object> map_3 = (Map<String,Object>)stack.peek();
        String map_3_0 = "com.nd.social3.org.internal.OrgComponent";
        map_3.put("class", map_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        // Each platform map is a new LinkedHashMap, so the native-ios map shares no object with
        // the native-android map even when both hold the same key.
        map_1_3.put("native-ios", stack.peek());
        Map<String,Object> map_4 = (Map<String,Object>)stack.peek();
        String map_4_0 = "OrgComponent";
        map_4.put("class", map_4_0);
        stack.pop();
        Map<String,Object> map_1_4 = (Map<String,Object>)stack.peek();
        stack.push(new ArrayList<Object>(2));
        map_1_4.put("type", stack.peek());
        ArrayList<Object> list_5 = (ArrayList<Object>)stack.peek();
        String list_5_0 = "native-ios";
        list_5.add(list_5_0);
        String list_5_1 = "native-android";
        list_5.add(list_5_1);
        stack.pop();
        Map<String,Object> map_1_5 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 4 of the result. Each put targets a distinct key, so nothing is overwritten within one
     * call. Calling the method twice on the same map would replace each key with new containers
     * rather than merge them.
     */
    private void addCollectionComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "collection";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.social";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_2.put("native-android", stack.peek());
        Map<String,Object> map_3 = (Map<String,Object>)stack.peek();
        String map_3_0 = "com.nd.module_collections.CollectionsComponent";
        map_3.put("class", map_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_3.put("native-ios", stack.peek());
        Map<String,Object> map_4 = (Map<String,Object>)stack.peek();
        String map_4_0 = "CollectionComponent";
        map_4.put("class", map_4_0);
        stack.pop();
        Map<String,Object> map_1_4 = (Map<String,Object>)stack.peek();
        // Two tags fit the capacity of 2 exactly; appending a third would only make the ArrayList
        // grow, not fail.
        stack.push(new ArrayList<Object>(2));
        map_1_4.put("type", stack.peek());
        ArrayList<Object> list_5 = (ArrayList<Object>)stack.peek();
        String list_5_0 = "native-ios";
        list_5.add(list_5_0);
        String list_5_1 = "native-android";
        list_5.add(list_5_1);
        stack.pop();
        Map<String,Object> map_1_5 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 5 of the result. Several later entries carry the same namespace text, but each method
     * holds its own literal, so changing the namespace here does not change theirs.
     */
    private void addMixGatewayComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "mix-gateway-biz";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.sdp.component";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_2.put("native-android", stack.peek());
        Map<String,Object> map_3 = (Map<String,Object>)stack.peek();
        String map_3_0 = "com.nd.sdp.android.mixgateway.biz.MixGatewayComponent";
        map_3.put("class", map_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_3.put("native-ios", stack.peek());
        Map<String,Object> map_4 = (Map<String,Object>)stack.peek();
        // The iOS class is stored as a plain String under 'class'; consumers read it as an Object
        // from the Map and must cast it back.
        String map_4_0 = "MixGatewaySDKComponent";
        map_4.put("class", map_4_0);
        stack.pop();
        Map<String,Object> map_1_4 = (Map<String,Object>)stack.peek();
        stack.push(new ArrayList<Object>(2));
        map_1_4.put("type", stack.peek());
        ArrayList<Object> list_5 = (ArrayList<Object>)stack.peek();
        String list_5_0 = "native-ios";
        list_5.add(list_5_0);
        String list_5_1 = "native-android";
        list_5.add(list_5_1);
        stack.pop();
        Map<String,Object> map_1_5 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 6 of the result, and the first entry whose type list has three tags. Besides the two
     * platforms that have class maps, the list includes 'library', which never gets a map of its
     * own in any entry here.
     */
    private void addUserInfoGroupComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "userinfo-view-single-app";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.sdp.component";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_2.put("native-android", stack.peek());
        Map<String,Object> map_3 = (Map<String,Object>)stack.peek();
        String map_3_0 = "com.nd.sdp.userinfoview.group.UserInfoGroupViewComponent";
        map_3.put("class", map_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_3.put("native-ios", stack.peek());
        Map<String,Object> map_4 = (Map<String,Object>)stack.peek();
        String map_4_0 = "UserViewGroupComponent";
        map_4.put("class", map_4_0);
        stack.pop();
        Map<String,Object> map_1_4 = (Map<String,Object>)stack.peek();
        // Capacity 3 for native-ios, library and native-android, added in that order; ArrayList
        // keeps that order for whoever reads the list.
        stack.push(new ArrayList<Object>(3));
        map_1_4.put("type", stack.peek());
        ArrayList<Object> list_5 = (ArrayList<Object>)stack.peek();
        String list_5_0 = "native-ios";
        list_5.add(list_5_0);
        String list_5_1 = "library";
        list_5.add(list_5_1);
        String list_5_2 = "native-android";
        list_5.add(list_5_2);
        stack.pop();
        Map<String,Object> map_1_5 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 7 of the result, a standard four-key entry with a two-tag type list. Like every add
     * method it returns nothing: its only effect is the puts into root, which are visible through
     * the map that createList has already placed in the list.
     */
    private void addJsSdkComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "jssdk";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.sdp.appfactory";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_2.put("native-android", stack.peek());
        Map<String,Object> map_3 = (Map<String,Object>)stack.peek();
        String map_3_0 = "com.nd.sdp.smartcan.appfactoryjssdk.JsSdkComponent";
        map_3.put("class", map_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_3.put("native-ios", stack.peek());
        Map<String,Object> map_4 = (Map<String,Object>)stack.peek();
        String map_4_0 = "APFJavascriptSDKComponent";
        map_4.put("class", map_4_0);
        stack.pop();
        Map<String,Object> map_1_4 = (Map<String,Object>)stack.peek();
        stack.push(new ArrayList<Object>(2));
        map_1_4.put("type", stack.peek());
        ArrayList<Object> list_5 = (ArrayList<Object>)stack.peek();
        String list_5_0 = "native-ios";
        list_5.add(list_5_0);
        String list_5_1 = "native-android";
        list_5.add(list_5_1);
        stack.pop();
        Map<String,Object> map_1_5 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 8 of the result. It writes a native-android map whose 'class' value is an empty
     * string, while native-ios names a class, and it ends with a three-tag type list that includes
     * library.
     */
    private void addMuiPhotosComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "muitiplephoto";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.sdp.component";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_2.put("native-android", stack.peek());
        Map<String,Object> map_3 = (Map<String,Object>)stack.peek();
        // The empty literal is stored as a real value, not null, so the map still has one 'class'
        // entry and size 1 like the other platform maps.
        String map_3_0 = "";
        map_3.put("class", map_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_3.put("native-ios", stack.peek());
        Map<String,Object> map_4 = (Map<String,Object>)stack.peek();
        String map_4_0 = "MUIPhotosBridge";
        map_4.put("class", map_4_0);
        stack.pop();
        Map<String,Object> map_1_4 = (Map<String,Object>)stack.peek();
        // Three tags in the order native-ios, library, native-android, matching the list in
        // addUserInfoGroupComponent.
        stack.push(new ArrayList<Object>(3));
        map_1_4.put("type", stack.peek());
        ArrayList<Object> list_5 = (ArrayList<Object>)stack.peek();
        String list_5_0 = "native-ios";
        list_5.add(list_5_0);
        String list_5_1 = "library";
        list_5.add(list_5_1);
        String list_5_2 = "native-android";
        list_5.add(list_5_2);
        stack.pop();
        Map<String,Object> map_1_5 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 9 of the result and one of two entries with six keys. After the native maps it adds
     * 'react-android' and 'react-ios' maps, each with a long 'build_time' and an 'npm' string,
     * then a five-tag type list. The two react maps are separate objects with equal contents, so
     * changing one later leaves the other as it was.
     */
    private void addRnUivComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "rnuiv";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.sdp.component";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_2.put("native-android", stack.peek());
        Map<String,Object> map_3 = (Map<String,Object>)stack.peek();
        String map_3_0 = "com.nd.android.sdp.rnuivbase.RnUIVComponent";
        map_3.put("class", map_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_3.put("native-ios", stack.peek());
        Map<String,Object> map_4 = (Map<String,Object>)stack.peek();
        String map_4_0 = "rn_uiv_Component";
        map_4.put("class", map_4_0);
        stack.pop();
        Map<String,Object> map_1_4 = (Map<String,Object>)stack.peek();
        // Capacity 2 for build_time and npm. The L suffix is required because the literal is
        // larger than the int range, and put boxes it to a Long, so readers get a Long, not an
        // Integer.
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1_4.put("react-android", stack.peek());
        Map<String,Object> map_5 = (Map<String,Object>)stack.peek();
        long map_5_0 = 1534835987539L;
        map_5.put("build_time", map_5_0);
        // The npm value is one string with embedded double quotes, stored as written; nothing in
        // this class splits or parses it.
        String map_5_1 = "\"@sdp.nd/rn-uiv\":\"1.1.6\"";
        map_5.put("npm", map_5_1);
        stack.pop();
        Map<String,Object> map_1_5 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1_5.put("react-ios", stack.peek());
        Map<String,Object> map_6 = (Map<String,Object>)stack.peek();
        long map_6_0 = 1534835987539L;
        map_6.put("build_time", map_6_0);
        String map_6_1 = "\"@sdp.nd/rn-uiv\":\"1.1.6\"";
        map_6.put("npm", map_6_1);
        stack.pop();
        Map<String,Object> map_1_6 = (Map<String,Object>)stack.peek();
        // Capacity 5 for the tags native-ios, react-ios, react-android, library, native-android,
        // added in that order, which differs from the key order of the maps above.
        stack.push(new ArrayList<Object>(5));
        map_1_6.put("type", stack.peek());
        ArrayList<Object> list_7 = (ArrayList<Object>)stack.peek();
        String list_7_0 = "native-ios";
        list_7.add(list_7_0);
        String list_7_1 = "react-ios";
        list_7.add(list_7_1);
        String list_7_2 = "react-android";
        list_7.add(list_7_2);
        String list_7_3 = "library";
        list_7.add(list_7_3);
        String list_7_4 = "native-android";
        list_7.add(list_7_4);
        stack.pop();
        Map<String,Object> map_1_7 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 10 of the result, and the smallest entry shape: only 'component' and a one-tag 'type'
     * list, with no platform class maps. That is why createList sizes this map at 2.
     */
    private void addImageCropperComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "mui-imagecropper";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.social";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        // With no platform maps, the type list is the second key, put directly after component.
        stack.push(new ArrayList<Object>(1));
        map_1_2.put("type", stack.peek());
        ArrayList<Object> list_3 = (ArrayList<Object>)stack.peek();
        String list_3_0 = "library";
        list_3.add(list_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 11 of the result, a standard four-key entry. The stack here never holds more than two
     * items, root and one child, because each container is popped before the next is pushed.
     */
    private void addGreenHandGuideComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "greenhandguide";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.social";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_2.put("native-android", stack.peek());
        Map<String,Object> map_3 = (Map<String,Object>)stack.peek();
        String map_3_0 = "com.nd.guide.GuideComponent";
        map_3.put("class", map_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_3.put("native-ios", stack.peek());
        Map<String,Object> map_4 = (Map<String,Object>)stack.peek();
        String map_4_0 = "GreenHandGuideComponent";
        map_4.put("class", map_4_0);
        stack.pop();
        Map<String,Object> map_1_4 = (Map<String,Object>)stack.peek();
        stack.push(new ArrayList<Object>(2));
        map_1_4.put("type", stack.peek());
        ArrayList<Object> list_5 = (ArrayList<Object>)stack.peek();
        String list_5_0 = "native-ios";
        list_5.add(list_5_0);
        String list_5_1 = "native-android";
        list_5.add(list_5_1);
        stack.pop();
        Map<String,Object> map_1_5 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 12 of the result. It has four keys, but the type list has three tags including
     * library, as in addUserInfoGroupComponent. The two class strings are independent literals.
     */
    private void addAggregateSearchComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "aggregationsearchcomponent";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.sdp.component";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_2.put("native-android", stack.peek());
        Map<String,Object> map_3 = (Map<String,Object>)stack.peek();
        String map_3_0 = "com.nd.sdp.android.common.search_widget.SearchWidgetComponent";
        map_3.put("class", map_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_3.put("native-ios", stack.peek());
        Map<String,Object> map_4 = (Map<String,Object>)stack.peek();
        String map_4_0 = "AggregateSearchComponent";
        map_4.put("class", map_4_0);
        stack.pop();
        Map<String,Object> map_1_4 = (Map<String,Object>)stack.peek();
        // Three tags mean capacity 3; the tag order matches the other three-tag entries.
        stack.push(new ArrayList<Object>(3));
        map_1_4.put("type", stack.peek());
        ArrayList<Object> list_5 = (ArrayList<Object>)stack.peek();
        String list_5_0 = "native-ios";
        list_5.add(list_5_0);
        String list_5_1 = "library";
        list_5.add(list_5_1);
        String list_5_2 = "native-android";
        list_5.add(list_5_2);
        stack.pop();
        Map<String,Object> map_1_5 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 13 of the result, a standard layout. Each peek after a pop returns root, cast to Map;
     * the cast is unchecked but holds, because root is the only item left on the stack at those
     * points.
     */
    private void addPushComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "ndpush";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.sdp.component.im";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_2.put("native-android", stack.peek());
        Map<String,Object> map_3 = (Map<String,Object>)stack.peek();
        String map_3_0 = "com.nd.sdp.android.im.push.IMPushComponent";
        map_3.put("class", map_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_3.put("native-ios", stack.peek());
        Map<String,Object> map_4 = (Map<String,Object>)stack.peek();
        String map_4_0 = "XPushComponent";
        map_4.put("class", map_4_0);
        stack.pop();
        Map<String,Object> map_1_4 = (Map<String,Object>)stack.peek();
        // The type list has the usual two tags, one for each platform map written above.
        stack.push(new ArrayList<Object>(2));
        map_1_4.put("type", stack.peek());
        ArrayList<Object> list_5 = (ArrayList<Object>)stack.peek();
        String list_5_0 = "native-ios";
        list_5.add(list_5_0);
        String list_5_1 = "native-android";
        list_5.add(list_5_1);
        stack.pop();
        Map<String,Object> map_1_5 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 14 of the result, another four-key entry whose Android and iOS classes are both
     * non-empty.
     */
    private void addScoreComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "score";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.social.component";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_2.put("native-android", stack.peek());
        Map<String,Object> map_3 = (Map<String,Object>)stack.peek();
        String map_3_0 = "com.nd.sdp.android.score.ScoreComponent";
        map_3.put("class", map_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_3.put("native-ios", stack.peek());
        Map<String,Object> map_4 = (Map<String,Object>)stack.peek();
        String map_4_0 = "ScoreComponent";
        map_4.put("class", map_4_0);
        stack.pop();
        Map<String,Object> map_1_4 = (Map<String,Object>)stack.peek();
        // The list is put under 'type' while still empty and filled afterwards; root sees both
        // tags through the shared reference.
        stack.push(new ArrayList<Object>(2));
        map_1_4.put("type", stack.peek());
        ArrayList<Object> list_5 = (ArrayList<Object>)stack.peek();
        String list_5_0 = "native-ios";
        list_5.add(list_5_0);
        String list_5_1 = "native-android";
        list_5.add(list_5_1);
        stack.pop();
        Map<String,Object> map_1_5 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 15 of the result. Root ends with exactly component, native-android, native-ios and
     * type; no other key is written.
     */
    private void addRemindComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "remindcomponent";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.social";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_2.put("native-android", stack.peek());
        Map<String,Object> map_3 = (Map<String,Object>)stack.peek();
        String map_3_0 = "com.nd.android.im.remind.appFactory.RemindComponent";
        map_3.put("class", map_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_3.put("native-ios", stack.peek());
        Map<String,Object> map_4 = (Map<String,Object>)stack.peek();
        String map_4_0 = "ReminderComponent";
        map_4.put("class", map_4_0);
        stack.pop();
        Map<String,Object> map_1_4 = (Map<String,Object>)stack.peek();
        // Two tags again; removing a tag here would leave a platform map with no matching tag in
        // the type list.
        stack.push(new ArrayList<Object>(2));
        map_1_4.put("type", stack.peek());
        ArrayList<Object> list_5 = (ArrayList<Object>)stack.peek();
        String list_5_0 = "native-ios";
        list_5.add(list_5_0);
        String list_5_1 = "native-android";
        list_5.add(list_5_1);
        stack.pop();
        Map<String,Object> map_1_5 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 16 of the result, standard four keys. The iOS class literal uses underscores, but it
     * is still stored as a plain string with no checking of format.
     */
    private void addPblComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "pblcomponent";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.pbl";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_2.put("native-android", stack.peek());
        Map<String,Object> map_3 = (Map<String,Object>)stack.peek();
        String map_3_0 = "com.nd.pbl.pblcomponent.base.LifeComponent";
        map_3.put("class", map_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_3.put("native-ios", stack.peek());
        Map<String,Object> map_4 = (Map<String,Object>)stack.peek();
        String map_4_0 = "pbl_component";
        map_4.put("class", map_4_0);
        stack.pop();
        Map<String,Object> map_1_4 = (Map<String,Object>)stack.peek();
        stack.push(new ArrayList<Object>(2));
        map_1_4.put("type", stack.peek());
        ArrayList<Object> list_5 = (ArrayList<Object>)stack.peek();
        String list_5_0 = "native-ios";
        list_5.add(list_5_0);
        String list_5_1 = "native-android";
        list_5.add(list_5_1);
        stack.pop();
        Map<String,Object> map_1_5 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 17 of the result. It follows the same sequence as addMainComponent step for step, so
     * the same rules hold: children are put before they are filled, and each is popped before the
     * next push.
     */
    private void addPaymentComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "payment";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.sdp.component";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_2.put("native-android", stack.peek());
        Map<String,Object> map_3 = (Map<String,Object>)stack.peek();
        String map_3_0 = "com.nd.sdp.android.ndpayment.NdPaymentComponent";
        map_3.put("class", map_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_3.put("native-ios", stack.peek());
        Map<String,Object> map_4 = (Map<String,Object>)stack.peek();
        String map_4_0 = "NDPaymentComponent";
        map_4.put("class", map_4_0);
        stack.pop();
        Map<String,Object> map_1_4 = (Map<String,Object>)stack.peek();
        stack.push(new ArrayList<Object>(2));
        map_1_4.put("type", stack.peek());
        ArrayList<Object> list_5 = (ArrayList<Object>)stack.peek();
        String list_5_0 = "native-ios";
        list_5.add(list_5_0);
        String list_5_1 = "native-android";
        list_5.add(list_5_1);
        stack.pop();
        Map<String,Object> map_1_5 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 18 of the result, with three keys: component, a native-android map whose class is an
     * empty string, and a type list of library and native-android. There is no native-ios map and
     * no native-ios tag, so the platform maps and tags still agree.
     */
    private void addEmotionPanelComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "ui-emotion-panel";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.sdp.component";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_2.put("native-android", stack.peek());
        Map<String,Object> map_3 = (Map<String,Object>)stack.peek();
        String map_3_0 = "";
        map_3.put("class", map_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
        // Capacity 2 for library and native-android; library comes first here, unlike the
        // three-tag lists, where native-ios leads.
        stack.push(new ArrayList<Object>(2));
        map_1_3.put("type", stack.peek());
        ArrayList<Object> list_4 = (ArrayList<Object>)stack.peek();
        String list_4_0 = "library";
        list_4.add(list_4_0);
        String list_4_1 = "native-android";
        list_4.add(list_4_1);
        stack.pop();
        Map<String,Object> map_1_4 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 19 of the result, with the same two-key shape as addImageCropperComponent: a component
     * map and a type list holding only library.
     */
    private void addPullRefreshComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "mui-pullrefreshview";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.social";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        // Capacity 1 for the single library tag.
        stack.push(new ArrayList<Object>(1));
        map_1_2.put("type", stack.peek());
        ArrayList<Object> list_3 = (ArrayList<Object>)stack.peek();
        String list_3_0 = "library";
        list_3.add(list_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 20 of the result, a standard four-key entry with two tags and non-empty class strings
     * on both platforms.
     */
    private void addDictionaryComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "cmp-dictionary";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.sdp.component";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_2.put("native-android", stack.peek());
        Map<String,Object> map_3 = (Map<String,Object>)stack.peek();
        String map_3_0 = "com.nd.dictionary.module.DictionaryComponent";
        map_3.put("class", map_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_3.put("native-ios", stack.peek());
        Map<String,Object> map_4 = (Map<String,Object>)stack.peek();
        String map_4_0 = "DictComponent";
        map_4.put("class", map_4_0);
        stack.pop();
        Map<String,Object> map_1_4 = (Map<String,Object>)stack.peek();
        // The tag order native-ios, native-android is the same as in the other two-tag entries.
        stack.push(new ArrayList<Object>(2));
        map_1_4.put("type", stack.peek());
        ArrayList<Object> list_5 = (ArrayList<Object>)stack.peek();
        String list_5_0 = "native-ios";
        list_5.add(list_5_0);
        String list_5_1 = "native-android";
        list_5.add(list_5_1);
        stack.pop();
        Map<String,Object> map_1_5 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 21 of the result. It has four keys, and its type list adds library between the two
     * platform tags, giving three tags in all.
     */
    private void addRbacComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "rbaccmp";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.sdp.component";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_2.put("native-android", stack.peek());
        Map<String,Object> map_3 = (Map<String,Object>)stack.peek();
        String map_3_0 = "com.nd.social.rbac.RBACComponent";
        map_3.put("class", map_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_3.put("native-ios", stack.peek());
        Map<String,Object> map_4 = (Map<String,Object>)stack.peek();
        String map_4_0 = "RbacComponent";
        map_4.put("class", map_4_0);
        stack.pop();
        Map<String,Object> map_1_4 = (Map<String,Object>)stack.peek();
        // Capacity 3; the tag sequence is the same as in addAggregateSearchComponent.
        stack.push(new ArrayList<Object>(3));
        map_1_4.put("type", stack.peek());
        ArrayList<Object> list_5 = (ArrayList<Object>)stack.peek();
        String list_5_0 = "native-ios";
        list_5.add(list_5_0);
        String list_5_1 = "library";
        list_5.add(list_5_1);
        String list_5_2 = "native-android";
        list_5.add(list_5_2);
        stack.pop();
        Map<String,Object> map_1_5 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 22 of the result, the same three-key shape as addEmotionPanelComponent: component, a
     * native-android map with an empty class string, and a two-tag type list with no iOS tag.
     */
    private void addAvatarLoaderComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "nd-avatarloader";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.sdp.component.common";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_2.put("native-android", stack.peek());
        Map<String,Object> map_3 = (Map<String,Object>)stack.peek();
        String map_3_0 = "";
        map_3.put("class", map_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
        // Library first, then native-android, so a reader relying on index 0 of the type list gets
        // a different tag here than in most entries.
        stack.push(new ArrayList<Object>(2));
        map_1_3.put("type", stack.peek());
        ArrayList<Object> list_4 = (ArrayList<Object>)stack.peek();
        String list_4_0 = "library";
        list_4.add(list_4_0);
        String list_4_1 = "native-android";
        list_4.add(list_4_1);
        stack.pop();
        Map<String,Object> map_1_4 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 23 of the result, a standard four-key entry with two tags.
     */
    private void addDataAnalysisComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "data_analysis_component";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.sdp";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_2.put("native-android", stack.peek());
        Map<String,Object> map_3 = (Map<String,Object>)stack.peek();
        String map_3_0 = "com.nd.sdp.android.module.dataanalytics.DataAnalyticsComponent";
        map_3.put("class", map_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_3.put("native-ios", stack.peek());
        Map<String,Object> map_4 = (Map<String,Object>)stack.peek();
        String map_4_0 = "DAComponent";
        map_4.put("class", map_4_0);
        stack.pop();
        Map<String,Object> map_1_4 = (Map<String,Object>)stack.peek();
        // The tag list again mirrors the two platform maps written just above.
        stack.push(new ArrayList<Object>(2));
        map_1_4.put("type", stack.peek());
        ArrayList<Object> list_5 = (ArrayList<Object>)stack.peek();
        String list_5_0 = "native-ios";
        list_5.add(list_5_0);
        String list_5_1 = "native-android";
        list_5.add(list_5_1);
        stack.pop();
        Map<String,Object> map_1_5 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 24 of the result, the third two-key entry: component plus a type list holding only
     * library, with no platform maps.
     */
    private void addSegmentedControllerComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "mui-segmentedviewcontroller";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.social";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        // Capacity 1 for the lone library tag; the type list is put second, after component.
        stack.push(new ArrayList<Object>(1));
        map_1_2.put("type", stack.peek());
        ArrayList<Object> list_3 = (ArrayList<Object>)stack.peek();
        String list_3_0 = "library";
        list_3.add(list_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 25 of the result, a standard four-key entry. Its namespace text matches that of
     * addUcComponent and addDataAnalysisComponent, but each method stores its own literal.
     */
    private void addCommonSkinComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "common_skin_component";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.sdp";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_2.put("native-android", stack.peek());
        Map<String,Object> map_3 = (Map<String,Object>)stack.peek();
        String map_3_0 = "com.nd.sdp.android.common.res.CommonResComponent";
        map_3.put("class", map_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_3.put("native-ios", stack.peek());
        Map<String,Object> map_4 = (Map<String,Object>)stack.peek();
        String map_4_0 = "CommonSkinComponent";
        map_4.put("class", map_4_0);
        stack.pop();
        Map<String,Object> map_1_4 = (Map<String,Object>)stack.peek();
        stack.push(new ArrayList<Object>(2));
        map_1_4.put("type", stack.peek());
        ArrayList<Object> list_5 = (ArrayList<Object>)stack.peek();
        String list_5_0 = "native-ios";
        list_5.add(list_5_0);
        String list_5_1 = "native-android";
        list_5.add(list_5_1);
        stack.pop();
        Map<String,Object> map_1_5 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 26 of the result, six keys like addRnUivComponent: two native maps, react-android and
     * react-ios maps each holding build_time and npm, and a type list. The type list has four tags
     * and no library tag, so every tag here has a matching map.
     */
    private void addUserFeedbackComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "user_feedback";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.oa";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_2.put("native-android", stack.peek());
        Map<String,Object> map_3 = (Map<String,Object>)stack.peek();
        String map_3_0 = "com.nd.android.sdp.userfeedback.UserFeedbackComponent";
        map_3.put("class", map_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_3.put("native-ios", stack.peek());
        Map<String,Object> map_4 = (Map<String,Object>)stack.peek();
        String map_4_0 = "UserFeedbackComponent";
        map_4.put("class", map_4_0);
        stack.pop();
        Map<String,Object> map_1_4 = (Map<String,Object>)stack.peek();
        // Capacity 2 for build_time and npm. The long literal needs its L suffix because it
        // exceeds the int range, and it is stored as a boxed Long.
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1_4.put("react-android", stack.peek());
        Map<String,Object> map_5 = (Map<String,Object>)stack.peek();
        long map_5_0 = 1534835987539L;
        map_5.put("build_time", map_5_0);
        String map_5_1 = "\"@sdp.nd/rn-userfeedback\":\"1.0.5\"";
        map_5.put("npm", map_5_1);
        stack.pop();
        Map<String,Object> map_1_5 = (Map<String,Object>)stack.peek();
        // The react-ios map is a second, separate object with the same two values as
        // react-android; the two are not linked.
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1_5.put("react-ios", stack.peek());
        Map<String,Object> map_6 = (Map<String,Object>)stack.peek();
        long map_6_0 = 1534835987539L;
        map_6.put("build_time", map_6_0);
        String map_6_1 = "\"@sdp.nd/rn-userfeedback\":\"1.0.5\"";
        map_6.put("npm", map_6_1);
        stack.pop();
        Map<String,Object> map_1_6 = (Map<String,Object>)stack.peek();
        // Capacity 4 for native-ios, react-ios, native-android and react-android, added in that
        // order, which interleaves native and react tags.
        stack.push(new ArrayList<Object>(4));
        map_1_6.put("type", stack.peek());
        ArrayList<Object> list_7 = (ArrayList<Object>)stack.peek();
        String list_7_0 = "native-ios";
        list_7.add(list_7_0);
        String list_7_1 = "react-ios";
        list_7.add(list_7_1);
        String list_7_2 = "native-android";
        list_7.add(list_7_2);
        String list_7_3 = "react-android";
        list_7.add(list_7_3);
        stack.pop();
        Map<String,Object> map_1_7 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 27 of the result, a standard four-key entry with two tags.
     */
    private void addCsComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "cscom";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.sdp.library";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_2.put("native-android", stack.peek());
        Map<String,Object> map_3 = (Map<String,Object>)stack.peek();
        String map_3_0 = "com.nd.sdp.cs.CsComponent";
        map_3.put("class", map_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_3.put("native-ios", stack.peek());
        Map<String,Object> map_4 = (Map<String,Object>)stack.peek();
        String map_4_0 = "CSComponent";
        map_4.put("class", map_4_0);
        stack.pop();
        Map<String,Object> map_1_4 = (Map<String,Object>)stack.peek();
        // Two tags, one for each platform map written above.
        stack.push(new ArrayList<Object>(2));
        map_1_4.put("type", stack.peek());
        ArrayList<Object> list_5 = (ArrayList<Object>)stack.peek();
        String list_5_0 = "native-ios";
        list_5.add(list_5_0);
        String list_5_1 = "native-android";
        list_5.add(list_5_1);
        stack.pop();
        Map<String,Object> map_1_5 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 28 of the result. Like addMuiPhotosComponent, it stores an empty Android class string
     * beside a named iOS class and ends with a three-tag type list that includes library.
     */
    private void addImagePickerComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "imagepicker";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.sdp.component";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_2.put("native-android", stack.peek());
        Map<String,Object> map_3 = (Map<String,Object>)stack.peek();
        // An empty string, not null, so 'class' is present in the Android map just as in every
        // other platform map.
        String map_3_0 = "";
        map_3.put("class", map_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_3.put("native-ios", stack.peek());
        Map<String,Object> map_4 = (Map<String,Object>)stack.peek();
        String map_4_0 = "MUIPhotoSelector";
        map_4.put("class", map_4_0);
        stack.pop();
        Map<String,Object> map_1_4 = (Map<String,Object>)stack.peek();
        stack.push(new ArrayList<Object>(3));
        map_1_4.put("type", stack.peek());
        ArrayList<Object> list_5 = (ArrayList<Object>)stack.peek();
        String list_5_0 = "native-ios";
        list_5.add(list_5_0);
        String list_5_1 = "library";
        list_5.add(list_5_1);
        String list_5_2 = "native-android";
        list_5.add(list_5_2);
        stack.pop();
        Map<String,Object> map_1_5 = (Map<String,Object>)stack.peek();
    }

    /**
     * Index 29 of the result, the last entry createList adds, built as a standard four-key entry
     * with a two-tag type list.
     */
    private void addSocialShareComponent(Map<String, Object> root) {
        Stack<Object> stack = new Stack<Object>();
        stack.push(root);
        Map<String,Object> map_1 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(2));
        map_1.put("component", stack.peek());
        Map<String,Object> map_2 = (Map<String,Object>)stack.peek();
        String map_2_0 = "socialShare";
        map_2.put("name", map_2_0);
        String map_2_1 = "com.nd.social";
        map_2.put("namespace", map_2_1);
        stack.pop();
        Map<String,Object> map_1_2 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_2.put("native-android", stack.peek());
        Map<String,Object> map_3 = (Map<String,Object>)stack.peek();
        String map_3_0 = "com.nd.android.socialshare.config.ShareComponent";
        map_3.put("class", map_3_0);
        stack.pop();
        Map<String,Object> map_1_3 = (Map<String,Object>)stack.peek();
        stack.push(new LinkedHashMap<String,Object>(1));
        map_1_3.put("native-ios", stack.peek());
        Map<String,Object> map_4 = (Map<String,Object>)stack.peek();
        String map_4_0 = "SocialShareComponent";
        map_4.put("class", map_4_0);
        stack.pop();
        Map<String,Object> map_1_4 = (Map<String,Object>)stack.peek();
        // After this list is popped, root is the only item on the stack, and the method returns
        // with root holding component, native-android, native-ios and type.
        stack.push(new ArrayList<Object>(2));
        map_1_4.put("type", stack.peek());
        ArrayList<Object> list_5 = (ArrayList<Object>)stack.peek();
        String list_5_0 = "native-ios";
        list_5.add(list_5_0);
        String list_5_1 = "native-android";
        list_5.add(list_5_1);
        stack.pop();
        Map<String,Object> map_1_5 = (Map<String,Object>)stack.peek();
    }

}
