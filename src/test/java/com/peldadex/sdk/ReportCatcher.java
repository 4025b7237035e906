/*
 * JUnit rule that starts an HTTP server on a free local port before each test and stops it
 * afterwards. The server queues every request body and answers 200 with no body. configs gives
 * ReportConfigs aimed at that server. sent waits for Analytics' thread to catch up, then drains
 * the queue.
 */
package com.peldadex.sdk;

import static org.junit.Assert.assertTrue;

import com.peldadex.sdk.analytics.Analytics;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

/** A report server on 127.0.0.1 for the test, and the configs that point the SDK at it. */
public class ReportCatcher extends ExternalResource {

    /**
     * Thread-safe queue: server threads add bodies while the test thread drains them.
     */
    private final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
    private HttpServer server;

    @Override
    protected void before() throws Exception {
        // Port 0 lets the system choose a free port, which configs reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is queued before the reply, so a sender that waited for the response finds
            // its body already here.
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // -1 means no response body; 200 is the status ReportUtils checks.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    @Override
    protected void after() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    public ReportConfigs configs() {
        ReportConfigs configs = new ReportConfigs();
        configs.setAppId("game-1");
        configs.setAppVersion("2.0");
        configs.setAppUserId("user-9");
        configs.setChannelId(7);
        configs.setSubChannelId(3);
        // Any path works, since the context on / catches every request.
        configs.setReportUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/report");
        return configs;
    }

    /** Waits until Analytics' thread has handled all that was tracked, then gives what reached the server. */
    public List<JSONObject> sent() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The marker is queued behind every tracked event, so when it runs, the earlier events
        // have been handled.
        Analytics.mHandler.post(done::countDown);
        // Fails the test if Analytics' thread does not reach the marker within 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        List<JSONObject> reports = new ArrayList<>();
        // poll drains without blocking, so each call returns only the bodies received since the
        // last call.
        for (String body; (body = bodies.poll()) != null; ) {
            reports.add(new JSONObject(body));
        }
        return reports;
    }
}
