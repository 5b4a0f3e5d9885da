/*
 * Writes values as text into one private SharedPreferences file.
 */
package com.jallatix.manager.storage;

import android.content.Context;

import com.jallatix.base.core.MainThreadPoster;

/**
 * Persistent key/value store of the SDK (tracking data kept per landing page); values are kept as
 * their text.
 */
public final class LocalStore {
    public static void put(String key, Object value) {
        // commit writes before returning; String.valueOf stores null as "null".
        MainThreadPoster.getContext().getSharedPreferences("JallaTixStore", Context.MODE_PRIVATE).edit()
                .putString(key, String.valueOf(value)).commit();
    }
}
