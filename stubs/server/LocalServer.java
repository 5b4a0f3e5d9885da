// Stand-in for the remote servers the code calls (update check, cell lookup, ad and track servers):
// a small HTTP server on 127.0.0.1. start() also points the JVM's http.proxyHost/http.proxyPort at it,
// so requests for the code's fixed *.example hosts reach it unchanged. Each path answers with what the
// caller (a test or an example) gave it; every request is kept so the caller can read what was sent.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answers only the paths set through on or reply, by longest matching prefix, recording each
 * request before its handler runs; any other path gets a 404 with no body, and a fixed reply never
 * varies with what was sent.
 */
public class LocalServer {
	/** One request as it came: method, URI (absolute when it came through the proxy setting) and body. */
	public static class Request {
		public final String method, uri, body;

		Request(String method, String uri, String body) {
			this.method = method;
			this.uri = uri;
			this.body = body;
		}

		public String toString() {
			return method + " " + uri + (body.length() > 0 ? " " + body : "");
		}
	}

	public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	private final HttpServer server;

	private LocalServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		reply("/", 404, "text/plain", new byte[0]);
	}

	/** Starts the server and routes plain-HTTP traffic for any host to it. */
	public static LocalServer start() throws IOException {
		LocalServer s = new LocalServer();
		s.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.port()));
		System.setProperty("http.nonProxyHosts", "");
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The address of a path on this server, for code that takes its URL as an argument. */
	public String url(String path) {
		return "http://127.0.0.1:" + port() + path;
	}

	/** Answers requests whose path starts with the given one (the longest match wins). */
	public LocalServer on(final String path, final HttpHandler handler) {
		try {
			server.removeContext(path);
		} catch (IllegalArgumentException none) {
			// the path had no answer yet
		}
		server.createContext(path, new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				requests.add(new Request(ex.getRequestMethod(), ex.getRequestURI().toString(), body));
				handler.handle(ex);
				ex.close();
			}
		});
		return this;
	}

	/** Answers a path with a fixed status, content type and body. */
	public LocalServer reply(String path, final int status, final String contentType, final byte[] body) {
		return on(path, new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				ex.getResponseHeaders().set("Content-Type", contentType);
				// An empty body is sent as length -1, so HttpServer writes no response body at
				// all; a length of 0 would instead start a chunked body.
				ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
				ex.getResponseBody().write(body);
			}
		});
	}

	public LocalServer reply(String path, String body) {
		return reply(path, 200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	/** The requests whose URI contains the given text. */
	public List<Request> requests(String part) {
		List<Request> found = new ArrayList<Request>();
		synchronized (requests) {
			for (Request r : requests) {
				if (r.uri.contains(part)) {
					found.add(r);
				}
			}
		}
		return found;
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}
}
