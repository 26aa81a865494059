package com.briveren.ca.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketAdapter;
import org.eclipse.jetty.websocket.client.ClientUpgradeRequest;
import org.eclipse.jetty.websocket.client.WebSocketClient;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The agent over its WebSocket, as a browser page at http://localhost would use it.
 */
public class EventSocketTest {
    private static Server server;
    private static WebSocketClient client;
    private static Session session;
    private static final BlockingQueue<String> replies = new ArrayBlockingQueue<>(10);

    @BeforeClass
    public static void start() throws Exception {
        server = EventServer.start(0);
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        client = new WebSocketClient();
        client.start();
        ClientUpgradeRequest request = new ClientUpgradeRequest();
        request.setHeader("Origin", "http://localhost");
        session = client.connect(new WebSocketAdapter() {
            @Override
            public void onWebSocketText(String message) {
                replies.add(message);
            }
        }, new URI("ws://localhost:" + port + "/"), request).get(10, TimeUnit.SECONDS);
    }

    @AfterClass
    public static void stop() throws Exception {
        client.stop();
        server.stop();
    }

    private static String call(int functionId, String... args) throws Exception {
        StringBuilder json = new StringBuilder("{\"functionID\":" + functionId + ",\"funcCallback\":\"cb\",\"args\":[");
        for (int i = 0; i < args.length; i++) {
            json.append(i > 0 ? "," : "").append('"').append(args[i]).append('"');
        }
        session.getRemote().sendString(json.append("]}").toString());
        return replies.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void openCommandsAnswer() throws Exception {
        assertEquals(EventSocket.APP_VERSION + "*cb", call(11));
        assertEquals("1*cb", call(7));
    }

    @Test
    public void licenseKeyIsRefused() throws Exception {
        assertEquals("0*cb", call(6, "QUJDRC0xMjM0LUVGR0g="));
        assertTrue(EventServer.DomainLicenseChecked.isEmpty());
    }

    @Test
    public void gatedCommandAnswersLicenseNotSet() throws Exception {
        assertEquals("License not set for: http://localhost*cb", call(1, "PGEvPg=="));
    }
}
