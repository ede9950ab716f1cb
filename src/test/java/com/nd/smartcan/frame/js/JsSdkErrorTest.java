/*
 * Checks that JsSdkError's static JSON builder and its instance lookups give the same code and
 * message for one status, and what a status with no entry yields.
 */
package com.nd.smartcan.frame.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Script errors carry the code and message that the resource arrays pair with their status. */
@RunWith(RobolectricTestRunner.class)
public class JsSdkErrorTest {

    @Test
    public void statusMapsToItsCodeAndMessage() throws Exception {
        // The instance is built from the Robolectric application; its getters are the reference
        // that the JSON fields must match.
        JsSdkError error = JsSdkError.getInstance(RuntimeEnvironment.getApplication());
        JSONObject json = JsSdkError.getStdErrMsg(-22, "sdp.webcontainer");
        assertEquals("sdp.webcontainer", json.getString("module"));
        assertEquals(error.getCode(-22), json.getString("code"));
        assertEquals("FILE_NOT_FOUND", error.getCode(-22));
        assertEquals(error.getMessage(-22), json.getString("message"));
        // Positive statuses are looked up in the same way as negative ones.
        assertEquals("JSON_PARSE_ERROR", error.getCode(1011));
        // 404 has no entry, so the lookup gives null rather than a default code.
        assertNull(error.getCode(404));
    }
}
