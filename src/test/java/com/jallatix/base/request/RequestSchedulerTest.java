/*
 * Tests HTTP requests and the RequestScheduler. The first test sends three GET requests to a local
 * server and collects one outcome string per listener callback: success with the body, an HTTP
 * status, or an error. The second fills the scheduler's worker threads with Probe requests parked
 * on a shared semaphore. It then reads the pending list through reflection: the list must be
 * capped at 256 and ordered by priority, highest first, with ties kept in arrival order.
 */
package com.jallatix.base.request;

import static org.junit.Assert.*;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class RequestSchedulerTest {
	/**
	 * Shared by every Probe: started counts probes that began running, and hold parks blocker
	 * probes until the test releases permits.
	 */
	static final Semaphore hold = new Semaphore(0), started = new Semaphore(0);

	/** A request that signals its start; a blocker then holds its thread until released. */
	static class Probe extends HttpRequest {
		Probe(String name, int priority) {
			super(name, null, priority, false, 5, "UTF-8");
		}

		/**
		 * The overridden run never calls this, so no connection is opened.
		 */
		protected HttpURLConnection openConnection() {
			return null;
		}

		protected void onFailure(Exception e, String errorInfo) {
		}

		public void run() {
			started.release();
			if (url.equals("blocker")) hold.acquireUninterruptibly();
		}
	}

	@Test
	public void requestOutcomesReachTheListener() throws Exception {
		// a body past one 4096-byte read, so a three-byte character falls across reads
		String body = "hello " + "\u4e2d".repeat(3000);
		// /gone answers 404 with an empty body. /drop's handler throws, and the test expects that
		// to reach onRequestError with info starting with "http:".
		LocalServer server = LocalServer.start().reply("/ok", body).reply("/gone", 404, "text/plain", new byte[0])
				.on("/drop", ex -> {
					throw new IOException("connection dropped");
				});
		final BlockingQueue<String> outcomes = new LinkedBlockingQueue<String>();
		AdEventListener listener = new AdEventListener() {
			public void onRequestComplete(HttpRequest r, JSONObject data) {
				outcomes.add("ok " + data.optString("response"));
			}

			public void onRequestError(HttpRequest r, Exception e, String info) {
				outcomes.add("error " + info.startsWith("http:"));
			}

			public void onHttpError(HttpRequest r, int status, HttpURLConnection c) {
				outcomes.add("http " + status);
			}
		};
		for (String url : new String[] { "http://ads.adnet.example/ok", "http://ads.adnet.example/gone", "http://ads.adnet.example/drop" }) {
			HttpGetRequest request = new HttpGetRequest(url, true);
			request.setListener(listener);
			request.execute();
		}
		List<String> got = new ArrayList<String>();
		// Polling with a timeout turns a missing callback into null, which makes the sort throw
		// instead of the test hanging.
		for (int i = 0; i < 3; i++) got.add(outcomes.poll(15, TimeUnit.SECONDS));
		server.stop();
		// The requests run in parallel, so the outcomes are sorted before comparing.
		Collections.sort(got);
		assertEquals(Arrays.asList("error true", "http 404", "ok " + body), got);
	}

	@Test
	public void pendingRequestsRunByPriorityFifoOnTiesUpTo256() throws Exception {
		RequestScheduler scheduler = RequestScheduler.getInstance();
		// hold all 12 threads of the pool, so further requests wait in the pending list
		for (int enqueued = 1; started.availablePermits() < 12 && enqueued < 30; enqueued++) {
			// Each blocker gets up to 6 × 50 ms = 300 ms to start. The loop ends once 12 probes
			// have started or after 29 blockers, and any extra blockers stay pending.
			scheduler.enqueue(new Probe("blocker", 1000));
			for (int t = 0; t < 6 && started.availablePermits() < enqueued; t++) Thread.sleep(50);
		}
		int[] priorities = { 100, 300, 100, 200 };
		// With every thread busy, a, b, c, d wait with priorities 100, 300, 100, 200. The expected
		// order is b, d, a, c, with a ahead of c because it came first.
		for (int i = 0; i < 4; i++) assertTrue(scheduler.enqueue(new Probe("abcd".substring(i, i + 1), priorities[i])));
		// Priority 0 fillers are added until enqueue returns false, which is how a full pending
		// list shows.
		while (scheduler.enqueue(new Probe("filler", 0))) {
		}
		// The field is read through reflection with access checks turned off.
		Field field = RequestScheduler.class.getDeclaredField("pendingTasks");
		field.setAccessible(true);
		List<String> pending = new ArrayList<String>();
		List<?> tasks = (List<?>) field.get(scheduler);
		for (Object task : tasks) pending.add(((ScheduledTask) task).request.getUrl());
		// 256 entries in all, counting leftover blockers and the fillers.
		assertEquals(256, pending.size());
		pending.removeAll(Arrays.asList("blocker", "filler"));
		// Blockers have priority 1000 and fillers 0; with both removed, only the lettered probes
		// remain, in priority order.
		assertEquals(Arrays.asList("b", "d", "a", "c"), pending);
		// leave nothing pending for later tests
		tasks.clear();
		// 100 permits cover every blocker, since at most 29 were enqueued.
		hold.release(100);
	}
}
