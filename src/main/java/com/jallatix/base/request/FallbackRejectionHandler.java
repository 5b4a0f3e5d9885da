/*
 * When a pool that is still running rejects a task, the task is handed to the scheduler's
 * single-thread serial pool instead.
 */
package com.jallatix.base.request;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

final class FallbackRejectionHandler implements RejectedExecutionHandler {
	@Override
	public final void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
		if (!executor.isShutdown()) {
			RequestScheduler.serialPool.execute(task);
		}
	}
}
