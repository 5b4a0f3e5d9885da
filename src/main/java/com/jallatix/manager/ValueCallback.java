/*
 * Single-method hook mapping one untyped value to an untyped result.
 */
package com.jallatix.manager;

/**
 * A callback that takes one value and may answer one.
 */
public interface ValueCallback {
    Object call(Object value);
}
