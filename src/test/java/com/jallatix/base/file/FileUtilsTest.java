package com.jallatix.base.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesReadsUnzipsAndDeletes() throws Exception {
		File text = new File(tmp.getRoot(), "a/b/note.txt");
		FileUtils.writeText(text, "first", false);
		FileUtils.writeText(text, "second", false);
		assertEquals("second", FileUtils.readText(text));

		File zip = tmp.newFile("t.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("img/"));
		out.putNextEntry(new ZipEntry("img/logo.txt"));
		out.write("logo".getBytes("UTF-8"));
		out.close();
		File dir = new File(tmp.getRoot(), "unzipped");
		FileUtils.unzip(zip, dir);
		assertEquals("logo", FileUtils.readText(new File(dir, "img/logo.txt")));

		assertTrue(FileUtils.deleteRecursively(dir));
		assertFalse(dir.exists());
	}
}
