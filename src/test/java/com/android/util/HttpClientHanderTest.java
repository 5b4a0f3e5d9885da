/*
 * Exercises HttpClientHander's static helpers against a local HTTP server: GET with gzip decoding,
 * form POST with status reporting, case-insensitive replace and parameter encryption. Failed posts
 * are reported as single-quoted status strings instead of exceptions: a 500 gives status 0 with
 * the status code, and an unreachable host gives status 2. The encryption test decrypts with the
 * key and IV read by reflection from DES3, so it keeps passing if those values change.
 */
package com.android.util;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class HttpClientHanderTest {
	private LocalServer server;

	@Before
	public void start() throws IOException {
		server = LocalServer.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void getUnzipsAndStripsLineBreaks() throws IOException {
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(zipped);
		// Both a CRLF and a lone LF are written, so the check proves every kind of line break is
		// removed, not just one.
		gz.write("{\"a\":1,\r\n\"b\":2}\n".getBytes("UTF-8"));
		gz.close();
		final byte[] body = zipped.toByteArray();
		server.on("/get", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				ex.getResponseHeaders().set("Content-Encoding", "gzip");
				// The length sent is the compressed size, which is what the client reads before
				// unzipping.
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
			}
		});
		assertEquals("{\"a\":1,\"b\":2}", HttpClientHander.MethodGetResponse(server.url("/get"), "q=1"));
		// The query is appended to the URL after a question mark, so the call is a GET carrying
		// q=1.
		assertEquals("GET /get?q=1", server.requests("/get").get(0).toString());
	}

	@Test
	public void postSendsFormAndReportsFailedStatus() {
		server.reply("/ok", "done");
		Map<String, String> params = new HashMap<String, String>();
		params.put("lac", "7");
		assertEquals("done", HttpClientHander.MethodPostResponse(server.url("/ok"), params));
		// A one-entry map is form-encoded as key=value in the request body.
		assertEquals("lac=7", server.requests("/ok").get(0).body);

		server.reply("/bad", 500, "text/plain", new byte[0]);
		assertEquals("{'status':'0','msgDesc':'请求失败','resposeSatusCode':'500'}",
				HttpClientHander.MethodPostResponse(server.url("/bad"), params));
		// Port 1 on the loopback host is expected to refuse the connection, which yields status 2.
		assertEquals("{'status':'2'}", HttpClientHander.MethodPostResponse("http://127.0.0.1:1/x", params));
	}

	@Test
	public void eregiReplaceIgnoresCase() {
		assertEquals("x-x", HttpClientHander.eregi_replace("ab", "x", "AB-ab"));
		// With no match, the input is returned unchanged.
		assertEquals("cd", HttpClientHander.eregi_replace("ab", "x", "cd"));
	}

	@Test
	public void paramsAreTripleDesEncrypted() throws Exception {
		String sent = HttpClientHander.getParasMap("data", "{\"id\":1}").get("data");
		// The cipher must match what getParasMap uses: triple DES in CBC mode with PKCS5 padding,
		// with the value Base64-encoded without line wraps.
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE,
				SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(field("secretKey").getBytes("utf-8"))),
				new IvParameterSpec(field("iv").getBytes("utf-8")));
		assertEquals("{\"id\":1}", new String(cipher.doFinal(Base64.decode(sent, Base64.NO_WRAP)), "utf-8"));
	}

	/**
	 * Reads a private static String from DES3; setAccessible is needed because the field is not
	 * visible to the test.
	 */
	private static String field(String name) throws Exception {
		Field f = DES3.class.getDeclaredField(name);
		f.setAccessible(true);
		return (String) f.get(null);
	}
}
