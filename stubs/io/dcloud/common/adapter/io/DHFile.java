// Stand-in for the page runtime's file helper: copies (from disk or the app's assets) and deletes files and folders.
package io.dcloud.common.adapter.io;

import android.content.res.AssetManager;

import io.dcloud.common.adapter.util.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class DHFile {
	/** Copies a folder's content into pTarget (made when missing); false when something failed. */
	public static boolean copyDir(String pSource, String pTarget) {
		try {
			if (pSource.startsWith(ASSET_PREFIX)) {
				copyAsset(DeviceInfo.sApplicationContext.getAssets(), pSource.substring(ASSET_PREFIX.length()), new File(pTarget));
			} else {
				copy(new File(pSource), new File(pTarget));
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** A folder packaged in the app's assets, copied like one on disk. */
	public static final String ASSET_PREFIX = "file:///android_asset/";

	static void copyAsset(AssetManager pAssets, String pFrom, File pTo) throws IOException {
		String[] names = pAssets.list(pFrom);
		if (names.length == 0) {
			pTo.getParentFile().mkdirs();
			try (InputStream in = pAssets.open(pFrom)) {
				Files.copy(in, pTo.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} else {
			pTo.mkdirs();
			for (String name : names) {
				copyAsset(pAssets, pFrom + "/" + name, new File(pTo, name));
			}
		}
	}

	static void copy(File pFrom, File pTo) throws IOException {
		if (pFrom.isDirectory()) {
			pTo.mkdirs();
			String[] names = pFrom.list();
			for (String name : names) {
				copy(new File(pFrom, name), new File(pTo, name));
			}
		} else {
			pTo.getParentFile().mkdirs();
			Files.copy(pFrom.toPath(), pTo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Deletes a file or a folder with its content; false when something was left. */
	public static boolean delete(String pPath) {
		try {
			deleteFile(pPath);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static void deleteFile(String pPath) throws IOException {
		File f = new File(pPath);
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteFile(c.getPath());
			}
		}
		if (f.exists() && !f.delete()) {
			throw new IOException("can't delete " + pPath);
		}
	}
}
