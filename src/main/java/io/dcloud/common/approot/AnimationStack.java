/*
 * Counts frames with running animations, keeping the frames in a vector beside the counter.
 * Pushing while another animation is already counted sets an interference flag, which
 * hasInterference reports and logs.
 */
package io.dcloud.common.approot;

import io.dcloud.common.adapter.util.Logger;

import java.util.Vector;

class AnimationStack {
    AnimationStack(AppRootView root) {
        this.owner = root;
        this.count = 0;
        this.frames = new Vector<>();
        this.interfering = false;
    }

    final AppRootView owner;

    int count;
    Vector<FrameWindow> frames;
    private boolean interfering;

    int getCount() {
        return this.count;
    }

    void push(FrameWindow frame) {
        this.frames.add(frame);
        this.count++;
        // A count above 1 means at least two animations overlap.
        if (this.count > 1) {
            this.interfering = true;
        } else {
            // The count was 0 or below before this push, so it is reset to exactly 1. The flag is
            // cleared only here; pop never clears it.
            this.count = 1;
            this.interfering = false;
        }
    }

    void pop(FrameWindow frame) {
        this.frames.remove(frame);
        this.count--;
    }

    boolean hasInterference() {
        if (this.interfering) {
            // The log message includes the current count of overlapping animations.
            Logger.d("Animation_Path", "存在" + this.count + "动画，互相间有干扰，不应该进行出栈操作");
        }

        return this.interfering;
    }
}
