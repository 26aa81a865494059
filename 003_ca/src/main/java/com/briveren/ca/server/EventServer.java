package com.briveren.ca.server;

import com.briveren.ca.common.LOG;
import com.briveren.ca.common.Utils;
import com.briveren.ca.form.SystemTrayEvent;
import com.briveren.ca.updater.UpdateTask;

import java.io.File;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * Start of the signing agent: a WebSocket server on localhost (setting "port", default 8987) that
 * browsers send their commands to, the tray icon and the periodic update check.
 */
public class EventServer {
	private static final int DEFAULT_PORT = 8987;
	private static final long UPDATE_PERIOD = 6 * 60 * 60 * 1000L;

	/**
	 * Origins whose licence has been checked; other origins may only call the open commands.
	 */
	public static final Set<String> DomainLicenseChecked = ConcurrentHashMap.newKeySet();

	/**
	 * Starts the WebSocket server on localhost
	 * @param port: port, 0 for any free one
	 * @return the running server
	 */
	public static Server start(int port) throws Exception {
		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("localhost");
		connector.setPort(port);
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler();
		context.setContextPath("/");
		context.addServlet(EventServlet.class, "/");
		server.setHandler(context);
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		// the log folder, made by the installer; made here when the agent runs without it
		new File(Utils.getLogFolder()).mkdirs();
		String port = Utils.getValueFromConfig("port");
		Server server = start(port == null ? DEFAULT_PORT : Integer.parseInt(port));
		LOG.write("EventServer", "Started on port " + ((ServerConnector) server.getConnectors()[0]).getLocalPort());
		System.out.println("Signing agent " + Utils.getAppVersion() + " listening on ws://localhost:"
				+ ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/");
		SystemTrayEvent.show();
		new Timer("update", true).schedule(new UpdateTask(), 60 * 1000L, UPDATE_PERIOD);
		server.join();
	}
}
