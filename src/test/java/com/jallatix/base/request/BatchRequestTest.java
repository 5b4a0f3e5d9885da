/*
 * Tests BatchRequest, which downloads URLs to target paths and reports through a BatchListener: a
 * failed item calls onItemResult, and a full success calls onAllCompleted. A local server answers
 * /a.txt and /b.txt. run waits on a latch that counts the expected listener calls, then stops the
 * server. The cases are a two-file batch, md5 or checksum mismatches that leave neither the target
 * nor its .tmp file, and an existing target used without a request.
 */
package com.jallatix.base.request;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.jallatix.base.file.FileUtils;
import com.jallatix.base.hash.FileHashes;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class BatchRequestTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	LocalServer server;
	/**
	 * Listener calls can arrive on other threads, since run waits on a latch for them, so the list
	 * is synchronized.
	 */
	final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	CountDownLatch done;

	@Before
	public void setUp() throws Exception {
		server = LocalServer.start().reply("/a.txt", "alpha").reply("/b.txt", "beta");
	}

	void run(BatchRequest batch, int outcomes) throws InterruptedException {
		// outcomes is the exact number of listener calls expected. If they do not all arrive
		// within 15 seconds, the assertion fails.
		done = new CountDownLatch(outcomes);
		batch.setListener(new BatchRequest.BatchListener() {
			public void onItemResult(String result, String url) {
				events.add("failed " + url);
				done.countDown();
			}

			public void onAllCompleted() {
				events.add("all done");
				done.countDown();
			}
		});
		batch.start();
		assertTrue(done.await(15, TimeUnit.SECONDS));
		// The server stops after every run, so a second run in the same test needs a new server.
		server.stop();
	}

	@Test
	public void downloadsEveryFileThenReportsAllDone() throws Exception {
		File a = new File(tmp.getRoot(), "dl/a.txt"), b = new File(tmp.getRoot(), "dl/b.txt");
		run(new BatchRequest(new ArrayList<String>(Arrays.asList("http://cdn.adnet.example/a.txt", "http://cdn.adnet.example/b.txt")),
				new ArrayList<String>(Arrays.asList(a.getPath(), b.getPath()))), 1);
		assertEquals(Arrays.asList("all done"), events);
		assertEquals("alpha", FileUtils.readText(a));
		assertEquals("beta", FileUtils.readText(b));
		// No .tmp file is left beside the target after a successful download.
		assertFalse(new File(a.getPath() + ".tmp").exists());
	}

	@Test
	public void md5OrChecksumMismatchLeavesNoTarget() throws Exception {
		File source = tmp.newFile("alpha");
		Files.write(source.toPath(), "alpha".getBytes("UTF-8"));
		String rightMd5 = FileHashes.md5(source.getPath());
		int rightSum = FileHashes.checksum(source.getPath());
		File wrong = new File(tmp.getRoot(), "wrong.txt"), badSum = new File(tmp.getRoot(), "sum.txt");
		BatchRequest batch = new BatchRequest();
		// The first item fails on its md5 "00". The second carries the right md5 in upper case but
		// a checksum one higher than the real one, and the test expects it to fail too.
		batch.tasks.add(new BatchRequest.FileDownloadRequest(batch, "http://cdn.adnet.example/a.txt", wrong.getPath(), "00", false, 0));
		batch.tasks.add(new BatchRequest.FileDownloadRequest(batch, "http://cdn.adnet.example/a.txt", badSum.getPath(), rightMd5.toUpperCase(), false, rightSum + 1));
		run(batch, 2);
		// Two item failures and no all done: one failed item is enough to keep onAllCompleted from
		// being called.
		assertFalse(events.contains("all done"));
		for (File f : new File[] { wrong, badSum }) {
			assertFalse(f.exists());
			assertFalse(new File(f.getPath() + ".tmp").exists());
		}
		File good = new File(tmp.getRoot(), "good.txt");
		events.clear();
		// A new server, since the previous run stopped the old one.
		server = LocalServer.start().reply("/a.txt", "alpha");
		batch = new BatchRequest();
		batch.tasks.add(new BatchRequest.FileDownloadRequest(batch, "http://cdn.adnet.example/a.txt", good.getPath(), rightMd5, false, rightSum));
		run(batch, 1);
		assertEquals(Arrays.asList("all done"), events);
		assertEquals("alpha", FileUtils.readText(good));
	}

	@Test
	public void existingTargetIsUsedWithoutRequest() throws Exception {
		File cached = tmp.newFile("a.txt");
		// An old timestamp of 1000 ms lets the test see that using the cached file refreshes its
		// modification time.
		cached.setLastModified(1000L);
		run(new BatchRequest("http://cdn.adnet.example/a.txt", cached.getPath()), 1);
		assertEquals(Arrays.asList("all done"), events);
		// No request reached the server; the existing file counts as already downloaded.
		assertTrue(server.requests.isEmpty());
		assertTrue(cached.lastModified() > 1000L);
	}
}
