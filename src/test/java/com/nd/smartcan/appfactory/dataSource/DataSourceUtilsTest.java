package com.nd.smartcan.appfactory.dataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The data sources of widgets: the headers of a request. */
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
        assertFalse(common.has("X-Page"));
        assertEquals("2", DataSourceUtils.getHeaderOption(options, null).getString("X-Page"));
    }
}
