/*
 * Tests page routing in the started app. goPage and goPageForResult start activities, and the
 * tests read those back from the shadow application. ProtocolUtils finds routes in AppFactory's
 * route map and decides through needAuthCheck whether a page needs a sign-in, which depends on the
 * page's guest attribute and the current uid.
 */
package com.nd.smartcan.appfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.nd.app.factory.dictionary.wenyanwen.DictionaryApplication;
import com.nd.component.MainContainerActivity;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.ui.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Page routing of the started app: cmp pages of registered components, the route, the guest attributes. */
@RunWith(RobolectricTestRunner.class)
public class PageRoutingTest {

    private static final String GUIDE = "cmp://com.nd.social.greenhandguide/greenhandguide";
    private static final String MAIN_TAB = "cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab";

    /**
     * Idles the main looper first so any posted start has run; it returns null when none was
     * started, and each call takes one intent off the queue.
     */
    private static Intent next(Activity from) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from.getApplication()).getNextStartedActivity();
    }

    @Test
    public void goPageOpensTheComponentsPageAndNothingForAnUnknownOne() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DictionaryApplication);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(AppFactory.instance().isValidPageUrl(new PageUri("cmp://com.nd.no.such/page")));
        AppFactory.instance().goPage(from, "cmp://com.nd.no.such/page");
        // A url that fails the validity check starts no activity.
        assertNull(next(from));
        // plugin urls pass the url check, but no protocol is registered for them
        AppFactory.instance().goPage(from, "plugin://news/news_detail");
        assertNull(next(from));

        assertTrue(AppFactory.instance().isValidPageUrl(new PageUri(GUIDE)));
        // A query string added to a valid url still leads to GuideActivity.
        AppFactory.instance().goPage(from, GUIDE + "?from=test");
        Intent started = next(from);
        assertNotNull(started);
        assertEquals(GuideActivity.class.getName(), started.getComponent().getClassName());

        final Activity caller = from;
        // The listener supplies the calling activity and request code 7; the started intent is
        // read from the same application.
        AppFactory.instance().goPageForResult(new PageUri(MAIN_TAB), new ICallBackListener() {
            @Override
            public Activity getActivityContext() {
                return caller;
            }

            @Override
            public int getRequestCode() {
                return 7;
            }
        });
        Intent forResult = next(from);
        assertNotNull(forResult);
        assertEquals(MainContainerActivity.class.getName(), forResult.getComponent().getClassName());
        // The page url's pageid query value reaches the started intent as a string extra.
        assertEquals("tab", forResult.getStringExtra("pageid"));
    }

    @Test
    public void theConfiguredRouteAndGuestPages() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DictionaryApplication);
        // The route map sends me_HomePage to the pblcomponent others page and keeps the uid=3
        // query; a url with no route, as for GUIDE below, comes back unchanged.
        assertEquals("cmp://com.nd.pbl.pblcomponent/others?uid=3",
                ProtocolUtils.getPageRoute("cmp://com.nd.social.me/me_HomePage?uid=3", AppFactory.instance().getRouteMap()));
        assertEquals(GUIDE, ProtocolUtils.getPageRoute(GUIDE, AppFactory.instance().getRouteMap()));
        // pages of page_attributes with _allow_guest open without a sign-in; others ask for one
        assertFalse(ProtocolUtils.needAuthCheck(new PageUri("cmp://com.nd.sdp.component.cmp-dictionary/dictionary_main_page")));
        assertFalse(ProtocolUtils.needAuthCheck(new PageUri(GUIDE)));
        assertTrue(ProtocolUtils.needAuthCheck(new PageUri("cmp://com.nd.social.component.score/not_for_guests")));
        // A set uid counts as signed in, so the same page no longer asks for a sign-in; finally
        // resets the uid to -1 so the shared AppFactory state does not carry into other tests.
        AppFactory.instance().setUid(42);
        try {
            assertFalse(ProtocolUtils.needAuthCheck(new PageUri("cmp://com.nd.social.component.score/not_for_guests")));
        } finally {
            AppFactory.instance().setUid(-1);
        }
    }
}
