/*
 * FrameWindow implements this; its reset puts the view back in place and fully opaque.
 */
package io.dcloud.common.approot;

/**
 * Something that can be put back to its resting state later (see AdjustRunnable).
 */
interface ResettableTarget {
    void reset();
}
