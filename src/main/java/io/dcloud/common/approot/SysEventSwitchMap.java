/*
 * Holds a lookup table, indexed by ISysEventListener.SysEventType ordinal, that maps eight event
 * types to the numbers 1 through 8 so code can switch on those numbers.
 */
package io.dcloud.common.approot;

import io.dcloud.common.DHInterface.ISysEventListener;

// Maps system event types to switch case indices.
class SysEventSwitchMap {
    /**
     * Sized to the enum's constant count, so every ordinal is a valid index. Any slot not assigned
     * below keeps the default 0.
     */
    static final int[] $SwitchMap$io$dcloud$common$DHInterface$ISysEventListener$SysEventType = new int[ISysEventListener.SysEventType.values().length];

    static {
        // Each assignment has its own try block. If a constant is missing at run time, its
        // NoSuchFieldError is swallowed, that slot stays 0, and the remaining entries are still
        // filled.
        try {
            $SwitchMap$io$dcloud$common$DHInterface$ISysEventListener$SysEventType[ISysEventListener.SysEventType.onPause.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$io$dcloud$common$DHInterface$ISysEventListener$SysEventType[ISysEventListener.SysEventType.onResume.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$io$dcloud$common$DHInterface$ISysEventListener$SysEventType[ISysEventListener.SysEventType.onSimStateChanged.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$io$dcloud$common$DHInterface$ISysEventListener$SysEventType[ISysEventListener.SysEventType.onDeviceNetChanged.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$io$dcloud$common$DHInterface$ISysEventListener$SysEventType[ISysEventListener.SysEventType.onNewIntent.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$io$dcloud$common$DHInterface$ISysEventListener$SysEventType[ISysEventListener.SysEventType.onConfigurationChanged.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$io$dcloud$common$DHInterface$ISysEventListener$SysEventType[ISysEventListener.SysEventType.onKeyboardShow.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$io$dcloud$common$DHInterface$ISysEventListener$SysEventType[ISysEventListener.SysEventType.onKeyboardHide.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
