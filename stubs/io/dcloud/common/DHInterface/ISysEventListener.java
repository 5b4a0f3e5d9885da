// Stand-in for the page runtime's system event listener and its event types.
package io.dcloud.common.DHInterface;

public interface ISysEventListener {
	enum SysEventType {
		onActivityResult, onPause, onResume, onSimStateChanged, onDeviceNetChanged, onNewIntent,
		onConfigurationChanged, onKeyboardShow, onKeyboardHide
	}

	/** Returns true when the listener consumed the event. */
	boolean onExecute(SysEventType pEventType, Object pArgs);
}
