package com.jallatix.base;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {
	/** Closes a stream, ignoring null and any close failure. */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}
}
