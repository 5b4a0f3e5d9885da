// Stand-in for the page runtime's manager interface: events are sent to the manager of a type.
package io.dcloud.common.DHInterface;

public interface IMgr {
	enum MgrType {
		AppMgr, WindowMgr
	}

	Object processEvent(MgrType pType, int pEvent, Object pArgs);
}
