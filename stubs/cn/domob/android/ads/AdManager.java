// Stand-in for the Domob SDK's AdManager: only its error codes are used here.
package cn.domob.android.ads;

public class AdManager {
	public enum ErrorCode {
		NO_PUBLISHER_ID
	}
}
