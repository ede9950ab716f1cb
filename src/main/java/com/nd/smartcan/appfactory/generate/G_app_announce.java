/*
 * Produces a fixed description of 25 native components as a nested map: a root map whose single
 * "native" key holds a list. Each list element pairs a namespace/name component map with Android
 * and iOS class names and, for six of them, a "type" of "library". createMap builds this with a
 * stack that mirrors the nesting depth: it pushes each new container, fills it through a typed
 * peek, and pops back to the parent. Every call allocates a fresh structure, and nothing is cached
 * or shared between calls. Insertion-ordered maps keep keys and entries in the order they are
 * written here.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Implements the JSON map creator contract with a stateless instance, so all the work happens
 * inside createMap and instances can be created freely.
 */
public class G_app_announce implements IJsonMapCreator {
    public G_app_announce() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // Builds the "native" component list, one map per component with its platform classes
    @Override
    public Map<String, Object> createMap() {
        // The stack holds the chain of open containers from the root down, and its top is always
        // the container being filled. Depth runs root map, native list, entry map, component map,
        // so it never exceeds four. Each push must be matched by a pop before the next sibling
        // starts. Otherwise a later cast on peek would hit the wrong type, or an empty stack would
        // throw EmptyStackException.
        Stack<Object> stack = new Stack();
        // Capacity 25 equals the number of entries added below, main_component through
        // socialShare, so the backing array never has to grow. Adding or removing an entry without
        // updating this number only changes resizing, not the result.
        Object nativeList = new ArrayList(25);
        List<Object> list = null;
        Map<String, Object> component = null;
        // The root map is sized for its one key, "native"; it stays at the bottom of the stack and
        // is what the method returns.
        Map<String, Object> map = new LinkedHashMap(1);
        stack.push(map);
        Map<String, Object> current = (Map)stack.peek();
        stack.push(nativeList);
        // The list is attached to the root before it has any elements. Entries added later through
        // the list reference still appear in the result because the map holds the same list
        // object.
        current.put("native", stack.peek());
        list = (List)stack.peek();
        // Opens the first entry map, with capacity 3 for component, android and ios, and appends
        // it to the list straight away, so list order is the order in which entries are opened
        // here.
        stack.push(current = new LinkedHashMap(3));
        list.add(stack.peek());
        map = (Map)stack.peek();
        // The nested component map holds exactly namespace and name, hence capacity 2; it is
        // linked under the key "component" before it is filled.
        stack.push(current = new LinkedHashMap(2));
        map.put("component", stack.peek());
        component = (Map)stack.peek();
        component.put("namespace", "com.nd.smartcan.appfactory");
        component.put("name", "main_component");
        // Popping the component map returns the top to the entry map, so the following peek and
        // puts land on the entry, not on the component.
        stack.pop();
        map = (Map)stack.peek();
        // Platform keys go in after "component", so in each entry the key order is component,
        // android, ios and, where present, type.
        map.put("android", "com.nd.component.MainComponent");
        map.put("ios", "APFMainComponent");
        // The second pop closes the entry and leaves the native list on top, ready for the next
        // block, which repeats the same push, fill and pop steps.
        stack.pop();
        list = (List)stack.peek();
        stack.push(current = new LinkedHashMap(3));
        list.add(stack.peek());
        map = (Map)stack.peek();
        stack.push(current = new LinkedHashMap(2));
        map.put("component", stack.peek());
        component = (Map)stack.peek();
        component.put("namespace", "com.nd.sdp");
        component.put("name", "uc_component");
        stack.pop();
        map = (Map)stack.peek();
        map.put("android", "com.nd.sdp.uc.UcComponent");
        map.put("ios", "UCComponent");
        stack.pop();
        list = (List)stack.peek();
        stack.push(current = new LinkedHashMap(3));
        list.add(stack.peek());
        map = (Map)stack.peek();
        stack.push(current = new LinkedHashMap(2));
        map.put("component", stack.peek());
        component = (Map)stack.peek();
        component.put("namespace", "com.nd.sdp.component.cloudatlas");
        component.put("name", "cloud-atlas-component-bussiness");
        stack.pop();
        map = (Map)stack.peek();
        map.put("android", "com.nd.sdp.android.module.cloudatlas.CloudAtlasComponent");
        map.put("ios", "CloudAltasComponent");
        stack.pop();
        list = (List)stack.peek();
        stack.push(current = new LinkedHashMap(3));
        list.add(stack.peek());
        map = (Map)stack.peek();
        stack.push(current = new LinkedHashMap(2));
        map.put("component", stack.peek());
        component = (Map)stack.peek();
        component.put("namespace", "com.nd.social3");
        component.put("name", "orgs");
        stack.pop();
        map = (Map)stack.peek();
        map.put("android", "com.nd.social3.org.internal.OrgComponent");
        map.put("ios", "OrgComponent");
        stack.pop();
        list = (List)stack.peek();
        stack.push(current = new LinkedHashMap(3));
        list.add(stack.peek());
        map = (Map)stack.peek();
        stack.push(current = new LinkedHashMap(2));
        map.put("component", stack.peek());
        component = (Map)stack.peek();
        component.put("namespace", "com.nd.social");
        component.put("name", "collection");
        stack.pop();
        map = (Map)stack.peek();
        map.put("android", "com.nd.module_collections.CollectionsComponent");
        map.put("ios", "CollectionComponent");
        stack.pop();
        list = (List)stack.peek();
        stack.push(current = new LinkedHashMap(3));
        list.add(stack.peek());
        map = (Map)stack.peek();
        stack.push(current = new LinkedHashMap(2));
        map.put("component", stack.peek());
        component = (Map)stack.peek();
        component.put("namespace", "com.nd.sdp.component");
        component.put("name", "mix-gateway-biz");
        stack.pop();
        map = (Map)stack.peek();
        map.put("android", "com.nd.sdp.android.mixgateway.biz.MixGatewayComponent");
        map.put("ios", "MixGatewaySDKComponent");
        stack.pop();
        list = (List)stack.peek();
        // Entries that carry a "type" key get capacity 4 instead of 3. This one, muitiplephoto,
        // rnuiv, aggregationsearchcomponent, rbaccmp and imagepicker are the six such entries.
        stack.push(current = new LinkedHashMap(4));
        list.add(stack.peek());
        map = (Map)stack.peek();
        stack.push(current = new LinkedHashMap(2));
        map.put("component", stack.peek());
        component = (Map)stack.peek();
        component.put("namespace", "com.nd.sdp.component");
        component.put("name", "userinfo-view-single-app");
        stack.pop();
        map = (Map)stack.peek();
        map.put("android", "com.nd.sdp.userinfoview.group.UserInfoGroupViewComponent");
        map.put("ios", "UserViewGroupComponent");
        // "type" is written only for those six entries. The other nineteen have no such key rather
        // than a default value, so get("type") on them returns null.
        map.put("type", "library");
        stack.pop();
        list = (List)stack.peek();
        stack.push(current = new LinkedHashMap(3));
        list.add(stack.peek());
        map = (Map)stack.peek();
        stack.push(current = new LinkedHashMap(2));
        map.put("component", stack.peek());
        component = (Map)stack.peek();
        component.put("namespace", "com.nd.sdp.appfactory");
        component.put("name", "jssdk");
        stack.pop();
        map = (Map)stack.peek();
        map.put("android", "com.nd.sdp.smartcan.appfactoryjssdk.JsSdkComponent");
        map.put("ios", "APFJavascriptSDKComponent");
        stack.pop();
        list = (List)stack.peek();
        stack.push(current = new LinkedHashMap(4));
        list.add(stack.peek());
        map = (Map)stack.peek();
        stack.push(current = new LinkedHashMap(2));
        map.put("component", stack.peek());
        component = (Map)stack.peek();
        component.put("namespace", "com.nd.sdp.component");
        component.put("name", "muitiplephoto");
        stack.pop();
        map = (Map)stack.peek();
        // This entry supplies an empty string, not a missing key, for android while still naming
        // an iOS class, so code reading android gets "" here.
        map.put("android", "");
        map.put("ios", "MUIPhotosBridge");
        map.put("type", "library");
        stack.pop();
        list = (List)stack.peek();
        stack.push(current = new LinkedHashMap(4));
        list.add(stack.peek());
        map = (Map)stack.peek();
        stack.push(current = new LinkedHashMap(2));
        map.put("component", stack.peek());
        component = (Map)stack.peek();
        component.put("namespace", "com.nd.sdp.component");
        component.put("name", "rnuiv");
        stack.pop();
        map = (Map)stack.peek();
        map.put("android", "com.nd.android.sdp.rnuivbase.RnUIVComponent");
        map.put("ios", "rn_uiv_Component");
        map.put("type", "library");
        stack.pop();
        list = (List)stack.peek();
        stack.push(current = new LinkedHashMap(3));
        list.add(stack.peek());
        map = (Map)stack.peek();
        stack.push(current = new LinkedHashMap(2));
        map.put("component", stack.peek());
        component = (Map)stack.peek();
        component.put("namespace", "com.nd.social");
        component.put("name", "greenhandguide");
        stack.pop();
        map = (Map)stack.peek();
        map.put("android", "com.nd.guide.GuideComponent");
        map.put("ios", "GreenHandGuideComponent");
        stack.pop();
        list = (List)stack.peek();
        stack.push(current = new LinkedHashMap(4));
        list.add(stack.peek());
        map = (Map)stack.peek();
        stack.push(current = new LinkedHashMap(2));
        map.put("component", stack.peek());
        component = (Map)stack.peek();
        component.put("namespace", "com.nd.sdp.component");
        component.put("name", "aggregationsearchcomponent");
        stack.pop();
        map = (Map)stack.peek();
        map.put("android", "com.nd.sdp.android.common.search_widget.SearchWidgetComponent");
        map.put("ios", "AggregateSearchComponent");
        map.put("type", "library");
        stack.pop();
        list = (List)stack.peek();
        stack.push(current = new LinkedHashMap(3));
        list.add(stack.peek());
        map = (Map)stack.peek();
        stack.push(current = new LinkedHashMap(2));
        map.put("component", stack.peek());
        component = (Map)stack.peek();
        component.put("namespace", "com.nd.sdp.component.im");
        component.put("name", "ndpush");
        stack.pop();
        map = (Map)stack.peek();
        map.put("android", "com.nd.sdp.android.im.push.IMPushComponent");
        map.put("ios", "XPushComponent");
        stack.pop();
        list = (List)stack.peek();
        stack.push(current = new LinkedHashMap(3));
        list.add(stack.peek());
        map = (Map)stack.peek();
        stack.push(current = new LinkedHashMap(2));
        map.put("component", stack.peek());
        component = (Map)stack.peek();
        component.put("namespace", "com.nd.social.component");
        component.put("name", "score");
        stack.pop();
        map = (Map)stack.peek();
        map.put("android", "com.nd.sdp.android.score.ScoreComponent");
        map.put("ios", "ScoreComponent");
        stack.pop();
        list = (List)stack.peek();
        stack.push(current = new LinkedHashMap(3));
        list.add(stack.peek());
        map = (Map)stack.peek();
        stack.push(current = new LinkedHashMap(2));
        map.put("component", stack.peek());
        component = (Map)stack.peek();
        component.put("namespace", "com.nd.social");
        component.put("name", "remindcomponent");
        stack.pop();
        map = (Map)stack.peek();
        map.put("android", "com.nd.android.im.remind.appFactory.RemindComponent");
        map.put("ios", "ReminderComponent");
        stack.pop();
        list = (List)stack.peek();
        stack.push(current = new LinkedHashMap(3));
        list.add(stack.peek());
        map = (Map)stack.peek();
        stack.push(current = new LinkedHashMap(2));
        map.put("component", stack.peek());
        component = (Map)stack.peek();
        component.put("namespace", "com.nd.pbl");
        component.put("name", "pblcomponent");
        stack.pop();
        map = (Map)stack.peek();
        map.put("android", "com.nd.pbl.pblcomponent.base.LifeComponent");
        map.put("ios", "pbl_component");
        stack.pop();
        list = (List)stack.peek();
        stack.push(current = new LinkedHashMap(3));
        list.add(stack.peek());
        map = (Map)stack.peek();
        stack.push(current = new LinkedHashMap(2));
        map.put("component", stack.peek());
        component = (Map)stack.peek();
        component.put("namespace", "com.nd.sdp.component");
        component.put("name", "payment");
        stack.pop();
        map = (Map)stack.peek();
        map.put("android", "com.nd.sdp.android.ndpayment.NdPaymentComponent");
        map.put("ios", "NDPaymentComponent");
        stack.pop();
        list = (List)stack.peek();
        stack.push(current = new LinkedHashMap(3));
        list.add(stack.peek());
        map = (Map)stack.peek();
        stack.push(current = new LinkedHashMap(2));
        map.put("component", stack.peek());
        component = (Map)stack.peek();
        component.put("namespace", "com.nd.sdp.component");
        component.put("name", "cmp-dictionary");
        stack.pop();
        map = (Map)stack.peek();
        map.put("android", "com.nd.dictionary.module.DictionaryComponent");
        map.put("ios", "DictComponent");
        stack.pop();
        list = (List)stack.peek();
        stack.push(current = new LinkedHashMap(4));
        list.add(stack.peek());
        map = (Map)stack.peek();
        stack.push(current = new LinkedHashMap(2));
        map.put("component", stack.peek());
        component = (Map)stack.peek();
        component.put("namespace", "com.nd.sdp.component");
        component.put("name", "rbaccmp");
        stack.pop();
        map = (Map)stack.peek();
        map.put("android", "com.nd.social.rbac.RBACComponent");
        map.put("ios", "RbacComponent");
        map.put("type", "library");
        stack.pop();
        list = (List)stack.peek();
        stack.push(current = new LinkedHashMap(3));
        list.add(stack.peek());
        map = (Map)stack.peek();
        stack.push(current = new LinkedHashMap(2));
        map.put("component", stack.peek());
        component = (Map)stack.peek();
        component.put("namespace", "com.nd.sdp");
        component.put("name", "data_analysis_component");
        stack.pop();
        map = (Map)stack.peek();
        map.put("android", "com.nd.sdp.android.module.dataanalytics.DataAnalyticsComponent");
        map.put("ios", "DAComponent");
        stack.pop();
        list = (List)stack.peek();
        stack.push(current = new LinkedHashMap(3));
        list.add(stack.peek());
        map = (Map)stack.peek();
        stack.push(current = new LinkedHashMap(2));
        map.put("component", stack.peek());
        component = (Map)stack.peek();
        component.put("namespace", "com.nd.sdp");
        component.put("name", "common_skin_component");
        stack.pop();
        map = (Map)stack.peek();
        map.put("android", "com.nd.sdp.android.common.res.CommonResComponent");
        map.put("ios", "CommonSkinComponent");
        stack.pop();
        list = (List)stack.peek();
        stack.push(current = new LinkedHashMap(3));
        list.add(stack.peek());
        map = (Map)stack.peek();
        stack.push(current = new LinkedHashMap(2));
        map.put("component", stack.peek());
        component = (Map)stack.peek();
        component.put("namespace", "com.nd.oa");
        component.put("name", "user_feedback");
        stack.pop();
        map = (Map)stack.peek();
        map.put("android", "com.nd.android.sdp.userfeedback.UserFeedbackComponent");
        map.put("ios", "UserFeedbackComponent");
        stack.pop();
        list = (List)stack.peek();
        stack.push(current = new LinkedHashMap(3));
        list.add(stack.peek());
        map = (Map)stack.peek();
        stack.push(current = new LinkedHashMap(2));
        map.put("component", stack.peek());
        component = (Map)stack.peek();
        component.put("namespace", "com.nd.sdp.library");
        component.put("name", "cscom");
        stack.pop();
        map = (Map)stack.peek();
        map.put("android", "com.nd.sdp.cs.CsComponent");
        map.put("ios", "CSComponent");
        stack.pop();
        list = (List)stack.peek();
        stack.push(current = new LinkedHashMap(4));
        list.add(stack.peek());
        map = (Map)stack.peek();
        stack.push(current = new LinkedHashMap(2));
        map.put("component", stack.peek());
        component = (Map)stack.peek();
        component.put("namespace", "com.nd.sdp.component");
        component.put("name", "imagepicker");
        stack.pop();
        map = (Map)stack.peek();
        // imagepicker is the second entry with an empty android value, alongside muitiplephoto;
        // both are also typed as library.
        map.put("android", "");
        map.put("ios", "MUIPhotoSelector");
        map.put("type", "library");
        stack.pop();
        list = (List)stack.peek();
        stack.push(current = new LinkedHashMap(3));
        list.add(stack.peek());
        map = (Map)stack.peek();
        stack.push(current = new LinkedHashMap(2));
        map.put("component", stack.peek());
        component = (Map)stack.peek();
        component.put("namespace", "com.nd.social");
        component.put("name", "socialShare");
        stack.pop();
        map = (Map)stack.peek();
        // socialShare is the 25th and last entry, matching the list's initial capacity.
        map.put("android", "com.nd.android.socialshare.config.ShareComponent");
        map.put("ios", "SocialShareComponent");
        stack.pop();
        list = (List)stack.peek();
        // After the final entry's pop the list is on top; popping it leaves only the root map, so
        // the stack depth is back to one.
        stack.pop();
        map = (Map)stack.peek();
        // Returns the root map, whose single key "native" maps to the list of 25 entry maps; the
        // stack itself goes out of scope with the method.
        return map;
    }
}
