// Stand-in for TLS to the ad server in tests and examples: with -Djava.protocol.handler.pkgs=server (surefire's
// argLine) the JVM opens https URLs through this handler as plain http, so the http.proxyHost/http.proxyPort
// that LocalServer sets carry the code's unchanged https://*.example URLs to LocalServer on 127.0.0.1.
package server.https;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Unlike the JDK's https handler, this opens plain http with no TLS, and a URL without a port goes
 * to 80, not 443.
 */
public class Handler extends URLStreamHandler {
	@Override
	protected URLConnection openConnection(URL u) throws IOException {
		return new URL("http", u.getHost(), u.getPort(), u.getFile()).openConnection();
	}
}
