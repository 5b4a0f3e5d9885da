// Stand-in for the AdView mediation host's ration: one ad network's slot for a mediation key
// (the network's app key and second key, its position/slot ids, and the app's mediation key).
package com.galribex.util.obj;

public class AdViewRation {
	public String key;
	public String key2;
	public String positionId;
	public String slotId;
	public String adViewKey;
}
