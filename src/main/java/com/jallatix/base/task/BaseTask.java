package com.jallatix.base.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A background task. Subclasses do their work in run() and end with super.run(), which schedules
 * the next run interval seconds later when taskType is 1 (repeating); type 0 runs once.
 */
public abstract class BaseTask implements Runnable {
	private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
	protected int interval;
	protected int taskType;

	@Override
	public void run() {
		if (taskType == 1) {
			scheduler.schedule(this, interval, TimeUnit.SECONDS);
		}
	}
}
