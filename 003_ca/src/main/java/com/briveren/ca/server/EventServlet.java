/*
 * Configures the WebSocket endpoint with a 25-minute idle timeout and 100 MiB limits on text and
 * binary messages and their buffers, and registers EventSocket as the handler for each connection.
 */
package com.briveren.ca.server;

import org.eclipse.jetty.websocket.servlet.WebSocketServlet;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;

public class EventServlet extends WebSocketServlet {
	
	private static final int MAX_SIZE = 100 * 1024 * 1024;

	@Override
	public void configure(WebSocketServletFactory factory) {
		factory.getPolicy().setIdleTimeout(25*60*1000);
		factory.getPolicy().setMaxBinaryMessageBufferSize(MAX_SIZE);
		factory.getPolicy().setMaxBinaryMessageSize(MAX_SIZE);
		factory.getPolicy().setMaxTextMessageSize(MAX_SIZE);
		factory.getPolicy().setMaxTextMessageBufferSize(MAX_SIZE);
		factory.register(EventSocket.class);
	}
}
