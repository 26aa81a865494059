package com.briveren.ca.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briveren.ca.TestPki;
import com.briveren.ca.common.Connector;
import com.briveren.ca.verify.VALIDATE_CERT_OPTION;
import com.briveren.ca.verify.VerifyService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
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
 * The agent over its WebSocket, as a browser page at http://localhost would use it; behind the
 * licence, EventProcessing with the PKCS#12 certificate (the token's stand-in).
 */
public class EventSocketTest {
    private static Server server;
    private static WebSocketClient client;
    private static Session session;
    private static int port;
    private static TestPki pki;
    /**
     * Capacity 10: add throws once ten replies sit unread, and each call takes exactly one reply.
     */
    private static final BlockingQueue<String> replies = new ArrayBlockingQueue<>(10);

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the server choose a free port, which is then read back from its first
        // connector.
        server = EventServer.start(0);
        port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        client = new WebSocketClient();
        client.start();
        ClientUpgradeRequest request = new ClientUpgradeRequest();
        // The origin sent here is the one the gated test expects to see in the licence message.
        request.setHeader("Origin", "http://localhost");
        session = client.connect(new WebSocketAdapter() {
            @Override
            public void onWebSocketText(String message) {
                replies.add(message);
            }
        }, new URI("ws://localhost:" + port + "/"), request).get(10, TimeUnit.SECONDS);
        // The PKI is created after connecting, and its signer is published before any test runs,
        // because the signing tests find it through the system properties.
        pki = new TestPki();
        pki.useAsSigner("Assinante Teste", "1234");
    }

    @AfterClass
    public static void stop() throws Exception {
        client.stop();
        server.stop();
        pki.responder.stop();
        // Clearing the properties keeps the signer from leaking into later test classes in the
        // same JVM.
        System.clearProperty("pkcs12.file");
        System.clearProperty("pkcs12.password");
    }

    private static final String XML = Base64.getEncoder().encodeToString(
            "<Rps><InfRps Id=\"r1\"><Numero>1</Numero></InfRps></Rps>".getBytes(StandardCharsets.UTF_8));

    private static String call(int functionId, String... args) throws Exception {
        return call(session, replies, functionId, args);
    }

    private static String call(Session session, BlockingQueue<String> replies, int functionId, String... args) throws Exception {
        // Arguments are placed between quotes without escaping, so they must not contain quotes or
        // backslashes. The Base64 values used here never do.
        StringBuilder json = new StringBuilder("{\"functionID\":" + functionId + ",\"funcCallback\":\"cb\",\"args\":[");
        for (int i = 0; i < args.length; i++) {
            json.append(i > 0 ? "," : "").append('"').append(args[i]).append('"');
        }
        session.getRemote().sendString(json.append("]}").toString());
        // poll returns null if no reply arrives within ten seconds, and the assertion comparing
        // the reply then fails.
        return replies.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void openCommandsAnswer() throws Exception {
        // Functions 11 and 7 answer without a licence: 11 with the application version, 7 with 1.
        assertEquals(EventSocket.APP_VERSION + "*cb", call(11));
        assertEquals("1*cb", call(7));
    }

    @Test
    public void licenseKeyIsRefused() throws Exception {
        // A refused key answers 0 and leaves no domain recorded as checked.
        assertEquals("0*cb", call(6, "QUJDRC0xMjM0LUVGR0g="));
        assertTrue(EventServer.DomainLicenseChecked.isEmpty());
    }

    @Test
    public void gatedCommandAnswersLicenseNotSet() throws Exception {
        // A licensed function called from an unlicensed origin answers with the origin in the
        // message instead of running.
        assertEquals("License not set for: http://localhost*cb", call(1, "PGEvPg=="));
    }

    /** A client that sends no Origin connects, the open commands answer, and a command that fails while it is
     *  handled still answers its callback, with an empty result */
    @Test
    public void connectionWithoutOrigin() throws Exception {
        BlockingQueue<String> answers = new ArrayBlockingQueue<>(10);
        Session plain = client.connect(new WebSocketAdapter() {
            @Override
            public void onWebSocketText(String message) {
                answers.add(message);
            }
        }, new URI("ws://localhost:" + port + "/")).get(10, TimeUnit.SECONDS);
        assertEquals(EventSocket.APP_VERSION + "*cb", call(plain, answers, 11));
        // The same call that gives the licence message under an Origin gives an empty result here.
        assertEquals("*cb", call(plain, answers, 1, "PGEvPg=="));
        plain.close();
    }

    /** signArrData with only the documents and the type signs with the first certificate */
    @Test
    public void signArrDataWithoutSerialAndPinFlag() throws Exception {
        // The arguments are a JSON array of Base64 documents plus the type xml, with no serial or
        // PIN flag. The reply is a JSON array holding one JSON string per document, so it is
        // parsed twice to reach the code, which must be 0.
        String json = new EventProcessing().SignArrData(new Connector(8, "cb", new String[]{"[\"" + XML + "\"]", "xml"}));
        JsonArray results = JsonParser.parseString(json).getAsJsonArray();
        assertEquals(json, 1, results.size());
        assertEquals(json, 0, JsonParser.parseString(results.get(0).getAsString()).getAsJsonObject().get("code").getAsInt());
    }

    /** SignXML with the SHA384 digest: the signature uses SHA384 and RSA-SHA384 and verifies */
    @Test
    public void xmlSignedWithSha384() throws Exception {
        // The second argument is an options JSON that names SHA384 as the digest method.
        String json = new EventProcessing().signXml(new Connector(3, "cb", new String[]{XML, "{\"digestMethod\":\"SHA384\"}"}));
        byte[] signed = Base64.getDecoder().decode(JsonParser.parseString(json).getAsJsonObject().get("data").getAsString());
        String text = new String(signed, StandardCharsets.UTF_8);
        // The signed XML must name both the SHA-384 digest URI and the RSA-SHA384 signature URI.
        assertTrue(text, text.contains("xmldsig-more#sha384\"") && text.contains("xmldsig-more#rsa-sha384\""));
        // NOT_USE skips certificate validation, so only the signature itself decides
        // signatureStatus.
        String verified = new VerifyService().verifyXMLByte(signed, null, null, VALIDATE_CERT_OPTION.NOT_USE);
        JsonObject res = JsonParser.parseString(verified).getAsJsonArray().get(0).getAsJsonObject();
        assertTrue(verified, res.get("signatureStatus").getAsBoolean());
    }
}
