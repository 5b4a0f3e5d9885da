package com.jallatix.base.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class RequestSchedulerTest {
	/** A request that may signal its start and hold its thread until released. */
	static class Probe extends HttpRequest {
		final Semaphore hold, started;

		Probe(String name, int priority, Semaphore hold, Semaphore started) {
			super(name, null, priority, false, 5, "UTF-8");
			this.hold = hold;
			this.started = started;
		}

		protected HttpURLConnection openConnection2() {
			return null;
		}

		protected void onFailure(Exception e, String errorInfo) {
		}

		public void run() {
			if (started != null) started.release();
			if (hold != null) hold.acquireUninterruptibly();
		}
	}

	@Test
	public void requestOutcomesReachTheListener() throws Exception {
		LocalServer server = LocalServer.start().reply("/ok", "hello").reply("/gone", 404, "text/plain", new byte[0])
				.on("/drop", ex -> {
					throw new IOException("connection dropped");
				});
		final List<String> outcomes = Collections.synchronizedList(new ArrayList<String>());
		final CountDownLatch done = new CountDownLatch(3);
		AdEventListener listener = new AdEventListener() {
			public void onRequestComplete(HttpRequest r, JSONObject data) {
				outcomes.add("ok " + data.optString("response"));
				done.countDown();
			}

			public void onRequestError(HttpRequest r, Exception e, String info) {
				outcomes.add("error " + info.startsWith("http:"));
				done.countDown();
			}

			public void onHttpError(HttpRequest r, int status, HttpURLConnection c) {
				outcomes.add("http " + status);
				done.countDown();
			}
		};
		for (String url : new String[] { "http://ads.adnet.example/ok", "http://ads.adnet.example/gone", "http://ads.adnet.example/drop" }) {
			HttpGetRequest request = new HttpGetRequest(url, true);
			request.setListener(listener);
			request.execute();
		}
		assertTrue(done.await(15, TimeUnit.SECONDS));
		server.stop();
		Collections.sort(outcomes);
		assertEquals(Arrays.asList("error true", "http 404", "ok hello"), outcomes);
	}

	@Test
	public void pendingRequestsRunByPriorityFifoOnTiesUpTo256() throws Exception {
		RequestScheduler scheduler = RequestScheduler.getInstance();
		Semaphore hold = new Semaphore(0), started = new Semaphore(0);
		// hold all 12 threads of the pool, so further requests wait in the pending list
		for (int enqueued = 1; started.availablePermits() < 12 && enqueued < 30; enqueued++) {
			scheduler.enqueue(new Probe("blocker", 1000, hold, started));
			for (int t = 0; t < 6 && started.availablePermits() < enqueued; t++) Thread.sleep(50);
		}
		String[] names = { "a", "b", "c", "d" };
		int[] priorities = { 100, 300, 100, 200 };
		for (int i = 0; i < names.length; i++) {
			assertTrue(scheduler.enqueue(new Probe(names[i], priorities[i], null, null)));
		}
		while (scheduler.enqueue(new Probe("filler", 0, null, null))) {
		}
		Field field = RequestScheduler.class.getDeclaredField("pendingTasks");
		field.setAccessible(true);
		List<String> pending = new ArrayList<String>();
		List<?> tasks = (List<?>) field.get(scheduler);
		for (Object task : tasks) {
			pending.add(((ScheduledTask) task).request.getUrl());
		}
		assertEquals("refused once 256 wait", 256, pending.size());
		pending.removeAll(Arrays.asList("blocker", "filler"));
		assertEquals(Arrays.asList("b", "d", "a", "c"), pending);
		// leave the scheduler empty for the tests after this one
		tasks.clear();
		hold.release(100);
	}
}
