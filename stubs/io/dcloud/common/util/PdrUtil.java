// Stand-in for the page runtime's small helpers.
package io.dcloud.common.util;

public class PdrUtil {
	/** Equal values, or both null. */
	public static boolean isEquals(Object pA, Object pB) {
		return pA == null ? pB == null : pA.equals(pB);
	}
}
