// Stand-in for the page runtime's app interface (a running web app), the members its callers use.
package io.dcloud.common.DHInterface;

import android.app.Activity;

public interface IApp {
	Activity getActivity();

	String obtainConfigProperty(String pKey);

	void setConfigProperty(String pKey, String pValue);

	void registerSysEventListener(ISysEventListener pListener, ISysEventListener.SysEventType pType);

	void unregisterSysEventListener(ISysEventListener pListener, ISysEventListener.SysEventType pType);
}
