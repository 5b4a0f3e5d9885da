// Stand-in for the page runtime's manager base: the managers of one runtime share a table, and
// processEvent hands an event to the manager of its type. A manager overrides processEvent for its
// own type and passes other types to super.
package io.dcloud.common.DHInterface;

import java.util.EnumMap;

public abstract class AbsMgr implements IMgr {
	private final EnumMap<MgrType, AbsMgr> mMgrs;

	/** pPeer: a manager of the same runtime, or null for the first one. */
	protected AbsMgr(AbsMgr pPeer, MgrType pType) {
		mMgrs = pPeer == null ? new EnumMap<MgrType, AbsMgr>(MgrType.class) : pPeer.mMgrs;
		mMgrs.put(pType, this);
	}

	@Override
	public Object processEvent(MgrType pType, int pEvent, Object pArgs) {
		AbsMgr mgr = mMgrs.get(pType);
		return mgr == null || mgr == this ? null : mgr.processEvent(pType, pEvent, pArgs);
	}
}
