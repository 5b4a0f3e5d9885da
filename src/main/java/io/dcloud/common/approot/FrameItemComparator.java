/*
 * Orders frame items so that every item of frame type 3 sorts after all other items. Type-3 items
 * tie with each other. The remaining items sort by ascending z-index, then by last show time.
 */
package io.dcloud.common.approot;

import io.dcloud.common.DHInterface.IFrameView;
import io.dcloud.common.adapter.ui.AdaFrameItem;

import java.util.Comparator;

class FrameItemComparator implements Comparator {
  final AppRootView owner;

  FrameItemComparator(AppRootView rootView) { this.owner = rootView; }

  public int compareItems(AdaFrameItem first, AdaFrameItem second) {
    int i = 1;
    // If first is type 3, the result is 0 when second is also type 3, otherwise 1, placing first
    // later.
    if (first instanceof IFrameView && ((IFrameView)first).getFrameType() == 3) {
      i = second instanceof IFrameView && ((IFrameView)second).getFrameType() == 3 ? 0 : 1;
    } else if (second instanceof IFrameView && ((IFrameView)second).getFrameType() == 3) {
      i = -1;
    } else {
      // Example: z-indexes 2 and 5 give -3, so first sorts before second. When they are equal, the
      // earlier show time sorts first, and equal times give 0.
      i = first.mZIndex - second.mZIndex;
      if (i == 0) {
        if (first.lastShowTime > second.lastShowTime) {
          i = 1;
        } else if (first.lastShowTime < second.lastShowTime) {
          i = -1;
        }
      }
    } 
    return i;
  }
  
  @Override
  public int compare(Object o1, Object o2) {
    return compareItems((AdaFrameItem)o1, (AdaFrameItem)o2);
  }
}
