/*
 * Holds per-launch flags and a tag; reset returns every field to its initial value.
 */
package io.dcloud.common.app;

class AppLaunchState
{
    boolean isReady = false;
    String tag;
    boolean isPaused = false;
    boolean isFinished = false;
    public void reset(){
	isReady = false;
	tag=null;
	isPaused=false;
	isFinished = false;
    }
}
