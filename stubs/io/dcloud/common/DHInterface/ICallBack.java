// Stand-in for the page runtime's callback type (the runtime is a host program no registry serves).
package io.dcloud.common.DHInterface;

public interface ICallBack {
	Object onCallBack(int pType, Object pArgs);
}
