/*
 * Checks the activity stack kept by ActivityManager. Three Robolectric activities are pushed, the
 * top one is popped and finished, and then the rest are ended together; the final size check reads
 * the list through the static getActivityList rather than the manager instance.
 */
package com.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityManagerTest {
	@Test
	public void stackPushesPopsAndEndsAll() {
		ActivityManager manager = ActivityManager.getScreenManager();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Activity b = Robolectric.buildActivity(Activity.class).setup().get();
		Activity c = Robolectric.buildActivity(Activity.class).setup().get();
		manager.pushActivity(a);
		manager.pushActivity(b);
		manager.pushActivity(c);
		// The last pushed activity is reported as current, so the stack is last-in first-out.
		assertSame(c, manager.currentActivity());

		manager.popActivity(c);
		assertTrue(c.isFinishing());
		assertSame(b, manager.currentActivity());

		manager.popAllActivity();
		assertTrue(a.isFinishing() && b.isFinishing());
		// Ending all must both finish each activity and empty the list; a size above zero would
		// mean entries are kept after finishing.
		assertEquals(0, ActivityManager.getActivityList().size());
	}
}
