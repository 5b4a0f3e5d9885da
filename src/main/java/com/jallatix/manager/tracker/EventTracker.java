package com.jallatix.manager.tracker;

/**
 * The M0 error track. AdView fills and sends its URL itself.
 */
public final class EventTracker {
}
