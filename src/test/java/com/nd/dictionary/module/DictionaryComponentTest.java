package com.nd.dictionary.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.soldedor.android.classical.activity.HomeActivity;
import com.soldedor.android.classical.index.IndexDisplayBean;
import com.soldedor.android.classical.index.IndexJumpHelper;
import com.soldedor.android.classical.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The start creates the dictionary component: its settings and home index entries come from the
 * component's properties, its main page is the home screen and it hears the account's login.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryComponentTest {

    @Test
    public void theStartConfiguresTheDictionaryAndRegistersItsPagesAndEvents() {
        // the main tab asks for the page; the component is set up on that first use
        assertTrue(AppFactory.instance().getComponent("com.nd.sdp.component.cmp-dictionary") instanceof DictionaryComponent);
        assertEquals(DictionarySource.CLASSICAL_CHINESE.getDictId(), ConfigProperty.getDictId());
        assertEquals("http://dict-server.example/v0.1", ConfigProperty.getServerUrl());
        assertEquals("http://dict-cs.example", ConfigProperty.getCsUrl());
        List<String> titles = new ArrayList<String>();
        for (IndexDisplayBean index : IndexJumpHelper.instance().getIndexListAllByConfig()) {
            titles.add(index.getTitle());
        }
        assertEquals("[音序检索, 笔画检索, 常见虚词]", titles.toString());
        assertNotNull(DictionaryComponent.typeFaceFzXkt);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageWrapper home = AppFactory.instance().getPage(from, new PageUri("cmp://com.nd.sdp.component.cmp-dictionary/dictionary_main_page"));
        assertEquals(HomeActivity.class.getName(), home.getClassName());

        MapScriptable<String, Object> login = new MapScriptable<String, Object>();
        login.put("account", "20001");
        AppFactory.instance().triggerEventSync(from, "uc_component_account_check", login);
        // the component saves the login name where the dictionary reads it
        assertEquals("20001", CommonUtils.getUserName());
    }
}
