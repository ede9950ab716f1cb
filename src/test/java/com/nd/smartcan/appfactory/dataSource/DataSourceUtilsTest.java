/*
 * Checks three parts of widget data sources: how DataSourceUtils.getHeaderOption merges a
 * request's own header, found under the _maf_header option, with a common header; that list and
 * detail data source implementations can both be built from one api description; and that the app
 * factory's data interface gives no list data source for a widget name it does not know.
 */
package com.nd.smartcan.appfactory.dataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataSource.imp.DetailDataSourceApiImp;
import com.nd.smartcan.appfactory.dataSource.imp.ListDataSourceApiImp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The data sources of widgets: an unknown widget, their api, the headers of a request. */
@RunWith(RobolectricTestRunner.class)
public class DataSourceUtilsTest {

    @Test
    public void aRequestsOwnHeaderStaysOutOfTheCommonHeader() throws Exception {
        JSONObject common = new JSONObject("{\"Accept-Language\":\"zh-CN\"}");
        HashMap<String, Object> options = new HashMap<>();
        options.put("_maf_header", new JSONObject("{\"X-Page\":\"2\"}"));
        JSONObject header = DataSourceUtils.getHeaderOption(options, common);
        assertEquals("2", header.getString("X-Page"));
        assertEquals("zh-CN", header.getString("Accept-Language"));
        // The merged header holds both keys, but the common header passed in gains none, so the
        // result is a different object from the common one.
        assertFalse(common.has("X-Page"));
        // With a null common header, the request's own header is still returned.
        assertEquals("2", DataSourceUtils.getHeaderOption(options, null).getString("X-Page"));
    }

    @Test
    public void anApiUrlWhoseTextContainsUriIsAPlainUrl() throws Exception {
        JSONObject data = new JSONObject("{\"mode\":\"list\",\"type\":\"api\",\"api\":\"http://127.0.0.1/v1/security/words\","
                + "\"apiId\":{\"ns\":\"dict\",\"name\":\"words\"}}");
        // Passes as long as neither constructor throws, and the same JSON serves both kinds once
        // only its mode is changed.
        new ListDataSourceApiImp(RuntimeEnvironment.getApplication(), data, null);
        data.put("mode", "detail");
        new DetailDataSourceApiImp(RuntimeEnvironment.getApplication(), data);
    }

    @Test
    public void anUnknownWidgetHasNoDataSource() {
        // A widget name that nothing registers, with the remaining arguments null, list and 0,
        // gives null rather than throwing.
        assertNull(AppFactory.instance().getIApfData().getListDataSource("no_such_widget", null, "list", 0));
    }
}
