package com.jallatix.manager.tracker;

/**
 * The M1 error track. AdView fills and sends its URL itself.
 */
public final class M1ErrorTracker {
}
