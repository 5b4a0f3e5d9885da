/*
 * Runs a request on a pool thread, pauses 200 ms, then asks the scheduler to dispatch the next
 * pending request, chaining the queued work.
 */
package com.jallatix.base.request;

final class ScheduledTask implements Runnable {
	final RequestScheduler scheduler;
	public HttpRequest request;
	public int poolType;
	public ScheduledTask(RequestScheduler scheduler, HttpRequest request, int poolType) {
		this.scheduler = scheduler;
		this.request = request;
		this.poolType = poolType;
	}
	@Override
	public final void run() {
		request.run();
		try {
			Thread.sleep(200L);
		} catch (InterruptedException e) {
		}
		scheduler.dispatchNext();
	}
}
