/*
 * Orders frames by the same rules as FrameItemComparator, but takes FrameWindow arguments
 * directly: type-3 frames sort last, then ascending z-index, then last show time.
 */
package io.dcloud.common.approot;

import java.util.Comparator;

class ZOrderComparator implements Comparator {
    final AppRootView owner;
    
    ZOrderComparator(AppRootView mOwner) {
        this.owner = mOwner;
    }
    
    public int compareFrames(FrameWindow f1, FrameWindow f2) {
        int res = 1;
        
        // A type 3 f1 comes after f2, unless f2 is also type 3 (a tie).
        if (f1.getFrameType() == 3) {
            res = f2.getFrameType() == 3 ? 0 : 1;
        } else if (f2.getFrameType() == 3) {
            res = -1;
        } else {
            // Example: z-indexes 4 and 1 give 3, so f1 sorts after f2.
            res = f1.mZIndex - f2.mZIndex;
            if (res == 0) {
                // Equal show times give 0.
                if (f1.lastShowTime > f2.lastShowTime) {
                    res = 1;
                } else if (f1.lastShowTime < f2.lastShowTime) {
                    res = -1;
                }
            }
        }
        return res;
    }
    
    @Override
    public int compare(Object obj1, Object obj2) {
        return this.compareFrames((FrameWindow) obj1, (FrameWindow) obj2);
    }
}
