/*
 * Turns user JSON into the org user bean, wraps it and asks the contact cache's display-name
 * builder for its name, first under a Chinese default locale and then under a US one. The default
 * locale is saved before each test and restored after it, because setDefault changes it for the
 * whole JVM.
 */
package com.nd.im.contactscache;

import static org.junit.Assert.assertEquals;

import com.nd.im.contactscache.impl.UserDisplayNameImpl;
import com.nd.im.contactscache.impl.UserInfoUser;
import com.nd.smartcan.frame.AppDelegate;
import com.nd.social3.org.internal.bean.UserInfoInternal;
import com.nd.social3.org.internal.utils.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * The contact cache's display names of org users: nick name, then the real name (its pinyin
 * outside Chinese), then the org user code, then the uid.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDisplayNameTest {

    private Locale mLocale;

    @Before
    public void setUp() {
        mLocale = Locale.getDefault();
        // An AppDelegate is constructed with the application before any name is built; the
        // instance itself is not kept.
        new AppDelegate(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Locale.setDefault(mLocale);
    }

    private static String name(String json) throws Exception {
        return new UserDisplayNameImpl().getDisplayName(new UserInfoUser(Util.json2pojo(json, UserInfoInternal.class)));
    }

    @Test
    public void displayNameFallsBack() throws Exception {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals("Taibai", name("{\"user_id\":1,\"nick_name\":\"Taibai\",\"real_name\":\"\u674e\u767d\"}"));
        assertEquals("\u674e\u767d", name("{\"user_id\":2,\"real_name\":\"\u674e\u767d\",\"real_name_pinyin\":\"libai\"}"));
        Locale.setDefault(Locale.US);
        // This is the same record as above, but outside a Chinese locale the pinyin is chosen over
        // the real name.
        assertEquals("libai", name("{\"user_id\":2,\"real_name\":\"\u674e\u767d\",\"real_name_pinyin\":\"libai\"}"));
        assertEquals("T03", name("{\"user_id\":3,\"org_user_code\":\"T03\"}"));
        // With no nick name, real name or org user code, the numeric user id becomes the name as a
        // string.
        assertEquals("4", name("{\"user_id\":4}"));
    }
}
