/*
 * Replacement for the app's API server, which can't be reached here, on the JDK's
 * com.sun.net.httpserver: serves the video feed read from stubs/server/videos.json and keeps each
 * registerGCM call it gets. Tests and the start run it in-process on 127.0.0.1.
 */
package com.mivinex.bridalmakeups;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiServer {
	/** Each registerGCM call: the path after registerGCM/, as "key/android id/country/id/". */
	public final List<String> registrations = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	public ApiServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/1.2/videos/", ex -> reply(ex, Files.readAllBytes(Paths.get("stubs/server/videos.json"))));
		server.createContext("/1.2/registerGCM/", ex -> {
			registrations.add(ex.getRequestURI().getPath().substring("/1.2/registerGCM/".length()));
			reply(ex, "OK".getBytes());
		});
		server.start();
	}

	/** The base that the setting apiUrl takes. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/1.2/";
	}

	public void stop() {
		server.stop(0);
	}

	private static void reply(HttpExchange ex, byte[] body) throws IOException {
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
