/*
 * Static helpers for the external storage path, reading and writing whole text files, extracting a
 * zip archive into a directory, and recursive deletion. unzip sends every entry through
 * resolveEntry, which rejects names whose canonical path leaves the output directory. An
 * IOException then stops extraction, and entries already written stay on disk.
 */
package com.jallatix.base.file;

import android.os.Environment;

import com.jallatix.base.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class FileUtils {
	/**
	 * Returns the external storage root with a trailing separator; the type argument does not
	 * change the result.
	 */
	public static String getSdcardPath(int type) {
		String externalStorageRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		return externalStorageRootPath + File.separator;
	}

	public static String readText(File file) throws IOException {
		// Reads in 1024-char chunks; FileReader decodes with the platform default charset.
		StringBuffer sb = new StringBuffer();

		char[] cbuf = new char[1024];
		FileReader fr = new FileReader(file);
		int len = -1;
		try {
			while ((len = fr.read(cbuf)) != -1) {
				sb.append(cbuf, 0, len);
			}
		} finally {
			IoUtils.closeQuietly(fr);
		}

		return sb.toString();
	}

	@SuppressWarnings("resource")
	public static void unzip(File zipFile, File outputDirectory) throws IOException {
		if (!outputDirectory.exists()) {
			outputDirectory.mkdirs();
		}

		FileInputStream fis = new FileInputStream(zipFile);
		ZipInputStream zis = new ZipInputStream(fis);

		ZipEntry zipEntry = null;
		FileOutputStream fos = null;
		try {
			// Entries come in stream order, and zis.read below returns -1 at the end of the
			// current entry, not the archive.
			while ((zipEntry = zis.getNextEntry()) != null) {
				String zipEntryName = zipEntry.getName();
				if (zipEntry.isDirectory()) {
					// Directory entry names end with '/', which is trimmed before resolving, so
					// "res/img/" becomes "res/img".
					String relativeDirPath = zipEntryName.substring(0, zipEntryName.length() - 1);
					File afterUnzipDir = resolveEntry(outputDirectory, relativeDirPath);
					if (!afterUnzipDir.exists()) {
						afterUnzipDir.mkdirs();
					}
				} else {
					File afterUnzipFile = resolveEntry(outputDirectory, zipEntryName);

					// Parents are created here because an entry's directory entry may be missing
					// or may come later in the archive.
					if (!afterUnzipFile.getParentFile().exists()) {
						afterUnzipFile.getParentFile().mkdirs();
					}
					if (afterUnzipFile.exists()) {
						afterUnzipFile.delete();
					}

					fos = new FileOutputStream(afterUnzipFile);

					byte[] buf = new byte[1024];
					int len = 0;
					while ((len = zis.read(buf)) != -1) {
						fos.write(buf, 0, len);
					}
					fos.flush();

					// Closed after each entry; the finally block covers a stream left open by an
					// exception.
					IoUtils.closeQuietly(fos);
				}
			}
		} finally {
			IoUtils.closeQuietly(fos);
			IoUtils.closeQuietly(zis);
			IoUtils.closeQuietly(fis);
		}
	}

	/**
	 * Canonical paths resolve ".", ".." and symbolic links, so "../x" under /data/out becomes
	 * /data/x and fails the prefix test. The separator is appended so that a sibling such as
	 * /data/outside does not pass as starting with /data/out. A target equal to the base itself is
	 * accepted.
	 */
	private static File resolveEntry(File outputDirectory, String entryName) throws IOException {
		File target = new File(outputDirectory, entryName);
		String basePath = outputDirectory.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
			throw new IOException("Zip entry is outside the output directory: " + entryName);
		}
		return target;
	}

	public static boolean writeText(File file, String content, boolean replace) throws IOException {
		if (file.exists()) {
			file.delete();
		}

		File dir = file.getParentFile();
		if (!dir.exists()) {
			dir.mkdirs();
		}

		if (!file.exists()) {
			file.createNewFile();
		}

		// Always truncates any existing content and writes with the platform default charset;
		// returns true whenever no exception is thrown.
		FileWriter fw = new FileWriter(file, false);
		try {
			fw.write(content);
			fw.flush();
		} finally {
			try {
				fw.close();
			} catch (IOException ioe) {
				// ignore
			}
		}

		return true;
	}

	/**
	 * Children are deleted before their directory, because File.delete fails on a non-empty
	 * directory. The non-short-circuit & keeps deleting after a failure, so the result is true
	 * only if every delete succeeded. A null argument returns true.
	 */
	public static boolean deleteRecursively(File f) {
		boolean delete = true;
		if (f != null) {
			if (f.isDirectory()) {
				File[] children = f.listFiles();
				if (children != null && children.length > 0) {
					for (File child : children) {
						delete = delete & deleteRecursively(child);
					}
				}
			}
			delete = delete & f.delete();
		}
		return delete;
	}
}
