/*
 * Drives CdnConfigManager against an HttpServer on the loopback address. On the first start it
 * fetches the version list, reports it through the callback, then fetches cdn2.json at its listed
 * version and stores the hosts it names in the prefs. buildUrl then uses those hosts. The second
 * start runs with the server stopped and the prefs cleared: it fills versions and the source URL
 * from what the first start left and reports failure with null versions. serve records each
 * request URI so order and query strings can be checked.
 */
package app.ads.cdn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.ads.util.ContextHolder;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The CDN config, served by a server on 127.0.0.1 and reached through the endpoint init takes.
 */
@RunWith(RobolectricTestRunner.class)
public class CdnConfigManagerTest {

    @Test
    public void fetchesCachesAndBuildsUrlsThenSecondStartReadsTheCache() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ContextHolder.context = app;
        SharedPreferences prefs = app.getSharedPreferences("cdn_sp_file", Context.MODE_PRIVATE);
        List<String> requests = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        serve(server, "/self/gzy/v.json", "{\"gzy/cdn2.json\":\"7\",\"img/a.png\":\"3\"}", requests);
        serve(server, "/self/gzy/cdn2.json", "{\"dispatch\":\"dispatch.cdn.test\",\"src\":\"src.cdn.test\"}", requests);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Both endpoint URLs use this server's base, so every request the manager makes lands
        // here.
        CdnEndpoint local = new CdnEndpoint(base, base, "local");
        LinkedBlockingQueue<Object[]> results = new LinkedBlockingQueue<>();
        try {
            CdnConfigManager cdn = new CdnConfigManager();
            // Results are queued because they can arrive after init returns. poll waits up to 10
            // seconds for each one.
            cdn.init("self.any", null, local, (ok, versions) -> results.add(new Object[]{ok, versions}));
            Object[] first = results.poll(10, TimeUnit.SECONDS);
            assertEquals(true, first[0]);
            assertEquals("3", ((RemoteConfig) first[1]).getString("img/a.png"));
            // A key missing from the version list reads as an empty string, not null.
            assertEquals("", ((RemoteConfig) first[1]).getString("missing"));
            // cdn2.json (asked for with its version) moves the hosts; they are kept in the prefs.
            for (int i = 0; i < 100 && !"https://src.cdn.test/self/".equals(cdn.selfSrcUrl); i++) {
                Thread.sleep(50);
            }
            assertEquals("https://dispatch.cdn.test/", prefs.getString("online_dispatch_url", null));
            // The path is trimmed and gets ?v= with its listed version, 3 for img/a.png. An
            // unlisted path such as b.png gets no query.
            assertEquals("https://src.cdn.test/self/img/a.png?v=3", cdn.buildUrl(true, " img/a.png "));
            assertEquals("https://src.cdn.test/self/b.png", cdn.buildUrl(true, "b.png"));
            // A path that is blank after trimming gives null.
            assertNull(cdn.buildUrl(true, "  "));
            // The version list is fetched first. Its v value is not fixed, so only the prefix is
            // checked.
            assertTrue(requests.get(0).startsWith("/self/gzy/v.json?v="));
            // cdn2.json is requested with 7, its entry in the version list.
            assertEquals("/self/gzy/cdn2.json?v=7", requests.get(1));
        } finally {
            server.stop(0);
        }

        // Second start with the server gone (the saved hosts are dropped: they are not local).
        prefs.edit().clear().commit();
        // The clear above used commit, which writes at once, so this manager finds no saved hosts.
        CdnConfigManager again = new CdnConfigManager();
        again.init("self.any", null, local, (ok, versions) -> results.add(new Object[]{ok, versions}));
        assertEquals("3", again.selfVersions.getString("img/a.png"));
        // With no saved hosts, the source URL is the endpoint base plus the self path segment.
        assertEquals(base + "self/", again.selfSrcUrl);
        Object[] second = results.poll(10, TimeUnit.SECONDS);
        assertFalse((Boolean) second[0]);
        assertNull(second[1]);
    }

    private static void serve(HttpServer server, String path, String body, List<String> requests) {
        server.createContext(path, exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }
}
