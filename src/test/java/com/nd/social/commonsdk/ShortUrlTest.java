/*
 * Starts a local short-url server, points ShortUrlConfigManager at it through an IShortUrlConfig,
 * and calls the service that ShortUrlServiceFactory returns. Each test gets a new server, which is
 * stopped afterwards.
 */
package com.nd.social.commonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nd.social.commonsdk.bean.shorturl.ConvertUrl;
import com.nd.social.commonsdk.service.IShortUrlService;
import com.nd.social.commonsdk.stub.ShortUrlServer;
import com.nd.smartcan.frame.AppDelegate;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Short urls for the share component: the configured server (ShortUrlConfigManager binds
 * ${shortUrl}) shortens a long url through ShortUrlServiceFactory's service.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortUrlTest {

    private ShortUrlServer server;

    @Before
    public void setUp() throws Exception {
        new AppDelegate(RuntimeEnvironment.getApplication());
        // Port 0 lets the system choose a free port; url() reports the address actually bound.
        server = ShortUrlServer.start(0);
        // What ShareComponent does with its "shorturl_url" property (without the trailing slash,
        // which the manager adds).
        final String base = server.url().substring(0, server.url().length() - 1);
        ShortUrlConfigManager.INSTANCE.setStoreConfig(new IShortUrlConfig() {
            @Override
            public String getBaseUrl() {
                return base;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void longUrlIsShortenedByTheConfiguredServer() throws Exception {
        IShortUrlService service = ShortUrlServiceFactory.INSTANCE.getShortUrlService();
        String longUrl = "http://dict.example/word?id=2107&from=share";
        ConvertUrl first = service.transferShortUrl(longUrl, "share");
        // Short urls sit under the server's "s/" path.
        assertTrue(first.getUrl(), first.getUrl().startsWith(server.url() + "s/"));
        assertEquals(longUrl, server.resolve(first.getUrl()));
        assertEquals("share", server.bizTypeOf(first.getUrl()));
        // The same long url keeps its short url; another gets its own.
        assertEquals(first.getUrl(), service.transferShortUrl(longUrl, "share").getUrl());
        // The same long url maps to the same short url, so only a different long url may get a new
        // one.
        assertNotEquals(first.getUrl(), service.transferShortUrl("http://dict.example/word?id=9", "share").getUrl());
    }

    @Test
    public void serverRefusalComesBackAsDaoException() {
        try {
            // The server refuses this input with HTTP 400, which the service surfaces as a
            // DaoException carrying that status.
            ShortUrlServiceFactory.INSTANCE.getShortUrlService().transferShortUrl("not a url", "share");
            fail("expected DaoException");
        } catch (DaoException e) {
            assertEquals(400, e.getStatus().getCode());
        }
    }
}
