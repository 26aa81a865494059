/*
 * Handles one browser WebSocket connection: each text message is parsed as a JSON Connector,
 * checked against the license list, dispatched by its function ID to a signing, certificate,
 * document or utility routine, and answered as the result, a "*", and the caller's callback name.
 * On connect the page origin is stored per socket and copied into two static fields shared by all
 * sockets under the class lock. That copy is repeated before each dispatched request, so the
 * statics hold the origin of whichever socket last handled one.
 */
package com.briveren.ca.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.briveren.ca.common.Connector;
import com.briveren.ca.common.FUNCTION_ID;
import com.briveren.ca.common.LOG;
import com.briveren.ca.document.DocumentHandle;
import com.briveren.ca.license.LicenseKey;
import com.briveren.ca.token.CertificateHandle;
import com.briveren.ca.token.CertificateValidator;
import com.briveren.ca.common.Utils;

import java.io.IOException;

import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketAdapter;

public class EventSocket extends WebSocketAdapter {

	/**
	 * Shared by all connections; this class writes it only inside applyConnectionOrigin, under the
	 * EventSocket class lock.
	 */
	public static String _domainConnect = null;
	public static String _domainWithoutHttp = null;
	private Session sess;
	private String origin;
	private String originWithoutHttp;
	public final static String APP_VERSION = "1.0.0.9";
	private static final Gson gson = new GsonBuilder().disableHtmlEscaping()
			.create();

	@Override
	public void onWebSocketConnect(Session sess) {
		super.onWebSocketConnect(sess);

		// Sets a 15-second idle timeout on this session, which for this connection replaces the
		// 25-minute value from the servlet's policy.
		sess.setIdleTimeout(15 * 1000);

		origin = sess.getUpgradeRequest().getOrigin();

		// Strip the scheme and "//" from the origin
		String[] domainSplit = origin != null ? origin.split(":") : new String[0];
		if (domainSplit.length > 1)
			originWithoutHttp = domainSplit[1].substring(2,
					domainSplit[1].length());

		applyConnectionOrigin();

		this.sess = sess;
	}

	/**
	 * The scheme-less form is overwritten only when this socket parsed one, so a null here never
	 * clears a value set by another connection.
	 */
	private void applyConnectionOrigin() {
		synchronized (EventSocket.class) {
			_domainConnect = origin;
			if (originWithoutHttp != null)
				_domainWithoutHttp = originWithoutHttp;
		}
	}

	@Override
	public void onWebSocketText(String message) {
		super.onWebSocketText(message);

		Connector connect = null;
		try {
			LOG.write("Message", message);
			System.out.println(message);

			connect = gson.fromJson(message, Connector.class);

			FUNCTION_ID id = FUNCTION_ID.GetValue(connect.getFunctionID());
			String result = "";

			// CheckPlugin, SetLicenseKey, getVersion and checkPluginAdvanced are always served.
			// Any other function needs this origin to be in EventServer.DomainLicenseChecked;
			// otherwise the reply is an error text plus the callback.
			if (!(id.equals(FUNCTION_ID.CheckPlugin)
					|| id.equals(FUNCTION_ID.SetLicenseKey)
					|| id.equals(FUNCTION_ID.getVersion)
					|| id.equals(FUNCTION_ID.checkPluginAdvanced) || EventServer.DomainLicenseChecked
					.contains(origin))) {
				sendMessageToBrowser("License not set for: " + origin + "*" + connect.getFuncCallback());
				return;
			}

			applyConnectionOrigin();

			EventProcessing processing = new EventProcessing();
			CertificateValidator certValidate = new CertificateValidator();
			LOG.write("Main.ID", id.toString());

			switch (id) {
			case signHash:
				result = processing.signCms(connect, FUNCTION_ID.signHash);
				break;

			case signArrData:
				result = processing.SignArrData(connect);
				break;

			case signArrDataAdvanced:
				result = processing.SinArrDataAdvanced(connect);
				break;

			case SignCMS:
				result = processing.signCms(connect, FUNCTION_ID.SignCMS);
				break;
			case SignXML:
				result = processing.signXml(connect);
				break;
			case SignPDF:
				result = processing.signPdf(connect);
				break;
			case OpenDocument:
				result = DocumentHandle.OpenDocument(connect);
				break;
			case SignOFFICE:
				result = processing.signOffice(connect);
				break;
			case SignPDFMultiplePages:
				result = processing.signPdf(connect);
				break;
			case GetCertInfo:
				result = processing.getCertInfo();
				break;
			case GetAllCertificates:
				result = processing.getAllCerts(connect);
				break;
			case ChooseFile:
				result = Utils.chooseFile();
				break;

			case SetLanguage:
				result = processing.changeLanguage(connect);
				break;

			case SetGetCertByPkcs11:
				// Acknowledges with a fixed success JSON; this branch changes nothing else.
				result = "{\"code\":1, \"data\":\"\", \"error\":\"Set option successfully\"}";
				break;

			case SetLicenseKey:
				// Holding the class lock across both calls keeps another socket's
				// applyConnectionOrigin from replacing the static origin while the license is
				// checked.
				synchronized (EventSocket.class) {
					applyConnectionOrigin();
					result = LicenseKey.checkLicense(connect);
				}
				break;

			case ValidateCertificate:
				// Numeric validator results are sent as decimal text; for example, 0 becomes "0".
				result = Integer.toString(certValidate
						.validateCertificate(connect));
				break;

			case ValidateCertificateBase64:
				result = Integer.toString(certValidate
						.validateCertificateBase64(connect));
				break;

			case ShowCertificateViewer:
				result = CertificateHandle.showCertificateViewer(connect);
				break;

			case CheckValidTime:
				result = Integer
						.toString(certValidate.checkValidTime(connect));
				break;

			case CheckValidTimeBase64:
				result = Integer.toString(certValidate
						.checkValidTimeBase64(connect));
				break;

			case CheckOCSP:
				result = certValidate.checkOCSP(connect);
				break;

			case CheckOCSPBase64:
				result = certValidate.checkOCSPBase64(connect);
				break;

			case CheckCRL:
				result = Integer.toString(certValidate.checkCRL(connect));
				break;

			case CheckCRLBase64:
				result = Integer.toString(certValidate.checkCRLBase64(connect));
				break;

			case getVersion:
				result = Utils.getAppVersion();
				break;

			case CheckPlugin:
				result = "1";
				break;

			// IDs without a case, such as checkPluginAdvanced, keep the empty result, so only "*"
			// and the callback are sent.
			default:
				break;
			}

			// A null result is sent as empty, so the reply never starts with the text "null".
			if (result == null)
				result = "";

			// The browser splits this at "*" to find which callback receives the result.
			sendMessageToBrowser(result + "*" + connect.getFuncCallback());

		} catch (Exception ex) {
			System.err.println(ex);
			// If the message was parsed, the browser still gets "*" plus its callback with an
			// empty result. If the message never became a Connector, nothing is sent.
			if (connect != null)
				sendMessageToBrowser("*" + connect.getFuncCallback());
		}

	}

	@Override
	public void onWebSocketClose(int statusCode, String reason) {
		super.onWebSocketClose(statusCode, reason);

		System.out.println("Socket Closed: [" + statusCode + "] " + reason);
	}

	@Override
	public void onWebSocketError(Throwable cause) {
		super.onWebSocketError(cause);
	}

	/**
	 * Send failures are logged and not rethrown, so a broken connection does not throw out of the
	 * message handler.
	 */
	private void sendMessageToBrowser(String message) {
		try {
			sess.getRemote().sendString(message);
		} catch (IOException e) {
			LOG.write("Main.Return", e.getMessage());
		}
	}
}
