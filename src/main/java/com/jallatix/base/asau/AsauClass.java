package com.jallatix.base.asau;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Constructor;
import java.util.HashMap;

import dalvik.system.DexClassLoader;

/**
 * Loads SDK core classes either from a downloaded dex file (external) or from the app's own class
 * loader (core). One instance per file name.
 */
public final class AsauClass {
	private static final HashMap<String, AsauClass> instances = new HashMap<String, AsauClass>();
	private final Context context;
	private final File file;

	private AsauClass(Context context, String fileName) {
		this.context = context.getApplicationContext();
		this.file = new File(this.context.getFilesDir(), fileName);
	}

	public static synchronized AsauClass getInstance(Context context, String fileName) {
		AsauClass asau = instances.get(fileName);
		if (asau == null) {
			asau = new AsauClass(context, fileName);
			instances.put(fileName, asau);
		}
		return asau;
	}

	/** A class from the dex file; fails when the file has not been downloaded. */
	public DexClass getExternalClass(String className) throws Exception {
		if (!file.exists()) {
			throw new FileNotFoundException(file.getPath());
		}
		ClassLoader loader = new DexClassLoader(file.getPath(), context.getCodeCacheDir().getPath(), null,
				context.getClassLoader());
		return new DexClass(loader.loadClass(className));
	}

	public DexClass getCoreClass(String className) throws Exception {
		return new DexClass(Class.forName(className, true, context.getClassLoader()));
	}

	public static final class DexClass {
		private final Class<?> cls;

		DexClass(Class<?> cls) {
			this.cls = cls;
		}

		public Object newInstance(Class<?>[] parameterTypes, Object[] args) throws Exception {
			Constructor<?> constructor = cls.getDeclaredConstructor(parameterTypes);
			constructor.setAccessible(true);
			return constructor.newInstance(args);
		}
	}
}
