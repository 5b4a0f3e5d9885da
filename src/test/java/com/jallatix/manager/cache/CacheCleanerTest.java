package com.jallatix.manager.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jallatix.base.core.MainThreadPoster;
import com.jallatix.manager.storage.PathManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheCleanerTest {
	@Test
	public void filesOlderThanThreeDaysAreDeleted() throws Exception {
		MainThreadPoster.setContext(RuntimeEnvironment.getApplication());
		String cacheDir = PathManager.getInstance().getCacheDir();
		assertTrue(cacheDir.endsWith("/MSageCore/Cache/"));
		File old = new File(cacheDir, "sub/old.png"), fresh = new File(cacheDir, "fresh.png");
		old.getParentFile().mkdirs();
		old.createNewFile();
		fresh.createNewFile();
		old.setLastModified(System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000);
		new CacheCleaner().run();
		assertFalse(old.exists());
		assertTrue(fresh.exists());
		assertEquals(PathManager.getCoreDir() + "Cache/", cacheDir);
	}
}
